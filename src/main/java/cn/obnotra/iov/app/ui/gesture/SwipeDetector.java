/*
 * Classifies a fling by comparing the start and end touch points and the fling velocity against
 * fixed pixel thresholds.
 */
package cn.obnotra.iov.app.ui.gesture;

import android.view.MotionEvent;

/**
 * Tells swipe directions from a fling's start and end events.
 */
public class SwipeDetector {
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * Mostly vertical upward fling, far and fast enough.
     */
    public boolean isSwipeUp(MotionEvent e1, MotionEvent e2, float velocityY) {
        // Screen y grows downward, so an upward swipe has a positive e1.y minus e2.y. From 500 to
        // 300, with 50 px sideways and velocity -800, dy is 200 and all three checks pass.
        float dy = e1.getY() - e2.getY();
        float dx = Math.abs(e1.getX() - e2.getX());
        return dy > SWIPE_MIN_DISTANCE && dy > dx && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY;
    }

    public boolean isSwipeDown(MotionEvent e1, MotionEvent e2, float velocityY) {
        float dy = e2.getY() - e1.getY();
        float dx = Math.abs(e1.getX() - e2.getX());
        return dy > SWIPE_MIN_DISTANCE && dy > dx && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY;
    }
}
