/*
 * Stand-in for the AdMob SDK's NativeAppInstallAd: a native ad for an app. No such ad is ever
 * loaded by the stand-in, so its listener is never called.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * A native ad that promotes an app.
 */
public abstract class NativeAppInstallAd extends NativeAd {

    /**
     * Returns the ad's headline.
     */
    public abstract CharSequence getHeadline();

    /**
     * Returns the ad's body text.
     */
    public abstract CharSequence getBody();

    /**
     * Returns the text of the ad's action button.
     */
    public abstract CharSequence getCallToAction();

    /**
     * Returns the app's icon.
     */
    public abstract NativeAd.Image getIcon();

    /**
     * Returns the controller of the ad's video.
     */
    public abstract VideoController getVideoController();

    /**
     * Receives an app-install ad once it has loaded.
     */
    public interface OnAppInstallAdLoadedListener {

        /**
         * Called with the loaded ad.
         */
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
