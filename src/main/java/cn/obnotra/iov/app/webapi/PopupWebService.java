/*
 * Groups the popup-related app-server calls: fetching popup messages pushed by the server,
 * querying the data that makes the popup entry flash, and confirming that popups were shown. Each
 * call fills the current user and session id. receiveMessage runs through the app-server task
 * manager and returns a handle, while the other two build their task and submit it to
 * VolleyRequestManager without returning anything. init must run before getInstance.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfirmPopupMsgReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupPointTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

/** 和app服务器接口中，和弹窗相关的web service */
public class PopupWebService extends WebService {

    /**
     * Set only by init; getInstance throws while it is null.
     */
    private static PopupWebService sInstance;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in; calling init again replaces
        // the instance.
        sInstance = new PopupWebService(context.getApplicationContext());
    }

    public static PopupWebService getInstance() {
        if (sInstance == null) throw new RuntimeException("必须先调用init方法");
        return sInstance;
    }

    private PopupWebService(Context context) {
        super(context);
    }

    /** 接收APP服务器推送的弹窗消息 */
    public HttpTaskHandle receiveMessage(boolean async,
                AppServerGetTaskCallback<ReceivePopupTask.QueryParams, ReceivePopupTask.ResJO> callback) {
        ReceivePopupTask.QueryParams queryParams = new ReceivePopupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Hands the task class and query to the app-server task manager, and the returned handle
        // lets the caller track or hold the request.
        return getAppServerTaskManager().executeGetTask(async, ReceivePopupTask.class, queryParams, callback);
    }

    /** 查询弹窗入口闪烁数据 */
    public void queryPointMessage(boolean async,
                AppServerGetTaskCallback<ReceivePopupPointTask.QueryParams, ReceivePopupPointTask.ResJO> callback) {
        ReceivePopupPointTask.QueryParams queryParams = new ReceivePopupPointTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ReceivePopupPointTask task = new ReceivePopupPointTask(queryParams, callback);
        // Passes the task itself as the third argument, unlike confirmMessageReceived, which
        // passes null.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /** 确认弹窗已弹出 */
    public void confirmMessageReceived(boolean async, ArrayList<String> msgList,
            MyAppServerTaskCallback<ConfirmPopupMsgReceivedTask.QueryParams,
                    ConfirmPopupMsgReceivedTask.BodyJO, AppServerResJO> callback) {
        ConfirmPopupMsgReceivedTask.QueryParams queryParams = new ConfirmPopupMsgReceivedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ConfirmPopupMsgReceivedTask.BodyJO bodyJO = new ConfirmPopupMsgReceivedTask.BodyJO();
        // The caller's message id list is attached directly as the body, so it should list the
        // popups that were actually shown.
        bodyJO.msglist = msgList;

        ConfirmPopupMsgReceivedTask task = new ConfirmPopupMsgReceivedTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }
}
