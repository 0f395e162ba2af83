/*
 * Starts a WeChat in-app payment. requestAppPay first checks that the installed WeChat reports a
 * high enough support API level, then checks the payload. It then creates an API handle registered
 * with the configured app id, copies the server-provided pay fields into a PayReq and sends it.
 * Each helper call creates and registers its own IWXAPI, so one payment creates two handles.
 */
package cn.obnotra.iov.app.util.weixin;

import android.content.Context;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webview.data.WeiXinAppPayData;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WeiXinSDKUtils {

    public static IWXAPI createWXAPI(Context context) {
        String appId = AppConfigs.getInstance().getWeiXinAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        return api;
    }

    public static void requestAppPay(Context context, WeiXinAppPayData data) {
        if (!checkSupportAppPay(context)) {
            return;
        }

        // A null payload or pay_data makes this return silently, with no toast, unlike the version
        // check.
        if (data == null || data.pay_data == null) {
            return;
        }
        WeiXinAppPayData.PayData payData = data.pay_data;
        IWXAPI api = createWXAPI(context);
        if (api == null) {
            return;
        }

        PayReq request = new PayReq();
        // The request takes its appid from the payload, not from AppConfigs, though the handle
        // sending it was registered with the configured id.
        request.appId = payData.appid;
        request.partnerId = payData.partnerid;
        request.prepayId = payData.prepayid;
        request.nonceStr = payData.noncestr;
        request.timeStamp = payData.timestamp;
        request.packageValue = payData.packageValue;
        request.sign = payData.sign;
        request.extData = payData.extdata;
        api.sendReq(request);
    }

    public static boolean checkSupportAppPay(Context context) {
        // 判断微信是否支持支付
        if (!isSupportAPI(context, 570425345)) {
            ToastUtils.showFailure(context, "您当前微信版本过低，不支持微信支付...");
            return false;
        }
        return true;
    }

    private static boolean isSupportAPI(Context context, int pay_supported_sdk_int) {
        boolean result = false;
        IWXAPI api = createWXAPI(context);
        if (api != null) {
            // A handle that is null, or a support level below the threshold, both leave the result
            // false.
            if (api.getWXAppSupportAPI() >= pay_supported_sdk_int) {
                result = true;
            }
        }
        return result;
    }

}
