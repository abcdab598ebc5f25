/*
 * Stand-in for the AdMob SDK's NativeAdView: the FrameLayout that holds a native ad's views and
 * registers which of them shows which asset. No ad is ever shown with the stand-in.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The root of a native ad's layout, holding the asset views that both ad types have.
 */
public class NativeAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View callToActionView;

    /**
     * Creates the view in code.
     */
    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Creates the view from a layout.
     */
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers the view that shows the headline.
     */
    public void setHeadlineView(View view) {
        headlineView = view;
    }

    /**
     * Returns the view registered for the headline.
     */
    public View getHeadlineView() {
        return headlineView;
    }

    /**
     * Registers the view that shows the body text.
     */
    public void setBodyView(View view) {
        bodyView = view;
    }

    /**
     * Returns the view registered for the body text.
     */
    public View getBodyView() {
        return bodyView;
    }

    /**
     * Registers the view that shows the action button.
     */
    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /**
     * Returns the view registered for the action button.
     */
    public View getCallToActionView() {
        return callToActionView;
    }

    /**
     * Attaches the ad once all asset views are registered; the stand-in shows no ad.
     */
    public void setNativeAd(NativeAd ad) {
    }
}
