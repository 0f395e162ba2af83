/*
 * Builds a GET for the car action data at a fixed URL with no input. The constructor fills
 * mHeaderParams from AppHelper with the version, package, current location and dynamic config id
 * and hash. The JsonGetTask base then reads the reply into PeldenoCarActionData.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.json.JsonGetTask;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import java.util.Map;

/**
 * Fetches the car action (出游安全) data with no query parameters. The headers carry app version, package, location
 * and dynamic config, all read once in the constructor.
 */
public class GetPeldenoCarActionDataTask extends JsonGetTask<Void, PeldenoCarActionData> {

    public GetPeldenoCarActionDataTask() {
        // Location is read only here, so a task built before a location update sends the older
        // coordinates.
        AddressResult addressResult = AppHelper.getInstance().getLocationInfo();
        // The arguments are matched by position to the header-params constructor: latitude, then
        // longitude, then province code, then city code, then config id and hash. Reordering them
        // silently swaps header values.
        mHeaderParams = new AppServerRequestHeaderParams(AppHelper.getInstance().getVersionName(),
                AppHelper.getInstance().getPackageName(), String.valueOf(2),
                addressResult.getLat(), addressResult.getLng(), addressResult.provCode, addressResult.cityCode,
                AppHelper.getInstance().getDynamicConfigId(), AppHelper.getInstance().getDynamicConfigHash());
    }

    @Override
    public String getUrl() {
        return CommonDataServerUrl.GET_PELDENO_CAR_ACTION_DATA;
    }

    @Override
    public Map<String, String> processQueryParams(Void queryParams) {
        // No query parameters are sent for this endpoint.
        return null;
    }
}
