package cn.obnotra.iov.statistics;

/**
 * adxxxx  统计项id
 */
public final class AdEventConsts {

    //广告曝光次数（打开首页）
    public static final String AD_EXPOSURE_COUNT = "ad1001";

    //广告点击次数（该广告被点击次数）
    public static final String AD_CLICK_COUNT = "ad2001";

    //再次返回kartor的首页
    public static final String COME_BACK_TO_PELDENO_MAIN = "ad0001";

    //////广告-kplay
    //到了预约下载页面
    public static final String KPLAY_COLLECT_BROWSE_DOWNLOAD_ACTIVITY = "ad3001";

    //预约下载页面  收藏歌曲（个）  图标点击数 播放
    public static final String KPLAY_COLLECT_MUSIC_PLAY = "ad3002";

    //预约下载页面  查看用户收藏详情（人）
    public static final String KPLAY_COLLECT_BROWSE_COLLECT_DETAIL = "ad3003";

    //预约下载页面  收藏点赞（次） 点赞 图标点击数
    public static final String KPLAY_COLLECT_PRAISE = "ad3004";

    //预约下载页面  收藏-音量下载（次） 下载  图标点击数
    public static final String KPLAY_COLLECT_MUSIC_VOLUME_DOWNLOAD = "ad3005";

    //收藏特辑（个）  详情-分享  图标点击量
    public static final String KPLAY_COLLECT_DETAIL_SHARE = "ad3006";

    //收藏特辑（个）  详情-点赞  图标点击量
    public static final String KPLAY_COLLECT_DETAIL_PRAISE = "ad3007";

    //收藏特辑（个） 详情-下方收藏歌曲（音乐 )  播放  图标点击量
    public static final String KPLAY_COLLECT_DETAIL_MUSIC_PLAY = "ad3008";

    //收藏特辑（个） 详情-下方收藏歌曲（音乐）音量下载  图标点击量
    public static final String KPLAY_COLLECT_DETAIL_MUSIC_VOLUME_DOWNLOAD = "ad3009";

    //收藏特辑（个） 详情-下方收藏歌曲（音乐）下载  图标点击量
    public static final String KPLAY_COLLECT_DETAIL_MUSIC_DOWNLOAD = "ad3010";

    ////////广告-Carlooper

    //群音乐/群电台（个）群简介-点击加入群音乐/群电台
    public static final String GROUP_INFORMATION_JOIN_GROUP = "ad3011";

    //群音乐/群电台（个）群简介-点头像创建好友
    public static final String PERSON_INFORMATION_CREATE_FRIEND = "ad3012";

    //电台订阅（个）详情-点击关注公众号
    public static final String PUBLIC_ACCOUNT_DETAIL_FOLLOW_PUBLIC_ACCOUNT = "ad3013";

    //电台订阅（个）详情-查看人信息
    public static final String CARLOOPER_LIST_BROWSE_PERSON_INFORMATION = "ad3014";

    //电台订阅（个）详情-点头像创建好友
    public static final String CARLOOPER_LIST_CREATE_FRIEND = "ad3015";

    //群管理-创建群（个）  查看（群音乐/群电台）群信息
    public static final String GROUP_LIST_BROWSE_GROUP_INFORMATION = "ad3016";

    //群管理-创建群（个）  加入群音乐/群电台
    public static final String GROUP_LIST_JOIN_GROUP = "ad3017";

    //档期话题（个）列表-点击进入话题详情
    public static final String TOPIC_LIST_BROWSE_TOPIC_DETAIL = "ad3018";

    //档期话题（个）列表-点赞
    public static final String TOPIC_LIST_PRAISE = "ad3019";

    //档期话题（个）列表-点击头像浏览个人信息
    public static final String TOPIC_LIST_BROWSE_PERSON_INFORMATION = "ad3021";

    //档期话题（个）列表-点评
    public static final String TOPIC_LIST_ANSWER = "ad3020";

    //档期话题（个）列表-点评成功
    public static final String TOPIC_LIST_ANSWER_SUCCESS = "ad3022";

    //档期话题（个）详情-点赞
    public static final String TOPIC_DETAIL_PRAISE = "ad3023";

    //档期话题（个）详情-点评
    public static final String TOPIC_DETAIL_ANSWER = "ad3024";

    //档期话题（个）详情-点击头像浏览个人信息
    public static final String TOPIC_DETAIL_BROWSE_PERSON_INFORMATION = "ad3025";

    //档期话题（个）详情-点评成功
    public static final String TOPIC_DETAIL_ANSWER_SUCCESS = "ad3026";

    //路演活动（个）列表-浏览活动介绍
    public static final String ACTIVITY_LIST_BROWSE_ACTIVITY_INTRODUCE = "ad3027";

    //路演活动（个）列表-点赞
    public static final String ACTIVITY_LIST_PRAISE = "ad3028";

    //路演活动（个）列表-点评
    public static final String ACTIVITY_LIST_COMMENT = "ad3029";

    //路演活动（个）列表-点评成功
    public static final String ACTIVITY_LIST_COMMENT_SUCCESS = "ad3030";

    //路演活动（个）详情-进入活动
    public static final String ACTIVITY_DETAIL_ENTER_ACTIVITY = "ad3031";

    //路演活动（个）详情-加入该活动群
    public static final String ACTIVITY_DETAIL_JOIN_GROUP = "ad3032";
}
