/*
 * Contract for a car-info edit result: tip data on success, plus separate edit-ok-tip-failed,
 * failure and error outcomes.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;

public interface UpdateCarInfoCallBack {
    boolean acceptResp();

    void onSuccess(ReportTipData reportTipData);

    void editSuccessButTipFailure(AppServerResJO resBody);

    void onFailure(AppServerResJO resBody);

    void onError();
}
