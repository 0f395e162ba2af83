/*
 * Measures itself tall enough to hold every row, so a scrolling parent, not the list, does the
 * scrolling.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * A ExpandableListView that shows all its rows at full height, for use inside a scrolling parent.
 */
public class ExpandableListViewNoScroll extends ExpandableListView {

    public ExpandableListViewNoScroll(Context context) {
        super(context);
    }

    public ExpandableListViewNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableListViewNoScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge height makes the list measure all its rows and report their
        // total height. The value is shifted right by 2 because MeasureSpec keeps the mode in the
        // top two bits, and a larger size would overflow into the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
