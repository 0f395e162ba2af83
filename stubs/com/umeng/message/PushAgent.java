// Stand-in for the Umeng push SDK's PushAgent: there is no push server here, so register answers with a device
// token made from the package name, and an alias is kept (getAlias) and answered as set, both on the main looper.
// The push service class is kept (getPushIntentServiceClass): a run starts it with the message under "body".
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAppKey;
    private String mAppSecret;
    private boolean mDebugMode;
    private String mAlias;
    private Class<?> mServiceClass;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void setAppkeyAndSecret(String appKey, String appSecret) {
        mAppKey = appKey;
        mAppSecret = appSecret;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = UUID.nameUUIDFromBytes(("umeng" + mContext.getPackageName() + mAppKey).getBytes()).toString();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    public void addExclusiveAlias(final String alias, String aliasType, final UTrack.ICallBack callback) {
        mAlias = alias;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(true, alias);
            }
        });
    }

    public String getAlias() {
        return mAlias;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        mServiceClass = serviceClass;
    }

    public Class<?> getPushIntentServiceClass() {
        return mServiceClass;
    }

    /**
     * This stub's body is empty, while Umeng's push agent uses this call to count app starts for
     * its push statistics.
     */
    public void onAppStart() {
    }
}
