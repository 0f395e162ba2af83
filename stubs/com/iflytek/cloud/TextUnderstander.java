// Stand-in for the iFlytek speech SDK's TextUnderstander: the semantic service can't be had here, so every text
// is answered, through the listener on the main looper, as not understood: {"rc":4,"text":<the text>}.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class TextUnderstander extends SpeechStandIn {

    private Runnable mPending;

    private TextUnderstander() {
    }

    public static TextUnderstander createTextUnderstander(Context context, InitListener listener) {
        TextUnderstander understander = new TextUnderstander();
        understander.reportInit(listener);
        return understander;
    }

    public int understandText(final String text, final TextUnderstanderListener listener) {
        cancel();
        mPending = new Runnable() {
            @Override
            public void run() {
                mPending = null;
                try {
                    listener.onResult(new UnderstanderResult(new JSONObject().put("rc", 4).put("text", text).toString()));
                } catch (JSONException e) {
                    listener.onError(new SpeechError(20999, e.getMessage()));
                }
            }
        };
        mHandler.post(mPending);
        return ErrorCode.SUCCESS;
    }

    public void cancel() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
    }

    public boolean isUnderstanding() {
        return mPending != null;
    }
}
