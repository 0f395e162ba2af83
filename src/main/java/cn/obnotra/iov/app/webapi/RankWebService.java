/*
 * Requests ranking and PK data from the app server: a PK result, PK history, rank share data, rank
 * details and a user's rank. Each method puts the current user and session ids in a new
 * QueryParams. The PK and share calls add a BodyJO and go through executePostTask, while
 * getRankDetail and getUserRank keep their fields in the query and go through executeGetTask.
 * Every method returns the HttpTaskHandle from WebService's AppServerTaskManager. init must run
 * before getInstance.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webapi.task.PkResultTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;

public class RankWebService extends WebService {
    /**
     * Set by init; getInstance throws while it is null.
     */
    private static RankWebService sInstance;

    /**
     * pkId travels in the body as pkid, not in the query.
     */
    public HttpTaskHandle getPKShareData(boolean async, String pkId,
                                         AppServerTaskCallback<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO> callback) {
        PkResultTask.QueryParams params = new PkResultTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        PkResultTask.BodyJO bodyJO = new PkResultTask.BodyJO();
        bodyJO.pkid = pkId;

        return getAppServerTaskManager().executePostTask(async, PkResultTask.class, params, bodyJO, callback);
    }


    /**
     * The batch id goes in the body as pkbatch; the query holds only the session.
     */
    public HttpTaskHandle getPKHistoryData(boolean async, String pkBatchId,
                                         AppServerTaskCallback<GetPKHistoryTask.QueryParams, GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO> callback) {
        GetPKHistoryTask.QueryParams params = new GetPKHistoryTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        GetPKHistoryTask.BodyJO bodyJO = new GetPKHistoryTask.BodyJO();
        bodyJO.pkbatch = pkBatchId;

        return getAppServerTaskManager().executePostTask(async, GetPKHistoryTask.class, params, bodyJO, callback);
    }

    /**
     * carId is sent as cid. date is a long copied into the body unchanged, with no conversion
     * here.
     */
    public HttpTaskHandle getRankShareData(boolean async, String carId, long date, String type,
                                           AppServerTaskCallback<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO, UserRankShareTask.ResJO> callback) {
        UserRankShareTask.QueryParams params = new UserRankShareTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        UserRankShareTask.BodyJO bodyJO = new UserRankShareTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.date = date;
        bodyJO.type = type;

        return getAppServerTaskManager().executePostTask(async, UserRankShareTask.class, params, bodyJO, callback);
    }

    /**
     * GET with carId sent as cid and type passed through as a string.
     */
    public HttpTaskHandle getRankDetail(boolean async, String carId, String type,
                                        AppServerGetTaskCallback<GetRankingDetailTask.QueryParams, GetRankingDetailTask.ResJO> callback) {
        GetRankingDetailTask.QueryParams params = new GetRankingDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.cid = carId;
        params.type = type;

        return getAppServerTaskManager().executeGetTask(async, GetRankingDetailTask.class, params, callback);
    }

    /**
     * Simplest rank query: only the car id, as cid, besides the session.
     */
    public HttpTaskHandle getUserRank(boolean async, String carId,
                                      AppServerGetTaskCallback<GetUserRankingTask.QueryParams, GetUserRankingTask.ResJO> callback) {
        GetUserRankingTask.QueryParams params = new GetUserRankingTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.cid = carId;

        return getAppServerTaskManager().executeGetTask(async, GetUserRankingTask.class, params, callback);
    }


    /**
     * Throws instead of returning null when init has not run yet.
     */
    public static RankWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Replaces any earlier instance and stores only the application context.
     */
    public static void init(Context context) {
        sInstance = new RankWebService(context.getApplicationContext());
    }

    /**
     * Protected rather than private, so a subclass can call it; init still creates only a plain
     * RankWebService.
     */
    protected RankWebService(Context context) {
        super(context);
    }
}
