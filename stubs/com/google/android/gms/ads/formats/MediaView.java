/*
 * Stand-in for the AdMob SDK's MediaView: the area of a native ad view where the ad's main image
 * or video plays. It is an empty FrameLayout, since no ad is ever shown.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The media area of a native ad view; usable in layouts.
 */
public class MediaView extends FrameLayout {

    /**
     * Creates the view in code.
     */
    public MediaView(Context context) {
        super(context);
    }

    /**
     * Creates the view from a layout.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
