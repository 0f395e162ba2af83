/*
 * Horizontal bar that builds its own five MainTab children from parallel title and icon resource
 * arrays. Each tab gets zero width and weight 1, so the tabs share the width equally. Checking a
 * tab, by touch or by setCurrentTabBar, makes that tab call onTabChecked here, which unchecks
 * every other checked tab.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.mitenix.peldeno3.R;

/**
 * Bottom bar of the main screen with its five MainTabs; one tab is checked at a time.
 */
public class MainTabBar extends LinearLayout {
    /**
     * TAB_TITLES and TAB_ICONS are read by the same index, so both must keep the same length and
     * order.
     */
    private static final int[] TAB_TITLES = {R.string.main_tab_one_title, R.string.main_tab_two_title,
            R.string.main_tab_three_title, R.string.main_tab_four_title, R.string.main_tab_five_title};
    private static final int[] TAB_ICONS = {R.drawable.ui_main_tab_one, R.drawable.ui_main_tab_two,
            R.drawable.ui_main_tab_three, R.drawable.ui_main_tab_four, R.drawable.ui_main_tab_five};

    public MainTabBar(Context context) {
        this(context, null);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getChildCount() == 0) {
            for (int i = 0; i < TAB_TITLES.length; i++) {
                MainTab tab = new MainTab(context);
                tab.setText(context.getString(TAB_TITLES[i]));
                tab.setDrawable(getResources().getDrawable(TAB_ICONS[i]));
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    /**
     * Checks the tab at position.
     */
    public void setCurrentTabBar(int position) {
        // An out-of-range position gives a null child and nothing happens. Checking an already
        // checked tab also does nothing.
        View child = getChildAt(position);
        if (child instanceof MainTab) {
            ((MainTab) child).setChecked(true);
        }
    }

    public int getIndexOfChild(View child) {
        return indexOfChild(child);
    }

    /**
     * Called by MainTab after it becomes checked; each sibling it unchecks reports false to its
     * own listener.
     */
    void onTabChecked(MainTab checkedTab) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != checkedTab && child instanceof MainTab && ((MainTab) child).isChecked()) {
                ((MainTab) child).setChecked(false);
            }
        }
    }
}
