/*
 * Builds a row button from a layout holding a left icon, a label and top and bottom divider lines,
 * configured from XML attributes at construction and adjustable later through the setters. init
 * reads the attributes once, applies divider visibility, icon, text and colours, then recycles the
 * attribute array.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class WithImageButton extends RelativeLayout {
    /**
     * Applied as COMPLEX_UNIT_DIP, so the label size does not follow the system font scale as an
     * sp size would.
     */
    private static final float BUTTON_TEXT_SIZE = 16; //DP
    private ImageView mLeftImage;
    private TextView  mTextView;
    private View      mTopLine;
    private View      mBottomLine;

    public WithImageButton(Context context) {
        this(context, null);
    }

    public WithImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_btn_with_img, this);

        mLeftImage = (ImageView) view.findViewById(R.id.btn_left_icon);
        mTextView = (TextView) view.findViewById(R.id.btn_text);
        mTopLine = view.findViewById(R.id.btn_top_line);
        mBottomLine = view.findViewById(R.id.btn_bottom_line);

        // attrs is null when the one-argument constructor is used; every value below then falls
        // back to the default given in its call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.WithImageButton);
        // Attributes are read by index, so 0 to 5 must match the declaration order in the
        // WithImageButton styleable: icon, text, text colour, top divider, bottom divider, line
        // colour; by default the top line shows and the bottom line is hidden.
        String buttonText = typedArray.getString(1);
        int textColor = typedArray.getColor(2,
                getResources().getColor(R.color.btn_text_color_white));
        boolean isShowTopDivider = typedArray.getBoolean(3,
                true);
        boolean isShowBottomDivider = typedArray.getBoolean(4,
                false);
        int lineColor = typedArray.getColor(5,
                getResources().getColor(R.color.divider_line));
        int src = typedArray.getResourceId(0, 0);

        showTopDivider(isShowTopDivider);
        showBottomDivider(isShowBottomDivider);

        // A resource id of 0 means no icon was given, so the icon is removed from the layout
        // instead of set; setLeftIcon can show it later.
        if (src == 0) {
            mLeftImage.setVisibility(GONE);
        } else {
            mLeftImage.setImageResource(src);
        }

        mTextView.setText(buttonText);
        mTextView.setTextColor(textColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);

        // Both lines take the same colour, whether or not they are shown.
        mTopLine.setBackgroundColor(lineColor);
        mBottomLine.setBackgroundColor(lineColor);
        // Called only after every value is read; the array must not be used afterwards.
        typedArray.recycle();
    }

    /**
     * Sets the image first and then makes the icon visible, undoing the GONE that init applies
     * when no icon attribute is given.
     */
    public void setLeftIcon(@DrawableRes int imageSrcId) {
        mLeftImage.setImageResource(imageSrcId);
        if (!ViewUtils.isVisible(mLeftImage)) {
            ViewUtils.visible(mLeftImage);
        }
    }

    public void setButtonText(String text) {
        mTextView.setText(text);
    }

    public void setButtonTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void showTopDivider(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mTopLine);
        } else {
            ViewUtils.gone(mTopLine);
        }
    }

    public void showBottomDivider(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mBottomLine);
        } else {
            ViewUtils.gone(mBottomLine);
        }
    }
}
