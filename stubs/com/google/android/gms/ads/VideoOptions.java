/*
 * Stand-in for the AdMob SDK's VideoOptions: how a native ad's video plays. The stand-in never
 * plays a video, so the options hold nothing.
 */
package com.google.android.gms.ads;

/**
 * Video options, built through its Builder.
 */
public final class VideoOptions {

    private VideoOptions() {
    }

    /**
     * Builds VideoOptions.
     */
    public static final class Builder {

        /**
         * Sets whether the video starts with its sound off; there is never a video to play.
         */
        public Builder setStartMuted(boolean startMuted) {
            // The flag is dropped, unlike AdMob's builder, which keeps it.
            return this;
        }

        /**
         * Returns the options.
         */
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
