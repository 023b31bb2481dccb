/*
 * Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt): an interstitial that never
 * loads, so it is never ready and showAd() shows nothing.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    public final String adUnitId;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    /** No ad ever loads, so the listener is never told anything. */
    public void setListener(MaxAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
