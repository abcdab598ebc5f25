/*
 * Stand-in for the Facebook Audience Network SDK's NativeAd: a load reports an error to the
 * listener on the main thread, as the SDK does with no network, and no ad is ever shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * A native ad whose assets the app lays out itself. It never loads, so its assets are null.
 */
public class NativeAd implements Ad {

    private AdListener adListener;

    /**
     * Creates the ad for the given placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    /**
     * Sets the listener that receives the load result.
     */
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Starts a load that fails: the listener set when the failure is delivered gets onError on the
     * main thread.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, new AdError());
                }
            }
        });
    }

    /**
     * Returns the ad's title; null, since the ad never loads.
     */
    public String getAdTitle() {
        return null;
    }

    /**
     * Returns the ad's body text; null, since the ad never loads.
     */
    public String getAdBody() {
        return null;
    }

    /**
     * Returns the text of the ad's action button; null, since the ad never loads.
     */
    public String getAdCallToAction() {
        return null;
    }

    /**
     * Returns the ad's icon; null, since the ad never loads.
     */
    public Image getAdIcon() {
        return null;
    }

    /**
     * Returns the ad's cover image; null, since the ad never loads.
     */
    public Image getAdCoverImage() {
        return null;
    }

    /**
     * Would fetch the image into the view; with no network the view is left as it is.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    /**
     * Would make the view open the ad when clicked; the stand-in registers nothing.
     */
    public void registerViewForInteraction(View view) {
    }

    /**
     * Releases the views registered for the ad; the stand-in holds none.
     */
    public void unregisterView() {
    }

    /**
     * Would receive the touches on the registered views; the stand-in registers none.
     */
    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    /**
     * An image asset of the ad.
     */
    public abstract static class Image {

        /**
         * Returns the image's width in pixels.
         */
        public abstract int getWidth();

        /**
         * Returns the image's height in pixels.
         */
        public abstract int getHeight();
    }
}
