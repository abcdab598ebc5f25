/*
 * Stand-in for the AdMob SDK's NativeAd: the base of the native ad types. No native ad is ever
 * loaded by the stand-in, so no instance is ever made.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * A native ad whose assets the app lays out itself.
 */
public abstract class NativeAd {

    /**
     * An image asset of a native ad.
     */
    public abstract static class Image {

        /**
         * Returns the image.
         */
        public abstract Drawable getDrawable();
    }
}
