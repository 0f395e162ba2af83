/*
 * Drives a comment input bar with text entry, an emoji panel, and a panel of buttons that attach
 * one quote about the user's car to the comment: history track, position, report, condition, break
 * rule or PK. Each quote button starts another screen or a server request. The result arrives in
 * onActivityResult or as a PkQuoteResultEvent, is stored in quoteData and shown in a preview view,
 * and isHaveQuote then blocks a second quote until the first is deleted or sent. Sending builds a
 * CommentInfoResJo from the input, the reply target and quoteData and passes it to the host
 * through MyCallback. Without a callback registered through addMyCallback, nothing is sent.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.TopicDetailActivity;
import cn.obnotra.iov.app.discovery.topic.ui.QuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.ShowStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallQuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.TopicExpression;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentInfoEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PkQuoteResultEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.QuoteSharedPreferencesUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QuoteStartPkTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * mActivity, getAppHelper and getUserId come from BaseFragment. mActivity is cast to BaseActivity
 * for page info, so the host has to be one.
 */
public class QuoteFragment extends BaseFragment {

    /**
     * These fields are bound by ButterKnife.inject in onCreateView; they are null before that and
     * after the injector's reset.
     */
    @InjectView(R.id.quote_panel_layout)
    LinearLayout mQuoteLayout;
    @InjectView(R.id.no_car_quote_content)
    TextView mNoCarQuoteContent;
    @InjectView(R.id.quote_content_layout)
    LinearLayout mQuoteContentLayout;
    @InjectView(R.id.keyboard_text_left)
    Button mLeftTextBtn;
    @InjectView(R.id.keyboard_text_right)
    Button mRightTextBtn;
    @InjectView(R.id.quote_more_type_btn)
    Button mMoreBtn;
    @InjectView(R.id.reply_layout)
    RelativeLayout mReplyLayout;
    @InjectView(R.id.friend_chat_smile_switch_btn)
    Button mExpressionBtn;
    @InjectView(R.id.expression_layout)
    RelativeLayout mExpressionLayout;
    @InjectView(R.id.message_send_tv)
    EditText mInputEdit;

    @InjectView(R.id.more_exp_rg)
    LinearLayout mExpLinearLayout;
    @InjectView(R.id.exp_choose_layout)
    LinearLayout mExpChooseLinearLayout;
    @InjectView(R.id.my_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;

    @InjectView(R.id.quote_car_choose_bar)
    RadioGroup mRadioGroup;

    @InjectView(R.id.reply_content)
    TextView mReplyContent;

    @InjectView(R.id.comments_send_btn)
    Button mSendBtn;
    @InjectView(R.id.history_trace_btn)
    Button mHistoryBtn;
    @InjectView(R.id.car_position_btn)
    Button mCarPositionBtn;
    @InjectView(R.id.car_report_btn)
    Button mCarReportBtn;
    @InjectView(R.id.car_condition_btn)
    Button mCarConditionBtn;
    @InjectView(R.id.break_rule_btn)
    Button mBreakRuleBtn;
    @InjectView(R.id.pk_btn)
    Button mPkBtn;
    @InjectView(R.id.square_quote_view)
    SquareQuoteView mPreviewLinear;
    @InjectView(R.id.quote_start_pk)
    ShowStartPkView mStartPkView;
    @InjectView(R.id.small_start_pk)
    SmallStartPkView mSmallPkView;
    @InjectView(R.id.quote_break_rule_view)
    QuoteBreakRuleView mBreakRuleView;
    @InjectView(R.id.small_quote_break_rule_view)
    SmallQuoteBreakRuleView mSmallBreakRuleView;

    /**
     * Page info of the host activity, taken in init and passed along when quote and report screens
     * are started.
     */
    private PageInfo mPageInfo;

    /**
     * Set by setCurrentAct and compared with TopicDetailActivity.TOPIC_DETAIL_ACTIVITY to decide
     * whether a tap on the input logs an ad event with mTopicId.
     */
    private int mCurrentAct;
    private String mTopicId;
    /**
     * The user's cars in display order, rebuilt in onResume: sorted by CarAddTimeComparator, with
     * the saved car moved to the front. It is null if the car data returns null.
     */
    private List<CarInfo> mCarInfoList = new ArrayList<>();
    /**
     * Id of the car that was last chosen. It stays empty until initCarChooseBar runs with at least
     * one car, and showBoundCarDialog does nothing while it is empty.
     */
    private String mSelectedCarId = "";
    private MyCallback mCallback;
    private SharedPreferences mPreferences;
    private LayoutInflater mInflater;
    /**
     * True while a quote is attached; each quote button then only shows the quote_tip toast
     * instead of starting a new quote.
     */
    private boolean isHaveQuote = false;
    /**
     * Labels for mActionDialog. quotePk and showCarReportDialog share the one dialog, so each
     * clears and refills this list.
     */
    private List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
    private CommonActionDialog mActionDialog;
    /**
     * The single quote attached to the next comment, or null. It is set from activity results or
     * from a PK server reply, and cleared on delete or send.
     */
    private CommentQuoteData quoteData;
    /**
     * PK type codes from car_PK_type, loaded once and indexed by the dialog position, so that
     * array must line up with the car_PK_type_str labels.
     */
    private List<String> PkType;
    /**
     * The car bar's radio buttons in list order; index 0 is checked after each rebuild.
     */
    private List<RadioButton> mCarBarRadioButtons = new ArrayList<>();
    /**
     * Result of the last temp-file save of a rendered quote image; quoteData.img is set only when
     * this is true.
     */
    private boolean saveIsSuccess;

    /**
     * Runs after onCreate, so init cannot touch any views. The inflater kept here is reused for
     * the car radio buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quote_fragment, container, false);
        ButterKnife.inject(this, view);
        mInflater = LayoutInflater.from(mActivity);
        return view;
    }

    /**
     * Registers for events here and unregisters in onDestroy, so PkQuoteResultEvent can reach
     * onEventMainThread between those two points.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        EventBusManager.global().register(this);
    }

    /**
     * initView needs both the bound views and mActivity. It also creates mPreferences, which
     * onResume reads.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * The host supplies the calling screen code and topic id; both are used only for the ad event
     * in getRequestFocus.
     */
    public void setCurrentAct(int currentAct, String topicId) {
        mCurrentAct = currentAct;
        mTopicId = topicId;
    }

    /**
     * Only one callback is held, and a later call replaces it. setCallback sends nothing while it
     * is null.
     */
    public void addMyCallback(MyCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    /**
     * Rebuilds the car list and car bar on every resume. With no cars, the quote content is hidden
     * and the no-car text is shown instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Written by saveSelectedCarId; it is an empty string when nothing has been saved.
        String carId = mPreferences.getString("selectedId", "");
        mCarInfoList = getAppHelper().getCarData().getMyCarList(getUserId());
        if (mCarInfoList == null || mCarInfoList.size() < 1) {
            ViewUtils.gone(mQuoteContentLayout);
            ViewUtils.visible(mNoCarQuoteContent);
        } else {
            ViewUtils.visible(mQuoteContentLayout);
            ViewUtils.gone(mNoCarQuoteContent);
            ListSortUtils.sort(mCarInfoList, new CarInfo.CarAddTimeComparator());
            // Example: sorted [A, B, C] with saved C gives index 2; add(0, C) makes [C, A, B, C]
            // and remove(3) drops the old copy, leaving [C, A, B]. If several cars match, the last
            // match wins.
            if (!carId.equals("")) {
                int index = -1;
                for (int i = 0; i < mCarInfoList.size(); i++) {
                    if (carId.equals(mCarInfoList.get(i).carId)) {
                        index = i;
                    }
                }
                if (index != -1) {
                    mCarInfoList.add(0, mCarInfoList.get(index));
                    mCarInfoList.remove(index + 1);
                }
            }
        }
        // Runs even with no cars, so that the bar gets hidden. Otherwise it checks button 0, which
        // is the saved car whenever one was found above.
        initCarChooseBar();
        // A visible square preview means a quote is still attached, so the car-bar tip listener is
        // set again after the rebuild.
        if (ViewUtils.isVisible(mPreviewLinear)) {
            setBtnValid();
        }
        // Resume always starts with no focus on the input and the soft keyboard hidden.
        mInputEdit.clearFocus();
        hindKeyboard();
    }

    /**
     * Assumes the host activity is a BaseActivity; any other host fails this cast.
     */
    private void init() {
        mPageInfo = ((BaseActivity) mActivity).getPageInfo();
    }

    /**
     * Starts in text mode: only the more and expression buttons are shown and all panels are
     * hidden.
     */
    private void initView() {
        goneView();
        ViewUtils.visible(mMoreBtn, mExpressionBtn);
        mPreferences = mActivity.getSharedPreferences("carId", Context.MODE_PRIVATE);
        // Send is enabled whenever the text is non-empty and disabled when it becomes empty.
        // Quotes enable it separately through setQuoteView.
        mInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (MyTextUtils.isNotEmpty(s)) {
                    setSendBtnClick();
                } else {
                    mSendBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initExpression();
    }

    /**
     * Hands the emoji widgets to TopicExpression. Picking an emoji sends at once: it builds a
     * comment from the current input, reply and quote, sets its emoji, and goes through
     * setCallback, which also clears the input.
     */
    public void initExpression() {
        PeldenoEmotionData data = SharedPreferencesUtils.getPeldenoEmotionData(mActivity);
        new TopicExpression(mActivity, mInputEdit, mViewPager, mIndicator, data, mExpLinearLayout, mExpChooseLinearLayout, getFragmentManager(), new TopicExpression.MyCallback() {
            @Override
            public void addCallback(PeldenoEmotionData.EmotionItem emoji) {
                CommentInfoResJo comment = getCommentInfo();
                if (comment != null) {
                    comment.emoji = emoji;
                    setCallback(comment);
                }
            }
        });
    }

    /**
     * Rebuilds the radio bar from mCarInfoList with one button per car, then selects and saves the
     * first car.
     */
    private void initCarChooseBar() {
        if (mCarInfoList == null || mCarInfoList.size() < 1) {
            ViewUtils.gone(mRadioGroup);
        } else {
            ViewUtils.visible(mRadioGroup);
            mRadioGroup.removeAllViews();
            mCarBarRadioButtons.clear();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. One params object is shared by every
            // button.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(-1, -2);
            // One or two cars split the width equally by weight; three or more cars get 130 dp
            // each.
            if (mCarInfoList.size() < 3) {
                params.width = 0;
                params.weight = 1;
            } else {
                params.width = ViewUtils.dip2px(mActivity, 130);
            }
            for (int i = 0; i < mCarInfoList.size(); i++) {
                // Inflated with no parent, so the layout params come from addView below.
                final RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.car_choose_radio_btn, null);
                final CarInfo carInfo = mCarInfoList.get(i);
                String title = carInfo.getDisplayName();
                radioButton.setText(title);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a car only records its id; an attached quote is left as it is.
                        saveSelectedCarId(carInfo.carId);
                    }
                });
                mCarBarRadioButtons.add(radioButton);
                mRadioGroup.addView(radioButton, i, params);
            }
            // setChecked does not fire the click listener, so the first car's id is saved
            // explicitly.
            mCarBarRadioButtons.get(0).setChecked(true);
            saveSelectedCarId(mCarInfoList.get(0).carId);
        }
    }

    /**
     * Keeps the choice both in memory and in the carId preferences, so onResume can move that car
     * to the front.
     */
    private void saveSelectedCarId(String carId) {
        mSelectedCarId = carId;
        mPreferences.edit().putString("selectedId", carId).apply();
    }

    /**
     * Shows the square preview, sets the car-bar tip and marks a quote as attached.
     */
    private void visibleQuotePreview() {
        ViewUtils.visible(mPreviewLinear);
        setBtnValid();
        isHaveQuote = true;
    }
    /*Btn不可用的显示提示*/

    private void setBtnValid() {
        // Once a quote is attached, a click on the car bar shows the quote_tip toast.
        mRadioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(mActivity, getString(R.string.quote_tip));
            }
        });
    }

    /**
     * Hides every mode-dependent view of the bar. Each mode handler calls this first and then
     * shows its own set.
     */
    private void goneView() {
        ViewUtils.gone(mMoreBtn, mLeftTextBtn, mExpressionBtn, mRightTextBtn, mQuoteLayout, mExpressionLayout);
    }

    /**
     * Quote mode: the panel of quote buttons plus the text-mode button, with the keyboard hidden
     * but the input focused.
     */
    @OnClick(R.id.quote_more_type_btn)
    void showQuotePanel() {
        StatisticsUtils.onEvent(mActivity, "find_comment");
        hindKeyboard();
        goneView();
        ViewUtils.visible(mQuoteLayout, mLeftTextBtn, mExpressionBtn);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
    }

    /**
     * Returns from the quote panel to text mode, with the cursor shown and the keyboard toggled.
     */
    @OnClick(R.id.keyboard_text_left)
    void showLeftTextKeyboard() {
        goneView();
        ViewUtils.visible(mMoreBtn, mExpressionBtn);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        showKeyboards();
    }

    /**
     * Returns from the emoji panel to text mode.
     */
    @OnClick(R.id.keyboard_text_right)
    void showRightTestKeyboard() {
        goneView();
        ViewUtils.visible(mExpressionBtn, mMoreBtn);
        showKeyboards();
    }

    /**
     * Emoji mode: the keyboard is hidden and the emoji panel and right text button are shown. The
     * input keeps focus so emojis go into it.
     */
    @OnClick(R.id.friend_chat_smile_switch_btn)
    void showExpressionPanel() {
        StatisticsUtils.onEvent(mActivity, "find_comment");
        hindKeyboard();
        goneView();
        ViewUtils.visible(mRightTextBtn, mExpressionLayout, mMoreBtn);
        mInputEdit.requestFocus();
    }

    /**
     * A tap on the input returns the bar to text mode. On the topic detail screen it also logs an
     * ad event with the topic id.
     */
    @OnClick(R.id.message_send_tv)
    void getRequestFocus() {
        StatisticsUtils.onEvent(mActivity, "find_comment");
        goneView();
        ViewUtils.visible(mMoreBtn, mExpressionBtn);
        if (mCurrentAct == TopicDetailActivity.TOPIC_DETAIL_ACTIVITY) {
            PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3024", mTopicId);
        }
    }

    /**
     * Posts an empty CommentInfoEvent and hides the reply bar; getCommentInfo treats a hidden
     * reply bar as a plain comment.
     */
    @OnClick(R.id.reply_delete_btn)
    void cancelReply() {
        EventBusManager.global().post(new CommentInfoEvent());
        ViewUtils.gone(mReplyLayout);
    }

    /**
     * The text set here is parsed later by getCommentInfo, which cuts it at the first '('. A null
     * name leaves the reply bar unchanged.
     */
    public void setReply(String name) {
        if (name != null) {
            StatisticsUtils.onEvent(mActivity, "find_details_reply");
            ViewUtils.visible(mReplyLayout);
            mReplyContent.setText("回复" + name + "：");
        }
    }

    /**
     * Hides the square preview and disables send unless some text remains. Used after a quote is
     * removed or sent.
     */
    private void reset() {
        ViewUtils.gone(mPreviewLinear);
        if (mInputEdit.getText().toString().length() < 1) {
            mSendBtn.setEnabled(false);
        }
    }

    /**
     * Builds the comment from the input, reply and quote; setCallback then resets the bar.
     */
    @OnClick(R.id.comments_send_btn)
    void publishComments() {
        StatisticsUtils.onEvent(mActivity, "find_comment_send");

        setCallback(getCommentInfo());
    }

    /**
     * Switches to text mode with focus. toggleSoftInput flips the keyboard state, so it shows the
     * keyboard only if the keyboard is currently hidden.
     */
    public void showKeyboards() {
        goneView();
        ViewUtils.visible(mMoreBtn, mExpressionBtn);
        mInputEdit.requestFocus();
        if (ViewUtils.isVisible(mQuoteLayout)) {
            ViewUtils.gone(mQuoteLayout);
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Builds a new comment from the current state on every call; it never returns null.
     */
    private CommentInfoResJo getCommentInfo() {
        CommentInfoResJo comment = new CommentInfoResJo();
        // usertype is always "1"; type is "0" for a plain comment and becomes "1" below for a
        // reply.
        comment.usertype = "1";
        comment.type = "0";

        String replyName2 = "";
        if (ViewUtils.isVisible(mReplyLayout)) {
            String replyTemp = mReplyContent.getText().toString();
            // Everything in the reply line before the first '(' becomes the prefix, followed by a
            // full-width colon. A line without '(' is used whole, since it already ends with that
            // colon.
            int index = replyTemp.indexOf("(");
            if (index < 0) {
                replyName2 = replyTemp;
            } else {
                replyName2 = replyTemp.substring(0, index) + "：";
            }
            comment.type = "1";
        }
        // The content is the reply prefix followed by the trimmed input. With no reply and blank
        // input it is empty.
        comment.content = replyName2 + mInputEdit.getText().toString().trim();
        // Creation time in whole seconds.
        comment.ctime = System.currentTimeMillis() / 1000;
        // quotes holds the one attached quote, or stays null when there is none.
        ArrayList<CommentQuoteData> commentQuoteDatas = null;
        if (quoteData != null) {
            commentQuoteDatas = new ArrayList<>();
            commentQuoteDatas.add(quoteData);
        }
        comment.quotes = commentQuoteDatas;
        comment.userinfo = TopicDataUtil.getTopicMyInfo();
        return comment;
    }

    /**
     * With a callback, hands the comment over, then ends reply mode and clears the input and quote
     * state. With no callback, the comment is dropped and the bar is left unchanged.
     */
    private void setCallback(CommentInfoResJo comment) {
        if (mCallback != null) {
            mCallback.addCallback(comment);
            cancelReply();
            clearInputEdit();
        }
    }

    /**
     * Resets the bar after a send: empty text, text mode, no quote, previews hidden, all six quote
     * buttons enabled and the keyboard hidden.
     */
    public void clearInputEdit() {
        mInputEdit.setText("");
        goneView();
        ViewUtils.visible(mMoreBtn, mExpressionBtn);
        if (quoteData != null) {
            quoteData = null;
            isHaveQuote = false;
        }
        reset();
        ViewUtils.gone(mSmallPkView, mSmallBreakRuleView);
        setQuoteBtnEnable();
        hindKeyboard();
    }

    /**
     * Unlike showKeyboards, this asks the input method to show the keyboard for mInputEdit and
     * does not change the bar mode.
     */
    public void showKeyboard() {
        mInputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEdit, 0);
    }

    /**
     * Shows the device prompt for the selected car; with no car chosen it does nothing.
     */
    private void showBoundCarDialog() {
        if (!mSelectedCarId.equals("")) {
            CarPromptUtils.showNoCarDeviceDialog(mActivity, mSelectedCarId);
        }
    }

    private void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * True only when the selected car is found in mCarInfoList and has a bound device. False when
     * nothing is selected or the id is not in the list.
     */
    private boolean isBand() {
        CarInfo carInfo = null;
        for (CarInfo car : mCarInfoList) {
            if (car.carId.equals(mSelectedCarId)) {
                carInfo = car;
                break;
            }
        }
        return carInfo != null && carInfo.isCarDeviceBound();
    }

    /**
     * Lets the host control the keyboard: true shows it, false drops focus and hides it. The quote
     * panel is closed in both cases.
     */
    public void setShowOrHideSoftInput(boolean type) {
        if (ViewUtils.isVisible(mQuoteLayout)) {
            ViewUtils.gone(mQuoteLayout);
        }
        if (type) {
            showKeyboard();
        } else {
            mInputEdit.clearFocus();
            hindKeyboard();
        }
    }

    private void setSendBtnClick() {
        mSendBtn.setEnabled(true);
    }

    /**
     * Re-enables all six quote buttons; setQuoteView disables only the button whose quote was
     * attached.
     */
    private void setQuoteBtnEnable() {
        mHistoryBtn.setEnabled(true);
        mCarPositionBtn.setEnabled(true);
        mCarReportBtn.setEnabled(true);
        mCarConditionBtn.setEnabled(true);
        mBreakRuleBtn.setEnabled(true);
        mPkBtn.setEnabled(true);
    }

    /**
     * Logs statistics, refuses while a quote is attached, and needs a bound car. It opens the
     * track list in quotation mode; onActivityResult reads a track result under
     * REQUEST_CODE_QUOTE_HISTORY_TRACK.
     */
    @SuppressWarnings("ConstantConditions")
    @OnClick(R.id.history_trace_btn)
    void quoteHistory() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "220501");
        StatisticsUtils.onEvent(mActivity, "find_citation_history");
        StatisticsUtils.onEvent(mActivity, "find_guote");//统计
        if (!isHaveQuote) {
            if (isBand()) {
                ActivityNav.car().startTrackListActivity(mActivity, mSelectedCarId, getUserId(), System.currentTimeMillis() / 1000, TrackListActivity.StartType.QUOTATION, mPageInfo);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * Opens the map for the selected car with REQUEST_CODE_QUOTE_CAR_POSITION; the chosen location
     * returns as a quote in onActivityResult.
     */
    @OnClick(R.id.car_position_btn)
    public void quoteCarPosition() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "220502");
        StatisticsUtils.onEvent(mActivity, "find_citation_car_position");
        StatisticsUtils.onEvent(mActivity, "find_guote");//统计
        if (!isHaveQuote) {
            if (isBand()) {
                ActivityNavChat.getInstance().startMapLocation(mActivity, mActivity.getString(R.string.car_position), 0, 0, 19, mSelectedCarId, ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_POSITION, mPageInfo);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * Same guards as the other quote buttons, then offers day, month and year reports in the
     * shared action dialog.
     */
    @OnClick(R.id.car_report_btn)
    public void quoteCarReport() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "220505");
        StatisticsUtils.onEvent(mActivity, "find_citation_report");
        StatisticsUtils.onEvent(mActivity, "find_guote");//统计
        if (!isHaveQuote) {
            if (isBand()) {
                showCarReportDialog();
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * Opens the condition picker; its result is handled under REQUEST_CODE_QUOTE_CAR_CONDITION.
     */
    @OnClick(R.id.car_condition_btn)
    void quoteCarCondition() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "220503");
        StatisticsUtils.onEvent(mActivity, "find_citation_car_condition");
        StatisticsUtils.onEvent(mActivity, "find_guote");//统计
        if (!isHaveQuote) {
            if (isBand()) {
                ActivityNavDiscovery.getInstance().startQuoteCarCondition(mActivity, mSelectedCarId,
                        ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_CONDITION);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * Unlike the other quote buttons, this one does not check for a bound device. It passes the
     * selected id, which is empty when the user has no cars, to the break rule screen.
     */
    @OnClick(R.id.break_rule_btn)
    void quoteBreakRule() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "220504");
        StatisticsUtils.onEvent(mActivity, "find_citation_violation");
        StatisticsUtils.onEvent(mActivity, "find_guote");//统计
        if (!isHaveQuote) {
            ActivityNav.discovery().startQuoteBreakRuleActivity(mActivity, mSelectedCarId,
                    ActivityRequestCode.REQUEST_CODE_QUOTE_BREAK_RULE);
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * PK quote: the user picks a PK type in the dialog, then getQuote asks the server, and the
     * reply comes back as a PkQuoteResultEvent.
     */
    @OnClick(R.id.pk_btn)
    public void quotePk() {
        fontColors.clear();
        // The type codes are loaded once and kept; the labels are read again on every call.
        if (PkType == null) {
            PkType = new ArrayList<>();
            PkType.addAll(Arrays.asList(mActivity.getResources().getStringArray(R.array.car_PK_type)));
        }
        String[] pkTypeStr = mActivity.getResources().getStringArray(R.array.car_PK_type_str);
        PeldenoStatsCommonAgent.onEvent(mActivity, "220506");
        StatisticsUtils.onEvent(mActivity, "find_citation_pk");
        StatisticsUtils.onEvent(mActivity, "find_guote");//统计
        if (!isHaveQuote) {
            if (isBand()) {
                // While the square preview is shown, the button does nothing.
                if (!ViewUtils.isVisible(mPreviewLinear)) {
                    for (int i = 0; i < pkTypeStr.length; i++) {
                        fontColors.add(new ActionDialogAdapter.FontColor(pkTypeStr[i]));
                    }
                    if (mActionDialog == null) {
                        mActionDialog = new CommonActionDialog(mActivity);
                    }
                    // The listener is set on every call because the dialog is shared with
                    // showCarReportDialog. The position indexes PkType.
                    mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
                        @Override
                        public void onRecyclerItemClick(int position) {
                            mActionDialog.dismiss();
                            getQuote(PkType.get(position));
                        }
                    });
                    mActionDialog.addDialogContent(fontColors);
                    mActionDialog.show();
                }
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * Positions 0, 1 and 2 match the day, month and year labels added here. Each opens a report
     * screen with its own request code, and onActivityResult handles all three alike.
     */
    public void showCarReportDialog() {
        fontColors.clear();
        fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.day_report)));
        fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.month_report)));
        fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.year_report)));
        if (mActionDialog == null) {
            mActionDialog = new CommonActionDialog(mActivity);
        }
        mActionDialog.addDialogContent(fontColors);
        mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                mActionDialog.dismiss();
                switch (position) {
                    case 0:
                        ActivityNav.car().startCarInformForResult(mActivity, mSelectedCarId,
                                1, 1,
                                ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_DAY_REPORT, ((BaseActivity) mActivity).getPageInfo());
                        break;
                    case 1:
                        ActivityNav.car().startDriveReportWebView(mActivity, mSelectedCarId,
                                2, 1,
                                ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_MONTH_REPORT, mPageInfo);
                        break;
                    case 2:
                        ActivityNav.car().startDriveReportWebView(mActivity, mSelectedCarId,
                                3, 1,
                                ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_YEAR_REPORT, mPageInfo);
                        break;
                }
            }
        });
        mActionDialog.show();
    }

    /**
     * Handles the outcome of getQuote. A non-empty description means quoteData was just filled; an
     * empty event, sent on failure or error, drops any quote.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(PkQuoteResultEvent event) {
        if (event != null) {
            if (MyTextUtils.isNotEmpty(event.getDescription())) {
                // Fills the full-size and small PK views and marks the quote as attached.
                setStartPkView(quoteData);
                // Capture runs 100 ms later, after the data set above. The full-size view is
                // rendered to a bitmap and saved to a temp file whose path becomes the quote
                // image. If saving fails, the quote is attached without an image.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = ViewUtils.convertViewToBitmap(mStartPkView);
                        saveIsSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
                        if (saveIsSuccess) {
                            quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                        }
                        setQuoteView(quoteData, mPkBtn);
                    }
                }, 100);
            } else {
                quoteData = null;
            }
        }
    }

    /**
     * Uses the user's avatar and the avatar of the car stored by QuoteSharedPreferencesUtils, or
     * of the earliest-sorted car when none is stored. Deleting the small view drops the quote and
     * re-enables the buttons.
     */
    private void setStartPkView(CommentQuoteData data) {
        String url = getAppHelper().getUserInfoData().getMyInfo(getUserId()).getAvatarPath();
        String carId = QuoteSharedPreferencesUtils.getQuoteCarId(mActivity, getUserId());
        List<CarInfo> cars = getAppHelper().getCarData().getMyCarList(getUserId());
        ListSortUtils.sort(cars, new CarInfo.CarAddTimeComparator());
        if (MyTextUtils.isEmpty(carId)) {
            carId = cars.get(0).carId;
        }
        String carUrl = getAppHelper().getCarData().getCarInfo(getUserId(), carId).avatarPath;
        mStartPkView.setCommentQuoteData(data, url, carUrl);
        mSmallPkView.setCommentQuoteData(data, url, carUrl);
        ViewUtils.visible(mSmallPkView);
        mSmallPkView.setOnDeleteListener(new SmallStartPkView.DeletStartPkViewListener() {
            @Override
            public void onDeleteView() {
                ViewUtils.gone(mSmallPkView);
                quoteData = null;
                reset();
                setQuoteBtnEnable();
                isHaveQuote = false;
            }
        });
        isHaveQuote = true;
    }

    /**
     * Shows a blocking dialog while the server call runs; every callback dismisses it.
     */
    private void getQuote(final String type) {
        final BlockDialog blockDialog = new BlockDialog(mActivity);
        QuoteStartPkTask.Data data = new QuoteStartPkTask.Data();
        data.type = type;
        data.cid = mSelectedCarId;
        blockDialog.show();
        DiscoveryWebService.getInstance().getQuoteStartPk(true, mSelectedCarId, data, new MyAppServerTaskCallback<QuoteStartPkTask.QueryParams,
                QuoteStartPkTask.BodyJO, QuoteStartPkTask.ResJO>() {
            @Override
            public void onSuccess(QuoteStartPkTask.QueryParams queryParams, QuoteStartPkTask.BodyJO bodyJO, QuoteStartPkTask.ResJO responseJO) {
                blockDialog.dismiss();
                // Only a non-null result builds the quote, with type start_pk, the selected car
                // and the chosen PK type. A reply with a null result posts no event.
                if (responseJO.result != null) {
                    quoteData = new CommentQuoteData();
                    quoteData.des = responseJO.result.des;
                    quoteData.data.pkbatch = responseJO.result.pkbatch;
                    quoteData.data.cid = mSelectedCarId;
                    quoteData.type = "start_pk";
                    quoteData.data.type = type;
                    EventBusManager.global().post(new PkQuoteResultEvent(responseJO.result.des));
                }
            }

            @Override
            public void onFailure(QuoteStartPkTask.QueryParams queryParams, QuoteStartPkTask.BodyJO bodyJO, QuoteStartPkTask.ResJO responseJO) {
                blockDialog.dismiss();
                ToastUtils.showFailure(mActivity, responseJO);
                // An event with no description tells onEventMainThread to clear quoteData.
                EventBusManager.global().post(new PkQuoteResultEvent());
            }

            @Override
            public void onError(Throwable throwable) {
                blockDialog.dismiss();
                ToastUtils.showError(mActivity);
                EventBusManager.global().post(new PkQuoteResultEvent());
            }

            // Responses are accepted unless the host is a BaseActivity that is already destroyed;
            // any other kind of host always accepts.
            @Override
            public boolean acceptResp() {
                return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
            }
        });
    }

    /**
     * Each quote picker returns a serialized CommentQuoteData under "data". This code sets type
     * "view" and a data.type for the source, then shows the quote and disables its button. Non-OK
     * results and null intents leave the state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_QUOTE_HISTORY_TRACK:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    quoteData.type = "view";
                    quoteData.data.type = "historical_track";
                    setQuoteView(quoteData, mHistoryBtn);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_POSITION:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    quoteData.type = "view";
                    quoteData.data.type = "loc";
                    setQuoteView(quoteData, mCarPositionBtn);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_QUOTE_BREAK_RULE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    quoteData.type = "view";
                    quoteData.data.type = "violation";
                    // Break rule quotes also carry breakRuleData. It is drawn into the full-size
                    // view and rendered to a temp image as PK quotes are, but with no delay.
                    QuoteBreakRuleTask.Data breakRuleData = (QuoteBreakRuleTask.Data) data.getSerializableExtra("breakRuleData");
                    setBreakRuleViewData(breakRuleData);
                    Bitmap bitmap = ViewUtils.convertViewToBitmap(mBreakRuleView);
                    saveIsSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
                    if (saveIsSuccess) {
                        quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                    }
                    setQuoteView(quoteData, mBreakRuleBtn);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_CONDITION:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    quoteData.type = "view";
                    quoteData.data.type = "condition";
                    setQuoteView(quoteData, mCarConditionBtn);
                }
                break;
            // Day, month and year reports share one branch and the data.type "report".
            case ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_DAY_REPORT:
            case ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_MONTH_REPORT:
            case ActivityRequestCode.REQUEST_CODE_QUOTE_CAR_YEAR_REPORT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    quoteData.type = "view";
                    quoteData.data.type = "report";
                    setQuoteView(quoteData, mCarReportBtn);
                }
                break;
        }
    }

    /**
     * Always loads the square preview and enables send. Only quotes other than start_pk and
     * violation get the visible square preview with delete and open listeners; those two types use
     * their small views instead. The source button is disabled in every case.
     */
    private void setQuoteView(CommentQuoteData data, Button btn) {
        mPreviewLinear.setCommentQuote(data);
        setSendBtnClick();
        if (quoteData != null && !quoteData.type.equals("start_pk") && quoteData.data != null
                && !quoteData.data.type.equals("violation")) {
            visibleQuotePreview();
            mPreviewLinear.setOnQuoteDeleteListener(new SquareQuoteView.OnQuoteDeleteListener() {
                @Override
                public void onDelete() {
                    if (quoteData != null) {
                        quoteData = null;
                    }
                    ViewUtils.gone(mPreviewLinear);
                    reset();
                    setQuoteBtnEnable();
                    isHaveQuote = false;
                }
            });
            // Opening a "view" quote goes to CommentQuoteClickListener; any other type except
            // start_pk shows the unsupported-function dialog.
            mPreviewLinear.setOnQuotePreviewListener(new SquareQuoteView.OnQuotePreviewListener() {
                @Override
                public void onPreview() {
                    if ("view".equals(quoteData.type)) {
                        CommentQuoteClickListener.onCommentQuoteClick(mActivity, "jump_mode_quote_preview", quoteData);
                    } else if (!"start_pk".equals(quoteData.type)) {
                        CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mActivity);
                    }
                }
            });
        }
        btn.setEnabled(false);
    }

    /**
     * Fills the full-size and small break rule views. Deleting the small one drops the quote and
     * re-enables the buttons.
     */
    private void setBreakRuleViewData(QuoteBreakRuleTask.Data data) {
        mBreakRuleView.setQuoteView(data);
        ViewUtils.visible(mSmallBreakRuleView);
        mSmallBreakRuleView.setQuoteView(data);
        mSmallBreakRuleView.setOnDeleteListener(new SmallQuoteBreakRuleView.OnDeleteListener() {
            @Override
            public void onDelete() {
                ViewUtils.gone(mSmallBreakRuleView);
                quoteData = null;
                reset();
                setQuoteBtnEnable();
                isHaveQuote = false;
            }
        });
        isHaveQuote = true;
    }

    /**
     * Implemented by the host to receive each finished comment from setCallback.
     */
    public interface MyCallback {
        void addCallback(CommentInfoResJo commentInfoResJo);
    }
}
