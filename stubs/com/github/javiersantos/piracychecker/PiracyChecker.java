/*
 * Stand-in for PiracyChecker (not served by any registry): a licence server that always refuses.
 * start() never allows; it reports doNotAllow and saves the refusal where asked.
 */
package com.github.javiersantos.piracychecker;

import android.content.Context;

import com.github.javiersantos.piracychecker.callbacks.PiracyCheckerCallback;
import com.github.javiersantos.piracychecker.enums.Display;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;

public class PiracyChecker {
    private final Context context;
    private PiracyCheckerCallback callback;
    private String preferencesName;
    private String preferenceKey;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    /**
     * The key is ignored and no licence check runs, unlike the library, which verifies the licence
     * with it.
     */
    public PiracyChecker enableGooglePlayLicensing(String licenseKey) {
        return this;
    }

    /**
     * No app scan runs here, unlike the library.
     */
    public PiracyChecker enableUnauthorizedAppsCheck() {
        return this;
    }

    public PiracyChecker display(Display display) {
        return this;
    }

    public PiracyChecker saveResultToSharedPreferences(String preferencesName, String preferenceKey) {
        this.preferencesName = preferencesName;
        this.preferenceKey = preferenceKey;
        return this;
    }

    public PiracyChecker callback(PiracyCheckerCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (preferencesName != null) {
            context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit()
                    .putBoolean(preferenceKey, false).apply();
        }
        if (callback != null) {
            callback.doNotAllow(PiracyCheckerError.NOT_LICENSED, null);
        }
    }

    public void destroy() {
        callback = null;
    }
}
