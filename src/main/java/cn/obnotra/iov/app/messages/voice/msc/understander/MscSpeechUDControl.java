/*
 * Sends a piece of text to the iFlytek cloud text understander and turns its JSON reply into a
 * SpeechResult tagged with a result type. The constructor stores the listener and then creates the
 * TextUnderstander, whose init callback reports success or failure to that listener.
 * startSpeech(String) applies cloud understander parameters and submits the text, and textListener
 * parses the reply, reporting completion followed by success or failure. The cancel, stop and
 * destroy methods act only while mTextUnderstander is non-null, and destroySpeech clears it so
 * that later calls do nothing.
 */
package cn.obnotra.iov.app.messages.voice.msc.understander;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.msc.base.ISpeechControl;
import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;
import cn.obnotra.iov.app.messages.voice.msc.result.map.UnderstandMap;
import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.messages.voice.msc.util.SpeechUtil;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;

public class MscSpeechUDControl implements ISpeechControl<OnSpeechTextListener> {

    private static String TAG = MscSpeechUDControl.class.getSimpleName();

    public Context mContext;
    private TextUnderstander mTextUnderstander;
    private SpeechUnderstander mUnderstander;

    //语义分析监听者
    private OnSpeechTextListener mCallBack;
    /**
     * Applies a Parameter map to the understander before each request; it is created in
     * initSpeech.
     */
    private SpeechUtil<TextUnderstander> mSpeechUtil;

    private String mContent;

    public MscSpeechUDControl(Context context, @NonNull Bundle bundle,
                              OnSpeechTextListener listener) {
        this.mContext = context;
        // The listener must be stored before onCreate runs, because the init callback created
        // there reports to mCallBack.
        this.mCallBack = listener;
        onCreate(bundle);
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        initSpeech();
    }

    /**
     * The listener can only be supplied through the constructor; this override ignores its
     * argument.
     */
    @Override
    public void setSpeechListener(OnSpeechTextListener onSpeechTextListener) {
        // do nothing.
    }

    @Override
    public void initSpeech() {
        mSpeechUtil = new SpeechUtil<>();
        // mInitListener is already assigned here even though it is declared below, since Java runs
        // field initializers before the constructor body.
        mTextUnderstander = TextUnderstander.createTextUnderstander(mContext, mInitListener);
    }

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

    public void startSpeech(String content) {
        mContent = content;
        // After destroySpeech the understander is null, so the call returns without any callback.
        if (mTextUnderstander != null) {
            // A new Parameter is built for every request, setting the cloud engine and the JSON
            // result type.
            mSpeechUtil.buildParameters(mTextUnderstander,
                    new Parameter().buildCloudUnderstanderParameter());
            int rCode = mTextUnderstander.understandText(mContent, textListener);
            if (rCode != ErrorCode.SUCCESS) {
                mCallBack.onSpeechFailed();
            }
        }
    }

    private TextUnderstanderListener textListener = new TextUnderstanderListener() {
        @Override
        public void onResult(UnderstanderResult result) {
            Log.d(TAG, "text understander result：" + result.getResultString());
            // Completion is reported before every outcome, so listeners see onSpeechComplete
            // followed by either onSpeechSuccess or onSpeechFailed.
            mCallBack.onSpeechComplete();
            String resultJson = result.getResultString();
            if(MyTextUtils.isBlank(resultJson)) {
                mCallBack.onSpeechFailed();
            } else {
                final SpeechResult speechResult = new SpeechResult();
                // The raw JSON is kept as the result; the parsed bean only decides the type.
                speechResult.result = result.getResultString();
                try {
                    SemanticResult semanticResult = (SemanticResult) MyJsonUtils.jsonToBean(resultJson,
                            UnderstandMap.class);
                    if (semanticResult == null) {
                        mCallBack.onSpeechFailed();
                        return;
                    }
                    // Checks run in this order, so a map service wins even if its operation is
                    // ANSWER, while service weather with operation ANSWER becomes
                    // result_type_answer.
                    if ("map".equals(semanticResult.service)) {
                        speechResult.type = "result_type_map";
                    } else if ("ANSWER".equals(semanticResult.operation)) {
                        speechResult.type = "result_type_answer";
                    } else if ("pm25".equals(semanticResult.service)) {
                        speechResult.type = "result_type_air_quality";
                    } else if ("weather".equals(semanticResult.service)) {
                        speechResult.type = "result_type_weather";
                    } else {
                        speechResult.type = "result_type_other";
                    }
                } catch (Exception e) {
                    // A parse error is reported as a failure and skips onSpeechSuccess.
                    mCallBack.onSpeechFailed();
                    e.printStackTrace();
                    return;
                }
                mCallBack.onSpeechSuccess(speechResult);
            }
        }

        @Override
        public void onError(SpeechError error) {
            int code =  error.getErrorCode();
            // Code 10119 gets a fixed message; any other error passes the SDK description through.
            if(code == 10119) {
                mCallBack.onSpeechError("您好像没有说话");
            } else {
                mCallBack.onSpeechError(error.getErrorDescription());
            }
        }
    };

    /**
     * Has no effect, because the text must be passed through startSpeech(String).
     */
    @Override
    public void startSpeech() {
        // do nothing.
    }

    @Override
    public void cancelSpeech() {
        if (mTextUnderstander != null) {
            mTextUnderstander.cancel();
        }
    }

    @Override
    public void stopSpeech() {
        // Stopping behaves the same as cancelling here.
        if (mTextUnderstander != null) {
            mTextUnderstander.cancel();
        }
    }

    @Override
    public void destroySpeech() {
        if (mTextUnderstander != null) {
            mTextUnderstander.cancel();
            mTextUnderstander.destroy();
            // Once the field is null, every later start, cancel and stop call does nothing and
            // isSpeech returns false until initSpeech runs again.
            mTextUnderstander = null;
        }
    }

    @Override
    public boolean isSpeech() {
        return mTextUnderstander != null && mTextUnderstander.isUnderstanding();
    }
}
