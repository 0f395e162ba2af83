/*
 * Singleton that looks up merchant records: getMerchantInfo forwards the user id and merchant id
 * to DbHelperMerchantInfo. getInstance builds the one instance on first call from the application
 * context.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.database.DbHelperMerchantInfo;

public final class MerchantData {

    public MerchantInfo getMerchantInfo(String myUserId, String merchantId) {
        return DbHelperMerchantInfo.getMerchantInfo(myUserId, merchantId);
    }

    private MerchantData(Context context) {
        mContext = context;
    }

    public static synchronized MerchantData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MerchantData(context.getApplicationContext());
        }
        return sInstance;
    }

    private final Context mContext;
    private static volatile MerchantData sInstance;
}
