/*
 * Builds and parses the JSON bodies exchanged on the channel. Each outgoing body is a map with a
 * timestamp "t", an optional "msg_sn" and an optional "content" map, serialised to JSON. Login and
 * close take fresh numbers from a shared counter, heartbeats carry none, and custom-message
 * replies echo the msg_sn parsed from the message they answer. The parsing helpers read "content"
 * and its fields from received bodies and fall back to false, an empty string, -1 or null when
 * data is missing or malformed.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.peldeno.android.tcpchannel.TcpChannelSocket;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
final class TcpChannelMsgHelper {
    /**
     * Sent ids here begin 91 and received ids 92, except the custom pair: custom messages arrive
     * as 910105 and replies go out as 920105.
     */
    public static final int MSG_ID_HEARTBEAT_SEND = 910001;
    public static final int MSG_ID_HEARTBEAT_RECEIVE = 920001;
    public static final int MSG_ID_LOGIN_SEND = 910101;
    public static final int MSG_ID_LOGIN_RECEIVE = 920101;
    public static final int MSG_ID_CUSTOM_MSG_SEND = 920105;
    public static final int MSG_ID_CUSTOM_MSG_RECEIVE = 910105;
    public static final int MSG_ID_CLOSE_SEND = 910106;

    public static final String BODY_KEY_CONTENT = "content";
    public static final String BODY_KEY_CONTENT_CUSTOM_MSG_TYPE = "type";
    public static final int MSG_ERROR_CODE_SUCCESS = 0;

    private static final String BODY_KEY_MSG_SN = "msg_sn";
    private static final String BODY_KEY_DATA_TIME = "t";
    private static final String BODY_KEY_ERROR_CODE = "error";

    /**
     * One counter shared by every manager, advanced only through synchronized getMsgSn; the first
     * number issued is 1.
     */
    private static volatile long sMsgSn = 0;

    public static void sendLogin(TcpChannelSocket socket, Map<String, Object> content) {
        sendContentMsg(socket, MSG_ID_LOGIN_SEND, getMsgSn(), content);
    }

    public static void sendClose(TcpChannelSocket socket, Map<String, Object> content) {
        sendContentMsg(socket, MSG_ID_CLOSE_SEND, getMsgSn(), content);
    }

    public static void replyCustomMsg(
            TcpChannelSocket socket, String receivedContentBody, Map<String, Object> content) {
        // If the received body has no readable msg_sn, the reply is still sent, with msg_sn -1.
        sendContentMsg(socket, MSG_ID_CUSTOM_MSG_SEND, parseMsgSn(receivedContentBody), content);
    }

    public static void sendHeartBeat(TcpChannelSocket socket, Map<String, Object> content) {
        // Passing a null sequence leaves "msg_sn" out of the body.
        sendContentMsg(socket, MSG_ID_HEARTBEAT_SEND, null, content);
    }

    private static void sendContentMsg(
            TcpChannelSocket socket, int msgId, Long msgSn, Map<String, Object> content) {
        // Any serialisation or send failure is only printed; callers never learn that the message
        // was lost.
        try {
            Map<String, Object> contentBody = new HashMap<>();

            if (msgSn != null) {
                contentBody.put(BODY_KEY_MSG_SN, msgSn);
            }
            contentBody.put(BODY_KEY_DATA_TIME, System.currentTimeMillis());

            if (content != null) {
                contentBody.put(BODY_KEY_CONTENT, content);
            }

            // Example: a heartbeat with null content serialises to a body holding only "t".
            sendMsg(socket, msgId, contentBody.isEmpty() ? "" : MyJsonUtils.beanToJson(contentBody));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void sendMsg(TcpChannelSocket socket, int msgId, String contentBody) {
        // A null socket drops the message without notice.
        if (socket != null) {
            socket.sendJson(msgId, contentBody);
        }
    }

    public static boolean isSuccessContent(String contentBody) {
        boolean result = false;
        if (contentBody != null) {
            try {
                JSONObject contentJsonObj = new JSONObject(contentBody);
                contentJsonObj = contentJsonObj.optJSONObject(BODY_KEY_CONTENT);
                if (contentJsonObj != null) {
                    // A missing "error" defaults to -1 and so is not treated as success.
                    int errorCode = contentJsonObj.optInt(
                            BODY_KEY_ERROR_CODE, -1);
                    result = errorCode == MSG_ERROR_CODE_SUCCESS;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static long parseMsgSn(String contentBody) {
        long sn = -1;
        try {
            // getLong throws when "msg_sn" is absent or not a number, and the catch turns that
            // into -1.
            sn = new JSONObject(contentBody).getLong(BODY_KEY_MSG_SN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sn;
    }

    /**
     * Synchronized so concurrent senders each get a distinct, increasing number.
     */
    private static synchronized long getMsgSn() {
        return ++sMsgSn;
    }

    public static String parseCustomMsgType(String contentBody) {
        String type = "";
        try {
            // Any missing level (body, content or type) falls back to the empty string.
            type = new JSONObject(contentBody).getJSONObject(BODY_KEY_CONTENT).getString(
                    BODY_KEY_CONTENT_CUSTOM_MSG_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    public static JSONObject parseCustomMsgContent(String contentBody) {
        JSONObject content = null;
        try {
            content = new JSONObject(contentBody).getJSONObject(BODY_KEY_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static <T> T parseCustomMsgContent(String contentBody, Class<T> clazz) {
        try {
            // optString gives "" when "content" is absent, which yields null; only JSONException
            // is caught, so a Gson parse error reaches the caller.
            String contentJson = new JSONObject(contentBody).optString(
                    BODY_KEY_CONTENT);
            if (!TextUtils.isEmpty(contentJson)) {
                Gson gson = new Gson();
                return gson.fromJson(contentJson, clazz);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
