/*
 * Records a voice message while a button is held. On ACTION_DOWN the button is marked pressed, the
 * down count rises, its style changes, and a start is posted 200 ms later. StartRecordRunnable
 * starts the VoiceRecorder only if that same press is still held. Release, window focus loss, a
 * repeated DOWN, or a 60-second watchdog call stopRecordVoice, which stops the recorder and then
 * cancels or encodes on a new thread. Encoding results come back through the main-looper handler,
 * where listener callbacks fire and the processing flag clears. The touch handler, main-thread
 * runnables and encoding thread all share the press flags, counters and processing flags.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.obnotra.iov.app.messages.voice.wave.AudioCallback;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

/**
 * 语音记录控制类。<br/>
 * 提供手指按下及放开录制语音，判断语音录制最小时间，进行语音压缩及保存操作，提供结果回调
 *
 */
public class BaseVoiceRecordController {

    /**
     * A release within this delay means the posted start finds the press no longer held, so quick
     * taps never start the recorder.
     */
    private final static int START_RECORD_DELAY_MILLIS = 200;
    /**
     * Floor for the minimum duration: getMinRecordDurationMillis never returns less than this.
     */
    private final static int RECORD_DURATION_MILLIS_MIN_DEFAULT = 1000;

    private final VoiceRecorder mVoiceRecorder;
    private final VoiceRecordListener mListener;
    private final VoiceButtonView mVoiceButton;
    private final Activity mActivity;
    private final Handler mUiHandler;

    private BlockDialog mBlockDialog;
    private final boolean mShowDialog;

    /**
     * True from ACTION_DOWN until stopRecordVoice runs; stopRecordVoice does nothing while it is
     * false, so a press is stopped at most once.
     */
    private volatile boolean mIsPopVoiceBtnPressed;
    private volatile boolean mIsStartRecordOnPending;
    /**
     * The down and up counters pair each press with its release: while a press is held, down
     * equals up + 1, and after it ends they are equal.
     */
    private volatile int mPopVoiceBtnDownCount;
    private volatile int mPopVoiceBtnUpCount;

    private volatile long mStartRecordTimeMillis;

    /**
     * Set when the recorder starts and cleared only after a cancel, a too-short result, a failure
     * or an encoding result; while it is set, new presses cannot schedule a recording.
     */
    private volatile boolean mIsVoiceMsgOnProcessing;

    /**
     * True only between startRecorder and stopRecordVoice, so a press whose recording never
     * started just resets the button.
     */
    private volatile boolean mIsRecording;

    /**
     * Left at 0 unless set, in which case the 1000 ms default applies.
     */
    private long mMinRecordDurationMillis;

    /**
     * 语音录制控制器回调监听器
     *
     */
    public interface VoiceRecordListener {

        void onVoiceRecordStart();

        void onVoiceRecordSave();

        void onVoiceRecordCancel();

        void onVoiceRecordSuccess(String voiceFilePath, int duration);

        void onVoiceRecordFailed();


        void onVoiceButtonStatusChanged(Button voiceButton, boolean isPopStyle);

    }

    protected Activity getActivity() {
        return mActivity;
    }

    public void setMinRecordDurationMillis(long minRecordDurationMillis) {
        this.mMinRecordDurationMillis = minRecordDurationMillis;
    }

    protected long getMinRecordDurationMillis() {
        // Values below the floor are raised: set 1500 gives 1500, set 500 or 0 gives 1000.
        if (mMinRecordDurationMillis >= RECORD_DURATION_MILLIS_MIN_DEFAULT) {
            return mMinRecordDurationMillis;
        } else {
            return RECORD_DURATION_MILLIS_MIN_DEFAULT;
        }
    }

    /**
     * Accessors are synchronized because the counters use ++, a read-modify-write, and are read
     * from posted runnables.
     */
    private synchronized long getStartRecordTimeMillis() {
        return mStartRecordTimeMillis;
    }

    private synchronized void setStartRecordTimeMillis(long startRecordTimeMillis) {
        this.mStartRecordTimeMillis = startRecordTimeMillis;
    }

    private synchronized int getPopVoiceBtnDownCount() {
        return mPopVoiceBtnDownCount;
    }

    private synchronized void addPopVoiceBtnDownCount() {
        this.mPopVoiceBtnDownCount++;
    }

    private synchronized int getPopVoiceBtnUpCount() {
        return mPopVoiceBtnUpCount;
    }

    private synchronized void addPopVoiceBtnUpCount() {
        this.mPopVoiceBtnUpCount++;
    }

    private void startRecorder() {
        // While the recorder reports it is in use, only a toast appears and no flags are set, so
        // this press records nothing and its release only resets the button.
        if (mVoiceRecorder.isOnUsing()) {
            showShortMsg("正在处理，请稍候...");
        } else {
            mIsVoiceMsgOnProcessing = true;
            mIsRecording = true;
            if (mListener != null) {
                mListener.onVoiceRecordStart();
            }
            // The start time is taken before start() is called, so the measured duration includes
            // the recorder's start-up time.
            setStartRecordTimeMillis(SystemClock.elapsedRealtime());
            try {
                // A false return or any Throwable goes to onVoiceRecordingFailed, which stops the
                // recorder, shows a toast, clears the processing flag and notifies the listener.
                if (!mVoiceRecorder.start()) {
                    onVoiceRecordingFailed();
                }
            } catch (Throwable e) {
                onVoiceRecordingFailed();
            }
        }
    }

    /**
     * Posted 60 s after a recording starts; if it runs, the recording is stopped and saved, so one
     * recording lasts at most about a minute.
     */
    private final Runnable mStartRecordWatchRunnable = new Runnable() {
        @Override
        public void run() {
            // 主要处理长时间未接收到 onWindowFocusChanged 回调时的逻辑
            stopRecordVoice(true);
            if (mUiHandler != null) {
                mUiHandler.removeCallbacks(mStartRecordWatchRunnable);
            }
        }
    };

    public BaseVoiceRecordController(Activity activity, VoiceButtonView voiceButton,
                                     VoiceRecordListener listener, AudioCallback audioCallback,
                                     boolean showDialog) {
        mActivity = activity;
        mVoiceButton = voiceButton;
        mListener = listener;
        mShowDialog = showDialog;
        // The handler is bound to the main looper, so the delayed start, the watchdog and the
        // encoding callbacks all run on the UI thread.
        mUiHandler = new Handler(Looper.getMainLooper());

        if (mShowDialog) {
            mBlockDialog = new BlockDialog(this.mActivity);
        }

        mVoiceRecorder = new VoiceRecorder(audioCallback);

        // Hardware volume keys adjust the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mVoiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The statistics event is sent only for the chat voice input button's id.
                        if (v.getId() == R.id.friend_chat_voice_input_btn) {
                            StatisticsUtils.onEvent(mActivity, "IM_voice_btn");
                        }

                        // This DOWN only cancels without saving and does not begin a new press;
                        // the next DOWN will.
                        if (mIsPopVoiceBtnPressed) {
                            // 收到这种情况时取消当前录音
                            stopRecordVoice(false);
                        } else {
                            // 以下第一个和第三个一定要按照顺序
                            mIsPopVoiceBtnPressed = true;
                            // The count must rise before startRecordVoice, because the posted
                            // runnable captures the current down count as its press identity.
                            addPopVoiceBtnDownCount();
                            changePopVoiceBtnStatus(true);
                            startRecordVoice();
                        }
                        // Consuming ACTION_DOWN makes the view deliver the later ACTION_UP to this
                        // listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (mIsPopVoiceBtnPressed) {
                            // If focus loss or a second DOWN already ended the press, this UP is
                            // ignored.
                            stopRecordVoice(true);
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        mVoiceButton.setMyWindowFocusChangeListener(new VoiceButtonView.WindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean isWindwoFocus) {
                // Losing window focus while pressed cancels the recording without saving.
                if (!isWindwoFocus && mIsPopVoiceBtnPressed) {
                    stopRecordVoice(false);
                }
            }
        });
    }

    private void startRecordVoice() {
        // While an earlier message is still being processed only a toast appears; the press still
        // counts and still changes the button style.
        if (!mIsVoiceMsgOnProcessing) {
            // Only one delayed start can be queued at a time; later presses during the delay
            // schedule nothing.
            if (!mIsStartRecordOnPending) {
                mIsStartRecordOnPending = true;
                mUiHandler.postDelayed(new StartRecordRunnable(getPopVoiceBtnDownCount()),
                        START_RECORD_DELAY_MILLIS);
            }
        } else {
            showShortMsg("正在处理，请稍候...");
        }
    }

    private final class StartRecordRunnable implements Runnable {

        private final int mDownCount;

        public StartRecordRunnable(int downCount) {
            mDownCount = downCount;
        }

        @Override
        public void run() {
            // Example: press 1 gives down=1 and queues a runnable for 1; release at 100 ms gives
            // up=1; press 2 at 150 ms gives down=2 and queues nothing. At 200 ms the runnable sees
            // pressed but 1 ≠ 1+1, so no recording starts.
            if (mIsPopVoiceBtnPressed && (mDownCount == getPopVoiceBtnUpCount() + 1)) {
                startRecorder();
                // The watchdog is posted even when startRecorder showed the busy toast or failed.
                mUiHandler.postDelayed(mStartRecordWatchRunnable, 60 * 1000);
                mIsStartRecordOnPending = false;
            } else {
                // 手指由放开又按住情况下的处理逻辑会来到这里
                mIsStartRecordOnPending = false;
            }
        }

    }

    /**
     * With needSave false the recording is always cancelled; with true it is saved only if longer
     * than the minimum duration.
     */
    public void stopRecordVoice(boolean needSave) {
        if (mIsPopVoiceBtnPressed) {
            if (mUiHandler != null) {
                // The watchdog is removed so it cannot fire during a later press.
                mUiHandler.removeCallbacks(mStartRecordWatchRunnable);
            }
            mIsPopVoiceBtnPressed = false;
            // The up count rises even when nothing was recorded, keeping downs and ups paired for
            // StartRecordRunnable.
            addPopVoiceBtnUpCount();
            changePopVoiceBtnStatus(false);
            // False when the delayed start never ran (release inside 200 ms) or this press started
            // no recording; then only the button state is reset.
            if (mIsVoiceMsgOnProcessing && mIsRecording) {
                mIsRecording = false;
                mVoiceRecorder.stop();

                if (needSave) {
                    // elapsedRealtime is monotonic, so wall-clock changes during recording do not
                    // distort the duration.
                    long recordDurationMillis = SystemClock.elapsedRealtime()
                            - getStartRecordTimeMillis();
                    // The comparison is strict: with the 1000 ms minimum, a recording of exactly
                    // 1000 ms counts as too short.
                    if (recordDurationMillis > getMinRecordDurationMillis()) {
                        if (mListener != null) {
                            mListener.onVoiceRecordSave();
                        }
                        encodeAndSaveVoice(recordDurationMillis);
                    } else {

                        showShortMsg("语音录制时间太短");

                        if (mListener != null) {
                            mListener.onVoiceRecordCancel();
                        }
                        // Cleared here because no encoding follows; on the save path it stays set
                        // until the encoding callback.
                        mIsVoiceMsgOnProcessing = false;
                    }
                } else {

                    showShortMsg("录音取消");

                    if (mListener != null) {
                        mListener.onVoiceRecordCancel();
                    }
                    mIsVoiceMsgOnProcessing = false;

                }
            }

        }
    }

    /**
     * The dialog is shown on the calling thread and encoding runs on a new thread, so the UI is
     * not blocked while the file is written.
     */
    private void encodeAndSaveVoice(final long voiceDurationMillis) {
        showWaitingDialog();

        Runnable encodeRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String localFilePath = MessageUtils.getVoiceLocalPath();
                    if (mVoiceRecorder.encode(localFilePath)) {
                        int duration;
                        // Milliseconds round to the nearest second: 1499 gives 1, 1500 gives 2,
                        // 2300 gives 2.
                        if ((voiceDurationMillis % 1000) < 500) {
                            duration = (int) (voiceDurationMillis / 1000);
                        } else {
                            duration = (int) (voiceDurationMillis / 1000) + 1;
                        }
                        onEncodeAndSaveVoiceSuccess(localFilePath, duration);
                    } else {
                        onEncodeAndSaveVoiceFailed();
                    }

                } catch (Throwable e) {
                    // Any Throwable from the path lookup or the encoder takes the same failure
                    // route as a false return.
                    e.printStackTrace();
                    onEncodeAndSaveVoiceFailed();
                }
            }
        };

        new Thread(encodeRunnable).start();
    }

    private void onEncodeAndSaveVoiceSuccess(final String voiceFilePath, final int voiceDuration) {
        // This runs on the encoding thread, so the dialog, the listener call and the flag reset
        // are posted to the main thread.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();

                if (mListener != null) {
                    mListener.onVoiceRecordSuccess(voiceFilePath, voiceDuration);
                }
                mIsVoiceMsgOnProcessing = false;
            }
        });
    }

    private void onEncodeAndSaveVoiceFailed() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();

                // This failure path stops the recorder, shows the permission/storage toast and
                // calls onVoiceRecordFailed.
                onVoiceRecordingFailed();
                mIsVoiceMsgOnProcessing = false;
            }
        });
    }

    private void changePopVoiceBtnStatus(boolean isPopStyle) {
        if (mListener != null) {
            mListener.onVoiceButtonStatusChanged(mVoiceButton, isPopStyle);
        }
    }

    private void onVoiceRecordingFailed() {
        mVoiceRecorder.stop();

        ToastUtils.showToast(mActivity, "录音失败，请检查是否禁止了录音权限，存储设备是否可用", false);
        mIsVoiceMsgOnProcessing = false;

        if (mListener != null) {
            mListener.onVoiceRecordFailed();
        }
    }

    private void showWaitingDialog() {
        // The dialog exists only when the controller was built with showDialog true.
        if (mShowDialog && mBlockDialog != null) {
            mBlockDialog.show();
        }
    }

    private void dismissWaitingDialog() {
        if (mShowDialog && mBlockDialog != null) {
            mBlockDialog.dismiss();
        }
    }

    private void showShortMsg(String msg) {
        ToastUtils.showToast(mActivity, msg, false);
    }

}
