/*
 * Wraps a SpeechRecognizer and turns its callbacks into OnSpeechRecognizerListener calls. The
 * constructor creates the recognizer at once through onCreate and initSpeech, and mInitListener
 * reports later whether initialization worked. Before each session the control applies a Parameter
 * set chosen from the current renderer and the isSemantic flag. It then starts listening through
 * startSpeech, or feeds a caller's complete buffer through startAudioSpeech. Each result is
 * wrapped in a base SpeechResult that carries the raw JSON; in semantic mode it also carries the
 * text and a type tag from the parsed SemanticResult.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.msc.ShConstant;
import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;
import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.messages.voice.msc.util.SpeechUtil;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * The control of controlling speech.
 * <p>
 * 语音识别
 * </p>
 */
public class MscSpeechRecognizerControl implements ISpeechRecognizerControl<OnSpeechRecognizerListener> {

    private static String TAG = MscSpeechRecognizerControl.class.getSimpleName();

    public Context mContext;

    private SpeechRecognizer mRecognizer;

    private SpeechUtil<SpeechRecognizer> mSpeechUtil;

    private IRecognizerRenderer<SpeechRecognizer, String> mRenderer;

    private OnSpeechRecognizerListener mCallBack;

    /**
     * Controls how onResult treats results: true parses semantic JSON, false tags the result as a
     * grammar result without parsing it.
     */
    private boolean isSemantic;

    public MscSpeechRecognizerControl(Context context, @NonNull Bundle savedInstanceState,
                                      OnSpeechRecognizerListener speechListener) {
        mContext = context;
        mCallBack = speechListener;
        // mCallBack is assigned before this call, so an init callback that fires early still
        // reaches the listener.
        onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(@NonNull Bundle saveInstance) {
        initSpeech();
    }

    @Override
    public void setSpeechListener(OnSpeechRecognizerListener callBack) {
        mCallBack = callBack;
    }

    @Override
    public void initSpeech() {
        mSpeechUtil = new SpeechUtil<SpeechRecognizer>();
        mRecognizer = SpeechRecognizer.createRecognizer(mContext, mInitListener);
    }

    @Override
    public void setSpeechRenderer(IRecognizerRenderer renderer) {
        mRenderer = renderer;
    }

    @Override
    public void doWorkForRenderer() {
        // A grammar build or lexicon upload needs the renderer's own parameters on the recognizer
        // first, so they are applied before doWork; with no renderer nothing happens.
        if (mRenderer != null) {
            mSpeechUtil.buildParameters(mRecognizer, mRenderer.getParameters());
            mRenderer.doWork(mRecognizer);
        }
    }

    @Override
    public void setSemantic(boolean isSemantic) {
        this.isSemantic = isSemantic;
    }

    // 音频流识别
    @Override
    public void startAudioSpeech(byte[] audiodata) {
        if (mRecognizer != null) {
            // Buffer sessions always use the audio parameters with the current isSemantic,
            // whatever renderer is set.
            mSpeechUtil.buildParameters(mRecognizer, new Parameter()
                    .buildCloudRecognizerAudioParameter(isSemantic));
            int rCode = mRecognizer.startListening(mRecognizerListener);
            if (rCode != ErrorCode.SUCCESS) {
                mCallBack.onSpeechFailed();
                mCallBack.onSpeechError("识别失败,错误码: " + rCode);
            } else {
                if (audiodata != null) {
                    // 写入音频流数据
                    mRecognizer.writeAudio(audiodata, 0, audiodata.length);
                    // 写入音频流之后要调用stopListening通知音频流写入完成.
                    mRecognizer.stopListening();
                } else {
                    mCallBack.onSpeechError(ShConstant.ERROR_AUDIO_DATA);
                }
            }
        }
    }

    @Override
    public void startSpeech() {
        if (mRecognizer != null) {
            // A GrammarRenderer forces semantic mode off and puts its stored grammar id into the
            // parameters; otherwise only isSemantic decides. For example, after setSemantic(true)
            // and a GrammarRenderer, startSpeech leaves isSemantic false, so later
            // startAudioSpeech calls are also non-semantic until setSemantic(true) is called
            // again.
            if (mRenderer != null && mRenderer instanceof GrammarRenderer) {
                setSemantic(false);
                mSpeechUtil.buildParameters(mRecognizer, new Parameter().buildCloudRecognizerParameter(mRenderer
                        .getObject()));
            } else if (mRenderer != null && mRenderer instanceof UserWordRenderer) {
                mSpeechUtil.buildParameters(mRecognizer, new Parameter().buildCloudRecognizerParameter(isSemantic));
            } else {
                mSpeechUtil.buildParameters(mRecognizer, new Parameter().buildCloudRecognizerParameter(isSemantic));
            }

            int rCode = mRecognizer.startListening(mRecognizerListener);

            // A return code other than success means no session started; the listener gets
            // onSpeechFailed, then an error text that includes the code.
            if (rCode != ErrorCode.SUCCESS) {
                mCallBack.onSpeechFailed();
                mCallBack.onSpeechError("识别失败,错误码: " + rCode);
            }
        }
    }

    @Override
    public void cancelSpeech() {
        if (mRecognizer != null) {
            // onSpeechCancel is sent from here rather than from a recognizer callback, and only if
            // a recognizer exists.
            mRecognizer.cancel();
            mCallBack.onSpeechCancel();
        }
    }

    @Override
    public void stopSpeech() {
        if (mRecognizer != null) {
            // Unlike cancelSpeech this sends no callback itself; the listener hears only what the
            // recognizer reports afterwards.
            mRecognizer.stopListening();
        }
    }

    @Override
    public void destroySpeech() {
        // After this, every method is a no-op and isSpeech() is false until initSpeech() runs again.
        if (mRecognizer != null) {
            mRecognizer.cancel();
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }

    @Override
    public boolean isSpeech() {
        return mRecognizer != null && mRecognizer.isListening();
    }

    /**
     * 初始化监听器
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                mCallBack.onSpeechError("初始化失败,错误码：" + code);
            } else {
                mCallBack.initSpeechSuccess();
            }
        }
    };

    /**
     * 语音听写及识别回调接口
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            mCallBack.onVolumeChanged(volume, data);
        }// 音量变化

        @Override
        public void onBeginOfSpeech() {
            mCallBack.onSpeechStart();
        }// 开始录音

        @Override
        public void onEndOfSpeech() {
            mCallBack.onSpeechComplete();
        }// 结束录音

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, "RecognizerResult = " + results.getResultString());

            // Sent on every result callback, partial or last, on top of the one from
            // onEndOfSpeech, so a listener may see it several times per session.
            mCallBack.onSpeechComplete();

            String resultJson = results.getResultString();
            // A blank result counts as failure and carries no error text.
            if (MyTextUtils.isBlank(resultJson)) {
                mCallBack.onSpeechFailed();
            } else {
                SpeechResult speechResult = new SpeechResult();
                speechResult.result = resultJson;
                // The type is chosen in this order: map service, then ANSWER operation, then pm25,
                // then weather, else other. For example, a weather service with operation ANSWER
                // yields the answer type, because the operation check comes first. A null parse
                // result or an exception ends with onSpeechFailed and no success call.
                if (isSemantic) {
                    try {
                        SemanticResult semanticResult = (SemanticResult) MyJsonUtils
                                .jsonToBean(resultJson, SemanticResult.class);
                        if (semanticResult == null) {
                            mCallBack.onSpeechFailed();
                            return;
                        }
                        speechResult.text = semanticResult.text;
                        if ("map".equals(semanticResult.service)) {// 地图点查询
                            speechResult.type = "result_type_map";
                        } else if ("ANSWER".equals(semanticResult.operation)) {// 问答
                            speechResult.type = "result_type_answer";
                        } else if ("pm25".equals(semanticResult.service)) {// 空气质量
                            speechResult.type = "result_type_air_quality";
                        } else if ("weather".equals(semanticResult.service)) {// 天气
                            speechResult.type = "result_type_weather";
                        } else {
                            speechResult.type = "result_type_other";
                        }
                    } catch (Exception e) {
                        mCallBack.onSpeechFailed();
                        e.printStackTrace();
                        return;
                    }
                } else {
                    // Without semantic mode the JSON is passed on unparsed and text stays null.
                    speechResult.type = "result_type_peldeno_grammar";
                }
                mCallBack.onSpeechSuccess(speechResult);
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Code 10119 gets the fixed ERROR_NO_SPEECH text, and every other error passes the SDK
            // description through; onSpeechFailed is not sent here.
            if (error.getErrorCode() == 10119) {
                mCallBack.onSpeechError(ShConstant.ERROR_NO_SPEECH);
            } else {
                mCallBack.onSpeechError(error.getErrorDescription());
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
