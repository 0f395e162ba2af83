/*
 * Fetches popup windows from the popup service with a checksummed request that carries token data
 * and a timestamp, and converts each returned popup into a PopupMsg. Each Popup delegates to the
 * static createIncomingPopupMsg, which renames the wire fields, parses the send time and marks the
 * message unread.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PopupAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class ReceivePopupTask extends AppServerTask<ReceivePopupTask.QueryParams, ReceivePopupTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PopupAppServerUrl.GET_POPUP_WINDOW;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // params must not be null because both of its ids are read; no other parameters are added.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .build();
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            public ArrayList<Popup> popups;

            public static class Popup {
                public String type;
                public String sender;
                public String stype;
                public String msgid;
                public String message;
                public String sendtime;

                /**
                 * Passes its six fields in the order the factory declares. Because the factory
                 * parses sendtime, a popup whose sendtime is missing or not a whole number throws
                 * here.
                 */
                public PopupMsg createPopupMsg() {
                    PopupMsg popupMsg = ReceivePopupTask.createIncomingPopupMsg(
                            type,
                            sender,
                            stype,
                            msgid,
                            message,
                            sendtime
                    );
                    return popupMsg;
                }
            }
        }
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static PopupMsg createIncomingPopupMsg(
            String type,
            String sender,
            String stype,
            String msgid,
            String message,
            String sendtime) {
        PopupMsg popupMsg = new PopupMsg();
        popupMsg.msgId = msgid;
        popupMsg.msgType = type;
        popupMsg.msgBody = message;
        // Long.parseLong throws NumberFormatException for null or non-numeric text such as "abc";
        // a value like "1500" becomes 1500.
        popupMsg.msgTime = Long.parseLong(sendtime);
        popupMsg.msgSenderID = sender;
        popupMsg.msgSenderType = stype;
        // Every new popup starts with readStatus "0", whatever the server sent.
        popupMsg.readStatus = "0";
        return popupMsg;
    }
}
