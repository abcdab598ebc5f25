/*
 * Stand-in for the AdMob SDK's AdRequest: the request an ad load is made with. It holds nothing,
 * since the stand-in loads never reach an ad network.
 */
package com.google.android.gms.ads;

/**
 * An ad request, built through its Builder.
 */
public final class AdRequest {

    /** The error code a load reports when no network could be reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /**
     * Builds an AdRequest.
     */
    public static final class Builder {

        /**
         * Marks a device as a test device; the stand-in never serves ads, so it changes nothing.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /**
         * Returns the request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
