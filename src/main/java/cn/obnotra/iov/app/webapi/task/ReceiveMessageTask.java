/*
 * Fetches pending chat messages from the app server with a checksummed request that carries the
 * user's token data, a timestamp and a batch size, and turns each returned item into a Message.
 * Each ResultItem maps its wire fields onto a new Message through the static
 * createIncomingMessage. It then hands that Message to the ReceivedMessageProcessManager
 * singleton, and whatever that returns is what callers receive. ResultItem is public and
 * non-final, so subclasses such as the public helper task's item reuse this path unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.messages.controller.manager.ReceivedMessageProcessManager;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class ReceiveMessageTask extends AppServerTask<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.MESSAGES_GET;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // Builds the query from the caller's user and session ids plus the current timestamp and
        // size; params must not be null because each of these fields is read directly.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("size", params.size)
                .build();
    }

    public static class ResJO extends AppServerResJO {
        /**
         * One entry per received message; an entry becomes a Message only when createMessage is
         * called on it.
         */
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String type;
            public String sendername;
            public long sendtime;
            public String bizid;
            public String mid;
            public String gid;
            public String message;
            public String msgid;
            public String dtype;
            public String gtype;
            public String mtype;
            public String needcount;
            public String nickname;
            public String path;
            public String senderremark;
            public String sendergroupcard;
            public String summary;
            public int prompt_open;
            public String isplayable;

            /**
             * The manager's return value is passed on as is, so it may be a different object from
             * the one built here, and any changes the manager makes reach the caller.
             */
            public Message createMessage() {
                // this.message is required because the local variable being declared is also named
                // message and is already in scope in its own initializer, so a bare name would not
                // reach the String field. Several wire names change here: mid becomes senderId,
                // mtype senderType, path senderAvatarPath, dtype carDeviceType, needcount
                // unreadNeedCount and prompt_open notifyPromptStatus.
                Message message = ReceiveMessageTask.createIncomingMessage(
                        type,
                        mid,
                        mtype,
                        gid,
                        gtype,
                        sendername,
                        nickname,
                        senderremark,
                        sendergroupcard,
                        sendtime,
                        this.message,
                        msgid,
                        path,
                        dtype,
                        needcount,
                        bizid,
                        summary,
                        prompt_open,
                        isplayable);
                Message realMessage = ReceivedMessageProcessManager.getInstance().process(message);
                return realMessage;
            }
        }
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public Integer size;
    }

    /**
     * Copies each argument onto a fresh Message field by field with no checks, so null strings and
     * a zero send time are stored as given. The argument order must match the parameter list
     * exactly, since most parameters are Strings and a swapped pair would still compile.
     */
    public static Message createIncomingMessage(
            String msgType,
            String senderId,
            String senderType,
            String groupId,
            String groupType,
            String senderName,
            String senderNickname,
            String senderRemark,
            String sendergroupcard,
            long msgSendTime,
            String msgBody,
            String msgId,
            String senderAvatarPath,
            String carDeviceType,
            String unreadNeedCount,
            String bizid,
            String summary,
            int notifyPromptStatus,
            String isplayable) {
        Message message = new Message();
        message.msgType = msgType;
        message.senderId = senderId;
        message.senderType = senderType;
        message.groupId = groupId;
        message.groupType = groupType;
        message.senderName = senderName;
        message.senderNickname = senderNickname;
        message.senderRemark = senderRemark;
        message.sendergroupcard = sendergroupcard;
        message.msgSendTime = msgSendTime;
        message.msgBody = msgBody;
        message.msgId = msgId;
        message.senderAvatarPath = senderAvatarPath;
        message.carDeviceType = carDeviceType;
        message.unreadNeedCount = unreadNeedCount;
        message.bizid = bizid;
        message.summary = summary;
        message.notifyPromptStatus = notifyPromptStatus;
        message.isPlayable = isplayable;
        return message;
    }
}
