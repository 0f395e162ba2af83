// Stand-in for the iFlytek speech SDK's LexiconListener: hears a lexicon update end.
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
