/*
 * Defines a fixed catalogue of code strings as public static final String fields, grouped into
 * blocks by blank lines and header comments, with nothing computed at run time. Every value is a
 * literal made only of decimal digits, from two characters ("20") up to eleven ("19980001005").
 * Many values share leading digits with codes in other blocks, so the exact text identifies a
 * code, not its position or block in the class. Callers read the fields statically. Each field is
 * a compile-time constant, so javac copies the literal into every class that reads it, and an
 * edited value reaches those classes only after they are recompiled.
 */
package cn.obnotra.iov.statistics;

/**
 * Marked final, so no subclass can add fields or hide these with same-named ones. The class
 * declares no methods and no instance fields, so it holds no state and nothing has to be set up
 * before a field is read.
 */
public final class UserEventConsts {

    //没有运营位时首页
    public static final String HOME_MAIN_GO_K_PLAY = "20"; //没有运营位时进入K播的次数
    public static final String HOME_MAIN_MALL_CLICK = "23"; //没有运营位时商城点击

    //聊天相关
    public static final String CHAT_FOR_PERSON_PICTURE = "0201"; //向好友发送图库图片
    public static final String CHAT_FOR_PERSON_TAKE_PHOTO = "0202"; //向好友发送照相图片
    public static final String CHAT_FOR_GROUP_PICTURE = "0310"; //向群组发送图库图片
    public static final String CHAT_FOR_GROUP_TAKE_PHOTO = "0311"; //向群组发送照相图片
    public static final String CHAT_FOR_GROUP_TOP_MENU = "0312"; //群聊界面右上角菜单点击
    /**
     * "030801" and "030805" share the prefix "0308" with "030802" to "030804", declared further
     * down, so together they cover 030801 through 030805. A startsWith("0308") test matches all
     * five, while equals picks out exactly one.
     */
    public static final String CHAT_FOR_GROUP_PK_ITEM = "030801"; //群组挑战chat item
    public static final String CHAT_FOR_GROUP_PK_ITEM_SHARE = "030805"; //群组挑战chat item share

    //群相关
    public static final String NEW_GROUP = "150112"; // submit creating new group
    public static final String CREATE_GROUP_SUCCESS= "150212"; // when new group created
    public static final String INVITE_FRIEND = "150412"; // invite friends into group
    public static final String ORGANIZING_DATA = "150512"; // enter group chat page after creating a group
    public static final String INVITE_MEMBER = "150612"; // enter group chat page then clicks `invite group member`
    /**
     * From here the group codes are ten characters, for example "1120001010". Ten-digit values
     * starting with 1 still fit in an int, whose largest value is 2147483647, unlike the
     * eleven-digit codes further down. Callers here pass them as text, so no conversion is needed.
     */
    public static final String GROUP_CREATE = "1120001010";
    public static final String GROUP_INVITE_FRIEND = "1120002001";
    public static final String GROUP_MEMBER_RINGHT_TOP_INVITE = "1120004001";
    public static final String GROUP_CAR_RINGHT_TOP_ADD = "1120005001";
    public static final String GROUP_TRANSFER_GROUP = "1120010001";

    //车友圈页面
    public static final String MAIN_FIND_GETIN = "22"; //进入“车友圈”页面
    public static final String MAIN_FIND_DURING = "2201"; //“车友圈”页面停留时长
    public static final String FIND_TOPIC_LABEL_BROWSING = "220301"; //标签列表点击浏览量
    public static final String FIND_LIFE_FILTER_MORE_TOPIC_BROWSING = "220202"; //车友圈生活中，更多话题的浏览洋气
    public static final String FIND_MORE_CAR_FRIEND_FILTER_ITEM = "220703"; //更多车友页面，筛选项标签点击
    public static final String FIND_CAR_FRIEND_MORE_BROWSING = "220702";
    public static final String FIND_CAR_FRIEND_ITEM = "2210"; //车友发现，点击去加好友的频率
    public static final String FIND_VERIFY_NEW_FRIEND = "2211"; //通过车友发现，新好友点击验证的次数
    public static final String FIND_CAR_FRIEND_LABEL_BROWSING = "220801"; //车友发现，标签点击浏览量

    //消息相关
    public static final String NOTIFY_DYNAMIC_CLICK = "030210"; //消息通知-cell-点击动态
    public static final String NOTIFY_GROUP_CLICK = "020210"; //消息通知-cell-点击群组
    public static final String NOTIFY_ACTIVITY_CLICK = "010210"; //消息通知-cell-点击活动

    //统计新增（二）
    public static final String HOME_SEND_FORM_TEAM_CLICK = "130204"; //点击行车-组队-从主页【发起】组队
    public static final String CHAT_PERSON_TO_CIRCLE_SEND_FORM_TEAM_CLICK = "130203"; //点击组队-从人对群发起
    public static final String ENTER_LOCATION_SHARE = "140108"; //打开位置共享页面
    public static final String EXIT_LOCATION_SHARE = "140109"; //退出位置共享页面
    public static final String LOCATION_SHARE_MEMBER_BUTTON = "140105"; //成员点击结束退出位置共享
    public static final String LOCATION_SHARE_MEMBER_THANSFER_BUTTON = "14010501"; //成员点击结束退出位置共享时移交领队按钮
    public static final String LOCATION_SHARE_CAR_BUTTON = "140104"; //点击车友点位共享按钮
    public static final String LOCATION_SHARE_LEADER_BUTTON = "140106"; //领队点击结束退出位置共享
    public static final String LOCATION_SHARE_FAST_STOP_LEADER = "14010101";//领队点击快速结束位置共享
    public static final String LOCATION_SHARE_FAST_STOP_MEMBER = "1104";
    public static final String LOCATTION_SHATE_DESTINTION_SAVE_NUMBER = "14010201";
    public static final String LOCATION_SHARE_TYPE = "140110"; //类型
    /**
     * This is the four-character "1401". Every six- and eight-character location-share code in
     * this block, from "140108" to "14010201", also starts with "1401", so matching by prefix on
     * this value would catch all of them. "1104", two lines up, does not share the prefix.
     */
    public static final String POSITION_SHARE_MAP_DWELL_TIME = "1401";
    /**
     * From here to NEARBY_REMIND_SHARE_BUTTON the nine values run consecutively, from "1270001001"
     * to "1270001009", one per line.
     */
    public static final String LOCATION_SHARE_RIGNHT_TOP_ADD = "1270001001";
    public static final String LOCATION_SHARE_STOP_BUTTON = "1270001002";
    public static final String LOCATION_SHARE_DESTINATION_BUTTON = "1270001003";
    public static final String LOCATION_SHARE_CHAT_BUTTON = "1270001004";
    public static final String LOCATION_SHARE_ROUTE_BUTTON = "1270001005";
    public static final String LOCATION_SHARE_GO_TO_THERE_BUTTON = "1270001006";
    public static final String LOCATION_SHARE_NAVI_BUTTON = "1270001007";
    public static final String LOCATION_SHARE_OTHER_TRACK_BUTTON = "1270001008";
    public static final String NEARBY_REMIND_SHARE_BUTTON = "1270001009";
    /**
     * The six-character history-route codes overlap textually with eight-character ones. "010311"
     * is a prefix of "01031101" (TRACK_DETAIL_NAVI_BTN), and "010312" is a prefix of "01031201".
     * Any startsWith or substring check must allow for that.
     */
    public static final String CHAT_PERSON_TO_CAR_INTO_HISTORY_ROUTE_LIST_CLICK = "010301"; //进入历史轨迹列表
    public static final String ALL_HISTORY_ROUTE_TIME = "010311";
    public static final String MERGE_HISTORY_ROUTE_TIME = "010312";
    public static final String COLLECT_HISTORY_ROUTE_TIME = "010313";
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_TOP_ALL_CLICK = "010305"; //POSITION_TRACK界面，点击右上角全部
    public static final String HOME_CAR_REPORT_CLICK = "1140001008"; //主页车况报告条目
    public static final String HOME_CIRCLE_MSG_CARD_CLICK = "1100001007"; //车友圈消息条目
    public static final String HOME_PERSON_TO_CAR_MSG_CARD_CLICK = "1100001005"; //人对车消息条目
    public static final String HOME_PERSON_TO_PERSON_MSG_CARD_CLICK = "1100001006"; //人对人消息条目
    public static final String HOME_PUBLIC_MSG_CARD_CLICK = "1100001008"; //公众号消息条目
    /**
     * Together with CHAT_PERSON_TO_CAR_SEND_HISTORY_ROUTE_CLICK further down, the values 020301
     * through 020305 are all declared, in the order 01, 02, 04, 03 here and 05 later.
     */
    public static final String CHAT_PERSON_TO_PERSON_SEND_MY_POSITION_CLICK = "020301"; //发送我的位置
    public static final String CHAT_PERSON_TO_PERSON_SEND_HISTORY_ROUTE_CLICK = "020302"; //发送历史轨迹
    public static final String HOME_SEND_DIRECT_WAY_ROUTE_CLICK = "020304"; //点击直接发送路线
    public static final String CHAT_PERSON_TO_CIRCLE_SEND_HISTORY_ROUTE_CLICK = "020303"; //车友群-发送历史轨迹
    public static final String CHAT_PERSON_TO_PERSON_CAR_POSITION_CLICK = "1110001001";
    public static final String CHAT_PERSON_TO_PERSON_HISTORY_ROUTE_CLICK = "1110001002";
    public static final String CHAT_PERSON_TO_PERSON_CAR_STATUS_CLICK = "1110001004";
    public static final String MAN_CHAT_POSITION_SHARE = "1110001003";//人人聊天中点击共享位置

    //新首页
    public static final String CAR_POSITION_NAVI_BTN = "010201"; //轨迹click "开始导航"
    public static final String TRACK_DETAIL_NAVI_BTN = "01031101"; //轨迹-地图详情页“开始导航”按钮
    public static final String TRACK_DETAIL_MERGE_NAVI_BTN  = "1130008003"; //点击合并轨迹-地图详情页“开始导航”按钮
    public static final String PREVIEW_MERGE_TRACK_FINISH_BUTTON = "1300006001";
    /**
     * The 1140001xxx values are spread across blocks. 001 to 007 and 009 to 011 are here, 008 is
     * HOME_CAR_REPORT_CLICK above, and 012 comes a few lines down. Search the whole class before
     * giving a new field a number in this run.
     */
    public static final String CHAT_PERSON_TO_CAR_CAR_MSG_CARD_CLICK = "1140001002"; //车况click “点击车况”
    public static final String CHAT_PERSON_TO_CAR_MID_SPECIAL_MSG_CLICK = "1140001001"; //消息 click “中间请点击”
    public static final String CHAT_PERSON_TO_CAR_TOP_SPECIAL_MSG_CLICK = "1140001003"; //动态 click “顶部请点击”
    public static final String CHAT_PERSON_TO_CAR_POSTION_CLICK = "1140001004"; //定位click “点击定位”
    public static final String CHAT_PERSON_TO_CAR_BREAK_RULES_CLICK = "1140001007"; //违章查询click "点击违章查询“
    public static final String CHAT_PERSON_TO_CAR_CAR_STATUS_CLICK = "1140001006"; //车辆状态点击统计“点击车辆状态”
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_CLICK = "1140001005"; //点击历史轨迹
    public static final String CHAT_PERSON_TO_CAR_MAINTAIN_CLICK = "1140001009"; //保养维修icon "点击保养维修“
    public static final String CHAT_PERSON_TO_CAR_INSURANCE_CLICK = "1140001010"; //车险信息icon “点击车险信息”
    public static final String CHAT_PERSON_TO_CAR_AUDIT_CLICK = "1140001011"; //检测记录icon “点击检测记录”
    public static final String CHAT_PERSON_TO_CAR_SETTING_CLEAR_CLICK = "1140002001"; //设置click "清空对话”
    /**
     * Completes the 0203xx set begun at CHAT_PERSON_TO_PERSON_SEND_MY_POSITION_CLICK, and sits
     * next to ten-digit codes because blocks here are ordered by feature, not by value.
     */
    public static final String CHAT_PERSON_TO_CAR_SEND_HISTORY_ROUTE_CLICK = "020305";
    public static final String CHAT_PERSON_TO_CAR_SHARE_HISTORY_ROUTE_CLICK = "1130008001";
    public static final String TRACK_DETAIL_SHARE_EDIT = "01030401"; //编辑分享按钮点击
    public static final String TRACK_DETAIL_MERGE_SHARE_EDIT = "01031201"; //点击合并轨迹-编辑分享按钮点击
    public static final String CHAT_PERSON_TO_CAR_MILEAGE_CLICK = "050201"; //第三个条目“信息3”
    public static final String CHAT_PERSON_TO_CAR_OIL_WEAR_CLICK = "050101"; //第二个条目“信息2”
    public static final String CHAT_PERSON_TO_PERSON_INTO_HISTORY_ROUTE_MSG_CLICK = "020402"; //人人聊天点击历史轨迹消息条目
    public static final String CHAT_PERSON_TO_CIRCLE_INTO_HISTORY_ROUTE_MSG_CLICK = "020403";//群聊天中点击历史轨迹消息条目
    /**
     * The 1130001xxx run is split across this block: 004 and 005 are here, 001 on the next line,
     * 003, 002 and 006 further down. Values 001 through 006 are all used.
     */
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_TOP_COLLECT_CLICK = "1130001004"; //轨迹顶部“收藏”按钮点击浏览
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_LIST_NAME_CLICK = "1130001005";//轨迹列表名字点击浏览量
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_DETAIL_SEARCH_CLICK = "1130001001"; //轨迹中点击历史轨迹跳转dialog查看历史轨迹
    public static final String CHAT_PERSON_TO_CAR_TOP_RIGHT_SMALL_CAR_CLICK = "1140001012";
    public static final String CHAT_PERSON_TO_CIRCLE_MY_POSITION_CLICK = "1120001001"; //点击我的定位图标
    public static final String CHAT_PERSON_TO_PERSON_MY_POSITION_CLICK = "1110001005"; //点击我的定位图标

    /**
     * Continues the 1140002xxx run whose 001 is CHAT_PERSON_TO_CAR_SETTING_CLEAR_CLICK above. 002
     * and 003 are here.
     */
    public static final String CHAT_PERSON_TO_CAR_SETTING_CAR_CARD_CLICK = "1140002002"; //点击设置中的车辆名片
    public static final String CHAT_PERSON_TO_CAR_SETTING_CAR_MSG_CLICK = "1140002003"; //点击设置中的车辆动态
    /**
     * This collect/cancel pair differs only in the final character, "01030901" against "01030902".
     * The same holds for the delete/merge pair "01030802" and "01030801" a few lines down, so
     * those last digits are the only thing keeping each pair apart.
     */
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_DETAIL_COLLECT_CLICK = "01030901"; //轨迹点击收藏按钮
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_DETAIL_COLLECT_CANCEL_CLICK = "01030902"; //轨迹点击取消收藏按钮
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_DETAIL_EVENT_CLICK = "1130008002"; //点击轨迹图mark点
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_TOP_MERGE_CLICK = "1130001003"; //点击顶栏合并轨迹按钮
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_TOP_RIGHT_CLICK = "1130001002"; //点击顶栏“...”按钮
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_TOP_RIGHT_DEL_CLICK = "01030802"; //点击右上角删除计数
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_TOP_RIGHT_MERGE_CLICK = "01030801"; //轨迹右上角点击合并轨迹
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ITEM_CLICK = "1130001006";
    /**
     * With CHAT_PERSON_TO_CIRCLE_MY_POSITION_CLICK, GROUP_CREATE, GROUP_POSITION_SHARE,
     * GROUP_SHORTCUT_POSITION_SHARE and CHAT_PERSON_TO_CIRCLE_PK_CLICK elsewhere in the class, the
     * values 1120001001 through 1120001010 are all declared.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_CAR_STATUS_CLICK = "1120001004";//点击车辆状态图标
    public static final String CHAT_PERSON_TO_CIRCLE_HISTORY_ROUTE_CLICK = "1120001003";//点击历史轨迹
    public static final String CHAT_PERSON_TO_CIRCLE_CAR_POSITION_CLICK = "1120001002";//点击查看车辆定位
    public static final String CHAT_PERSON_TO_CIRCLE_BREAK_RULES_CLICK = "1120001005";//点击违章查询
    public static final String CHAT_PERSON_TO_CIRCLE_CAR_REPORT_CLICK = "1120001006";//点击车况报告
    /**
     * These two complete the 1110001xxx run, 001 through 007, whose other members sit in the
     * person-to-person chat lines above.
     */
    public static final String CHAT_KEYBOARD_ADD_BTN_CLICK="1110001006";
    public static final String CHAT_SEND_QUICK_FIGURE_BTN_CLICK="1110001007";
    public static final String CAR_MSG_NOTIFY_CLICK="241408";
    /**
     * The six CAR_INFO_ and CAR_HOME_ fields from here on cover 1140003001 through 1140003006,
     * declared in a different order than their numbers.
     */
    public static final String CAR_INFO_EDIT = "1140003001";//编辑车辆信息
    public static final String CAR_INFO_NAVIGATION="1140003006";
    public static final String CAR_INFO_SEND_MESSAGE="1140003005";
    public static final String CAR_INFO_CONDITION = "1140003004";//车辆状态
    public static final String CAR_HOME_BREAK_RULES_CLICK = "1140003003";//点击违章查询
    public static final String CAR_HOME_REPORT_CLICK = "1140003002";//点击车况查询
    public static final String CAR_HOME_CAR_CONDITION_CLICK="030105";
    /**
     * Five consecutive values, 1230001001 to 1230001005, followed by the four-character "1002",
     * which shares no prefix with them.
     */
    public static final String CAR_DYNAMIC_CAR_FOLLOW_BTN = "1230001001";
    public static final String CAR_DYNAMIC_PERSON_BTN = "1230001002";
    public static final String CAR_DYNAMIC_MAP_TRAFFIC = "1230001003";
    public static final String CAR_DYNAMIC_POSITION_SHARE = "1230001004";
    public static final String CAR_DYNAMIC_TRACK_DATA = "1230001005";
    public static final String CAR_DYNAMIC_BROWSING_TIME = "1002";
    public static final String RANK_ITEM = "1801";
    public static final String RANK_ITEM_SHARE = "1802";
    /**
     * "031202" is a prefix of "03120201" two lines down. A check like startsWith("031202")
     * therefore matches both the entry click and the add click.
     */
    public static final String GROUP_INFOMATION_PAGE_CARD = "031201";//车友群-群信息-车友名片 点击次数
    public static final String GROUP_INFOMATION_PAGE_CAR_MESSAGE_SETTING  = "031202";//车友群-群信息-车辆动态 点击次数（入口）
    public static final String GROUP_MESSAGE_SETTING_ADD = "03120201";//车友群-群信息-车辆动态-点击添加
    public static final String GROUP_INFOMATION_MANAGER_GROUP = "031203";//车友群-群信息-管理该群 点击次数（入口）
    public static final String GROUP_INFOMATION_DIALOG_CLEAR = "031204";//车友群-群信息-管理该群-清空聊天记录 点击次数
    public static final String GROUP_INFOMATION_DIALOG_REPORT = "031205";//车友群-群信息-管理该群-举报该群 点击次数
    public static final String GROUP_INFOMATION_DIALOG_QUIT = "031206";//车友群-群信息-管理该群-退出该群
    public static final String CHAT_PERSON_TO_CIRCLE_PK_CLICK = "1120001008";
    /**
     * Each ranking code in this group is six characters beginning with "23" and ending in "04",
     * differing only in the two middle digits, for example "230804" against "230404".
     */
    public static final String HOME_SHARE_RANKING_TIME_CLICK = "230804";//【车载时间】
    public static final String HOME_SHARE_RANKING_FUEL_CLICK = "230404";//【车辆油耗】
    public static final String HOME_SHARE_RANKING_MILEAGE_CLICK = "230604";//【里程】
    public static final String HOME_SHARE_RANKING_SPEED_CLICK = "231004";//【速度】
    public static final String HOME_SHARE_RANKING_COMFORT_CLICK = "231204";//【舒适】
    public static final String HOME_SHARE_RANKING_CLICK = "230204";//排行榜入口点击
    /**
     * These fill in 030802 to 030804 between CHAT_FOR_GROUP_PK_ITEM and
     * CHAT_FOR_GROUP_PK_ITEM_SHARE above. The last line of the group, "251003", does not share
     * their prefix.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_PK_ACCEPT_FIGHT_CLICK = "030802";//车宠接受挑战点击
    public static final String CHAT_PERSON_TO_CIRCLE_PK_VIEW_DETAIL_CLICK = "030803";//车宠查看详细点击
    public static final String CHAT_PERSON_TO_CIRCLE_PK_CHALLENGE_WINNER_CLICK = "030804";//车宠挑战王者点击
    public static final String CHAT_PERSON_TO_CIRCLE_PK_SHARE_RESULT_CLICK = "251003";//车宠挑战结果点击

    public static final String CAR_DETECTION_MAIN_PAGE = "1101";
    public static final String DETECTION_CLICK_NORMAL_CARD = "1240001001";
    public static final String DETECTION_CLICK_NEED_CARE_CARD = "1240001002";
    public static final String DETECTION_CLICK_NEED_DEAL_CARD = "1240001003";
    public static final String DETECTION_CLICK_FAULT_CODE = "1240009001";
    public static final String DETECTION_CLICK_FIND_BUSINESS = "1240009002";
    public static final String DETECTION_CLICK_PUBLIC_CARD = "1240009003";

    public static final String CHAT_PERSON_TO_CIRCLE_SEND_MY_POSITION_CLICK = "100203";

    public static final String GROUP_POSITION_SHARE = "1120001007";

    public static final String GROUP_SHORTCUT_POSITION_SHARE = "1120001009";

    public static final String HOME_REPORT_MONTH_DETAIL_CLICK = "050304";
    public static final String HOME_REPORT_MONTH_SHARE_CLICK = "050404";
    public static final String HOME_REPORT_YEAR_DETAIL_CLICK = "050504";

    /**
     * The 1900001xxx values are scattered through this and the following blocks, yet 001 through
     * 016 are all used, 016 being ME_GETIN and 012 USER_FAVORITE.
     */
    public static final String MY_ACTIVITIES = "1900001006";
    public static final String MY_TOPIC = "1900001005";
    public static final String MY_PROFILE = "1900001001"; //我的资料
    public static final String MY_GROUPS = "1900001003"; //我的群组
    public static final String CAR_INFO_BROWSING = "26";
    public static final String USER_FAVORITE = "1900001012";

    public static final String ME_GETIN = "1900001016";//我页面入口

    //我的钱包
    public static final String USER_MY_WALLET = "1900001009";
    //管理常规信息
    public static final String USER_MANAGE_GENERAL_INFO = "1900001011";
    //我的订单
    public static final String USER_MY_ORDER = "1900001010";
    //联系客服
    public static final String USER_SERVICE_CALL = "1900001013";
    //设置
    public static final String USER_SETTING = "1900001014";
    //自定义菜单
    public static final String USER_CUSTOMIZE_MENUS = "1900001015";
    public static final String USER_SETTING_FRIEND_CLICK = "1900001002";
    public static final String USER_SETTING_PUBLIC_CLICK = "1900001004";
    public static final String USER_SETTING_CAR_LIST_CLICK = "1900001007";
    public static final String USER_SETTING_SCORE_TASK_CLICK = "1900001008";
    /**
     * From here down, including USER_SETTING_CLEAR_CACHE_CLICK and
     * USER_SETTING_ACCOUNT_INFO_CLICK, the values 1910001001 through 1910001009 are all declared.
     */
    public static final String USER_SETTING_NEW_MSG_CLICK = "1910001002";
    public static final String USER_SETTING_PRIVACY_CLICK = "1910001003";
    public static final String USER_SETTING_PRIVACY_TRACK_CLICK = "24100301";
    public static final String USER_SETTING_PRIVACY_HIDE_CLICK = "24100302";
    public static final String USER_SETTING_PRIVACY_OTHER_APP_MANAGE_CLICK = "24100303";
    public static final String USER_SETTING_CLEAR_MSG_CLICK = "1910001004";
    public static final String USER_SETTING_KPLAY_CLICK = "1910001005";
    public static final String USER_SETTING_OFFLINE_MAP_CLICK = "1910001006";
    public static final String USER_SETTING_OFFLINE_MAP_DOWNLOAD_COUNT = "24100801";
    public static final String USER_SETTING_IDEA_RESPONSE_CLICK = "1910001008";
    public static final String USER_SETTING_ABOUT_CLICK = "1910001009";
    public static final String USER_SETTING_ABOUT_RECOMMEND_CLICK = "24100701";
    public static final String USER_SETTING_ABOUT_UPGRADE_CLICK = "24100702";
    public static final String USER_SETTING_RESET_LOGIN_PASSWD_CLICK = "24100102";
    public static final String USER_SETTING_PAY_PASSWD_CLICK = "24100103";
    public static final String USER_SETTING_DRIVE_LICENSE_CLICK = "24100105";
    public static final String USER_SETTING_ID_INFO_CLICK = "24100104";
    public static final String USER_SETTING_CLEAR_CACHE_CLICK = "1910001007";
    public static final String USER_SETTING_ACCOUNT_INFO_CLICK = "1910001001";
    /**
     * Six-character "2414xx" and eight-character "2414xxxx" codes share prefixes. For example
     * "241405" is a prefix of "24140501" and "241406" of "24140601", so prefix matching on the
     * shorter code also matches the longer one.
     */
    public static final String GET_PELDENO_BOX_CLICK = "24140302";
    public static final String VISIT_CAR_BASE_INFO = "24140201";
    public static final String CAR_LICENSE_INFO_CLICK = "241404";
    public static final String CAR_INSURANCE_INFO_CLICK = "241405";
    public static final String CAR_INSURANCE_INFO_VISIT = "24140501";
    public static final String SCORE_TASK_CAR_INSURANCE = "24150201";
    public static final String CAR_MAINTAIN_INFO_CLICK = "241406";
    public static final String CAR_MAINTAIN_INFO_VISIT = "24140601";
    public static final String SCORE_TASK_CAR_MAINTAIN = "24150301";
    public static final String EARN_SCORE = "1940009001";
    public static final String BREAK_RULE_CITY_CLICK = "241407";
    //车友圈筛选器入口点击
    public static final String FIND_LIFE_FILTER = "1500001003";
    //车友圈生活筛选项分类点击
    public static final String FIND_LIFE_FILTER_ITEM = "1500003001";
    //车友圈生活浏览量
    public static final String FIND_LIFE_FILTER_BROWSING = "2203";
    //车友圈发现浏览量
    public static final String FIND_LIFE_DISCOVERY = "1500001007";
    //话题发表短文章入口点击
    public static final String FIND_LIFE_PUBLISH = "1500001001";
    //发表话题写长文章点击
    public static final String FIND_LIFE_LONG_PUBLISH = "1500001002";
    /**
     * With the commented fields just above, the values 1500001001 through 1500001007 are all
     * declared, in mixed order.
     */
    public static final String FIND_LIFE_POSTAGE_STAMP_LEFT = "1500001004";
    public static final String FIND_LIFE_POSTAGE_STAMP_RIGHT = "1500001005";
    public static final String FIND_LIFE_SEARCH = "1500001006";
    //车友圈搜索结果条目点击
    public static final String FIND_SEARCH_CARLOOPER_ITEM = "1500011001";
    /**
     * Together with FIND_SEARCH_CARLOOPER_ITEM just above, the search-result codes run
     * consecutively, from 1500011001 to 1500011005.
     */
    public static final String FIND_SEARCH_GROUP_ITEM = "1500011002";
    public static final String FIND_SEARCH_ACTIVITY_ITEM = "1500011003";
    public static final String FIND_SEARCH_TOPIC_ITEM = "1500011004";
    public static final String FIND_SEARCH_SEARCH_ITEM = "1500011005";
    public static final String FIND_SELECTED_BANNER = "030211";
    //生活详情的完整报告点击事件
    public static final String FIND_TOPIC_COMPLETE_REPORT = "040311";
    //生活详情的举报点击事件
    public static final String FIND_TOPIC_REPORT_DELETE = "040211";
    //生活详情的分享点击
    public static final String FIND_TOPIC_SHARE = "042011";
    //生活详情的收藏点击
    public static final String FIND_TOPIC_CONLLECT = "042111";
    //生活详情的发表点击事件
    public static final String FIND_TOPIC_PUBLISH = "040811";
    //生活详情的发表长按下事件
    public static final String FIND_TOPIC_PUBLISH_LONG_CLICK = "040911";
    //话题中引用历史轨迹点击
    public static final String FIND_TOPIC_QUOTE_HISTORY_TRACK = "220501";
    //话题中引用车辆位置点击
    public static final String FIND_TOPIC_QUOTE_CAR_POSITION = "220502";
    //话题中引用车辆状态点击
    public static final String FIND_TOPIC_QUOTE_CAR_CONDITION = "220503";
    //话题中引用违章点击
    public static final String FIND_TOPIC_QUOTE_BREAK_RULE = "220504";
    //话题中引用车况点击
    public static final String FIND_TOPIC_QUOTE_CAR_REPORT = "220505";
    //话题中引用pk点击
    public static final String FIND_TOPIC_QUOTE_PK = "220506";
    //话题详情中话题点击
    public static final String TOPIC_DETAIL_OVERRIDE_URL = "220507";
    //活动列表筛选项条目点击浏览量
    public static final String ACTIVITY_LIST_FILTER_ITEM = "1500005001";
    //活动详情筛选城市按钮点击量
    public static final String ACTIVITY_LIST_CITY_FILTER_ITEM = "1500005002";
    //活动
    public static final String FIND_ACTIVITY_CLICK = "050111";
    /**
     * Each activity code from here to FIND_ACTIVITY_REMAIN_TIME is six characters ending in "11".
     * All of them start with "05" except "020311", so grouping them by their first digits would
     * leave that one out.
     */
    public static final String FIND_ACTIVITY_SEARCH_CLICK = "050311";
    public static final String FIND_ACTIVITY_FRIEND_CLICK = "050411";
    public static final String FIND_ACTIVITY_SELF_CLICK = "050511";
    public static final String FIND_ACTIVITY_FILTER_CLICK = "050611";
    public static final String FIND_ACTIVITY_SEND_HEART_CLICK = "050711";
    public static final String FIND_ACTIVITY_APPLY_CLICK = "050811";
    public static final String FIND_ACTIVITY_APPLY_SUCCESS = "050911";
    public static final String FIND_ACTIVITY_ENTER_GROUP = "051011";
    public static final String FIND_ACTIVITY_SHARE_CLICK = "051111";
    public static final String FIND_ACTIVITY_PAYMENT = "051311";
    public static final String FIND_ACTIVITY_CANCEL_APPLY_SUCCESS = "051711";
    public static final String FIND_ACTIVITY_REPORT = "051811";
    public static final String FIND_ACTIVITY_REMAIN_TIME = "020311";
    //群组列表筛选项条目点击浏览量
    public static final String FIND_GROUP_LIST_FILTER_ITEM = "1500010001";
    public static final String FIND_GROUP_JOIN = "060411";
    //车友发现点击浏览量
    public static final String FIND_CAR_FRIEND_FILTER = "1500007001";
    //车友发现筛选项条目点击浏览量
    public static final String FIND_CAR_FRIEND_FILTER_ITEM = "1500008001";
    //车友发现筛选项条目点击浏览量
    public static final String FIND_CAR_FRIEND_FILTER_BROWSING = "2208";
    //车友界面点击进入查找好友界面的频率
    public static final String FIND_CAR_FRIEND_SEARCH = "1500007002";

    /**
     * With the authorization fields below and UNAUTHORIZED_CAR_LICENSE_INFO_CLICK, the values
     * 24140401 through 24140405 are all declared. Each also begins with "241404", the value of
     * CAR_LICENSE_INFO_CLICK.
     */
    public static final String START_AUTHORIZED_CLICK = "24140401";
    //第二步:完成
    public static final String SUBMIT_AUTHORIZED_CLICK = "24140402";
    //重新授权
    public static final String AGAIN_AUTHORIZED_CLICK = "24140405";
    //授权介绍页访问
    public static final String AUTHORIZED_INTRODUCE_VISIT = "24140404";
    //绑定卡特box
    public static final String BOUND_PELDENO_BOX_CLICK = "24140303";//卡托驾到
    public static final String CAR_BASE_INFO_CLICK = "241402";
    public static final String PELDENO_BOX_CLICK = "241403";
    public static final String PELDENO_BOX_VISIT = "24140301";
    public static final String UNAUTHORIZED_CAR_LICENSE_INFO_CLICK = "24140403";
    /**
     * Four consecutive 1260001xxx codes, 001 to 004, declared out of order, plus the
     * four-character "1304" on BREAK_RULE_QUERY_VERIFY.
     */
    public static final String BREAK_RULE_DETAILS = "1260001002";
    public static final String BREAK_RULE_DOUBT = "1260001004";
    public static final String BREAK_RULE_QUERY_OTHER_CAR = "1260001003";
    public static final String BREAK_RULE_QUERY_VERIFY = "1304";
    public static final String BREAK_RULE_SUBMIT_VERIFY = "1260001001";
    public static final String REPORT_COMPLETE_INFORMATION_CAR_LICENSE = "120501";
    public static final String REPORT_COMPLETE_INFORMATION_INSURANCE = "120502";
    public static final String REPORT_COMPLETE_INFORMATION_MAINTAIN = "120503";
    public static final String REPORT_COMPLETE_INFORMATION_PERSON_LICENSE = "120504";
    public static final String VISIT_CAR_DETAIL = "241401";
    public static final String MY_GROUPS_NO_GROUP_CREATE_CLICK = "240402";
    public static final String MY_GROUPS_NO_GROUP_SEARCH_CLICK = "240403";
    public static final String MY_GROUPS_TOP_RIGHT_CLICK = "240401";
    /**
     * Through REPORT_EXIT_TYPE the values 1250001001 to 1250001010 are all used, with 008 and 009
     * swapped in declaration order.
     */
    public static final String REPORT_DAY_VIEW_TOTAL_MILE_CLICK = "1250001001";
    public static final String REPORT_DAY_VIEW_MEDAL_CARD_CLICK = "1250001002";
    public static final String REPORT_DAY_VIEW_TRACK_CLICK = "1250001003";
    public static final String REPORT_DAY_VIEW_COMPLETE_CLICK = "1250001004";
    public static final String REPORT_DAY_VIEW_INSURANCE_CLICK = "1250001005";
    public static final String REPORT_DAY_VIEW_MAINTAIN_CLICK = "1250001006";
    public static final String REPORT_DAY_VIEW_ANNUAL_CLICK = "1250001007";
    public static final String REPORT_DAY_VIEW_SHARE_CLICK = "1250001009";
    public static final String REPORT_DAY_VIEW_LICENSE_CLICK = "1250001008";
    public static final String REPORT_DAY_VIEW_MEDAL_MY_WALLET_CLICK = "12040101";
    public static final String REPORT_DAY_VIEW_MEDAL_WELFARE_CLICK = "1250002001";
    public static final String REPORT_DAY_VIEW_MEDAL_SHARE_CLICK = "1250002002";
    public static final String REPORT_MONTH_VIEW_CLICK = "1250010001";
    public static final String REPORT_MONTH_VIEW_DETAIL_CLICK = "1250010002";
    public static final String REPORT_YEAR_VIEW_CLICK = "1250012001";
    public static final String REPORT_YEAR_VIEW_DETAIL_CLICK = "1250012002";
    public static final String REPORT_EXIT_TYPE = "1250001010";
    /**
     * Short codes are prefixes of longer neighbours: "1201" begins "120101", and "1211" begins
     * both "121101" and "121102". Equality, not a prefix check, tells a page code from its
     * sub-codes.
     */
    public static final String REPORT_VIEW_STAY_TIME = "1201";
    public static final String REPORT_MEMORABILIA_STAY_TIME = "120101";
    public static final String REPORT_OIL_DETAIL_CLICK = "1211";
    public static final String REPORT_OIL_DETAIL_STAY_TIME = "121101";
    public static final String REPORT_REPORT_SHEAR_CLICK = "121102";

    public static final String CLICK_MY_GRADES = "240107";
    public static final String LEFT_MENU_HIDING_CLICK = "240106";
    public static final String LEFT_MENU_PROTECT_ROUTE_CLICK = "180106";
    public static final String LEFT_MENU_SET_PROTECT_ROUTE_CLICK = "180206";
    public static final String LEFT_MENU_SET_PROTECT_ROUTE_SUCCES = "180306";
    public static final String LEFT_MENU_SERVICE_SQUARE_CLICK = "260106";
    public static final String LEFT_MENU_REMOVAL_TEMPORARY_DATA_CLICK = "270106";
    public static final String LEFT_MENU_SERVICE_NUMBER_CALL_CLICK = "350306";
    /**
     * With CLICK_MY_GRADES and LEFT_MENU_HIDING_CLICK above, the values 240101 through 240107 are
     * all declared.
     */
    public static final String USER_LATEST_DYNAMIC = "240101";
    public static final String PERSONAL_DATA_RIGHT_BUTTON = "240102";
    public static final String PERSONAL_DATA_INVITE = "240104";
    public static final String USER_DELETE_FRIEND = "240103";
    public static final String VISIT_USER_INFO = "240105";
    /**
     * At eleven digits this value exceeds the int range, whose largest value is 2147483647, so
     * Integer.parseInt("19980001005") throws NumberFormatException. Only long or String holds it.
     * The same applies to every 19980001xxx field below.
     */
    public static final String APP_UPGRADE_DIALOG = "19980001005";
    //开屏广告渠道号
    public static final String CUSTOM_CHANNEL = "19980001001";
    public static final String INSURANCE_CHANNEL = "19980001002";
    //自定义服务菜单
    public static final String XQT_SERVICE_MENU = "19980001003";
    //K播菜单卡托包图片分享
    public static final String PELDENO_MENU_KPLAY_BAR_SHARE = "2008";
    //K播免流量弹框点击一次不再提醒
    public static final String K_PLAY_DOWN_FLOW_ALERT_ONCE = "2009";
    //K播免流量弹框点击始终提醒
    public static final String K_PLAY_DOWN_FLOW_ALERT_ALWAYS = "2010";
    //K播司机热点地图点击
    public static final String K_PLAY_DRIVER_SCREEN_MAP = "2011";
    //K播模块库停留时长与进入次数
    public static final String K_PLAY_DRIVER_VISIT_AND_TIME = "2007";
    //K播模块库停留时长
    public static final String K_PLAY_DRIVER_STAY_TIME = "2001";
    //K播司机按钮
    public static final String K_PLAY_DRIVER_TRAFFIC = "1200001002";
    /**
     * Together with K_PLAY_DRIVER_TRAFFIC above, the values 1200001001 through 1200001006 are all
     * declared.
     */
    public static final String K_PLAY_DRIVER_BACK_SHARE = "1200001005";
    public static final String K_PLAY_DRIVER_NAV = "1200001001";
    public static final String K_PLAY_DRIVER_SHARE = "1200001004";
    public static final String K_PLAY_DRIVER_NEARBY = "1200001003";
    public static final String K_PLAY_DRIVER_BOTTOM = "1200001006";
    /**
     * Five nearby-search codes covering 1290013001 to 1290013005, in the order 005, 003, 001, 004,
     * 002.
     */
    public static final String NAVIGATION_NEARBY_BANK = "1290013005";
    public static final String NAVIGATION_NEARBY_CATE = "1290013003";
    public static final String NAVIGATION_NEARBY_FILLING_STATION = "1290013001";
    public static final String NAVIGATION_NEARBY_HOTEL = "1290013004";
    public static final String NAVIGATION_NEARBY_PARK = "1290013002";
    public static final String NAVIGATION_VOICE_BUTTON = "1290001001";
    public static final String NAVIGATION_INPUT_BUTTON = "1290001002";
    public static final String NAVIGATION_TRAFFIC_BUTTON = "1290001003";
    public static final String NAVIGATION_PAGE_CLICK = "1290001004";
    public static final String NAVIGATION_DESTINATION_EDIT = "1290002001";
    public static final String NAVIGATION_DESTINATION_GO_HOME = "1290002002";
    public static final String NAVIGATION_DESTINATION_GO_COMPANY = "1290002003";
    /**
     * "1501" is also a prefix of NEW_GROUP's "150112", and "150401" shares the prefix "1504" with
     * INVITE_FRIEND's "150412". Matching these navigation codes by prefix would therefore catch
     * group codes as well.
     */
    public static final String NAVIGATION_PAGE_TIME = "1501";
    public static final String NAVIGATION_START_BAIDU_MAP = "1503";
    public static final String NAVIGATION_VOICE_NAV_PAGE = "150401";
    public static final String NAVIGATION_VOICE_NAV_SPECK_CLICK = "1200005001";
    /**
     * Three separate sub-runs follow: 1200013001 alone, 1200012002 to 1200012006, and 1200011001
     * to 1200011005.
     */
    public static final String K_PLAY_DRIVER_SCREEN_VOINCE_NAV = "1200013001";
    public static final String K_PLAY_DRIVER_SCREEN_MAP_NEARBY_FOOD = "1200012004";
    public static final String K_PLAY_DRIVER_SCREEN_MAP_NEARBY_GAS_STRATION = "1200012002";
    public static final String K_PLAY_DRIVER_SCREEN_MAP_NEARBY_BANK = "1200012006";
    public static final String K_PLAY_DRIVER_SCREEN_MAP_NEARBY_HOTEL = "1200012005";
    public static final String K_PLAY_DRIVER_SCREEN_MAP_NEARBY_PARK = "1200012003";
    public static final String K_PLAY_DRIVER_SCREEN_MAP_SHARE = "1200011004";
    public static final String K_PLAY_DRIVER_SCREEN_MAP_NEARBY = "1200011003";
    public static final String K_PLAY_DRIVER_SCREEN_MAP_KPALY = "1200011005";
    public static final String K_PLAY_DRIVER_SCREEN_MAP_NAV = "1200011001";
    public static final String K_PLAY_DRIVER_SCREEN_MAP_TRAFFIC = "1200011002";
    public static final String K_PLAY_DRIVER_DELICIOUS = "1200002004";
    public static final String K_PLAY_DRIVER_GAS_STATION = "1200002002";
    public static final String K_PLAY_DRIVER_BANK = "1200002006";
    public static final String K_PLAY_DRIVER_HOTEL = "1200002005";
    public static final String K_PLAY_DRIVER_PARK = "1200002003";
    public static final String NAVIGATION_VOICE_NAV_BUTTON = "1200003001";
    public static final String NAVIGATION_START_BUTTON = "1200004001";
    /**
     * "2007", K_PLAY_DRIVER_VISIT_AND_TIME, is a prefix of these six consecutive codes, 200704 to
     * 200709, and of the eight-character 200703xx codes at the end of the class.
     */
    public static final String K_PLAY_DRIVER_DEMAND_CHANNEL = "200704";
    public static final String K_PLAY_DRIVER_LIVE_CHANNEL = "200705";
    public static final String K_PLAY_DRIVER_MOVE_UP = "200706";
    public static final String K_PLAY_DRIVER_MOVE_DOWN = "200707";
    public static final String K_PLAY_DRIVER_MOVE_LEFT = "200708";
    public static final String K_PLAY_DRIVER_MOVE_RIGHT = "200709";
    /**
     * With the three lines after the next one, the values 1210001001 through 1210001005 are all
     * declared.
     */
    public static final String K_PLAY_AUDIO_LIVE_PLAY_TIME = "1210001005";
    public static final String K_PLAY_AUDIO_DIANBO_PLAY_TIME = "1210001004";
    public static final String K_PLAY_DRIVER_GOTO_MAP = "1210001001";
    public static final String K_PLAY_DRIVER_GOTO_NORMAL = "1210001002";
    public static final String K_PLAY_MUSIC_DETAIL_CARD = "1210001003";
    public static final String K_PLAY_MUSIC_DETAIL_FAVORITE = "1210002001";
    public static final String K_PLAY_MUSIC_DETAIL_PROGRESS = "1210002003";
    public static final String K_PLAY_MUSIC_DETAIL_DOWNLOAD = "1210002002";
    public static final String K_PLAY_MUSIC_SHARE = "1210005001";
    public static final String K_PLAY_MUSIC_PLAY = "1210005002";
    public static final String K_PLAY_MUSIC_ZAN = "1210005003";
    public static final String K_PLAY_MUSIC_ALL_DOWNLOAD = "1210005004";
    public static final String K_PLAY_CHANNEL_MINE = "1210004001";//我的频道
    public static final String K_PLAY_CHANNEL_LIST_PLAY = "1210003001";//频道列表播放
    public static final String K_PLAY_SCREEN_MAP_BTN="2014";
    public static final String K_PLAY_SCREEN_MENU_BTN="2015";
    //进入kartor前后台切换
    public static final String OTHER_INTO_PELDENO_FOREGROUND = "19980001006";//前台
    public static final String OTHER_INTO_PELDENO_BACKGROUND = "19980001007";//后台
    //推送消息到达
    public static final String OTHER_PUSH_MESSAGE_ARRIVED = "19980001009";
    //推送点击
    public static final String OTHER_PUSH_MESSAGE_CLICK = "19980001010";

    //kartor分享已有二维码照片点击
    public static final String KNOWN_QRCODE_IN_PHOTO_CLICK = "19980001011";
    //应用存活时长
    public static final String DURATION_APP_ACTIVATE = "19980001008";
    //应用存活时长
    public static final String APP_SURVIVAL_TIME = "19980001014";
    //打开应用提示对话框
    public static final String PUSH_NOTIFY_DIALOG = "19980001015";

    //应用首页
    public static final String APP_HOME_TOP_RIGHT_PLUS_CLICK = "1100001001";
    /**
     * With the message-card codes near the top and the MESSAGE_NOTIFY_ fields below, the values
     * 1100001001 through 1100001013 are all declared somewhere in the class.
     */
    public static final String APP_HOME_PLUS_POP_CHAT_CLICK = "1100001002";
    public static final String APP_HOME_PLUS_POP_ADD_FRIEND_CLICK = "1100001003";
    public static final String APP_HOME_PLUS_SCAN_CLICK = "1100001004";
    public static final String APP_HOME_CHOOSE_FRIEND_GROUP_CLICK = "290201";
    public static final String APP_HOME_CHOOSE_FRIEND_PUBLIC_CLICK = "290202";
    public static final String APP_HOME_CHOOSE_FRIEND_PHONE_CLICK = "290203";
    public static final String APP_HOME_CHOOSE_FRIEND_SEARCH_CLICK = "290205";
    public static final String APP_HOME_ADD_FRIEND_SEARCH_CLICK = "290301";
    public static final String APP_HOME_ADD_FRIEND_QRCODE_CLICK = "290302";
    public static final String APP_HOME_ADD_FRIEND_SCAN_CLICK = "290303";
    public static final String APP_HOME_ADD_FRIEND_GROUP_CLICK = "290304";
    public static final String APP_HOME_ADD_FRIEND_PUBLIC_CLICK = "290305";
    public static final String APP_HOME_ADD_FRIEND_CAR_CLICK = "290306";

    //应用右滑
    public static final String RIGHT_MENU_ADD_FRIEND_CLICK = "2101";
    /**
     * The four-character codes "2101" and "2103" are prefixes of the contact codes "210101",
     * "210102" and "210301" a few lines down.
     */
    public static final String RIGHT_MENU_ADD_CAR_CLICK = "2102";
    public static final String RIGHT_MENU_PUBLIC_CLICK = "2103";
    public static final String RIGHT_MENU_CIRCLE_CLICK = "2104";

    //通讯录
    public static final String CONTACTS_NEW_FRIEND = "210101";
    public static final String CONTACTS_MOBILE_CONTACTS = "210102";
    public static final String CONTACTS_ADD_PUBLIC_ACCOUNT = "210301";

    public static final String MESSAGE_NOTIFY_DYNAMIC = "1100001009";
    public static final String MESSAGE_NOTIFY_ACTIVITY = "1100001011";
    public static final String MESSAGE_NOTIFY_SERVICE = "1100001010";
    public static final String MESSAGE_NOTIFY_GROUP = "1100001012";
    public static final String MESSAGE_NOTIFY_NEW_FRIEND = "1100001013";

    //寻找停车位
    //车位列表
    public static final String FIND_PARKING_SPACE_LIST = "1701";
    //车位地图
    public static final String FIND_PARKING_SPACE_MAP = "1702";


    //车载分享（统计）
    public static final String APP_HOME_CAR_CARD_CLICK = "1220001006"; //主页车卡信息
    /**
     * "2905" is a prefix of "290506" on the next line. The ten-character codes around them cover
     * 1220001001 through 1220001006.
     */
    public static final String APP_OPEN_ADDED_APP_STAY = "2905"; //已添加id
    public static final String APP_OPEN_ALL_APP_LIST_STAY = "290506"; //全部id
    public static final String APP_OPEN_LONG_PRESS_TO_ADD_APP = "1220001001"; //添加“长按添加”
    public static final String APP_OPEN_ADD_BTN_CLICK = "1220001002"; //添加“+”
    public static final String APP_OPEN_OPEN_BTN_CLICK = "1220001003"; //打开“打开”
    public static final String APP_OPEN_APP_CARD_CLICK = "1220001004"; //打开“APP卡片”
    public static final String APP_OPEN_ALL_BTN_CLICK = "1220001005"; //打开“全部按钮”

    public static final String TEAM_CRATE_GROUP = "160112";
    /**
     * 发布
     */
    public static final String USER_PUBLISH_CLICK = "1920003001";

    /**
     * K播语音状态时长
     */

    public static final String K_PLAY_DRIVER_SCREEN_VOINCE_STATE_TIME = "20110201";

    /**
     * K播普通模式
     */
    public static final String KPLAY_NORMAL_MODEL_MAIN_SHARE_AND_TIME = "20070301";
    /**
     * Each code in this run is eight characters beginning with "200703", so a prefix check on
     * "2007" or "200703" matches all of them.
     */
    public static final String KPLAY_NORMAL_MODEL_COLLECT_LIST_SHARE_AND_TIME = "20070302";
    public static final String KPLAY_NORMAL_MODEL_MY_DOWNLOAD_SHARE_AND_TIME = "20070303";
    public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_SHARE_AND_TIME = "20070304";
    public static final String KPLAY_NORMAL_MODEL_COLLECT_LIST_PLAY_SHARE = "20070305";
    public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_VOLUME_DOWNLOAD_SHARE = "20070306";
    public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_PLAY_SHARE = "20070307";
    public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_DOWNLOAD_SHARE = "20070308";
    public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_PAUSE_SHARE = "20070309";
    public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_DOWNLOAD_SUCCESS_SHARE = "20070310";
    public static final String KPLAY_NORMAL_MODEL_MAIN_MY_SAVA = "20070312";
    public static final String KPLAY_NORMAL_MODEL_MAIN_MY_COLLECT = "20070313";

}
