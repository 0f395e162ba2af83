/*
 * Polls the popup service with a GET for point-window popups and parses each popup's message text
 * from JSON into an HtmlMsg. The parsed list replaces the one held by the app's point messages,
 * and the set of message ids is passed to the popup notification manager. The task implements
 * ResponsePostProcessor, and its process method does this work and returns the response object
 * unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody.HtmlMsg;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.PopupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ReceivePopupPointTask extends AppServerRequest<ReceivePopupPointTask.QueryParams, Void, ReceivePopupPointTask.ResJO> implements ResponsePostProcessor<ReceivePopupPointTask.QueryParams, Void, ReceivePopupPointTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        public ResultItem result;
    }

    public static class ResultItem {
        public List<Popup> popups;
    }

    public static class Popup {
        public String msgid;
        public String type;
        public String sendtime;
        public String stype;
        public String message;
        public String sender;

    }

    /**
     * The annotation keys, not the field names, name the query parameters: sessionId goes out as
     * sid and userId as uid.
     */
    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;
    }

    public ReceivePopupPointTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, ResJO> cb) {
        super(Request.Method.GET,
                PopupAppServerUrl.QUERY_POPUP_POINT_WINDOW,
                params,
                true,
                ResJO.class,
                cb);

    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO) throws Throwable {
        // A null response or null result skips all work and leaves the stored popup list as it
        // was.
        if (resJO != null && resJO.result != null) {
            try {
                // A set, so a msgid repeated across popups is reported only once.
                HashSet<String> notifyMsgIds = new HashSet<>();
                List<HtmlMsg> msgList = new ArrayList<>();
                List<Popup> popups = resJO.result.popups;
                // A null popups list throws inside the try and is caught below, which also leaves
                // the stored list untouched.
                for (Popup popup : popups) {
                    if (null != popup) {
                        HtmlMsg component = parseMessage(popup.message);
                        // Popups with empty text, or with text that fails to parse, are dropped
                        // from both the list and the notification ids.
                        if (component != null) {
                            component.msgId = popup.msgid;
                            msgList.add(component);
                            notifyMsgIds.add(popup.msgid);
                        }
                    }
                }
                // Called even when nothing parsed, which replaces the stored list with an empty
                // one.
                AppHelper.getInstance().getPointMessages().setPopupMessageList(msgList);
                if (notifyMsgIds.size() > 0) {
                    PopupMessageNotificationManager.getInstance(AppHelper.getInstance().getContext()).onPopupMessageNew(notifyMsgIds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resJO;
    }

    /**
     * Returns null for null or empty input and for text that jsonToBean rejects with an exception;
     * the exception is printed, not rethrown.
     */
    private HtmlMsg parseMessage(String message) {
        HtmlMsg htmlMsg = null;
        if (!TextUtils.isEmpty(message)) {
            try {
                htmlMsg = MyJsonUtils.jsonToBean(message, HtmlMsg.class);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return htmlMsg;
    }
}
