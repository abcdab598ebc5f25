/*
 * Scroll view whose touch scrolling can be switched off with setScrolling.
 */
package com.evnonex.postercollage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private boolean enableScrolling = true;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean scrollingEnabled() {
		return enableScrolling;
	}

	/**
	 * When scrolling is off, both handlers return false, so the view neither takes touches from
	 * its children nor scrolls on its own touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollingEnabled()) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollingEnabled()) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	public void setScrolling(boolean enableScrolling) {
		this.enableScrolling = enableScrolling;
	}
}
