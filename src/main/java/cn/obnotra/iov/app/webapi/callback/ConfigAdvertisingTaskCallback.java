/*
 * Receives the advertising configuration request's outcome along with its query, body and response
 * objects. All three hooks are empty, so only the base class's timestamp, checksum and cancel
 * handling runs for this request.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.ConfigAdvertisingTask;

public class ConfigAdvertisingTaskCallback extends
        MyAppServerTaskCallback<ConfigAdvertisingTask.QueryParams, ConfigAdvertisingTask.BodyJO, ConfigAdvertisingTask.ResJO> {

    public void onSuccess(ConfigAdvertisingTask.QueryParams queryParams, ConfigAdvertisingTask.BodyJO bodyData,
                             ConfigAdvertisingTask.ResJO appServerResJO) {
    }

    public void onFailure(ConfigAdvertisingTask.QueryParams queryParams, ConfigAdvertisingTask.BodyJO bodyData,
                             ConfigAdvertisingTask.ResJO appServerResJO) {
    }

    public void onError(Throwable error) {
    }
}
