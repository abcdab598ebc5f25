/*
 * Stand-in for the Facebook Audience Network SDK's AdChoicesView: the AdChoices icon of an ad.
 * It is an empty view, since no ad is ever shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The AdChoices icon shown beside a native ad.
 */
public class AdChoicesView extends View {

    /**
     * Creates the icon for the given ad, expanded or not.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
