// Stand-in for the iFlytek speech SDK's RecognizerResult: the result text (JSON) of a speech request.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
