/*
 * Stand-in for the Facebook Audience Network SDK's AdListener: the callbacks an ad reports to. The
 * stand-in only ever calls onError, because no ad is ever loaded.
 */
package com.facebook.ads;

/**
 * Receives the events of an ad.
 */
public interface AdListener {

    /**
     * Called when the ad fails to load.
     */
    void onError(Ad ad, AdError error);

    /**
     * Called when the ad has loaded.
     */
    void onAdLoaded(Ad ad);

    /**
     * Called when the ad is clicked.
     */
    void onAdClicked(Ad ad);

    /**
     * Called when the ad's impression is logged.
     */
    void onLoggingImpression(Ad ad);
}
