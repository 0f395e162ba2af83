/*
 * Holds the string codes that identify app pages and app-level events, as public constants, so
 * callers use named fields instead of literals. Page codes are seven-digit strings, and the fields
 * declared together in each block mostly share their leading digits. Lifecycle, screen and H5
 * event codes are eight-digit strings starting with 1999, and OTHER_PAGE starts with 1998. A few
 * one-digit codes describe where a page comes from or how it opens. Nothing checks that values are
 * unique, and the one-digit codes repeat across groups, so a value only has meaning together with
 * the field it came from.
 */
package cn.obnotra.iov.statistics;

/**
 * Holds only static constants, with no methods or state, so fields are always read through the
 * class, as in PageEventConsts.PAGE_CREATE; every value is a String, so any of them can be passed
 * to StatisticBuilder.buildEventId.
 */
public class PageEventConsts {

    /**
     * Both codes share the 101000 prefix and differ only in the last digit.
     */
    public static final String VERIFICATION_CODE_LOG = "1010001";
    public static final String PASSWORD_LOG = "1010002";

    public static final String PELDENO_MAIN = "1100001";

    /**
     * The chat screen and its settings screen take consecutive codes, 1110001 and 1110002, and the
     * same pattern is repeated for CAR_CHAT and CAR_CHAT_SETTING further down.
     */
    public static final String FRIEND_CHAT = "1110001";
    public static final String FRIEND_CHAT_SETTING = "1110002";

    /**
     * The 1120xxx block runs through EDIT_GROUP_INTRODUCE with no repeats, from 1120001 to
     * 1120015, in declaration order.
     */
    public static final String GROUP_CHAT = "1120001";
    public static final String GROUP_DETAIL = "1120002";
    public static final String GROUP_QR_CODE = "1120003";

    public static final String GROUP_MEMBER = "1120004";  // 群成员页面
    public static final String GROUP_CAR = "1120005";
    public static final String GROUP_CARD = "1120006";
    public static final String GROUP_CAR_MES_SETTING = "1120007";
    public static final String GROUP_ADD_CAR = "1120008";

    public static final String GROUP_CAR_PERMISSION = "1120009";
    public static final String GROUP_ADMIN = "1120010";  // 管理员设置界面

    public static final String EDIT_GROUP_DETAIL = "1120011"; // 编辑群公告
    public static final String EDIT_GROUP_NAME = "1120012";   // 编辑群名称
    public static final String EDIT_GROUP_ADDRESS = "1120013";// 编辑集合地点
    public static final String EDIT_GROUP_TAG = "1120014";    // 编辑群标签
    public static final String EDIT_GROUP_INTRODUCE = "1120015";//编辑群介绍

    /**
     * These fields are not in numeric order: FIND_PUBLIC is 1130002 and is declared before
     * PUBLIC_LIST, which is 1130001, so the order of declaration says nothing about the code
     * values.
     */
    public static final String FIND_PUBLIC = "1130002";  // 发现那边的社区页面
    public static final String PUBLIC_LIST = "1130001";  // 社区内的圈子列表管理页面
    public static final String PUBLIC_DETAIL = "1130003";   // 圈子详情页
    public static final String PUBLIC_CHAT = "1130004";   // 圈子會話列表

    public static final String CAR_CHAT = "1140001";  // 车聊页面
    public static final String CAR_CHAT_SETTING = "1140002"; //车聊设置页面
    public static final String CAR_HOME = "1140003";

    /**
     * The 1270xxx fields are not in numeric order (1, 7, 4, 5 in the last digit), so a new code
     * has to be checked against the values, not against the last line.
     */
    public static final String TEAM_MAP = "1270001";    //车队地图界面
    public static final String TEAM_MEMBER = "1270007"; //成员查找界面
    public static final String SET_DESTINATION = "1270004"; // 设置目的地页面
    public static final String SELECT_LOCATION = "1270005";

    /**
     * Each _LAND field is its base code plus 10: MAP_HOME 1200001 gives MAP_HOME_LAND 1200011,
     * NEAR 1200002 gives 1200012, and VOICE_NAV 1200005 gives 1200015.
     */
    public static final String MAP_HOME = "1200001";    // 地图首页
    public static final String MAP_HOME_LAND = "1200011";
    public static final String NEAR = "1200002";  // 附近界面
    public static final String NEAR_LAND = "1200012";
    public static final String VOICE_NAV = "1200005";
    public static final String VOICE_NAV_LAND = "1200015";

    /**
     * The 1290xxx navigation block is declared out of numeric order; for example, IS_THE_NAV
     * (1290006) comes before CONFIRM_DESTINATION_NAV (1290005).
     */
    public static final String NAV_HOME = "1290001";   // 导航主界面
    public static final String SELECT_DES = "1290002"; // 选择目的地页面
    public static final String INPUT_LOCATION = "1290003";//键入位置信息
    public static final String MAP_SELECT_DOT_NAV = "1290004";// 地图上选址
    public static final String IS_THE_NAV = "1290006"; //导航确认页
    public static final String CONFIRM_DESTINATION_NAV = "1290005"; //目的地详情页面
    public static final String CONFIRM_DESTINATION_COLLECT = "1290010";//目的地详情页 -地图收藏地址
    public static final String MAP_SELECT_DOT_COLLECT = "1290009";
    public static final String COMMONLY_USED_ADDRESS = "1290007"; // 常用地点列表
    public static final String SET_ADDRESS = "1290008"; // 设置地址
    public static final String DES_DETAIL = "1290011";  //目的地详情
    public static final String NEAR_SERVE = "1290013";//4s 搜索

    /**
     * Screen state codes use the eight-digit 1999 range shared with the app and page lifecycle
     * codes below, not a seven-digit page code.
     */
    public static final String SCREEN_OFF = "19990002";
    public static final String SCREEN_ON = "19990003";

    /**
     * Create, destroy and reopen take consecutive values 19990004 to 19990006.
     */
    public static final String PAGE_CREATE = "19990004";
    public static final String PAGE_DESTROY = "19990005";
    public static final String PAGE_REOPEN = "19990006";

    /**
     * Two prefixes are mixed here: APPS_DETAIL, SWITCH_APPS_CITY and PELDENO_STORE use 1220xxx,
     * and the FIND_ and _ACTIVITY fields after them use 1500xxx.
     */
    public static final String APPS_DETAIL = "1220003";  // Apps应用页面
    public static final String SWITCH_APPS_CITY = "1220004";
    public static final String PELDENO_STORE = "1220002";  // 卡托商店
    public static final String FIND_SEARCH_ACTIVITY = "1500010";
    public static final String FIND_LIFE_ACTIVITY = "1500001";
    public static final String FIND_CAR_LOOPERS_ACTIVITY = "1500006"; // 发现车友页面
    public static final String MORE_CAR_LOOPERS_ACTIVITY = "1500008"; // 更多车友页
    public static final String GROUP_LIST_ACTIVITY = "1500009"; // 群列表页面
    public static final String ACTIVITY_LIST_ACTIVITY = "1500004"; // 活动列表页面
    public static final String ACTIVITY_FILTER_ACTIVITY = "1500005"; // 活动列表筛选页面
    public static final String NEWEST_TOPIC_LIST_ACTIVITY = "1500012"; // 发现-最新话题页面
    public static final String NEARBY_TOPIC_LIST_ACTIVITY = "1500013"; // 附近的话题列表页
    public static final String SAME_BRAND_TOPIC_LIST_ACTIVITY = "1500014"; // 同品牌话题列表
    public static final String FRIEND_TOPIC_LIST_ACTIVITY = "1500015"; // 好友发布的话题列表
    public static final String PUBLISH_TOPIC_ACTIVITY = "1500002"; // 话题发布页面
    public static final String HOT_TOPIC_LIST_ACTIVITY = "1500011";

    public static final String CAR_DYNAMIC = "1230001"; // 车辆动态

    /**
     * ADD_CAR belongs to the 1020xxx block declared further down with SCAN_QR_CODE and SETTING,
     * even though it sits here among the 1250xxx and 1240xxx codes.
     */
    public static final String ADD_CAR = "1020001"; // 添加车辆
    public static final String REPORT_DAY_VIEW = "1250001"; // 日报展示
    public static final String MEDAL_DETAIL = "1250002"; // 勋章详情
    public static final String PERFECT_INFO = "1250003"; // 完善信息
    public static final String MEMORABILIA = "1250004"; // 纪念册
    public static final String BREAKDOWN_CODE_LIST = "1250005"; // 故障码列表
    public static final String REPORT_MONTH_VIEW = "1250006"; // 月报展示
    public static final String REPORT_YEAR_VIEW = "1250007"; // 年报展示
    /**
     * This run mixes the 1240xxx, 1250xxx and 1260xxx prefixes, declared out of numeric order, for
     * example 1240017 before 1240013.
     */
    public static final String VEHICLE_SAFETY_STATE = "1240003";//车辆行驶状态
    public static final String SAFETY_DRIVING = "1240006";//安全驾驶
    public static final String SAFETY_DRIVING_ABNORMAL = "1240007";//安全驾驶异常
    public static final String NOT_ONLINE_STATE = "1240008";//车辆不在线-云狗关机状态
    public static final String CAR_BREAKDOWN_DETAIL = "1240009";// 故障码详情
    public static final String DATA_ANALYSIS = "1240010";//数据分析
    public static final String CAR_DETECTION = "1240001";
    public static final String CAR_STATUS_DETAIL = "1240002";
    public static final String CAR_DRIVING = "1240004";
    public static final String CAR_DRIVING_ABNORMAL = "1240005";
    public static final String CAR_BATTERY = "1240011";
    public static final String REMAINING = "1240012"; //预计剩余安全里程
    public static final String QUERY_BREAK_GUIDE = "1240017"; // 故障引导
    public static final String SAFETY_SHOULD_PROCESS = "1240013";//待处理故障列表
    public static final String SAFETY_WARN = "1240014";//报警页面
    public static final String BREAK_RULE_LIST = "1260001"; // 违章列表
    public static final String QUERY_BREAK_RULE = "1260002"; // 查询违章

    /**
     * KPLAY_MAIN_LAND does not follow the +10 rule of the map _LAND codes: it is 1210008, not
     * 1210011.
     */
    public static final String KPLAY_MAIN = "1210001";
    public static final String KPLAY_CHANNEL = "1210004";
    public static final String KPLAY_LIST = "1210003";

    public static final String KPLAY_MAIN_LAND = "1210008";// kplay横屏界面
    public static final String MY_KPLAY_CACHE = "1210007";//我的节目单-我的缓存列表
    public static final String MY_KPLAY_COLLECT = "1210006";//我的节目单-我的收藏列表

    public static final String KPLAY_CHANNEL_DETAIL = "1210005"; //频道详情

    public static final String FAVORITE_ACTIVITY = "1980001";//我的收藏界面

    /**
     * BACKGROUND_TO_FOREGROUND (19990008) is declared before FOREGROUND_TO_BACKGROUND (19990007),
     * so the two directions cannot be told apart by their order.
     */
    public static final String BACKGROUND_TO_FOREGROUND = "19990008";
    public static final String FOREGROUND_TO_BACKGROUND = "19990007";
    public static final String APP_STARTUP = "19990001";
    /**
     * The two H5 groups put their events in different orders: offline reopen, create and destroy
     * are 09, 10, 11, while in-app create, destroy and reopen are 12, 13, 14. One set cannot be
     * derived from the other by adding a fixed offset.
     */
    public static final String H5_REOPEN = "19990009"; // H5离线页面重新进入页面计数
    public static final String H5_CREATE = "19990010"; // H5离线页面创建次数
    public static final String H5_DESTORY = "19990011"; // H5离线页面销毁次数
    public static final String LOCAL_H5_REOPEN = "19990014"; // 应用内H5页面重新进入页面计数
    public static final String LOCAL_H5_CREATE = "19990012"; // 应用内H5页面创建次数
    public static final String LOCAL_H5_DESTROY = "19990013"; // 应用内H5页面销毁次数
    /**
     * APP_RUN (19990016) and SOME_EVENT (19990015) are also in the 1999 range, so any new
     * lifecycle code has to avoid 19990001 to 19990016.
     */
    public static final String APP_RUN = "19990016";
    public static final String SOME_EVENT = "19990015";

    /**
     * This block continues the 1020xxx codes that start with ADD_CAR; here they run 1020005 to
     * 1020008, followed by 1020004, 1020002, 1020003 and 1020009.
     */
    public static final String SCAN_QR_CODE = "1020005";
    public static final String BOUND_PELDENO_BOX = "1020006"; // 重新绑定卡托云魔盒
    public static final String LIBAO_BOUND_PELDENO_BOX = "1020007";
    public static final String INTRODUCE_PELDENO_BOX = "1020008";

    public static final String PELDENO_BOX = "1020004";  // 卡托云魔盒
    public static final String SELECT_BRAND = "1020002";
    public static final String CAR_SHAPE = "1020003";
    public static final String SETTING = "1020009"; // “设置”页面

    /**
     * The 1930xxx fields are spread over this block and the next; INSURANCE_CITY_ACTIVITY
     * (1930008) is declared below among other prefixes.
     */
    public static final String BREAK_RULE_SEARCH_CITY_ACTIVITY = "1930010";
    public static final String INSURANCE_COMPANY_ACTIVITY = "1930007";
    public static final String INSURANCE_INFO_ACTIVITY = "1930006";
    public static final String MAINTAIN_INFO_ACTIVITY = "1930009";

    public static final String CAR_INFO_ACTIVITY = "1930001";
    public static final String DRIVING_LICENSE_INFO_EXAMPLE_ACTIVITY = "1930005";
    public static final String DRIVING_LICENSE_INFO_ACTIVITY = "1930004";
    public static final String BIND_CAR_DEVICE_ACTIVITY = "1930003";
    public static final String BASIC_INFO_ACTIVITY = "1930002";

    public static final String MY_HOME_PAGE_ACTIVITY = "1900001";
    public static final String INSURANCE_CITY_ACTIVITY = "1930008";
    /**
     * PHONE_NUMBER_ACTIVITY shares the 1910xxx prefix used by the settings-screen fields declared
     * from SETTING_ACTIVITY onward.
     */
    public static final String PHONE_NUMBER_ACTIVITY = "1910003";
    /**
     * LOCAL and PUSH are one-digit codes with the same values as NEW_WINDOW and OLD_WINDOW, so "1"
     * or "2" alone does not show which of these fields it came from.
     */
    public static final String LOCAL="1";//应用内页面
    public static final String PUSH="2";//第三方推送页面
    public static final String OTHER_PAGE="19980001";//其他页面
    public static final String SCORE_NOTIFY_LIST_ACTIVITY = "1940002";

    /**
     * Together with SHARE below, the open-mode codes use each value from 1 to 5 exactly once:
     * NEW_WINDOW 1, OLD_WINDOW 2, SHARE 3, THREEPARTAUTH 4, OUT 5.
     */
    public static final String NEW_WINDOW="1";//在新窗口打开
    public static final String OLD_WINDOW="2";//在原窗口打开
    public static final String OUT = "5";//不在自己的app打开
    public static final String THREEPARTAUTH = "4";//第三方授权

    public static final String SHARE = "3";//在当前界面进行分享
    /**
     * The 1920xxx fields run without gaps from 1920001 to 1920010 in declaration order.
     */
    public static final String MY_INFO_HOME_PAGE_ACTIVITY = "1920001";
    public static final String OTHER_INFO_HOME_PAGE_ACTIVITY = "1920002";
    public static final String MY_NEWEST_INFO_ACTIVITY = "1920003";
    public static final String OTHER_NEWEST_INFO_ACTIVITY = "1920004";
    public static final String MY_QR_CODE_PAGE_ACTIVITY = "1920005";
    public static final String EDIT_PERSON_INFO_ACTIVITY = "1920006";
    public static final String EDIT_NICKNAME_ACTIVITY = "1920007";
    public static final String EDIT_ADDRESS_ACTIVITY = "1920008";
    public static final String EDIT_HOBBY_ACTIVITY = "1920009";
    public static final String EDIT_SIGNATURE_ACTIVITY = "1920010";
    public static final String SETTING_ACTIVITY = "1910001";
    /**
     * The 1330xxx track fields are not in numeric order, for example 1330003 before 1330002 and
     * 1330017 before 1330016.
     */
    public static final String ALL_TRACK_LIST = "1330001";
    public static final String COLLECT_TRACK_LIST = "1330003";
    public static final String MERGE_TRACK_LIST = "1330002";
    public static final String SELECT_TRACK_LIST = "1330004";
    public static final String SELECT_RESULT_TRACK_LIST = "1330005";
    public static final String PREVIEW_MERGE_TRACK_DETAIL_ACTIVITY = "1330006";
    public static final String NORMAL_TRACK_DETAIL_ACTIVITY = "1330007";
    public static final String MERGE_TRACK_DETAIL_ACTIVITY = "1330008";
    public static final String EDIT_ALL_LIST_NAME_ACTIVITY = "1330011";
    public static final String EDIT_COLLECT_LIST_NAME_ACTIVITY = "1330013";
    public static final String EDIT_MERGE_LIST_NAME_ACTIVITY = "1330012";
    public static final String DELETE_TRACK_LIST = "1330017";
    public static final String SEARCH_RESULT_TRACK_LIST = "1330016";
    public static final String NEW_MESSAGE_NOTIFICATION_ACTIVITY = "1910008";
    public static final String PRIVACY_ACTIVITY = "1910009";
    public static final String AUTHENTICATION_ACTIVITY = "1910005";
    public static final String UPDATE_PHONE_NUMBER_ACTIVITY = "1910004";
    public static final String TRACK_PROTECT_ACTIVITY = "1910010";

    /**
     * The 1910xxx fields continue here with 1910011 to 1910014, then 1910002, 1910006, 1910007,
     * 1910016 and 1910015.
     */
    public static final String SELECT_CAR_ACTIVITY = "1910011";
    public static final String STEALTH_TIME_ACTIVITY = "1910012";
    public static  final String KPLAY_SETTING_ACTIVITY = "1910013";
    public static final String OFFLINE_MAP_ACTIVITY = "1910014";

    public static final String ACCOUNT_INFO_ACTIVITY = "1910002";
    public static final String DRIVING_LICENSE_ACTIVITY = "1910006";
    public static final String DRIVING_LICENSE_EXAMPLE_ACTIVITY = "1910007";
    public static final String RECOMMEND_TO_FRIEND_ACTIVITY = "1910016";
    public static final String ABOUT_ACTIVITY = "1910015";
}
