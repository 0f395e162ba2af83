/*
 * Runs the chat screen's input bar. It switches between text, voice, emoji and "more" panel modes,
 * sends text and voice messages, and turns panel buttons into car instruction messages, screen
 * navigation, location-sharing teams and image messages. Each mode switch first hides every
 * toggled view with hiddenAllView and then shows one set. The send button or the voice switch is
 * chosen by whether the input holds text. setGroupId should come before setGroupType, which uses
 * the group id and the injected panels, and most send paths read both values. A Handler posts
 * delayed messages that show, and later dismiss, a popup offering the newest screenshot for quick
 * sending.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.chat.ui.ChatExpression;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.team.util.TeamStatusCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.ChatVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.ScreenshotUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话窗口输入区域
 */
public class FriendChatInputFragment extends Fragment {
    /**
     * The text watcher calls onStartChooseCar when the whole input becomes "@" in a group-type "6"
     * chat. Only addCallback sets it, so it must be supplied before that can happen.
     */
    public interface MyCallback {
        void onStartChooseCar();
    }

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to choose how to
     * handle each result.
     */
    private static final int REQUEST_CODE_PHOTOALBUM = 10;// 相册
    private static final int REQUEST_CODE_CAMERA = 11;// 摄像头
    private static final int REQUEST_CODE_PREVIEW_PHOTO = 12;// 预览

    /**
     * Message codes for mHandler: the first dismisses the screenshot popup, the second shows it.
     */
    private static final int HANDLE_MESSAGE_SCREENSHOT = 1;
    private static final int HANDLE_MESSAGE_SHOW_POPUP = 2;

    private MyCallback mCallback;

    public void addCallback(MyCallback myCallback) {
        mCallback = myCallback;
    }

    //Button
    @InjectView(R.id.chat_more_type_btn)
    Button mMoreTypeBtn;

    @InjectView(R.id.keyboard_1)
    Button mKeyboardPlus;

    @InjectView(R.id.message_send_tv)
    EditText mInputEdit;

    @InjectView(R.id.friend_chat_voice_input_btn)
    VoiceButtonView mVoiceInputBtn;

    @InjectView(R.id.friend_chat_smile_switch_btn)
    Button mExpressBtn;

    @InjectView(R.id.keyboard_2)
    Button mKeyboardSmile;

    @InjectView(R.id.friend_chat_voice_switch_btn)
    Button mVoiceBtn;

    @InjectView(R.id.friend_chat_send_btn)
    Button mSendBtn;

    @InjectView(R.id.keyboard_3)
    Button mKeyboardVoice;

    //RelativeLayout
    @InjectView(R.id.friend_chat_more_panel)
    RelativeLayout mMoreTypeLayout;

    //LinearLayout
    @InjectView(R.id.friend_chat_more_panel_me)
    LinearLayout mMoreTypeLayoutMe;

    @InjectView(R.id.more_type_dial_ll)
    LinearLayout mDailLayout;

    @InjectView(R.id.friend_chat_more_panel_car)
    LinearLayout mMoreTypeLayoutCar;

    @InjectView(R.id.friend_chat_more_panel_people)
    LinearLayout mFriendChatMorePanelPeople;

    @InjectView(R.id.more_type_car_break_rule_ll)
    LinearLayout mCarBreakRuleLayout;
    @InjectView(R.id.more_type_car_drive_report_ll)
    LinearLayout mCarDriveReportLayout;

    @InjectView(R.id.more_type_pk_layout)
    RelativeLayout mPkLayout;

    @InjectView(R.id.more_type_car_choose_bar_ll)
    RadioGroup mRadioGroup;

    @InjectView(R.id.expression_layout)
    RelativeLayout mExpressionLayout;

    @InjectView(R.id.my_viewpager)
    ViewPager mViewPager;

    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;

    @InjectView(R.id.exp_choose_layout)
    LinearLayout mExpChooseLinearLayout;

    @InjectView(R.id.more_exp_rg)
    LinearLayout mExpLinearLayout;

    /**
     * These two lists run in parallel with the RadioGroup's children. Index 0 is the "me" item and
     * index i+1 is car i. clearCarChooseBar walks both to uncheck and unpress every item.
     */
    private List<RadioButton> mCarBarRadioButtons = new ArrayList<>();
    private List<View> mCarBarViews = new ArrayList<>();

    private List<CarInfo> mCarInfoList = new ArrayList<>();
    /**
     * Set only when a car item is clicked. Choosing "me" does not reset it, so car actions keep
     * using the last car picked.
     */
    private String mSelectedCarId = "";//选中的车的id
    private ChatVoiceRecordController mChatVoiceRecordController;

    private AppHelper mAppHelper;

    private ChatExpression mExpression;

    private LayoutInflater mInflater;

    private Drawable mMineIcon;

    private View mContentView;
    private ImageView mScreenshotIv;
    private PopupWindow mPopupWindow;
    /**
     * Path of the screenshot last offered. quickSendFigure compares against it so the same
     * screenshot is not offered twice.
     */
    private String mScreenshotPath;

    private BlockDialog mBlockDialog;
    private UserInfo mUserInfo;
    private Activity mActivity;
    /**
     * mInputHeight is the input bar height converted from 49dp. mKeyboardHeight is refreshed by
     * the layout listener. Their sum is the popup's distance from the bottom while the more panel
     * is closed.
     */
    private int mInputHeight;
    private int mKeyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    private PkChoseDialog chooseDialog;

    private String mGroupId;
    private String mGroupType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The PK dialog and the keyboard-height listener are created here, before any view exists.
        // The listener is attached to the activity's decor view and is removed again in
        // onDestroyView.
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mInflater = LayoutInflater.from(mActivity);

        mAppHelper = AppHelper.getInstance();

        chooseDialog = new PkChoseDialog(mActivity);
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = ViewUtils.getDecorViewHeight(mActivity);
                // The keyboard height is the decor height minus the visible frame height. For
                // example, with a decor height of 1920 and a visible frame from top 72 to bottom
                // 1200, the result is 1920 - 1128 = 792.
                mKeyboardHeight = screenHeight - (r.bottom - r.top);
                Log.v("Keyboard", "onGlobalLayout() " + "screenHeight(" + screenHeight + "), mKeyboardHeight("
                        + mKeyboardHeight + "), mInputHeight(" + mInputHeight + ")");
            }
        };
        mActivity.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(mLayoutChangeListener);
        mInputHeight = ViewUtils.dip2px(mActivity, 49);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Injection has to happen before any field is used. hiddenAllView then resets everything,
        // and the default text-mode set is shown: more button, input, emoji switch and voice
        // switch.
        final View v = inflater.inflate(R.layout.fragment_friend_chat_input, container, false);
        ButterKnife.inject(this, v);

        hiddenAllView();
        ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);

        Resources resources = getResources();
        // Icon for the "me" item of the car bar, loaded once per view and reused on every rebuild
        // in onResume.
        mMineIcon = resources.getDrawable(R.drawable.chat_mine_selector);

        mInputEdit.addTextChangedListener(mTextWatcher);
        mInputEdit.requestFocus();

        // Shared busy dialog handed to the team utilities by the location-sharing flow.
        mBlockDialog = new BlockDialog(mActivity);

        // Must come after inject, because the controller is built around the injected voice
        // button.
        initChatVoiceRecordController();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).addInterruptView(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the car bar on every resume, so changes to the user's car list appear. Each
        // rebuild leaves "me" checked and the person panel shown.
        initCarChooseBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops recording through the controller, then returns the bar to text mode with the
        // keyboard hidden.
        mChatVoiceRecordController.stopRecordVoice(false);
        hidePanle();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Acts only while the input is visible, so text changes made while in voice mode are
        // ignored. There are three outcomes. An exact "@" in a group-type "6" chat notifies the
        // callback and clears the text. Other non-empty text swaps the voice switch for the send
        // button. Empty text swaps it back. An open emoji panel stays open in every branch.
        @Override
        public void afterTextChanged(Editable s) {
            //隐藏view
            if (mInputEdit.getVisibility() == View.VISIBLE) {
                String content = mInputEdit.getText().toString();

                if (content.equals("@") && "6".equals(mGroupType)) {
                    mCallback.onStartChooseCar();
                    // Clearing the text fires this watcher again with empty content, which redoes
                    // the empty-text layout before this call continues.
                    mInputEdit.setText("");

                    // Read before hiddenAllView, because that call hides the expression layout and
                    // the choice would be lost.
                    boolean isShowExpressionLayout = mExpressionLayout.getVisibility() == View.VISIBLE;
                    hiddenAllView();

                    if (isShowExpressionLayout) {
                        ViewUtils.visible(mExpressionLayout, mMoreTypeBtn, mInputEdit, mKeyboardSmile,
                                mVoiceBtn);
                    } else {
                        ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
                    }
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        boolean isShowExpressionLayout = mExpressionLayout.getVisibility() == View.VISIBLE;
                        hiddenAllView();

                        if (isShowExpressionLayout) {
                            ViewUtils.visible(mExpressionLayout, mMoreTypeBtn, mInputEdit, mKeyboardSmile,
                                    mSendBtn);
                        } else {
                            ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mSendBtn);
                        }
                    } else {
                        boolean isShowExpressionLayout = mExpressionLayout.getVisibility() == View.VISIBLE;
                        hiddenAllView();

                        if (isShowExpressionLayout) {
                            ViewUtils.visible(mExpressionLayout, mMoreTypeBtn, mInputEdit, mKeyboardSmile,
                                    mVoiceBtn);
                        } else {
                            ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
                        }
                    }
                }

                mInputEdit.requestFocus();
                mInputEdit.setCursorVisible(true);
            }
        }
    };

    /**
     * Created with the looper of the thread that builds the fragment. Both message codes are
     * removed by cancelTask.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_MESSAGE_SCREENSHOT) {
                dismissPopupWindow();
            } else if (msg.what == HANDLE_MESSAGE_SHOW_POPUP) {
                Log.v("Keyboard", "handleMessage() "
                        + "+(" + ViewUtils.isVisible(mMoreTypeBtn) + "), "
                        + "键盘(" + ViewUtils.isVisible(mKeyboardPlus) + "), "
                        + "键盘(" + (mKeyboardHeight + mInputHeight) + "), "
                        + "面板(" + ViewUtils.dip2px(mActivity, 268) + ")");

                // The popup is placed according to the current mode. With the "+" button visible
                // (more panel closed), it sits at keyboard height plus input height from the
                // bottom, for example 792 + 147 = 939 px. With keyboard_1 visible (more panel
                // open), it sits at a fixed 268dp. With neither visible, nothing is shown.
                if (ViewUtils.isVisible(mMoreTypeBtn)) {
                    mPopupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.LEFT,
                            ViewUtils.dip2px(mActivity, 10), mKeyboardHeight + mInputHeight);
                } else if (ViewUtils.isVisible(mKeyboardPlus)) {
                    mPopupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.LEFT,
                            ViewUtils.dip2px(mActivity, 10), ViewUtils.dip2px(mActivity, 268));
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        // removeOnGlobalLayoutListener exists only from API 16. Older releases need the older
        // method name to detach the same listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mActivity.getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mLayoutChangeListener);
        } else {
            mActivity.getWindow().getDecorView().getViewTreeObserver()
                    .removeGlobalOnLayoutListener(mLayoutChangeListener);
        }

        super.onDestroyView();
        // reset nulls the injected fields. cancelTask then drops any pending show or dismiss, so
        // the handler does not act after the view is gone.
        ButterKnife.reset(this);
        cancelTask();
    }

    /**
     * Hides every view that any mode toggles. Each mode method calls this first and then shows
     * only its own set, so two modes are never visible together.
     */
    private void hiddenAllView() {
        ViewUtils.gone(mMoreTypeBtn, mKeyboardPlus);
        ViewUtils.gone(mInputEdit, mVoiceInputBtn);
        ViewUtils.gone(mExpressBtn, mKeyboardSmile, mVoiceBtn, mSendBtn, mKeyboardVoice);
        ViewUtils.gone(mMoreTypeLayout, mExpressionLayout);
    }

    private void initChatVoiceRecordController() {
        // On press, the listener stops other voice playback through the event bus and relabels the
        // button; on release, it restores the label and closes the prompt. On success it sends the
        // recording using the group id and type as they are when the callback runs. Failure, save
        // and cancel do nothing here.
        mChatVoiceRecordController = new ChatVoiceRecordController(mActivity, mVoiceInputBtn,
                new BaseVoiceRecordController.VoiceRecordListener() {
                    @Override
                    public void onVoiceButtonStatusChanged(Button voiceButton, boolean isDown) {
                        if (isDown) {
                            // 停止语音消息闪烁效果
                            EventBusManager.global().post(new VoicePlayStop());
                            voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_down);
                            voiceButton.setText("松开发送");
                        } else {
                            voiceButton.setText("按住说话");
                            voiceButton.setBackgroundResource(R.drawable.chat_voice_input_btn_on);
                            mChatVoiceRecordController.dismissRecordPromptView();
                        }
                    }

                    @Override
                    public void onVoiceRecordStart() {
                        // 开始录音
                        mChatVoiceRecordController.showRecordPromptView();
                    }

                    @Override
                    public void onVoiceRecordSuccess(String filePath, int duration) {
                        // 发送语音
                        sendVoiceMessage(filePath, duration, mAppHelper.getUserId(), mGroupId,
                                mGroupType);
                    }

                    @Override
                    public void onVoiceRecordFailed() {
                        // 录音失败
                    }

                    @Override
                    public void onVoiceRecordSave() {
                    }

                    @Override
                    public void onVoiceRecordCancel() {
                    }
                });
    }

    /**
     * Succeeds only when the path is non-null and non-empty, the duration is above zero, and the
     * message controller's sendMessage returns true. For example, a duration of 0 skips sending
     * and shows the failure toast. Any exception while building or sending also ends in that
     * toast.
     */
    private void sendVoiceMessage(String filePath, int duration, String userId, String groupId, String groupType) {
        boolean isSuccess = false;
        if (filePath != null) {
            try {
                if (filePath.length() > 0 && duration > 0) {
                    cn.obnotra.iov.app.data.content.Message messageVo = new OutgoingMessageFactory(userId, groupId,
                            groupType).createVoiceMessage(filePath, duration);
                    isSuccess = mAppHelper.getMessageController()
                            .sendMessage(mAppHelper.getUserId(), messageVo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!isSuccess) {
            ToastUtils.showFailure(mActivity, getString(R.string.send_voice_fail));
        }
    }

    /**
     * Clears both parallel lists and the group, then loads and sorts the user's cars. It adds a
     * "me" item plus one item per car. With fewer than 3 cars, items share the width through
     * weight 1. For example, 2 cars give 3 equal items; 3 cars give 4 items of 130dp each. An
     * empty or null list hides the bar.
     */
    private void initCarChooseBar() {
        mCarBarRadioButtons.clear();
        mCarBarViews.clear();

        mRadioGroup.removeAllViews();
        mCarInfoList = mAppHelper.getCarData().getMyCarList(mAppHelper.getUserId());
        if (mCarInfoList != null && mCarInfoList.size() >= 1) {

            ViewUtils.visible(mRadioGroup);

            ListSortUtils.sort(mCarInfoList, new CarInfo.CarRegisterTimeComparator(), new CarInfo
                    .CarBandSegmentor());

            final RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
            );
            if (mCarInfoList.size() < 3) {
                params.width = 0;
                params.weight = 1;
            } else {
                params.width = ViewUtils.dip2px(mActivity, 130);
            }

            // Starting at -1 places the "me" item first. addView at i+1 keeps the group's children
            // in the same order as the two lists.
            for (int i = -1; i < mCarInfoList.size(); i++) {
                final View view = mInflater.inflate(R.layout.car_choose_bar_layout, null);
                // The first child of car_choose_bar_layout is cast to RadioButton, so that layout
                // must put its RadioButton first.
                final RadioButton button = (RadioButton) ((ViewGroup) view).getChildAt(0);
                if (i == -1) {
                    // 创建‘我’选择框
                    button.setText("我");
                    setCompoundImage(button, mMineIcon);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setPressed(true);
                            //显示我的更多界面
                            showPersonMore();
                            // Selection is enforced by hand: every item is unchecked, then this
                            // one is checked. The RadioButtons sit inside inflated wrappers rather
                            // than directly in the RadioGroup, so RadioGroup cannot keep them
                            // exclusive.
                            clearCarChooseBar();
                            button.setChecked(true);
                        }
                    });
                } else {
                    // 创建车选择框
                    final CarInfo carInfo = mCarInfoList.get(i);
                    String title = carInfo.getDisplayName();
                    button.setText(title);
                    setCompoundImage(button, getCarIcon(carInfo.isCarDeviceBound()));

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsUtils.onEvent(mActivity, "IM_car_tab");

                            //车的id切换
                            mSelectedCarId = carInfo.carId;
                            //切换界面
                            showCarMore();

                            v.setPressed(true);
                            clearCarChooseBar();
                            button.setChecked(true);
                        }
                    });
                }
                mCarBarViews.add(view);
                mCarBarRadioButtons.add(button);
                mRadioGroup.addView(view, (i + 1), params);
            }
            clearCarChooseBar();
            // Child 0 is the "me" wrapper, so every rebuild ends with "me" selected and the person
            // panel showing.
            RadioButton b = (RadioButton) ((ViewGroup) mRadioGroup.getChildAt(0)).getChildAt(0);
            b.setChecked(true);
            showPersonMore();
        } else {
            ViewUtils.gone(mRadioGroup);
            showPersonMore();
        }
    }

    /**
     * The icon choice depends only on whether the car has a bound device. Both selectors are
     * loaded again on each call.
     */
    private Drawable getCarIcon(boolean isBind) {
        //选择框小车的图标
        return isBind ? getResources().getDrawable(R.drawable.chat_car_bind_selector)
                : getResources().getDrawable(R.drawable.chat_car_unbind_selector);
    }

    private void clearCarChooseBar() {
        for (RadioButton button : mCarBarRadioButtons) {
            button.setChecked(false);
        }

        for (View view : mCarBarViews) {
            view.setPressed(false);
        }
    }

    /**
     * Person mode shows only the "me" panel and hides both the car panel and the people panel.
     */
    private void showPersonMore() {
        //显示我的布局
        ViewUtils.gone(mFriendChatMorePanelPeople);
        ViewUtils.gone(mMoreTypeLayoutCar);
        ViewUtils.visible(mMoreTypeLayoutMe);
    }

    /**
     * Group type "6" shows the car panel; any other type shows the people panel. The "me" panel is
     * hidden in both cases.
     */
    private void showCarMore() {
        //显示车的布局
        ViewUtils.gone(mMoreTypeLayoutMe);
        if ("6".equals(mGroupType)) {
            ViewUtils.visible(mMoreTypeLayoutCar);
            ViewUtils.gone(mFriendChatMorePanelPeople);
        } else {
            //单聊
            ViewUtils.gone(mMoreTypeLayoutCar);
            ViewUtils.visible(mFriendChatMorePanelPeople);
        }
    }

    private void setCompoundImage(RadioButton button, Drawable drawable) {
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to the minimum
        // size first or the icon may not appear. The left padding is 6 pixels, not dp.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(drawable, null, null, null);
        button.setPadding(6, 0, 0, 0);
    }

    /**
     * 隐藏键盘，表情，更多功能等面板
     */
    public void hidePanle() {
        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }

        hiddenAllView();
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        } else {
            ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mSendBtn);
        }

        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    /**
     * Callers run hidePanle first, which hides the keyboard. Showing it again afterwards is what
     * leaves the keyboard up.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEdit, 0);
    }

    private void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * "更多"按钮
     */
    @OnClick(R.id.chat_more_type_btn)
    public void setMoreTypeBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_plus");
        showMoreType();
        quickSendFigure();
    }

    /**
     * Like hidePanle, but it also shows the more panel, and keyboard_1 replaces the "+" button. It
     * is also used when returning from the photo preview.
     */
    private void showMoreType() {
        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn, mVoiceBtn);
        } else {
            ViewUtils.visible(mMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn, mSendBtn);
        }

        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    @OnClick(R.id.keyboard_1)
    public void setMoreTypeKeyboardBtn() {
        hidePanle();
        showKeyboard();
        quickSendFigure();
    }

    @OnClick(R.id.message_send_tv)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "IM_input");
        hidePanle();
        showKeyboard();
    }

    @OnClick(R.id.friend_chat_smile_switch_btn)
    public void setExpressBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_face");
        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }

        hiddenAllView();
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mExpressionLayout, mMoreTypeBtn, mInputEdit, mKeyboardSmile, mVoiceBtn);
        } else {
            ViewUtils.visible(mExpressionLayout, mMoreTypeBtn, mInputEdit, mKeyboardSmile, mSendBtn);
        }
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    @OnClick(R.id.keyboard_2)
    public void setExpressKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    @OnClick(R.id.friend_chat_voice_switch_btn)
    public void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_voice");
        hiddenAllView();
        ViewUtils.visible(mMoreTypeBtn, mVoiceInputBtn, mKeyboardVoice);
        hindKeyboard();
    }

    @OnClick(R.id.friend_chat_send_btn)
    public void setSendBtn() {
        String msg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            msg = mInputEdit.getText().toString();
        }
        String senderId = AppHelper.getInstance().getUserId();
        cn.obnotra.iov.app.data.content.Message textMessage = new OutgoingMessageFactory(senderId, mGroupId, mGroupType)
                .createTextMessage(msg);
        AppHelper.getInstance().getMessageController()
                .sendMessage(senderId, textMessage);

        // The bar is reset to text mode before the text is cleared. setText("") then fires the
        // watcher, which finds the emoji panel hidden and lays out the same set again.
        hiddenAllView();
        ViewUtils.visible(mMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);

        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
            mInputEdit.setText("");
        }
    }

    @OnClick(R.id.keyboard_3)
    public void setVoiceKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    @OnClick({R.id.choose_more_type_msg_car_place, R.id.p_choose_more_type_msg_car_place})
    public void setCarPlaceBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_carposition");
        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001002");
        } else if ("1".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1110001001");
        }

        // 车位置
        sendMesToMyCar("10010001");
        hidePanle();
    }

    @OnClick({R.id.choose_more_type_msg_track, R.id.p_choose_more_type_msg_track})
    public void setTrackBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_history");
        // 轨迹查询
        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001003");
        } else if ("1".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1110001002");
        }

        sendMesToMyCar("10010011");
        hidePanle();
    }

    @OnClick({R.id.location_sharing_btn, R.id.p_location_sharing_btn})
    public void setLocationSharingBtn() {
        if ("6".equals(mGroupType)) {
            StatisticsUtils.onEvent(mActivity, "group_function_location_sharing");
            // 群
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001007");
            List<String> list = new ArrayList<>();
            list.add(mGroupId);
            TeamUtils.getGroupTeamStatus(mActivity, mBlockDialog, list, new TeamStatusCallback() {
                @Override
                public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> gids) {
                    boolean isLS = false;
                    if (gids != null && gids.size() > 0) {
                        // The current time is divided by 1000 to get seconds before comparing. For
                        // example, with end 1000 and now 999 seconds, sharing counts as active.
                        isLS = gids.get(0).end > System.currentTimeMillis() / 1000;
                        if (isLS) {
                            currentSocationShare();
                        } else {
                            if (!hasBoundCar()) {
                                showBoundCarDialog(mSelectedCarId);
                            } else {
                                TeamUtils.createTeamForExistGroup(mActivity, mBlockDialog,
                                        mGroupId, mSelectedCarId);
                            }
                        }
                    }
                }
            });
        } else {
            StatisticsUtils.onEvent(mActivity, "person_function_location_sharing");
            // 单聊
            PeldenoStatsCommonAgent.onEvent(mActivity, "1110001003");
            if (!hasBoundCar()) {
                showBoundCarDialog(mSelectedCarId);
            } else {
                // Other chat types build a two-member request. The chat partner from setGroupType
                // has mtype 1 and ishead 0. The selected car has mtype 2 and ishead 1. The team is
                // created only after the dialog is confirmed.
                final ArrayList<TeamCreateRequest> idList = new ArrayList<>();

                TeamCreateRequest reqItem = new TeamCreateRequest();
                reqItem.mid = mUserInfo.getUserId();
                reqItem.mtype = 1;
                reqItem.ishead = 0;
                idList.add(reqItem);

                TeamCreateRequest reqItem1 = new TeamCreateRequest();
                reqItem1.mid = mSelectedCarId;
                reqItem1.mtype = 2;
                reqItem1.ishead = 1;
                idList.add(reqItem1);

                showLocationSharingDialog(mActivity, idList);
            }
        }
        hidePanle();
    }

    /**
     * Any button dismisses the dialog. Team creation runs only for BUTTON_NEGATIVE, using the
     * member list built by the caller.
     */
    public void showLocationSharingDialog(Context context, final ArrayList<TeamCreateRequest> members) {
        DialogUtils.showAlertDialogChoose(context,
                getString(R.string.text_prompt),
                getString(R.string.create_groups_and_a_position_shared),
                getString(R.string.text_cancel),
                getString(R.string.text_determine),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            TeamUtils.createTeamForCreatGroup(mActivity, mBlockDialog, members);
                        }
                    }
                });
    }

    private void currentSocationShare() {
        DialogUtils.showAlertDialog(mActivity, getString(R.string.text_prompt),
                getString(R.string.text_shared_location), getString(R.string
                        .text_know_the), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == -5) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @OnClick({R.id.choose_more_type_msg_car_condition, R.id.p_choose_more_type_msg_car_condition})
    public void setCarConditionBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_health");
        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001004");
        } else if ("1".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1110001004");
        }

        sendMesToMyCar("10010002");
        // 车况
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_my_break_rul)
    public void setBreakRuleBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1120001005");
        sendMesToMyCar("20010001");
        // 我的违章查询
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_my_drive_report)
    public void setDriveReportBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1120001006");
        sendMesToMyCar("10010004");
        // 我的驾驶报告
        hidePanle();
    }

    /**
     * pk Dialog
     */
    @OnClick(R.id.choose_more_type_msg_pk)
    void setPkBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1120001008");

        // Does not send a message directly. sendMsg opens the PK choice dialog for this code once
        // the car checks pass.
        sendMesToMyCar("10020151");
        // pk
        hidePanle();
    }

    private void showBoundCarDialog(String carId) {
        CarPromptUtils.showNoCarDeviceDialog(mActivity, carId);
    }

    private CarInfo getSelectedCarInfo() {
        // Looked up again on every call, so it reflects the current car data for the selected id,
        // not a cached copy.
        return mAppHelper.getCarData().getCarInfo(mAppHelper.getUserId(), mSelectedCarId);
    }

    private boolean hasBoundCar() {
        // False both when no car is found for the selected id and when the car has no device
        // bound.
        CarInfo carInfo = getSelectedCarInfo();
        if (carInfo != null && carInfo.isCarDeviceBound()) {
            return true;
        } else {
            return false;
        }
    }

    private void sendMesToMyCar(String commond) {
        // The shared entry for car actions. A missing car stops with a toast. In group type "6",
        // the car must also belong to the group, otherwise a dialog is shown, and the message text
        // uses the group form. Other types go straight to sendMsg.
        CarInfo carInfo = getSelectedCarInfo();
        if (carInfo == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.error_have_no_car_inform));
            return;
        }

        if ("6".equals(mGroupType)) {
            if (!mAppHelper.getGroupData().isCarInGroup(mAppHelper.getUserId(), mSelectedCarId, mGroupId)) {
                DialogUtils.showMyCarNotInCircleDialog(mActivity, mGroupId, mGroupType);
            } else {
                sendMsg(carInfo, commond, true);
            }
        } else {
            sendMsg(carInfo, commond, false);
        }
    }

    private void sendMsg(CarInfo carInfo, String instruct, boolean isCircle) {
        // Selects the action by code. Car position, car condition, drive report and PK need a
        // bound device, otherwise the bind prompt is shown. Track query and violation query skip
        // that check. An unmatched code does nothing.
        String mSenderId = mAppHelper.getUserId();
        String mCarDisplayName = carInfo.getDisplayName();
        cn.obnotra.iov.app.data.content.Message message;
        String sendText;
        switch (instruct) {
            case "10010001"://车位置
                if (!hasBoundCar()) {
                    showBoundCarDialog(carInfo.carId);
                } else {
                    if (isCircle) {
                        sendText = MessageStrFactory.getP2CCarPositionMyMsg(mCarDisplayName);
                    } else {
                        sendText = MessageStrFactory.getP2PCarPositionMyMsg(mCarDisplayName);
                    }
                    message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType)
                            .createInstructCarPosition(sendText, carInfo.carId);
                    AppHelper.getInstance().getMessageController()
                            .sendMessage(mSenderId, message);
                }
                break;
            case "10010011"://轨迹查询
                // Track query opens a screen instead of sending. The start type passed to it tells
                // the circle and person contexts apart.
                if (isCircle) {
                    ActivityNav.car().startTrackListActivity(mActivity, carInfo.carId, mSenderId, mGroupId,
                            mGroupType, TrackListActivity.StartType.CHAT_CIRCLE, ((BaseActivity) mActivity).getPageInfo());
                } else {
                    ActivityNav.car().startTrackListActivity(mActivity, carInfo.carId, mSenderId, mGroupId,
                            mGroupType, TrackListActivity.StartType.CHAT_PERSON, ((BaseActivity) mActivity).getPageInfo());
                }
                break;
            case "10010002"://车况
                if (!hasBoundCar()) {
                    showBoundCarDialog(carInfo.carId);
                } else {
                    if (isCircle) {
                        sendText = MessageStrFactory.getP2CCarConditionMyMsg(mCarDisplayName);
                    } else {
                        sendText = MessageStrFactory.getP2PCarConditionMyMsg(mCarDisplayName);
                    }
                    message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType)
                            .createInstructCarCondition(sendText, carInfo.carId);
                    AppHelper.getInstance().getMessageController()
                            .sendMessage(mSenderId, message);
                }
                break;
            case "20010001"://违章查询
                // Uses the group-form text whether or not isCircle is set.
                sendText = MessageStrFactory.getP2CCarBreakRuleMyMsg(mCarDisplayName);
                message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType)
                        .createInstructViolationQueries(sendText, carInfo.carId);
                AppHelper.getInstance().getMessageController()
                        .sendMessage(mSenderId, message);
                break;
            case "10010004":
                if (!hasBoundCar()) {
                    showBoundCarDialog(carInfo.carId);
                } else {
                    sendText = MessageStrFactory.getP2CCarInformMyMsg(mCarDisplayName);
                    message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType)
                            .createInstructTrafficReportNew(sendText, carInfo.carId);
                    AppHelper.getInstance().getMessageController()
                            .sendMessage(mSenderId, message);
                }
                break;
            case "10020151":// pk
                if (!hasBoundCar()) {
                    showBoundCarDialog(carInfo.carId);
                } else {
                    // setMessageInfo always returns true, so a bound car always opens the dialog
                    // with this car and sender stored.
                    boolean isSend = chooseDialog.setMessageInfo(carInfo, mSenderId, mCarDisplayName);
                    if (isSend) {
                        chooseDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * An inner class, so it reads the fragment's current group id, type and activity when a choice
     * is sent. Its content is inflated once, in the constructor. setMessageInfo must run before a
     * choice, because goSendPk reads the stored car.
     */
    class PkChoseDialog extends ActionSheetDialog {
        private Context mContext;
        private CarInfo mCarInfo;
        private String mSendId;
        private String mCarDisplayName;
        private String mSendText;

        public PkChoseDialog(Context context) {
            super(context);
            mContext = context;
            init();
        }

        private void init() {
            final View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.chat_circle_pk_chose, null);
            // Injection binds the six buttons through the dialog's injector before the view
            // becomes the sheet's content.
            ButterKnife.inject(this, v);
            setContentView(v);
        }

        public boolean setMessageInfo(CarInfo carInfo, String sendId, String carDisplayName) {
            mSendId = sendId;
            mCarInfo = carInfo;
            mCarDisplayName = carDisplayName;
            return true;
        }

        @OnClick(R.id.pk_oil)
        public void goOil(Button button) {
            // Each choice records a statistic and sends the button label with its own PK type
            // number, 1 to 5.
            PeldenoStatsCommonAgent.onEvent(mActivity, "030801", "1");
            goSendPk(button.getText().toString(), 1);
        }

        @OnClick(R.id.pk_mile)
        public void goMile(Button button) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "030801", "2");
            goSendPk(button.getText().toString(), 2);
        }

        @OnClick(R.id.pk_time)
        public void goTime(Button button) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "030801", "3");
            goSendPk(button.getText().toString(), 3);
        }

        @OnClick(R.id.pk_speed)
        public void goSpeed(Button button) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "030801", "4");
            goSendPk(button.getText().toString(), 4);
        }

        @OnClick(R.id.pk_comfort)
        public void goComfort(Button button) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "030801", "5");
            // Comfort appends the get_score string to the label, so its text differs from the
            // other four choices.
            goSendPk(button.getText().toString() + getString(R.string.get_score), 5);
        }

        @OnClick(R.id.pk_cancel)
        public void goCancel(Button button) {
            dismiss();
        }

        /**
         * Builds the PK text from the stored car name and the label, sends it with the stored
         * car's id and the type, and closes the sheet whether or not sending succeeds.
         */
        private void goSendPk(String typeName, int type) {
            mSendText = MessageStrFactory.getP2CCarPKMyMsg(mCarDisplayName, typeName);
            cn.obnotra.iov.app.data.content.Message message = new OutgoingMessageFactory(mSendId, mGroupId, mGroupType)
                    .createInstructCarStartPk(mSendText, mCarInfo.carId, type);
            AppHelper.getInstance().getMessageController()
                    .sendMessage(mSendId, message);
            dismiss();
        }
    }

    @OnClick(R.id.choose_more_type_msg_my_pos)
    public void setPersionPositionBtn() {
        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120001001");
        } else if ("1".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1110001005");
        }

        StatisticsUtils.onEvent(mActivity, "IM_myposition");
        ActivityNav.chat().startManPos(mActivity, mGroupId, mGroupType, ((BaseActivity)
                mActivity).getPageInfo());

        hidePanle();
    }

    @OnClick(R.id.more_type_dial_btn)
    public void setDailBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_call");
        String tel = mUserInfo.getMobileNum();
        Tools.dail(mActivity, tel);
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_choose_pic)
    public void setPicBtn() {
        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "0310");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "0201");
        }

        ActivityNavCommon.getInstance().startForResultAlbumPicker(this, ((BaseActivity)
                getActivity()).getPageInfo(), 9, REQUEST_CODE_PHOTOALBUM);

        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_capture_photo)
    public void setCapturePhotoBtn() {
        if ("6".equals(mGroupType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "0311");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "0202");
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        startActivityForResult(
                Intent.createChooser(intent, getString(R.string.select_use_photo_app)),
                REQUEST_CODE_CAMERA);

        hidePanle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PHOTOALBUM:
                if (resultCode == AlbumPickerActivity.ALBUM_RESULT_OK) {
                    dealPictureInThread(data);
                }
                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, 101);
                    MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath);
                }
                break;
            case REQUEST_CODE_PREVIEW_PHOTO:
                showMoreType();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the "chooselist" parcelables and sends each picture with a non-empty URL, in list
     * order, on a new background thread. Null entries and null data are skipped.
     */
    private void dealPictureInThread(Intent data) {
        if (data != null) {
            final ArrayList<PictureModel> list = data
                    .getParcelableArrayListExtra("chooselist");
            if (list != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null) {
                            for (PictureModel pictureModel : list) {
                                if (pictureModel != null
                                        && !TextUtils.isEmpty(pictureModel.getPicUrl())) {
                                    MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType,
                                            pictureModel.getPicUrl());
                                }
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 快捷发送图片
     */
    private void quickSendFigure() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1110001006");
        //最新截图的path
        String tempPath = ScreenshotUtils.getLatestScreenshotPath(mActivity);
        if (!TextUtils.isEmpty(tempPath) && !tempPath.equals(mScreenshotPath)) {
            mScreenshotPath = tempPath;
            showScreenshotWindow();
        }
    }

    private void showScreenshotWindow() {
        // Clears earlier timers, queues the dismiss message 30000 ms out, prepares the content and
        // window, and queues the show 400 ms out. By then the handler reads the mode the click has
        // switched to.
        cancelTask();
        mHandler.sendEmptyMessageDelayed(HANDLE_MESSAGE_SCREENSHOT, 30000);

        initContentView();
        initPopupWindow();
        mHandler.sendEmptyMessageDelayed(HANDLE_MESSAGE_SHOW_POPUP, 400);
    }

    private void cancelTask() {
        if (mHandler != null) {
            mHandler.removeMessages(HANDLE_MESSAGE_SCREENSHOT);
            mHandler.removeMessages(HANDLE_MESSAGE_SHOW_POPUP);
        }
    }

    private void initContentView() {
        // The content view and its click handler are created only once. Clicking cancels the
        // timers, opens the preview with the screenshot path and group, and closes the popup.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.popup_window_quick_send_figure, null);
            mScreenshotIv = (ImageView) mContentView.findViewById(R.id.quick_send_figure_iv);
            mContentView.findViewById(R.id.root_layout).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelTask();
                            Intent intent = new Intent(mActivity, PhotoPreviewActivity.class);
                            IntentExtra.setImagePath(intent, mScreenshotPath);
                            IntentExtra.setGroupId(intent, mGroupId);
                            IntentExtra.setGroupType(intent, mGroupType);
                            startActivityForResult(intent, REQUEST_CODE_PREVIEW_PHOTO);
                            dismissPopupWindow();
                        }
                    });
        }

        // The bitmap is reloaded on each offer. A null bitmap leaves the previous image in place.
        Bitmap bitmap = ImageUtils.getBitmapByPath(mScreenshotPath);
        if (bitmap != null) {
            mScreenshotIv.setImageBitmap(bitmap);
        }
    }

    private void initPopupWindow() {
        // Created once at 72 by 119 dp. The transparent background together with
        // setOutsideTouchable lets a touch outside close it. Its dismiss listener cancels both
        // pending messages.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContentView, ViewUtils.dip2px(mActivity, 72),
                    ViewUtils.dip2px(mActivity, 119));
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cancelTask();
                }
            });
        }
        // Closes a popup that is still showing before the handler shows it again.
        dismissPopupWindow();
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setGroupType(String groupType) {
        // The dial row starts out INVISIBLE, which keeps its space. Type "6" shows the car panel.
        // Other types show the people panel and load the chat partner for this group id, so
        // setGroupId must already have run.
        mGroupType = groupType;

        ViewUtils.invisible(mDailLayout);
        if ("6".equals(mGroupType)) {

            //群聊
            ViewUtils.visible(mMoreTypeLayoutCar);
            ViewUtils.gone(mFriendChatMorePanelPeople);
        } else {
            //单聊
            ViewUtils.gone(mMoreTypeLayoutCar);
            ViewUtils.visible(mFriendChatMorePanelPeople);

            mUserInfo = mAppHelper.getGroupData().getUserInfoInPersonToPersonGroup(mAppHelper
                    .getUserId(), mGroupId);

            if ("1".equals(mUserInfo.isMyContactsFriend)
                    && !TextUtils.isEmpty(mUserInfo.getMobileNum())
                    && "1".equals(mGroupType)) {
                ViewUtils.visible(mDailLayout);
            } else {
                ViewUtils.invisible(mDailLayout);
            }
        }

    }

    public void initExpression() {
        // Builds the expression helper from the current group id and type and the injected views.
        // It must run after onCreateView and after the group is set, because these values are read
        // when the helper is constructed.
        PeldenoEmotionData peldenoEmotionData = SharedPreferencesUtils.getPeldenoEmotionData(mActivity);
        mExpression = new ChatExpression(mActivity, mGroupId, mGroupType, mInputEdit, mViewPager,
                mIndicator, peldenoEmotionData, mExpLinearLayout, mExpChooseLinearLayout,
                MyFragmentUtils.getChildFragmentManager(this));
    }

}
