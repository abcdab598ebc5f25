package com.evnonex.postercollage.util;

/**
 * Names shared by the cross-promotion code: the extras that a promo notification puts on the
 * intent that opens FirstActivity, and the preferences file where the promoted package is saved.
 */
public class AdUtils {

    /** Extra holding the package name of the promoted app. */
    public static final String APP_PACKAGE_NAME = "appPackageName";

    /** Extra holding the URL of the promo banner picture. */
    public static final String APP_BANNER_URL = "appBannerUrl";

    /** Preferences file that keeps the promoted package under "appPackageNameFromFCM". */
    public static final String FCM_CROSS_PROMO_PREF = "fcmCrossPromoPref";
}
