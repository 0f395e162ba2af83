/*
 * Holds the touch and pull state for GroupPullHeadLayout. onPressDown starts a gesture, each
 * onMove stores the delta since the previous event, and setCurrentPos records the pulled distance
 * while keeping the one before it. The isOver checks compare that distance with 0 and with half of
 * mOffsetToRefresh.
 */
package cn.obnotra.iov.app.widget.pullOnDetail;

/**
 * Position bookkeeping of GroupPullHeadLayout: the touch offsets and how far the views are pulled
 * down from their start position (0).
 */
public class PtrIndicator {
    public static final int POS_START = 0;

    private float mLastMoveX;
    private float mLastMoveY;
    private float mOffsetX;
    private float mOffsetY;
    private int mCurrentPos = POS_START;
    private int mLastPos = POS_START;
    private int mPressedPos;
    private boolean mIsUnderTouch;
    /**
     * Header height beyond the visible height: pulled this far (counting the content's double
     * move) the header shows completely.
     */
    private int mOffsetToRefresh;

    public void setHeaderHeight(int viewHeight, int headerHeight) {
        // Example: a 500 px header with 200 px visible gives 300, so the limit is reached at
        // position 150. A header no taller than the visible part gives 0, and every position then
        // counts as at the limit.
        mOffsetToRefresh = Math.max(headerHeight - viewHeight, 0);
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public void onPressDown(float x, float y) {
        mIsUnderTouch = true;
        // Pull position when the finger went down, returned by getPressedPos.
        mPressedPos = mCurrentPos;
        mLastMoveX = x;
        mLastMoveY = y;
        mOffsetX = 0;
        mOffsetY = 0;
    }

    public void onMove(float x, float y) {
        // Offsets are per event, not summed: y going 100, 130, 125 gives 30, then -5.
        mOffsetX = x - mLastMoveX;
        mOffsetY = y - mLastMoveY;
        mLastMoveX = x;
        mLastMoveY = y;
    }

    public void onRelease() {
        mIsUnderTouch = false;
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public int getPressedPos() {
        return mPressedPos;
    }

    public void setCurrentPos(int current) {
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public boolean hasLeaveStartPosition() {
        return mCurrentPos > POS_START;
    }

    /**
     * Pulled down at all, so an upward move may push the views back.
     */
    public boolean isOverOffsetToRefresh() {
        return mCurrentPos > POS_START;
    }

    /**
     * Pulled to the limit, where the header shows completely.
     */
    public boolean isOverOffsetToMax() {
        return mCurrentPos >= mOffsetToRefresh / 2;
    }

    public boolean isAlreadyHere(int to) {
        return mCurrentPos == to;
    }
}
