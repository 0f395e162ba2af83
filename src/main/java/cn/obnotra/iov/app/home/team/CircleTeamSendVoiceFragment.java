/*
 * Runs a hold-to-talk voice message flow for one team group. BaseVoiceRecordController drives
 * recording on mVoiceBtn and reports each stage through a listener, which switches the button,
 * ring, wave and prompt visuals. A successful recording is built into a message and handed to the
 * app's message controller. The fragment then registers on the global event bus and waits for the
 * MessageChangeEvent whose id matches mCurrSendingMsgId. Finishing shows a toast, stops the ring
 * animation, and re-enables the button 800 ms later. Views are injected in onCreateView and the
 * controller is created in onActivityCreated, so onTeamEnd and onPause need both to have run.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnTouch;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class CircleTeamSendVoiceFragment extends Fragment {

    // views
    @InjectView(R.id.voice_prompt_layer)
    View mVoicePromptLayer;

    @InjectView(R.id.voice_btn)
    VoiceButtonView mVoiceBtn;

    @InjectView(R.id.voice_btn_ring)
    View mVoiceBtnRing;

    @InjectView(R.id.voice_record_wave)
    AudioMiView mVoiceRecordWave;

    @InjectView(R.id.voice_btn_team_end_mask)
    View mVoiceBtnTeamEndMask;

    // utils
    private BaseVoiceRecordController mVoiceRecordController;
    /**
     * Posts to the UI thread; the same runnable instance it delays is removed again in
     * onDestroyView.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SendVoiceListener mSendVoiceListener;

    // init params
    private String mGroupId;

    // temp data
    private String mCurrSendingMsgId;

    private Activity mActivity;
    private AppHelper mAppHelper;


    /**
     * Touch handler wired by the injector for the mask that onTeamEnd reveals; it shows the
     * team-ended toast and returns true to consume the event.
     */
    @OnTouch(R.id.voice_btn_team_end_mask)
    boolean onVoiceBtnTeamEndMaskTouch() {
        ToastUtils.showToast(mActivity, "组队已结束", false);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_team_send_voice_fragment, container, false);
        // Must run before any view field is used, since every field below is filled by this call.
        ButterKnife.inject(this, view);

        // init views
        mVoicePromptLayer.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The record controller needs the injected button and wave view, so it is built here,
        // after onCreateView; before this point onTeamEnd and onPause would dereference a null
        // controller.
        initVoiceRecordController();
    }

    /**
     * The group id becomes the target group of each sent message, so it should be set before the
     * user records.
     */
    public void setParams(String groupId) {
        mGroupId = groupId;
    }

    public void setSendVoiceListener(SendVoiceListener listener) {
        mSendVoiceListener = listener;
    }

    /**
     * Stops any recording in progress, then shows the mask so later touches produce the team-ended
     * toast.
     */
    public void onTeamEnd() {
        mVoiceRecordController.stopRecordVoice(false);
        mVoiceBtnTeamEndMask.setVisibility(View.VISIBLE);
    }

    private void initVoiceRecordController() {
        // Maps each recording stage to UI changes; the listener closes over this fragment and uses
        // its views directly.
        mVoiceRecordController = new BaseVoiceRecordController(
                mActivity,
                mVoiceBtn,
                new BaseVoiceRecordController.VoiceRecordListener() {
                    @Override
                    public void onVoiceButtonStatusChanged(Button voiceButton, boolean isPressed) {
                        //keep empty
                    }

                    @Override
                    public void onVoiceRecordStart() {
                        StatisticsUtils.onEvent(mActivity, "main_team_voice");
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_press);
                        ViewUtils.visible(mVoiceBtnRing);
                        mVoiceRecordWave.setVisibility(View.VISIBLE);
                        // The wave animation is started 50 ms after the wave view is made visible,
                        // via the view's own message queue.
                        mVoiceRecordWave.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVoiceRecordWave.startWave();
                            }
                        }, 50);

                        changeVoicePromptStatus(true);
                    }

                    @Override
                    public void onVoiceRecordSave() {
                        // Switches the UI into the sending state: button disabled and ring
                        // animating.
                        onSendVoiceMessageStart();
                    }

                    @Override
                    public void onVoiceRecordSuccess(final String voiceFilePath, final int voiceDuration) {
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
                        ViewUtils.gone(mVoiceBtnRing);

                        // Registration must precede sending so the status event for the new
                        // message can be received; the check skips a second registration.
                        if (!EventBusManager.global().isRegistered(CircleTeamSendVoiceFragment.this)) {
                            EventBusManager.global().register(CircleTeamSendVoiceFragment.this);
                        }

                        // A false result covers an empty path, zero duration, a refused send or an
                        // exception; that case finishes as failure at once, otherwise the outcome
                        // arrives through onEventMainThread.
                        if (!sendVoiceMessage(
                                voiceFilePath, voiceDuration,
                                mAppHelper.getUserId(), mGroupId, "6")) {
                            onSendVoiceMessageFinish(false);
                        }
                    }

                    @Override
                    public void onVoiceRecordFailed() {
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
                        ViewUtils.gone(mVoiceBtnRing);

                        // Finishing also schedules the dismissal runnable, so the button is
                        // re-enabled even though no message was sent.
                        onSendVoiceMessageFinish(false);
                    }

                    @Override
                    public void onVoiceRecordCancel() {
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
                        ViewUtils.gone(mVoiceBtnRing);

                        // Cancel only hides the prompt; the button was never disabled, so no
                        // finish step is needed.
                        changeVoicePromptStatus(false);
                    }
                },
                mVoiceRecordWave, false);
        // Passes a 1000 ms minimum recording length to the controller.
        mVoiceRecordController.setMinRecordDurationMillis(1000L);
    }

    /**
     * With a null layer only the listener is notified; hiding also hides the wave view and
     * completes its animation.
     */
    void changeVoicePromptStatus(boolean show) {
        if (mVoicePromptLayer != null) {
            mVoicePromptLayer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            if (!show) {
                mVoiceRecordWave.setVisibility(View.GONE);
                mVoiceRecordWave.completeWave();
            }
        }

        if (null != mSendVoiceListener) {
            if (show) {
                mSendVoiceListener.onVoicePromptShow();
            } else {
                mSendVoiceListener.onVoicePromptDismiss();
            }
        }
    }

    /**
     * The button stays disabled until mDismissVoicePromptRunnable runs after a finish.
     */
    private void onSendVoiceMessageStart() {
        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
        ViewUtils.visible(mVoiceBtnRing);
        mVoiceBtn.setEnabled(false);

        mVoiceRecordWave.setVisibility(View.GONE);
        mVoiceRecordWave.completeWave();

        changeVoicePromptStatus(false);

        changeVoiceBtnRingStatus(true);
    }

    /**
     * Reached from a failed send, a failed recording, or a matching status event; clearing
     * mCurrSendingMsgId makes later events for the same message id return early in
     * onEventMainThread.
     */
    private void onSendVoiceMessageFinish(boolean isSuccess) {
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }

        mVoiceRecordWave.setVisibility(View.GONE);
        mVoiceRecordWave.completeWave();

        if (isSuccess) {
            ToastUtils.showSuccess(mActivity, "发送成功");
        } else {
            ToastUtils.showToast(mActivity, "发送失败", false);
        }

        changeVoiceBtnRingStatus(false);

        // After 800 ms the prompt is hidden again and the button re-enabled; this pending post is
        // dropped in onDestroyView.
        mMainHandler.postDelayed(mDismissVoicePromptRunnable, 800);

        // reset params
        mCurrSendingMsgId = null;
    }

    private Runnable mDismissVoicePromptRunnable = new Runnable() {
        @Override
        public void run() {
            changeVoicePromptStatus(false);
            mVoiceBtn.setEnabled(true);
        }
    };

    /**
     * Sending swaps in the sending ring drawable and starts its animation; otherwise the animation
     * is cleared and the idle ring drawable restored.
     */
    private void changeVoiceBtnRingStatus(boolean isOnSending) {
        if (isOnSending) {
            mVoiceBtnRing.setBackgroundResource(R.drawable.circle_team_voice_btn_ring_sending);
            Animation anim = AnimationUtils.loadAnimation(mActivity,
                    R.anim.circle_team_voice_btn_ring_sending);
            mVoiceBtnRing.startAnimation(anim);
        } else {
            mVoiceBtnRing.clearAnimation();
            mVoiceBtnRing.setBackgroundResource(R.drawable.circle_team_voice_btn_ring);
        }
        mVoiceBtnRing.invalidate();
    }

    /**
     * Returns true only when the path is non-empty, the duration is positive and sendMessage
     * accepts the message; for example a duration of 0 returns false without building a message.
     * Any exception is printed and also yields false.
     */
    private boolean sendVoiceMessage(String voiceFilePath, int voiceDuration,
                                     String senderId, String groupId, String groupType) {
        boolean isSuccess = false;

        try {
            if (voiceFilePath != null
                    && voiceFilePath.length() > 0
                    && voiceDuration > 0) {

                OutgoingMessageFactory outgoingMessageFactory
                        = new OutgoingMessageFactory(senderId, groupId, groupType);
                Message message = outgoingMessageFactory.createTeamVoiceMessage(
                        voiceFilePath, voiceDuration);

                isSuccess = mAppHelper.getMessageController()
                        .sendMessage(mAppHelper.getUserId(), message);
                if (isSuccess) {
                    // Stored so onEventMainThread can match status events against this message.
                    mCurrSendingMsgId = message.msgId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any recording in progress whenever the fragment pauses.
        mVoiceRecordController.stopRecordVoice(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending dismissal and the event bus registration, so neither reaches this
        // fragment after its views are gone.
        mMainHandler.removeCallbacks(mDismissVoicePromptRunnable);
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    /**
     * Ignores events for other messages or when nothing is being sent; status "1" finishes as
     * success, "-1" as failure, and any other status keeps waiting.
     */
    public void onEventMainThread(MessageChangeEvent event) {
        Message message = event.getMessage();

        if (message == null || mCurrSendingMsgId == null
                || !mCurrSendingMsgId.equals(message.msgId)) {
            return;
        }
        switch (message.msgSendStatus) {
            case "1":
                onSendVoiceMessageFinish(true);
                break;

            case "-1":
                onSendVoiceMessageFinish(false);
                break;

            default:
                break;
        }
    }

    /**
     * A dismiss can be reported more than once per send: onSendVoiceMessageStart hides the prompt,
     * and the delayed runnable hides it again.
     */
    public interface SendVoiceListener {
        void onVoicePromptShow();

        void onVoicePromptDismiss();
    }
}
