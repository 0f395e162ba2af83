/*
 * Grid that sizes itself to show a topic's photos at a fixed layout, with a column count and cell
 * size picked from the photo count and the topic type. setColumns stores the count, type and
 * column width in dp and applies the columns to the grid. onMeasure then derives an exact width
 * and height from those same values, so setColumns must run first. Sizes are kept in dp and only
 * turned into pixels through getPixel.
 */
package cn.obnotra.iov.app.discovery.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import cn.obnotra.iov.app.util.ImageUtils;

public class TopicPhotoGridView extends GridView {

    /**
     * Gap between cells in dp, added once between each pair of columns or rows.
     */
    private static final int SPACING = 5;

    private Context mContext;
    private TopicPhotoType mPhotoType;
    private int mPhotoCount;
    private int mColumnWidth;

    public static enum TopicPhotoType {
        TOPIC, QUOTE_TOPIC
    }

    public TopicPhotoGridView(Context context) {
        this(context, null);
    }

    public TopicPhotoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicPhotoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setColumns(int photoCount, TopicPhotoType type) {
        // Returns early only for a zero count with a non-null type. Zero with a null type falls to
        // the default case.
        if (0 == photoCount && null != type) {
            return;
        }

        mPhotoCount = photoCount;
        mPhotoType = type;
        int columnCount = 1;

        switch (photoCount) {
            case 1:
                columnCount = 1;
                mColumnWidth = type == TopicPhotoType.TOPIC ? 199 : 135;
                break;
            case 2:
                columnCount = 2;
                mColumnWidth = type == TopicPhotoType.TOPIC ? 97 : 60;
                break;
            case 4:
                // Four photos make 2 columns of 97dp for TOPIC, a 2x2 block, and 3 columns of 60dp
                // for QUOTE_TOPIC.
                columnCount = type == TopicPhotoType.TOPIC ? 2 : 3;
                mColumnWidth = type == TopicPhotoType.TOPIC ? 97 : 60;
                break;
            default:
                columnCount = 3;
                mColumnWidth = type == TopicPhotoType.TOPIC ? 97 : 60;
                break;
        }

        setColumnWidth(getPixel(mColumnWidth));
        setNumColumns(columnCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A provisional size, replaced when super.onMeasure runs below with exact specs.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int width;

        switch (mPhotoCount) {
            case 1:
                width = mColumnWidth;
                break;
            case 2:
                width = mColumnWidth * 2 + SPACING;
                break;
            case 4:
                // Example: four photos as TOPIC give 97*2+5 = 199dp, and as QUOTE_TOPIC give
                // 60*3+5*2 = 190dp.
                width = (null != mPhotoType && TopicPhotoType.TOPIC == mPhotoType ? mColumnWidth * 2 + SPACING : mColumnWidth * 3 + SPACING * 2);
                break;
            default:
                width = mColumnWidth * 3 + SPACING * 2;
                break;
        }

        int height;

        // The row count is the photo count over three, rounded up. Six photos at 60dp give
        // 60*2+1*5 = 125dp, and four give two rows, 2*w+5.
        if (mPhotoCount % 3 == 0) {
            height = mColumnWidth * (mPhotoCount / 3) + ((mPhotoCount / 3) - 1) * SPACING;
        } else {
            height = mColumnWidth * ((mPhotoCount / 3) + 1) + (mPhotoCount / 3) * SPACING;
        }

        // Both specs are EXACTLY, so the grid takes the computed size whatever its parent offers.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getPixel(width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getPixel(height), MeasureSpec.EXACTLY));
    }

    /**
     * Converts a dp value to pixels with this view's context.
     */
    private int getPixel(int dip) {
        return ImageUtils.dip2px(mContext, dip);
    }
}
