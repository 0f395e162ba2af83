/*
 * A RecyclerView for nesting in CusMultipleScrollView that keeps the drag while docked and
 * releases it at its edges. On the first touch it computes its top relative to the outer content
 * and finds that ancestor, falling back to its direct parent. Moves are dispatched to the children
 * and then always run through onTouchEvent. That method releases interception when the outer view
 * is not scrolled exactly to this view, or when dragging past the first or last fully visible
 * item.
 */
package cn.obnotra.iov.app.widget.multiplescroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

public class CusRecyclerView extends RecyclerView {
    private ViewGroup mParentView;
    /** 该视图距离整个容器顶部的高度 */
    private int mViewTop = 0;
    private float mTouchedY;
    public CusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusRecyclerView(Context context) {
        this(context,null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mParentView == null) {
            // Starts from its own top; getContainTop adds each ancestor's top. For example, own
            // top 0 inside a layout at 600 gives 600.
            mViewTop = getTop();
            getContainTop((ViewGroup)getParent());
            findParentScrollView();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mParentView.requestDisallowInterceptTouchEvent(true);
                mTouchedY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Passes the move to the children, then runs the edge checks explicitly; returning
                // true keeps the stream here.
                super.dispatchTouchEvent(event);
                onTouchEvent(event);
                return true;
        }
        return super.dispatchTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                LayoutManager layoutManager = getLayoutManager();
                // Only LinearLayoutManager lists with items are checked; anything else goes
                // straight to super.
                if(layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
                    break;
                }
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
                    break;
                }
                if(CusMultipleScrollView.getRootScrollY() != mViewTop) {
                    mParentView.requestDisallowInterceptTouchEvent(false);
                    break;
                }
                if(event.getY() > mTouchedY && mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    mParentView.requestDisallowInterceptTouchEvent(false);
                    break;
                }

                // For example, with 20 items, an upward drag while item 19 is fully visible
                // releases the drag to the outer view.
                if(event.getY() < mTouchedY && mLayoutManager.findLastCompletelyVisibleItemPosition() == (getAdapter().getItemCount() - 1)) {
                    mParentView.requestDisallowInterceptTouchEvent(false);
                    break;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void getContainTop(ViewGroup viewGroup) {
        // Stops at the outer scroll view, so its own top is not added.
        if(viewGroup == null || viewGroup instanceof  CusMultipleScrollView) {
            return;
        }
         mViewTop += viewGroup.getTop();
        getContainTop((ViewGroup) viewGroup.getParent());
    }

    private void findParentScrollView() {
        ViewParent parent = getParent();
        while(parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)parent;
            if(viewGroup instanceof CusMultipleScrollView) {
                mParentView = viewGroup;
                return;
            }
            parent = viewGroup.getParent();
        }
        // Without a CusMultipleScrollView ancestor, the direct parent receives the interception
        // requests.
        mParentView = (ViewGroup)getParent();
    }
}
