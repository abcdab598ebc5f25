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

/**
 * Draws its children, then keeps their pixels only where the mask drawable is opaque. The
 * one-argument constructor creates no paint, so no mask is applied.
 */
public class MaskFrameLayout extends FrameLayout {
	private Drawable mDrawableMask = null;
	private Bitmap mFinalMask = null;
	private Paint mPaint = null;
	private PorterDuffXfermode mPorterDuffXferMode = null;
	private Bitmap mask = null;

	private Paint createPaint() {
		mPorterDuffXferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		Paint localPaint = new Paint(1);
		// The software layer makes the xfermode blend against this view's own pixels.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		localPaint.setXfermode(mPorterDuffXferMode);
		return localPaint;
	}

	public MaskFrameLayout(Context paramContext) {
		super(paramContext);
	}

	public MaskFrameLayout(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		mPaint = createPaint();
	}

	public MaskFrameLayout(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		mPaint = createPaint();
	}

	private Bitmap makeBitmapMask(Drawable paramDrawable) {
		if (paramDrawable != null) {
		Bitmap localBitmap = null;
		try {
			// The mask needs a measured size. Before measuring this returns null, and dispatchDraw
			// retries while mFinalMask is null.
			if(getMeasuredWidth()>0 && getMeasuredHeight()>0)
			{
			if (mask != null && !mask.isRecycled()) {
				mask.recycle();
				mask = null;
			}   
			mask = Bitmap.createBitmap(getMeasuredWidth(),
					getMeasuredHeight(), Bitmap.Config.ARGB_8888);

			Canvas localCanvas = new Canvas(mask);
			paramDrawable.setBounds(0, 0, getMeasuredWidth(),
					getMeasuredHeight());
			paramDrawable.draw(localCanvas);
			localBitmap = mask;
			return localBitmap;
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
		// Built once. The mask keeps its size until setmDrawableMask is called again.
		if (mFinalMask == null) {
			mFinalMask = makeBitmapMask(mDrawableMask);
		}

		Bitmap localBitmap2;
		if ((mFinalMask != null) && (mPaint != null)) {
			// DST_IN, unless setMode gave another mode.
			mPaint.setXfermode(mPorterDuffXferMode);
			localBitmap2 = mFinalMask;
			canvas.drawBitmap(localBitmap2, 0.0f, 0.0f, this.mPaint);
		}
		return;
	}

	public Bitmap getMaskBitmap() {
		return this.mFinalMask;
	}

	public Drawable getmDrawableMask() {
		return mDrawableMask;
	}

	public void setMode(PorterDuffXfermode p_porterDuffXferMode) {
		this.mPorterDuffXferMode = null;
		this.mPorterDuffXferMode = p_porterDuffXferMode;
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
