// Stand-in for the WeChat SDK's WXAPIFactory: there is no WeChat app or server here, so the API it makes says
// whether WeChat is installed (by package) and reports a current API level only then, registers at once, and
// keeps each request (getLastRequest, for a run to read), answering it as sent. A payment is never made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The API level the stand-in reports for an installed WeChat. */
    static final int SUPPORTED_API = 0x22000001;

    private static BaseReq sLastRequest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * The checkSignature argument is ignored in this stub, while the WeChat SDK checks the
     * installed WeChat app's signature when it is true.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean mRegistered;

            @Override
            public boolean registerApp(String id) {
                mRegistered = id != null;
                return mRegistered;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public int getWXAppSupportAPI() {
                return isWXAppInstalled() ? SUPPORTED_API : 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sLastRequest = req;
                return mRegistered && req != null;
            }
        };
    }

    public static BaseReq getLastRequest() {
        return sLastRequest;
    }
}
