/*
 * Turns app server error codes into user messages. The two codes with a generic meaning are shown
 * as a toast and reported as handled, and every other code is left to the caller.
 */
package cn.obnotra.iov.app.webapi.url;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ToastUtils;

public final class AppServerUtils {

    /**
     * Returns true when a toast was shown, so callers handle specific codes, such as
     * USERNAME_INCORRECT, only on false.
     */
    public static boolean checkAndShowFailureMsg(Context context, int errorCode,
                                                 String msg) {
        boolean result = true;
        if (errorCode == AppServerErrorCode.ERROR_PROMPT_MSG) {
            ToastUtils.show(context, msg);

        } else if (errorCode == AppServerErrorCode.ERROR_UNKOWN) {
            // Shows a fixed built-in message, and the server's msg is ignored for this code.
            ToastUtils.show(context, "\u672a\u5b9a\u4e49\u9519\u8bef");

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Delegates with the response's error code and message; res must not be null.
     */
    public static boolean checkAndShowFailureMsg(Context context, AppServerResJO res) {
        return checkAndShowFailureMsg(context, res.getError(), res.getMsg());
    }

}
