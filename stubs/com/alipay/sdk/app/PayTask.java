// Stand-in for the Alipay SDK's PayTask: billing can't be had here, so pay answers unpaid: the cancelled result
// (resultStatus 6001), unless a run set another with setResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    private static String sResult = CANCELLED;
    private static String sLastOrder;

    public PayTask(Activity activity) {
    }

    /** Blocking, as the SDK's: callers run it off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Shows no Alipay payment screen; it records the order and returns the preset result at
        // once.
        sLastOrder = orderInfo;
        return sResult;
    }

    /** For a run: the answer later pay calls give (null restores the cancelled result). */
    public static void setResult(String result) {
        sResult = result == null ? CANCELLED : result;
    }

    public static String getLastOrder() {
        return sLastOrder;
    }
}
