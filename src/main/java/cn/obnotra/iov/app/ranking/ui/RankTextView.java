/*
 * A compound view that inflates rank_layout into itself, styles its optional title from XML
 * attributes once at construction, and then offers two setters: one swaps the background drawable
 * by the sign of a ranking change, the other shows a number whose text size shrinks as it grows.
 */
package cn.obnotra.iov.app.ranking.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

public class RankTextView extends LinearLayout {

    private static final int VALUE_RANKING_NO_CHANGE = 0;

    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

    private RelativeLayout mRelativeLayout;

    private TextView mContentText;

    public RankTextView(Context context) {
        this(context, null);
    }

    public RankTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in the RankingShowText styleable: index 0 is the title
        // text, 1 its colour and 2 its size.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RankingShowText, defStyleAttr, 0);
        final String title;
        if (a.getText(0) == null) {
            title = "";
        } else {
            title = a.getText(0).toString();
        }
        final int titleTextColor = a.getColor(1, DEFAULT_TEXT_COLOR);

        // getDimensionPixelSize already yields pixels, and the 10dp default is converted the same
        // way, so the size is later applied with COMPLEX_UNIT_PX rather than as dp.
        final float titleTextSize = a.getDimensionPixelSize(2,
                ImageUtils.dip2px(context, 10));
        a.recycle();

        LayoutInflater flater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's XML layout params, which is why
        // wrap_content params are set explicitly before addView.
        View view = flater.inflate(R.layout.rank_layout, null);

        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.ranking_layout);
        TextView mTitleText = (TextView) view.findViewById(R.id.ranking_title);
        mContentText = (TextView) view.findViewById(R.id.ranking_content);

        // With an empty title, the title view keeps whatever the layout defines, and the colour
        // and size attributes are ignored.
        if (MyTextUtils.isNotEmpty(title)) {
            mTitleText.setTextColor(titleTextColor);
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            mTitleText.setText(title);
        }
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(view);
    }

    /**
     * Any positive value counts as a rise and any negative value as a fall, whatever its size; for
     * example 3 picks ranking_rise_bg and -1 picks ranking_fall_bg.
     */
    public void setRankingChange(int changeIndex) {
        // background reflects rise, no change or fall
        if (changeIndex > VALUE_RANKING_NO_CHANGE) {
            mRelativeLayout.setBackgroundResource(R.drawable.ranking_rise_bg);
        } else if (changeIndex == VALUE_RANKING_NO_CHANGE) {
            mRelativeLayout.setBackgroundResource(R.drawable.ranking_no_change_bg);
        } else {
            mRelativeLayout.setBackgroundResource(R.drawable.ranking_fall_bg);
        }
        invalidate();
    }

    public void setContentText(long content) {
        int size = 0;
        // Size is chosen by digit count: 7 or more digits give 10dp, 6 give 12dp, 5 give 15dp, and
        // anything smaller, including negatives, gives 16dp; for example 123456 shows at 12dp.
        if (content > 999999) {
            size = 10;
        } else if (content > 99999) {
            size = 12;
        } else if (content > 9999) {
            size = 15;
        } else {
            size = 16;
        }
        mContentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        mContentText.setText(String.valueOf(content));
        invalidate();
    }
}
