/*
 * Holds the three pop-up message endpoints as static strings, each built by initUrl from the
 * inherited hostPopMessage prefix and null until that call.
 */
package cn.obnotra.iov.app.webapi.url;

public class PopupAppServerUrl extends BaseAppServerUrl {

    public static String GET_POPUP_WINDOW;
    public static String GOT_POPUP_WINDOW;
    public static String QUERY_POPUP_POINT_WINDOW;

    public static void initUrl() {
        GET_POPUP_WINDOW = hostPopMessage + "/pop/message/get"; // 获取积分弹窗
        GOT_POPUP_WINDOW = hostPopMessage + "/pop/message/got";
        QUERY_POPUP_POINT_WINDOW = hostPopMessage + "/pop/points/get"; // 获取用户积分变化信息
    }
}
