/*
 * Draws a divider drawable after every item of a linear RecyclerView except the last.
 * getItemOffsets reserves matching space below each item for a vertical list and to its right for
 * a horizontal one. Both methods use dividerSize, so the painted strip and the reserved gap always
 * agree. setDivider can swap the drawable, and the next layout and draw then use the new
 * drawable's size.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mitenix.peldeno3.R;

/**
 * Divider drawable between the items of a linear RecyclerView (none after the last item).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Not final, because setDivider replaces it.
     */
    private Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, R.drawable.recycler_view_0_5_px_divider_shape);
    }

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * Replaces the divider drawable.
     */
    public void setDivider(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    private int dividerSize() {
        // Uses the drawable's height for vertical lists and its width for horizontal ones.
        // Drawables without an intrinsic size report -1, so the max keeps the divider at least 1
        // pixel thick.
        int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int size = dividerSize();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The item at the last adapter position gets no divider, matching the zero offset
            // getItemOffsets gives it.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // child.getBottom() excludes the decoration offset, so the divider fills the gap
                // reserved below the child, across the parent's width inside its padding. Example:
                // bottom 200, bottomMargin 0 and size 1 give a strip from y 200 to y 201.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // These offsets must match onDraw, because the space reserved here, past the child's
        // bottom or right edge, is where the divider is painted.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize());
        } else {
            outRect.set(0, 0, dividerSize(), 0);
        }
    }
}
