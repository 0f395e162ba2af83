/*
 * Fetches the vehicle usage report holiday configuration with a GET to
 * CarAppServerUrl.CAR_REPORT_HOLIDAY, sending the single info query value. The class is both the
 * request and its own response post-processor. process receives the decoded ResJO and stores
 * result.info in shared preferences when it is present. When result.change equals 2 it also stores
 * the whole result, then hands the same object back unchanged. Callers get the response through
 * the AppServerTaskCallback passed to the constructor.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.ReportHolidayData;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class GetReportHolidayDataTask extends
        AppServerRequest<GetReportHolidayDataTask.QueryParams, Void, GetReportHolidayDataTask.ResJO>
        implements ResponsePostProcessor<GetReportHolidayDataTask.QueryParams, Void, GetReportHolidayDataTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        public ReportHolidayData result;
    }

    public static class QueryParams {
        @QueryParam(key = "info")
        public String info;
    }

    public GetReportHolidayDataTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback){
        super(Method.GET, CarAppServerUrl.CAR_REPORT_HOLIDAY, queryParams,
                false, ResJO.class, taskCallback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public GetReportHolidayDataTask.ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        Log.i("GetHolidayDataTask", "获取车辆用车报告节假日配置数据成功");

        // Both null checks guard the reads below: a null response or a missing result skips all
        // storage, and the response is still returned as it came.
        if(response != null && response.result != null){
            if(response.result.info != null){
                SharedPreferencesUtils.saveReportHolidayInfo(AppHelper.getInstance().getContext(), response.result.info);
            }
            if (response.result.change == 2){
                SharedPreferencesUtils.savePeldenoRePortHoldayData(AppHelper.getInstance().getContext(), response.result);
            }
        }
        return response;
    }
}
