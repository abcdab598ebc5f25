/*
 * Stand-in for the AdMob SDK's VideoController: the video of a native ad. No ad, and so no video,
 * ever exists with the stand-in.
 */
package com.google.android.gms.ads;

/**
 * Controls a native ad's video and reports its events.
 */
public final class VideoController {

    /**
     * Sets the callbacks for the video's events; with no video they are never called.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /**
     * Receives the events of a video. Every callback does nothing unless overridden.
     */
    public abstract static class VideoLifecycleCallbacks {

        /**
         * Called when the video has played to its end.
         */
        public void onVideoEnd() {
        }
    }
}
