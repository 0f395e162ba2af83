/*
 * Shows short or long app toasts through one shared CommonToastView, with fixed texts for network,
 * generic and image-saving errors, and server messages taken from a response object.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ui.CommonToastView;

/**
 * Util Class for showing toasts
 *
 */
public final class ToastUtils {

    /**
     * There should be only one instance of toast, so static is assigned
     */
    private static CommonToastView mToastView = null;

    /**
     * The view is built from the first context passed and reused afterwards, so later contexts are
     * ignored; isLong picks the long display.
     */
    public static void showToast(Context context, String msg, boolean isLong) {
        if (mToastView == null) {
            mToastView = new CommonToastView(context);
        }
        mToastView.show(msg, isLong);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, false);
    }

    public static void showSuccess(Context context, String msg) {
        showToast(context, msg, true);
    }

    /**
     * Shows the server's message text as a long toast; the string overload uses the short form.
     */
    public static void showFailure(Context context, AppServerResJO resJO) {
        showToast(context, resJO.getMsg(), true);
    }

    public static void showFailure(Context context, String txt) {
        showToast(context, txt, false);
    }

    public static void showError(Context context) {
        showToast(context, "网络连接超时，请稍后再试！", true);
    }

    public static void showClientError(Context context) {
        showToast(context, "发生错误", true);
    }

    public static void showSavePicFail(Context context) {
        showToast(context, "保存图片失败", true);
    }

}
