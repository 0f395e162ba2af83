/*
 * Builds and sends the app-server requests for public helper messaging: listing message threads,
 * paging a group's messages, sending a message and acknowledging receipt. Each method fills a new
 * QueryParams with the current user and session ids from WebService. The POST methods also fill a
 * BodyJO. Each method then passes its task class to the AppServerTaskManager and returns the
 * HttpTaskHandle it gives back. The single instance is kept in a static field and must be created
 * with init before getInstance is called, otherwise getInstance throws.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.GetPublicHelperMessageInfoListCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ReceivePublicHelperMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfirmPublicHelperMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.obnotra.iov.app.webapi.task.ReceivePublicHelperMessageTask;
import cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask;

public class PublicHelperWebService extends WebService {
    /**
     * Set only by init; getInstance reads it and throws while it is still null.
     */
    private static PublicHelperWebService sInstance;

    /**
     * Issues a GET whose only parameters are the user and session ids, so the request depends only
     * on the account data at call time.
     */
    public HttpTaskHandle GetPublicHelperMessageInfoList(boolean async,
            GetPublicHelperMessageInfoListCallback callback) {
        GetPublicHelperMessageInfoListTask.QueryParams params = new GetPublicHelperMessageInfoListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        return getAppServerTaskManager().executeGetTask(async,
                GetPublicHelperMessageInfoListTask.class, params, callback);
    }


    /**
     * Requests page 1 of a group's messages and sends null for start time, page size and order.
     * The ForNew and ForOld variants differ by sending a start time and an order code.
     */
    public HttpTaskHandle GetPublicHelperMessagesForLatest(boolean async, String publicId, String groupId, ReceivePublicHelperMessageTaskCallback callback) {
        ReceivePublicHelperMessageTask.QueryParams params = new ReceivePublicHelperMessageTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.publicId = publicId;
        params.groupId = groupId;
        params.startTime = null;
        params.pageNum = 1;
        params.pageSize = null;
        params.queryOrder = null;

        return getAppServerTaskManager().executeGetTask(async,
                ReceivePublicHelperMessageTask.class, params, callback);
    }

    /**
     * Same request as GetPublicHelperMessagesForLatest, but it sends startTime and order code "2".
     * The long is boxed into startTime, which also accepts null in the Latest variant.
     */
    public HttpTaskHandle GetPublicHelperMessagesForNew(boolean async, String publicId, String groupId, long startTime, ReceivePublicHelperMessageTaskCallback callback) {
        ReceivePublicHelperMessageTask.QueryParams params = new ReceivePublicHelperMessageTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.publicId = publicId;
        params.groupId = groupId;
        params.startTime = startTime;
        params.pageNum = 1;
        params.pageSize = null;
        params.queryOrder = "2";

        return getAppServerTaskManager().executeGetTask(async,
                ReceivePublicHelperMessageTask.class, params, callback);
    }

    /**
     * Differs from GetPublicHelperMessagesForNew only in the order code, "1" instead of "2". All
     * three variants fix pageNum at 1 and leave pageSize null, so a caller can only move through
     * messages by passing a different startTime.
     */
    public HttpTaskHandle GetPublicHelperMessagesForOld(boolean async, String publicId, String groupId, long startTime, ReceivePublicHelperMessageTaskCallback callback) {
        ReceivePublicHelperMessageTask.QueryParams params = new ReceivePublicHelperMessageTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.publicId = publicId;
        params.groupId = groupId;
        params.startTime = startTime;
        params.pageNum = 1;
        params.pageSize = null;
        params.queryOrder = "1";

        return getAppServerTaskManager().executeGetTask(async,
                ReceivePublicHelperMessageTask.class, params, callback);
    }

    /**
     * Posts a message. The query carries user and session, and the body carries sender id, sender
     * type, group, message type and text.
     */
    public HttpTaskHandle sendMessage(boolean async, String senderId, String senderType, String groupId,
                                      String msgType, String msgBody, MyAppServerTaskCallback<SendPublicHelperMessageTask.QueryParams
            , SendPublicHelperMessageTask.BodyJO, AppServerResJO> callback) {

        SendPublicHelperMessageTask.QueryParams params = new SendPublicHelperMessageTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        SendPublicHelperMessageTask.BodyJO bodyJO = new SendPublicHelperMessageTask.BodyJO();
        bodyJO.mid = senderId;
        // Integer.valueOf throws NumberFormatException for a null or non-numeric string, so a bad
        // senderType or msgType stops the call before any task is started; "3" simply becomes 3.
        bodyJO.mtype = Integer.valueOf(senderType);
        bodyJO.gid = groupId;
        bodyJO.type = Integer.valueOf(msgType);
        bodyJO.message = msgBody;

        return getAppServerTaskManager().executePostTask(async, SendPublicHelperMessageTask.class, params, bodyJO, callback);
    }


    /**
     * Posts an acknowledgement for a group. The query carries only the session, and latestMsgTime
     * is sent in the body field start.
     */
    public HttpTaskHandle confirmMessageReceived(boolean async, String groupId, long latestMsgTime,
                                                 MyAppServerTaskCallback<ConfirmPublicHelperMessageReceivedTask.QueryParams, ConfirmPublicHelperMessageReceivedTask.BodyJO, AppServerResJO> callback) {
        ConfirmPublicHelperMessageReceivedTask.QueryParams params = new ConfirmPublicHelperMessageReceivedTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        ConfirmPublicHelperMessageReceivedTask.BodyJO bodyJO = new ConfirmPublicHelperMessageReceivedTask.BodyJO();
        bodyJO.gid = groupId;
        bodyJO.start = latestMsgTime;

        return getAppServerTaskManager().executePostTask(async, ConfirmPublicHelperMessageReceivedTask.class, params, bodyJO, callback);
    }

    /**
     * Throws a RuntimeException instead of returning null when init has not run, so a missing init
     * fails at the first call site.
     */
    public static PublicHelperWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Each call replaces the instance. It keeps the application context rather than the one passed
     * in, so the static field holds no reference to the caller's context object.
     */
    public static void init(Context context) {
        sInstance = new PublicHelperWebService(context.getApplicationContext());
    }

    /**
     * Private, so init is the only way to create an instance.
     */
    private PublicHelperWebService(Context context) {
        super(context);
    }
}
