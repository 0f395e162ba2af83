/*
 * Wraps a set of app-server requests behind one process-wide instance that init creates and
 * getInstance hands out. Each method fills a task's query params, usually with the user id and
 * session id from the base WebService, sometimes adds a body, and then runs the request in one of
 * three ways: calling the task's own execute, asking getAppServerTaskManager() to run it by task
 * class, or submitting it to VolleyRequestManager. Results reach callers only through the callback
 * or a returned HttpTaskHandle. Several methods have no async parameter and always run
 * asynchronously.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.callback.CheckVersionUpdateTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetPeldenoCarActionDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetPeldenoEmotionDataCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadPeldenoStatsFileCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.ConfigAdvertisingTask;
import cn.obnotra.iov.app.webapi.task.DownloadXPDataTask;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webapi.task.GetHotCityTask;
import cn.obnotra.iov.app.webapi.task.GetJuheBreakRulesTask;
import cn.obnotra.iov.app.webapi.task.GetPeldenoCarActionDataTask;
import cn.obnotra.iov.app.webapi.task.GetPeldenoEmotionDataTask;
import cn.obnotra.iov.app.webapi.task.GetMsgAdvertisingTask;
import cn.obnotra.iov.app.webapi.task.GetOfflineNoticeTask;
import cn.obnotra.iov.app.webapi.task.GetReportConfigDataTask;
import cn.obnotra.iov.app.webapi.task.GetReportHolidayDataTask;
import cn.obnotra.iov.app.webapi.task.GetSoundListTask;
import cn.obnotra.iov.app.webapi.task.GetSpeechRecognitionSceneConfigTask;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.obnotra.iov.app.webapi.task.PostSoundListTask;
import cn.obnotra.iov.app.webapi.task.RequestPopupDynamicApiTask;
import cn.obnotra.iov.app.webapi.task.UpdateAppTokenTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webapi.task.UploadPeldenoStatsFileTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommonDataWebService extends WebService {
    /**
     * Set only by init; until then getInstance throws.
     */
    private static CommonDataWebService sInstance;

    /**
     * Keeps the application context rather than the one passed in, so passing an Activity does not
     * hold it; a second call replaces the existing instance.
     */
    public static void init(Context context) {
        sInstance = new CommonDataWebService(context.getApplicationContext());
    }

    public static CommonDataWebService getInstance() {
        // Throws a RuntimeException instead of returning null when init has not run yet.
        if (sInstance == null) throw new RuntimeException("必须先调用init方法");
        return sInstance;
    }

    /**
     * Private, so the only way to get an instance is init followed by getInstance.
     */
    private CommonDataWebService(Context context) {
        super(context);
    }

    public HttpTaskHandle getJuheBreakRules(boolean async, String searchType,
            GetJuheBreakRulesTask.BreakRulesQueryBean bean,
            JsonGetTaskCallback<GetJuheBreakRulesTask.BreakRulesQueryBean, GetJuheBreakRulesTask.ResJO> callback) {
        // The search type goes to the task's constructor and the query bean goes to execute; the
        // handle comes straight from the task.
        return new GetJuheBreakRulesTask(searchType).execute(async, bean, callback);
    }

    public HttpTaskHandle uploadFile(boolean async, UploadFileTask.FileType type, String filePath,
            UploadFileTaskCallback callback) {
        // The current user id is filled in here, so callers pass only the file type and path.
        return new UploadFileTask().execute(async, getUserId(), type, filePath, callback);
    }

    public void checkVersionUpdate(CheckVersionUpdateTaskCallback callback) {
        CheckVersionUpdateTask.QueryParams queryParams = new CheckVersionUpdateTask.QueryParams();
        queryParams.userId = getUserId();
        // Device info is serialized to a JSON string for the query, whereas updateAppToken puts
        // the device info object itself into the body.
        queryParams.device_info = MyJsonUtils.beanToJson(AppUtils.getDeviceInfo(getContext()));
        CheckVersionUpdateTask task = new CheckVersionUpdateTask(queryParams, callback);
        // Always asynchronous; the task is passed both as the request and as the third argument to
        // execute.
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    public HttpTaskHandle getAppInitData(boolean async, GetAppInitDataCallback callback) {
        GetAppInitDataTask.QueryParams queryParams = new GetAppInitDataTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Runs through the app-server task manager by task class instead of building the task
        // here, and returns its handle to the caller.
        return getAppServerTaskManager().executeGetTask(async, GetAppInitDataTask.class, queryParams, callback);
    }

    public HttpTaskHandle getPeldenoEmotionData(boolean async, GetPeldenoEmotionDataCallback callback) {
        // This request takes no query params, so null is passed as the query.
        return new GetPeldenoEmotionDataTask().execute(async, null, callback);
    }

    public HttpTaskHandle getPeldenoCarActionData(boolean async, GetPeldenoCarActionDataCallback callback) {
        return new GetPeldenoCarActionDataTask().execute(async, null, callback);
    }

    public void getPeldenoReportConfigData(boolean async, MyAppServerGetTaskCallback<Void, GetReportConfigDataTask.ResJO> callback) {
        Log.i("GetReportConfigDataTask", "获取车辆用车报告所有配置数据");
        // The callback goes into the task's constructor and nothing is returned, so the caller
        // gets no handle for this request.
        GetReportConfigDataTask task = new GetReportConfigDataTask(callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    public void getPeldenoReportHolidayData(boolean async, MyAppServerGetTaskCallback callback) {
        GetReportHolidayDataTask.QueryParams queryParams = new GetReportHolidayDataTask.QueryParams();
        // Sends whatever holiday info was last saved in shared preferences.
        queryParams.info = SharedPreferencesUtils.getReportHolidayInfo(getContext());
        GetReportHolidayDataTask task = new GetReportHolidayDataTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    // 上传
    public HttpTaskHandle uploadPeldenoStatsFile(boolean async, String filePath,
            UploadPeldenoStatsFileCallback callback) {
        // As in uploadFile, the user id is filled in here and the caller supplies only the file
        // path.
        return new UploadPeldenoStatsFileTask().execute(async, getUserId(), filePath, callback);
    }

    public HttpTaskHandle getOfflineNotice(boolean async, MyAppServerGetTaskCallback<GetOfflineNoticeTask.QueryParams, GetOfflineNoticeTask.ResJO> callback) {
        GetOfflineNoticeTask.QueryParams queryParams = new GetOfflineNoticeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        return getAppServerTaskManager().executeGetTask(async, GetOfflineNoticeTask.class, queryParams, callback);
    }

    /** 请求app服务器动态弹窗接口 */
    public void requestPopupDynamicApi(
            boolean async,
            String url,
            Map<String, String> queryParam,
            AppServerTaskCallback<Map<String, String>, Void, AppServerResJO> callback) {
        // A null map is replaced with a new one, but a non-null map is the caller's own and is
        // changed in place.
        if (queryParam == null) {
            queryParam = new HashMap<>();
        }
        // Any uid or sid keys the caller already set are overwritten with the current user and
        // session ids.
        queryParam.put("uid", getUserId());
        queryParam.put("sid", getSessionId());

        RequestPopupDynamicApiTask task = new RequestPopupDynamicApiTask(url, queryParam, callback);
        // Passes null as the third argument, unlike methods such as checkVersionUpdate that pass
        // the task itself.
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** 向App服务器设置远程推送Token和推送设置 */
    public void updateAppToken(boolean async) {
        UpdateAppTokenTask.QueryParams queryParams = new UpdateAppTokenTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        UpdateAppTokenTask.BodyJO bodyJO = new UpdateAppTokenTask.BodyJO();
        // Both push tokens are read from shared preferences at call time, so they must already be
        // saved for the server to receive them.
        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        bodyJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        bodyJO.ostype = AppUtils.getOsType(getContext());
        bodyJO.device_info = AppUtils.getDeviceInfo(getContext());
        bodyJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());

        // No callback is given, so the caller never learns whether the token update succeeded.
        UpdateAppTokenTask task = new UpdateAppTokenTask(queryParams, bodyJO, null);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** 提交定制化信息，附带最后定位的经纬度 */
    public void postCustomizedData(
            boolean async,
            String bodyStr,
            AppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO> callback) {
        // Latitude and longitude come from the last location stored in shared preferences, not
        // from a live location fix.
        PeldenoMapLatLng loc = SharedPreferencesUtils.getLastLoc(getContext());
        PostCustomizedTask.QueryParams queryParams = new PostCustomizedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.lat = loc.lat;
        queryParams.lng = loc.lng;
        PostCustomizedTask task = new PostCustomizedTask(queryParams, bodyStr, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /** 远程获取广告配置信息 */
    public void postConfigAD(boolean async, AppServerTaskCallback<ConfigAdvertisingTask.QueryParams,
            ConfigAdvertisingTask.BodyJO, ConfigAdvertisingTask.ResJO> callback) {
        ConfigAdvertisingTask.QueryParams queryParams = new ConfigAdvertisingTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ConfigAdvertisingTask.BodyJO requestBodyJO = new ConfigAdvertisingTask.BodyJO();
        CityData cd = CityData.getInstance(getContext());
        // The ad request is scoped to the location city: city name, then city code, then a
        // province code derived from that city code, so the province sent always matches the city
        // sent.
        String dafaulCity = cd.getLocationCity();
        String cityCode = cd.getCityCodeForNetworkRequest(dafaulCity);
        requestBodyJO.city_code = cityCode;
        String provinceCode = cd.getProvinceCodeForNetworkRequest(requestBodyJO.city_code);
        requestBodyJO.province_code = provinceCode;

        ConfigAdvertisingTask task = new ConfigAdvertisingTask(queryParams, requestBodyJO, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** 获取热门城市 */
    public void getHotCity(boolean async, MyAppServerTaskCallback<GetHotCityTask.QueryParams, Void, GetHotCityTask.ResJO> callback) {
        GetHotCityTask.QueryParams queryParam = new GetHotCityTask.QueryParams();
        queryParam.userId = getUserId();
        queryParam.sessionId = getSessionId();
        GetHotCityTask task = new GetHotCityTask(queryParam, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** 获取动态域名 */
    public void getDynamicDomainConfig(Context context, String url,
            AppServerTaskCallback<DynamicDomainGetTask.QueryParams, Void, DynamicDomainGetTask.ResJO> callback) {
        // Uses the context argument, not the service's own context, to read any locally stored
        // domain config.
        DynamicDomainGetTask.DynamicDomainConfigData data
                = DynamicDomainGetTask.DynamicDomainConfigData.getLocalConfigData(context);
        DynamicDomainGetTask.QueryParams queryParam = new DynamicDomainGetTask.QueryParams();

        // With no local config, only uid and sid are sent; with one, its config hash and config id
        // are sent as well.
        if (data == null) {
            String sid = getSessionId();
            String uid = getUserId();
            // Null ids become empty strings only in this branch; the else branch passes them on
            // exactly as returned.
            sid = sid == null ? "" : sid;
            uid = uid == null ? "" : uid;
            queryParam.sid = sid;
            queryParam.uid = uid;
        } else {
            queryParam.confighash = data.confighash;
            queryParam.configid = data.configid;
            queryParam.sid = getSessionId();
            queryParam.uid = getUserId();
        }

        DynamicDomainGetTask task = new DynamicDomainGetTask(queryParam, callback, url);
        // Always asynchronous, since there is no async parameter; the url argument goes to the
        // task.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /** 获取服务器列表铃声数据 */
    public void getServerSound(AppServerTaskCallback<
            GetSoundListTask.QueryParams, Void, GetSoundListTask.ResJO> callback) {
        // The query params are left at their defaults, with no user or session id set.
        GetSoundListTask.QueryParams queryParams = new GetSoundListTask.QueryParams();
        GetSoundListTask task = new GetSoundListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /** 获取消息广告 */
    public void getMsgAD(boolean async, int type, int subtype, String carId,
            AppServerTaskCallback<GetMsgAdvertisingTask.QueryParams, Void, GetMsgAdvertisingTask.ResJO> callback) {
        GetMsgAdvertisingTask.QueryParams queryParams = new GetMsgAdvertisingTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.type = type;
        queryParams.subtype = subtype;
        queryParams.cid = carId;
        // City and province codes are derived the same way as in postConfigAD, from the current
        // location city.
        CityData cd = CityData.getInstance(getContext());
        String dafaulCity = cd.getLocationCity();
        String cityCode = cd.getCityCodeForNetworkRequest(dafaulCity);
        queryParams.city_code = cityCode;
        String provinceCode = cd.getProvinceCodeForNetworkRequest(queryParams.city_code);
        queryParams.province_code = provinceCode;
        GetMsgAdvertisingTask task = new GetMsgAdvertisingTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** 向App服务器传送本机通知音乐列表 */
    public void postLocalSoundFileNames(List<String> list,
            AppServerTaskCallback<PostSoundListTask.QueryParams, PostSoundListTask.BodyJO, AppServerResJO> callback) {
        PostSoundListTask.QueryParams queryParams = new PostSoundListTask.QueryParams();
        queryParams.uid = getUserId();
        queryParams.sid = getSessionId();

        PostSoundListTask.BodyJO requestBodyJO = new PostSoundListTask.BodyJO();
        // The caller's list is attached directly as the body's files.
        requestBodyJO.files = list;

        PostSoundListTask task = new PostSoundListTask(queryParams, requestBodyJO, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /** app服务器请求 获取数据下载链接 */
    public void downloadXPData(String url,String appId, String cid,
            AppServerTaskCallback<DownloadXPDataTask.QueryParams, Void, DownloadXPDataTask.ResJO> callback) {
        DownloadXPDataTask.QueryParams queryParams = new DownloadXPDataTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.appid = appId;
        queryParams.cid = cid;

        // The url, app id and car id all go to the task, and the request always runs
        // asynchronously.
        DownloadXPDataTask task = new DownloadXPDataTask(url, queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /** app服务器请求获取语音识别场景配置数据 */
    public void getSpeechRecognitionSceneConfig() {
        // Built with a null callback, so no result reaches a caller through this method.
        GetSpeechRecognitionSceneConfigTask task = new GetSpeechRecognitionSceneConfigTask(null);
        VolleyRequestManager.getInstance().execute(true, task, task);
    }
}
