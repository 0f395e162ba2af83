/*
 * A pull-to-refresh vertical list meant to sit inside CusMultipleScrollView, deciding on each
 * touch whether the list or the outer view gets the drag. It compares
 * CusMultipleScrollView.getRootScrollY with its own top: until the outer view has scrolled exactly
 * to this view, moves and lifts are released to the parent and consumed here. Once the list is
 * docked, a downward drag with the first item fully visible also hands control back, so the outer
 * view can scroll up again.
 */
package cn.obnotra.iov.app.widget.multiplescroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CusBottonRecyclerView extends PullToRefreshRecyclerView {
    private LinearLayoutManager mLayoutManager;
    public CusBottonRecyclerView(Context context) {
        this(context,null);
    }

    public CusBottonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(mLayoutManager);
    }

    private float mTouchedY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts by claiming the stream so the parent does not intercept.
                getParent().requestDisallowInterceptTouchEvent(true);
                mTouchedY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Follows the installed manager so findFirstCompletelyVisibleItemPosition
                // queries the manager actually laying out the list.
                if (getRefreshableView().getLayoutManager() instanceof LinearLayoutManager) {
                    mLayoutManager = (LinearLayoutManager) getRefreshableView().getLayoutManager();
                }
                if(CusMultipleScrollView.getRootScrollY() != getTop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                // Finger below its down position means a downward drag; at item 0 the list cannot
                // scroll further up.
                if(event.getY() > mTouchedY && mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(CusMultipleScrollView.getRootScrollY() != getTop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                // The lift is claimed again while docked, so it reaches the list.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        return super.dispatchTouchEvent(event);
    }

}
