/*
 * Reports usage analytics through MobclickAgent and defines the event-ID strings it sends. init
 * configures and starts the agent with automatic Activity page tracking turned off, so page timing
 * relies on pageStart and pageEnd, while sessionStart and sessionEnd mark Activity resume and
 * pause. onEvent sends a named event and appends _2 when any car of the account held by AppHelper
 * has a bound device, unless the ID is in IRRESPECTIVE_BOUND_SET. Every reporting method except
 * init is gated on the constant isEnabled.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;

public class StatisticsUtils {

    /**
     * Compile-time switch checked by every reporting method except init; because it is the
     * constant true, each guarded call goes through. Setting it false silences sessions, pages and
     * events, while init still starts the agent.
     */
    private static final boolean isEnabled = true;

    private static final boolean isCrashEnable = false;

    /**
     * Event IDs that onEvent sends trimmed but otherwise unchanged, skipping the car lookup and
     * the _2 suffix. The static block below adds its six entries when the class loads. Membership
     * is tested on the untrimmed ID, so stray spaces make a listed ID miss the set.
     */
    public static final HashSet<String> IRRESPECTIVE_BOUND_SET = new HashSet<>();

    static {
        //群组数据
        IRRESPECTIVE_BOUND_SET.add("me_data_context");

        //个人动态
        IRRESPECTIVE_BOUND_SET.add("personal_trends");

        //组群分享---新建小组
        IRRESPECTIVE_BOUND_SET.add("me_group_newbuilt");

        //组群分享---成功邀请用户
        IRRESPECTIVE_BOUND_SET.add("me_group_success_invite");

        //组群分享---成功完善什么人
        IRRESPECTIVE_BOUND_SET.add("me_group_success_perfect");

        //分享邀请加入
        IRRESPECTIVE_BOUND_SET.add("groupdata_invite");
    }

    /**
     * Builds the agent config from the context and app key, with the fixed channel label "android
     * official" and the normal scenario type, then starts the agent. sessionStart, sessionEnd,
     * pageStart, pageEnd and onEvent all report through the agent started here.
     */
    public static void init(Context context, String appKey) {
        final MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(context, appKey,
                "android official", MobclickAgent.EScenarioType.E_UM_NORMAL, false);
        MobclickAgent.startWithConfigure(config);

        // 设置是否自动统计页面。
        MobclickAgent.openActivityDurationTrack(false);
        // Debug mode is enabled here with a fixed true.
        MobclickAgent.setDebugMode(true);
    }

    /**
     * Opens session timing for the given Activity; pair each call with sessionEnd for the same
     * Activity, otherwise the agent has no pause to close the duration against.
     */
    public static void sessionStart(Context context) {
        if (isEnabled) {
            /** 监听单个Activity时，需要在具体Activity的onResume中被调用 */
            MobclickAgent.onResume(context);
        }
    }

    /**
     * Closes the timing opened by sessionStart; pass the same Activity context that was passed on
     * resume.
     */
    public static void sessionEnd(Context context) {
        if (isEnabled) {
            /** 监听单个Activity时，需要在具体Activity的onPause中被调用 */
            MobclickAgent.onPause(context);
        }
    }

    /**
     * Because init disables automatic Activity page tracking, page durations come only from these
     * calls; each name started here should later reach pageEnd as the identical string.
     */
    public static void pageStart(String name) {
        if (isEnabled) {
            /** 无论是监听单个Activity还是多个Activity，均要在fragment的onResume中被调用 */
            MobclickAgent.onPageStart(name);
        }
    }

    /**
     * Ends the timing begun by pageStart; unlike event IDs in onEvent, the name is passed on
     * untrimmed, so it is sent exactly as the caller gives it.
     */
    public static void pageEnd(String name) {
        if (isEnabled) {
            /** 无论是监听单个Activity还是多个Activity，均要在fragment的onPause中被调用 */
            MobclickAgent.onPageEnd(name);
        }
    }

    /**
     * Sends one event per call and chooses its final ID in one of two ways: a listed ID goes out
     * trimmed and unchanged, and any other ID is trimmed and gets _2 appended when the current
     * account owns at least one car with a bound device. Nothing is returned and no state is kept
     * between calls.
     */
    public static void onEvent(Context context, String eventId) {
        if (isEnabled) {
            // Only null is filtered; an empty ID is not in the set, so it is sent as an empty
            // string, or as _2 when a car is bound.
            if (eventId != null) {
                // Trace: " personal_trends " is not found because the set holds the trimmed form,
                // so it takes the car path and is sent as personal_trends_2 when a device is
                // bound.
                if (IRRESPECTIVE_BOUND_SET.contains(eventId)) {
                    // Listed IDs are trimmed but never suffixed, so personal_trends is sent as
                    // personal_trends even when the account has bound cars.
                    MobclickAgent.onEvent(context, eventId.trim());
                } else {
                    boolean isBound = false;
                    // The car list is fetched from the AppHelper singleton on every call, keyed by
                    // the account's user ID, so event cost grows with the number of the user's
                    // cars.
                    AppHelper mAppHelper = AppHelper.getInstance();
                    ArrayList<CarInfo> carList = mAppHelper.getCarData().getMyCarList(mAppHelper.getAccountData().getUserId());
                    // Stops at the first bound car; an empty list leaves isBound false and the ID
                    // unsuffixed.
                    for (CarInfo car : carList) {
                        if (car.isCarDeviceBound()) {
                            isBound = true;
                            break;
                        }
                    }
                    // Example: main_park with one bound car out of three is sent as main_park_2;
                    // with no bound car, or no cars at all, it is sent as main_park.
                    if (isBound) {
                        MobclickAgent.onEvent(context, eventId.trim() + "_2");
                    } else {
                        MobclickAgent.onEvent(context, eventId.trim());
                    }
                }
            }
        }
    }

    /**********************      移动智慧后市场      ************************/

    public static final String MALL_GETIN = "mall_getin";

    /**********************      移动智慧女性      ************************/

    public static final String FRAME_EXTEND = "frame_extend";

    /**
     * Like every ID here that the static block does not list, this one is sent with _2 appended
     * once any of the account's cars has a bound device.
     */
    public static final String HOME_PLAY_BAR = "home_play_bar";

    public static final String FIND_TOPIC = "find_topic";

    public static final String FIND_TOPIC_SEARCH = "find_topic_search";

    public static final String FIND_TOPIC_CITY = "find_topic_city";

    public static final String FIND_TOPIC_BRAND = "find_topic_brand";

    public static final String FIND_TOPIC_HOTSPOT = "find_topic_hotspot";

    public static final String FIND_TOPIC_NEWEST = "find_topic_newest";

    public static final String FIND_TOPIC_PUBLISH_BUTTON = "find_topic_publish_button";

    public static final String FIND_TOPIC_PUBLISH = "find_topic_publish";

    public static final String FIND_TOPIC_SHARE = "find_topic_share";

    public static final String FIND_TOPIC_LONG_PRESS = "find_topic_long_press";

    public static final String FIND_SELECTED = "find_selected";

    /**
     * The five plate IDs differ only in their trailing digit, and the suffix goes after it, so
     * plate 3 from a bound account is sent as find_selected_plate3_2.
     */
    public static final String FIND_SELECTED_PLATE1 = "find_selected_plate1";

    public static final String FIND_SELECTED_PLATE2 = "find_selected_plate2";

    public static final String FIND_SELECTED_PLATE3 = "find_selected_plate3";

    public static final String FIND_SELECTED_PLATE4 = "find_selected_plate4";

    public static final String FIND_SELECTED_PLATE5 = "find_selected_plate5";

    public static final String FIND_SELECTED_GROOM_ACTIVITY = "find_selected_groom_activity";

    public static final String FIND_SELECTED_GROOM_GROUP = "find_selected_groom_group";

    public static final String FIND_COMMENT = "find_comment";

    public static final String FIND_COMMENT_SEND = "find_comment_send";

    public static final String FIND_DETAILS_REPLY = "find_details_reply";

    public static final String FIND_REPORT = "find_report";

    public static final String FIND_CHANNEL = "find_channel";

    public static final String FIND_ACTIVITY = "find_activity";

    public static final String FIND_ACTIVITY_ME = "find_activity_me";

    public static final String FIND_ACTIVITY_SEARCH = "find_activity_search";

    public static final String FIND_ACTIVITY_SCREEN = "find_activity_screen";

    public static final String FIND_GUOTE = "find_guote";

    public static final String FIND_GROUP = "find_group";

    public static final String FIND_GROUP_SEARCH = "find_group_search";

    public static final String USER_INFO = "user_info";

    public static final String USER_CHANGE = "user_change";

    public static final String FIND_ACTIVITY_FRIENDS = "find_activity_friends";

    public static final String FIND_ACTIVITY_SHARE = "find_activity_share";

    public static final String FIND_ACTIVITY_ENROLL = "find_activity_enroll";

    public static final String FIND_ACTIVITY_ENROLL_SUBMIT = "find_activity_enroll_submit";

    public static final String FIND_ACTIVITY_CANCEL = "find_activity_cancel";

    public static final String FIND_ACTIVITY_SEE = "find_activity_see";

    public static final String FIND_CITATION_CAR_POSITION = "find_citation_car_position";

    public static final String FIND_CITATION_CAR_CONDITION = "find_citation_car_condition";

    public static final String FIND_CITATION_VIOLATION = "find_citation_violation";

    public static final String FIND_CITATION_REPORT = "find_citation_report";

    public static final String FIND_CITATION_HISTORY = "find_citation_history";

    public static final String FIND_CITATION_PK = "find_citation_pk";

    /**********************      移动中            ************************/

    public static final String HOME_LOCATION_SHARING = "home_location_sharing";

    /**
     * The location-sharing IDs share an ending but are separate events; onEvent sends only the
     * exact string it is given, plus the optional suffix.
     */
    public static final String PERSON_FUNCTION_LOCATION_SHARING = "person_function_location_sharing";

    public static final String GROUP_FUNCTION_LOCATION_SHARING = "group_function_location_sharing";

    public static final String MAP_LOCATION_SHARING = "map_location_sharing";

    public static final String IM_LOCATION_SHARING_MESSAGE = "im_location_sharing_message";

    public static final String DYNAMIC_LOCATION_SHARING = "dynamic_location_sharing";

    public static final String GROUP_LOCATION_SHARING = "group_location_sharing";

    public static final String MAP_LOCATION = "map_location";

    /**********************      动态       ************************/

    public static final String MAIN_DYNAMIC = "main_dynamic";

    /**
     * Starts with MAIN_DYNAMIC's value, yet sending this ID does not also send main_dynamic, since
     * onEvent reports one string per call.
     */
    public static final String MAIN_DYNAMIC_TRAFFIC = "main_dynamic_traffic";

    public static final String MAIN_DYNAMIC_USER_POSITION = "main_dynamic_user_position";

    public static final String MAIN_DYNAMIC_CAR_POSITION = "main_dynamic_car_position";

    public static final String MAIN_DYNAMIC_SHARE = "main_dynamic_share";

    /**********************      消息       ************************/

    public static final String TALK_MESSAGE_LIST = "talk_message_list";

    public static final String TALK_MESSAGE_DEL = "talk_message_del";

    public static final String TALK_JIATUHUI = "talk_jiatuhui";

    public static final String TALK_CHEXIANZHUANJIA = "talk_chexianzhuanjia";

    public static final String TALK_XIAOMISHU = "talk_xiaomishu";

    /**********************      车      ************************/

    public static final String USER_CAR_INFO = "user_car_info";

    public static final String USER_CAR_INFO_DEL = "user_car_info_del";

    public static final String ADD_CAR = "add_car";

    public static final String DETAILS_NEAR = "details_near";

    public static final String DETAILS_HERE = "details_here";

    /**********************      圈子       ************************/

    public static final String FRIEND_CONTACT_LIST = "friend_contact_list";

    public static final String FRIEND_GROUP = "friend_group";

    public static final String FRIEND_ADD = "friend_add";

    public static final String FRIEND_ADD_CAR = "friend_add_car";

    public static final String FRIEND_NEWFRIEND = "friend_newfriend";

    public static final String FRIEND_SEARCH = "friend_search";

    public static final String FRIEND_INPUT = "friend_input";

    public static final String FRIEND_GETIN = "friend_getin";

    public static final String FRIEND_PUBLIC = "friend_public";

    public static final String FRIEND_PUBLIC_FIND = "friend_public_find";

    public static final String FRIEND_PUBLIC_SEARCH = "friend_public_search";

    public static final String FRIEND_PUBLIC_ALREADY = "friend_public_already";

    public static final String FRIEND_PUBLIC_LIST = "friend_public_list";

    public static final String FRIEND_PUBLIC_INPUT = "friend_public_input";

    public static final String FRIEND_PUBLIC_RESULT = "friend_public_result";

    public static final String FRIEND_ADD_TUELEPHONE = "friend_add_telephone";

    public static final String ME_GETIN = "me_getin";


    /**
     * Equal to an entry in IRRESPECTIVE_BOUND_SET, so it is never suffixed; changing this value
     * without editing the static block would make the new string get _2 when a device is bound.
     */
    public static final String GROUPDATA_INVITE = "groupdata_invite";

    /**
     * Also listed in the static block, so it is sent unsuffixed whatever the car binding state.
     */
    public static final String PERSONAL_TRENDS = "personal_trends";

    /**
     * Listed in the static block too, so the car list is never read for it.
     */
    public static final String ME_DATA_CONTEXT = "me_data_context";

    /*****************我*************/
    public static final String ME_GROUP = "me_group";

    /**
     * Unlike the three me_group_ IDs below, this one is absent from the static block and can be
     * sent as me_topic_2.
     */
    public static final String ME_TOPIC = "me_topic";

    public static final String ME_ACTIVITY = "me_activity";

    /**
     * This ID and the next two appear in the static block, so onEvent skips the car lookup for
     * them and sends them unsuffixed.
     */
    public static final String ME_GROUP_NEWBUILT = "me_group_newbuilt";

    public static final String ME_GROUP_SUCCESS_INVITE = "me_group_success_invite";

    public static final String ME_GROUP_SUCCESS_PERFECT = "me_group_success_perfect";

    /********************** 主界面         ************************/

    public static final String MAIN_VIOLATION = "main_violation";

    public static final String MAIN_VIOLATION_QUERY_OTHERS = "main_violation_query_others";

    public static final String MAIN_VIOLATION_QUESTION = "main_violation_question";

    public static final String MAIN_CHECK = "main_check";

    public static final String MAIN_CHECK_MILES = "main_check_miles";

    public static final String MAIN_CHECK_LICENSE = "main_check_license";

    public static final String MAIN_CHECK_INSURANCE = "main_check_insurance";

    public static final String MAIN_CHECK_LIMITED = "main_check_limited";

    public static final String MAIN_WAY = "main_way";

    public static final String MAIN_PARK = "main_park";

    public static final String MAIN_REPORT = "main_report";

    public static final String MAIN_REPORT_MONTH = "main_report_month";

    public static final String MAIN_REPORT_SHARE = "main_report_share";

    public static final String MAIN_HISTORY_LIST = "main_history_list";

    public static final String MAIN_HISTORY_EDIT = "main_history_edit";

    public static final String MAIN_HISTORY_SHARE = "main_history_share";

    public static final String HISTORY_SHARE_CHOOSE = "history_share_choose";

    public static final String HISTORY_SHARE_MESSAGE = "history_share_message";

    public static final String HISTORY_SHARE_FRIEND = "history_share_friend";

    public static final String HISTORY_SHARE_WEIXIN = "history_share_weixin";

    public static final String MAIN_PICK = "main_pick";

    public static final String MAIN_PICK_MESSAGE = "main_pick_message";

    public static final String MAIN_PICK_FRIEND = "main_pick_friend";

    public static final String MAIN_PICK_TALK = "main_pick_talk";

    public static final String MAIN_PICK_WEIXIN = "main_pick_weixin";

    /**
     * Sent by a bound account, main_pick_time becomes main_pick_time_2, which stays distinct from
     * main_pick_time_btn below.
     */
    public static final String MAIN_PICK_TIME = "main_pick_time";

    public static final String MAIN_PICK_TIME_BTN = "main_pick_time_btn";

    public static final String MAIN_EVENT = "main_event";

    public static final String MAIN_EVENT_BUY_INSURANCE = "main_event_buy_insurance";

    public static final String MAIN_EVENT_CARE = "main_event_care";

    public static final String MAIN_EVENT_ENTER = "main_event_enter";

    public static final String MAIN_EVENT_OPEN = "main_event_open";

    public static final String MAIN_EVENT_ALREADY_INSURANCE = "main_event_already_insurance";

    public static final String MAIN_EVENT_ALREADY_CARE = "main_event_already_care";

    public static final String MAIN_EVENT_ALREADY_LIMITED = "main_event_already_limited";

    public static final String MAIN_EVENT_CARE_EDIT = "main_event_care_edit";

    public static final String MAIN_EVENT_INSURANCE_EDIT = "main_event_insurance_edit";

    public static final String MAIN_EVENT_MILEAGE_EDIT = "main_event_mileage_edit";

    public static final String MAIN_EVENT_LIMITED = "main_event_limited";

    public static final String MAIN_EVENT_LIMITED_EDIT = "main_event_limited_edit";

    public static final String MAIN_EVENT_SET = "main_event_set";

    public static final String MAIN_MORE = "main_more";

    public static final String MAIN_RANKING = "main_ranking";

    /**
     * main_ranking_share and main_ranking are separate IDs; neither is in the static block, so
     * both can get _2.
     */
    public static final String MAIN_RANKING_SHARE = "main_ranking_share";

    public static final String MAIN_NAVIGATION = "main_navigation";

    public static final String MAIN_NAVIGATION_POSITION = "main_navigation_position";

    public static final String MAIN_NAVIGATION_SEARCH = "main_navigation_search";

    public static final String MAIN_NAVIGATION_RECOMMEND = "main_navigation_recommend";

    public static final String MAIN_NAVIGATION_ROAD = "main_navigation_road";

    public static final String MAIN_NAVIGATION_START = "main_navigation_start";

    public static final String MAIN_NAVIGATION_CHOOSE = "main_navigation_choose";

    public static final String MAIN_TEAM = "main_team";

    public static final String MAIN_TEAM_CHOOSE = "main_team_choose";

    public static final String MAIN_TEAM_CREATE = "main_team_create";

    public static final String MAIN_TEAM_VOICE = "main_team_voice";

    public static final String MAIN_PARK_NAV = "main_park_nav";

    public static final String MAIN_PARK_NEARBY = "main_park_nearby";

    public static final String MAIN_PARK_LIST = "main_park_list";

    public static final String MAIN_PARK_MAP = "main_park_map";

    public static final String MAIN_PARK_NEARBY_MENU = "main_park_nearby_menu";

    public static final String MAIN_PARK_CHOOSE = "main_park_choose";

    /**
     * The driving_ IDs follow the same suffix rule; none of them is in the static block.
     */
    public static final String DRIVING_RETURN_SHARING = "driving_return_sharing";

    public static final String DRIVING_SHARING = "driving_sharing";

    public static final String DRIVING_NAVIGATION = "driving_navigation";

    public static final String DRIVING_NEARBY = "driving_nearby";

    public static final String DRIVING_BOTTOM = "driving_bottom";

    /**
     * The value keeps a capital I, and onEvent only trims, so it is sent as map_staff_Icon or
     * map_staff_Icon_2 with that case intact.
     */
    public static final String MAP_STAFF_ICON = "map_staff_Icon";

    public static final String MAP_INVITATION = "map_invitation";

    public static final String MAP_TIME_ICON = "map_time_Icon";

    public static final String MAP_BACK_NAVIGATION = "map_back_navigation";


    /***************我安全*************/

    public static final String USER_SET_SECRET = "user_set_secret";

    public static final String USER_SET_SECRET_FRIEND = "user_set_secret_friend";

    public static final String USER_SET_SECRET_GONE = "user_set_secret_gone";

    public static final String USER_SET_SECRET_PUBLIC = "user_set_secret_public";

    public static final String USER_SET_SECRET_PROTECT = "user_set_secret_protect";

    /***************Kplay*************/

    public static final String KPLAY_MAP = "Kplay_map";

    /***************Home 个人动态*************/

    public static final String HOME_DRIVING_MODE = "home_driving_mode";

    /**********************      设置设置设置设置设置设置设置  ************************/

    public static final String USER_SERVICE_TEL = "user_service_tel";


    /********************* HCI ************************/
    public static final String HCI_CAR_CONDITION = "HCI_car_condition";

    /**
     * The HCI_ IDs start in upper case, which onEvent passes through unchanged.
     */
    public static final String HCI_VIOLATION = "HCI_violation";

    public static final String HCI_HISTORY = "HCI_history";

    public static final String HCI_LIMITED = "HCI_limited";

    public static final String HCI_CAR_POSITION = "HCI_car_position";

    public static final String HCI_MESSAGE = "HCI_message";

    public static final String HCI_INSURANCE = "HCI_insurance";

    public static final String HCI_CARE = "HCI_care";

    public static final String HCI_REPORT = "HCI_report";

    public static final String HCI_VOICE = "HCI_voice";

    public static final String HCI_INPUT = "HCI_input";

    public static final String HCI_SHORTCUT = "HCI_shortcut";

    /********************** 消息界面 ************************/
    public static final String IM_FACE = "IM_face";
    /**
     * IM_ IDs likewise keep their upper-case prefix when sent.
     */
    public static final String IM_VOICE = "IM_voice";
    public static final String IM_VOICE_BTN = "IM_voice_btn";

    public static final String IM_INPUT = "IM_input";
    public static final String IM_PLUS = "IM_plus";
    public static final String IM_PHOTOGRAPH = "IM_photograph";
    public static final String IM_CAMERA = "IM_camera";
    public static final String IM_MYPOSITION = "IM_myposition";
    public static final String IM_CARPOSITION = "IM_carposition";
    public static final String IM_HEALTH = "IM_health";
    public static final String IM_CALL = "IM_call";
    public static final String IM_NOW = "IM_now";
    public static final String IM_HISTORY = "IM_history";
    /**
     * With a bound car this is sent as IM_car_tab_2.
     */
    public static final String IM_CAR_TAB = "IM_car_tab";

    /***********************我的车辆*****************************************/

    public static final String SET_TIME_STOP_PARTICIPANT = "set_time_stop_participant";

    /**
     * Follows the same rule as set_time_stop_participant above and is suffixed when a car device
     * is bound.
     */
    public static final String SET_TIME_STOP_PROMOTER = "set_time_stop_promoter";

    /***********************我的*****************************************/
    public static final String USER_FORUM = "user_forum";

    public static final String USER_NEWMESSAGE = "user_newmessage";


    /***********************更多的充值*****************************************/
    public static final String USER_MYORDER = "user_myorder";

    public static final String USER_MYCOLLECTION = "user_mycollection";

    public static final String USER_SET = "user_set";

    public static final String USER_ABOUT = "user_about";

    public static final String USER_SET_LOGINOUT = "user_set_loginout";

    public static final String USER_UPDATE = "user_update";

    public static final String USER_FEEDBACK = "user_feedback";

    /**
     * A new ID meant to ignore car binding needs an entry in the static block as well as a
     * constant here; a constant alone gets the _2 rule.
     */
    public static final String USER_CLOSEMESSAGE = "user_closemessage";

}
