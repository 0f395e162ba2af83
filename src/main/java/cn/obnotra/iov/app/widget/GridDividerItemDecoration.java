/*
 * Spaces the cells of a grid RecyclerView by the divider's size and paints the divider below and
 * to the right of each child. Each gap is split between neighbouring columns so that all cells
 * keep an equal width. The span count is read from the GridLayoutManager on each call, and any
 * other layout manager counts as one column.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider drawable between the cells of a grid RecyclerView, optionally around the outer edge too.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final boolean mIncludeEdge;

    public GridDividerItemDecoration(Context context, int drawableRes, boolean includeEdge) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        mIncludeEdge = includeEdge;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private int size() {
        // Uses the larger intrinsic dimension as one thickness for both directions, at least 1
        // pixel for drawables without a size.
        return Math.max(Math.max(mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight()), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int column = position % spanCount;
        int size = size();
        if (mIncludeEdge) {
            // With edges, spanCount 3 and size 12: column 0 gets left 12 and right 4, column 1
            // gets 8 and 8, column 2 gets 4 and 12. Every cell gives up 16 pixels and each inner
            // gap is 12. Only the first row gets a top offset; every row gets a bottom offset.
            outRect.left = size - column * size / spanCount;
            outRect.right = (column + 1) * size / spanCount;
            outRect.top = position < spanCount ? size : 0;
            outRect.bottom = size;
        } else {
            // Without edges, spanCount 3 and size 12: column 0 gets left 0 and right 8, column 1
            // gets 4 and 4, column 2 gets 8 and 0. Inner gaps are 12, outer sides get none, and
            // only rows after the first get a top gap.
            outRect.left = column * size / spanCount;
            outRect.right = size - (column + 1) * size / spanCount;
            outRect.top = position >= spanCount ? size : 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A strip under the child reaching one size past its right edge, then a strip on its
            // right from one size above its top down to its bottom.
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
            mDivider.draw(c);
            mDivider.setBounds(child.getRight(), child.getTop() - size, child.getRight() + size, child.getBottom());
            mDivider.draw(c);
        }
    }
}
