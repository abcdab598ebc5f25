package com.evnonex.postercollage;

import android.view.MotionEvent;

/**
 * Follows up to maxPoints pointers across the MotionEvents given to update. Pointer i is the i-th
 * pointer still down; for each it keeps where it is now and where it was at the event before.
 */
public class TouchManager {

    private final Vector2D[] points;
    private final Vector2D[] previousPoints;

    public TouchManager(int maxPoints) {
        points = new Vector2D[maxPoints];
        previousPoints = new Vector2D[maxPoints];
    }

    /**
     * Takes the pointers of event. A move keeps each pointer's last point as its previous one. Any
     * other event changes which pointers are down, so their previous points are set to the current
     * ones and nothing counts as moved. A pointer going up is dropped, and the last one up leaves
     * none.
     */
    public void update(MotionEvent event) {
        int action = event.getActionMasked();
        boolean moved = action == MotionEvent.ACTION_MOVE;
        // The lifted pointer is still present in this event, so its index is skipped below.
        int liftedIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int pointerCount = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                ? 0 : event.getPointerCount();

        int slot = 0;
        // Slots are filled in pointer-index order, skipping the lifted pointer. Pointers beyond
        // maxPoints are ignored.
        for (int i = 0; i < pointerCount && slot < points.length; i++) {
            if (i != liftedIndex) {
                Vector2D point = new Vector2D(event.getX(i), event.getY(i));
                // Slots follow index order, not pointer id. This works because any change in which
                // pointers are down is never a move, so previous is reset to current.
                previousPoints[slot] = moved && points[slot] != null ? points[slot] : point;
                points[slot] = point;
                slot++;
            }
        }
        // Slots left over from earlier events are cleared, so getPressCount counts only pointers
        // still down.
        for (; slot < points.length; slot++) {
            points[slot] = null;
            previousPoints[slot] = null;
        }
    }

    /** The number of pointers down, at most maxPoints. */
    public int getPressCount() {
        int count = 0;
        for (Vector2D point : points) {
            if (point != null) {
                count++;
            }
        }
        return count;
    }

    public Vector2D getPoint(int index) {
        return points[index];
    }

    public Vector2D getPreviousPoint(int index) {
        return previousPoints[index];
    }

    /** How far pointer index moved since the event before. */
    public Vector2D moveDelta(int index) {
        // index must be below getPressCount.
        return Vector2D.subtract(points[index], previousPoints[index]);
    }

    /** Point b less point a, now. */
    public Vector2D getVector(int indexA, int indexB) {
        return Vector2D.subtract(points[indexB], points[indexA]);
    }

    /** Point b less point a, at the event before. */
    public Vector2D getPreviousVector(int indexA, int indexB) {
        return Vector2D.subtract(previousPoints[indexB], previousPoints[indexA]);
    }
}
