/*
 * Builds one child per adapter item and lays them out as a wrapping flow of tags. Each tag view is
 * wrapped in a FrameLayout whose view tag holds the adapter item, and clicks on that wrapper go to
 * the registered OnTagClickListener. setAdapter discards all existing children and rebuilds them,
 * and the listener is read at click time, so it may be set before or after the adapter.
 */
package cn.obnotra.iov.app.discovery.topic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.wefika.flowlayout.FlowLayout;

import cn.mitenix.peldeno3.R;

public class TagFlowLayout extends FlowLayout {
    /**
     * Only the three-argument constructor reads this from styled attributes and passes it to
     * setClickable; the other two constructors keep the default of true without calling
     * setClickable.
     */
    private boolean mTouchSuppout = true;
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public TagFlowLayout(Context context, AttributeSet attr, int def) {
        super(context, attr, def);
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.TagFlowLayout);
        // Reads index 0 of the TagFlowLayout styleable and falls back to true when the attribute
        // is absent.
        mTouchSuppout = ta.getBoolean(0, true);
        ta.recycle();

        setClickable(mTouchSuppout);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        this.removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            FrameLayout tagViewContainer = new FrameLayout(getContext());
            // Storing the item on the wrapper lets a click handler recover it with getTag on the
            // view passed to onTagClick.
            tagViewContainer.setTag(mTagAdapter.getItem(i));
            View tagView = adapter.getView(this, mTagAdapter.getItem(i));
            // The wrapper receives the clicks, so the tag view copies its pressed and selected
            // state to show press feedback.
            tagView.setDuplicateParentStateEnabled(true);
            // The wrapper takes the tag view's layout params so the flow layout sizes and spaces
            // it as the adapter's view asked.
            tagViewContainer.setLayoutParams(tagView.getLayoutParams());
            tagViewContainer.addView(tagView);
            this.addView(tagViewContainer);
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        // Passes the wrapper FrameLayout, not the inner tag view.
                        mOnTagClickListener.onTagClick(v);
                    }
                }
            });
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View view);
    }
}
