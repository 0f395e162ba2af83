// Stand-in for the iFlytek speech SDK's TextUnderstanderListener: hears what a TextUnderstander made of a text.
package com.iflytek.cloud;

public interface TextUnderstanderListener {
    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
