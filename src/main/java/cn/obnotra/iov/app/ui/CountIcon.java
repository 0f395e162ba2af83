package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

/**
 * 角标icon
 */
public class CountIcon extends TextView {

    private static final int DOT_SIZE_18 = 0;
    private static final int DOT_SIZE_14 = 1;

    private int mIconType = DOT_SIZE_18;

    public CountIcon(Context context) {
        this(context, null);
    }

    public CountIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountIcon,
                defStyleAttr, 0);
        // 0 means DOT_SIZE_18 and 1 means DOT_SIZE_14; any other value sets no minimum size.
        mIconType = typedArray.getInt(R.styleable.CountIcon_ci_icon_type, 0);
        typedArray.recycle();

        if (mIconType == DOT_SIZE_18) {
            setMinHeight((int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 18));
            setMinWidth((int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 18));
        } else if(mIconType == DOT_SIZE_14) {
            setMinHeight((int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 14));
            setMinWidth((int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 14));
        }
        setMaxLines(1);
    }

    /**
     * The text is treated as a count. Under 10 uses the round dot, 10 to 99 a pill with 6dp side
     * padding, and 100 and up shows "99+" with 3dp padding. Only positive counts are visible;
     * non-numeric or empty text hides the badge but is still set.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            int number = Integer.parseInt(text.toString());
            if(number < 10) {
                setBackgroundResource(R.drawable.circle_red_dot);
            } else if(number < 100) {
                setBackgroundResource(mIconType == DOT_SIZE_18 ? R.drawable.rectangle_red_dot_18 : R.drawable.rectangle_red_dot_14);
                setPadding((int)getRawSize(TypedValue.COMPLEX_UNIT_DIP, 6), 0, (int)getRawSize(TypedValue.COMPLEX_UNIT_DIP, 6), 0);
            } else {
                setBackgroundResource(mIconType == DOT_SIZE_18 ? R.drawable.rectangle_red_dot_18 : R.drawable.rectangle_red_dot_14);
                setPadding((int)getRawSize(TypedValue.COMPLEX_UNIT_DIP, 3), 0, (int)getRawSize(TypedValue.COMPLEX_UNIT_DIP, 3), 0);
                text = "99+";
            }
            setVisibility(number>0?VISIBLE:GONE);
        } catch (NumberFormatException e) {
            setVisibility(GONE);
        }
        super.setText(text, type);
    }

    public float getRawSize(int unit, float size) {
        Resources res = this.getResources();
        return TypedValue.applyDimension(unit, size, res.getDisplayMetrics());
    }
}
