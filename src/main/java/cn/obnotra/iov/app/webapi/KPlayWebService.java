/*
 * Wraps the app-server calls for KPlay content: the list, likes, play counts, the favourites list,
 * and adding or removing favourites. Each method fills a QueryParams with the current user and
 * session id and, for the write calls, a body built from the arguments. It then creates the task
 * with the caller's callback and submits it to VolleyRequestManager. Only getKPlayList passes the
 * task itself as the third argument to execute; the other methods pass null. init must run before
 * getInstance.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.task.GetKPlayListTask;
import cn.obnotra.iov.app.webapi.task.GetKplayFavouriteAddOrdelTask;
import cn.obnotra.iov.app.webapi.task.GetKplayFavouriteListTask;
import cn.obnotra.iov.app.webapi.task.KplayPlayCountsTask;
import cn.obnotra.iov.app.webapi.task.KplayZanTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

public final class KPlayWebService extends WebService {

    /** 获取列表数据 */
    public void getKPlayList(boolean async,
            AppServerGetTaskCallback<GetKPlayListTask.QueryParams, GetKPlayListTask.ResJO> callback) {
        GetKPlayListTask.QueryParams queryParams = new GetKPlayListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The list is scoped to the location city: city name, then city code, then a province code
        // derived from that city code.
        CityData cd = CityData.getInstance(getContext());
        String dafaulCity = cd.getLocationCity();
        String cityCode = cd.getCityCodeForNetworkRequest(dafaulCity);
        queryParams.city_code = cityCode;
        String prvinceCode = cd.getProvinceCodeForNetworkRequest(queryParams.city_code);
        queryParams.province_code = prvinceCode;
        GetKPlayListTask task = new GetKPlayListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /** 点赞接口 */
    public void invokedKplayZan(boolean async,
            String objid,
            String objtype,
            AppServerTaskCallback<KplayZanTask.QueryParams, KplayZanTask.BodyJO, AppServerResJO> callback) {
        KplayZanTask.QueryParams queryParams = new KplayZanTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        KplayZanTask.BodyJO bodyJO = new KplayZanTask.BodyJO();
        // objid and objtype are sent as given, with no checks; invokedKplayCounts sends the same
        // pair in its own body.
        bodyJO.objid = objid;
        bodyJO.objtype = objtype;
        KplayZanTask task = new KplayZanTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** 播放量接口 */
    public void invokedKplayCounts(boolean async,
            String objid,
            String objtype,
            AppServerTaskCallback<KplayPlayCountsTask.QueryParams, KplayPlayCountsTask.BodyJO, AppServerResJO> callback) {
        KplayPlayCountsTask.QueryParams queryParams = new KplayPlayCountsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        KplayPlayCountsTask.BodyJO bodyJO = new KplayPlayCountsTask.BodyJO();
        bodyJO.objid = objid;
        bodyJO.objtype = objtype;
        KplayPlayCountsTask task = new KplayPlayCountsTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** 查询该用户的收藏列表 */
    public void getFavouriteList(boolean async,
            AppServerGetTaskCallback<GetKplayFavouriteListTask.QueryParams, GetKplayFavouriteListTask.ResJO> callback) {
        GetKplayFavouriteListTask.QueryParams queryParams = new GetKplayFavouriteListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetKplayFavouriteListTask task = new GetKplayFavouriteListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** 新增或删除收藏 */
    public void getFavouriteAddOrdel(boolean async, boolean isAdd, String ids,
            AppServerTaskCallback<GetKplayFavouriteAddOrdelTask.QueryParams, GetKplayFavouriteAddOrdelTask.BodyJO, AppServerResJO> callback) {
        GetKplayFavouriteAddOrdelTask.QueryParams queryParams = new GetKplayFavouriteAddOrdelTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetKplayFavouriteAddOrdelTask.BodyJO bodyJO = new GetKplayFavouriteAddOrdelTask.BodyJO();
        // Maps the flag to a numeric type: getFavouriteAddOrdel(true, ids, cb) sends type 2 and
        // getFavouriteAddOrdel(false, ids, cb) sends type 1.
        bodyJO.type = isAdd ? 2 : 1;
        bodyJO.ids = ids;
        GetKplayFavouriteAddOrdelTask task = new GetKplayFavouriteAddOrdelTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Stays null until init runs, so getInstance throws before then.
     */
    private static KPlayWebService sInstance;

    public static KPlayWebService getInstance() {
        if (sInstance == null) throw new RuntimeException("必须先调用init方法");
        return sInstance;
    }

    public static void init(Context context) {
        // Stores the application context, so an Activity passed in is not held; calling init again
        // replaces the instance.
        sInstance = new KPlayWebService(context.getApplicationContext());
    }

    /**
     * Protected rather than private, so subclasses can create instances without going through
     * init.
     */
    protected KPlayWebService(Context context) {
        super(context);
    }

}
