/*
 * Handles the recommended labels request. Success does nothing here, while a server failure or an
 * error wipes the label list cached in shared preferences, so stale labels are not kept after a
 * failed fetch.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;

/**
 * 向appserver请求“热门城市”和“热门景点”
 */
public class GetLabelRecommendTaskCallback
        extends MyAppServerGetTaskCallback<GetLableRecommendTask.QueryParams, GetLableRecommendTask.ResJO> {
    @Override
    public void onSuccess(GetLableRecommendTask.QueryParams queryParams, Void bodyParams, GetLableRecommendTask.ResJO result) {

    }

    @Override
    public void onFailure(GetLableRecommendTask.QueryParams queryParams, Void bodyParams, GetLableRecommendTask.ResJO result) {
        //清除本地存储的缓存
        SharedPreferencesUtils.clearLabelList(AppHelper.getInstance().getContext());
    }

    /**
     * An error clears the cache in the same way a server failure does.
     */
    @Override
    public void onError(Throwable error) {
        //清除本地存储的缓存
        SharedPreferencesUtils.clearLabelList(AppHelper.getInstance().getContext());
    }
}
