/*
 * Builds Tencent SDK parameter bundles and sends text-with-link, local-image or Qzone shares
 * through QQ. Each public method fills a Bundle, then checks Util.isMobileQQSupportShare; if that
 * check fails it shows an install prompt and sends nothing. Sending goes through callShare, which
 * creates a Tencent instance from the configured QQ app id. One static listener receives every
 * result and only logs it, so callers get no feedback about success or failure.
 */
package cn.obnotra.iov.app.share.util;

import android.app.Activity;
import android.os.Bundle;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;

import com.tencent.open.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareQQUtils {


    /**
     * Shared by all three share methods; outcomes are only logged, never passed back to the
     * caller.
     */
    static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Log.e("GXL", "分享取消");
        }

        @Override
        public void onComplete(Object response) {
            Log.e("GXL", "分享成功");
        }

        @Override
        public void onError(UiError e) {
            Log.e("GXL", "分享失败");
        }
    };

    /**
     * 分享到QQ
     */
    public static void shareToQQ(final Activity activity, String title, String describe,
                                 String targetUrl, String imageUrl) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", describe);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        // req_type is 1 here and 5 in the image overload; it tells the SDK which kind of share the
        // bundle describes.
        params.putInt("req_type", 1);
        params.putInt("cflag", 2);

        if (Util.isMobileQQSupportShare(activity)) {
            callShare(activity).shareToQQ(activity, params, qqShareListener);
        } else {
            ToastUtils.show(activity, "请安装QQ后，再分享...");
        }

    }

    /**
     * 分享图片到QQ
     */
    public static void shareToQQ(final Activity activity, String targetUrl, String imageUrl) {

        // An empty image path returns silently, with no toast and no SDK call.
        if (!MyTextUtils.isEmpty(imageUrl)) {

            Bundle params = new Bundle();
            params.putString("targetUrl", targetUrl);
            // The value goes under imageLocalUrl, so imageUrl must be a path on the device, not a
            // web address.
            params.putString("imageLocalUrl", imageUrl);
            params.putInt("req_type", 5);
            params.putInt("cflag", 2);
            if (Util.isMobileQQSupportShare(activity)) {
                callShare(activity).shareToQQ(activity, params, qqShareListener);
            } else {
                ToastUtils.show(activity, "请安装QQ后，再分享...");
            }
        }
    }


    /**
     * 分享到空间
     */
    public static void shareToQzone(final Activity activity, String title,
                                    String describe, String targetUrl, ArrayList<String> list) {

        // title and targetUrl are required, while describe and the image list may be empty or
        // null.
        if (MyTextUtils.isEmpty(title) || MyTextUtils.isEmpty(targetUrl)) {
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", describe);
        params.putString("targetUrl", targetUrl);
        params.putStringArrayList("imageUrl", list);

        if (Util.isMobileQQSupportShare(activity)) {
            callShare(activity).shareToQzone(activity, params, qqShareListener);
        } else {
            ToastUtils.show(activity, "请安装QQ后，再分享...");
        }
        // Logged on both branches, even when QQ is missing and nothing was sent.
        Log.e("GXL", "空间分享");
    }

    /**
     * Creates a new Tencent instance on every share, bound to the application context rather than
     * the activity.
     */
    private static Tencent callShare(Activity activity) {
        String qqAppId = AppConfigs.getInstance().getQQAppId();
        // Drops the first seven characters of the configured id; an id shorter than seven
        // characters throws StringIndexOutOfBoundsException.
        qqAppId = qqAppId.substring(7); //去掉前缀
        return Tencent.createInstance(qqAppId, activity.getApplicationContext());
    }

}
