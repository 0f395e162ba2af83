/*
 * Builds one text tab per adapter page when setViewPager is called, and keeps the tabs and the
 * pager in step. A tap on a tab moves the pager, and the pager's page-selected callback restyles
 * the tabs and informs the optional OnPageChangedListener. The selected tab gets
 * mSelectedBackgroundRes and blue text; the others get no background and grey text. The pager's
 * adapter must be set before setViewPager, because the tabs come from its count and page titles.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

/**
 * Row of tabs, one per page of a ViewPager (titled by the adapter's page titles), kept in step
 * with the pager in both directions. Used in the header bar.
 */
public class SlidingTabLayout extends LinearLayout {

    public interface OnPageChangedListener {
        void onPageChanged(int position);
    }

    private ViewPager mViewPager;
    private OnPageChangedListener mOnPageChangedListener;
    /**
     * Background for the selected tab until setDownloadSelectedBmp replaces it.
     */
    private int mSelectedBackgroundRes = R.drawable.ui_sliding_tab_selected;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
    }

    /**
     * Selected tabs of the download screen use their own background.
     */
    public void setDownloadSelectedBmp() {
        mSelectedBackgroundRes = R.drawable.ui_sliding_tab_download_selected;
        // Before setViewPager there are no tabs, so the new background is applied at the next
        // selection update.
        if (mViewPager != null) {
            updateSelection(mViewPager.getCurrentItem());
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Existing tabs are removed first, so a repeat call rebuilds the row for the pager's
        // current adapter.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gives no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // 12dp in pixels using the screen density; for example, density 2 gives 24 pixels of
            // padding on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setText(adapter.getPageTitle(i));
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Tabs wrap their text width and fill the bar's height, and the bar's CENTER gravity
            // groups them in the middle.
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Both swipes and tab taps arrive here, so the styling and the listener see every page
        // change.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
                if (mOnPageChangedListener != null) {
                    mOnPageChangedListener.onPageChanged(position);
                }
            }
        });
        // Styles the current page at once, since onPageSelected does not fire for the page already
        // shown.
        updateSelection(viewPager.getCurrentItem());
    }

    private void updateSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            // Resource 0 removes the background from unselected tabs.
            tab.setBackgroundResource(selected ? mSelectedBackgroundRes : 0);
            ((TextView) tab).setTextColor(getResources().getColor(selected ? R.color.blue_text : R.color.black_666));
        }
    }
}
