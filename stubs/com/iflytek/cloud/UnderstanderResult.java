// Stand-in for the iFlytek speech SDK's UnderstanderResult: the result text (JSON) of a speech request.
package com.iflytek.cloud;

public class UnderstanderResult {

    private final String mResult;

    public UnderstanderResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
