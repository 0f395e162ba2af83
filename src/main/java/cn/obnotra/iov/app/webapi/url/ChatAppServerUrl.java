/*
 * Holds the chat and message endpoint addresses as static strings that stay null until initUrl
 * joins each path to an inherited host. The hosts must be set before the call, and the call must
 * be repeated if they change.
 */
package cn.obnotra.iov.app.webapi.url;

public class ChatAppServerUrl extends BaseAppServerUrl {
    public static String REQUEST_ORDER;

    //兔推送 聊天消息
    public static String MESSAGES_GET;
    public static String CONFIRM_MESSAGE_RECEIVED;
    //重要消息
    public static String GET_CAR_IMPORTANT_MESSAGE;
    public static String CLEAR_CAR_IMPORTANT_MESSAGE;
    //语音消息
    public static String SERVER_SOUND_URL;
    public static String POST_SOUND_URL;
    //兔印象
    public static String UPDATE_UNREAD_MESSAGE_COUNT;
    public static String SEND_MESSAGE;

    public static void initUrl() {
        MESSAGES_GET = hostChat + "/message/get";
        CONFIRM_MESSAGE_RECEIVED = hostChat + "/message/got";
        GET_CAR_IMPORTANT_MESSAGE = hostChat + "/message_important_last";
        CLEAR_CAR_IMPORTANT_MESSAGE = hostChat + "/message_important_clean";
        SERVER_SOUND_URL = hostChat + "/car/message/audio/list";
        POST_SOUND_URL = hostChat + "/car/message/audio/upload";
        // The unread-count and send routes use hostMessage, while the routes above use hostChat.
        UPDATE_UNREAD_MESSAGE_COUNT = hostMessage + "/message/unread/edit";
        SEND_MESSAGE = hostMessage + "/message/send_v48";
    }
}
