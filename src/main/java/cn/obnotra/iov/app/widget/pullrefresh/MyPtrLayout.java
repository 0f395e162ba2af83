/*
 * Stacks a header, an optional bottom strip and one content child in a column shifted down by
 * mCurrentPos. dispatchTouchEvent turns finger moves into moveTo calls while the PtrHandler allows
 * a pull. On release, onRelease either enters refreshing at the refresh position or resets to 0.
 * moveTo requests a layout and tells the handler; moves are ignored until refreshComplete() clears
 * the refreshing state.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container: a header above the content and a bottom view between them move down
 * with the finger while the PtrHandler allows it. Released past the header height it enters the
 * refreshing state until refreshComplete() is called; otherwise it springs back.
 */
public class MyPtrLayout extends ViewGroup {

    private View mHeaderView;
    private View mBottomView;
    private View mContentView;
    private PtrHandler mPtrHandler;
    private int mCurrentPos;
    private float mLastY;
    private boolean mIsRefreshing;
    private boolean mIsDragging;

    public MyPtrLayout(Context context) {
        super(context);
    }

    public MyPtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header);
    }

    public void setBottomView(View bottom) {
        if (mBottomView != null) {
            removeView(mBottomView);
        }
        mBottomView = bottom;
        addView(bottom);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public int getCurrentPos() {
        return mCurrentPos;
    }

    public int getHeaderHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    private View contentView() {
        // Cached: the first child that is neither header nor bottom view at the first call stays
        // the content.
        if (mContentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mBottomView) {
                    mContentView = child;
                    break;
                }
            }
        }
        return mContentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed layout height is used exactly, the content fills the layout's height, and
            // the header and bottom view take their natural height; every child gets the layout's
            // full width.
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : child == contentView()
                    ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int bottomHeight = mBottomView == null ? 0 : mBottomView.getMeasuredHeight();
        if (mHeaderView != null) {
            // Example: pos 0, header 200, bottom 60 places the header at -260..-60, the bottom at
            // -60..0 and the content from 0, so both come into view as pos grows.
            int top = mCurrentPos - mHeaderView.getMeasuredHeight() - bottomHeight;
            mHeaderView.layout(0, top, width, top + mHeaderView.getMeasuredHeight());
        }
        if (mBottomView != null) {
            int top = mCurrentPos - bottomHeight;
            mBottomView.layout(0, top, width, mCurrentPos);
        }
        View content = contentView();
        if (content != null) {
            content.layout(0, mCurrentPos, width, mCurrentPos + content.getMeasuredHeight());
        }
    }

    private boolean canPull() {
        View content = contentView();
        return content != null && mPtrHandler != null
                && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled before the children see the event, so a pull takes the moves away from the
        // content.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A step moves the views half of dy: 100 px down moves 50, the int cast drops
                // fractions (1 px moves 0), and upward moves stop at 0.
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Once pulled (pos > 0), every move is taken, up or down; from rest, only a
                // downward move the handler allows starts a pull.
                if (!mIsRefreshing && (mCurrentPos > 0 || (dy > 0 && canPull()))) {
                    mIsDragging = true;
                    // Resistance: the views move half as far as the finger.
                    moveTo(Math.max(0, mCurrentPos + (int) (dy / 2)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending a pull is consumed; taps and content scrolls without a pull reach the
                // children.
                if (mIsDragging) {
                    mIsDragging = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(int pos) {
        mCurrentPos = pos;
        // Positions take effect at the next layout pass, but the handler is called at once and can
        // already read the new getCurrentPos().
        requestLayout();
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshOnMove(this);
        }
    }

    private void onRelease() {
        // Example with a 60 px strip: released at 80 it refreshes and settles at 60; released at
        // 40 it springs back. While the size is still 0, no refresh starts.
        int refreshPos = mBottomView == null ? getHeaderHeight() : mBottomView.getMeasuredHeight();
        if (mCurrentPos >= refreshPos && refreshPos > 0) {
            mIsRefreshing = true;
            moveTo(refreshPos);
            if (mPtrHandler != null) {
                mPtrHandler.onRefreshRequest(this);
            }
        } else {
            reset();
        }
    }

    private void reset() {
        moveTo(0);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshReSet(this);
        }
    }

    /**
     * Ends the refreshing state and springs back.
     */
    public void refreshComplete() {
        // onRefreshComplete is called only if a refresh was running, but reset always runs, so a
        // call at rest still reports a reset.
        if (mIsRefreshing) {
            mIsRefreshing = false;
            if (mPtrHandler != null) {
                mPtrHandler.onRefreshComplete(this);
            }
        }
        reset();
    }
}
