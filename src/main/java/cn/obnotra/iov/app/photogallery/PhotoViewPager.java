/*
 * Lets a photo page keep horizontal drags for itself instead of turning the page. On each
 * intercepted event the listener is asked, with the raw coordinates of the last down event, which
 * directions the photo claims; a move in a claimed direction returns false so the child keeps
 * receiving it, and all other events go to ViewPager's own interception. The handler follows the
 * active pointer through down, pointer-up and up or cancel so that moves are measured on the right
 * finger.
 */
package cn.obnotra.iov.app.photogallery;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for photos: before paging it asks the listener whether the photo under the finger
 * wants the horizontal move itself (a zoomed photo pans instead of paging).
 */
public class PhotoViewPager extends ViewPager {

    /**
     * Which horizontal moves the current photo takes for itself.
     */
    public enum InterceptType {NONE, LEFT, RIGHT, BOTH}

    public interface OnInterceptTouchListener {
        /**
         * @param origX x of the touch down
         * @param origY y of the touch down
         */
        InterceptType onTouchIntercept(float origX, float origY);
    }

    private static final int INVALID_POINTER = -1;

    private float mLastMotionX;
    private int mActivePointerId = INVALID_POINTER;
    private float mActivatedX;
    private float mActivatedY;
    private OnInterceptTouchListener mListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The answer is only used for ACTION_MOVE, which comes after the down event has stored
        // mActivatedX and mActivatedY.
        final InterceptType intercept = (mListener != null)
                ? mListener.onTouchIntercept(mActivatedX, mActivatedY) : InterceptType.NONE;
        final boolean ignoreScrollLeft = (intercept == InterceptType.BOTH || intercept == InterceptType.LEFT);
        final boolean ignoreScrollRight = (intercept == InterceptType.BOTH || intercept == InterceptType.RIGHT);

        final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;
        // With no active pointer, later moves skip the direction checks until a new down event
        // arrives.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mActivePointerId = INVALID_POINTER;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (ignoreScrollLeft || ignoreScrollRight) {
                    final int activePointerId = mActivePointerId;
                    if (activePointerId == INVALID_POINTER) {
                        break;
                    }
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex < 0) {
                        break;
                    }
                    final float x = ev.getX(pointerIndex);
                    // Example: with RIGHT claimed, moving from x 200 to 180 returns false and
                    // keeps the move for the photo, while 200 to 220 falls through to ViewPager
                    // and leaves mLastMotionX at 200.
                    if (ignoreScrollLeft && ignoreScrollRight) {
                        mLastMotionX = x;
                        return false;
                    } else if (ignoreScrollLeft && (x > mLastMotionX)) {
                        mLastMotionX = x;
                        return false;
                    } else if (ignoreScrollRight && (x < mLastMotionX)) {
                        mLastMotionX = x;
                        return false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = ev.getX();
                mActivatedX = ev.getRawX();
                mActivatedY = ev.getRawY();
                // A down event has a single pointer, at index 0.
                mActivePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // 抬起的是当前手指，换另一根手指
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastMotionX = ev.getX(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }
            default:
                break;
        }

        // False, from ViewPager or from the catch, lets the children handle the event; true means
        // the pager takes over the drag.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 多指缩放时 ViewPager 可能找不到 pointer
            return false;
        }
    }

    /**
     * A null listener claims nothing, so the pager pages normally.
     */
    public void setOnInterceptTouchListener(OnInterceptTouchListener l) {
        mListener = l;
    }
}
