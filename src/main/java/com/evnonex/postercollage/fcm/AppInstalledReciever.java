package com.evnonex.postercollage.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evnonex.postercollage.util.AdUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Watches package installs. When the installed package is the one that the last promo launch saved
 * under "appPackageNameFromFCM", the install is logged as a SELECT_CONTENT event, like the banner
 * tap that led to it.
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is null when no promo was ever launched. equals then fails for every package.
        String appPackageNameFromFCM = context.getSharedPreferences(AdUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE)
                .getString("appPackageNameFromFCM", null);
        // The data of a package broadcast is "package:NAME"; its scheme-specific part is the name.
        String installedPackageName = intent.getData().getSchemeSpecificPart();

        // equals is called on the installed name, so a missing preference simply fails to match.
        if (installedPackageName.equals(appPackageNameFromFCM)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "app");
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }
}
