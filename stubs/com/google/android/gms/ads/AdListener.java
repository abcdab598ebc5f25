/*
 * Stand-in for the AdMob SDK's AdListener: the callbacks an ad reports to. This stand-in only ever
 * calls onAdFailedToLoad, because no ad is ever loaded.
 */
package com.google.android.gms.ads;

/**
 * Receives the events of an ad. Every callback does nothing unless overridden.
 */
public abstract class AdListener {

    /**
     * Called when a shown ad is closed.
     */
    public void onAdClosed() {
    }

    /**
     * Called when a load fails, with the reason as one of AdRequest's error codes.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * Called when an ad has loaded.
     */
    public void onAdLoaded() {
    }
}
