/*
 * Pull-to-refresh wrapper around an AutoLoadRecyclerView that scrolls vertically. The base class
 * builds the inner list through createRefreshableView and asks isReadyForPullStart and
 * isReadyForPullEnd whether a pull gesture may begin. Those checks look at the list's attached
 * children and their adapter positions. The public setters forward to the inner list, so callers
 * configure it without reaching into the refreshable view.
 */
package cn.obnotra.iov.app.discovery.life.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PullToRefreshAutoLoadRecyclerView extends PullToRefreshBase<AutoLoadRecyclerView> {

    public PullToRefreshAutoLoadRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshAutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAutoLoadRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected AutoLoadRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        AutoLoadRecyclerView recyclerView = new AutoLoadRecyclerView(context, attrs);
        // Gives the created list a fixed id.
        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        boolean result = true;

        // With no attached children, such as an empty adapter, result stays true and pulling from
        // the top is allowed.
        int itemCount = getRefreshableView().getChildCount();
        if (itemCount > 0) {
            int first = getRefreshableView().getChildAdapterPosition(getRefreshableView().getChildAt(0));
            if (first == 0) {
                // The list is at the top only when adapter position 0 is the first child and its
                // top edge sits at the padding. Example: paddingTop 0, child top 0 is ready; after
                // a 10px scroll the top is -10 and it is not ready.
                result = getRefreshableView().getChildAt(0).getTop() == getRefreshableView().getPaddingTop();
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        boolean result = true;

        int itemCount = getRefreshableView().getChildCount();
        if (itemCount > 0) {
            // Looks at the last attached child. With 20 items it must be at position 19 or later
            // before its bottom edge is checked.
            int first = getRefreshableView().getChildAdapterPosition(getRefreshableView().getChildAt(itemCount - 1));
            if (first >= getRefreshableView().getAdapter().getItemCount() - 1) {
                // The last child's bottom must not pass the list's bottom, so the whole last item
                // is in view.
                result = (getRefreshableView().getChildAt(itemCount - 1)).getBottom() <= getRefreshableView().getBottom();
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Resets the current pull direction; updateUIForMode makes it the start for a BOTH list, else
     * the list's mode.
     */
    public void setCurrentMode(Mode mode) {
        if (getCurrentMode() != mode) {
            updateUIForMode();
        }
    }

    /**
     * Forwards to the inner list made by createRefreshableView, like the setters below.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager value) {
        getRefreshableView().setLayoutManager(value);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        getRefreshableView().addItemDecoration(decor);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        getRefreshableView().addOnScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        getRefreshableView().scrollToPosition(position);
    }

    /**
     * Hands the image loader and its pause-on-scroll and pause-on-fling flags to the inner list.
     */
    public void setOnPauseParams(ImageLoader mImageLoader,
                                 boolean pauseOnScroll,
                                 boolean pauseOnFling) {
        getRefreshableView().setOnPauseParams(mImageLoader, pauseOnScroll, pauseOnFling);
    }

}
