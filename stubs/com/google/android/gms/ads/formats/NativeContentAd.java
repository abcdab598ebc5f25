/*
 * Stand-in for the AdMob SDK's NativeContentAd: a native ad with content. No such ad is ever
 * loaded by the stand-in, so its listener is never called.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * A native ad that shows content with images and a logo.
 */
public abstract class NativeContentAd extends NativeAd {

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
     * Returns the advertiser's logo, or null if there is none.
     */
    public abstract NativeAd.Image getLogo();

    /**
     * Returns the ad's images, which may be empty.
     */
    public abstract List<NativeAd.Image> getImages();

    /**
     * Receives a content ad once it has loaded.
     */
    public interface OnContentAdLoadedListener {

        /**
         * Called with the loaded ad.
         */
        void onContentAdLoaded(NativeContentAd ad);
    }
}
