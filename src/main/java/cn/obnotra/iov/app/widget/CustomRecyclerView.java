/*
 * A RecyclerView whose height comes from its own width and the item count given to
 * setRecyclerViewHeight. The height fits one row of square items, or two rows when the count is
 * above four.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.obnotra.iov.app.util.ImageUtils;

public final class CustomRecyclerView extends RecyclerView{

    private Context mContext;
    private int mItemSize;

    public CustomRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Only stores the count, which onMeasure reads. Counts above eight still give two rows, and
     * the default of 0 gives one.
     */
    public void setRecyclerViewHeight(int itemCount){
        mItemSize = itemCount;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(
                0, heightMeasureSpec));

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Four items per row; more than four items take two rows
        int itemWidth = (width - ImageUtils.dip2px(mContext, 10)) / 4;
        // At density 3, a width of 1000 px loses 30 px, so items are 970 / 4 = 242 px square and
        // six items give a height of 484.
        int itemHeight = itemWidth;
        if(mItemSize > 4){
            height = itemHeight * 2;
        }else {
            height = itemHeight;
        }
        // Width keeps the spec size, and the height from the incoming spec is replaced.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }


}
