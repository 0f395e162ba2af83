/*
 * Wraps the SDK's SpeechSynthesizer to speak text and relays its engine events to one
 * OnSpeechSynthesizerListener. The constructor stores the listener and then creates the engine,
 * whose init result comes back through mInitListener as initSpeechSuccess or onSpeechError. Each
 * start builds and applies cloud TTS parameters before startSpeaking, and MySynthesizerListener
 * turns begin, progress and completion events into listener calls. After destroySpeech the engine
 * reference is null, so the start, stop and query methods skip the engine.
 */
package cn.obnotra.iov.app.messages.voice.msc.synthesizer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.obnotra.iov.app.messages.voice.msc.base.ISpeechControl;
import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.messages.voice.msc.util.SpeechUtil;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class MscTtsControl implements ISpeechControl<OnSpeechSynthesizerListener> {
    private static String TAG = MscTtsControl.class.getSimpleName();

    private SpeechSynthesizer mSynthesizer;
    private Context mContext;
    private OnSpeechSynthesizerListener mCallBack;
    private SpeechUtil<SpeechSynthesizer> mSpeechUtil;

    /**
     * 缓冲进度
     */
    private int mBufferProgress;
    /**
     * 播放进度
     */
    private int mSpeakProgress;
    private int mLength;
    /**
     * Last non-blank text given to startSpeech(String); the no-argument startSpeech speaks it
     * again.
     */
    private String mSpeakContent;

    private SynthesizerListener mSynthesizeListener = new MySynthesizerListener();
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                mCallBack.onSpeechError("初始化失败,错误码：" + code);
            } else {
                // 初始化成功
                mCallBack.initSpeechSuccess();
            }
        }
    };

    public MscTtsControl(Context context, @NonNull Bundle bundle, OnSpeechSynthesizerListener listener) {
        this.mContext = context;
        // The listener must be stored before onCreate, since mInitListener reports the init result
        // through mCallBack.
        this.mCallBack = listener;
        onCreate(bundle);
    }

    @Override
    public void onCreate(@NonNull Bundle bundle) {
        initSpeech();
    }

    @Override
    public void setSpeechListener(OnSpeechSynthesizerListener callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void initSpeech() {
        mSpeechUtil = new SpeechUtil<>();
        // Engine creation reports its outcome through mInitListener, not through a return value.
        mSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, mInitListener);
    }

    public void startSpeech(String content) {
        // Blank text returns early and leaves the stored content and length unchanged.
        if (MyTextUtils.isBlank(content)) {
            return;
        }
        mSpeakContent = content;
        mLength = mSpeakContent.length();
        if (null != mSynthesizer) {
            new Parameter().buildCloudTTSParameter();
            // Parameters are built and applied on every start, so each utterance gets a fresh
            // cloud TTS parameter set.
            mSpeechUtil.buildParameters(mSynthesizer, new Parameter().buildCloudTTSParameter());
            int rCode = mSynthesizer.startSpeaking(mSpeakContent, mSynthesizeListener);
            // A failed start is reported with the SDK return code; success is reported later
            // through MySynthesizerListener.
            if (rCode != ErrorCode.SUCCESS) {
                mCallBack.onSpeechError("初始化合成失败,错误码: " + rCode);
            }
        }
    }

    @Override
    public void startSpeech() {
        // Replays mSpeakContent, which stays null until startSpeech(String) has stored a text.
        if (null != mSynthesizer) {
            mSpeechUtil.buildParameters(mSynthesizer, new Parameter().buildCloudTTSParameter());
            int rCode = mSynthesizer.startSpeaking(mSpeakContent, mSynthesizeListener);
            if (rCode != ErrorCode.SUCCESS) {
                mCallBack.onSpeechError("语音合成启动失败,错误码: " + rCode);
            }
        }
    }

    @Override
    public void cancelSpeech() {
        // Cancel and stop behave the same: stopSpeaking, then onSpeechStop.
        if (null != mSynthesizer) {
            mSynthesizer.stopSpeaking();
            mCallBack.onSpeechStop();
        }
    }

    @Override
    public void stopSpeech() {
        if (null != mSynthesizer) {
            mSynthesizer.stopSpeaking();
            mCallBack.onSpeechStop();
        }
    }

    @Override
    public void destroySpeech() {
        if (null != mSynthesizer) {
            // 释放合成资源，SpeechSynthesizer 将不可用
            mSynthesizer.stopSpeaking();
            mSynthesizer.destroy();
            // Clearing the reference makes later start, stop, cancel and isSpeech calls skip the
            // engine.
            mSynthesizer = null;
        }
    }

    @Override
    public boolean isSpeech() {
        // Reports false once the engine has been destroyed.
        return mSynthesizer != null ? mSynthesizer.isSpeaking() : false;
    }


    /**
     * Adapts the SDK's SynthesizerListener to mCallBack; pause, resume and generic events are
     * ignored.
     */
    class MySynthesizerListener implements SynthesizerListener {

        @Override
        public void onSpeakBegin() {
            mCallBack.onSpeechStart();
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int progress, int beginPos, int endPos,
                                     String info) {
            // Both progress values are cached so each update sends the latest pair, e.g. buffer 60
            // with speak still 0 gives (60, 0), then speak 20 gives (60, 20).
            mBufferProgress = progress;
            // 合成进度
            mCallBack.onSpeakProgress(mBufferProgress, mSpeakProgress);
            Log.d(TAG, "BufferProgress=" + progress);
        }

        @Override
        public void onSpeakProgress(int progress, int beginPos, int endPos) {
            mSpeakProgress = progress;
            // 播放进度
            mCallBack.onSpeakProgress(mBufferProgress, mSpeakProgress);
            Log.d(TAG, "SpeakProgress=" + progress);
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A null error means the utterance completed; otherwise the SDK's error description
            // goes to onSpeechError.
            if (error == null) {
                mCallBack.onSpeechComplete();
            } else if (error != null) {
                mCallBack.onSpeechError(error.getErrorDescription());
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }


    }
}
