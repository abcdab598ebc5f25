/*
 * Stand-in for the AdMob SDK's NativeAdOptions: options for loading native ads. The stand-in never
 * loads an ad, so the options hold nothing.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Native ad options, built through its Builder.
 */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    /**
     * Builds NativeAdOptions.
     */
    public static final class Builder {

        /**
         * Sets how the ads' videos play; there is never a video to play.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            // The options are dropped, unlike in AdMob's builder.
            return this;
        }

        /**
         * Returns the options.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
