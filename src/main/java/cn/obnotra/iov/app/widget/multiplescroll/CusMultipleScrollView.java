/*
 * An outer ScrollView that stacks scrollable children (RecyclerView, ListView, WebView,
 * ScrollView) and snaps between them. During measuring, each such child's height is set to this
 * view's height, so a docked child fills the viewport. The first move of a gesture records the
 * scroll offset and touch Y and collects the scrollable descendants in tree order. On lift, the
 * view snaps to a section boundary depending on the swipe direction. A static reference exposes
 * this view's scroll offset to the nested views, which compare it with their own top to decide who
 * scrolls.
 */
package cn.obnotra.iov.app.widget.multiplescroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class CusMultipleScrollView extends ScrollView {
    private View mBottomView;
    private float mTouchedY;
    private List<View> viewList = new ArrayList<>();
    /**
     * True between gestures; cleared on the first move and set again on lift.
     */
    private boolean isOnce = true;
    /** 滚动的旧高度 */
    private int oldScrollY;
    /** 父布局最大高度 */
    private int mLayoutHeight;
    /**
     * Static, last instance inflated from XML or attached to a window. Cleared when that instance
     * detaches from its window.
     */
    private static CusMultipleScrollView mCusMultipleScrollView;

    public CusMultipleScrollView(Context context) {
        super(context);
    }

    public CusMultipleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor registers at construction time; the other one registers on attach.
        mCusMultipleScrollView = this;
    }

    /**
     * Returns 0 while no instance is registered.
     */
    public static int getRootScrollY() {
        return mCusMultipleScrollView == null ? 0 : mCusMultipleScrollView.getScrollY();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mCusMultipleScrollView = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the reference only if it still points here, so a newer instance stays registered.
        if (mCusMultipleScrollView == this) {
            mCusMultipleScrollView = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = true;
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:

                // The snapshot is taken on the first move because ACTION_DOWN is not handled here.
                if(isOnce){
                    oldScrollY=getScrollY();
                    mTouchedY = event.getY();
                    isOnce=false;
                    viewList.clear();
                    findCanScrollView(this.getChildAt(0));
                    mBottomView = findBottomView(viewList);
                }
                break;
            case MotionEvent.ACTION_UP:
                isOnce=true;
                // Upward swipe: snaps to the first section whose top lies within that section's
                // height below the old offset, skipping the bottom view. For example, with old
                // offset 0, a section at 800 with height 800 gives smoothScrollTo(0, 800).
                // Returning true skips the ScrollView fling.
                if(event.getY() < mTouchedY) {
                    for(int i = 0; i < viewList.size(); i++) {
                        View v = viewList.get(i);
                        int top = getViewTop(v);
                        if(top > oldScrollY && top < (oldScrollY + v.getHeight()) && v != mBottomView) {
                            smoothScrollTo(0, top);
                            return true;
                        }
                    }
                } else if(event.getY() >= mTouchedY) {
                    // Downward swipe, searched from the last section: for example, with old offset
                    // 900, a section spanning 800..1600 whose bottom is still below the current
                    // scroll snaps to 800.
                    for(int i = viewList.size() - 1; i > -1; i--) {
                        View v = viewList.get(i);
                        int top = getViewTop(v);
                        int bottom = top + v.getHeight();
                        if(oldScrollY > top && bottom > getScrollY()) {
                            smoothScrollTo(0, top);
                            return true;
                        }
                    }
                }
                break;
        }
        res = super.onTouchEvent(event);
        return res;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Heights are set before super.onMeasure so this pass already uses them.
        setMeasureHeight(this);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setMeasureHeight(ViewGroup viewGroup) {
        if (viewGroup == null){
            return;
        }
        // Captured once, from the first non-zero height; before the first layout getHeight is 0,
        // so later passes try again.
        mLayoutHeight = mLayoutHeight == 0 ? getHeight() : mLayoutHeight;
        for(int i=0;i < viewGroup.getChildCount();i++){
            View child = viewGroup.getChildAt(i);
            // Scrollable children are sized but not searched further.
            if(canScroll(child)) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.height = mLayoutHeight;
            } else if (child instanceof ViewGroup) {
                setMeasureHeight((ViewGroup)child);
            }
        }
    }

    private boolean canScroll(View v) {
        return v != null && (v instanceof RecyclerView
                || v instanceof ListView
                || v instanceof WebView
                || v instanceof ScrollView);
    }

    /**
     * Sums tops up to this view, giving an offset in content coordinates comparable with
     * getScrollY.
     */
    private int getViewTop(View v) {
        int parentTop = v.getTop();
        ViewGroup parent = (ViewGroup) v.getParent();
        while(parent != null && !(parent instanceof CusMultipleScrollView)) {
            parentTop += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }

        return parentTop;
    }

    private void findCanScrollView(View v) {
        if(v == null) {
            return;
        }
        if(canScroll(v)) {
            viewList.add(v);
        }
        // Leaves that are not ViewGroups throw ClassCastException, which is swallowed and ends
        // recursion there.
        try {
            ViewGroup viewGroup = (ViewGroup) v;
            for(int i = 0; i < viewGroup.getChildCount(); i++) {
                findCanScrollView(viewGroup.getChildAt(i));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks the greatest top; ties keep the earlier view, a view at top 0 is never chosen, and an
     * empty list gives null.
     */
    private View findBottomView(List<View> views) {
        if(views == null) {
            return null;
        }
        View bottomView = null;
        int maxTop = 0;
        for(View view : views) {
            int top = getViewTop(view);
            if(maxTop < top) {
                maxTop = top;
                bottomView = view;
            }
        }
        return bottomView;
    }
}
