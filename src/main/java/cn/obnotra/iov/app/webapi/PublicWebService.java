/*
 * Wraps the app-server calls for public accounts: search and recommendations, details,
 * authorization and service lookups, following, message lists, ownership, order confirmation and
 * chat-notification settings. Every method starts from a new QueryParams holding the current user
 * and session ids. Most methods pass a task class to WebService's AppServerTaskManager and return
 * its HttpTaskHandle. getPublicServiceType, the attentionPublic overloads, getPublicListFollowed
 * and modifyPublicChatNotification instead build the task themselves, run it through
 * VolleyRequestManager and return no handle. Like the other services, it is a singleton that init
 * must create before getInstance will return it.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetPubSearchCategoryTask;
import cn.obnotra.iov.app.webapi.task.GetPubSearchDetailTask;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;
import cn.obnotra.iov.app.webapi.task.GetPublicMessageListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicRecommendListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicSearchTask;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceTask;
import cn.obnotra.iov.app.webapi.task.ModifyPublicChatNotificationTask;
import cn.obnotra.iov.app.webapi.task.PublicBelongTask;
import cn.obnotra.iov.app.webapi.task.PublicServiceConfirmTask;
import cn.obnotra.iov.app.webapi.task.ReqMsgServerTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

public class PublicWebService extends WebService {
    /**
     * Written by init and never cleared; getInstance throws while it is null.
     */
    private static PublicWebService sInstance;

    /**
     * GET search over public accounts around lat and lng, filtered by condition, distance and
     * ptype and ordered by sort. The string arguments are copied into the query without any
     * checks.
     */
    public HttpTaskHandle getPublicSearch(boolean async, String condition, double lat, double lng,
                                          String distance, String ptype, String sort, int page,
                                          AppServerGetTaskCallback<GetPublicSearchTask.QueryParams, GetPublicSearchTask.ResJO> callback) {
        GetPublicSearchTask.QueryParams params = new GetPublicSearchTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.condition = condition;
        params.lat = lat;
        params.lng = lng;
        params.sort = sort;
        params.distance = distance;
        params.ptype = ptype;
        params.page = page;
        // Page size is fixed at 15, so callers choose only the page number and cannot change how
        // many results a page asks for.
        params.size = 15;


        return getAppServerTaskManager().executeGetTask(async,
                GetPublicSearchTask.class, params, callback);
    }

    /**
     * GET of one public account's info keyed by merchantid. getPublicSearchDetail builds the same
     * query shape but uses GetPubSearchDetailTask.
     */
    public HttpTaskHandle getPublicDetail(boolean async, String merchantid,
                                           AppServerGetTaskCallback<GetPublicInfoTask.QueryParams, GetPublicInfoTask.ResJO> callback) {
        GetPublicInfoTask.QueryParams params = new GetPublicInfoTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.merchantid = merchantid;

        return getAppServerTaskManager().executeGetTask(async,
                GetPublicInfoTask.class, params, callback);
    }

    /**
     * Fetches service categories for a merchant and type. It builds GetPubSearchCategoryTask
     * directly and runs it through VolleyRequestManager, not getAppServerTaskManager. The body
     * type is Void, and the method returns nothing.
     */
    public void getPublicServiceType(boolean async, String merchantId, String type,
                                     AppServerTaskCallback<GetPubSearchCategoryTask.QueryParams, Void , GetPubSearchCategoryTask.ResJO> callback) {
        GetPubSearchCategoryTask.QueryParams params = new GetPubSearchCategoryTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.merchantId = merchantId;
        params.type = type;

        GetPubSearchCategoryTask task = new GetPubSearchCategoryTask(params, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * Same parameters as getPublicDetail; only the task class and result type differ.
     */
    public HttpTaskHandle getPublicSearchDetail(boolean async, String merchantid,
                                          AppServerGetTaskCallback<GetPubSearchDetailTask.QueryParams, GetPubSearchDetailTask.ResJO> callback) {
        GetPubSearchDetailTask.QueryParams params = new GetPubSearchDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.merchantid = merchantid;

        return getAppServerTaskManager().executeGetTask(async,
                GetPubSearchDetailTask.class, params, callback);
    }

    /**
     * GET for one merchant service on one car. Note the renames: serviceId is sent as serviceid
     * and carId as cid.
     */
    public HttpTaskHandle getPublicEmpower(boolean async, String merchantid, String serviceId, String carId,
                                           AppServerGetTaskCallback<GetPublicEmpowerTask.QueryParams, GetPublicEmpowerTask.ResJO> callback) {
        GetPublicEmpowerTask.QueryParams params = new GetPublicEmpowerTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.merchantid = merchantid;
        params.serviceid = serviceId;
        params.cid = carId;

        return getAppServerTaskManager().executeGetTask(async,
                GetPublicEmpowerTask.class, params, callback);
    }

    /**
     * Convenience overload that delegates with isAuth set to 0.
     */
    public void attentionPublic(boolean async, String merchantid, String type, String attention,
                                AppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> callback) {
        attentionPublic(async, merchantid, type, attention, 0, callback);
    }

    /**
     * Posts a follow change for a merchant. type, attention and isAuth are copied into the body
     * unchanged, and the task runs directly through VolleyRequestManager with no handle returned.
     */
    public void attentionPublic(boolean async, String merchantid, String type, String attention, int isAuth,
                                AppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> callback) {
        AttentionPublicTask.QueryParams params = new AttentionPublicTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        AttentionPublicTask.BodyJO bodyJO = new AttentionPublicTask.BodyJO();
        bodyJO.merchantid = merchantid;
        bodyJO.type = type;
        bodyJO.attention = attention;
        bodyJO.isAuth = isAuth;

        AttentionPublicTask task = new AttentionPublicTask(params, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * Always runs asynchronously, because true is passed to execute. The method has no async
     * parameter and no return value.
     */
    public void getPublicListFollowed(GetPublicListFollowedTaskCallback callback) {
        GetPublicListFollowedTask.QueryParams params = new GetPublicListFollowedTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        GetPublicListFollowedTask task = new GetPublicListFollowedTask(params, callback);
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /**
     * publicIds is sent as one string in the publicid field; nothing here splits or joins it.
     */
    public HttpTaskHandle getPublicMessageList(boolean async, String publicIds,
                                         AppServerGetTaskCallback<GetPublicMessageListTask.QueryParams, GetPublicMessageListTask.ResJO> callback) {
        GetPublicMessageListTask.QueryParams params = new GetPublicMessageListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.publicid = publicIds;

        return getAppServerTaskManager().executeGetTask(async,
                GetPublicMessageListTask.class, params, callback);
    }

    /**
     * GET of recommended public accounts for a position. lat and lng are the only parameters
     * besides the session.
     */
    public HttpTaskHandle getPublicRecommendList(boolean async, double lat, double lng,
                                           AppServerGetTaskCallback<GetPublicRecommendListTask.QueryParams, GetPublicRecommendListTask.ResJO> callback) {
        GetPublicRecommendListTask.QueryParams params = new GetPublicRecommendListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.lat = lat;
        params.lng = lng;

        return getAppServerTaskManager().executeGetTask(async,
                GetPublicRecommendListTask.class, params, callback);
    }

    /**
     * GET keyed by car and an int category, both sent unchanged; carId goes out as cid.
     */
    public HttpTaskHandle getPublicBelong(boolean async, String carId, int category,
                                          AppServerGetTaskCallback<PublicBelongTask.QueryParams, PublicBelongTask.ResJO> callback) {
        PublicBelongTask.QueryParams params = new PublicBelongTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.cid = carId;
        params.category = category;

        return getAppServerTaskManager().executeGetTask(async,
                PublicBelongTask.class, params, callback);
    }

    /**
     * POST that sends the order id and an int status in the body and the session in the query. The
     * callback is typed with the generic AppServerResJO rather than a task-specific result.
     */
    public HttpTaskHandle confirmPublicSerivce(boolean async, String orderId, int status,
                                                 AppServerTaskCallback<PublicServiceConfirmTask.QueryParams, PublicServiceConfirmTask.BodyJO, AppServerResJO> callback) {
        PublicServiceConfirmTask.QueryParams params = new PublicServiceConfirmTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        PublicServiceConfirmTask.BodyJO bodyJO = new PublicServiceConfirmTask.BodyJO();
        bodyJO.orderid = orderId;
        bodyJO.status = status;

        return getAppServerTaskManager().executePostTask(async, PublicServiceConfirmTask.class, params, bodyJO, callback);
    }

    /**
     * GET keyed by service id, merchant id and an int service type. Like reqServicePublic, it
     * takes a MyAppServerGetTaskCallback rather than an AppServerGetTaskCallback.
     */
    public HttpTaskHandle reqMsgServer(boolean async, String serviceid, String merchantid, int servicetype,
                                     MyAppServerGetTaskCallback<ReqMsgServerTask.QueryParams, ReqMsgServerTask.ResJO> callback) {
        ReqMsgServerTask.QueryParams params = new ReqMsgServerTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.serviceid = serviceid;
        params.merchantid = merchantid;
        params.servicetype = servicetype;

        return getAppServerTaskManager().executeGetTask(async,
                ReqMsgServerTask.class, params, callback);
    }


    /**
     * GET for a service on a car. Unlike getPublicEmpower and getPublicBelong, the car id keeps
     * the name carId instead of cid.
     */
    public HttpTaskHandle reqServicePublic(boolean async, String serviceId, String carId,
                                     MyAppServerGetTaskCallback<GetPublicServiceTask.QueryParams, GetPublicServiceTask.ResJO> callback) {
        GetPublicServiceTask.QueryParams params = new GetPublicServiceTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.serviceId = serviceId;
        params.carId = carId;

        return getAppServerTaskManager().executeGetTask(async,
                GetPublicServiceTask.class, params, callback);
    }

    /**
     * Posts a notification state for a merchant. The task is run directly through
     * VolleyRequestManager, so the caller gets no handle back.
     */
    public void modifyPublicChatNotification(boolean async, String merchantId, int state,
                                              AppServerTaskCallback<ModifyPublicChatNotificationTask.QueryParams, ModifyPublicChatNotificationTask.BodyJO, AppServerResJO> taskCallback) {


        ModifyPublicChatNotificationTask.QueryParams params = new ModifyPublicChatNotificationTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        ModifyPublicChatNotificationTask.BodyJO body = new ModifyPublicChatNotificationTask.BodyJO();
        body.merchantid = merchantId;
        body.state = state;
        ModifyPublicChatNotificationTask task = new ModifyPublicChatNotificationTask(params, body, taskCallback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Throws instead of returning null when init has not run yet.
     */
    public static PublicWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Replaces any earlier instance and stores only the application context.
     */
    public static void init(Context context) {
        sInstance = new PublicWebService(context.getApplicationContext());
    }

    /**
     * Private, so init is the only way to create an instance.
     */
    private PublicWebService(Context context) {
        super(context);
    }
}
