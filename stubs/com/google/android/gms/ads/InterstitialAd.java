/*
 * Stand-in for the AdMob SDK's InterstitialAd: a load reports a network failure to the listener on
 * the main thread, as the SDK does with no network, and no ad is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that never loads.
 */
public class InterstitialAd {

    private AdListener adListener;

    /**
     * Creates the ad for the given context.
     */
    public InterstitialAd(Context context) {
    }

    /**
     * Sets the ad unit; the stand-in never requests one, so it is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Sets the listener that receives the load result.
     */
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Starts a load that fails: the listener set when the failure is delivered gets
     * onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR) on the main thread.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Returns false: no ad is ever loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing: there is never an ad to show.
     */
    public void show() {
    }
}
