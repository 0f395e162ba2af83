/*
 * Runs the input bar of a public-account chat. It picks a text, voice, expression or plus-panel
 * mode by first hiding every input view in hiddenAllView and then showing the set that mode needs,
 * and a text watcher swaps the trailing voice button for a send button as text appears. Outgoing
 * text, voice and picked or captured images become messages for the chat held in mGroupId and
 * mGroupType. A menu bar built from the merchant's services, swapped with the input row by a
 * toggle, dispatches each service tag by its ftype to a request, a server call, a web page or a
 * URL. onCreateView leaves everything hidden, and initFragmentView must then be called to store
 * the chat and merchant ids and set up the dialog, voice controller, expressions and service bar.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.chat.ui.ChatExpression;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.ChatVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReqMsgServerTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountChatInputFragment extends BaseFragment {
    /**
     * Request codes passed with the startForResult calls so onActivityResult can tell an album
     * pick from a camera capture.
     */
    private static final int REQUEST_CODE_PHOTOALBUM = 10;
    private static final int REQUEST_CODE_CAMERA = 11;

    /**
     * These view fields are set by ButterKnife.inject in onCreateView and set back to null by
     * ButterKnife.reset in onDestroyView, so they hold views only while the fragment's view
     * exists.
     */
    @InjectView(R.id.plus_more_type_btn)
    Button mPlusMoreTypeBtn;
    @InjectView(R.id.keyboard_1)
    Button mKeyboardPlus;
    @InjectView(R.id.message_send_tv)
    EditText mInputEdit;
    @InjectView(R.id.friend_chat_voice_input_btn)
    VoiceButtonView mVoiceInputBtn;

    @InjectView(R.id.expression_btn)
    Button mExpressBtn;
    @InjectView(R.id.keyboard_2)
    Button mKeyboardSmile;

    @InjectView(R.id.voice_switch_btn)
    Button mVoiceBtn;

    @InjectView(R.id.friend_chat_send_btn)
    Button mSendBtn;
    @InjectView(R.id.keyboard_3)
    Button mKeyboardVoice;

    @InjectView(R.id.plus_more_panel)
    RelativeLayout mPlusMoreTypeLayout;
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
    @InjectView(R.id.public_more_service)
    ImageView mMoreServiceBtn;

    @InjectView(R.id.right_layout)
    LinearLayout mRightLayout;

    @InjectView(R.id.service_first_menu_layout)
    LinearLayout mFirstMenuLayout;

    @InjectView(R.id.public_more_service_layout)
    LinearLayout mMoreServiceLayout;

    /**
     * Created in initFragmentView and null until then, which is why onPause checks it.
     */
    private ChatVoiceRecordController mChatVoiceRecordController;

    /**
     * Receives the toUserId argument of initFragmentView and serves, together with mGroupType, as
     * the chat id of every outgoing message.
     */
    private String mGroupId;
    private String mGroupType;

    private ChatExpression mExpression;

    private String mMerchantId;
    private String mMerchantName;
    /**
     * The same list instance is cleared and refilled on each setMerchantServices call, so it never
     * becomes null.
     */
    private List<PublicServiceInfo> mServiceList = new ArrayList<>();
    private PublicServiceMoreAdapter mPublicServiceMoreAdapter;
    /**
     * Built lazily on the first tag menu and then reused; its adapter is refilled with the tapped
     * service's tags every time it is shown.
     */
    private ListPopupWindow publicServicePopup;

    /**
     * Created in initFragmentView; clickMesg shows it while a message-service request is pending.
     */
    private BlockDialog mBlockDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.public_account_chat_input, container, false);
        ButterKnife.inject(this, view);
        // Starts with every input view gone; nothing shows until initFragmentView or a mode switch
        // makes a set visible.
        hiddenAllView();
        return view;
    }

    /**
     * The activity is cast to BaseActivity, so hosting this fragment in any other activity throws
     * ClassCastException; the fragment's root view is handed to it as an interrupt view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).addInterruptView(getView());
    }

    /**
     * Must run after onCreateView, since it touches the injected views. Each call adds
     * mTextWatcher to the edit text again. initExpression reads mGroupId and mGroupType, so the
     * ids are stored before it runs.
     */
    public void initFragmentView(String toUserId, String groupType, String merchantId, String merchantName) {
        mGroupId = toUserId;
        mGroupType = groupType;
        mMerchantId = merchantId;
        mMerchantName = merchantName;
        // Default text mode: plus button, text entry, expression button and the voice button in
        // the trailing slot.
        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        mBlockDialog = new BlockDialog(mActivity);
        mInputEdit.addTextChangedListener(mTextWatcher);
        mInputEdit.requestFocus();
        initChatVoiceRecordController();
        initExpression();
        setMerchantServices();
    }

    private void setMerchantServices() {
        mServiceList.clear();
        // The list comes from the app's cached public data for the current user and this merchant.
        mServiceList.addAll(getAppHelper().getPublicData().getPublicServiceList(getUserId(), mMerchantId));
        if (mServiceList == null || mServiceList.size() < 1) {
            // No services: the menu bar and its toggle are hidden and only the normal input row
            // remains.
            ViewUtils.gone(mMoreServiceLayout, mFirstMenuLayout);
            ViewUtils.visible(mRightLayout);
        } else {
            // With services, the menu bar replaces the input row and the toggle shows the icon
            // used to switch back to input.
            ViewUtils.gone(mRightLayout);
            ViewUtils.visible(mMoreServiceLayout, mFirstMenuLayout);
            mMoreServiceBtn.setImageResource(R.drawable.chat_public_account_input_selector);
            setServiceBar(mServiceList);
        }
    }

    /**
     * Rebuilds the menu bar from scratch: old entries are removed, then one entry is inflated per
     * non-null service. All entries share one layout params object with width 0 and weight 1, so
     * they split the bar evenly; three services each get a third.
     */
    private void setServiceBar(List<PublicServiceInfo> serviceList) {
        if (serviceList != null && serviceList.size() >= 1) {
            mFirstMenuLayout.removeAllViews();
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            for (int i = 0; i < serviceList.size(); i++) {
                final PublicServiceInfo publicServiceInfo = serviceList.get(i);
                if (publicServiceInfo != null) {
                    View serviceLayout = LayoutInflater.from(mActivity).inflate(R.layout.public_service_text, null);
                    final ImageView tipImg = (ImageView) serviceLayout.findViewById(R.id.second_menu_tip_icon);
                    TextView text = (TextView) serviceLayout.findViewById(R.id.first_menu_text);
                    text.setText(publicServiceInfo.servicename);
                    // Held final so the click listener below can read this entry's tags when
                    // tapped.
                    final ArrayList<PublicServiceInfo.ServiceTag> serviceTags = publicServiceInfo.getServiceTags();
                    // 判断tip需要显示的条件
                    if (serviceTags != null && serviceTags.size() > 0) {
                        // The tip icon marks a service that has tags to open.
                        tipImg.setVisibility(View.VISIBLE);
                    } else {
                        tipImg.setVisibility(View.GONE);
                    }
                    serviceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A service without tags does nothing on tap. When isNeedPop is false
                            // the first tag runs at once; otherwise the popup lists all tags
                            // anchored on this entry.
                            if (serviceTags != null && serviceTags.size() >= 1) {
                                if (!publicServiceInfo.isNeedPop() && serviceTags.size() > 0) {
                                    setServerClick(serviceTags.get(0));
                                } else {
                                    showPublicServiceMenuPopup(v, publicServiceInfo.getServiceTags());
                                }
                            }
                        }
                    });
                    mFirstMenuLayout.addView(serviceLayout, layoutParams);
                }
            }
        }
    }

    /**
     * Resets to plain text input before anything else, so even a null tag closes open panels.
     * ftype 1 to 4 pick a normal request, a message service, a web service page or a third-party
     * URL; any other value only resets the panel.
     */
    private void setServerClick(PublicServiceInfo.ServiceTag server) {
        //点击某个按钮时都要设置状态到普通输入状态
        hidePanle();
        if (server == null) {
            return;
        }
        switch (server.ftype) {
            case 1:
                //普通服务
                clickNormal(server);
                break;
            case 2:
                //mesgServer
                clickMesg(server);
                break;
            case 3:
                //websServer
                clickWeb(server);
                break;
            case 4:
                //普通服务请求跳转第三方页面
                clickUrl(server);
                break;
        }
    }

    /**
     * The popup is modal and declares no need for the soft keyboard, so the input method is not
     * involved when it opens. Picking an item runs that tag as a direct tap would and then
     * dismisses the popup.
     */
    private void initPublicServiceMenuPopup() {
        publicServicePopup = new ListPopupWindow(mActivity);
        mPublicServiceMoreAdapter = new PublicServiceMoreAdapter(mActivity);

        publicServicePopup.setAdapter(mPublicServiceMoreAdapter);
        publicServicePopup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.public_chat_service_second_menu_bg));
        publicServicePopup.setModal(true);

        publicServicePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        publicServicePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PublicServiceInfo.ServiceTag item = (PublicServiceInfo.ServiceTag) parent.getItemAtPosition(position);
                setServerClick(item);
                if (publicServicePopup != null) {
                    publicServicePopup.dismiss();
                }
            }
        });
    }

    private void showPublicServiceMenuPopup(View anchorView, final ArrayList<PublicServiceInfo.ServiceTag> serviceTag) {
        if (publicServicePopup == null) {
            initPublicServiceMenuPopup();
        }
        // Popup width follows the longest tag name, with a floor of 4 characters. The width in dip
        // is length * 14 + 50, so names up to 4 characters give 106 dip and a 6-character name
        // gives 134 dip.
        int length = 4;
        for (int i = 0; i < serviceTag.size(); i++) {
            PublicServiceInfo.ServiceTag tag = serviceTag.get(i);
            if (tag != null && tag.tagname != null && tag.tagname.length() > length) {
                length = tag.tagname.length();
            }
        }
        publicServicePopup.setWidth(ViewUtils.dip2px(mActivity, length * 14 + 50));
        // A single tag gets a fixed 56 dip height; several tags wrap their content.
        if (serviceTag.size() == 1) {
            publicServicePopup.setHeight(ViewUtils.dip2px(mActivity, 56));
        } else {
            publicServicePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mPublicServiceMoreAdapter.setList(serviceTag);
        publicServicePopup.setAnchorView(anchorView);
        // Shifts the popup left by length * 7 + 15 dip and right by half the anchor width in dip;
        // for example, length 4 with a 120 dip anchor gives -43 + 60 = 17 dip.
        publicServicePopup.setHorizontalOffset(ViewUtils.dip2px(mActivity, -(length * 7 + 15) + ImageUtils.px2dip(mActivity, anchorView.getWidth()) / 2));
        publicServicePopup.setVerticalOffset(ViewUtils.dip2px(mActivity, 5));
        // ListPopupWindow returns no list view until it is showing, so it is shown once to reach
        // the list, the list is styled, and it is shown again.
        publicServicePopup.show();
        ListView popListView = publicServicePopup.getListView();
        // A transparent color and zero height remove the dividers between tag rows.
        popListView.setDivider(new ColorDrawable(0));
        popListView.setDividerHeight(ViewUtils.dip2px(mActivity, 0));
        popListView.setVerticalScrollBarEnabled(false);
        publicServicePopup.getListView().setSelector(mActivity.getResources().getDrawable(R.drawable.public_chat_service_second_menu_btn));
        publicServicePopup.show();
    }

    /**
     * Loads the saved emotion data and wires the expression pager, indicator and choose layouts to
     * the edit text. It needs the injected views and the chat ids, so it runs inside
     * initFragmentView.
     */
    private void initExpression() {
        PeldenoEmotionData peldenoEmotionData = SharedPreferencesUtils.getPeldenoEmotionData(mActivity);
        mExpression = new ChatExpression(mActivity, mGroupId, mGroupType, mInputEdit, mViewPager, mIndicator,
                peldenoEmotionData, mExpLinearLayout, mExpChooseLinearLayout, MyFragmentUtils.getChildFragmentManager(this));
    }

    /**
     * Leaving the screen stops any recording in progress, passing false, and resets to text input
     * with the keyboard hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mChatVoiceRecordController != null) {
            mChatVoiceRecordController.stopRecordVoice(false);
        }
        hidePanle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this every injected view field is null.
        ButterKnife.reset(this);
    }

    /**
     * Hides every input view but leaves the service menu bar and the input row container alone.
     * Each mode switch calls this first and then shows its own set, so any view left out of that
     * set stays hidden.
     */
    private void hiddenAllView() {
        ViewUtils.gone(mPlusMoreTypeBtn, mKeyboardPlus);
        ViewUtils.gone(mInputEdit, mVoiceInputBtn);
        ViewUtils.gone(mExpressBtn, mKeyboardSmile, mVoiceBtn, mSendBtn, mKeyboardVoice);
        ViewUtils.gone(mPlusMoreTypeLayout, mExpressionLayout);
    }

    /**
     * Pressing the hold-to-talk view posts VoicePlayStop on the global event bus, which stops
     * playback before recording, and switches the button's look and label; releasing restores them
     * and dismisses the record prompt. A finished recording is sent with the current user as
     * sender, and save, failure and cancel need no action here.
     */
    private void initChatVoiceRecordController() {
        mChatVoiceRecordController = new ChatVoiceRecordController(mActivity,
                mVoiceInputBtn, new BaseVoiceRecordController.VoiceRecordListener() {
            @Override
            public void onVoiceButtonStatusChanged(Button voiceButton, boolean isPressed) {
                if (isPressed) {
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
            public void onVoiceRecordSave() {

            }

            @Override
            public void onVoiceRecordStart() {
                mChatVoiceRecordController.showRecordPromptView();
            }

            @Override
            public void onVoiceRecordSuccess(String fileTruePath, int voiceDuration) {
                sendVoiceMessage(fileTruePath, voiceDuration, getUserId(), mGroupId, mGroupType);
            }

            @Override
            public void onVoiceRecordFailed() {

            }

            @Override
            public void onVoiceRecordCancel() {

            }
        });
    }

    /**
     * A message is sent only for a non-empty path and a duration above zero. A rejected input, an
     * exception while building or sending, and a false result from the message controller all end
     * in the same failure toast; for example, voiceDuration 0 sends nothing and shows the toast.
     */
    private void sendVoiceMessage(String fileTruePath, int voiceDuration, String senderId, String chatId, String chatType) {
        boolean isSuccess = false;
        try {
            if (fileTruePath != null && fileTruePath.length() > 0 && voiceDuration > 0) {
                Message message = new OutgoingMessageFactory(senderId, chatId, chatType).createVoiceMessage(fileTruePath, voiceDuration);
                isSuccess = getAppHelper().getMessageController().sendMessage(getUserId(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSuccess) {
            ToastUtils.showFailure(mActivity, getString(R.string.send_voice_fail));
        }
    }

    /**
     * Returns to plain text mode. The trailing slot gets the voice button when the trimmed text is
     * empty and the send button otherwise, so text of only spaces shows the voice button. Focus
     * and cursor go to the edit text but the soft keyboard is hidden, so callers that want typing
     * call showKeyboard after this.
     */
    public void hidePanle() {
        hiddenAllView();
        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }
        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, TextUtils.isEmpty(meg) ? mVoiceBtn : mSendBtn);
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }


    /**
     * Toggles between the service menu bar and the input row by the bar's current visibility.
     * hiddenAllView touches neither, so the check still sees the state before the tap. The toggle
     * icon is set for the mode the next tap would open, and the text input views are restored as
     * in hidePanle.
     */
    @OnClick(R.id.public_more_service_layout)
    public void onClickMoreService() {
        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();
        if (mFirstMenuLayout.getVisibility() == View.VISIBLE) {
            ViewUtils.gone(mFirstMenuLayout);
            ViewUtils.visible(mRightLayout);
            mMoreServiceBtn.setImageResource(R.drawable.chat_public_account_menu_selector);
        } else {
            ViewUtils.gone(mRightLayout);
            ViewUtils.visible(mFirstMenuLayout);
            mMoreServiceBtn.setImageResource(R.drawable.chat_public_account_input_selector);
        }
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        } else {
            ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mSendBtn);
        }
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    /**
     * Opens the plus panel. keyboard_1 takes the plus button's place so the next tap returns to
     * typing, the trailing slot follows the trimmed text, and the keyboard is hidden so it does
     * not cover the panel.
     */
    @OnClick(R.id.plus_more_type_btn)
    public void setMoreTypeBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_plus");
        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();

        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mPlusMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn, mVoiceBtn);
        } else {
            ViewUtils.visible(mPlusMoreTypeLayout, mKeyboardPlus, mInputEdit, mExpressBtn, mSendBtn);
        }
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();

    }

    /**
     * hidePanle hides the keyboard, so showKeyboard must come after it to reopen typing.
     */
    @OnClick(R.id.keyboard_1)
    public void setMoreTypeKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    /**
     * Tapping the edit text records a statistics event and returns to text mode with the keyboard,
     * closing any open panel.
     */
    @OnClick(R.id.message_send_tv)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "IM_input");
        hidePanle();
        showKeyboard();
    }

    /**
     * Follows the same layout rule as the plus panel, with the expression panel open and
     * keyboard_2 in place of the expression button.
     */
    @OnClick(R.id.expression_btn)
    public void setExpressBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_face");
        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();
        if (TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mExpressionLayout, mPlusMoreTypeBtn, mInputEdit, mKeyboardSmile, mVoiceBtn);
        } else {
            ViewUtils.visible(mExpressionLayout, mPlusMoreTypeBtn, mInputEdit, mKeyboardSmile, mSendBtn);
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

    /**
     * Voice mode shows only the plus button, the hold-to-talk view and keyboard_3. The edit text
     * is hidden, so the text watcher ignores text changes until another mode shows it again.
     */
    @OnClick(R.id.voice_switch_btn)
    public void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_voice");
        hiddenAllView();
        ViewUtils.visible(mPlusMoreTypeBtn, mVoiceInputBtn, mKeyboardVoice);
        hindKeyboard();
    }

    /**
     * Sends the text as typed, without trimming, then resets to text mode with the voice button.
     * Clearing the text last fires the watcher while the edit text is visible, which lays out the
     * empty-text state again.
     */
    @OnClick(R.id.friend_chat_send_btn)
    public void setSendBtn() {
        String msg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            msg = mInputEdit.getText().toString();
        }
        Message message = new OutgoingMessageFactory(getUserId(), mGroupId, mGroupType).createTextMessage(msg);
        AppHelper.getInstance().getMessageController().sendMessage(getUserId(), message);

        hiddenAllView();
        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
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

    /**
     * Opens the album picker for a result with REQUEST_CODE_PHOTOALBUM; the picked list comes back
     * through onActivityResult. The activity is cast to BaseActivity to get its page info.
     */
    @OnClick(R.id.choose_more_type_msg_choose_pic)
    public void setPicBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_photograph");
        ActivityNavCommon.getInstance().startForResultAlbumPicker(
                this, ((BaseActivity) getActivity()).getPageInfo(), 9, REQUEST_CODE_PHOTOALBUM);

        hidePanle();
    }

    /**
     * The camera app writes the photo to the capture content URI from TempFileProvider, and on
     * success onActivityResult reads the file back by the matching capture code.
     * Intent.createChooser lets the user pick among the apps that can take the picture.
     */
    @OnClick(R.id.choose_more_type_msg_capture_photo)
    public void setCapturePhotoBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_camera");
        //call action_img_capture activity
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        startActivityForResult(Intent.createChooser(captureIntent,
                getString(R.string.select_use_photo_app)), REQUEST_CODE_CAMERA);

        hidePanle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTOALBUM:
                // The album picker reports success with its own result code rather than
                // Activity.RESULT_OK.
                if (resultCode == AlbumPickerActivity.ALBUM_RESULT_OK) {
                    dealPictureInThread(data);
                }
                break;

            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Read from the same temporary capture location that was handed to the camera
                    // as EXTRA_OUTPUT.
                    String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, TempFileProvider.CODE_CAPTURE_IMAGE);
                    MessageUtils.sendImageMessage(mActivity,
                            mGroupId, mGroupType, imgSrcPath);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Takes the picked pictures from the chooselist extra and sends one image message per entry
     * with a non-empty URL, in list order. The sends run on a new thread rather than the UI
     * thread, and a missing intent or extra sends nothing.
     */
    private void dealPictureInThread(final Intent data) {
        if (data == null) {
            return;
        }
        final ArrayList<PictureModel> list = data.getParcelableArrayListExtra("chooselist");
        if (list == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    return;
                }
                for (PictureModel model : list) {
                    if (model != null && !TextUtils.isEmpty(model.getPicUrl())) {
                        MessageUtils.sendImageMessage(mActivity,
                                mGroupId, mGroupType, model.getPicUrl());
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Tags that need authorization open the authorization list screen with a request text built
     * from the merchant name and the formatted I_need_service string. Other tags ask for
     * confirmation first; only the positive button sends the service request message, and the
     * dialog is dismissed for either button.
     */
    private void clickNormal(final PublicServiceInfo.ServiceTag item) {
        if (item.needAuth()) {
            String reqMsg = mMerchantName + getString(R.string.I_need_service, item.tagname);
            ActivityNav.publicAccount().startAuthorizationListActivity(mActivity, mMerchantId, item.tagid, mGroupId, mGroupType, reqMsg,
                    item.sname, item.sdes, ((BaseActivity) mActivity).getPageInfo());
        } else {
            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.whether_send_service_request),
                    getString(R.string.confirm), getString(R.string.cancle), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        String initMsg = mMerchantName + getString(R.string.I_need_service, item.tagname);
                        MessageUtils.sendPublicRequestServiceMessage(mActivity, mGroupId, mGroupType,
                                initMsg, mMerchantId, item.tagid, null, null, null);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Needs a tag with a non-blank tag id and a non-blank merchant id, otherwise nothing happens.
     * The blocking dialog stays up until one of the three callbacks cancels it, and acceptResp
     * reports whether the fragment is still alive through isDestroyedCompat.
     */
    private void clickMesg(PublicServiceInfo.ServiceTag item) {
        if (item != null && !MyTextUtils.isBlank(item.tagid) && !MyTextUtils.isBlank(mMerchantId)) {
            mBlockDialog.setText(getString(R.string.msg_receiving));
            mBlockDialog.show();
            PublicWebService.getInstance().reqMsgServer(true, item.tagid, mMerchantId,
                    item.ftype, new MyAppServerGetTaskCallback<ReqMsgServerTask.QueryParams, ReqMsgServerTask.ResJO>() {
                        @Override
                        public void onSuccess(ReqMsgServerTask.QueryParams requestParams, Void aVoid,
                                              ReqMsgServerTask.ResJO resultObject) {
                            mBlockDialog.cancel();
                        }

                        @Override
                        public void onFailure(ReqMsgServerTask.QueryParams requestParams, Void aVoid, ReqMsgServerTask.ResJO resultObject) {
                            mBlockDialog.cancel();
                        }

                        @Override
                        public void onError(Throwable t) {
                            mBlockDialog.cancel();
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    /**
     * Only reached for ftype 3, so the URL is built from the tag id, the merchant id and the
     * string 3, then opened in the common web view.
     */
    private void clickWeb(PublicServiceInfo.ServiceTag item) {
        if (!MyTextUtils.isBlank(mMerchantId) && item != null && !MyTextUtils.isBlank(item.tagid)) {
            String url = WebViewUrl.getRequestServerUrl(item.tagid, mMerchantId, item.ftype + "");
            //jump
            ActivityNav.common().startCommonWebView(mActivity, url, null);
        }
    }

    /**
     * Opens the tag's own URL in normal jump mode; a blank URL does nothing.
     */
    private void clickUrl(PublicServiceInfo.ServiceTag item) {
        if (item != null && !MyTextUtils.isBlank(item.url)) {
            PeldenoDataUtils.openUrl(mActivity, item.url, "jump_mode_normal");
        }
    }

    /**
     * Flags 0 request the keyboard for mInputEdit with no extra options.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEdit, 0);
    }

    private void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Only afterTextChanged acts, and only while the edit text is visible, so changes made in
     * voice mode or before the bar is set up change no layout.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mInputEdit.getVisibility() == View.VISIBLE) {
                String content = mInputEdit.getText().toString();

                //如果之前是Express的话,切换面板后,仍然打开的是Express面板
                int expressVisibility = mExpressionLayout.getVisibility();
                hiddenAllView();
                if (expressVisibility == View.VISIBLE) {
                    ViewUtils.visible(mExpressionLayout, mPlusMoreTypeBtn, mInputEdit, mKeyboardSmile);
                } else {
                    ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn);
                }

                //根据输入框的内容状态来判断发送按钮需要出现还是语音按钮需要出现
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.visible(mVoiceBtn);
                } else {
                    ViewUtils.visible(mSendBtn);
                }

                mInputEdit.requestFocus();
                mInputEdit.setCursorVisible(true);

            }
        }
    };

}
