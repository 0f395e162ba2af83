// Stand-in for the iFlytek speech SDK's GrammarListener: hears a grammar build end.
package com.iflytek.cloud;

public interface GrammarListener {
    void onBuildFinish(String grammarId, SpeechError error);
}
