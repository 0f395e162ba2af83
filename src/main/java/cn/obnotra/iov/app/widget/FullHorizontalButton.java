/*
 * A horizontal list-row widget. It inflates a layout holding a left icon, a title with a small
 * tips dot, a hint text, a right arrow and a bottom divider. Constructors that receive an
 * AttributeSet read styleable values by index in initAttrs, store each one in a field, and push it
 * to the child views through the public setters. The one-argument constructor only inflates, so
 * the fields keep Java defaults and the child views show whatever the layout file defines. Setters
 * record the value in a field before touching the view, and skip the view when it was not found in
 * the layout. Sizes held in the fields are pixels; defaults are converted from dp with dip2px.
 */
package cn.obnotra.iov.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

public class FullHorizontalButton extends LinearLayout {

    // 内容区域,整个View的主体
    private LinearLayout mContentArea;

    // 按钮开头（左侧）显示的小图标
    private ImageView mButtonIcon;
    // 按钮标题
    private TextView mTitle;
    // 标题旁边出现的类似于有信息条数变化时显示的红点消息框
    private View mTipsDot;
    // 按钮提示信息（一般在箭头左边）
    private TextView mHint;
    // 按钮结尾(右侧)的箭头
    private ImageView mArrow;

    // 按钮包含的分割线区域
    private LinearLayout mDivideLayout;
    // 按钮包含的分割线
    private View mDivide;

    // 上下文
    private Context mContext;

    /**
     * 参数区
     **/
    // 内容区域高度
    private float mContentHeight;
    // 内容区域内距,默认左侧边距是10dp,右侧边距是10dp
    private float mContentPaddingLeft;
    private float mContentPaddingRight;

    // 按钮开头（左侧）显示的小图标
    private Drawable mButtonIconImgRes;
    // 小图标的宽高度
    private float mButtonIconWidth;
    private float mButtonIconHeight;
    // 小图标的显示状态
    private int mButtonIconVisibility;

    // 按钮标题
    private String mTitleText;
    // 按钮标题字号
    private float mTitleTextSize;
    // 按钮标题字体颜色
    private int mTitleTextColor;

    // 标题文字左右padding
    private float mTitleTextPaddingLeft;
    private float mTitleTextPaddingRight;

    //文字旁边出现的红点的显示状态
    private int mTipsDotVisibility;

    // 按钮提示信息（一般在箭头左边）
    private String mHintText;
    // 提示信息字号
    private float mHintTextSize;
    // 提示信息字体颜色
    private int mHintTextColor;

    // 提示文字左右padding
    private float mHintTextPaddingLeft;
    private float mHintTextPaddingRight;

    // 按钮结尾(右侧)的箭头图片显示状态
    private int mArrowVisibility;
    // 按钮结尾(右侧)的箭头图片宽高度
    private float mArrowWidth;
    private float mArrowHeight;
    /**
     * Arrow margins in pixels; setArrowMargin receives them as ints, so fractional values read
     * from attributes are truncated.
     */
    private float mArrowMarginLeft;
    private float mArrowMarginRight;
    // 按钮结尾(右侧)的箭头图片源
    private Drawable mArrowSrc;

    // 按钮包含的分割线的显示状态
    private int mDivideVisibility;
    // 按钮包含的分割线的高度
    private float mDivideHeight;
    // 按钮包含的分割线的Padding
    private float mDividePaddingLeft;
    private float mDividePaddingRight;
    // 按钮包含的分割线的颜色
    private Drawable mDivideBackground;
    // 分割线是否靠齐标题文字
    private boolean mDivideToLeftOfTitle;

    /**
     * Only inflates: no attribute is read and no setter runs, so the fields stay at 0 or null and
     * the layout's own values are shown.
     */
    public FullHorizontalButton(Context context) {
        super(context);
        init(context);
    }

    /**
     * init must run before initAttrs, because the setters called there write into the child views
     * that init looks up. In the opposite order the null checks would skip every view, and the
     * values would reach only the fields.
     */
    public FullHorizontalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttrs(context, attrs);
    }

    public FullHorizontalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttrs(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FullHorizontalButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        initAttrs(context, attrs);
    }

    /**
     * The background is set on this row itself. The layout is inflated with attachToRoot true, so
     * its views become children of this LinearLayout and the returned view is this row; the
     * lookups below therefore search the whole inflated subtree.
     */
    private void init(Context context) {
        this.mContext = context;
        setBackgroundResource(R.drawable.common_list_item_bg);
        View view = LayoutInflater.from(context).inflate(R.layout.full_horizontal_button_layout, this, true);
        mContentArea = (LinearLayout) view.findViewById(R.id.content_area);
        mButtonIcon = (ImageView) view.findViewById(R.id.button_icon);
        mTitle = (TextView) view.findViewById(R.id.title);
        mTipsDot = view.findViewById(R.id.tips_dot);
        mHint = (TextView) view.findViewById(R.id.hint);
        mArrow = (ImageView) view.findViewById(R.id.arrow);
        mDivideLayout = (LinearLayout) view.findViewById(R.id.divide_area);
        mDivide = view.findViewById(R.id.divide_line);
    }

    private void initAttrs(Context c, AttributeSet attrs) {
        // Each integer passed to the getters below is a position in the
        // R.styleable.FullHorizontalButton array, so the reads depend on the order that styleable
        // declares its attributes in.
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FullHorizontalButton);

        // 内容区域高度,默认45dp
        mContentHeight = a.getDimension(0, dip2px(45));
        // 内容区域内距,默认左侧边距是10dp,右侧边距是10dp
        mContentPaddingLeft = a.getDimension(1, dip2px(10));
        mContentPaddingRight = a.getDimension(2, dip2px(10));
        // 按钮开头（左侧）显示的小图标,可以为空
        mButtonIconImgRes = a.getDrawable(3);
        // The drawable may be null when the attribute is absent, in which case the icon view is
        // given no image.
        setButtonIcon(mButtonIconImgRes);
        // 小图标的宽度,默认29dp,可根据实际项目需求定义
        mButtonIconWidth = a.getDimension(4, dip2px(29));
        // 小图标的高度,默认29dp,可根据实际项目需求定义
        mButtonIconHeight = a.getDimension(5, dip2px(29));
        setButtonIconWidhtAndHeight(mButtonIconWidth, mButtonIconHeight);
        // 小图标的显示状态,默认visible
        mButtonIconVisibility = a.getInt(6, View.VISIBLE);
        setButtonIconVisibility(mButtonIconVisibility);
        // 按钮标题,默认为空
        mTitleText = a.getString(7);
        // 按钮标题字体颜色,默认黑色
        mTitleTextColor = a.getColor(8, 0xFF000000);
        // 按钮标题字号,默认15dp
        mTitleTextSize = a.getDimension(9, dip2px(15));
        //标题文字左右padding
        mTitleTextPaddingLeft = a.getDimension(10, dip2px(10));
        mTitleTextPaddingRight = a.getDimension(11, dip2px(10));
        //红点显示状态
        mTipsDotVisibility = a.getInt(12, View.GONE);
        // 按钮提示信息（一般在箭头左边）,默认为空
        mHintText = a.getString(13);
        // 按钮提示信息的字体颜色,默认灰色
        mHintTextColor = a.getColor(14, 0xFFBFC0C0);
        // 按钮提示信息的字号,默认14dp
        mHintTextSize = a.getDimension(15, dip2px(14));
        // 提示文字左右padding
        mHintTextPaddingLeft = a.getDimension(16, dip2px(10));
        mHintTextPaddingRight = a.getDimension(17, dip2px(10));
        // 按钮结尾(右侧)的箭头图片显示状态
        mArrowVisibility = a.getInt(18, View.VISIBLE);
        // 按钮结尾(右侧)的箭头图片宽度
        mArrowWidth = a.getDimension(19, dip2px(8));
        mArrowHeight = a.getDimension(20, dip2px(13));
        mArrowMarginLeft = a.getDimension(22, dip2px(0));
        mArrowMarginRight = a.getDimension(23, dip2px(0));
        // 按钮结尾(右侧)的箭头图片源
        mArrowSrc = a.getDrawable(21);
        // 按钮包含的分割线的显示状态
        mDivideVisibility = a.getInt(24, View.VISIBLE);
        setDivideVisibility(mDivideVisibility);
        // 按钮包含的分割线的高度
        mDivideHeight = a.getDimension(25, dip2px(1));
        setDivideHeight(mDivideHeight);
        //按钮包含的分割线的Padding
        mDividePaddingLeft = a.getDimension(27, -1);
        if (mDividePaddingLeft == -1) {
            mDivideToLeftOfTitle = a.getBoolean(29, false);
            setDivideToLeftTitle(mDivideToLeftOfTitle);
        }
        mDividePaddingRight = a.getDimension(28, 0);
        setDividePadding(mDividePaddingLeft, mDividePaddingRight);
        // 按钮包含的分割线的颜色
        mDivideBackground = a.getDrawable(26);
        // The divider background is replaced only when the attribute is present, so the layout's
        // own divider colour stays otherwise.
        if (mDivideBackground != null) {
            setDivideBackaground(mDivideBackground);
        }
        // The TypedArray is recycled here, after the last read. The setters that follow use only
        // values already copied into fields.
        a.recycle();

        setContentHeight(mContentHeight);
        setContextPadding((int) mContentPaddingLeft, (int) mContentPaddingRight);
        setTitleText(mTitleText);
        setTitleTextColor(mTitleTextColor);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size from getDimension is used as is.
        // The one-argument overload would treat it as sp.
        setTitleTextSize(0, mTitleTextSize);
        setTitlePadding(mTitleTextPaddingLeft, mTitleTextPaddingRight);
        setTipsDotVisibility(mTipsDotVisibility);
        setHintText(mHintText);
        setHintTextColor(mHintTextColor);
        setHintTextSize(0, mHintTextSize);
        setHintTextPadding((int) mHintTextPaddingLeft, (int) mHintTextPaddingRight);
        setArrowVisibility(mArrowVisibility);
        setArrowWidthAndHeight(mArrowWidth, mArrowHeight);
        // This call must follow setArrowWidthAndHeight. setArrowMargin rebuilds the LayoutParams
        // from the arrow's current width and height, so a size set later through the old params
        // object would be written to params the arrow no longer uses.
        setArrowMargin((int) mArrowMarginLeft, (int) mArrowMarginRight);
        if (mArrowSrc != null) {
            setArrowImg(mArrowSrc);
        }

    }

    /**
     * 设置箭头图片的左右外距
     */
    public void setArrowMargin(int left, int right) {
        this.mArrowMarginLeft = left;
        this.mArrowMarginRight = right;
        if (mArrow != null) {
            // Fresh params are built here with the current width and height of the arrow.
            ViewGroup.LayoutParams lay = mArrow.getLayoutParams();
            // Only width and height carry over from the old params. Any weight or gravity set in
            // the layout file is replaced by LinearLayout.LayoutParams defaults.
            LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    lay.width, lay.height);
            layoutParams.setMargins(left, 0, right, 0);
            mArrow.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置内容区域高度
     */
    public void setContentHeight(float height) {
        this.mContentHeight = height;
        if (mContentArea != null) {
            ViewGroup.LayoutParams lay = mContentArea.getLayoutParams();
            // The existing params object is edited in place and no requestLayout is issued. The
            // new height shows only when a layout pass happens, as it does before this view is
            // first drawn.
            lay.height = (int) mContentHeight;
        }
    }

    /**
     * 设置内容区域padding
     *
     * @param left
     * @param right
     */
    public void setContextPadding(int left, int right) {
        this.mContentPaddingLeft = left;
        this.mContentPaddingRight = right;
        if (mContentArea != null) {
            mContentArea.setPadding(left, 0, right, 0);
        }
    }

    /**
     * 设置按钮左侧图标
     */
    public void setButtonIcon(Drawable imgDrawable) {
        this.mButtonIconImgRes = imgDrawable;
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    /**
     * 设置按钮左侧图标
     */
    public void setButtonIcon(int id) {
        // Resolves the id through the context's resources; an id that does not exist makes
        // getDrawable throw Resources.NotFoundException.
        this.mButtonIconImgRes = mContext.getResources().getDrawable(id);
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    /**
     * 设置按钮左侧图标
     */
    public void setButtonIcon(Bitmap imgSrc) {
        // Wrapping the bitmap with the context's Resources makes the BitmapDrawable use the
        // display density when sizing it.
        this.mButtonIconImgRes = new BitmapDrawable(mContext.getResources(), imgSrc);
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    /**
     * 设置按钮左侧图标的宽度
     *
     * @param width
     */
    public void setButtonIconWidth(float width) {
        this.mButtonIconWidth = width;
        if (mButtonIcon != null) {
            ViewGroup.LayoutParams lay = mButtonIcon.getLayoutParams();
            // The float is truncated toward zero, so 58.7f becomes 58 px; the params are edited in
            // place, as in setContentHeight.
            lay.width = (int) mButtonIconWidth;
        }
    }

    /**
     * 设置按钮左侧图标的高度
     *
     * @param Height
     */
    public void setButtonIconHeight(float Height) {
        this.mButtonIconHeight = Height;
        if (mButtonIcon != null) {
            ViewGroup.LayoutParams lay = mButtonIcon.getLayoutParams();
            lay.height = (int) mButtonIconHeight;
        }
    }

    /**
     * 设置按钮左侧图标的宽高度
     *
     * @param width
     * @param height
     */
    public void setButtonIconWidhtAndHeight(float width, float height) {
        this.mButtonIconWidth = width;
        this.mButtonIconHeight = height;
        if (mButtonIcon != null) {
            ViewGroup.LayoutParams lay = mButtonIcon.getLayoutParams();
            lay.width = (int) mButtonIconWidth;
            lay.height = (int) mButtonIconHeight;
        }
    }

    /**
     * 设置左侧图标的显示状态
     *
     * @param visibility
     */
    public void setButtonIconVisibility(int visibility) {
        this.mButtonIconVisibility = visibility;
        if (mButtonIcon != null) {
            mButtonIcon.setVisibility(visibility);
        }
    }

    /**
     * 设置标题文字内容
     *
     * @param title
     */
    public void setTitleText(String title) {
        this.mTitleText = title;
        if (mTitle != null) {
            mTitle.setText(mTitleText);
        }
    }

    /**
     * 设置标题文字颜色
     *
     * @param color
     */
    public void setTitleTextColor(int color) {
        this.mTitleTextColor = color;
        if (mTitle != null) {
            mTitle.setTextColor(mTitleTextColor);
        }
    }

    /**
     * 设置标题文字字号
     *
     * @param size
     */
    public void setTitleTextSize(float size) {
        // TextView.setTextSize(float) treats the value as sp. For example, 15 becomes 30 px at
        // scale 2. This differs from the pixel-based two-argument overload used during inflation.
        this.mTitleTextSize = size;
        if (mTitle != null) {
            mTitle.setTextSize(mTitleTextSize);
        }
    }

    /**
     * 设置标题文字字号
     *
     * @param size
     */
    public void setTitleTextSize(int unit, float size) {
        this.mTitleTextSize = size;
        if (mTitle != null) {
            mTitle.setTextSize(unit, mTitleTextSize);
        }
    }

    /**
     * 设置标题文字左右padding
     *
     * @param left
     * @param right
     */
    public void setTitlePadding(float left, float right) {
        this.mTitleTextPaddingLeft = left;
        this.mTitleTextPaddingRight = right;
        if (mTitle != null) {
            mTitle.setPadding((int) mTitleTextPaddingLeft, 0, (int) mTitleTextPaddingRight, 0);
        }
    }

    /**
     * 设置标题旁的红点状态
     *
     * @param visibility
     */
    public void setTipsDotVisibility(int visibility) {
        this.mTipsDotVisibility = visibility;
        if (mTipsDot != null) {
            mTipsDot.setVisibility(visibility);
        }
    }

    /**
     * 设置提示文字内容
     *
     * @param hintText
     */
    public void setHintText(String hintText) {
        this.mHintText = hintText;
        if (mHint != null) {
            mHint.setText(mHintText);
        }
    }

    /**
     * 设置提示文字的左右padding
     *
     * @param left
     * @param right
     */
    public void setHintTextPadding(int left, int right) {
        this.mHintTextPaddingLeft = left;
        this.mHintTextPaddingRight = right;
        if (mHint != null) {
            mHint.setPadding((int) mHintTextPaddingLeft, 0, (int) mHintTextPaddingRight, 0);
        }
    }

    /**
     * 设置提示文字的字号
     *
     * @param textSize
     */
    public void setHintTextSize(float textSize) {
        // Like setTitleTextSize(float), this single-argument form interprets the size as sp, not
        // pixels.
        this.mHintTextSize = textSize;
        if (mHint != null) {
            mHint.setTextSize(mHintTextSize);
        }
    }

    /**
     * 设置提示文字的字号
     *
     * @param textSize
     */
    public void setHintTextSize(int unit, float textSize) {
        this.mHintTextSize = textSize;
        if (mHint != null) {
            mHint.setTextSize(unit, mHintTextSize);
        }
    }

    /**
     * 设置提示文字的颜色
     *
     * @param color
     */
    public void setHintTextColor(int color) {
        this.mHintTextColor = color;
        if (mHint != null) {
            mHint.setTextColor(mHintTextColor);
        }
    }

    /**
     * 设置右侧箭头图片
     *
     * @param arrowSrc
     */
    public void setArrowImg(Drawable arrowSrc) {
        this.mArrowSrc = arrowSrc;
        if (mArrow != null) {
            // The arrow drawable is set as the view's background rather than its image. It
            // therefore stretches to the width and height set in setArrowWidthAndHeight.
            setViewBackground(mArrow, mArrowSrc);
        }
    }

    /**
     * 设置右侧箭头图片的高宽
     *
     * @param arrowWidth
     */
    public void setArrowWidthAndHeight(float arrowWidth, float arrowHeight) {
        this.mArrowWidth = arrowWidth;
        this.mArrowHeight = arrowHeight;
        if (mArrow != null) {
            ViewGroup.LayoutParams lay = mArrow.getLayoutParams();
            lay.width = (int) mArrowWidth;
            lay.height = (int) mArrowHeight;
        }
    }

    /**
     * 设置右侧箭头图片的显示状态
     *
     * @param visibility
     */
    public void setArrowVisibility(int visibility) {
        this.mArrowVisibility = visibility;
        if (mArrow != null) {
            mArrow.setVisibility(visibility);
        }
    }

    /**
     * 设置分割线的高度
     *
     * @param divideHeight
     */
    public void setDivideHeight(float divideHeight) {
        this.mDivideHeight = divideHeight;
        if (mDivide != null) {
            // The height is clamped to at least 1 px, and the clamped value is stored back; for
            // example, 0.4f becomes 1. The clamp applies only when the divider view exists.
            if (mDivideHeight < 1) {
                mDivideHeight = 1;
            }
            ViewGroup.LayoutParams lay = mDivide.getLayoutParams();
            lay.height = (int) mDivideHeight;
        }
    }

    /**
     * 设置分割线padding
     *
     * @param left
     * @param right
     */
    public void setDividePadding(float left, float right) {
        this.mDividePaddingLeft = left;
        this.mDividePaddingRight = right;
        // Padding goes on the container, not on the line, so it insets the line from both edges of
        // the row.
        if (mDivideLayout != null)
            mDivideLayout.setPadding((int) mDividePaddingLeft, 0, (int) mDividePaddingRight, 0);
    }

    /**
     * 设置分割线背景色
     *
     * @param divideBackground
     */
    public void setDivideBackaground(Drawable divideBackground) {
        this.mDivideBackground = divideBackground;
        if (mDivide != null)
            setViewBackground(mDivide, mDivideBackground);
    }

    /**
     * 设置底部分隔线是否依据标题文字的左侧位置对齐
     *
     * @param is
     */
    public void setDivideToLeftTitle(boolean is) {
        this.mDivideToLeftOfTitle = is;
        // When the flag is true, the left inset is computed from the current field values, so it
        // does not follow later changes to padding, icon width or visibility unless this is called
        // again. Example: content padding 20, icon width 58, title padding 20, icon visible,
        // giving 20 + 58 + 20 = 98 px.
        if (mDivideToLeftOfTitle) {
            int visibility = View.GONE;
            if (mButtonIcon != null) {
                visibility = mButtonIcon.getVisibility();
            }
            // INVISIBLE still occupies layout space, so the icon width is counted for both VISIBLE
            // and INVISIBLE, and skipped only for GONE.
            if (visibility == View.GONE) {
                mDividePaddingLeft = mContentPaddingLeft + mTitleTextPaddingLeft;
            } else if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
                mDividePaddingLeft = mContentPaddingLeft + mButtonIconWidth + mTitleTextPaddingLeft;
            }
        } else {
            // Passing false resets the left inset to 0, dropping any left padding set earlier.
            mDividePaddingLeft = 0;
        }
        // The right padding is truncated to an int here, and setDividePadding stores that
        // truncated value back into the field.
        setDividePadding(mDividePaddingLeft, (int) mDividePaddingRight);
    }

    /**
     * 设置分割线的显示状态
     *
     * @param visibility
     */
    public void setDivideVisibility(int visibility) {
        this.mDivideVisibility = visibility;
        if (mDivide != null) {
            mDivide.setVisibility(visibility);
        }
    }

    @SuppressWarnings("deprecation")
    private void setViewBackground(View v, Drawable d) {
        if (v == null) {
            return;
        }
        int sdk = android.os.Build.VERSION.SDK_INT;
        // API 16 introduced View.setBackground; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (sdk >= 16) {
            v.setBackground(d);
        } else {
            v.setBackgroundDrawable(d);
        }
    }

    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    private int px2dip(float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding; for example, 90 px at density 2.0 gives
        // (int)(45 + 0.5) = 45.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Builds a drawable that paints a filled anti-aliased circle of the given colour. Centre and
     * radius are width / 2 in integer division, so a width of 9 gives 4. It draws from the canvas
     * origin, not from the drawable's bounds. setAlpha and setColorFilter do nothing, and
     * getOpacity reports PixelFormat.UNKNOWN.
     */
    private Drawable getDotDrawable(final int width, final int color) {
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(color);
                canvas.drawCircle(width / 2, width / 2, width / 2, paint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
    }
}
