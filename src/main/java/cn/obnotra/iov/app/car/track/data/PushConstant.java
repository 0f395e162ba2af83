/*
 * Shared constants for paging and refresh modes of track lists, and a request code for editing a
 * track name.
 */
package cn.obnotra.iov.app.car.track.data;

public class PushConstant {

    /**
     * Page size used with QUERY_PAGE when paging track lists.
     */
    public static final int SIZE = 10;
    //请求显示的页数
    public static final int QUERY_PAGE = 1;
    //上拉刷新
    public static final int QUERY_TYPE_PULL_UP = 1;
    //拉动更多
    public static final int QUERY_TYPE_PULL_DOWN = 2;
    //全新刷新
    public static final int QUERY_TYPE_REFRESH = 3;
    //详情页编辑轨迹名称requestCode
    public static final int REQUEST_CODE_EDIT_TRACK_NAME = 1;

}
