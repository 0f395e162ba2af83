/*
 * Sends a GET with merchantid and type, then in process writes the returned service list into the
 * stored public info row for that merchant. Result.toContentValues sets only the service data
 * column, whose JSON text getServiceData produces. A false return from updatePublicInfo becomes a
 * RuntimeException, and throwProcessError returns false.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

// 获取服务目录，并保存到公众号信息中
public class GetPubSearchCategoryTask extends AppServerRequest<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO>
        implements ResponsePostProcessor<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO> {

    public GetPubSearchCategoryTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, PublicAppServerUrl.GET_PUBLIC_SEARCH_CATEGORY, queryParams, true, ResJO.class, callback);
    }

    /**
     * Takes userId from the request's own query params, unlike GetMyInfoTask_V32, which reads it
     * from AppHelper. The merchant id comes from the reply, not the request. response.result is
     * dereferenced without a null check.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.getPublicData().updatePublicInfo(request.getQueryParams().userId,
                response.result.merchantid,
                response.result.toContentValues())) {
            // The message is fixed text written here, not a string resource.
            throw new RuntimeException("更新公众号信息--服务数据失败");
        }
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        // sid: 用户会话 ID，来源于登录接口。
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "merchantid")
        public String merchantId;//商圈ID
        @QueryParam(key = "type")
        public String type;//服务类型
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String merchantid;
            public ArrayList<PublicServiceInfo> service;

            /**
             * Builds values that hold only the serviceData column.
             */
            public ContentValues toContentValues() {
                return new PublicInfoTable.ContentValuesBuilder()
                        .serviceData(getServiceData())
                        .build();
            }

            /**
             * Returns an empty string when service is null or has no items. It also returns one
             * when beanToJson throws, after printing the stack trace. A list of two services
             * yields the JSON text of both.
             */
            public String getServiceData() {
                String serviceStr = "";
                try {
                    if (service != null && service.size() > 0) {
                        serviceStr = MyJsonUtils.beanToJson(service);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return serviceStr;
            }
        }
    }

}
