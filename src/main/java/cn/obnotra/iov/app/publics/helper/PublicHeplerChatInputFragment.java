/*
 * Fragment for a chat input bar that switches among four modes: text, a plus panel with picture
 * and camera entries, an expression panel, and hold-to-talk voice. It sends text, voice and image
 * messages to the group set through the setters. The click handlers and the TextWatcher all follow
 * one pattern: hide every toggleable view with hiddenAllView, then show the set for the new mode.
 * The send button replaces the voice switch whenever the input holds text. Each send goes through
 * the public helper message controller with msgListener, which closes the blocking dialog that a
 * text send opens.
 */
package cn.obnotra.iov.app.publics.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.chat.ui.PublicHelperChatExpression;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.ChatVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.mitenix.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PublicHeplerChatInputFragment extends Fragment {

    /**
     * Request codes that onActivityResult uses to tell album results (10) from camera results
     * (11); the two must stay distinct.
     */
    private static final int REQUEST_CODE_PHOTOALBUM = 10;
    private static final int REQUEST_CODE_CAMERA = 11;

    @InjectView(R.id.more_exp_rg)
    LinearLayout mExpLinearLayout;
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

    /**
     * Set in onCreate and used for dialogs, system services, statistics and sends, so any method
     * that uses it needs onCreate to have run.
     */
    private Activity mActivity;
    /**
     * Shown only by setSendBtn and dismissed by either msgListener callback.
     */
    private BlockDialog mBlockDialog;
    private ChatVoiceRecordController mChatVoiceRecordController;
    private PublicHelperChatExpression mExpression;
    /**
     * mGroupId and mSenderId start null and come only from the setters; each send reads them at
     * send time, as the recipient and the sender.
     */
    private String mGroupId;
    private String mGroupType = "8";
    private String mSenderId;
    private String mSenderType = "8";

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public void setSenderId(String senderId) {
        this.mSenderId = senderId;
    }

    /**
     * Passes the current mGroupId, mSenderId and injected views into the expression helper, so it
     * needs onCreate and onCreateView to have run, and it needs the setters first if those ids are
     * to reach it.
     */
    public void initExpression() {
        PeldenoEmotionData peldenoEmotionData=SharedPreferencesUtils.getPeldenoEmotionData(mActivity);
        mExpression=new PublicHelperChatExpression(mActivity,mGroupId,mGroupType,
                mInputEdit,
                mViewPager,
                mIndicator,
                peldenoEmotionData,
                mExpLinearLayout,
                mExpChooseLinearLayout,
                MyFragmentUtils.getChildFragmentManager(this),
                mSenderId,
                mSenderType,
                msgListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mBlockDialog = new BlockDialog(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is what the framework places in container.
        View view = inflater.inflate(R.layout.public_helper_chat_input, container, false);
        // Injection must come first, because every following call uses the bound fields.
        ButterKnife.inject(this, view);
        // The bar opens in text mode with the voice switch, since the input starts empty.
        hiddenAllView();
        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        mInputEdit.addTextChangedListener(mTextWatcher);
        mInputEdit.requestFocus();
        // The controller wraps mVoiceInputBtn, so it can only be built after injection; onPause
        // calls it unconditionally.
        initChatVoiceRecordController();
        return view;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Edits made while the input is hidden, as in voice mode, leave the layout alone.
            if (mInputEdit.getVisibility() == android.view.View.VISIBLE) {
                // This text is not trimmed, so whitespace alone shows the send button; hidePanle
                // and the panel handlers trim and would show the voice switch for the same text.
                String content = mInputEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // Read before hiddenAllView, which would otherwise make the expression panel
                    // always look hidden.
                    int expressVisibility = mExpressionLayout.getVisibility();
                    hiddenAllView();

                    // Example: with the expression panel open and "a" typed, the panel stays and
                    // the smile-keyboard and send buttons show; deleting the "a" swaps send back
                    // to the voice switch while the panel stays.
                    if (expressVisibility == android.view.View.VISIBLE) {
                        ViewUtils.visible(mExpressionLayout, mPlusMoreTypeBtn, mInputEdit, mKeyboardSmile, mSendBtn);
                    }else {
                        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mSendBtn);
                    }
                } else {
                    int expressVisibility = mExpressionLayout.getVisibility();
                    hiddenAllView();

                    if (expressVisibility == android.view.View.VISIBLE) {
                        ViewUtils.visible(mExpressionLayout, mPlusMoreTypeBtn, mInputEdit, mKeyboardSmile, mVoiceBtn);
                    }else {
                        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
                    }
                }
                mInputEdit.requestFocus();
                mInputEdit.setCursorVisible(true);
            }
        }
    };

    /**
     * Both outcomes only close the blocking dialog if it is open; a voice or image send closes it
     * only when an earlier text send left it showing.
     */
    private SendPublicHelperMessageListener msgListener = new SendPublicHelperMessageListener() {
        @Override
        public void onSuccess() {
            if (mBlockDialog.isShowing()) {
                mBlockDialog.dismiss();
            }
        }

        @Override
        public void onFailure() {
            if (mBlockDialog.isShowing()) {
                mBlockDialog.dismiss();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).addInterruptView(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any recording, passing false, and then returns the bar to text mode with the
        // keyboard hidden.
        mChatVoiceRecordController.stopRecordVoice(false);
        hidePanle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Hides all eleven toggleable views. Every mode switch calls this first and then shows its own
     * set, so the views a mode shows are exactly the ones listed after this call.
     */
    private void hiddenAllView() {
        ViewUtils.gone(mPlusMoreTypeBtn, mKeyboardPlus);
        ViewUtils.gone(mInputEdit, mVoiceInputBtn);
        ViewUtils.gone(mExpressBtn, mKeyboardSmile, mVoiceBtn, mSendBtn, mKeyboardVoice);
        ViewUtils.gone(mPlusMoreTypeLayout, mExpressionLayout);
    }

    private void initChatVoiceRecordController() {
        mChatVoiceRecordController = new ChatVoiceRecordController(mActivity, mVoiceInputBtn,
                new BaseVoiceRecordController.VoiceRecordListener() {
                    @Override
                    public void onVoiceButtonStatusChanged(Button voiceButton, boolean isPressed) {
                        // A press posts VoicePlayStop on the global bus and gives the button its
                        // pressed background and label; a release restores them and closes the
                        // prompt that onVoiceRecordStart showed.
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
                    public void onVoiceRecordStart() {
                        mChatVoiceRecordController.showRecordPromptView();
                    }

                    @Override
                    public void onVoiceRecordSave() {
                    }

                    @Override
                    public void onVoiceRecordSuccess(String voiceFilePath, int voiceDuration) {
                        // A successful recording is sent right away; save, failure and cancel do
                        // nothing here.
                        sendVoiceMessage(voiceFilePath, voiceDuration, mSenderId, mGroupId, mGroupType);
                    }

                    @Override
                    public void onVoiceRecordFailed() {
                    }

                    @Override
                    public void onVoiceRecordCancel() {
                    }
                });
    }

    private void sendVoiceMessage(String filePath, int voiceDuration, String from, String to, String type) {
        try {
            // A null or empty path, or a duration of zero or less, sends nothing and shows no
            // toast; only an exception from building or sending the message shows the failure
            // toast.
            if (filePath != null && filePath.length() > 0 && voiceDuration > 0) {
                Message message = new OutgoingMessageFactory(from, to, type, mSenderType).createVoiceMessage(filePath, voiceDuration);
                AppHelper.getInstance().getPublicHelperMessageController().sendMessage(message, msgListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showFailure(mActivity, getString(R.string.send_voice_fail));
        }
    }

    /**
     * Returns the bar to text mode. Trimmed non-empty text shows send; empty, whitespace-only or
     * null text shows the voice switch. It ends by hiding the soft keyboard.
     */
    public void hidePanle() {
        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }
        hiddenAllView();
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
     * Needs mInputEdit bound; every caller runs hidePanle just before this, which gives the field
     * focus.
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
     * Opens the plus panel with mKeyboardPlus in place of the plus button; a click on
     * mKeyboardPlus goes back to text mode with the keyboard. The send or voice choice uses the
     * trimmed text, and the soft keyboard is hidden.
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
     * All three keyboard buttons and a tap on the input do the same thing. hidePanle must come
     * before showKeyboard, because hidePanle ends by hiding the keyboard.
     */
    @OnClick(R.id.keyboard_1)
    public void setMoreTypeKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    @OnClick(R.id.message_send_tv)
    public void setInputEditText() {
        StatisticsUtils.onEvent(mActivity, "IM_input");
        hidePanle();
        showKeyboard();
    }

    /**
     * Same shape as the plus panel, but it shows the expression panel and puts mKeyboardSmile in
     * place of the expression button.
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
     * Voice mode shows no input or send button, whatever the text; the typed text stays in the
     * field and comes back with text mode.
     */
    @OnClick(R.id.voice_switch_btn)
    public void setVoiceBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_voice");
        hiddenAllView();
        ViewUtils.visible(mPlusMoreTypeBtn, mVoiceInputBtn, mKeyboardVoice);
        hindKeyboard();
    }

    /**
     * Sends the untrimmed text and keeps the blocking dialog up until msgListener reports, then
     * clears the input and returns to text mode. The button is visible only while the field holds
     * text.
     */
    @OnClick(R.id.friend_chat_send_btn)
    public void setSendBtn() {
        mBlockDialog.show();
        String msg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            msg = mInputEdit.getText().toString();
        }
        Message message = new OutgoingMessageFactory(mSenderId, mGroupId, mGroupType
                , mSenderType).createTextMessage(msg);
        AppHelper.getInstance().getPublicHelperMessageController().sendMessage(message, msgListener);
        hiddenAllView();
        ViewUtils.visible(mPlusMoreTypeBtn, mInputEdit, mExpressBtn, mVoiceBtn);
        if (mInputEdit != null) {
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
            // setText fires the watcher; the field is visible at this point, so the watcher
            // re-applies the empty-text layout already set above.
            mInputEdit.setText("");
        }
    }

    @OnClick(R.id.keyboard_3)
    public void setVoiceKeyboardBtn() {
        hidePanle();
        showKeyboard();
    }

    @OnClick(R.id.choose_more_type_msg_choose_pic)
    public void setPicBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_photograph");
        // The picker is started with the page info and 9; its result comes back under
        // REQUEST_CODE_PHOTOALBUM.
        ActivityNavCommon.getInstance().startForResultAlbumPicker(this,
                ((BaseActivity) getActivity()).getPageInfo(),
                9, REQUEST_CODE_PHOTOALBUM);
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_capture_photo)
    public void setCapturePhotoBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_camera");
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is told to write to a fixed temp URI; on success, onActivityResult reads the
        // image back from the path for CODE_CAPTURE_IMAGE.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        startActivityForResult(Intent.createChooser(captureIntent, getString(R.string.select_use_photo_app)), REQUEST_CODE_CAMERA);
        hidePanle();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are ignored. Album success is tested against the picker's own result
        // code, camera success against RESULT_OK.
        switch (requestCode) {
            case REQUEST_CODE_PHOTOALBUM:
                if (resultCode == AlbumPickerActivity.ALBUM_RESULT_OK) {
                    dealPictureInThread(data);
                }
                break;
            case REQUEST_CODE_CAMERA:

                if (resultCode == Activity.RESULT_OK) {
                    String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, TempFileProvider.CODE_CAPTURE_IMAGE);
                    MessageUtils.sendPublicHelperImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath, mSenderId, msgListener);
                }
                break;
        }
    }

    /**
     * Reads the "chooselist" extra. A null intent or a null list does nothing. Pictures are sent
     * from a new background thread, in list order. Null entries and entries with an empty URL are
     * skipped. These sends pass msgListener.
     */
    private void dealPictureInThread(Intent data) {
        final ArrayList<PictureModel> list;
        if (data != null) {
            list = data.getParcelableArrayListExtra("chooselist");
            if (list != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        for (PictureModel p : list) {
                            if (p == null || TextUtils.isEmpty(p.getPicUrl())) {
                                continue;
                            }
                            MessageUtils.sendPublicHelperImageMessage(mActivity, mGroupId, mGroupType, p.getPicUrl(), mSenderId, msgListener);
                        }
                    }
                }).start();

            }
        }
    }
}
