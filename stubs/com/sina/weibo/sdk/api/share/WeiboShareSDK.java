// Stand-in for the Weibo SDK's WeiboShareSDK: there is no Weibo app or server here, so the API it makes says
// whether the Weibo app is installed (by package), registers at once, keeps each share request (getLastRequest,
// for a run to read) and answers it as sent: through the auth listener with the token it was given, and to the
// response handler with errCode 0 and the request's transaction.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static SendMultiMessageToWeiboRequest sLastRequest;

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean mRegistered;

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean registerApp() {
                mRegistered = appKey != null;
                return mRegistered;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                sLastRequest = request;
                return mRegistered;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                                       String token, WeiboAuthListener listener) {
                sLastRequest = request;
                if (listener != null) {
                    Bundle values = new Bundle();
                    values.putString("access_token", token);
                    // Runs at once on the caller's thread, before sendRequest returns and with no
                    // sign-in screen, even for a null token.
                    listener.onComplete(values);
                }
                return mRegistered;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                // The intent is never read, unlike the real SDK's: any intent answers the kept
                // request as a success, and again on each later call.
                if (sLastRequest == null || handler == null) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = 0;
                response.transaction = sLastRequest.transaction;
                handler.onResponse(response);
                return true;
            }
        };
    }

    public static SendMultiMessageToWeiboRequest getLastRequest() {
        return sLastRequest;
    }
}
