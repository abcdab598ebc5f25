/*
 * Stand-in for the multitouch library's ClipArt: a picture laid over the collage that one finger
 * drags and two fingers scale and rotate. Touching it selects it, which draws a border around it.
 */
package com.out.multitouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A movable picture, such as a sticker or a text, on the collage. Its moves are kept as the
 * view's translation, scale and rotation, so they show when the collage is drawn.
 */
public class ClipArt extends ImageView {

    /** Whether every ClipArt ignores touches, while an ad covers the editor. */
    private static boolean touchesIgnored;

    private final Paint borderPaint = new Paint();

    /** The pointers of the last event, as x, y pairs in the parent's coordinates. */
    private final float[] lastPoints = new float[4];

    /** How many pointers lastPoints holds: 0, 1 or 2. */
    private int lastCount;

    /**
     * Creates a ClipArt with no picture.
     */
    public ClipArt(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
        int padding = Math.round(2 * density);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Creates a ClipArt showing the bitmap centred in its parent FrameLayout, shrunk, if need be,
     * to fit within half the smaller side of the screen. A zero screen size keeps the bitmap's
     * own size.
     */
    public ClipArt(Context context, Bitmap bitmap, int screenWidth, int screenHeight) {
        this(context);
        setImageBitmap(bitmap);
        float fit = Math.min(screenWidth, screenHeight) / 2f
                / Math.max(bitmap.getWidth(), bitmap.getHeight());
        float scale = fit > 0 && fit < 1 ? fit : 1;
        setLayoutParams(new FrameLayout.LayoutParams(
                Math.round(bitmap.getWidth() * scale) + getPaddingLeft() + getPaddingRight(),
                Math.round(bitmap.getHeight() * scale) + getPaddingTop() + getPaddingBottom(),
                Gravity.CENTER));
    }

    /**
     * Sets, for every ClipArt at once, whether touches are ignored: true while an ad is visible.
     */
    public void checkadVisibility(boolean adVisible) {
        touchesIgnored = adVisible;
    }

    /**
     * Unselects this ClipArt, hiding its border.
     */
    public void disableAll() {
        setSelected(false);
    }

    /**
     * Draws the picture, and the border while selected.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            float inset = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }

    /**
     * Unless touches are ignored: a press clicks (the editors' listener unselects every ClipArt)
     * and then selects this one; moving one finger drags it, moving two scales it by the change in
     * their distance, rotates it by the change in their angle and drags it with their midpoint.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchesIgnored) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            performClick();
            setSelected(true);
        }
        // Points are kept in the parent's coordinates, which the view's own moves leave fixed. A
        // lifted pointer is left out, so the next move starts from the pointers still down.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float[] points = new float[4];
        int count = 0;
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i != lifted) {
                points[2 * count] = event.getX(i);
                points[2 * count + 1] = event.getY(i);
                count++;
            }
        }
        getMatrix().mapPoints(points);
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            move(points, count);
        }
        System.arraycopy(points, 0, lastPoints, 0, 4);
        boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        lastCount = ended ? 0 : count;
        return true;
    }

    /**
     * Applies the change from lastPoints to points, both holding count pointers.
     */
    private void move(float[] points, int count) {
        if (count == 1) {
            setTranslationX(getTranslationX() + points[0] - lastPoints[0]);
            setTranslationY(getTranslationY() + points[1] - lastPoints[1]);
            return;
        }
        float lastMiddleX = (lastPoints[0] + lastPoints[2]) / 2;
        float lastMiddleY = (lastPoints[1] + lastPoints[3]) / 2;
        setTranslationX(getTranslationX() + (points[0] + points[2]) / 2 - lastMiddleX);
        setTranslationY(getTranslationY() + (points[1] + points[3]) / 2 - lastMiddleY);
        double lastDx = lastPoints[2] - lastPoints[0];
        double lastDy = lastPoints[3] - lastPoints[1];
        double dx = points[2] - points[0];
        double dy = points[3] - points[1];
        double lastDistance = Math.hypot(lastDx, lastDy);
        double distance = Math.hypot(dx, dy);
        if (lastDistance > 0 && distance > 0) {
            setScaleX((float) (getScaleX() * distance / lastDistance));
            setScaleY((float) (getScaleY() * distance / lastDistance));
        }
        double turn = Math.atan2(dy, dx) - Math.atan2(lastDy, lastDx);
        setRotation(getRotation() + (float) Math.toDegrees(turn));
    }
}
