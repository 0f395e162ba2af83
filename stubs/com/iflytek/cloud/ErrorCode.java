// Stand-in for the iFlytek speech SDK's ErrorCode: the codes the stand-ins answer with.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech was heard before listening ended. */
    public static final int ERROR_NO_SPEECH = 10119;
}
