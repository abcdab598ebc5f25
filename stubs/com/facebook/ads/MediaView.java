/*
 * Stand-in for the Facebook Audience Network SDK's MediaView: the area where a native ad's cover
 * image or video plays. It is an empty FrameLayout, since no ad is ever shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The media area of a native ad; usable in layouts.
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

    /**
     * Would show the ad's media; the stand-in shows none.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
