/* Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt): an ad. */
package com.applovin.mediation;

public interface MaxAd {
}
