/*
 * Downloads the car usage report configuration with a GET request that takes no parameters. In
 * process, it saves the configuration to shared preferences and passes every image URL it contains
 * to ImageLoaderHelper. The medal, event, plan and warn sections are each skipped when they or
 * their data list are null. The reply is returned unchanged after this work.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;
import com.cylemex.android.imageloader.ImageLoaderHelper;

public class GetReportConfigDataTask extends
        AppServerRequest<Void, Void, GetReportConfigDataTask.ResJO>
        implements ResponsePostProcessor<Void, Void, GetReportConfigDataTask.ResJO> {

    public GetReportConfigDataTask(AppServerTaskCallback<Void, Void, ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.CAR_REPORT_CONFIG, true, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<Void, Void, ResJO> request, ResJO res) throws Throwable {
        Log.i("GetReportConfigDataTask", "获取车辆用车报告所有配置数据成功");

        // With a null result, nothing is saved or loaded, and the reply still goes back unchanged.
        if (res.result != null) {
            SharedPreferencesUtils.savePeldenoRePortData(AppHelper.getInstance().getContext(),
                    res.result);
            if (res.result.medal != null && res.result.medal.data != null) {
                for (ReportConfigData.ReportMedal.Medal m : res.result.medal.data) {
                    // Each image URL is handed to ImageLoaderHelper with null as the second
                    // argument, and no result is kept here.
                    ImageLoaderHelper.loadServerImage(m.url, null);
                }
            }

            if (res.result.event != null && res.result.event.data != null) {
                for (ReportConfigData.ReportEvent.Event e : res.result.event.data) {
                    // Events carry two image URLs, url1 and url2, and both are loaded; plans load
                    // only url1.
                    ImageLoaderHelper.loadServerImage(e.url1, null);
                    ImageLoaderHelper.loadServerImage(e.url2, null);
                }
            }

            if (res.result.plan != null && res.result.plan.data != null) {
                for (ReportConfigData.ReportPlan.Plan p : res.result.plan.data) {
                    ImageLoaderHelper.loadServerImage(p.url1, null);
                }
            }

            if (res.result.warn != null && res.result.warn.data != null) {
                for (ReportConfigData.ReportWarn.Warn w : res.result.warn.data) {
                    ImageLoaderHelper.loadServerImage(w.url, null);
                }
            }
        }

        return res;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class ResJO extends AppServerResJO {

        public ReportConfigData result;
    }

}
