/*
 * setViewPager builds one equal-width text tab per adapter page, and tapping a tab moves the pager
 * to that page. A page listener gives the tab of the selected page the ui_sliding_tab_selected
 * background and blue text, and the other tabs grey text. The pager's adapter must be set before
 * setViewPager, because the tab count and titles come from it.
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
 * Tab bar of equal-width tabs over a ViewPager, one per page titled by the adapter's page titles,
 * with an underline under the selected tab.
 */
public class SlidingTableTabLayout extends LinearLayout {

    private ViewPager mViewPager;

    public SlidingTableTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Existing tabs are removed, so calling setViewPager again rebuilds the tabs.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the bar evenly: for example, 4 pages in a 400-pixel bar
            // give tabs 100 pixels wide.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Both swipes and tab taps end up here, so the styling always follows the page shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        // Styles the initial page, for which onPageSelected is not called.
        updateSelection(viewPager.getCurrentItem());
    }

    private void updateSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            // Resource 0 clears the background of tabs that are not selected.
            tab.setBackgroundResource(selected ? R.drawable.ui_sliding_tab_selected : 0);
            tab.setTextColor(getResources().getColor(selected ? R.color.blue_text : R.color.black_666));
        }
    }
}
