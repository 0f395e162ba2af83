/*
 * Holds the endpoint addresses for public accounts, their services and the helper chat as static
 * strings, which stay null until initUrl assigns them. initUrl appends fixed paths to two
 * inherited prefixes. hostSps serves search, follow, jump and service calls, and hostSpsHelper
 * serves the helper message and chat-user calls. Both prefixes need values before initUrl runs,
 * since a null prefix is concatenated as the text null.
 */
package cn.obnotra.iov.app.webapi.url;

public class PublicAppServerUrl  extends BaseAppServerUrl {
    public static String GET_SERVICE_CATEGORY;
    public static String GET_PUBLIC_SEARCH_CATEGORY;
    public static String GET_PUBLIC_SEARCH_DETAIL;
    public static String ATTENTION_PUBLIC;
    public static String GET_PUBLIC_SEARCH;
    public static String GET_PUBLIC_INFO;
    public static String GET_PUBLIC_SEARCH_EMPOWER;
    public static String PUBLIC_RECOMMEND;
    public static String REQ_MSG_SERVER;
    public static String REQ_SERVER_URL;
    public static String REQ_SERVICE_PUBLIC;
    public static String GET_PUBLIC_LIST_FOLLOWED;
    //公共服务
    public static String PUBLIC_SERVICE_CONFIRM;
    public static String PUBLIC_BELONGED_JUMP;
    public static String MODITY_PUBLIC_CHAT_NOTIFICATION;

    //小助手
    public static String GET_PUBLIC_HELPER_MESSAGE_INFO_LIST;
    public static String GET_PUBLIC_HELPER_MESSAGE_LIST;
    public static String SEND_PUBLIC_HELPER_MESSAGE;
    public static String CONFIRM_MESSAGE_RECEIVED;

    public static String PUBLIC_CHAT_USERS;

    /**
     * No assignment reads another field, so these lines can be reordered without changing any
     * result.
     */
    public static void initUrl() {
        GET_SERVICE_CATEGORY = hostSps + "/service/category/get";
        GET_PUBLIC_SEARCH = hostSps + "/public/search";
        PUBLIC_RECOMMEND = hostSps + "/public/recommend/list";
        GET_PUBLIC_INFO = hostSps + "/public/info/get";
        GET_PUBLIC_SEARCH_CATEGORY = hostSps + "/public/service/category/list_v391";
        GET_PUBLIC_SEARCH_DETAIL = hostSps + "/public/service/detail/list";
        // The three jump lookups differ only in the segment before /jump/get: message, page or
        // servicetype.
        REQ_MSG_SERVER = hostSps + "/public/message/jump/get";
        REQ_SERVER_URL = hostSps + "/public/page/jump/get";
        REQ_SERVICE_PUBLIC = hostSps + "/public/servicetype/jump/get";
        GET_PUBLIC_SEARCH_EMPOWER = hostSps + "/public/service/empower/list";
        ATTENTION_PUBLIC = hostSps + "/public/attention/edit";
        GET_PUBLIC_LIST_FOLLOWED = hostSps + "/public/attention/list";
        PUBLIC_SERVICE_CONFIRM = hostSps + "/public/service/order/confirm";
        PUBLIC_BELONGED_JUMP = hostSps + "/public/service/jump/list";
        MODITY_PUBLIC_CHAT_NOTIFICATION = hostSps+"/public/notification";

        // The helper endpoints share the /public/message path with count/get, get, send and got
        // suffixes. They are built on hostSpsHelper, so they stay separate from the hostSps
        // /public addresses even where the paths look alike.
        GET_PUBLIC_HELPER_MESSAGE_INFO_LIST = hostSpsHelper+"/public/message/count/get";
        GET_PUBLIC_HELPER_MESSAGE_LIST = hostSpsHelper+"/public/message/get";
        SEND_PUBLIC_HELPER_MESSAGE = hostSpsHelper+"/public/message/send";
        CONFIRM_MESSAGE_RECEIVED = hostSpsHelper+"/public/message/got";
//公众号对话的对象的信息
        PUBLIC_CHAT_USERS= hostSpsHelper+"/public/chat/user/list";
    }
}
