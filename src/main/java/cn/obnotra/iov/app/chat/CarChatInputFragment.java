/*
 * Runs the input bar of a car chat screen, which switches among a voice mode, a text mode and a
 * shortcut panel. Each mode method first hides every control with hiddenAllView and then shows its
 * own set, and a text watcher switches between the send button and the voice switch as typing
 * fills or empties the box. Sent text is parsed into a scene: a matched scene is sent at once as
 * an instruct message, while other text goes to the voice controller's text recognition. That
 * controller's callbacks post answer messages and mark the pending message in mSendMsgId as sent
 * or failed. The shortcut panel pages eight command items through a ViewPager, and its child
 * fragments report taps back to onItemClick. onCreate and onCreateView must run before
 * setCommonBarData, which needs the injected pager.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.VoiceCarChatController;
import cn.obnotra.iov.app.messages.voice.msc.result.Scene;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.messages.voice.msc.util.ResultUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the bar fragment's callback so that each pager page can report a tapped shortcut
 * item; instantiateItem registers this fragment on each page.
 */
public class CarChatInputFragment extends Fragment implements CaChatBarFragment.MyCallBack {

    // 快捷指令面板按钮入口
    @InjectView(R.id.chat_more_type_btn)
    Button mMoreTypeBtn;
    // 支持键盘输入按钮入口
    @InjectView(R.id.car_chat_keyboard)
    Button mKeyboardBtn;

    // 支持键盘输入 EditText 入口
    @InjectView(R.id.car_chat_msg_edit)
    EditText mInputEdit;

    // 支持语音 声音按钮
    @InjectView(R.id.car_chat_voice_input_btn)
    ImageView mVoiceInputBtn;

    /**
     * Blank space shown next to the voice button, only in voice mode.
     */
    @InjectView(R.id.car_chat_voice_input_space)
    View mVoiceInputSpace;

    // 支持发送消息按钮
    @InjectView(R.id.car_chat_send_btn)
    Button mSendBtn;

    // 支持语音输入按钮入口
    @InjectView(R.id.friend_chat_voice_switch_btn)
    Button mVoiceBtn;

    // 支持键盘按钮入口
    @InjectView(R.id.keyboard_voice)
    Button mVoiceKeyboardBtn;

    /**
     * Holds the shortcut pager and indicator. It is visible only after setMoreTypeBtn and is
     * hidden again by any later mode switch.
     */
    @InjectView(R.id.car_chat_more_panel)
    LinearLayout mMoreTypeLayout;

    @InjectView(R.id.my_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;

    /**
     * Shortcut items in display order, appended to by getCommondList and split into pages by
     * setFragmentData.
     */
    private LinkedList<CaChatBarFragment.CarChatCommondItem> mCommondList
            = new LinkedList<CaChatBarFragment.CarChatCommondItem>();

    /**
     * One inner list per pager page, each holding at most eight items. The adapter's getCount and
     * getItem read it directly.
     */
    private List<ArrayList<CaChatBarFragment.CarChatCommondItem>> mFragmentData
            = new ArrayList<ArrayList<CaChatBarFragment.CarChatCommondItem>>();
    private MyPagerAdapter mPagerAdapter;

    private String mCid;
    private Activity mActivity;
    private AppHelper mAppHelper;
    private String mCarDisplayName;

    private String mGroupId;
    private String mSenderId;

    private VoiceCarChatController mVoiceCarChatController;
    /**
     * Id of the outgoing message waiting for a text-recognition result. The recognition callbacks,
     * setMsgStatusFailed and resendMessageForXunFei all act on it.
     */
    private String mSendMsgId;

    /**
     * Set by the group lookup in setCommonBarData or by setCarInfo. hasBoundCar, answer messages
     * and the report shortcut read it.
     */
    private CarInfo carInfo;

    public void setCid(String cid) {
        mCid = cid;
    }

    /**
     * The fragment must already be attached, for getString, and its views injected, for mViewPager
     * and mIndicator. The display name must be read first because every command text embeds it,
     * and the pages must be built before the adapter is created because getCount reads
     * mFragmentData.
     */
    public void setCommonBarData(String groupId) {
        mGroupId = groupId;
        mSenderId = AppHelper.getInstance().getUserId();
        // The lookup must return a car for this sender and group, because the next line reads its
        // display name without a check.
        carInfo = AppHelper.getInstance().getGroupData().getCarInfoInPersonToCarGroup(mSenderId, mGroupId);
        mCarDisplayName = carInfo.getDisplayName();

        getCommondList();
        setFragmentData(mCommondList);
        mPagerAdapter =  new MyPagerAdapter(MyFragmentUtils.getChildFragmentManager(this));
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        // getCommondList makes eight items, which form a single page, so the indicator is hidden.
        // A ninth item would make two pages and show it.
        if (mFragmentData.size() == 1) {
            ViewUtils.gone(mIndicator);
        } else {
            ViewUtils.visible(mIndicator);
        }
    }

    /**
     * Builds eight shortcut items, with the loop index picking the case. Each item gets a command
     * code that onItemClick switches on, a label, the text sent as the user's message and an icon.
     */
    private void getCommondList() {
        for (int i = 0; i < 8; i++) {
            CaChatBarFragment.CarChatCommondItem commondItem = new CaChatBarFragment.CarChatCommondItem();
            switch (i) {
                case 0:
                    commondItem.commond = "10010001";
                    commondItem.displayText = getString(R.string.cars_position);
                    commondItem.commondText = MessageStrFactory.getP2carCarPositionMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_car_pos;
                    break;
                case 1:
                    commondItem.commond = "10010007";
                    commondItem.displayText = getString(R.string.msg_type_track);
                    commondItem.commondText = MessageStrFactory.getP2carCarHistoryPositionMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_track;
                    break;
                case 2:
                    commondItem.commond = "C10030105";
                    commondItem.displayText = getString(R.string.car_permission_name_car_status);
                    commondItem.commondText = MessageStrFactory.getP2carCarConditionMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_car_condition;
                    break;
                case 3:
                    commondItem.commond = "20010001";
                    commondItem.displayText = getString(R.string.car_permission_name_at_violation);
                    commondItem.commondText = MessageStrFactory.getP2carCarBreakRuleMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_car_break_rule;
                    break;
                case 4:
                    commondItem.commond = "10010004";
                    commondItem.displayText = getString(R.string.car_report);
                    commondItem.commondText = MessageStrFactory.getP2carCarConditionMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_car_break_drive_report;
                    break;
                case 5:
                    commondItem.commond = "50010002";
                    commondItem.displayText = getString(R.string.car_maintain);
                    commondItem.commondText = MessageStrFactory.getP2carCarMaintainMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_maintain;
                    break;
                case 6:
                    commondItem.commond = "50010003";
                    commondItem.displayText = getString(R.string.car_insure);

                    commondItem.commondText = MessageStrFactory.getP2carCarInsuranceMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_insurance;
                    break;
                case 7:
                    commondItem.commond = "50010001";
                    commondItem.displayText = getString(R.string.car_exam);
                    commondItem.commondText = MessageStrFactory.getP2carCarExaminedMyMsg(mCarDisplayName);
                    commondItem.imgSrc = R.drawable.msg_type_annual_check;
                    break;
            }
            // Added after the switch, so the list order matches case order 0 to 7.
            mCommondList.add(commondItem);
        }
    }

    /**
     * Splits the items into pages of eight: a new page starts at indexes 0, 8, 16 and so on. Eight
     * items give one page of eight, and nine would give pages of 8 and 1. Empty input leaves no
     * pages. list is never null when used, because index 0 always starts a page.
     */
    private void setFragmentData(LinkedList<CaChatBarFragment.CarChatCommondItem> gifSrcList) {
        mFragmentData.clear();
        ArrayList<CaChatBarFragment.CarChatCommondItem> list = null;
        int allCount = gifSrcList.size();
        for (int i = 0; i < allCount; i++) {
            if (i % 8 == 0) {
                list = new ArrayList<CaChatBarFragment.CarChatCommondItem>();
                mFragmentData.add(list);
            }
            list.add(gifSrcList.get(i));
        }
    }

    /**
     * Replaces the car used for bound checks and answers. A later setCommonBarData call overwrites
     * it with the group lookup.
     */
    public void setCarInfo(final CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the voice controller, toasts and statistics calls all use it, and
        // onCreateView, which builds the controller, runs after onCreate.
        mActivity = getActivity();
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_chat_input, container, false);
        // Must come before the lines below, which use the injected input box and voice button.
        ButterKnife.inject(this, view);
        // The bar opens in voice mode: shortcut button, voice button, space and keyboard switch.
        showVoiceMode();
        mInputEdit.addTextChangedListener(mTextWatcher);
        mInputEdit.requestFocus();
        // Built after injection because the controller takes mVoiceInputBtn.
        initChatVoiceRecordController();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).addInterruptView(getView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the injected fields and then releases the voice controller. Later callbacks
        // reaching code without null checks on views would fail.
        ButterKnife.reset(this);
        mVoiceCarChatController.destroyControl();
    }

    /**
     * Every mode change starts here, so only the controls the caller then shows stay visible, and
     * the shortcut panel closes.
     */
    private void hiddenAllView() {
        ViewUtils.gone(mMoreTypeBtn, mKeyboardBtn);
        ViewUtils.gone(mInputEdit, mVoiceInputBtn, mVoiceInputSpace);
        ViewUtils.gone(mSendBtn, mVoiceBtn, mVoiceKeyboardBtn);
        ViewUtils.gone(mMoreTypeLayout);
    }

    private void initChatVoiceRecordController() {
        // Each callback except onVoiceRecordDestroy clears the activity's speech flag that
        // onVoiceRecordStart set.
        mVoiceCarChatController = new VoiceCarChatController(mActivity, mVoiceInputBtn, new VoiceCarChatController.VoiceCarChatListener() {
            @Override
            public void onVoiceRecordStart() {
                setIsSpeechRecognizer(true);
            }

            @Override
            public void onVoiceRecordSuccess(SpeechMsg msg, String resultType) {
                setIsSpeechRecognizer(false);
                // Grammar results become an instruct scene message. Map results set the navigation
                // end location and then fall through into the shared answer handling. Unknown
                // types are ignored.
                switch (msg.type) {
                    case "result_type_peldeno_grammar":
                        Message message = new OutgoingMessageFactory(mAppHelper.getUserId(),
                                mGroupId, "2").createInstructCarChatScene(mCid, msg);
                        mAppHelper.getMessageController().sendMessage(mAppHelper.getUserId(), message);
                        break;
                    case "result_type_map":
                        if (MyTextUtils.isNotBlank(msg.endLoc)) {
                            ((CarChatActivity) mActivity).setEndLoc(msg.endLoc, mCid);
                        }
                    case "result_type_answer":
                    case "result_type_other":
                    case "result_type_weather":
                    case "result_type_air_quality": {
                        // A voice result adds the user's recognized text as a local message. A
                        // text result instead marks the pending message sent, because setSendBtn
                        // already added that text locally.
                        if ("XUN_FEI_MSC_SPEECH_RECOGNIZER".equals(resultType)) {
                            mAppHelper.getMessageController().addLocalXunFeiSendTextMessage(mAppHelper.getUserId(),
                                    mGroupId, "2", msg.sendTxt, false);
                        }
                        if ("XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER".equals(resultType)) {
                            updateMessageSendStatus(mSendMsgId, true);
                        }

                        // Example: a map result with end location "X" gets type "nav"; every other
                        // answer gets an empty type.
                        String msgIdType = "";
                        if ("result_type_map".equals(msg.type)
                                && !TextUtils.isEmpty(msg.endLoc)) {
                            msgIdType = "nav";
                        }
                        mAppHelper.getMessageController().addCarChatAnswerMessage(mAppHelper.getUserId(),
                                msgIdType, msg.receiveTxt, mCid, mGroupId, carInfo.plateNum, carInfo.avatarPath,
                                carInfo.carDeviceType, msg.isplayable);
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onVoiceRecordFailed(String resultType) {
                setIsSpeechRecognizer(false);
                // Only text recognition has a pending message to fail; voice recognition just
                // shows the toast.
                if ("XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER".equals(resultType)) {
                    updateMessageSendStatus(mSendMsgId, false);
                }
                ToastUtils.show(mActivity, "识别错误");
            }

            @Override
            public void onVoiceRecordCancel(String resultType) {
                setIsSpeechRecognizer(false);
                if ("XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER".equals(resultType)) {
                    updateMessageSendStatus(mSendMsgId, false);
                }
            }

            @Override
            public void onVoiceRecordError(String error, String resultType) {
                setIsSpeechRecognizer(false);
                if ("XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER".equals(resultType)) {
                    updateMessageSendStatus(mSendMsgId, false);
                }
                ToastUtils.show(mActivity, error);
            }

            @Override
            public void onVoiceRecordDestroy() {
                // Fails the pending message only if it is still in the sending state, through
                // setMsgStatusFailed.
                setMsgStatusFailed(mSendMsgId);
            }
        });
    }


    /**
     * Only CarChatActivity keeps the speech flag, so other hosts are skipped.
     */
    private void setIsSpeechRecognizer(boolean isSpeechRecognizer) {
        if (mActivity instanceof CarChatActivity) {
            ((CarChatActivity) mActivity).setIsSpeechRecognizer(isSpeechRecognizer);
        }
    }

    public void setSendMsgId(String msgId) {
        mSendMsgId = msgId;
    }

    /**
     * Maps success to status "1" and failure to "-1". An empty or null id skips the update and
     * returns false.
     */
    private boolean updateMessageSendStatus(String uuid, boolean isSuccess) {
        boolean result = false;
        if (!TextUtils.isEmpty(uuid)) {
            String sendStatus;
            if (isSuccess) {
                sendStatus = "1";
            } else {
                sendStatus = "-1";
            }
            result = AppHelper.getInstance().getMessageController().updateMessageSendStatus(
                    AppHelper.getInstance().getUserId(), uuid, sendStatus);
        }
        return result;
    }

    /**
     * Closes the shortcut panel and returns to text mode. The send button shows when the trimmed
     * text is non-empty, otherwise the voice switch, so "  " counts as empty here. The soft
     * keyboard is hidden last.
     */
    public void hidePanle() {
        String meg = null;
        // These null checks let the method run even after reset has cleared the fields.
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }

        hiddenAllView();
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mMoreTypeBtn, mInputEdit, mVoiceBtn);
        } else {
            ViewUtils.visible(mMoreTypeBtn, mInputEdit, mSendBtn);
        }

        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        // Callers that want typing to continue call showKeyboard after this, so the order of those
        // calls matters.
        hindKeyboard();
    }

    private void showInputMode() {
        hiddenAllView();
        ViewUtils.visible(mMoreTypeBtn, mInputEdit, mVoiceBtn);
    }

    private void showVoiceMode() {
        hiddenAllView();
        ViewUtils.visible(mMoreTypeBtn, mVoiceInputBtn, mVoiceInputSpace, mVoiceKeyboardBtn);
    }

    /**
     * Opens the soft keyboard for the input box; needs mActivity, which onCreate sets.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEdit, 0);
    }

    public void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Opens the shortcut panel and swaps the shortcut button for the keyboard button, which closes
     * the panel again. It keeps send or voice by the trimmed text, as hidePanle does, and hides
     * the soft keyboard.
     */
    @OnClick(R.id.chat_more_type_btn)
    public void setMoreTypeBtn() {

        StatisticsUtils.onEvent(mActivity, "HCI_shortcut");

        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }

        hiddenAllView();
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mMoreTypeLayout, mKeyboardBtn, mInputEdit, mVoiceBtn);
        } else {
            ViewUtils.visible(mMoreTypeLayout, mKeyboardBtn, mInputEdit, mSendBtn);
        }

        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    /**
     * hidePanle hides the keyboard, so showKeyboard must follow it to leave the keyboard open.
     */
    @OnClick(R.id.car_chat_keyboard)
    public void setMoreKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    @OnClick(R.id.car_chat_msg_edit)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "HCI_input");
        hidePanle();
        showKeyboard();
    }

    /**
     * Sends the untrimmed box text. The first send on this fragment also fetches the scene
     * configuration once, guarded by isFirst. Any message still pending from an earlier request is
     * marked failed before the new request starts.
     */
    @OnClick(R.id.car_chat_send_btn)
    public void setSendBtn() {
        String msg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            msg = mInputEdit.getText().toString();
        }
        if (isFirst) {
            isFirst = false;
            CommonDataWebService.getInstance().getSpeechRecognitionSceneConfig();
        }
        Scene scene = ResultUtil.parserScene(msg);
        setMsgStatusFailed(mSendMsgId);
        // Type -1 means no scene matched. The text then goes to text recognition, and a local user
        // message is added, whose status the callbacks update later.
        if (scene.type == -1) {
            //使用讯飞text文本识别接口
            mVoiceCarChatController.startSpeechText(msg);
            mAppHelper.getMessageController().addLocalXunFeiSendTextMessage(mAppHelper.getUserId(),
                    mGroupId, "2", msg, true);
        } else {
            //使用讯飞场景语义识别接口
            SpeechMsg speechMsg = new SpeechMsg();
            speechMsg.sendTxt = msg;
            speechMsg.isplayable = "0";
            speechMsg.scene = new Scene();
            speechMsg.scene.type = scene.type;
            speechMsg.scene.key = scene.key;
            Message message = new OutgoingMessageFactory(mAppHelper.getUserId(),
                    mGroupId, "2").createInstructCarChatScene(mCid, speechMsg);
            mAppHelper.getMessageController().sendMessage(mAppHelper.getUserId(), message);
        }

        // Clearing the text runs the watcher; since the box is visible in text mode and now empty,
        // it shows the voice switch instead of send.
        showInputMode();
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
            mInputEdit.setText("");
        }
    }

    /**
     * Set false by the first setSendBtn call so the scene configuration is requested only once per
     * instance.
     */
    private boolean isFirst = true;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        // Does nothing while the box is hidden, so voice mode is not overridden. Otherwise it
        // shows send for any non-empty text, without trimming unlike hidePanle, or the voice
        // switch when empty. This also closes an open shortcut panel.
        @Override
        public void afterTextChanged(Editable s) {
            if (mInputEdit.getVisibility() != View.VISIBLE) {
                return;
            }
            String content = mInputEdit.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                hiddenAllView();
                ViewUtils.visible(mMoreTypeBtn, mInputEdit, mSendBtn);
            } else {
                hiddenAllView();
                ViewUtils.visible(mMoreTypeBtn, mInputEdit, mVoiceBtn);
            }

            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
    };

    /**
     * Only a non-blank id that the message controller still reports as sending is marked failed;
     * finished messages keep their status.
     */
    private void setMsgStatusFailed(String msgId) {
        if (MyTextUtils.isNotBlank(msgId)) {
            boolean isSending = mAppHelper.getMessageController().isMessageSending(mAppHelper.getUserId(), msgId);
            if (isSending) {
                updateMessageSendStatus(msgId, false);
            }
        }
    }

    /**
     * Empty text is ignored. The old pending id is failed before the new id is stored, so the
     * failure hits the previous message and not the one being resent.
     */
    public void resendMessageForXunFei(String text, String msgId) {
        if (!TextUtils.isEmpty(text)) {
            setMsgStatusFailed(mSendMsgId);
            setSendMsgId(msgId);
            mVoiceCarChatController.startSpeechText(text);
        }
    }

    /**
     * Switches to voice mode and hides the soft keyboard.
     */
    @OnClick(R.id.friend_chat_voice_switch_btn)
    public void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "HCI_voice");
        showVoiceMode();
        hindKeyboard();
    }

    /**
     * Same as the panel's keyboard button: text mode, then the keyboard is opened again.
     */
    @OnClick(R.id.keyboard_voice)
    public void setVoiceKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    /**
     * Dispatches on the item's command code. Each case logs statistics and sends a matching
     * instruct message, and some cases need a bound car, otherwise they show the no-device dialog.
     * The panel closes afterwards in every case, including unmatched codes.
     */
    @Override
    public void onItemClick(CaChatBarFragment.CarChatCommondItem commondItem) {
        CaChatBarFragment.CarChatCommondItem item = commondItem;
        switch (item.commond) {
            case "10010001":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001004");
                StatisticsUtils.onEvent(mActivity, "HCI_car_position");
                if (hasBoundCar()) {
                    Message message = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructCarPosition(item.commondText, mCid);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message);
                } else {
                    showBoundCarDialog();
                }
                break;
            case "10010007":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001005");
                StatisticsUtils.onEvent(mActivity, "HCI_history");
                //发送消息
                Message message = new OutgoingMessageFactory(mSenderId,
                        mGroupId, "2").createInstructHistoryTraceList(item.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message);
                break;
            case "C10030105":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001006");
                StatisticsUtils.onEvent(mActivity, "HCI_car_condition");
                if (hasBoundCar()) {
                    Message message1 = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructCarCondition(item.commondText, mCid);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message1);
                } else {
                    showBoundCarDialog();
                }
                break;
            case "20010001":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001007");
                StatisticsUtils.onEvent(mActivity, "HCI_violation");
                Message message2 = new OutgoingMessageFactory(mSenderId,
                        mGroupId, "2").createInstructViolationQueries(item.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message2);
                break;
            case "10010009":
                PeldenoStatsCommonAgent.onEvent(mActivity, "050101");
                if (hasBoundCar()) {
                    Message message3 = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructFuel(item.commondText, mCid);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message3);
                } else {
                    showBoundCarDialog();
                }
                break;
            case "10010010":
                PeldenoStatsCommonAgent.onEvent(mActivity, "050201");
                if (hasBoundCar()) {
                    Message message4 = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructMile(item.commondText, mCid);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message4);
                } else {
                    showBoundCarDialog();
                }
                break;
            case "50010002":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001009");
                StatisticsUtils.onEvent(mActivity, "HCI_care");
                if (hasBoundCar()) {
                    Message message5 = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructMaintain(item.commondText, mCid);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message5);
                } else {
                    showBoundCarDialog();
                }
                break;
            case "50010003":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001010");
                StatisticsUtils.onEvent(mActivity, "HCI_insurance");
                Message message6 = new OutgoingMessageFactory(mSenderId,
                        mGroupId, "2").createInstructInsurance(item.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message6);
                break;
            case "50010001":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001011");
                StatisticsUtils.onEvent(mActivity, "HCI_limited");
                Message message7 = new OutgoingMessageFactory(mSenderId,
                        mGroupId, "2").createInstructAnnualAudit(item.commondText, mCid);
                AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message7);
                break;
            case "10010004":
                PeldenoStatsCommonAgent.onEvent(mActivity, "1140001008");
                StatisticsUtils.onEvent(mActivity, "HCI_report");
                if (hasBoundCar()) {
                    // This shortcut sends the car's own id instead of mCid. carInfo is non-null
                    // here because hasBoundCar checked it.
                    Message message8 = new OutgoingMessageFactory(mSenderId,
                            mGroupId, "2").createInstructTrafficReportNew(item.commondText, carInfo.carId);
                    AppHelper.getInstance().getMessageController().sendMessage(mSenderId, message8);
                } else {
                    showBoundCarDialog();
                }
                break;
        }
        hidePanle();
    }

    /**
     * False when no car is set, so callers show the bind dialog instead.
     */
    private boolean hasBoundCar() {
        return carInfo != null && carInfo.isCarDeviceBound();
    }

    private void showBoundCarDialog() {
        CarPromptUtils.showNoCarDeviceDialog(mActivity, mCid);
    }


    /**
     * Serves one CaChatBarFragment per page from mFragmentData.
     */
    private final class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ArrayList<CaChatBarFragment.CarChatCommondItem> gifSrcList = mFragmentData.get(position);
            return CaChatBarFragment.newInstance(gifSrcList);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a page fragment that the FragmentManager already holds instead of
            // calling getItem, so the callback is attached here to cover both new and reused
            // pages.
            final Object object = super.instantiateItem(container, position);
            if (object instanceof CaChatBarFragment) {
                ((CaChatBarFragment) object).addCallBack(CarChatInputFragment.this);
            }
            return object;
        }

        @Override
        public int getCount() {
            // Follows mFragmentData, so pages are rebuilt only through setFragmentData before the
            // adapter is set.
            return mFragmentData.size();
        }
    }
}
