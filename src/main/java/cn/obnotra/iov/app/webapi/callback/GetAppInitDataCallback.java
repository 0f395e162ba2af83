/*
 * On success, writes start-up data into shared preferences: the car voice keyword data, the pinned
 * public-account list, an optional insurance refresh value and the user's bound public account.
 * Failures and errors leave the stored values untouched.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.content.Context;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;

/**
 * APP初始化获得车机发音人和公帐号要钉住的公帐号
 */
public class GetAppInitDataCallback extends MyAppServerGetTaskCallback<GetAppInitDataTask.QueryParams, GetAppInitDataTask.ResJO> {

    public void onSuccess(GetAppInitDataTask.QueryParams queryParams, Void bodyData, GetAppInitDataTask.ResJO resJson) {
        // A null response or a null result writes nothing, so values saved earlier stay in place.
        if (resJson != null) {
            if (resJson.result != null) {
                Context context = AppHelper.getInstance().getContext();
                SharedPreferencesUtils.saveCarChatVoiceKeywordData(context, resJson.result.voice);
                SharedPreferencesUtils.savePublicConfigureInfoList(context, resJson.result.publicstick);
                // Only this value is skipped when absent; the other result fields are passed on to
                // the save calls even if they are null.
                if (resJson.result.libaoinsurancerefresh != null) {
                    SharedPreferencesUtils.saveLibaoInsuranceRefresh(context, resJson.result.libaoinsurancerefresh);
                }
                // 绑定的车机公众号
                SharedPreferencesUtils.saveBindPublic(context, queryParams.userId, resJson.result.bindpublic);
            }
        }
    }

    public void onFailure(GetAppInitDataTask.QueryParams queryParams, Void bodyData, GetAppInitDataTask.ResJO resJson) {
    }

    public void onError(Throwable error) {
    }

}
