/*
 * Shows a pull hint whose text is chosen again on each layout pass: refreshing, release (pulled at
 * least the strip's own height) or pull. It learns the layout's state only once onUIRefreshLoading
 * binds it; until then no text is set.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Strip between the header and the content of MyPtrHeadLayout, telling whether releasing will
 * refresh.
 */
public class PtrHeaderBottomView extends FrameLayout {
    private final TextView mTextView;
    private MyPtrLayout mPtrLayout;

    public PtrHeaderBottomView(Context context) {
        super(context);
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void onUIRefreshLoading(MyPtrLayout ptrLayout) {
        mPtrLayout = ptrLayout;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mPtrLayout == null) {
            return;
        }
        if (mPtrLayout.isRefreshing()) {
            mTextView.setText(cn.mitenix.peldeno3.R.string.ui_ptr_refreshing);
        } else if (mPtrLayout.getCurrentPos() >= getHeight()) {
            mTextView.setText(cn.mitenix.peldeno3.R.string.ui_ptr_release);
        } else {
            mTextView.setText(cn.mitenix.peldeno3.R.string.ui_ptr_pull);
        }
    }
}
