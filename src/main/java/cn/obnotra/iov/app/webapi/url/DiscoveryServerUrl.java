/*
 * Holds the endpoint addresses for the discovery side of the app: topic posts and comments,
 * activities, sharing, Kplay channels, the life feed and car-friend groups. Each field is null
 * until initUrl joins an inherited host with a fixed path. Each group of routes uses its own host:
 * hostTopic, hostActivity, hostShare, hostKplay, hostDiscover or hostCarFriend. The hosts must be
 * set before initUrl runs, and initUrl must run again after they change, since each string keeps
 * the host value read when it was built.
 */
package cn.obnotra.iov.app.webapi.url;

public class DiscoveryServerUrl extends BaseAppServerUrl {

    /**
     * 点赞
     */
    public static String TOPICS_ZAN;

    /**
     * 取消点赞
     */
    public static String TOPICS_ZAN_CANCEL;

    /**
     * 帖子收藏
     */
    public static String TOPICS_COLLECT;

    /**
     * 帖子取消收藏
     */
    public static String TOPICS_COLLECT_CANCEL;

    /**
     * 删除当前帖子
     */
    public static String TOPICS_DELETE;

    /**
     * 删除当前评论
     */
    public static String TOPICS_COMMENT_DELETE;
    /**
     * 发表评论
     */
    public static String PUBLISH_COMMENTS;

    /**
     * 热门话题
     */
    public static String LABLE_RECOMMEND;

    /**
     * 发布
     */
    public static String PUBLISH_TOPIC;

    /**
     * 举报
     */
    public static String DISCOVERY_REPORT;

    /**
     * 统计
     */
    public static String VIEW_STATICSTICS;

    /**
     * 转发
     */
    public static String DISCOVERY_QUOTE;

    /*** 说说 ***/
    /**
     * 我的说说
     */
    public static String MY_COMMENT_TOPIC;


    /*** 活动贴 ***/
    /**
     * 申请活动
     */
    public static String APPLY_ACTIVITY;

    /**
     * 取消申请活动
     */
    public static String CANCEL_APPLY_ACTIVITY;

    /**
     * 活动介绍
     */
    public static String ACTIVITY_INTRO;
    /**
     * 申请活动信息
     */
    public static String GET_ACTIVITY_APPLY_INFO;

    /**
     * 获取活动标签
     */
    public static String GET_ACTIVITY_TAGS;

    /**
     * 获取活动参加资格
     */
    public static String ACTIVITY_APPLY_QUALIFICATION;


    /**
     * 获取好友活动列表
     */
    public static String GET_FRIEND_ACTIVITY;


    /**
     * 发布活动话题
     */
    public static String TOGETHER_ACTIVITY;


    /**
     * 收藏
     */
    public static String CANCEL_COLLECT_ACTIVITY;
    /**
     * The 收藏 comment above sits on the cancel field but covers this pair; the two paths differ
     * only in collect/del versus collect/add.
     */
    public static String COLLECT_ACTIVITY;


    /**
     * 点赞
     */
    public static String CANCEL_ZAN_ACTIVITY;
    /**
     * Same pattern for likes: praise/add here, and praise/del for the cancel field above.
     */
    public static String ZAN_ACTIVITY;


    /**
     * 活动详情
     */
    public static String GET_ACTIVITY_DETAIL;

    /**
     * 搜索活动
     */
    public static String SEARCH_ACTIVITY;

    /*** 分享 */
    public static String SHARE_REQ;

    /*** kplay列表 ***/
    public static String KPLAY_LIST;
    /*** kplay点赞***/
    public static String KPLAY_PLAY_ZAN;
    /*** kplay播放统计***/
    public static String KPLAY_PLAY_COUNTS;
    /**
     * 用户收藏的KPLAY列表
     */
    public static String KPLAY_USER_FAVOURITE;
    /**
     * kplay收藏操作
     */
    public static String KPLAY_FAVOURITE_OPERATE;

    /**
     * 验证
     */
    public static String VERIFY;

    /**
     * 生活
     */
    public static String TOPICS_LIST;
    /**
     * This field and the ones after it, up to LIFE_SEARCH, have no comment of their own and belong
     * to the 生活 group; initUrl builds all of them from hostDiscover.
     */
    public static String TOPICS_DETAIL;
    public static String GET_ACTIVITY_LIST;
    public static String COMMENT_LIST;
    public static String GET_NEW_DYNAMIC;
    public static String LATEST_NEWS;
    public static String FIND_TIP;
    public static String LIFE_SEARCH;

    /**
     * 发现（生活列表）
     */
    public static String GET_LIFE_LIST;

     /**
     * 车友
     */
    public static String CAR_FRIEND_ACTIVITY;
    /**
     * The two group routes are built from hostCarFriend, like CAR_FRIEND_ACTIVITY.
     */
    public static String GROUP_LABELLIST;
    public static String GROUP_LIST;
    /**
     * 初始化接口地址
     */
    public static void initUrl() {
        /*** 点赞 ***/
        TOPICS_ZAN = hostTopic + "/topic/subject/praise/add";

        /*** 取消点赞 ***/
        TOPICS_ZAN_CANCEL = hostTopic + "/topic/subject/praise/del";

        /*** 帖子收藏 ***/
        TOPICS_COLLECT = hostTopic + "/topic/subject/collect/add";

        /*** 帖子取消收藏 ***/
        TOPICS_COLLECT_CANCEL = hostTopic + "/topic/subject/collect/del";

        /*** 删除当前帖子 ***/
        TOPICS_DELETE = hostTopic + "/topic/subject/del";

        /*** 删除当前评论 ***/
        TOPICS_COMMENT_DELETE = hostTopic + "/topic/comment/del";

        /*** 发表评论 ***/
        PUBLISH_COMMENTS = hostTopic + "/topic/comment/add";

        /*** 热门话题 ***/
        LABLE_RECOMMEND = hostTopic + "/topic/lable/recommend/list";

        /*** 发布 ***/
        PUBLISH_TOPIC = hostTopic + "/topic/subject/publish";

        /*** 举报***/
        DISCOVERY_REPORT = hostTopic + "/topic/report/add";

        /*** 统计(分享、评论、点赞、转发)***/
        VIEW_STATICSTICS = hostTopic + "/topic/object/calculate";

        /*** 转发***/
        DISCOVERY_QUOTE = hostTopic + "/topic/quote/preview";

        /*** 说说***/
        MY_COMMENT_TOPIC = hostTopic + "/topic/owner/comment/list";

        //活动贴
        APPLY_ACTIVITY = hostActivity + "/activity/apply/add";
        // Apply and cancel share the /activity/apply prefix and end in add and del, so changing
        // one path does not change the other.
        CANCEL_APPLY_ACTIVITY = hostActivity + "/activity/apply/del";
        ACTIVITY_INTRO = hostActivity + "/activity/introduce/get";
        GET_ACTIVITY_APPLY_INFO = hostActivity + "/activity/apply/info/list";
        GET_ACTIVITY_TAGS = hostActivity + "/activity/tags/list";
        ACTIVITY_APPLY_QUALIFICATION = hostActivity + "/activity/apply/qualification/list";
        // The repeated segment in /activity/friend/activity/list is part of the route, as is the
        // one in the search path below.
        GET_FRIEND_ACTIVITY = hostActivity + "/activity/friend/activity/list";
        TOGETHER_ACTIVITY = hostActivity + "/activity/user/together/add";
        CANCEL_COLLECT_ACTIVITY = hostActivity + "/activity/user/collect/del";
        COLLECT_ACTIVITY = hostActivity + "/activity/user/collect/add";
        CANCEL_ZAN_ACTIVITY = hostActivity + "/activity/praise/del";
        ZAN_ACTIVITY = hostActivity + "/activity/praise/add";
        GET_ACTIVITY_DETAIL = hostActivity + "/activity/detail/get";
        SEARCH_ACTIVITY = hostActivity + "/activity/activity/search";

        /***--分享 ***/
        SHARE_REQ = hostShare + "/share/common/share";

        /*** --Kplay ***/
        KPLAY_LIST = hostKplay + "/kplay/channel/list";
        // Likes and play counts go through add routes (zan/add and statistics/add) on hostKplay;
        // favourites use a list route and a single operate route.
        KPLAY_PLAY_ZAN = hostKplay + "/kplay/zan/add";
        KPLAY_PLAY_COUNTS = hostKplay + "/kplay/statistics/add";
        KPLAY_USER_FAVOURITE = hostKplay + "/kplay/user/collection/list";
        KPLAY_FAVOURITE_OPERATE = hostKplay + "/kplay/user/collection/operate";

        /*** 验证 ***/
        VERIFY = hostDiscover + "/appdiscover/verify";

        /*** 生活 ***/
        TOPICS_LIST = hostDiscover + "/life/subject/list490";
        // The 490 tag is appended to the last segment with no separator, giving
        // /life/subject/detail490; the red-dot, search and life-list routes below carry no such
        // tag.
        TOPICS_DETAIL = hostDiscover + "/life/subject/detail490";
        GET_ACTIVITY_LIST = hostDiscover + "/life/activity/list490";
        COMMENT_LIST = hostDiscover + "/life/comment/list490";
        // GET_NEW_DYNAMIC and LATEST_NEWS both sit under /user/dynamic on hostDiscover and end in
        // get490 and list490.
        GET_NEW_DYNAMIC = hostDiscover + "/user/dynamic/get490";
        LATEST_NEWS = hostDiscover + "/user/dynamic/list490";
        // Shares the /life/index prefix with GET_LIFE_LIST but ends in reddot.
        FIND_TIP = hostDiscover + "/life/index/reddot";
        LIFE_SEARCH = hostDiscover + "/life/search";

        /*** 发现（生活列表）***/
        GET_LIFE_LIST = hostDiscover + "/life/index/list";

        /** 车友 ***/
        CAR_FRIEND_ACTIVITY = hostCarFriend + "/carfriend/index/list";
        // Both group routes share /carfriend/group and differ only in the last segment.
        GROUP_LABELLIST = hostCarFriend + "/carfriend/group/labellist";
        GROUP_LIST = hostCarFriend + "/carfriend/group/list";
    }

}
