/*
 * Header bar inflated from ui_common_header_view with three areas. The left area holds a title
 * with an optional back arrow, a sub-title and an icon; the centre holds a title that can be
 * replaced by custom views; the right holds text, icons or custom views. Every constructor runs
 * init first, because every setter uses the views init looks up, and the constructors that take
 * attributes then apply the left-title visibility from XML. Each setter fills its view and passes
 * it to ViewUtils.visible, while the hidden... methods pass the right title or right icon to
 * ViewUtils.gone.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * 公共标题栏：左侧返回标题/图标，中间标题，右侧文字/图标
 */
public class CommonHeaderView extends FrameLayout {

    /**
     * 左侧标题显示的最大字数，超出以...结尾
     */
    private static final int LEFT_TITLE_MAX_LENGTH = 5;

    /**
     * Looked up once in init. No setter checks these for null, so each id must exist in the
     * inflated layout.
     */
    private TextView mLeftTitle;
    private ImageButton mLeftIcon;
    private TextView mLeftSubTitle;
    private TextView mCenterTitle;
    private ViewGroup mCenterLayout;
    private TextView mRightTitle;
    private ImageButton mRightIcon;
    private ImageButton mRightSubIcon;
    private ViewGroup mRightLayout;

    /**
     * Headers created in code have no attributes to read, so showLeftTitle is skipped and the left
     * title keeps its visibility as inflated.
     */
    public CommonHeaderView(Context context) {
        super(context);
        init(context);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        showLeftTitle(attrs);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        showLeftTitle(attrs);
    }

    /** The left title starts gone (setHeaderLeftTitle shows it) unless the layout shows it from the start. */
    private void showLeftTitle(AttributeSet attrs) {
        // chv_left_title_visible defaults to false when it is absent. The TypedArray is recycled
        // straight after, as the platform requires.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        ViewUtils.setVisible(mLeftTitle, a.getBoolean(R.styleable.CommonHeaderView_chv_left_title_visible, false));
        a.recycle();
    }

    private void init(Context context) {
        // Inflating with attachToRoot true adds the layout's views as children of this
        // FrameLayout, so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.ui_common_header_view, this, true);
        mLeftTitle = (TextView) findViewById(R.id.header_left_title);
        mLeftIcon = (ImageButton) findViewById(R.id.header_left_icon);
        mLeftSubTitle = (TextView) findViewById(R.id.header_left_sub_title);
        mCenterTitle = (TextView) findViewById(R.id.header_center_title);
        mCenterLayout = (ViewGroup) findViewById(R.id.ui_header_center_layout);
        mRightTitle = (TextView) findViewById(R.id.header_right_title);
        mRightIcon = (ImageButton) findViewById(R.id.header_right_icon);
        mRightSubIcon = (ImageButton) findViewById(R.id.header_right_sub_icon);
        mRightLayout = (ViewGroup) findViewById(R.id.ui_header_right_layout);
    }

    public String getHeaderTitle() {
        // Converts the CharSequence to a String; the null check guards getText before toString is
        // called.
        return mCenterTitle.getText() == null ? null : mCenterTitle.getText().toString();
    }

    public void setHeaderTitle(String title) {
        mCenterTitle.setText(title);
        ViewUtils.visible(mCenterTitle);
    }

    /**
     * 左侧标题显示上一页面的标题，无标题时显示“返回”
     */
    public void setHeaderLeftTitle(PageInfo lastPageInfo) {
        // title stays null, and the back string is used, when lastPageInfo is null, when its
        // getStaticTitle() is 0 or when its getTitle() is empty.
        String title = null;
        if (lastPageInfo != null && lastPageInfo.getStaticTitle() != 0
                && !TextUtils.isEmpty(lastPageInfo.getTitle())) {
            title = lastPageInfo.getTitle();
            // Example: the 7-character title "ABCDEFG" becomes "ABCDE...", which is five
            // characters plus the ellipsis. A title of exactly 5 characters is kept as it is.
            if (title.length() > LEFT_TITLE_MAX_LENGTH) {
                title = title.substring(0, LEFT_TITLE_MAX_LENGTH) + "...";
            }
        }
        if (title == null) {
            mLeftTitle.setText(R.string.ui_header_back);
        } else {
            mLeftTitle.setText(title);
        }
        // The PageInfo variant always shows the back arrow, while the String variant lets the
        // caller choose.
        setLeftArrowVisible(true);
        ViewUtils.visible(mLeftTitle);
    }

    /**
     * @param showIcon 是否显示左侧返回箭头
     */
    public void setHeaderLeftTitle(String leftTitle, boolean showIcon) {
        mLeftTitle.setText(leftTitle);
        setLeftArrowVisible(showIcon);
        ViewUtils.visible(mLeftTitle);
    }

    private void setLeftArrowVisible(boolean visible) {
        // Resource id 0 clears the left compound drawable, so false removes the arrow; the arrow
        // is sized from its intrinsic bounds.
        mLeftTitle.setCompoundDrawablesWithIntrinsicBounds(visible ? R.drawable.ui_header_back_arrow : 0, 0, 0, 0);
    }

    public void setHeaderLeftSubTitle(String leftSubTitle) {
        mLeftSubTitle.setText(leftSubTitle);
        // Hidden when the text is null or empty, so clearing the sub-title also removes it from
        // view.
        ViewUtils.setVisible(mLeftSubTitle, !TextUtils.isEmpty(leftSubTitle));
    }

    public void setHeaderLeftIcon(int leftIcon) {
        mLeftIcon.setImageResource(leftIcon);
        ViewUtils.visible(mLeftIcon);
    }

    public void setHeaderRightTitle(String rightTitle) {
        mRightTitle.setText(rightTitle);
        // Clears any icon that setHeaderRightTextAndIcon put beside the text, since both methods
        // share mRightTitle.
        mRightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ViewUtils.visible(mRightTitle);
    }

    public void hiddenHeaderRightTitle() {
        ViewUtils.gone(mRightTitle);
    }

    public void setHeaderRightIcon(int rightIcon) {
        mRightIcon.setImageResource(rightIcon);
        ViewUtils.visible(mRightIcon);
    }

    public void hiddenHeaderRightIcon() {
        ViewUtils.gone(mRightIcon);
    }

    public void setHeaderRightSubIcon(int rightSubIcon) {
        mRightSubIcon.setImageResource(rightSubIcon);
        ViewUtils.visible(mRightSubIcon);
    }

    /**
     * 右侧文字，文字左边显示图标
     */
    public void setHeaderRightTextAndIcon(String text, int resId) {
        mRightTitle.setText(text);
        // The icon goes in the left compound-drawable slot of the same TextView that
        // setHeaderRightTitle uses; a resId of 0 shows the text alone.
        mRightTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        ViewUtils.visible(mRightTitle);
    }

    /**
     * 以自定义视图替换中间标题
     */
    public void addHeaderLayoutView(View view) {
        ViewUtils.gone(mCenterTitle);
        // A view can have only one parent, so it is detached from any previous parent first;
        // addView throws if the child still has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Views are appended, not replaced: calling this twice leaves both views in mCenterLayout.
        mCenterLayout.addView(view);
    }

    /**
     * 在右侧加入自定义视图
     */
    public void addHeaderRightLayoutView(View view) {
        // Detaches the view from any previous parent, as in addHeaderLayoutView. Repeated calls
        // append further views to mRightLayout.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mRightLayout.addView(view);
    }
}
