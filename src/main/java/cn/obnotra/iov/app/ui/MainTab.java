/*
 * Tab view built in code as a FrameLayout holding two TextViews: a centered label whose top
 * compound drawable is the icon, and a red badge pinned to the top center. setChecked is the
 * single path for state changes: it updates selection and label color, asks a parent MainTabBar to
 * uncheck the other tabs, then notifies the listener. setCount and showNotify/dismissNotify both
 * drive the badge's visibility.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * One tab of MainTabBar: icon over text, an unread count badge, and a checked state. Checking a
 * tab unchecks its siblings in the bar.
 */
public class MainTab extends FrameLayout implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MainTab tab, boolean isChecked);
    }

    private final TextView mTextView;
    private final TextView mCountView;
    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public MainTab(Context context) {
        this(context, null);
    }

    public MainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // 2 dp converted to pixels between icon and label, e.g. 6 px at density 3.0.
        mTextView.setCompoundDrawablePadding((int) (2 * getResources().getDisplayMetrics().density));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mCountView = new TextView(context);
        mCountView.setGravity(Gravity.CENTER);
        mCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        mCountView.setTextColor(getResources().getColor(R.color.white));
        mCountView.setBackgroundResource(R.drawable.circle_red_dot);
        mCountView.setVisibility(GONE);
        addView(mCountView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // Applies the unchecked gray at start, since mChecked begins false.
        updateTextColor();
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setDrawable(Drawable drawable) {
        mTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * Count on the badge: shown above 0, hidden at 0 (showNotify with no count shows a plain dot).
     */
    public void setCount(int count) {
        // Counts above 99 collapse to 99+, so 150 shows 99+. Zero or a negative count clears the
        // text and hides the badge.
        mCountView.setText(count > 0 ? (count > 99 ? "99+" : String.valueOf(count)) : "");
        mCountView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * Shows the badge with whatever text it holds; after setCount(0) the text is empty, leaving a
     * plain dot.
     */
    public void showNotify() {
        ViewUtils.visible(mCountView);
    }

    public void dismissNotify() {
        ViewUtils.gone(mCountView);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning on no change ends the exchange with MainTabBar: unchecking siblings calls
        // setChecked(false) on them, which never calls back into the bar. Re-checking the checked
        // tab fires no listener.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        setSelected(checked);
        updateTextColor();
        // Only checking propagates; unchecking a tab directly leaves the bar with no checked tab.
        if (checked && getParent() instanceof MainTabBar) {
            ((MainTabBar) getParent()).onTabChecked(this);
        }
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    private void updateTextColor() {
        mTextView.setTextColor(getResources().getColor(mChecked ? R.color.blue_text : R.color.gray));
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
