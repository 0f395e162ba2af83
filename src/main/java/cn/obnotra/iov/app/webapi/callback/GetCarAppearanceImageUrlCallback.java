/*
 * Receives the outcome of the car appearance image address request. Success, failure and error
 * hooks are all empty, so nothing from the response is stored here and only the base class's
 * timestamp, checksum and cancel handling applies.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetCarAppearanceImageUrlTask;

/**
 * 向appserver请求车辆外观图片地址
 */
public class GetCarAppearanceImageUrlCallback
        extends MyAppServerGetTaskCallback<GetCarAppearanceImageUrlTask.QueryParams, GetCarAppearanceImageUrlTask.ResJO> {
    @Override
    public void onSuccess(GetCarAppearanceImageUrlTask.QueryParams queryParams, Void bodyParams, GetCarAppearanceImageUrlTask.ResJO resJson) {

    }

    @Override
    public void onFailure(GetCarAppearanceImageUrlTask.QueryParams queryParams, Void bodyParams, GetCarAppearanceImageUrlTask.ResJO resJson) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
