/*
 * Stand-in for the AdMob SDK's AdLoader: loads native ads. A load reports a network failure to the
 * listener on the main thread, as the SDK does with no network, so no native ad ever arrives.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Loads native ads, built through its Builder.
 */
public class AdLoader {

    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Starts a load that fails: the listener gets onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR) on the
     * main thread.
     */
    public void loadAd(AdRequest request) {
        if (adListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    /**
     * Builds an AdLoader.
     */
    public static class Builder {

        private AdListener adListener;

        /**
         * Starts a loader for the given ad unit; the stand-in never requests it.
         */
        public Builder(Context context, String adUnitId) {
        }

        /**
         * Asks for app-install ads; since none ever loads, the listener is never called.
         */
        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        /**
         * Asks for content ads; since none ever loads, the listener is never called.
         */
        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            return this;
        }

        /**
         * Sets the listener that receives the load result.
         */
        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * Sets the native ad options; with no ad they change nothing.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /**
         * Returns the loader.
         */
        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
