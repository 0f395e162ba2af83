/*
 * Header with a ProgressBar pinned to its bottom centre; the bar is shown only while the bound
 * MyPtrLayout is refreshing, checked again on each layout pass.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Header of MyPtrHeadLayout: a progress spinner shown while refreshing.
 */
public class PtrHeaderView extends FrameLayout {
    private final ProgressBar mProgressBar;
    private MyPtrLayout mPtrLayout;

    public PtrHeaderView(Context context) {
        super(context);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    /**
     * Binds the header to its layout; the spinner follows the layout's refreshing state.
     */
    public void onUIRefreshLoading(MyPtrLayout ptrLayout) {
        mPtrLayout = ptrLayout;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // INVISIBLE keeps the bar's space, so the header's size does not change; unbound, the bar
        // stays hidden.
        mProgressBar.setVisibility(mPtrLayout != null && mPtrLayout.isRefreshing() ? VISIBLE : INVISIBLE);
    }
}
