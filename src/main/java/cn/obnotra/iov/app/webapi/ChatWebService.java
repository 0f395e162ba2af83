/*
 * Issues the group and messaging requests: delCircleMember, setCircleMsgRemind, shareCarTrack,
 * sending, receiving and confirming messages, requestOrder and an unread-count update. Each method
 * fills QueryParams with the userId and sessionId from the base class and, for all but
 * receiveMessage, a body from its arguments. Two dispatch paths are used: delCircleMember,
 * setCircleMsgRemind, shareCarTrack and confirmMessageReceived build task objects, pass them to
 * VolleyRequestManager and return nothing. sendMessage, receiveMessage, requestOrder and
 * updateUnreadMessageCount instead give a task class plus params to getAppServerTaskManager() and
 * return its HttpTaskHandle. Every method takes isAsync from the caller.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfirmMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.DelCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
import cn.obnotra.iov.app.webapi.task.RequestOrderTask;
import cn.obnotra.iov.app.webapi.task.SendMessageTask;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;
import cn.obnotra.iov.app.webapi.task.ShareTrackTask;
import cn.obnotra.iov.app.webapi.task.UpdateUnreadMessageCountTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

public final class ChatWebService extends WebService {

    /**
     * Set only by init; getInstance throws while it is still null.
     */
    private static ChatWebService sInstance;

    public void delCircleMember(boolean isAsync, String gid, String mid, int mtype,
            AppServerTaskCallback<DelCircleMemberTask.QueryParams, DelCircleMemberTask.ReqBodyJO, AppServerResJO> callback) {

        DelCircleMemberTask.QueryParams queryParams = new DelCircleMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DelCircleMemberTask.ReqBodyJO reqBodyJO = new DelCircleMemberTask.ReqBodyJO();
        reqBodyJO.gid = gid;

        // The body holds a list of members, but this method always sends exactly one, built from
        // mid and mtype.
        ArrayList<DelCircleMemberTask.ReqBodyJO.Item> list = new ArrayList<>();
        DelCircleMemberTask.ReqBodyJO.Item item = new DelCircleMemberTask.ReqBodyJO.Item();
        item.mid = mid;
        item.mtype = mtype;
        list.add(item);
        reqBodyJO.members = list;

        DelCircleMemberTask task = new DelCircleMemberTask(queryParams, reqBodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void setCircleMsgRemind(boolean isAsync, String gid, int status,
            AppServerTaskCallback<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO> callback) {

        SetCircleMsgRemindTask.QueryParams queryParams = new SetCircleMsgRemindTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        SetCircleMsgRemindTask.ReqBodyJO reqBodyJO = new SetCircleMsgRemindTask.ReqBodyJO();
        reqBodyJO.gid = gid;
        // status is sent unchanged as the remind value; no range is checked here.
        reqBodyJO.remind = status;
        SetCircleMsgRemindTask task = new SetCircleMsgRemindTask(queryParams, reqBodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void shareCarTrack(boolean isAsync, String cid, long start, long end, String saddress, String eaddress,
            double mile, double fuel,
            double speed, double mspeed, float duration,
            AppServerTaskCallback<ShareTrackTask.QueryParams, ShareTrackTask.ReqBodyJO, ShareTrackTask.ResJO> callback) {
        ShareTrackTask.QueryParams queryParams = new ShareTrackTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ShareTrackTask.ReqBodyJO bodyJO = new ShareTrackTask.ReqBodyJO();
        bodyJO.cid = cid;
        bodyJO.start = start;
        bodyJO.end = end;
        bodyJO.saddress = saddress;
        bodyJO.eaddress = eaddress;
        bodyJO.mile = mile;
        bodyJO.fuel = fuel;
        // The fields are assigned in a different order from the parameters; duration is the only
        // float, the other measures are doubles, and start and end are longs sent without checking
        // that start precedes end.
        bodyJO.duration = duration;
        bodyJO.speed = speed;
        bodyJO.mspeed = mspeed;

        ShareTrackTask task = new ShareTrackTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }


    public HttpTaskHandle sendMessage(boolean isAsync, String mid, String mtype, String gid, String gtype,
            String type, String message,
            SendMessageTaskCallback callback) {
        SendMessageTask.QueryParams queryParams = new SendMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        SendMessageTask.BodyJO bodyJO = new SendMessageTask.BodyJO();
        bodyJO.mid = mid;
        // Integer.valueOf parses the string arguments, so a null or non-numeric mtype, gtype or
        // type throws NumberFormatException here, before any request is made.
        bodyJO.mtype = Integer.valueOf(mtype);
        bodyJO.gid = gid;
        bodyJO.gtype = Integer.valueOf(gtype);
        bodyJO.type = Integer.valueOf(type);
        bodyJO.message = message;
        // This returns the handle from executePostTask, which the caller can keep; the task is
        // named by its class instead of being built here.
        return getAppServerTaskManager().executePostTask(isAsync, SendMessageTask.class, queryParams, bodyJO, callback);

    }

    public HttpTaskHandle receiveMessage(boolean isAsync,
            AppServerGetTaskCallback<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> callback) {
        ReceiveMessageTask.QueryParams queryParams = new ReceiveMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Every receive asks for size 100, and callers cannot change it.
        queryParams.size = 100;
        // Uses executeGetTask with no body, and its callback is an AppServerGetTaskCallback with
        // no body type.
        return getAppServerTaskManager().executeGetTask(isAsync, ReceiveMessageTask.class, queryParams, callback);
    }

    public void confirmMessageReceived(boolean isAsync, ArrayList<String> list,
                                       MyAppServerTaskCallback<ConfirmMessageReceivedTask.QueryParams,
                                               ConfirmMessageReceivedTask.BodyJO, AppServerResJO> callback) {

        ConfirmMessageReceivedTask.QueryParams queryParams = new ConfirmMessageReceivedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ConfirmMessageReceivedTask.BodyJO bodyJO = new ConfirmMessageReceivedTask.BodyJO();
        // The caller's list is stored by reference, not copied.
        bodyJO.msglist = list;
        ConfirmMessageReceivedTask task = new ConfirmMessageReceivedTask(queryParams, bodyJO, callback);
        // Although its callback type matches requestOrder and updateUnreadMessageCount, this call
        // goes through VolleyRequestManager with a task object and returns no handle.
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public HttpTaskHandle requestOrder(boolean isAsync,String Merchantid,String Type,String Category,String Longitude,
                                       String Latitude,
                                       MyAppServerTaskCallback<RequestOrderTask.QueryParams,
                                              RequestOrderTask.BodyJO, AppServerResJO> callback) {
        RequestOrderTask.QueryParams queryParams = new RequestOrderTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        RequestOrderTask.BodyJO bodyJO = new RequestOrderTask.BodyJO();
        // The capitalised parameters map one-to-one onto lower-case body fields; longitude and
        // latitude stay strings and are not parsed.
        bodyJO.merchantid=Merchantid;
        bodyJO.type=Type;
        bodyJO.category=Category;
        bodyJO.longitude=Longitude;
        bodyJO.latitude=Latitude;
        return getAppServerTaskManager().executePostTask(isAsync, RequestOrderTask.class, queryParams, bodyJO, callback);
    }

    public HttpTaskHandle updateUnreadMessageCount(boolean isAsync, int count,
            MyAppServerTaskCallback<UpdateUnreadMessageCountTask.QueryParams, UpdateUnreadMessageCountTask.BodyJO, AppServerResJO> callback) {
        UpdateUnreadMessageCountTask.QueryParams queryParams = new UpdateUnreadMessageCountTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateUnreadMessageCountTask.BodyJO bodyJO = new UpdateUnreadMessageCountTask.BodyJO();
        // The count is sent as given; no check for negative values is made here.
        bodyJO.count = count;
        return getAppServerTaskManager().executePostTask(isAsync, UpdateUnreadMessageCountTask.class, queryParams, bodyJO, callback);
    }

    public static ChatWebService getInstance() {
        // There is no lazy creation: this throws RuntimeException until init has run.
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // The application context is stored, so the instance does not hold on to an Activity
        // passed in.
        sInstance = new ChatWebService(context.getApplicationContext());
    }

    private ChatWebService(Context context) {
        super(context);
    }
}
