/*
 * Sends the constructor's text to the recognizer as a user-word lexicon update. doWork runs after
 * MscSpeechRecognizerControl applies the lexicon parameters. A failed return code from
 * updateLexicon is only logged, and so is the later outcome sent to lexiconListener, so callers
 * get no result either way. getObject reads the same stored grammar id as GrammarRenderer, but
 * startSpeech does not call it for this renderer.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import android.util.Log;

import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class UserWordRenderer implements IRecognizerRenderer<SpeechRecognizer, String> {

    private final String KEY_TYPE = "userword";
    private String mContent;
    private String TAG = UserWordRenderer.class.getSimpleName();

    public UserWordRenderer(String content) {
        mContent = content;
    }

    @Override
    public String getObject() {
        return SharedPreferencesUtils.getGrammarId(AppHelper.getInstance().getContext());
    }

    @Override
    public Parameter getParameters() {
        return new Parameter().buildCloudLexiconParameter();
    }

    @Override
    public void doWork(SpeechRecognizer mRecognizer) {
        if (mRecognizer != null) {
            int ret = mRecognizer.updateLexicon(KEY_TYPE, mContent, lexiconListener);
            if (ret != ErrorCode.SUCCESS) {
                Log.i(TAG, "上传热词失败,错误码：" + ret);
            }
        }
    }

    private LexiconListener lexiconListener = new LexiconListener() {
        @Override
        public void onLexiconUpdated(String lexiconId, SpeechError error) {
            if (error == null) {
                Log.i(TAG, "更新热词词典成功：");
            } else {
                Log.i(TAG, error.toString() + "===更新热词词典失败");
            }
        }
    };

}
