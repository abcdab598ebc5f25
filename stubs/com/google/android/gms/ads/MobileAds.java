/*
 * Stand-in for the AdMob SDK's MobileAds: initialising does nothing, since the stand-in ads never
 * contact an ad network.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the ad SDK.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Initialises the SDK for the given app id; the stand-in needs no setup.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
