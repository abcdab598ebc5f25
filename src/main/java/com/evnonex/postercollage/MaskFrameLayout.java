/*
 * Frame layout that clips its drawn children to the alpha of a mask drawable. dispatchDraw draws
 * the children first and then paints a bitmap rendered from the mask on top with DST_IN, so child
 * pixels stay only where the mask is opaque. The mask bitmap is built at the measured size, either
 * in setmDrawableMask or on a later draw once the view has been measured.
 */
package com.evnonex.postercollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MaskFrameLayout extends FrameLayout {
	private Drawable mDrawableMask = null;
	private Bitmap mFinalMask = null;
	private Paint mPaint = null;
	private PorterDuffXfermode mPorterDuffXferMode = null;
	private Bitmap mask = null;

	/**
	 * Also switches the view to a software layer before the DST_IN paint is used.
	 */
	private Paint createPaint() {
		mPorterDuffXferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint.setXfermode(mPorterDuffXferMode);
		return paint;
	}

	/**
	 * With only a context, mPaint stays null, so dispatchDraw draws no mask.
	 */
	public MaskFrameLayout(Context context) {
		super(context);
	}

	public MaskFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = createPaint();
	}

	public MaskFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mPaint = createPaint();
	}

	/**
	 * Returns null when there is no drawable, when the view has no measured size yet, or when
	 * bitmap creation throws; dispatchDraw then tries again on a later draw.
	 */
	private Bitmap makeBitmapMask(Drawable drawable) {
		if (drawable != null) {
		try {
			if(getMeasuredWidth()>0 && getMeasuredHeight()>0)
			{
			// Once built, mask and mFinalMask point at the same bitmap, so the isRecycled check
			// stops a second recycle after setmDrawableMask.
			if (mask != null && !mask.isRecycled()) {
				mask.recycle();
				mask = null;
			}   
			mask = Bitmap.createBitmap(getMeasuredWidth(),
					getMeasuredHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(mask);
			drawable.setBounds(0, 0, getMeasuredWidth(),
					getMeasuredHeight());
			drawable.draw(canvas);
			return mask;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.gc();
		}
		
		}
		return null;
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Built here because in setmDrawableMask the view may not have been measured yet.
		if (mFinalMask == null) {
			mFinalMask = makeBitmapMask(mDrawableMask);
		}

		if ((mFinalMask != null) && (mPaint != null)) {
			// DST_IN, unless setMode gave another mode.
			mPaint.setXfermode(mPorterDuffXferMode);
			canvas.drawBitmap(mFinalMask, 0.0f, 0.0f, this.mPaint);
		}
	}

	public Bitmap getMaskBitmap() {
		return this.mFinalMask;
	}

	public Drawable getmDrawableMask() {
		return mDrawableMask;
	}

	public void setMode(PorterDuffXfermode porterDuffXferMode) {
		this.mPorterDuffXferMode = porterDuffXferMode;
	}

	public void setmDrawableMask(Drawable mDrawableMask) {
		this.mDrawableMask = mDrawableMask;
		if (mFinalMask != null && !mFinalMask.isRecycled()) {
			mFinalMask.recycle();
			mFinalMask = null;
		}
		mFinalMask = makeBitmapMask(mDrawableMask);
	}

}
