/*
 * Lays out exactly three children in a row: the right child is pinned to the right edge, the left
 * child starts at the left edge, and the center child follows directly after the left one. The
 * three children are captured once inflation finishes, and both onMeasure and onLayout depend on
 * that, so the layout works only when it is inflated together with its children. Measuring runs
 * right, then center, then left, so the left child can be shrunk to whatever width the other two
 * leave.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class InfoShowLayout extends LinearLayout {

    /**
     * Filled in onFinishInflate from child positions 0, 1 and 2; they stay null if the layout is
     * created in code without inflation.
     */
    private View viewLeft;
    private View viewCenter;
    private View viewRight;

    public InfoShowLayout(Context context) {
        super(context);
    }

    public InfoShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoShowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int count = getChildCount();

        // Any child count other than three, including zero, throws, so the three fields below are
        // never assigned from a partial set.
        if (count <= 2) {
            throw new IllegalStateException("MyPtrLayout must host 3 elements");

        } else if (count > 3) {
            throw new IllegalStateException("MyPtrLayout only can host 3 elements");

        } else {
            viewLeft = getChildAt(0);
            viewCenter = getChildAt(1);
            viewRight = getChildAt(2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The LinearLayout pass sets this view's own measured width, which MATCH_PARENT children
        // use, and gives the left child the first measured width that is read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childWidthMeasureSpec;

        int width = MeasureSpec.getSize(widthMeasureSpec);

        ViewGroup.LayoutParams lpR = viewRight.getLayoutParams();

        if (lpR.width == LayoutParams.MATCH_PARENT) {
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        } else {
            childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, lpR.width);
        }

        viewRight.measure(childWidthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams lpC = viewCenter.getLayoutParams();

        if (lpC.width == LayoutParams.MATCH_PARENT) {
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        } else {
            childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, lpC.width);
        }

        viewCenter.measure(childWidthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams lpL = viewLeft.getLayoutParams();

        int widthL = MeasureSpec.getSize(viewLeft.getMeasuredWidth());
        int widthC = MeasureSpec.getSize(viewCenter.getMeasuredWidth());
        int widthR = MeasureSpec.getSize(viewRight.getMeasuredWidth());

        // the left view only gets the space left over by the center and right views
        if (lpL.width == LayoutParams.MATCH_PARENT) {
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        } else if (widthL + widthC < width - widthR) {
            childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, lpL.width);
        } else {
            childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, width - widthR - widthC);
        }

        viewLeft.measure(childWidthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int rtLeft = l;
        final int rtTop = t;
        final int rtRight = r;
        final int rtBottom = b;

        final int width = rtRight - rtLeft;
        final int height = rtBottom - rtTop;

        int childLeft = 0;
        int childTop = 0;

        int childWidth = 0;

        /**
         * 布局右边
         */
        if (viewRight.getVisibility() != GONE) {
            childWidth = viewRight.getMeasuredWidth();

            childLeft = width - childWidth;
            childTop = 0;
            viewRight.layout(childLeft, childTop, width, childTop + height);
        }

        /**
         *布局左边
         */
        if (viewLeft.getVisibility() != GONE) {
            childWidth = viewLeft.getMeasuredWidth();
            childLeft = 0;
            childTop = 0;

            viewLeft.layout(childLeft, childTop, childWidth, childTop + height);
        }

        /**
         * 布局中间
         */
        if (viewCenter.getVisibility() != GONE) {
            childWidth = viewCenter.getMeasuredWidth();
            // Uses the left child's measured width even when that child is GONE, so the center's
            // start does not move when the left one is hidden.
            childLeft = viewLeft.getMeasuredWidth();
            childTop = 0;

            viewCenter.layout(childLeft, childTop, childLeft + childWidth, childTop + height);
        }

    }
}
