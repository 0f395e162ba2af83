/*
 * GridLayoutManager that reports no vertical scrolling and measures to its content, so its
 * RecyclerView grows to show every row.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that never scrolls itself: it shows all rows and leaves scrolling to its parent.
 */
public class FixedGridLayoutManager extends GridLayoutManager {

    public FixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Auto-measure lets a wrap_content RecyclerView take its height from all of its laid-out
        // rows.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
