/*
 * Turns a link handed over from an H5 page into a native screen, dialog, payment or network
 * request, or into a web view when it can't. openUrl checks whether the URL carries a non-empty
 * "ktrar_data" query parameter. If it does, processKtrarUrl reads that JSON's "type" and optional
 * "data" and hands them to jumpNative, whose string switch parses the data into a case-specific
 * bean and starts the matching navigator call. Plain http/https URLs open in the common web view.
 * A URL that matches neither path, or whose native dispatch throws, opens the default H5 page
 * built from the URL, unless the jump mode is JUMP_MODE_OUTTER_OPEN. The class keeps no fields of
 * its own; the only lasting state it touches is the first-use flags in SharedPreferencesUtils.
 */
package cn.obnotra.iov.app.webview.data;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.obnotra.iov.app.AuthActivity;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.condition.CarConditionAbnormalClickListener;
import cn.obnotra.iov.app.car.condition.CarDetectionAbnormalEntity;
import cn.obnotra.iov.app.car.condition.CarDetectionEntity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.discovery.activity.ActivitiesActivity;
import cn.obnotra.iov.app.discovery.activity.callback.JoinGroupCallBack;
import cn.obnotra.iov.app.discovery.group.GroupDetailActivity;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.home.team.util.GroupRelativeLSUtil;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.publics.PublicUtils;
import cn.obnotra.iov.app.report.DayReportNotifySkip;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SelectItemsJumpPeldenoUrlDialog;
import cn.obnotra.iov.app.ui.popupwindow.callback.PopupWindowable;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ScoreTaskDialogUtil;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ali.ALiSDKUtils;
import cn.obnotra.iov.app.util.weixin.WeiXinSDKUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.mitenix.peldeno3.R;

import com.google.gson.JsonIOException;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Static-only dispatcher. The String constants below that are not JUMP_MODE_* are the "type"
 * values of the H5 payload and appear as case labels in jumpNative, so two constants sharing a
 * value would stop that switch from compiling.
 */
public class PeldenoDataUtils {

    /**
     * Log tag, used by the popup_window case when the array it receives is empty.
     */
    public static final String TAG = "PeldenoDataUtils";

    // 支持从h5的数据类型
    // 车主状态查询（动态、报告、违章、排名和分享地址）
    public static final String PELDENO_TYPE_CAR_DYNAMIC = "car_state";//车动态
    public static final String PELDENO_TYPE_CAR_REPORT = "car_report";//车报告
    private static final String PELDENO_TYPE_CAR_VIOLATION = "car_violation";//车违章
    public static final String PELDENO_TYPE_CAR_RANK = "car_rank";//车排名
    public static final String PELDENO_TYPE_CAR_SHARE_LOCATION = "car_share_location";//车分享地址
    /**
     * Payload carries a single car id in "cid"; jumpNative opens that car's important-message
     * screen directly.
     */
    public static final String CAR_SPECIAL_MESSAGE = "car_special_message";
    /**
     * Payload carries a list of car ids in "cids"; the user first picks one in a car chooser
     * dialog, then the same screen as for car_special_message opens.
     */
    public static final String CARS_SPECIAL_MESSAGE = "cars_special_message";

    // 活动
    public static final int ACTIVITY_TYPE_OFFLINE = 1;
    /**
     * Together with ACTIVITY_TYPE_OFFLINE these three codes go to startActivityIntro and
     * startActivityDetails, so one navigator method serves the online, offline and custom intro
     * and detail cases.
     */
    public static final int ACTIVITY_TYPE_CUSTOM = 2;
    public static final int ACTIVITY_TYPE_ONLINE = 3;
    private static final String PELDENO_TYPE_ACTIVITY_LIST = "activity_homepage";
    private static final String PELDENO_TYPE_ONLINE_ACTIVITY_DETAIL = "online_activity_detail";
    private static final String PELDENO_TYPE_ONLINE_ACTIVITY_INTRO = "online_activity_intro";
    private static final String PELDENO_TYPE_ACTIVITY_LIST_BY_TAG = "activity_list_by_tag";
    private static final String PELDENO_TYPE_OFFLINE_ACTIVITY_INTRO = "offline_activity_intro";
    private static final String PELDENO_TYPE_OFFLINE_ACTIVITY_DETAIL = "offline_activity_detail";
    private static final String PELDENO_TYPE_CUSTOM_ACTIVITY_INTRO = "custom_activity_intro";
    private static final String PELDENO_TYPE_CUSTOM_ACTIVITY_DETAIL = "custom_activity_detail";

    /**
     * Handled with a first-use prompt that is stored per user id, not per device.
     */
    public static final String PELDENO_TYPE_CAR_GUIDE_WAY = "car_guide";// 好友指路

    // 公共信息
    private static final String PELDENO_TYPE_PUBLIC_CHAT = "public_chat";//组件化的公共聊天
    private static final String PELDENO_TYPE_PUBLIC_DETAIL = "public_detail";//组件化的公共主页
    private static final String PELDENO_TYPE_OPEN_HTTP_URL = "open_http_url";//打开网址

    // 群组
    private static final String PELDENO_TYPE_GROUP_HOMEPAGE = "group_homepage";
    private static final String PELDENO_TYPE_GROUP_DETAIL = "group_detail";
    private static final String PELDENO_TYPE_ENTER_GROUP = "enter_group";
    private static final String PELDENO_TYPE_GROUP_LIST_BY_TAG = "group_list_by_tag";

    // KPLAY播放类型
    public static final String PELDENO_TYPE_PLAY_VIDEO = "playvideo";
    public static final String PELDENO_TYPE_OPEN_THIRD_APP = "open_third_app";//通过类型打开第三方app

    // 个人信息
    private static final String PELDENO_TYPE_USER_DETAIL = "user_detail";

    // 兴趣标签
    private static final String PELDENO_TYPE_TOPIC_LIST_BY_TAG = "topic_list_by_tag";

    // 话题详情
    private static final String PELDENO_TYPE_USER_TOPIC_DETAIL = "user_topic_detail";
    private static final String PELDENO_TYPE_MERCHANT_TOPIC_DETAIL = "merchant_topic_detail";

    //活动支付
    private static final String PELDENO_TYPE_PAY_WEIXIN_APP = "pay_weixin_app";//微信支付
    public static final String PELDENO_TYPE_PAY_ALIPAY_APP = "pay_alipay_app";//支付宝支付


    //消息界面中的条目
    private static final String MSG_ACTIVITY_LIST = "msg_activity_list";
    private static final String MSG_SERVER_LIST = "msg_server_list";
    private static final String MSG_NEWFRIEND_LIST = "msg_newfriend_list";
    private static final String MSG_DYNAMIC_LIST = "msg_dynamic_list";
    private static final String MSG_GROUP_LIST = "msg_group_list";
    /**
     * Opens the score notification list and reads no payload.
     */
    public static final String APPPOINT_NOTIFY = "apppoint_notify";
    private static final String MSG_FRIEND_CHAT = "msg_friend_chat";
    private static final String MSG_PUBLIC_CHAT = "msg_public_chat";
    private static final String MSG_GROUP_CHAT = "msg_group_chat";
    private static final String MSG_CAR_CHAT = "msg_car_chat";

    //其它
    private static final String CAR_LOC_SHARE = "car_loc_share";// 车位置分享
    private static final String CREATE_LOCATION_SHARE = "create_location_share";// 车位置分享
    private static final String JOIN_POSITION_SHARE = "loc_share_join";// 微信分享，位置验证
    private static final String TOPIC_SEARCH_LIST = "topic_search_list";// 话题搜索列表
    private static final String CARLOOPER_LABEL = "carfriend_list";//车友标签
    private static final String CAR_DETECT_SUBPAGE = "car_detect_subpage";//检测项分页
    /**
     * Acted on only when the dispatching context is an AuthActivity; with any other context the
     * case does nothing and no fallback page opens.
     */
    private static final String SDK_AUTH_DATATYPE = "open_sdk_h5_callback";
    private static final String CAR_DETECT = "car_detect";//进入车体检
    private static final String CAR_DETECT_FAULT = "car_detect_fault";//车体检故障码详情
    /**
     * Unlike most cases, both the URL and the car id from the payload are handed to the common web
     * view.
     */
    public static final String PELDENO_TYPE_OPEN_H5_WITH_CAR = "open_h5_with_car";//带车辆打开H5
    public static final String PELDENO_TYPE_OPEN_APP_DETAIL_FROM_H5 = "open_app_detail_from_h5";//进入车联音应用详情
    private static final String APPPOINTTASK_SCORE = "apppointtask_score";//积分任务

    // 行驶证认证
    private static final String TRAVELCARD_CERTIFICATION = "travelcard_certification";

    private static final String PELDENO_TYPE_CAR_HISTORICAL_TRACK = "car_historical_track";//历史轨迹
    private static final String PELDENO_TYPE_CAR_MERGE_TRACK = "car_merge_track";//合并轨迹

    private static final String PELDENO_TYPE_CAR_LOC = "car_loc";//车定位

    /**
     * A jump mode, not a payload type. For car_collision_share it opens the crash screen with its
     * boolean argument set to true. The ad-URL callbacks and the single-item popup also pass it,
     * so their follow-up URLs still get the default H5 fallback.
     */
    public static final String JUMP_MODE_NORMAL = "jump_mode_normal";

    private static final String PELDENO_TYPE_CAR_VIOLATION_DATA = "car_violation_data";//车违章数据

    private static final String PELDENO_TYPE_CAR_PK_RESULT = "car_pk_result";//车PK结果详情

    private static final String INSURANCE_EDIT_INFO = "insurance_edit_info";//车保险信息
    /**
     * A jump mode. For car_collision_share it opens the same crash screen as JUMP_MODE_NORMAL but
     * with the boolean argument set to false.
     */
    public static final String JUMP_MODE_QUOTE_PREVIEW = "jump_mode_quote_preview";

    private static final String PELDENO_TYPE_CAR_NAVIGATION = "car_navigation";//车导航
    /**
     * A jump mode. In both openUrl and processKtrarUrl it turns off the default H5 fallback, so a
     * URL that cannot be handled is dropped without any page opening.
     */
    public static final String JUMP_MODE_OUTTER_OPEN = "jump_mode_outter_open";

    /**
     * The only type whose "data" is a JSON array rather than an object; its item count decides
     * between dispatching directly and showing a popup.
     */
    private static final String POPUP_WINDOW = "popup_window";//支持IOS类型的toshow >=2的选项
    private static final String PELDENO_TYPE_CAR_CRASH_SHARE = "car_collision_share";//碰撞数据分享
    private static final String PELDENO_TYPE_OFFLINE_H5_APP = "offline_h5_app";
    /**
     * Asks DayReportNotifySkip for an ad URL using the type, subtype and cid from the payload,
     * then reopens that URL through openUrl.
     */
    private static final String GO_AD_URLL = "go_ad_url";
    private static final String PELDENO_CAR_PARKING = "car_parking";//停车点查看
    private static final String PELDENO_CAR_GAS_STATION = "car_gas_station";//附近加油站
    private static final String PELDENO_REPORT_YEAR_CUSTOM = "car_report_year_custom_details";//数据可视化
    private static final String USER_GAS_STATION = "user_gas_station";//剩余油量
    private static final String COMPLETE_MAINTAIN_INFO = "complete_maintain_info";
    private static final String COMPLETE_ANNUAL_INFO = "complete_annual_info";
    private static final String COMPLETE_LICENCE_INFO = "complete_licence_info";
    private static final String CAR_ANNUAL_BREAK_LIST = "car_annual_break_list";//年检违规信息
    private static final String CAR_LICENCE_CLEAR_BREAK_LIST = "car_licence_clear_break_list";//驾照违规信息
    private static final String KPLAY_COLLECTION = "kplay_collection";//kplay精选
    private static final String KPLAY_NORMAL_MAIN = "kplay_normal_main";
    private static final String KPLAY_COLLECTION_LIST = "kplay_collection_list";//精选列表
    private static final String KPLAY_CHANNEL_LIST = "kplay_channel_list";//大种类列表
    private static final String KPLAY_DRIVE_LIST = "kplay_drive_list";//开车模式
    private static final String KPLAY_DRIVE_MAIN = "kplay_drive_main";//开车模式主页
    private static final String CAR_CRASH_UNDO = "car_crash_undo";//碰撞行驶并未处理数据
    private static final String CAR_BREAKRULE_DETAIL = "car_breakrule_detail";//违规信息地图结果
    private static final String CAR_TOW_DETAIL = "car_tow_detail";//拖车行为处理页面
    /**
     * Still dispatched. It fetches an ad URL with a fixed type of 6 and the insurance subtype
     * instead of reading them from the payload.
     */
    @Deprecated
    private static final String CAR_CHAT_INSURANCE_URL = "car_chat_insurance_url";//保险信息链接
    /**
     * The day report opens the native report screen with the time in milliseconds. The month and
     * year reports below open the report web view with the time as given and codes 2 and 3.
     */
    private static final String CAR_REPORT_DAY_DETAILS = "car_report_day_details";//大看点日报
    private static final String CAR_REPORT_MONTH_DETAILS = "car_report_month_details";//大看点月报
    private static final String CAR_REPORT_YEAR_DETAILS = "car_report_year_details";//大看点年报
    private static final String CAR_PERFECT_PLATE = "car_perfect_plate";//大看点完善车牌信息


    //判断是否是Ktrar的数据
    public static boolean isKtrarUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String peldenoData = uri.getQueryParameter("ktrar_data");
            return peldenoData != null && !peldenoData.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开URL
     */
    public static void openUrl(Context mContext, String url, String type) {
        // Stays false for a null or empty URL, for a scheme other than http/https, and when
        // parsing throws; any of these leads to the fallback at the end.
        boolean isProcessed = false;
        // Only the URL is null-checked here. The type argument is dereferenced at the fallback
        // check below, so callers must pass a non-null jump mode.
        if (url != null && !url.equals("")) {
            if (isKtrarUrl(url)) {
                // 对含有kartorData的url的处理
                processKtrarUrl(mContext, type, url);
                // Counted as handled no matter how dispatch went, because processKtrarUrl runs its
                // own fallback; without this a failed dispatch would open the default page twice.
                isProcessed = true;
            } else {
                // 处理网址（如果是url则跳转）
                try {
                    Uri mUri = Uri.parse(url);
                    String scheme = mUri.getScheme();
                    if ("http".equals(scheme) || "https".equals(scheme)) {
                        jumpWebViewWithUrl(mContext, url);
                        isProcessed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 未处理且不是外部打开时，跳转到默认H5页面
        if (!isProcessed && !type.equals(JUMP_MODE_OUTTER_OPEN)) {
            jumpWebViewWithParam(mContext, url);
        }
    }

    /**
     * 处理类型是ktrarUrl的处理
     */
    public static void processKtrarUrl(Context mContext, String jumpMode, String url) {
        // Set only after jumpNative returns normally. A missing "type" key (getString throws), a
        // bad bean, a failed parse or an unsupported type all throw, skip this assignment and fall
        // back to the default page.
        boolean isProcessByNative = false;
        try {
            Uri mUri = Uri.parse(url);
            String peldenoData = mUri.getQueryParameter("ktrar_data");
            if (peldenoData != null && !peldenoData.isEmpty()) {
                // The parameter must decode to a JSON object. "data" may be an object, an array or
                // a scalar and is passed on in its toString form; when it is absent the cases
                // receive an empty string.
                JSONObject root = new JSONObject(peldenoData);
                String type = root.getString("type");
                boolean hasData = root.has("data");
                // Example: ktrar_data={"type":"car_loc","data":{"lat":1,"lng":2}} yields type
                // "car_loc" and jsonData {"lat":1,"lng":2}, which the car_loc case maps to
                // CarLocData.
                String jsonData = hasData ? root.get("data").toString() : "";
                // getString has already thrown if "type" was missing, so in practice this only
                // filters out an empty type, which then falls back.
                if (type != null && !type.isEmpty()) {
                    // 跳转
                    jumpNative(mContext, jumpMode, url, type, jsonData);
                    isProcessByNative = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 未处理且不是外部打开时，跳转到默认H5页面
        if (!isProcessByNative && !jumpMode.equals(JUMP_MODE_OUTTER_OPEN)) {
            jumpWebViewWithParam(mContext, url);
        }
    }

    //跳转到H5界面
    private static void jumpWebViewWithParam(Context mContext, String param) {
        // The raw value is handed to WebViewUrl.getPeldenoDataDefaultUrl to build the page
        // address; it may be a null or a non-http string here.
        ActivityNav.common().startCommonWebView(mContext, WebViewUrl.getPeldenoDataDefaultUrl(param), null);
    }

    //跳转到H5界面
    private static void jumpWebViewWithUrl(Context mContext, String url) {
        // Opens the given http/https address unchanged in the common web view.
        ActivityNav.common().startCommonWebView(mContext, url, null);
    }

    /**
     * Each case parses jsonData into its own bean and calls one navigator. A case that skips
     * navigation because a guard failed still returns normally, so the caller counts it as handled
     * and opens no fallback. Any exception, whether from parsing, a missing field, a bad number or
     * the default branch, reaches processKtrarUrl, which then opens the default H5 page.
     */
    private static void jumpNative(Context mContext, String jumpMode, String url, String type, String jsonData) throws Exception {
        // Contexts that are not a BaseActivity get a fresh PageInfo. Several cases still cast
        // mContext to Activity or BaseActivity without checking, so those types need an activity
        // context.
        PageInfo mPageInfo = new PageInfo();
        if (mContext instanceof BaseActivity) {
            mPageInfo = ((BaseActivity) mContext).getPageInfo();
        }
        switch (type) {
            case PELDENO_TYPE_USER_DETAIL:
                UserDetailData mData = MyJsonUtils.jsonToBean(jsonData, UserDetailData.class);
                // The id is compared with the logged-in user: a match opens the user's own info
                // page, anything else opens that person's friend home page. The empty string and
                // 101 are passed through as given.
                if (AppHelper.getInstance().isMyself(mData.id)) {
                    ActivityNav.user().startMyInfo(mContext, mPageInfo, AppHelper.getInstance().getUserId());
                } else {
                    ActivityNav.user().startFriendHomeNotFromPublic(mContext, mData.id, "", mPageInfo, 101);
                }
                break;
            case PELDENO_TYPE_CAR_HISTORICAL_TRACK:
                CarHistoricalTrackData mData1 = MyJsonUtils.jsonToBean(jsonData, CarHistoricalTrackData.class);
                ActivityNavDiscovery.getInstance().startQuotePreview(mContext, mData1.shareid);
                break;
            case PELDENO_TYPE_CAR_MERGE_TRACK:
                CarMergeTrackData mData2 = MyJsonUtils.jsonToBean(jsonData, CarMergeTrackData.class);
                // Only the value 1 means merged; 0, a missing field or any other number opens the
                // preview as not merged.
                boolean isMerge = mData2.ismerge == 1;
                ActivityNavDiscovery.getInstance().startQuotePreview(mContext, mData2.shareid, isMerge);
                break;
            case PELDENO_TYPE_CAR_LOC:
                CarLocData mData3 = MyJsonUtils.jsonToBean(jsonData, CarLocData.class);
                // Opens the map titled with the car_position string at the payload's lat/lng; the
                // 17 is passed through as given.
                ActivityNav.chat().startMapLocation(mContext, mContext.getString(R.string.car_position),
                        mData3.lat, mData3.lng, 17, mPageInfo);
                break;
            case PELDENO_TYPE_CAR_VIOLATION_DATA:
                CarViolationData mData4 = MyJsonUtils.jsonToBean(jsonData, CarViolationData.class);
                ArrayList<BreakRuleEntity> dataList = new ArrayList<>();
                ArrayList<CarViolationData.ListData> list = mData4.lists;
                // Converts each violation row to a BreakRuleEntity. An empty list opens the
                // preview with no rows, while a null list throws and falls back. A non-numeric
                // "handled" makes Integer.parseInt throw, which drops the whole batch.
                for (int i = 0; i < list.size(); i++) {
                    BreakRuleEntity entity = new BreakRuleEntity();
                    // The result of TimeUtils.stringToTime for the given pattern is multiplied by
                    // 1000 and stored as a string; for example a result of 1500000000 is stored as
                    // "1500000000000".
                    long time = TimeUtils.stringToTime(list.get(i).date, "yyyy-MM-dd HH:mm:ss") * 1000L;
                    entity.setDate(time + "");
                    entity.setAddress(list.get(i).area);
                    entity.setContent(list.get(i).act);
                    entity.setScore(list.get(i).fen);
                    entity.setMoney(list.get(i).money);
                    entity.setType(Integer.parseInt(list.get(i).handled));
                    dataList.add(entity);
                }
                ActivityNav.discovery().startQuoteBreakRulePreview(mContext, mData4.cid, dataList, mPageInfo);
                break;
            case PELDENO_TYPE_CAR_PK_RESULT:
                CarPkResultData mData5 = MyJsonUtils.jsonToBean(jsonData, CarPkResultData.class);
                // Both the champion and the defier objects must be present in the payload, since
                // their cids are read without a null check.
                ActivityNavDiscovery.getInstance().startQuotePkDetail(mContext, mData5.pkbatch,
                        mData5.champion.cid, mData5.defier.cid, mData5.winner, mData5.url, mData5.pkid);
                break;
            case PELDENO_TYPE_GROUP_HOMEPAGE:
                // 跳转群组页
                ActivityNavDiscovery.getInstance().startGroupActivity(mContext, mPageInfo);
                break;
            case PELDENO_TYPE_GROUP_DETAIL:
                // 跳转群组详情
                GroupDetailData mData7 = MyJsonUtils.jsonToBean(jsonData, GroupDetailData.class);
                // GroupDetailActivity.PELDENO_DATA_JUMP_IN tells the detail screen that it was
                // opened from this dispatch.
                ActivityNavDiscovery.getInstance().startGroupDetailActivity(mContext, mData7.id, mPageInfo, GroupDetailActivity.PELDENO_DATA_JUMP_IN);
                break;
            case PELDENO_TYPE_ENTER_GROUP:
                // 跳转到直接入群页面
                GroupDetailData mData8 = MyJsonUtils.jsonToBean(jsonData, GroupDetailData.class);
                ActivityNavDiscovery.getInstance().startGroupLookLookActivity(mContext, mData8.id, mPageInfo);
                break;
            case PELDENO_TYPE_GROUP_LIST_BY_TAG:
                // 通过TAG跳转群组列表页面
                GroupListByTagData mData9 = MyJsonUtils.jsonToBean(jsonData, GroupListByTagData.class);
                // The tag becomes the search term; "0" is passed through as given.
                ActivityNavDiscovery.getInstance().startGroupsSearchActivity(mContext, mData9.tag, mPageInfo, "0");
                break;
            case PELDENO_TYPE_PUBLIC_DETAIL:
                // 进入公众号详情页
                PublicDetailData mData10 = MyJsonUtils.jsonToBean(jsonData, PublicDetailData.class);
                ActivityNav.publicAccount().startPublicDetailActivity(mContext, mData10.id, "", mPageInfo);
                break;
            case PELDENO_TYPE_PUBLIC_CHAT:
                // 进入公众号聊天，在本地做公众号详情的查询
                PublicChatData mData11 = MyJsonUtils.jsonToBean(jsonData, PublicChatData.class);
                // Declared final so the anonymous listener can capture it. The dialog is shown on
                // onProcessStart and dismissed on onProcessEnd, so it blocks the screen only while
                // PublicUtils.getPublicDetail runs its lookup; what happens after the lookup is up
                // to that method.
                final BlockDialog mBlockDialog = new BlockDialog(mContext);
                PublicUtils.getPublicDetail(mContext, mData11.public_id, new AsyncProcessListener() {
                    @Override
                    public void onProcessStart() {
                        mBlockDialog.show();
                    }

                    @Override
                    public void onProcessEnd() {
                        mBlockDialog.dismiss();
                    }
                }, null);
                break;
            case PELDENO_TYPE_ONLINE_ACTIVITY_INTRO:
                OnlineActivityIntroData mData13 = MyJsonUtils.jsonToBean(jsonData, OnlineActivityIntroData.class);
                // The id arrives as a string. Long.parseLong throws on a null or non-numeric id,
                // which sends the link to the fallback page. activityId is declared here and
                // reused by the later activity cases because all cases of a switch share one
                // scope.
                long activityId = Long.parseLong(mData13.id);
                ActivityNavDiscovery.getInstance().startActivityIntro(mContext, activityId, ACTIVITY_TYPE_ONLINE, mPageInfo);
                break;
            case PELDENO_TYPE_ONLINE_ACTIVITY_DETAIL:
                OnlineActivityDetailData mData14 = MyJsonUtils.jsonToBean(jsonData, OnlineActivityDetailData.class);
                activityId = Long.parseLong(mData14.id);
                // Detail cases also pass the parsed bean itself, not only the id and kind.
                ActivityNavDiscovery.getInstance().startActivityDetails(mContext, activityId, ACTIVITY_TYPE_ONLINE, mPageInfo, mData14);
                break;
            case PELDENO_TYPE_ACTIVITY_LIST_BY_TAG:
                ActivityListByTagData mData15 = MyJsonUtils.jsonToBean(jsonData, ActivityListByTagData.class);
                // The tag is passed as the search argument and the first argument is null.
                ActivityNavDiscovery.getInstance().startSearchResultActivity(mContext, null, mData15.tag, mPageInfo);
                break;
            case PELDENO_TYPE_OFFLINE_ACTIVITY_INTRO:
                OfflineActivityIntroData mData16 = MyJsonUtils.jsonToBean(jsonData, OfflineActivityIntroData.class);
                activityId = Long.parseLong(mData16.id);
                ActivityNavDiscovery.getInstance().startActivityIntro(mContext, activityId, ACTIVITY_TYPE_OFFLINE, mPageInfo);
                break;
            case PELDENO_TYPE_OFFLINE_ACTIVITY_DETAIL:
                OfflineActivityDetailData mData17 = MyJsonUtils.jsonToBean(jsonData, OfflineActivityDetailData.class);
                activityId = Long.parseLong(mData17.id);
                ActivityNavDiscovery.getInstance().startActivityDetails(mContext, activityId, ACTIVITY_TYPE_OFFLINE, mPageInfo, mData17);
                break;
            case PELDENO_TYPE_CUSTOM_ACTIVITY_INTRO:
                CustomActivityIntroData mData18 = MyJsonUtils.jsonToBean(jsonData, CustomActivityIntroData.class);
                activityId = Long.parseLong(mData18.id);
                ActivityNavDiscovery.getInstance().startActivityIntro(mContext, activityId, ACTIVITY_TYPE_CUSTOM, mPageInfo);
                break;
            case PELDENO_TYPE_CUSTOM_ACTIVITY_DETAIL:
                CustomActivityDetailData mData19 = MyJsonUtils.jsonToBean(jsonData, CustomActivityDetailData.class);
                activityId = Long.parseLong(mData19.id);
                ActivityNavDiscovery.getInstance().startActivityDetails(mContext, activityId, ACTIVITY_TYPE_CUSTOM, mPageInfo, mData19);
                break;
            case PELDENO_TYPE_USER_TOPIC_DETAIL:
                UserTopicDetailData mData20 = MyJsonUtils.jsonToBean(jsonData, UserTopicDetailData.class);
                ActivityNavDiscovery.getInstance().startTopicDetailWithData(mContext, mData20, mPageInfo);
                break;
            case PELDENO_TYPE_MERCHANT_TOPIC_DETAIL:
                MerchantTopicDetailData mData21 = MyJsonUtils.jsonToBean(jsonData, MerchantTopicDetailData.class);
                ActivityNavDiscovery.getInstance().startTopicDetailWithData(mContext, mData21, mPageInfo);
                break;
            case PELDENO_TYPE_TOPIC_LIST_BY_TAG:
                TopicListByTagData mData22 = MyJsonUtils.jsonToBean(jsonData, TopicListByTagData.class);
                ActivityNavDiscovery.getInstance().startTopicList(mContext, mData22.tag, null, mPageInfo);
                break;
            case PELDENO_TYPE_OPEN_HTTP_URL:
                OpenHttpData mData23 = MyJsonUtils.jsonToBean(jsonData, OpenHttpData.class);
                // Only target "new_window" opens the in-app web view. Any other target, including
                // a missing one, sends an ACTION_VIEW through a system chooser titled "请选择". A
                // missing url makes Uri.parse throw, which leads to the fallback.
                if ("new_window".equals(mData23.target)) {
                    ActivityNav.common().startCommonWebView(mContext, mData23.url, null);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mData23.url));
                    mContext.startActivity(Intent.createChooser(intent, "请选择"));
                }
                break;
            case PELDENO_TYPE_OFFLINE_H5_APP:
                OfflineH5AppData mData24 = MyJsonUtils.jsonToBean(jsonData, OfflineH5AppData.class);
                ActivityNavCommon.getInstance().startXPWebView(mContext, mData24, mPageInfo);
                break;
            case PELDENO_TYPE_PAY_WEIXIN_APP:
                WeiXinAppPayData mData25 = MyJsonUtils.jsonToBean(jsonData, WeiXinAppPayData.class);
                // The check throws on purpose, so a bad payment payload ends on the default H5
                // page instead of silently doing nothing.
                if (mData25 == null || mData25.pay_data == null) {
                    throw new Exception("微信App支付数据错误");
                } else {
                    WeiXinSDKUtils.requestAppPay(mContext, mData25);//微信支付
                }
                break;
            case PELDENO_TYPE_CAR_CRASH_SHARE:
                CarCollisionShareData mData26 = MyJsonUtils.jsonToBean(jsonData, CarCollisionShareData.class);
                // Only the two listed jump modes open the crash screen. An empty mode,
                // JUMP_MODE_OUTTER_OPEN or any other value does nothing and, since no exception is
                // thrown, opens no fallback either.
                if (mData26 != null && MyTextUtils.isNotEmpty(jumpMode)) {
                    switch (jumpMode) {
                        case PeldenoDataUtils.JUMP_MODE_NORMAL:
                            ActivityNav.car().startConditionCrashActivity(mContext,
                                    type, mData26.cid, mData26.share_id, true, mPageInfo);
                            break;
                        case PeldenoDataUtils.JUMP_MODE_QUOTE_PREVIEW:
                            ActivityNav.car().startConditionCrashActivity(mContext,
                                    type, mData26.cid, mData26.share_id, false, mPageInfo);
                            break;
                    }
                }
                break;
            case JOIN_POSITION_SHARE:// 微信分享，位置共享
                // The blocking dialog is shown before the member request, and each of onSuccess,
                // onFailure and onError dismisses it. A missing gid skips the request entirely.
                final BlockDialog blockDialog = new BlockDialog(mContext);
                final JoinPositionShareData mData27 = MyJsonUtils.jsonToBean(jsonData, JoinPositionShareData.class);
                if (mData27 != null && MyTextUtils.isNotEmpty(mData27.gid)) {
                    blockDialog.show();
                    GroupWebService.getInstance().getGroupMember(mData27.gid, new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
                        @Override
                        public void onSuccess(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                            blockDialog.dismiss();
                            // When the response has no result or no items, the dialog closes and
                            // nothing else happens.
                            if (resJO.result != null && resJO.result.items != null) {
                                List<Member> dataList = resJO.result.items;
                                boolean isTheMemberOfGrounp = false;
                                // A linear scan over the member list compares each uid with the
                                // logged-in user id. It keeps going after a match, but the outcome
                                // is the same.
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (AppHelper.getInstance().getUserId().equals(dataList.get(i).uid)) {
                                        isTheMemberOfGrounp = true;
                                    }
                                }
                                // A member joins the group's location share directly. A non-member
                                // is first asked to join the group.
                                if (isTheMemberOfGrounp) {
                                    GroupRelativeLSUtil shareUtil = new GroupRelativeLSUtil((Activity) mContext);
                                    shareUtil.createOrJoinLS((Activity) mContext, mData27.gid, GroupRelativeLSUtil.ActionType.JOIN);
                                } else {
                                    DialogUtils.showAlertDialogChoose(mContext, "请先加入群组", "你还没有进群，马上申请进群", "下次再说", "立即进群", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only BUTTON_NEGATIVE sends the join request; any
                                            // other button just closes the dialog.
                                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                GroupWebService.getInstance().joinGroup(mData27.gid, new JoinGroupCallBack((Activity) mContext, mData27.gid));
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                            blockDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            blockDialog.dismiss();
                        }

                        @Override
                        public boolean acceptResp() {
                            // Returns false once a BaseActivity context reports itself destroyed,
                            // and true for any other context.
                            return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
                        }
                    });
                }
                break;
            case KPLAY_COLLECTION:// kplay跳转精选
                KplayCollectionData mKpalyData = MyJsonUtils.jsonToBean(jsonData, KplayCollectionData.class);
                // Without a non-empty id the case does nothing and opens no fallback; the
                // collection-list case below follows the same rule.
                if (mKpalyData != null && MyTextUtils.isNotEmpty(mKpalyData.id)) {
                    ActivityNavKPlay.getInstance().startMusicform(mContext, mKpalyData.id, mPageInfo);
                }
                break;
            case KPLAY_COLLECTION_LIST:// kplay跳转精选列表
                KplayCollectionListData mKpalyposesData = MyJsonUtils.jsonToBean(jsonData, KplayCollectionListData.class);
                if (mKpalyposesData != null && MyTextUtils.isNotEmpty(mKpalyposesData.id)) {
                    ActivityNavKPlay.getInstance().startCollectform(mContext, mKpalyposesData.id, mPageInfo);
                }
                break;
            case KPLAY_CHANNEL_LIST:
                ActivityNavKPlay.getInstance().startKplayChannelform(mContext);// kplay跳转大分类
                break;
            case KPLAY_DRIVE_LIST:
                KplayDriveListData mData29 = MyJsonUtils.jsonToBean(jsonData, KplayDriveListData.class);
                // carId stays null when the payload has no id, and drive mode still starts.
                String carId = null;
                if (mData29 != null && MyTextUtils.isNotEmpty(mData29.id)) {
                    carId = mData29.id;
                }
                // Drive mode gets its own PageInfo, styled DRIVE_MODE_BLACK and titled with the
                // inside app name, instead of the caller's page info.
                PageInfo pageInfo = new PageInfo();
                pageInfo.setStatus(PageInfo.ColorStatus.DRIVE_MODE_BLACK);
                pageInfo.setStaticTitle(1);
                pageInfo.setTitle(mContext.getString(R.string.app_name_inside));
                ActivityNavCar.getInstance().startDriveMode(mContext, carId, true, pageInfo);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case CARLOOPER_LABEL:// 跳转车友标签
                // This case catches its own exceptions, so a malformed payload is only logged and,
                // unlike most cases, does not fall back to the H5 page. The "type" key inside data
                // is used as the label id.
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    String id = obj.getString("type");
                    String title = obj.getString("title");
                    ActivityNavDiscovery.getInstance().startCarlooperListActivity(mContext, id, title, mPageInfo);
                } catch (Exception e) {
                    Log.e("katorDataUtils", "跳转车友标签列表失败！", e);
                }
                break;
            case CAR_DETECT:
                // 车体检
                AppOpenData mCarData = MyJsonUtils.jsonToBean(jsonData, AppOpenData.class);
                if (mCarData != null && MyTextUtils.isNotEmpty(mCarData.id)) {
                    ActivityNav.car().startCarCondition(mContext, mCarData.id, mPageInfo);
                }
                break;
            case KPLAY_NORMAL_MAIN:
                ActivityNav.kPlay().startKplayChannelform(mContext);
                break;
            case KPLAY_DRIVE_MAIN:
                KplayDriveMainData mainData = MyJsonUtils.jsonToBean(jsonData, KplayDriveMainData.class);
                // With a cid, drive mode opens for that car. Without one, the score-task
                // drive-mode dialog is shown instead.
                if (mainData != null && MyTextUtils.isNotEmpty(mainData.cid)) {
                    ActivityNavCar.getInstance().startDriveMode(mContext, mainData.cid, false, mPageInfo);
                } else {
                    ScoreTaskDialogUtil.driveModel((Activity) mContext);
                }
                break;
            case CAR_CRASH_UNDO:
                CarCrashUndoData crashUndoData = MyJsonUtils.jsonToBean(jsonData, CarCrashUndoData.class);
                if (crashUndoData != null && MyTextUtils.isNotEmpty(crashUndoData.cid)) {
                    String title = "车辆发生碰撞";
                    // Only the crash time is copied into the condition data; the type string, the
                    // 6 and the title go to the crash screen as given.
                    GetCarConditionTask.IllegalFireTowCrashOpenDoorData doorData = new GetCarConditionTask.IllegalFireTowCrashOpenDoorData();
                    doorData.time = crashUndoData.time;
                    ActivityNav.car().startConditionCrashActivity(mContext, crashUndoData.cid,
                            type, 6, title, null, doorData, mPageInfo);
                }
                break;
            case CAR_BREAKRULE_DETAIL:
                CarBreakRuleDetailData mData30 = MyJsonUtils.jsonToBean(jsonData, CarBreakRuleDetailData.class);
                if (mData30 != null && MyTextUtils.isNotEmpty(mData30.cid)) {
                    BreakRuleEntity breakRuleEntity = new BreakRuleEntity();
                    breakRuleEntity.setMoney(mData30.money);
                    breakRuleEntity.setScore(mData30.fen);
                    breakRuleEntity.setAddress(mData30.area);
                    breakRuleEntity.setContent(mData30.act);
                    // The payload date is in seconds and is stored in milliseconds as a string;
                    // for example 1600000000 becomes "1600000000000".
                    breakRuleEntity.setDate(String.valueOf(mData30.date * 1000L));
                    ActivityNavCar.getInstance().startCarBreakRuleMap(mContext, breakRuleEntity, mData30.cid, "1", mPageInfo);
                }
                break;
            case CAR_TOW_DETAIL:
                CarTowDetailData mdata = MyJsonUtils.jsonToBean(jsonData, CarTowDetailData.class);
                if (mdata != null && MyTextUtils.isNotEmpty(mdata.cid)) {
                    // The tow screen gets the time and the lat/lng of the event, together with the
                    // fixed action "deal_tow".
                    GetCarConditionTask.IllegalFireTowCrashOpenDoorData doorData = new GetCarConditionTask.IllegalFireTowCrashOpenDoorData();
                    doorData.time = mdata.time;
                    doorData.lat = mdata.lat;
                    doorData.lng = mdata.lng;
                    String title = "车辆发生拖吊";
                    ActivityNavCar.getInstance().startConditionDealIllegalFireTowActivity(mContext, mdata.cid, "deal_tow", title, null, doorData, mPageInfo);
                }
                break;
            case CAR_CHAT_INSURANCE_URL:
                InsuranceEditInfoData mData31 = MyJsonUtils.jsonToBean(jsonData, InsuranceEditInfoData.class);
                if (mData31 != null && MyTextUtils.isNotEmpty(mData31.cid)) {
                    // The ad URL is fetched asynchronously and reopened through openUrl with
                    // JUMP_MODE_NORMAL, so it may itself be ktrar data and re-enter this dispatch.
                    // An empty URL is ignored.
                    DayReportNotifySkip.getAdUrl(mContext, 6, DayReportNotifySkip.AD_SUBTYPE_INSURANCE, mData31.cid, new DayReportNotifySkip.GetAdUrlCallBack() {
                        @Override
                        public void onSuccess(String url) {
                            if (!MyTextUtils.isEmpty(url)) {
                                openUrl(mContext, url, PeldenoDataUtils.JUMP_MODE_NORMAL);
                            }
                        }
                    });
                }
                break;
            case PELDENO_TYPE_CAR_DYNAMIC:
                //车状态
                AppOpenData appOpenData = MyJsonUtils.jsonToBean(jsonData, AppOpenData.class);
                ActivityNav.car().starCarDynamicActivity(mContext, appOpenData.id, mPageInfo);
                break;
            case PELDENO_TYPE_CAR_REPORT:
                //车报告
                appOpenData = MyJsonUtils.jsonToBean(jsonData, AppOpenData.class);
                ActivityNav.car().startCarInform(mContext, appOpenData.id, mPageInfo);
                break;
            case PELDENO_TYPE_CAR_VIOLATION:
                //车违章
                appOpenData = MyJsonUtils.jsonToBean(jsonData, AppOpenData.class);
                ActivityNav.car().startCarBreakRule(mContext, appOpenData.id, mPageInfo, "1");
                break;
            case PELDENO_TYPE_CAR_SHARE_LOCATION:
                //车位置分享
                appOpenData = MyJsonUtils.jsonToBean(jsonData, AppOpenData.class);
                // The first-use flag is read and then cleared, so the true third argument is
                // passed only the first time this share is opened on this device.
                if (SharedPreferencesUtils.getIsFirstUseMainLocationSharing(mContext)) {
                    TeamUtils.showTeamSharePlat(mContext, appOpenData.id, true, false, mPageInfo);
                    SharedPreferencesUtils.putIsFirstUseMainLocationSharing(mContext, false);
                } else {
                    TeamUtils.showTeamSharePlat(mContext, appOpenData.id, false, false, mPageInfo);
                }
                break;
            case PELDENO_TYPE_CAR_GUIDE_WAY:
                // The user id is read before the payload so it can serve both as the key of the
                // first-use flag and as an argument to the track list.
                String userId = AppHelper.getInstance().getUserId();
                // 车指路
                final AppOpenData guideData = MyJsonUtils.jsonToBean(jsonData, AppOpenData.class);
                if (guideData != null && !TextUtils.isEmpty(guideData.id)) {
                    // The flag is stored before the prompt is shown, so even when the user
                    // cancels, every later guide link opens the track list directly.
                    if (!SharedPreferencesUtils.getShowWaySetting(mContext, userId)) { // 是否是第一次使用指路规则,使用的是userId
                        SharedPreferencesUtils.setShowWaySetting(mContext, userId, true);
                        DialogUtils.showAlertDialogChoose(
                                mContext, "提示",
                                "选择一段轨迹为好友指路",
                                "选择", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button opens the track list. It starts
                                        // at the current time in seconds and takes its page info
                                        // from the BaseActivity cast of mContext.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityNav.car().startTrackListActivity(mContext, guideData.id,
                                                    userId, System.currentTimeMillis() / 1000L,
                                                    TrackListActivity.StartType.DIRECTING_WAY, ((BaseActivity) mContext).getPageInfo());
                                        }
                                        dialog.dismiss();
                                    }
                                }
                        );
                    } else {
                        ActivityNav.car().startTrackListActivity(mContext, guideData.id, userId, System.currentTimeMillis() / 1000L, TrackListActivity.StartType.DIRECTING_WAY, ((BaseActivity) mContext).getPageInfo());
                    }
                } else {
                    ToastUtils.show(mContext, "数据异常");
                }
                break;
            case PELDENO_TYPE_CAR_RANK:
                //车排名
                appOpenData = MyJsonUtils.jsonToBean(jsonData, AppOpenData.class);
                ActivityNav.chat().startRanking(mContext, appOpenData.id, mPageInfo);
                break;
            case PELDENO_TYPE_PAY_ALIPAY_APP:
                //支付宝支付
                AliAppPayData mData35 = MyJsonUtils.jsonToBean(jsonData, AliAppPayData.class);
                // pay_data arrives URL-encoded and is decoded as UTF-8 before it reaches the
                // Alipay SDK; for example "a%3Db" becomes "a=b". A missing value shows a toast
                // instead.
                if (mData35 != null && !MyTextUtils.isEmpty(mData35.pay_data)) {
                    //调起支付宝支付界面
                    String payinfo = URLDecoder.decode(mData35.pay_data, "UTF-8");
                    ALiSDKUtils.requestAppPay((Activity) mContext, payinfo);
                } else {
                    ToastUtils.show(mContext, "数据异常");
                }
                break;
            case PELDENO_TYPE_PLAY_VIDEO:
                break;
            case PELDENO_TYPE_OPEN_THIRD_APP:
                //打开第三方app
                VideoPlayThirdData mData37 = MyJsonUtils.jsonToBean(jsonData, VideoPlayThirdData.class);
                // Tried in order: the app URI when an installed app can handle it, launched in a
                // new task; otherwise the plain URI in an outside browser; otherwise the "地址获取失败"
                // toast.
                if (mData37 == null) {
                    ToastUtils.show(mContext, "地址获取失败");
                } else if (MyTextUtils.isNotBlank(mData37.appuri) && AppUtils.isIntentExisting(mContext, mData37.appuri)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mData37.appuri));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (MyTextUtils.isNotBlank(mData37.uri)) {
                    ActivityNav.common().startOutBrowser(mContext, mData37.uri);
                } else {
                    ToastUtils.show(mContext, "地址获取失败");
                }

                break;
            case TRAVELCARD_CERTIFICATION:
                //行驶证认证
                CarLicenseCertification data = MyJsonUtils.jsonToBean(jsonData, CarLicenseCertification.class);
                // Without a car id the score-task prompt for licence certification is shown;
                // otherwise the licence intro opens for that car with 0 and "0" passed as given.
                if (data == null || !MyTextUtils.isNotEmpty(data.cid)) {
                    ScoreTaskDialogUtil.carLicenseCertification((BaseActivity) mContext);
                } else {
                    ActivityNavCar.getInstance().
                            startCarLicenseIntroActivity((BaseActivity) mContext, data.cid, 0, "0", ((BaseActivity) mContext).getPageInfo());
                }
                break;
            case APPPOINTTASK_SCORE:
                //积分
                ActivityNav.common().startCommonWebView(mContext, WebViewUrl.getScoreTaskUrl(), null);
                break;
            case SDK_AUTH_DATATYPE:
                //授权活动给第三方的回调
                if (mContext instanceof AuthActivity) {
                    String returlUrl = ((AuthActivity) mContext).getReturnUrl();
                    try {
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(returlUrl + "resultcode=0&result=" + jsonData.toString()));
                        // the result goes back only to the app that opened the auth page
                        it.setPackage(((AuthActivity) mContext).getCallerPackage());
                        mContext.startActivity(it);
                    } catch (Exception e) {
                        Log.e("sdk", e.getMessage());
                    }
                    ((AuthActivity) mContext).finish();
                }
                break;
            case CAR_DETECT_SUBPAGE:
                CarDetectSubpageData mData39 = MyJsonUtils.jsonToBean(jsonData, CarDetectSubpageData.class);
                // Builds the abnormal-item entity from the payload's item and category, with the
                // title looked up from the category. It passes a fresh PageInfo rather than the
                // caller's.
                if (mData39 != null && MyTextUtils.isNotEmpty(mData39.cid) && mData39.item != null) {
                    CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                    entity.des = mData39.item.des;
                    entity.type = mData39.item.type;
                    entity.data = mData39.item.data;
                    entity.pType = mData39.category;
                    entity.title = CarDetectionEntity.getTitle(mData39.category);
                    entity.url = mData39.item.url;
                    CarConditionAbnormalClickListener.onConditionItemClick(mContext, new PageInfo(), mData39.cid, entity);
                }
                break;
            // The message-list entries from here to APPPOINT_NOTIFY read no payload and open the
            // matching notification list.
            case MSG_ACTIVITY_LIST:
                ActivityNav.chat().startEventNotify(mContext, mPageInfo);
                break;
            case MSG_DYNAMIC_LIST:
                ActivityNav.chat().startDynamicNotify(mContext, mPageInfo);
                break;
            case MSG_NEWFRIEND_LIST:
                ActivityNav.user().startFriendRequest(mContext, mPageInfo);
                break;
            case MSG_GROUP_LIST:
                ActivityNav.chat().startGroupMsgList(mContext, mPageInfo);
                break;
            case MSG_SERVER_LIST:
                ActivityNav.chat().startServiceNotify(mContext, mPageInfo);
                break;
            case APPPOINT_NOTIFY:
                ActivityNav.chat().startScoreNotify(mContext, mPageInfo);
                break;
            case MSG_FRIEND_CHAT:
                MsgFriendChatData mData42 = MyJsonUtils.jsonToBean(jsonData, MsgFriendChatData.class);
                // The chat opens only when a local group chat record exists for the current user
                // and has content; otherwise the link does nothing and opens no fallback.
                if (mData42 != null && MyTextUtils.isNotEmpty(mData42.gid)) {
                    GroupChat mGroupChat = DbHelperGroupChat.getGroupChat(AppHelper.getInstance().getUserId(), mData42.gid);
                    if (mGroupChat != null && !mGroupChat.isEmptyContent()) {
                        //注意这里的传进去的是gid，而不是fid
                        ActivityNavChat.getInstance().startManChat(mContext, mData42.gid, "1", mPageInfo);
                    }
                }
                break;
            case MSG_PUBLIC_CHAT:
                MsgPublicChatData mData43 = MyJsonUtils.jsonToBean(jsonData, MsgPublicChatData.class);
                if (mData43 != null && MyTextUtils.isNotEmpty(mData43.gid)) {
                    AppHelper appHelper = AppHelper.getInstance();
                    // Unlike the friend and car chat cases, which call DbHelperGroupChat
                    // statically, this lookup goes through AppHelper's groupChatData().
                    GroupChat mGroupChat = appHelper.groupChatData().getGroupChat(appHelper.getUserId(), mData43.gid);
                    if (mGroupChat != null && !mGroupChat.isEmptyContent()) {
                        // A second lookup finds the public account by the chat's pairMemberId;
                        // without it no chat opens.
                        PublicInfo mPublicInfo = appHelper.getPublicData().getPublicInfo(appHelper.getUserId(), mGroupChat.pairMemberId);
                        if (mPublicInfo != null && !mPublicInfo.isEmptyContent()) {
                            //注意这里的传进去的是gid，而不是fid
                            ActivityNav.publicAccount().startPublicChatActivity(mContext, mPublicInfo.merchantId, mData43.gid, mPublicInfo.publicName, mPageInfo);
                        }
                    }
                }
                break;
            case MSG_GROUP_CHAT:
                MsgGroupChatData mData44 = MyJsonUtils.jsonToBean(jsonData, MsgGroupChatData.class);
                if (mData44 != null && MyTextUtils.isNotEmpty(mData44.gid)) {
                    AppHelper appHelper = AppHelper.getInstance();
                    GroupChat mGroupChat = appHelper.groupChatData().getGroupChat(appHelper.getUserId(), mData44.gid);
                    if (mGroupChat != null && !mGroupChat.isEmptyContent()) {
                        //注意这里的传进去的是gid，而不是fid
                        ActivityNavChat.getInstance().startCircleChat(mContext, mData44.gid, "6", mPageInfo);
                    }
                }
                break;
            case MSG_CAR_CHAT:
                MsgCarChatData data1 = MyJsonUtils.jsonToBean(jsonData, MsgCarChatData.class);
                // The guard checks cid, but the local chat is looked up by gid, so both fields
                // must be present for the car chat to open.
                if (data1 != null && MyTextUtils.isNotEmpty(data1.cid)) {
                    GroupChat mGroupChat = DbHelperGroupChat.getGroupChat(AppHelper.getInstance().getUserId(), data1.gid);
                    if (mGroupChat != null && !mGroupChat.isEmptyContent()) {
                        ActivityNavChat.getInstance().startCarChat(mContext, data1.gid, data1.cid, mPageInfo);
                    }
                }
                break;
            case CAR_LOC_SHARE:
                // 车位置分享
                CarLocShareData mData45 = MyJsonUtils.jsonToBean(jsonData, CarLocShareData.class);
                if (mData45 != null && MyTextUtils.isNotEmpty(mData45.gid)) {
                    // Joins the location share of the given group and casts mContext to Activity.
                    GroupRelativeLSUtil shareUtil = new GroupRelativeLSUtil((Activity) mContext);
                    shareUtil.createOrJoinLS((Activity) mContext, mData45.gid, GroupRelativeLSUtil.ActionType.JOIN);
                }
                break;
            case CREATE_LOCATION_SHARE:
                // 发起位置共享
                CreateLocationShareData mData53 = MyJsonUtils.jsonToBean(jsonData, CreateLocationShareData.class);
                if (mData53 != null && MyTextUtils.isNotEmpty(mData53.cid)) {
                    // Starts a new share for the car, with both flags false.
                    TeamUtils.showTeamSharePlat(mContext, mData53.cid, false, false, mPageInfo);
                }
                break;
            case PELDENO_TYPE_OPEN_H5_WITH_CAR:
                //带车辆打开H5
                AppOpenHttpData httpData = MyJsonUtils.jsonToBean(jsonData, AppOpenHttpData.class);
                // Neither the bean nor its url is null-checked, so an empty payload throws and
                // falls back.
                ActivityNav.common().startCommonWebView(mContext, httpData.url, httpData.cid, null);
                break;
            case PELDENO_TYPE_OPEN_APP_DETAIL_FROM_H5:
                //进入车联音应用详情
                OpenAppDetailFromH5Data appDetailData = MyJsonUtils.jsonToBean(jsonData, OpenAppDetailFromH5Data.class);
                ActivityNav.car().starCarAppDetailActivity(mContext, null, appDetailData.appid, false, null);
                break;
            case INSURANCE_EDIT_INFO:
                //车保险信息
                InsuranceEditInfoData mData54 = MyJsonUtils.jsonToBean(jsonData, InsuranceEditInfoData.class);
                if (mData54 != null && MyTextUtils.isNotEmpty(mData54.cid)) {
                    ActivityNavCar.getInstance().startEvetInsureEditActivity(mContext, mData54.cid, mPageInfo);
                } else {
                    ScoreTaskDialogUtil.completeInsuranceInfo((BaseActivity) mContext);
                }
                break;
            case PELDENO_TYPE_CAR_NAVIGATION:
                //车导航
                appOpenData = MyJsonUtils.jsonToBean(jsonData, AppOpenData.class);
                if (appOpenData != null && !TextUtils.isEmpty(appOpenData.id)) {
                    ActivityNav.car().starNavigation(mContext, mPageInfo, appOpenData.id);
                } else {
                    ToastUtils.show(mContext, "数据异常");
                }
                break;
            case POPUP_WINDOW:
                //支持IOS类型
                JSONArray jsonArray = new JSONArray(jsonData);
                List<SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData> dataList1 = SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData.jsonArrayToList(jsonArray);
                if(dataList1.size()==0){
                    Log.v(TAG,"弹框但是没有数据，但是数据是0");
                }else if (dataList1.size() == 1) {
                    SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData item = dataList1.get(0);
                    // The item goes through processKtrarUrl rather than openUrl, so a plain http
                    // item opens as the default H5 page built from its URL, and a nested
                    // popup_window item would be dispatched again.
                    processKtrarUrl(mContext, JUMP_MODE_NORMAL, item.url);
                }else{
                    if (mContext instanceof PopupWindowable) {
                        ((PopupWindowable) mContext).showPopupWindow(dataList1);
                    }
                }
                break;
            case CAR_DETECT_FAULT:
                CarDetectFaultData mData58 = MyJsonUtils.jsonToBean(jsonData, CarDetectFaultData.class);
                if (mData58 != null && MyTextUtils.isNotEmpty(mData58.cid)) {
                    GetCarConditionTask.CommonItem item = new GetCarConditionTask.CommonItem();
                    if (mData58.fault != null) {
                        item.deals = mData58.fault.deals;
                        item.notices = mData58.fault.notices;

                        // The result screen opens only when the fault carries at least one deal or
                        // notice; an empty fault does nothing.
                        if ((item.deals != null && item.deals.size() != 0) || (item.notices != null && item.notices.size() != 0)) {
                            ActivityNav.car().startCarConditionResult(mContext, mData58.cid, item, "fault", null);
                        }

                    }
                }
                break;
            case GO_AD_URLL:
                //获取广告URL并打开
                GetAdUrlData mData59 = MyJsonUtils.jsonToBean(jsonData, GetAdUrlData.class);
                if (mData59 != null && MyTextUtils.isNotEmpty(mData59.cid)) {
                    DayReportNotifySkip.getAdUrl(mContext, mData59.type, mData59.subtype, mData59.cid, new DayReportNotifySkip.GetAdUrlCallBack() {
                        @Override
                        public void onSuccess(String url) {
                            if (!MyTextUtils.isEmpty(url)) {
                                openUrl(mContext, url, PeldenoDataUtils.JUMP_MODE_NORMAL);
                            }
                        }
                    });
                }
                break;
            case PELDENO_CAR_PARKING:
                CarParkingData data2 = MyJsonUtils.jsonToBean(jsonData, CarParkingData.class);
                if (data2 != null && MyTextUtils.isNotEmpty(data2.cid)) {
                    // Parking and gas-station links differ only in the NearInstructionEnum passed.
                    ActivityNavCar.getInstance().startNearInstructionActivity(mContext, data2.cid, data2.lat, data2.lng, NearInstructionEnum.PARKING_PLACE);
                }
                break;
            case PELDENO_CAR_GAS_STATION:
                CarGasStationData data3 = MyJsonUtils.jsonToBean(jsonData, CarGasStationData.class);
                if (data3 != null && MyTextUtils.isNotEmpty(data3.cid)) {
                    ActivityNavCar.getInstance().startNearInstructionActivity(mContext, data3.cid, data3.lat, data3.lng, NearInstructionEnum.GAS_STATION);
                }
                break;
            case PELDENO_REPORT_YEAR_CUSTOM:
                CarReportYearDetailData mData64 = MyJsonUtils.jsonToBean(jsonData, CarReportYearDetailData.class);
                if (mData64 != null && MyTextUtils.isNotEmpty(mData64.cid)) {
                    // The custom year report uses code 6 with the payload's url and time.
                    ActivityNav.car().startDriveReportWebView(mContext, mData64.url, AppHelper.getInstance().getUserId(), mData64.cid, mData64.time, 6, mPageInfo);
                }
                break;
            case PELDENO_TYPE_ACTIVITY_LIST:
                mContext.startActivity(ActivitiesActivity.newIntent(mContext, mPageInfo));
                break;
            case USER_GAS_STATION:
                ActivityNavCar.getInstance().startResidualOilForBeijing(mContext);
                break;
            case COMPLETE_MAINTAIN_INFO:
                CarIdData mData66 = MyJsonUtils.jsonToBean(jsonData, CarIdData.class);
                if (mData66 != null && MyTextUtils.isNotEmpty(mData66.cid)) {
                    // Without a car id this case shows the maintenance prompt. The annual case
                    // below simply does nothing without a cid, and the licence case requires a cid
                    // but does not pass it on.
                    ActivityNav.car().startCompleteMaintainInfoActivity(mContext, mData66.cid, true, null);
                } else {
                    ScoreTaskDialogUtil.completeMaintainInfo((BaseActivity) mContext);
                }
                break;
            case COMPLETE_ANNUAL_INFO:
                CarIdData mData67 = MyJsonUtils.jsonToBean(jsonData, CarIdData.class);
                if (mData67 != null && MyTextUtils.isNotEmpty(mData67.cid)) {
                    ActivityNav.car().startCompleteAnnualInfoActivity(mContext, mData67.cid, null);
                }
                break;
            case COMPLETE_LICENCE_INFO:
                CarIdData mData68 = MyJsonUtils.jsonToBean(jsonData, CarIdData.class);
                if (mData68 != null && MyTextUtils.isNotEmpty(mData68.cid)) {
                    ActivityNav.user().startUpdateDriverLicense(mContext, null);
                }
                break;
            case CAR_ANNUAL_BREAK_LIST:
                BreakListData mData71 = MyJsonUtils.jsonToBean(jsonData, BreakListData.class);
                // The title comes from the fixed category key "inspection" here and "license" in
                // the next case. title is declared at case level, so the next case reuses it.
                String title = CarDetectionEntity.getTitle("inspection");
                ActivityNav.car().startConditionBreakrules(mContext, type, title, mData71.desc, mData71.cid, mPageInfo);
                break;
            case CAR_LICENCE_CLEAR_BREAK_LIST:
                BreakListData mData72 = MyJsonUtils.jsonToBean(jsonData, BreakListData.class);
                title = CarDetectionEntity.getTitle("license");
                ActivityNav.car().startConditionBreakrules(mContext, type, title, mData72.desc, mData72.cid, mPageInfo);
                break;
            case CAR_REPORT_DAY_DETAILS:
                CarReportDayDetailData mData77 = MyJsonUtils.jsonToBean(jsonData, CarReportDayDetailData.class);
                if (mData77 != null && MyTextUtils.isNotEmpty(mData77.cid)) {
                    // The day report time is given in seconds and sent in milliseconds, together
                    // with 1. Without a car id the car-report prompt is shown.
                    ActivityNav.car().startCarInform(mContext, mData77.cid, mData77.time * 1000L, 1, mPageInfo);
                } else {
                    ScoreTaskDialogUtil.carReport((Activity) mContext);
                }
                break;
            case CAR_REPORT_MONTH_DETAILS:
                CarReportMonthDetailData mData78 = MyJsonUtils.jsonToBean(jsonData, CarReportMonthDetailData.class);
                if (mData78 != null && MyTextUtils.isNotEmpty(mData78.cid)) {
                    // The month and year reports pass the time unchanged, unlike the day report.
                    ActivityNav.car().startDriveReportWebView(mContext, mData78.url, AppHelper.getInstance().getUserId(), mData78.cid, mData78.time, 2, mPageInfo);
                }
                break;
            case CAR_REPORT_YEAR_DETAILS:
                CarReportYearDetailData mData79 = MyJsonUtils.jsonToBean(jsonData, CarReportYearDetailData.class);
                if (mData79 != null && MyTextUtils.isNotEmpty(mData79.cid)) {
                    ActivityNav.car().startDriveReportWebView(mContext, mData79.url, AppHelper.getInstance().getUserId(), mData79.cid, mData79.time, 3, mPageInfo);
                }
                break;
            case CAR_PERFECT_PLATE:
                PlateData mData80 = MyJsonUtils.jsonToBean(jsonData, PlateData.class);
                // A null bean still opens the plate screen, with an empty car id.
                String s = mData80 != null ? mData80.cid : "";
                ActivityNavCar.getInstance().startCompletePlate(mContext, s);
                break;
            case TOPIC_SEARCH_LIST:// 话题搜索列表
                try {
                    // Data must hold "title" and a "condition" object. The condition's type is
                    // required and its label optional, and both are copied into the map for the
                    // topic list. Only JsonIOException is caught, so a missing key throws
                    // JSONException, which leads to the fallback.
                    JSONObject obj = new JSONObject(jsonData);
                    if (obj != null) {
                        String title2 = obj.get("title").toString();
                        TopicSearchCondition searchCondition = MyJsonUtils.jsonToBean(obj.get("condition").toString(), TopicSearchCondition.class);
                            if (searchCondition != null && MyTextUtils.isNotEmpty(searchCondition.type)) {
                                HashMap<String, String> condition = new HashMap<String, String>();
                                condition.put("type", searchCondition.type);
                                if (searchCondition.label != null) {
                                    condition.put("label", searchCondition.label);
                                }
                                ActivityNav.discovery().startTopicList(mContext, title2, condition, null);
                            }
                    }
                } catch (JsonIOException e) {
                    e.printStackTrace();
                }
                break;
            case CAR_SPECIAL_MESSAGE:
                CarSpecialMsgData specialMsgData = MyJsonUtils.jsonToBean(jsonData, CarSpecialMsgData.class);
                if (specialMsgData != null && MyTextUtils.isNotEmpty(specialMsgData.cid)) {
                    ActivityNav.chat().startCarImportMessageActivityFromNotify((Activity) mContext, specialMsgData.cid,
                            AppHelper.getInstance().getUserId(), null);
                }
                break;
            case CARS_SPECIAL_MESSAGE:
                // 多辆车时先选择车辆
                CarSpecialMsgData carsMsgData = MyJsonUtils.jsonToBean(jsonData, CarSpecialMsgData.class);
                if (carsMsgData != null && carsMsgData.cids != null) {
                    // The chosen cid opens the same important-message screen as the single-car
                    // case.
                    DialogUtils.showCarChooseDialog(mContext, carsMsgData.cids, new Action1<String>() {
                        @Override
                        public void call(String cid) {
                            ActivityNav.chat().startCarImportMessageActivityFromNotify((Activity) mContext, cid,
                                    AppHelper.getInstance().getUserId(), null);
                        }
                    });
                }
                break;
            default:
                // Unknown types throw, so processKtrarUrl opens the default H5 page for them,
                // except in outer-open mode.
                throw new Exception("不支持的类型");
        }
    }

}
