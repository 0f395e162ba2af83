/*
 * Plain ScrollView subclass with no behaviour of its own: each constructor only passes its
 * arguments to ScrollView, so scrolling, measuring and touches are all ScrollView's.
 */
package cn.obnotra.iov.app.widget.pullOnDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Content ScrollView of the group detail pages inside GroupPullHeadLayout.
 */
public class GroupScrollView extends ScrollView {

    public GroupScrollView(Context context) {
        super(context);
    }

    public GroupScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
