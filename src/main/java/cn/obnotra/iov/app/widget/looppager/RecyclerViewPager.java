/*
 * Turns a RecyclerView into a one-page-at-a-time pager with a PagerSnapHelper and reports changes
 * of the snapped page to OnPageChangedListeners. Changes are checked at two moments: when
 * scrolling comes to rest after a swipe or smooth scroll, and at the first layout after
 * scrollToPosition. Both go through notifyPageChanged, which compares against mLastPosition so
 * each change is reported once.
 */
package cn.obnotra.iov.app.widget.looppager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that snaps to one item at a time like a ViewPager and reports page changes.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        /**
         * @param isOnGlobal true when the change comes from a layout pass (e.g. after
         *                   scrollToPosition), false when from a swipe or smooth scroll
         */
        void onPageChanged(boolean isOnGlobal, int oldPosition, int newPosition);
    }

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> mListeners = new ArrayList<>();
    private float mTriggerOffset = 0.25f;
    private float mFlingFactor = 0.15f;
    /**
     * Last reported page, also returned by getCurrentPosition while no view can be snapped to.
     */
    private int mLastPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attached in the constructor, so snapping is in place for every instance from the start.
        mSnapHelper.attachToRecyclerView(this);
    }

    /**
     * Part of a page a drag must pass to move to the next page.
     */
    public void setTriggerOffset(float triggerOffset) {
        mTriggerOffset = triggerOffset;
    }

    public float getTriggerOffset() {
        return mTriggerOffset;
    }

    /**
     * Scales fling velocity, so a fling moves about one page.
     */
    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    public float getFlingFactor() {
        return mFlingFactor;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Example: 8000 px/s becomes 1200 px/s; the cast truncates toward zero, so very slow
        // flings become 0.
        return super.fling((int) (velocityX * mFlingFactor), (int) (velocityY * mFlingFactor));
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Adapter position of the page snapped to (or nearest the centre).
     */
    public int getCurrentPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return NO_POSITION;
        }
        View snapView = mSnapHelper.findSnapView(layoutManager);
        // With nothing on screen to snap to, the last reported page is returned.
        return snapView == null ? mLastPosition : getChildAdapterPosition(snapView);
    }

    private void notifyPageChanged(boolean isOnGlobal) {
        int position = getCurrentPosition();
        // NO_POSITION and an unchanged page are skipped, so a scroll that settles back on the same
        // page reports nothing.
        if (position != NO_POSITION && position != mLastPosition) {
            int old = mLastPosition;
            mLastPosition = position;
            // Iterates over a copy so a listener may add or remove listeners inside its callback.
            for (OnPageChangedListener listener : new ArrayList<>(mListeners)) {
                listener.onPageChanged(isOnGlobal, old, position);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state is reported, once the snap helper has settled the page.
        if (state == SCROLL_STATE_IDLE) {
            notifyPageChanged(false);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // The jump takes effect at the next layout pass, so the new page is read from a one-shot
        // listener that removes itself before notifying.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                notifyPageChanged(true);
            }
        });
    }
}
