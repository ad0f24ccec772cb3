package epic.app.cleaner.activity;

/**
 * Ad settings shared by every screen. The unit ids are placeholders, not an account's; the ad
 * service itself is the stand-in in stubs/.
 */
public class Epic_const {
    public static boolean isActive_adMob = true;
    public static String INTRESTITIAL_AD_PUB_ID = "interstitial-ad-unit-placeholder";
    public static String BANNER_AD_PUB_ID = "banner-ad-unit-placeholder";
}
