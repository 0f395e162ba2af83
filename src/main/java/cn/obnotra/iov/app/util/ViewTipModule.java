/*
 * Lays a tip view, inflated from a layout, over the given main layout and switches between it and
 * the caller's data layout. Every tip state first goes through showTip, which hides the data
 * layout, sets each tip element to gone and clears custom content; the state then shows only the
 * parts it fills. showSuccessState does the reverse. The mIsFailState flag is set only by
 * showFailState and cleared by every other state. It decides what a click on the whole tip view
 * does: retry through Callback.getData, showing loading first if asked, or notify
 * EmptyViewClickCallback. All methods change views, so they belong on the main thread.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

/**
 * 页面加载状态提示模块：在主布局上叠加加载中、加载失败（点击重试）、无数据等提示，
 * 加载成功时显示数据布局
 */
public class ViewTipModule {

    /**
     * 重新加载数据
     */
    public interface Callback {
        /**
         * Called for a retry, from a click in the failure state or from the reload button; the
         * module has already switched to loading when isClickShowProcess is true.
         */
        void getData();
    }

    /**
     * 无数据提示中按钮的点击
     */
    public interface BtnClickCallback {
        void btnClick();
    }

    /**
     * 无数据提示中两个按钮的点击
     */
    public interface BtnClickCommonCallback {
        void commonBtnClick1();

        void commonBtnClick2();
    }

    /**
     * 点击空白提示区域
     */
    public interface EmptyViewClickCallback {
        void setEmptyViewClick();
    }

    /**
     * 服务器返回失败
     */
    private static final String STATE_SERVER_FAIL = "1001";

    /**
     * 点击失败提示重试时，是否先显示加载中
     */
    public boolean isClickShowProcess = true;

    private final Context mContext;
    private final View mDataLayout;
    private final View mTipView;
    private final View mLoadingView;
    private final View mContentLayout;
    private final ImageView mTipImage;
    private final TextView mTitleText;
    private final TextView mTipText;
    private final TextView mTipText2;
    private final Button mButton1;
    private final Button mButton2;
    private final FrameLayout mCustomLayout;
    /**
     * Set only by the five-argument constructor, after it delegates; with the six-argument
     * constructor it stays null, so retry clicks do nothing.
     */
    private Callback mCallback;
    /**
     * Null unless emptyClickable was true, so a click on an empty tip is ignored by default.
     */
    private EmptyViewClickCallback mEmptyViewClickCallback;
    /**
     * 当前是否为失败状态：只有失败状态点击才重新加载
     */
    private boolean mIsFailState;

    /**
     * Shows loading at once and leaves empty-tip clicks disabled.
     */
    public ViewTipModule(Context context, ViewGroup mainLayout, View dataLayout, Callback callback) {
        this(context, mainLayout, dataLayout, true, callback);
    }

    /**
     * @param showLoading 是否立即显示加载中
     */
    public ViewTipModule(Context context, ViewGroup mainLayout, View dataLayout, boolean showLoading, Callback callback) {
        // The six-argument constructor has no retry callback parameter, so the callback is stored
        // afterwards. The initial loading state shown during delegation does not need it.
        this(context, mainLayout, dataLayout, showLoading, false, null);
        mCallback = callback;
    }

    /**
     * @param emptyClickable 无数据提示是否响应点击（回调emptyViewClickCallback）
     */
    public ViewTipModule(Context context, ViewGroup mainLayout, View dataLayout, boolean showLoading,
                         boolean emptyClickable, EmptyViewClickCallback emptyViewClickCallback) {
        mContext = context;
        mDataLayout = dataLayout;
        mEmptyViewClickCallback = emptyClickable ? emptyViewClickCallback : null;
        // Inflated without attaching, and added just below only when mainLayout is non-null; with
        // a null mainLayout the tip view stays detached.
        mTipView = LayoutInflater.from(context).inflate(R.layout.ui_view_tip_module, mainLayout, false);
        mLoadingView = mTipView.findViewById(R.id.ui_tip_loading);
        mContentLayout = mTipView.findViewById(R.id.ui_tip_content);
        mTipImage = (ImageView) mTipView.findViewById(R.id.ui_tip_img);
        mTitleText = (TextView) mTipView.findViewById(R.id.ui_tip_title);
        mTipText = (TextView) mTipView.findViewById(R.id.ui_tip_text);
        mTipText2 = (TextView) mTipView.findViewById(R.id.ui_tip_text2);
        mButton1 = (Button) mTipView.findViewById(R.id.ui_tip_btn1);
        mButton2 = (Button) mTipView.findViewById(R.id.ui_tip_btn2);
        mCustomLayout = (FrameLayout) mTipView.findViewById(R.id.ui_tip_custom);
        // One listener serves every state and branches on mIsFailState, so buttons are not needed
        // for a plain retry or empty click.
        mTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFailState) {
                    if (mCallback != null) {
                        if (isClickShowProcess) {
                            // showLodingState goes through showTip, which clears mIsFailState, so
                            // a second click while loading no longer calls getData. With
                            // isClickShowProcess false the flag stays set, and each click calls
                            // getData again.
                            showLodingState();
                        }
                        mCallback.getData();
                    }
                } else if (mEmptyViewClickCallback != null) {
                    mEmptyViewClickCallback.setEmptyViewClick();
                }
            }
        });
        if (mainLayout != null) {
            mainLayout.addView(mTipView);
        }
        if (showLoading) {
            showLodingState();
        } else {
            ViewUtils.gone(mTipView);
        }
    }

    /**
     * 显示提示层，隐藏数据布局，各提示元素先复位
     */
    private void showTip(boolean loading) {
        // Clearing here means every state but failure turns off click-to-retry; showFailState sets
        // the flag again after calling this.
        mIsFailState = false;
        ViewUtils.gone(mDataLayout);
        ViewUtils.visible(mTipView);
        ViewUtils.setVisible(mLoadingView, loading);
        ViewUtils.setVisible(mContentLayout, !loading);
        // Resetting everything keeps leftovers from the previous state out of view. For example, a
        // button shown by showSuccessNoDataStatusWithMain stays hidden after a later
        // showNoDataState.
        ViewUtils.gone(mTipImage, mTitleText, mTipText, mTipText2, mButton1, mButton2, mCustomLayout);
        // Drops views inflated by showEmptyCustomLayout, so repeated calls do not stack layouts.
        mCustomLayout.removeAllViews();
    }

    /**
     * Null or empty text, as MyTextUtils.isNotEmpty judges it, hides the line instead of leaving a
     * blank gap.
     */
    private static void setText(TextView textView, CharSequence text) {
        if (MyTextUtils.isNotEmpty(text)) {
            textView.setText(text);
            ViewUtils.visible(textView);
        } else {
            ViewUtils.gone(textView);
        }
    }

    /**
     * A resource id of 0 leaves the image gone, as showTip left it.
     */
    private void setImage(int resId) {
        if (resId != 0) {
            mTipImage.setImageResource(resId);
            ViewUtils.visible(mTipImage);
        }
    }

    public void showLodingState() {
        showTip(true);
    }

    /**
     * Skips showTip, so the tip contents stay as they were but hidden; the next tip state resets
     * them.
     */
    public void showSuccessState() {
        mIsFailState = false;
        ViewUtils.gone(mTipView);
        ViewUtils.visible(mDataLayout);
    }

    /**
     * 网络异常，点击重试
     */
    public void showFailState() {
        showFailState(null);
    }

    /**
     * @param state "1001"：服务器返回失败；其它：网络异常
     */
    public void showFailState(String state) {
        showTip(false);
        // Set after showTip, because showTip clears it.
        mIsFailState = true;
        // Calling equals on the constant is null-tolerant: showFailState() passes null and gets
        // the network-error image and text.
        if (STATE_SERVER_FAIL.equals(state)) {
            setImage(R.drawable.tip_no_data_cry);
            setText(mTipText, mContext.getString(R.string.ui_tip_load_fail));
        } else {
            setImage(R.drawable.ui_tip_net_error);
            setText(mTipText, mContext.getString(R.string.ui_tip_net_error));
        }
    }

    public void showNoDataState() {
        // Default text only, no image.
        showNoDataState(mContext.getString(R.string.ui_tip_no_data));
    }

    public void showNoDataState(String text) {
        showTip(false);
        setText(mTipText, text);
    }

    public void showNoDataStateWithImgAndText(int imgResId, String text) {
        showTip(false);
        setImage(imgResId);
        setText(mTipText, text);
    }

    public void showNoDataStateWithImgAndTwoText(int imgResId, String text, String text2) {
        // Builds the image and first line, then adds the second; an empty text2 leaves that line
        // gone.
        showNoDataStateWithImgAndText(imgResId, text);
        setText(mTipText2, text2);
    }

    public void showEmptyStatus(int imgResId, String text) {
        // Same output as showNoDataStateWithImgAndText.
        showNoDataStateWithImgAndText(imgResId, text);
    }

    public void showDefaultEmptyStatus() {
        showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, mContext.getString(R.string.ui_tip_no_data));
    }

    /**
     * 只显示默认图片
     */
    public void showDefaultImage() {
        showTip(false);
        setImage(R.drawable.tip_no_data_cry);
    }

    public void showEmptyCustomLayout(int layoutResId) {
        showTip(false);
        // Attaching to mCustomLayout places the inflated views inside it; the next showTip removes
        // them again.
        LayoutInflater.from(mContext).inflate(layoutResId, mCustomLayout, true);
        ViewUtils.visible(mCustomLayout);
    }

    /**
     * 切换为提示层（清空提示内容），随后由其它方法填充
     */
    public void changeToEmpty() {
        // Leaves every element gone and the failure flag cleared, ready for the caller to fill.
        showTip(false);
    }

    /**
     * 加载失败：图片、文字及重新加载按钮
     */
    public void loadFailedWithButton(int imgResId, int textResId) {
        // mIsFailState stays false here, so only the button retries; a click elsewhere on the tip
        // goes to the empty-click callback.
        showTip(false);
        setImage(imgResId);
        setText(mTipText, mContext.getString(textResId));
        mButton1.setText(R.string.ui_tip_reload);
        // The listener is replaced on each call. It retries like the failure-state click, but does
        // not depend on mIsFailState.
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    if (isClickShowProcess) {
                        showLodingState();
                    }
                    mCallback.getData();
                }
            }
        });
        ViewUtils.visible(mButton1);
    }

    /**
     * 加载成功但无数据：标题、说明、图片及一个按钮
     */
    public void showSuccessNoDataStatusWithMain(String title, String text, String btnText, int imgResId,
                                                final BtnClickCallback callback) {
        showTip(false);
        setImage(imgResId);
        setText(mTitleText, title);
        setText(mTipText, text);
        // Without button text the button stays gone and the callback is never attached.
        if (MyTextUtils.isNotEmpty(btnText)) {
            mButton1.setText(btnText);
            mButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.btnClick();
                    }
                }
            });
            ViewUtils.visible(mButton1);
        }
    }

    /**
     * 加载成功但无数据：图片、标题、三行文字及两个按钮
     */
    public void showSuccessStatusWithTwoCommonButton(int imgResId, String title, String text, String text2,
                                                     String text3, String btnText1, String btnText2,
                                                     final BtnClickCommonCallback callback) {
        showTip(false);
        setImage(imgResId);
        setText(mTitleText, title);
        setText(mTipText, text);
        // text2 and text3 share the second line, joined by a newline only when both are present:
        // "A" and "B" give "A\nB", "" and "B" give "B", and two empty texts hide the line.
        StringBuilder more = new StringBuilder();
        if (MyTextUtils.isNotEmpty(text2)) {
            more.append(text2);
        }
        if (MyTextUtils.isNotEmpty(text3)) {
            if (more.length() > 0) {
                more.append('\n');
            }
            more.append(text3);
        }
        setText(mTipText2, more);
        if (MyTextUtils.isNotEmpty(btnText1)) {
            mButton1.setText(btnText1);
            mButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.commonBtnClick1();
                    }
                }
            });
            ViewUtils.visible(mButton1);
        }
        if (MyTextUtils.isNotEmpty(btnText2)) {
            mButton2.setText(btnText2);
            mButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.commonBtnClick2();
                    }
                }
            });
            ViewUtils.visible(mButton2);
        }
    }
}
