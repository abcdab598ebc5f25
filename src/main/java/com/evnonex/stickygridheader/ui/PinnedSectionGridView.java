package com.evnonex.stickygridheader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.evnonex.stickygridheader.SimpleSectionedGridAdapter;

/**
 * A GridView that, while scrolling, draws over its top edge the header of the section whose rows
 * are at the top, with a shadow under it unless that is turned off. It needs a
 * SimpleSectionedGridAdapter; with any other adapter it is a plain GridView.
 */
public class PinnedSectionGridView extends GridView {

	/** Height of the shadow under the pinned header, in dp. */
	private static final int SHADOW_HEIGHT_DP = 4;

	private View mPinnedHeader;
	private boolean mShadowVisible = true;
	private GradientDrawable mShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { 0x60000000, 0x00000000 });

	public PinnedSectionGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShadowVisible(boolean visible) {
		mShadowVisible = visible;
		invalidate();
	}

	/**
	 * After the cells, draws the header of the first visible row's section at the top. The header
	 * view comes from the adapter, reusing the one drawn before.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The cells are drawn first, so the pinned header covers the top row.
		super.dispatchDraw(canvas);
		if (!(getAdapter() instanceof SimpleSectionedGridAdapter) || getChildCount() == 0) {
			return;
		}
		SimpleSectionedGridAdapter adapter = (SimpleSectionedGridAdapter) getAdapter();
		int headerPosition = getFirstVisiblePosition();
		// Walks back from the first visible cell, so a header scrolled off the top is still found.
		while (headerPosition >= 0 && !adapter.isSectionHeaderPosition(headerPosition)) {
			headerPosition--;
		}
		// Tiles before the first section have no header to pin.
		if (headerPosition < 0) {
			return;
		}
		// The previous pinned view comes back as convertView. With this grid as parent, the header
		// body is widened to its content width.
		mPinnedHeader = adapter.getView(headerPosition, mPinnedHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mPinnedHeader.getMeasuredHeight();
		mPinnedHeader.layout(0, 0, width, height);

		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		mPinnedHeader.draw(canvas);
		if (mShadowVisible) {
			mShadow.setBounds(0, height, width,
					height + (int) (SHADOW_HEIGHT_DP * getResources().getDisplayMetrics().density));
			mShadow.draw(canvas);
		}
		canvas.restore();
	}
}
