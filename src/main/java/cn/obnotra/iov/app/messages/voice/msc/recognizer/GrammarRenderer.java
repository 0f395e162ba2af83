/*
 * Sends an ABNF grammar, built from the text given to the constructor, to the recognizer and
 * stores the returned grammar id in shared preferences. MscSpeechRecognizerControl applies
 * getParameters() before it calls doWork(). Later, startSpeech passes the id that getObject()
 * reads into the recognition parameters. The stored id changes only when onBuildFinish reports no
 * error, so until a build succeeds, recognition uses whichever id was saved before.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import android.util.Log;

import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class GrammarRenderer implements IRecognizerRenderer<SpeechRecognizer, String> {

    private final String GRAMMAR_TYPE_ABNF = "abnf";
    private final String GRAMMAR_TYPE_BNF = "bnf";
    private String mContent;
    private String TAG = GrammarRenderer.class.getSimpleName();

    public GrammarRenderer(String content) {
        mContent = content;
    }

    @Override
    public String getObject() {
        return SharedPreferencesUtils.getGrammarId(AppHelper.getInstance().getContext());
    }

    @Override
    public Parameter getParameters() {
        return new Parameter().buildCloudGrammarParameter();
    }

    @Override
    public void doWork(SpeechRecognizer mRecognizer) {
        if (mRecognizer != null) {
            mRecognizer.buildGrammar(GRAMMAR_TYPE_ABNF, mContent, grammarListener);
        }
    }

    /**
     * On error nothing is saved, so the last successfully built grammar id stays in use.
     */
    private GrammarListener grammarListener = new GrammarListener() {
        @Override
        public void onBuildFinish(String grammarId, SpeechError error) {
            if (error == null) {
                Log.i(TAG, "语法构建成功：" + grammarId);
                SharedPreferencesUtils.saveGrammarId(AppHelper.getInstance().getContext(),
                        grammarId);
            } else {
                Log.i(TAG, error.toString() + "===在线语法更新失败");
            }
        }
    };
}
