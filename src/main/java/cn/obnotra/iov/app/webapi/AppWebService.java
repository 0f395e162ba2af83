/*
 * Wraps server calls that read or change the applications tied to a car or to the user; each
 * method builds a task from its arguments and hands it to VolleyRequestManager. Every request
 * carries a userId and sessionId read from the base class at the moment the method runs, so a
 * change of session affects only later calls. Calls whose callback body type is Void send
 * QueryParams alone, while the rest also build a BodyJO carrying the ids. Every method runs
 * asynchronously, with no isAsync choice, and returns nothing, so results arrive only through the
 * callback.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.task.AddAppToCarsTask;
import cn.obnotra.iov.app.webapi.task.AddCarAppTask;
import cn.obnotra.iov.app.webapi.task.DeleteCarAppTask;
import cn.obnotra.iov.app.webapi.task.GetAllApplicationTask;
import cn.obnotra.iov.app.webapi.task.GetAppDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarAppDetailTask;
import cn.obnotra.iov.app.webapi.task.GetRecommendAppTask;
import cn.obnotra.iov.app.webapi.task.UpdateAppListTask;
import cn.obnotra.iov.app.webapi.task.UpdateAppRedDot;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.List;

public class AppWebService extends WebService {

    /**
     * Set only by init; getInstance throws while it is still null.
     */
    private static AppWebService sInstance;

    public static AppWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // The application context is stored rather than the one given, so passing an Activity does
        // not tie the service to that Activity's lifetime.
        sInstance = new AppWebService(context.getApplicationContext());
    }

    private AppWebService(Context context) {
        super(context);
    }

    public void getCarAppDetail(String cid, String app_id,
            AppServerTaskCallback<GetCarAppDetailTask.QueryParams, Void, GetCarAppDetailTask.ResJO> callback) {

        GetCarAppDetailTask.QueryParams params = new GetCarAppDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // Here the app id travels in the query; addCarApp and deleteCarApp put it in the body
        // instead.
        params.appid = app_id;
        params.cid = cid;

        GetCarAppDetailTask task = new GetCarAppDetailTask(params, callback);
        // true forces asynchronous execution; every call in this class passes null as the third
        // argument.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    public void addCarApp(String cid, String app_id,
            AppServerTaskCallback<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO> callback) {

        AddCarAppTask.QueryParams params = new AddCarAppTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        AddCarAppTask.BodyJO body = new AddCarAppTask.BodyJO();
        // The car and app ids go in the body, while the query holds only the session values.
        body.cid = cid;
        body.appid = app_id;

        AddCarAppTask task = new AddCarAppTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    public void getAllAppList(String cid, int page, int size, String city_code, String province_code,
            AppServerTaskCallback<GetAllApplicationTask.QueryParams, Void, GetAllApplicationTask.ResJO> callback) {

        GetAllApplicationTask.QueryParams params = new GetAllApplicationTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // The cid argument is stored under the query name carId.
        params.carId = cid;
        // page and size are passed through as given, with no range check in this method.
        params.page = page;
        params.size = size;
        params.city_code = city_code;
        params.province_code = province_code;
        GetAllApplicationTask task = new GetAllApplicationTask(params, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    public void deleteCarApp(String cid, String app_id,
            AppServerTaskCallback<DeleteCarAppTask.QueryParams, DeleteCarAppTask.BodyJO, AppServerResJO> callback) {
        DeleteCarAppTask.QueryParams params = new DeleteCarAppTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        DeleteCarAppTask.BodyJO body = new DeleteCarAppTask.BodyJO();
        body.cid = cid;
        body.appid = app_id;

        DeleteCarAppTask task = new DeleteCarAppTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    public void getRecommendAppList(String carId, String city_code, String province_code,
            AppServerTaskCallback<GetRecommendAppTask.QueryParams, Void, GetRecommendAppTask.ResJO> callback) {
        GetRecommendAppTask.QueryParams params = new GetRecommendAppTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // carId is sent in the query here, unlike updateAppList and updateAppRedDot, which put the
        // car id in the body as cid.
        params.carId = carId;
        params.city_code = city_code;
        params.province_code = province_code;
        GetRecommendAppTask task = new GetRecommendAppTask(params, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    public void updateAppList(String carId, List<String> appIds,
            AppServerTaskCallback<UpdateAppListTask.QueryParams, UpdateAppListTask.BodyJO, AppServerResJO> callback) {

        UpdateAppListTask.QueryParams params = new UpdateAppListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        UpdateAppListTask.BodyJO body = new UpdateAppListTask.BodyJO();
        body.cid = carId;
        // The caller's list is stored by reference, not copied, so later changes to it are visible
        // through this body.
        body.appids = appIds;

        UpdateAppListTask task = new UpdateAppListTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    public void updateAppRedDot(String carId, String appId,
            AppServerTaskCallback<UpdateAppRedDot.QueryParams, UpdateAppRedDot.BodyJO, AppServerResJO> callback) {

        UpdateAppRedDot.QueryParams params = new UpdateAppRedDot.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        UpdateAppRedDot.BodyJO body = new UpdateAppRedDot.BodyJO();
        body.cid = carId;
        body.appid = appId;

        UpdateAppRedDot task = new UpdateAppRedDot(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    public void getAppDetail(String app_id,
            AppServerTaskCallback<GetAppDetailTask.QueryParams, Void, GetAppDetailTask.ResJO> callback) {

        GetAppDetailTask.QueryParams params = new GetAppDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // Only the app id is sent, with no car id, so the detail is not tied to a car as it is in
        // getCarAppDetail.
        params.appid = app_id;

        GetAppDetailTask task = new GetAppDetailTask(params, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    public void addAppToCars(String app_id,
                             AppServerTaskCallback<AddAppToCarsTask.QueryParams, AddAppToCarsTask.BodyJO, AddAppToCarsTask.ResJO> callback) {

        AddAppToCarsTask.QueryParams params = new AddAppToCarsTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        AddAppToCarsTask.BodyJO body = new AddAppToCarsTask.BodyJO();
        // The body holds only the app id and no cid, and the result type is AddAppToCarsTask.ResJO
        // rather than AppServerResJO.
        body.appid = app_id;

        AddAppToCarsTask task = new AddAppToCarsTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }
}
