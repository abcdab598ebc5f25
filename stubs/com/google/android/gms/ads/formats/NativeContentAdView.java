/*
 * Stand-in for the AdMob SDK's NativeContentAdView: the layout root for a content ad. No ad is
 * ever shown with the stand-in.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The root of a content ad's layout; usable in layouts.
 */
public class NativeContentAdView extends NativeAdView {

    private View imageView;
    private View logoView;

    /**
     * Creates the view in code.
     */
    public NativeContentAdView(Context context) {
        super(context);
    }

    /**
     * Creates the view from a layout.
     */
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers the view that shows the ad's main image.
     */
    public void setImageView(View view) {
        imageView = view;
    }

    /**
     * Returns the view registered for the ad's main image.
     */
    public View getImageView() {
        return imageView;
    }

    /**
     * Registers the view that shows the advertiser's logo.
     */
    public void setLogoView(View view) {
        logoView = view;
    }

    /**
     * Returns the view registered for the advertiser's logo.
     */
    public View getLogoView() {
        return logoView;
    }
}
