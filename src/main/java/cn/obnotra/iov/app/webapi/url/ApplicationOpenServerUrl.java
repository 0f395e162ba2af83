/*
 * Holds endpoint URLs for the application service: car app details, app lists and recommendations,
 * adding, deleting and sorting a user's apps, adding apps in bulk, and updating the red-dot
 * marker. Each is built from hostApplicationOpenServer and a fixed path by initUrl. Until initUrl
 * runs, the fields are null.
 */
package cn.obnotra.iov.app.webapi.url;

public class ApplicationOpenServerUrl extends BaseAppServerUrl {


    /** 获取车型车系应用详情 */
    public static  String GET_CAR_APP_DETAIL;

    /** 获取应用列表 */
    public static  String GET_ALL_APPLICATION_LIST;

    /** 添加应用 */
    public static  String USER_ADD_APP;

    /** 删除应用 */
    public static  String USER_DEL_APP;

    /** 获取应用推荐列表 */
    public static  String GET_RECOMMEND_APP_LIST;

    /** 应用拖动排序 */
    public static  String UPDATE_APP_LIST;

    /** 获取应用详情 */
    public static  String GET_APP_DETAIL;

    /** 批量添加应用 */
    public static  String ADD_APP_TO_CARS;

    /** 更新应用红点 */
    public static  String UPDATE_APP_RED_DOT;

    /**
     * Must run after hostApplicationOpenServer is set, and again whenever it changes, because each
     * URL is a concatenated copy of the host at the time of the call.
     */
    public static void initUrl() {
        GET_CAR_APP_DETAIL =
                ApplicationOpenServerUrl.hostApplicationOpenServer + "/app/detail/get";
        GET_ALL_APPLICATION_LIST =
                ApplicationOpenServerUrl.hostApplicationOpenServer + "/apps/list";
        USER_ADD_APP =
                ApplicationOpenServerUrl.hostApplicationOpenServer + "/user/app/add";
        USER_DEL_APP =
                ApplicationOpenServerUrl.hostApplicationOpenServer + "/user/app/delete";
        GET_RECOMMEND_APP_LIST =
                ApplicationOpenServerUrl.hostApplicationOpenServer + "/recommend/apps/list";
        UPDATE_APP_LIST =
                ApplicationOpenServerUrl.hostApplicationOpenServer + "/user/apps/sort";
        // Uses the same path as GET_CAR_APP_DETAIL with a "_v51" suffix, so the two are separate
        // endpoints on the same host.
        GET_APP_DETAIL =
                ApplicationOpenServerUrl.hostApplicationOpenServer + "/app/detail/get_v51";
        ADD_APP_TO_CARS =
                ApplicationOpenServerUrl.hostApplicationOpenServer + "/user/app/addall";
        UPDATE_APP_RED_DOT =
                ApplicationOpenServerUrl.hostApplicationOpenServer + "/user/app/reddot";
    }
}
