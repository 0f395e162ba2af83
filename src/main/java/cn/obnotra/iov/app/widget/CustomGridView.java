/*
 * A GridView whose column count and overall size are set by the item count passed to setColumns.
 * setColumns stores that count and sets the column count and column width. onMeasure then forces
 * an exact width and height for counts 1 to 9, so the grid's box does not follow its content.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import cn.obnotra.iov.app.util.ImageUtils;

public class CustomGridView extends GridView {

    private Context mContext;
    private int mGridSize = 0;

    public CustomGridView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Zero is ignored and keeps the earlier layout. A count of 1 gives one 150dp column, 2 or 4
     * give two 80dp columns, and any other count gives three 80dp columns, so 5 items get three
     * columns.
     */
    public void setColumns(int size) {

        if (size == 0) {
            return;
        }

        int columnWidth = 0, numColumns = 0;
        mGridSize = size;
        if (size == 1) {
            numColumns = 1;
            columnWidth = getPixel(150);
        } else if (size == 2 || size == 4) {
            numColumns = 2;
            columnWidth = getPixel(80);
        } else {
            numColumns = 3;
            columnWidth = getPixel(80);
        }
        setNumColumns(numColumns);
        setColumnWidth(columnWidth);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 returns the spec size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED. These values are kept when mGridSize is outside 1 to 9.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(
                0, heightMeasureSpec));

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Box sizes follow the column layout. For example, 6 items give 250dp by 165dp, enough for
        // two rows of three.
        switch (mGridSize) {
            case 1:
                width = getPixel(150);
                height = getPixel(150);
                break;
            case 2:
                width = getPixel(165);
                height = getPixel(80);
                break;
            case 3:
                width = getPixel(250);
                height = getPixel(80);
                break;
            case 4:
                width = getPixel(165);
                height = getPixel(165);
                break;
            case 5:
            case 6:
                width = getPixel(250);
                height = getPixel(165);
                break;
            case 7:
            case 8:
            case 9:
                width = getPixel(250);
                height = getPixel(250);
                break;
        }

        // EXACTLY specs make GridView lay out inside the fixed box whatever the parent offered.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }

    /**
     * Converts dp to pixels through ImageUtils.dip2px with the stored context.
     */
    private int getPixel(int dp) {
        return ImageUtils.dip2px(mContext, dp);
    }
}
