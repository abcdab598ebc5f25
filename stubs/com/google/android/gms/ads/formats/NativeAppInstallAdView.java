/*
 * Stand-in for the AdMob SDK's NativeAppInstallAdView: the layout root for an app-install ad. No
 * ad is ever shown with the stand-in.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The root of an app-install ad's layout; usable in layouts.
 */
public class NativeAppInstallAdView extends NativeAdView {

    private View iconView;

    /**
     * Creates the view in code.
     */
    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    /**
     * Creates the view from a layout.
     */
    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers the view that shows the app's icon.
     */
    public void setIconView(View view) {
        iconView = view;
    }

    /**
     * Returns the view registered for the app's icon.
     */
    public View getIconView() {
        return iconView;
    }

    /**
     * Registers the view where the ad's media plays; the stand-in plays none.
     */
    public void setMediaView(MediaView view) {
    }
}
