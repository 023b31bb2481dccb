package eu.fenrozo.netguard.gamespace;

public class Constant {
    /** The Play licence key (base64 RSA public key). The maker's key is not part of this source. */
    public static final String LICENCE_KEY = "";
    public static final String PRODUCT_ID = "gg_premium";
    public static final boolean DEVELOPER_MODE = false;
    public static final int MAIN_ACTIVITY_INTERSTITIAL_INTENSITY = 3;
    public static final String APPLOVIN_BANNER_AD_UNIT = "gg_banner";
    public static final String APPLOVIN_INTERSTITIAL_AD_UNIT = "gg_interstitial";
    public static final String PING_HOST = "localhost";
}
