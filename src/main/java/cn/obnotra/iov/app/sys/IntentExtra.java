/*
 * Gives typed access to Android Intent extras through static setter and getter pairs, each pair
 * bound to one private string key, so the code that builds an Intent and the code that receives it
 * use the same name and value type. Strings, numbers, booleans and string arrays go straight
 * through Intent.putExtra and the matching typed get*Extra call with a fixed default. Every other
 * object is written by putObject, which stores it as a Parcelable when it is one and as a
 * Serializable otherwise. It is read back by getObject, which pulls the raw Bundle entry and casts
 * it to the type the caller expects. The class keeps no state of its own: all data lives in the
 * Intent passed in, so the only order rule is that a value must be written before the receiving
 * side reads it.
 */
package cn.obnotra.iov.app.sys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryChooseCityActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.car.condition.CarConditionScoreModel;
import cn.obnotra.iov.app.car.events.CarEventMapActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.publics.PublicFaultEntity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;
import cn.obnotra.iov.app.webview.data.BaseDetailData;
import cn.obnotra.iov.app.webview.data.OfflineH5AppData;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Typed access to Intent extras. Every extra has one key here, and a setter/getter pair that
 * writes and reads it, so a screen and the code that starts it always agree on the name and type
 * of each value. Getters return null, 0 or false when the extra is absent.
 */
public class IntentExtra {

    /**
     * Lookups match these exact strings, so changing a constant's value makes every getter return
     * its default for Intents written under the old string. Renaming the constant itself has no
     * effect on stored data. Each key is used by one setter and its getter only, and always with
     * the same value type.
     */
    private static final String EXTRA_ACTIVITY_DESCRIPTION = "activityDescription";
    private static final String EXTRA_ACTIVITY_JUMP = "activityJump";
    private static final String EXTRA_AD_EVENT_JUMP_TYPE = "adEventJumpType";
    private static final String EXTRA_AD_FROM_TYPE = "adFromType";
    private static final String EXTRA_AD_URL_JUMP_MODE = "adUrlJumpMode";
    private static final String EXTRA_ADD_FRIEND_FROM_TYPE = "addFriendFromType";
    private static final String EXTRA_ADDRESS = "address";
    private static final String EXTRA_APP_ID = "appId";
    private static final String EXTRA_BASE_DETAIL_DATA = "baseDetailData";
    private static final String EXTRA_BASE_SEND_MESSAGE = "baseSendMessage";
    private static final String EXTRA_BATCH_REMOVE_TYPE = "batchRemoveType";
    private static final String EXTRA_CAR_CONDITION_BREAKRULES = "carConditionBreakrules";
    private static final String EXTRA_CAR_CONDITION_FAULT = "carConditionFault";
    /**
     * This key differs from EXTRA_CAR_CONDITION_FAULT and carries a String rather than an object,
     * so both extras can sit in one Intent without one overwriting the other.
     */
    private static final String EXTRA_CAR_CONDITION_FAULT_V435 = "carConditionFaultV435";
    private static final String EXTRA_CAR_DRIVING_NO = "carDrivingNo";
    private static final String EXTRA_CAR_ENGINES_NO = "carEnginesNo";
    private static final String EXTRA_CAR_FRAME_NO = "carFrameNo";
    private static final String EXTRA_CAR_ID = "carId";
    private static final String EXTRA_CAR_IMPORT_MESSAGE_CONTENT = "carImportMessageContent";
    private static final String EXTRA_CAR_IMPORT_MESSAGE_IS_READ = "carImportMessageIsRead";
    private static final String EXTRA_CAR_INSURANCE_COMPANY = "carInsuranceCompany";
    private static final String EXTRA_CAR_LICENSE_STATUS = "carLicenseStatus";
    private static final String EXTRA_CAR_MSG_SWITCH = "carMsgSwitch";
    private static final String EXTRA_CAR_PERMISSION = "carPermission";
    private static final String EXTRA_CAR_PERMISSION_MODEL = "carPermissionModel";
    private static final String EXTRA_CAR_PLATE = "carPlate";
    private static final String EXTRA_CAR_REPORT_TYPE = "carReportType";
    private static final String EXTRA_CAR_SECURITY = "carSecurity";
    private static final String EXTRA_CAR_SHAPE_URL = "carShapeUrl";
    private static final String EXTRA_CAR_TYPE_AND_BOX_IS_MATCH = "carTypeAndBoxIsMatch";
    /**
     * Keys are case-sensitive, so "carinfo" and "carinfoList" never collide. The first holds a
     * single CarEntity and the second a List of CarInfo.
     */
    private static final String EXTRA_CARINFO = "carinfo";
    private static final String EXTRA_CARINFO_LIST = "carinfoList";
    private static final String EXTRA_CARLOOPER_LABEL_TITLE = "carlooperLabelTitle";
    private static final String EXTRA_CARLOOPER_LABEL_TYPE = "carlooperLabelType";
    private static final String EXTRA_CHAMPION_CID = "championCid";
    private static final String EXTRA_CHANNEL_ID = "channelId";
    private static final String EXTRA_CHAT_MESSAGE = "chatMessage";
    private static final String EXTRA_CHAT_TYPE = "chatType";
    private static final String EXTRA_CITY_CODE = "cityCode";
    private static final String EXTRA_CITY_NAME = "cityName";
    private static final String EXTRA_COMMON_DATA = "commonData";
    private static final String EXTRA_COMMON_QUOTE_DATA = "commonQuoteData";
    private static final String EXTRA_CONDITION_CHECK = "conditionCheck";
    private static final String EXTRA_CONDITION_DETAIL = "conditionDetail";
    /**
     * "content" is a short, generic key. Any other code that writes a value of another type under
     * the same literal makes getContent return null rather than that value.
     */
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_CRASH_TYPE = "crashType";
    private static final String EXTRA_DAY_REPORT_TIME = "dayReportTime";
    private static final String EXTRA_DEAL_SECURITY_DATA = "dealSecurityData";
    private static final String EXTRA_DETECTION_DES = "detectionDes";
    private static final String EXTRA_DETECTION_PARENT_TYPE = "detectionParentType";
    private static final String EXTRA_DETECTION_RESULT_ITEM = "detectionResultItem";
    private static final String EXTRA_DETECTION_TITLE = "detectionTitle";
    private static final String EXTRA_DETECTION_TYPE = "detectionType";
    private static final String EXTRA_DEVICE_ID = "deviceId";
    private static final String EXTRA_DISCOVERY_ID = "discoveryId";
    private static final String EXTRA_DISPLAY_NAME = "displayName";
    private static final String EXTRA_DRIVE_ACTION = "driveAction";
    private static final String EXTRA_DRIVE_REPORT_TYPE = "driveReportType";
    private static final String EXTRA_DRIVING_LICENSE_TYPE = "drivingLicenseType";
    private static final String EXTRA_END_LOCATION = "endLocation";
    private static final String EXTRA_EVENT_CNT = "eventCnt";
    private static final String EXTRA_EVENT_CONTENT = "eventContent";
    private static final String EXTRA_EVENT_ID = "eventId";
    private static final String EXTRA_EVENT_STATUS = "eventStatus";
    private static final String EXTRA_EVENT_TIME = "eventTime";
    private static final String EXTRA_EVENT_TYPE = "eventType";
    private static final String EXTRA_EXAMINATION_TIME = "examinationTime";
    private static final String EXTRA_EXTENAL_SHARE_TYPE = "extenalShareType";
    private static final String EXTRA_FILTER_CAR_BRAND_ID = "filterCarBrandId";
    private static final String EXTRA_FILTER_CAR_BRAND_NAME = "filterCarBrandName";
    private static final String EXTRA_FILTER_CAR_BRAND_OR_TYPE = "filterCarBrandOrType";
    private static final String EXTRA_FRIEND_REMARK = "friendRemark";
    private static final String EXTRA_FUEL_TYPE = "fuelType";
    private static final String EXTRA_GROUP_ID = "groupId";
    private static final String EXTRA_GROUP_IDS = "groupIds";
    private static final String EXTRA_GROUP_INFO = "groupInfo";
    private static final String EXTRA_GROUP_LABELS = "groupLabels";
    private static final String EXTRA_GROUP_MSG = "groupMsg";
    private static final String EXTRA_GROUP_NAME = "groupName";
    private static final String EXTRA_GROUP_REMARK = "groupRemark";
    private static final String EXTRA_GROUP_ROLE = "groupRole";
    private static final String EXTRA_GROUP_TYPE = "groupType";
    private static final String EXTRA_HEADER_CONTROLLER = "headerController";
    private static final String EXTRA_ILLEGAL_FIRE_TOW_CRASH_OPEN_DOOR_DATA = "illegalFireTowCrashOpenDoorData";
    private static final String EXTRA_IMAGE_PATH = "imagePath";
    private static final String EXTRA_IMAGE_URL_LIST = "imageUrlList";
    private static final String EXTRA_INFORM_TYPE = "informType";
    private static final String EXTRA_INSURE_START_TIME = "insureStartTime";
    /**
     * The mileage keys (intervalMile, lastMile, totalMile) carry Strings, so their getters return
     * null when unset. EXTRA_MAINTAIN_MILEAGE below is stored as an int instead.
     */
    private static final String EXTRA_INTERVAL_MILE = "intervalMile";
    private static final String EXTRA_IS_BACK_MAIN_REFRESH = "isBackMainRefresh";
    private static final String EXTRA_IS_DISMISS_LOCK_SCREEN = "isDismissLockScreen";
    private static final String EXTRA_IS_FOR_RESULT = "isForResult";
    private static final String EXTRA_IS_FRIEND = "isFriend";
    private static final String EXTRA_IS_FROM_CAR_CARD = "isFromCarCard";
    private static final String EXTRA_IS_FROM_MY_COLLECTED = "isFromMyCollected";
    private static final String EXTRA_IS_FROM_PUBLIC = "isFromPublic";
    private static final String EXTRA_IS_HAS_CAR_ID = "isHasCarId";
    private static final String EXTRA_IS_MERGE_LIST = "isMergeList";
    private static final String EXTRA_IS_NAVI_RELEVANT = "isNaviRelevant";
    private static final String EXTRA_IS_NEED_SYNC = "isNeedSync";
    private static final String EXTRA_IS_ONLY_IN_DRIVE_MODE_PAGE = "isOnlyInDriveModePage";
    private static final String EXTRA_IS_PIC_TEXT = "isPicText";
    private static final String EXTRA_IS_SCORE_TASK = "isScoreTask";
    private static final String EXTRA_IS_SELECT_CIRCLE = "isSelectCircle";
    private static final String EXTRA_IS_SHARE_TYPE = "isShareType";
    private static final String EXTRA_IS_SHOW_ALL_VIEW = "isShowAllView";
    private static final String EXTRA_IS_SHOW_BTN = "isShowBtn";
    private static final String EXTRA_IS_SHOW_QUOTE_BTN = "isShowQuoteBtn";
    private static final String EXTRA_IS_SHOW_SOFT_INPUT = "isShowSoftInput";
    private static final String EXTRA_IS_START_MAP = "isStartMap";
    private static final String EXTRA_LAST_MILE = "lastMile";
    private static final String EXTRA_LICENSE_NORMAL = "licenseNormal";
    private static final String EXTRA_LIST_POSITION = "listPosition";
    private static final String EXTRA_LOCATION = "location";
    private static final String EXTRA_LOCATION_OPERATE = "locationOperate";
    private static final String EXTRA_LOCK_PATTERN_SETTING_MODE = "lockPatternSettingMode";
    private static final String EXTRA_LOCK_PATTERN_STATUS = "lockPatternStatus";
    private static final String EXTRA_MAINTAIN_MILEAGE = "maintainMileage";
    private static final String EXTRA_MERCHANT_ID = "merchantId";
    private static final String EXTRA_MERCHANT_NAME = "merchantName";
    private static final String EXTRA_MESSAGE_ID = "messageId";
    private static final String EXTRA_MESSAGE_STATUS = "messageStatus";
    private static final String EXTRA_MOBILE_BIND_TYPE = "mobileBindType";
    private static final String EXTRA_MOBILE_CONTACT = "mobileContact";
    private static final String EXTRA_MOBILE_NO = "mobileNo";
    private static final String EXTRA_MODEL_ID = "modelId";
    private static final String EXTRA_MODEL_NAME = "modelName";
    private static final String EXTRA_NAVI_ADDR_INFO = "naviAddrInfo";
    private static final String EXTRA_NAVI_IS_FAVORITE = "naviIsFavorite";
    private static final String EXTRA_NAVI_SET_ADDR_TYPE = "naviSetAddrType";
    private static final String EXTRA_NEAR_INSTRUCTION = "nearInstruction";
    private static final String EXTRA_NEWS_CARD_OBJ = "newsCardObj";
    private static final String EXTRA_NICKNAME = "nickname";
    private static final String EXTRA_NORMAL_CARSAFE = "normalCarsafe";
    private static final String EXTRA_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_DATA = "noticeCrashIllegalOpenDoorData";
    private static final String EXTRA_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_ITEM_DATA = "noticeCrashIllegalOpenDoorItemData";
    private static final String EXTRA_NOTICE_ILLEGAL_FIRE_TOW_DATA = "noticeIllegalFireTowData";
    private static final String EXTRA_NOTICE_OBD = "noticeObd";
    private static final String EXTRA_NOTICE_SAFE_AND_CARE_DRIVING_DATA = "noticeSafeAndCareDrivingData";
    private static final String EXTRA_NOTICE_SECURITY = "noticeSecurity";
    private static final String EXTRA_NOTICE_VIOLATION_UNTREATED_DATA = "noticeViolationUntreatedData";
    private static final String EXTRA_NOW_AND_LIMIT_DATA = "nowAndLimitData";
    private static final String EXTRA_OUT_SHARE_PIC_LIST = "outSharePicList";
    private static final String EXTRA_PAGE_FROM = "pageFrom";
    private static final String EXTRA_PAGE_INFO = "pageInfo";
    private static final String EXTRA_PASS_POINTS = "passPoints";
    private static final String EXTRA_PICTURE_SHOW_URLS = "pictureShowUrls";
    private static final String EXTRA_PK_ID = "pkId";
    private static final String EXTRA_PK_RESULT = "pkResult";
    private static final String EXTRA_PKBATCH = "pkbatch";
    private static final String EXTRA_PORSON_CHAT_TYPE = "porsonChatType";
    /**
     * Latitude and longitude travel as two separate double extras here. The location keys hold a
     * single PeldenoMapLatLng object instead, so the two styles are read with different getters.
     */
    private static final String EXTRA_POSITION_LAT = "positionLat";
    private static final String EXTRA_POSITION_LNG = "positionLng";
    private static final String EXTRA_POSITION_SHARE_SWITCH = "positionShareSwitch";
    private static final String EXTRA_POSITION_TYPE = "positionType";
    private static final String EXTRA_PREVIEW_QUOTE_DATA = "previewQuoteData";
    private static final String EXTRA_PUBLIC_AUTHORIZATION_DETAIL = "publicAuthorizationDetail";
    private static final String EXTRA_PUBLIC_AUTHORIZATION_DETAIL_LIST = "publicAuthorizationDetailList";
    private static final String EXTRA_PUBLIC_BREAK = "publicBreak";
    private static final String EXTRA_PUBLIC_FAULT_CODE_LIST = "publicFaultCodeList";
    private static final String EXTRA_PUBLIC_ID = "publicId";
    private static final String EXTRA_PUBLIC_IDS = "publicIds";
    private static final String EXTRA_PUBLIC_NAME = "publicName";
    private static final String EXTRA_PUBLIC_SERVICE_ID = "publicServiceId";
    private static final String EXTRA_PUSH_MESSAGE_TYPE = "pushMessageType";
    private static final String EXTRA_RANK_DETAIL_RESULT = "rankDetailResult";
    private static final String EXTRA_RANK_RESULT = "rankResult";
    private static final String EXTRA_RANK_TYPE = "rankType";
    private static final String EXTRA_REPORT_DAY = "reportDay";
    private static final String EXTRA_REPORT_MONTH = "reportMonth";
    private static final String EXTRA_REQUEST_CODE = "requestCode";
    private static final String EXTRA_REQUEST_MARK = "requestMark";
    private static final String EXTRA_REQUEST_MSG = "requestMsg";
    private static final String EXTRA_REQUEST_SERVICE_DES = "requestServiceDes";
    private static final String EXTRA_REQUEST_SERVICE_NAME = "requestServiceName";
    private static final String EXTRA_SEARCH_CONDITION = "searchCondition";
    private static final String EXTRA_SEARCH_CONTENT = "searchContent";
    private static final String EXTRA_SEARCH_SUGGESTION = "searchSuggestion";
    private static final String EXTRA_SEARCH_TAG = "searchTag";
    private static final String EXTRA_SERVER_RESULT = "serverResult";
    private static final String EXTRA_SHARE_ID = "shareId";
    private static final String EXTRA_SHARE_TIME = "shareTime";
    private static final String EXTRA_SHARE_TYPE = "shareType";
    private static final String EXTRA_SHARE_URL = "shareUrl";
    private static final String EXTRA_SHOW_KPLAY_PAGE = "showKplayPage";
    private static final String EXTRA_SHOW_TYPE = "showType";
    private static final String EXTRA_SNAPSHOT_TIME = "snapshotTime";
    private static final String EXTRA_SPAN = "span";
    private static final String EXTRA_START_CAR_LICENSE_INTRO_ACT_TYPE = "startCarLicenseIntroActType";
    private static final String EXTRA_START_LOCATION = "startLocation";
    private static final String EXTRA_STATUS_TYPE = "statusType";
    private static final String EXTRA_TEAM_MEMBER_HEADER_SIGN = "teamMemberHeaderSign";
    private static final String EXTRA_TEAM_MEMBER_LIST = "teamMemberList";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TOPIC_ID = "topicId";
    private static final String EXTRA_TOTAL_MILE = "totalMile";
    private static final String EXTRA_TRACE_DOMAIN = "traceDomain";
    private static final String EXTRA_TRACE_END_TIME = "traceEndTime";
    private static final String EXTRA_TRACE_ID = "traceId";
    private static final String EXTRA_TRACE_START_TIME = "traceStartTime";
    private static final String EXTRA_TRACK_ID = "trackId";
    private static final String EXTRA_TRACK_ID_LIST = "trackIdList";
    private static final String EXTRA_TRACK_LIST_START_TYPE = "trackListStartType";
    private static final String EXTRA_TRACK_NAME = "trackName";
    private static final String EXTRA_TRACK_TYPE = "trackType";
    /**
     * "type" is shared by no other method in this class, but it is a common literal. A String
     * written under it by other code would make getType fall back to 0.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TYPE_FOR_IMAGE = "typeForImage";
    private static final String EXTRA_TYPE_ID = "typeId";
    private static final String EXTRA_TYPE_NAME = "typeName";
    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_USER_LABELS = "userLabels";
    private static final String EXTRA_VALUE_NEW_MESSAGE_PUSH_TYPE = "valueNewMessagePushType";
    private static final String EXTRA_VERIFY = "verify";
    private static final String EXTRA_VIEW_STATUS = "viewStatus";
    private static final String EXTRA_WEB_VIEW_SHARE_TYPE = "webViewShareType";
    private static final String EXTRA_WEB_VIEW_URL = "webViewUrl";
    private static final String EXTRA_WINNER = "winner";
    private static final String EXTRA_X_P_DATA = "xPData";

    /**
     * A null value is stored as a null String under the key. getActivityDescription then returns
     * null, exactly as it does when the key was never written, so the two cases cannot be told
     * apart.
     */
    public static void setActivityDescription(Intent intent, String value) {
        intent.putExtra(EXTRA_ACTIVITY_DESCRIPTION, value);
    }

    /**
     * getStringExtra also returns null when the key holds a value of another type, because Bundle
     * catches the ClassCastException, logs a warning and falls back to the default.
     */
    public static String getActivityDescription(Intent intent) {
        return intent.getStringExtra(EXTRA_ACTIVITY_DESCRIPTION);
    }

    /**
     * Whether the Parcelable or the Serializable path is taken depends on the runtime class of
     * value, not on the declared parameter type.
     */
    public static void setActivityJump(Intent intent, ActivityJump value) {
        putObject(intent, EXTRA_ACTIVITY_JUMP, value);
    }

    /**
     * The cast inside getObject is unchecked, so if the key holds some other object, the
     * ClassCastException surfaces when this method returns the value to its ActivityJump result,
     * not inside getObject.
     */
    public static ActivityJump getActivityJump(Intent intent) {
        return getObject(intent, EXTRA_ACTIVITY_JUMP);
    }

    /**
     * Writing the key again replaces the earlier value. Calling setAdEventJumpType(intent, 2) and
     * then setAdEventJumpType(intent, 5) leaves 5.
     */
    public static void setAdEventJumpType(Intent intent, int value) {
        intent.putExtra(EXTRA_AD_EVENT_JUMP_TYPE, value);
    }

    /**
     * The result is 0 both when the key is missing and when 0 was stored, so a reader that must
     * tell "not set" from a real value cannot rely on 0.
     */
    public static int getAdEventJumpType(Intent intent) {
        return intent.getIntExtra(EXTRA_AD_EVENT_JUMP_TYPE, 0);
    }

    public static void setAdFromType(Intent intent, int value) {
        intent.putExtra(EXTRA_AD_FROM_TYPE, value);
    }

    /**
     * The value round-trips unchanged: setAdFromType(intent, 7) followed by getAdFromType gives 7.
     * An Intent that never had the key, or had a non-int under it, gives 0.
     */
    public static int getAdFromType(Intent intent) {
        return intent.getIntExtra(EXTRA_AD_FROM_TYPE, 0);
    }

    public static void setAdUrlJumpMode(Intent intent, String value) {
        intent.putExtra(EXTRA_AD_URL_JUMP_MODE, value);
    }

    public static String getAdUrlJumpMode(Intent intent) {
        return intent.getStringExtra(EXTRA_AD_URL_JUMP_MODE);
    }

    /**
     * The parameter is a boolean, so only true or false can be carried. getAddFriendFromType
     * reports false when absent.
     */
    public static void setAddFriendFromType(Intent intent, boolean value) {
        intent.putExtra(EXTRA_ADD_FRIEND_FROM_TYPE, value);
    }

    public static boolean getAddFriendFromType(Intent intent) {
        return intent.getBooleanExtra(EXTRA_ADD_FRIEND_FROM_TYPE, false);
    }

    public static void setAddress(Intent intent, String value) {
        intent.putExtra(EXTRA_ADDRESS, value);
    }

    public static String getAddress(Intent intent) {
        return intent.getStringExtra(EXTRA_ADDRESS);
    }

    public static void setAppId(Intent intent, String value) {
        intent.putExtra(EXTRA_APP_ID, value);
    }

    public static String getAppId(Intent intent) {
        return intent.getStringExtra(EXTRA_APP_ID);
    }

    /**
     * Once the Intent has been delivered through the system, for example to start an activity, the
     * reader gets a rebuilt object. Changes the receiver makes are therefore not seen by the
     * writer's instance.
     */
    public static void setBaseDetailData(Intent intent, BaseDetailData value) {
        putObject(intent, EXTRA_BASE_DETAIL_DATA, value);
    }

    public static BaseDetailData getBaseDetailData(Intent intent) {
        return getObject(intent, EXTRA_BASE_DETAIL_DATA);
    }

    /**
     * A value that implements neither Parcelable nor Serializable fails inside putObject with a
     * ClassCastException at the Serializable cast, before anything is stored in the Intent.
     */
    public static void setBaseSendMessage(Intent intent, BaseSendMessage value) {
        putObject(intent, EXTRA_BASE_SEND_MESSAGE, value);
    }

    public static BaseSendMessage getBaseSendMessage(Intent intent) {
        return getObject(intent, EXTRA_BASE_SEND_MESSAGE);
    }

    public static void setBatchRemoveType(Intent intent, int value) {
        intent.putExtra(EXTRA_BATCH_REMOVE_TYPE, value);
    }

    /**
     * A Bundle entry written as a long or a String under this key is not converted: getIntExtra
     * returns 0 for it.
     */
    public static int getBatchRemoveType(Intent intent) {
        return intent.getIntExtra(EXTRA_BATCH_REMOVE_TYPE, 0);
    }

    /**
     * If the object takes the Serializable path, every field reachable from it must also be
     * serializable. Otherwise writing the Intent to a parcel fails with a RuntimeException when
     * the Intent is sent.
     */
    public static void setCarConditionBreakrules(Intent intent, GetCarConditionTask.LicenseAndInspectionData value) {
        putObject(intent, EXTRA_CAR_CONDITION_BREAKRULES, value);
    }

    public static GetCarConditionTask.LicenseAndInspectionData getCarConditionBreakrules(Intent intent) {
        return getObject(intent, EXTRA_CAR_CONDITION_BREAKRULES);
    }

    /**
     * This object and the String under EXTRA_CAR_CONDITION_FAULT_V435 use separate keys. A reader
     * may find one, both or neither in the same Intent.
     */
    public static void setCarConditionFault(Intent intent, GetCarConditionTask.DealAndNoticeFault value) {
        putObject(intent, EXTRA_CAR_CONDITION_FAULT, value);
    }

    public static GetCarConditionTask.DealAndNoticeFault getCarConditionFault(Intent intent) {
        return getObject(intent, EXTRA_CAR_CONDITION_FAULT);
    }

    public static void setCarConditionFaultV435(Intent intent, String value) {
        intent.putExtra(EXTRA_CAR_CONDITION_FAULT_V435, value);
    }

    public static String getCarConditionFaultV435(Intent intent) {
        return intent.getStringExtra(EXTRA_CAR_CONDITION_FAULT_V435);
    }

    /**
     * Kept as a String, so values with leading zeros or letters, for example "0012AB", round-trip
     * unchanged, which an int extra could not do.
     */
    public static void setCarDrivingNo(Intent intent, String value) {
        intent.putExtra(EXTRA_CAR_DRIVING_NO, value);
    }

    public static String getCarDrivingNo(Intent intent) {
        return intent.getStringExtra(EXTRA_CAR_DRIVING_NO);
    }

    public static void setCarEnginesNo(Intent intent, String value) {
        intent.putExtra(EXTRA_CAR_ENGINES_NO, value);
    }

    public static String getCarEnginesNo(Intent intent) {
        return intent.getStringExtra(EXTRA_CAR_ENGINES_NO);
    }

    public static void setCarFrameNo(Intent intent, String value) {
        intent.putExtra(EXTRA_CAR_FRAME_NO, value);
    }

    public static String getCarFrameNo(Intent intent) {
        return intent.getStringExtra(EXTRA_CAR_FRAME_NO);
    }

    /**
     * There is no check on the value. Both an empty string and null are stored as given, and only
     * null is indistinguishable from an absent key on the reading side.
     */
    public static void setCarId(Intent intent, String value) {
        intent.putExtra(EXTRA_CAR_ID, value);
    }

    public static String getCarId(Intent intent) {
        return intent.getStringExtra(EXTRA_CAR_ID);
    }

    public static void setCarImportMessageContent(Intent intent, String value) {
        intent.putExtra(EXTRA_CAR_IMPORT_MESSAGE_CONTENT, value);
    }

    public static void setCarImportMessageIsRead(Intent intent, int value) {
        intent.putExtra(EXTRA_CAR_IMPORT_MESSAGE_IS_READ, value);
    }

    public static void setCarInsuranceCompany(Intent intent, String value) {
        intent.putExtra(EXTRA_CAR_INSURANCE_COMPANY, value);
    }

    public static String getCarInsuranceCompany(Intent intent) {
        return intent.getStringExtra(EXTRA_CAR_INSURANCE_COMPANY);
    }

    public static void setCarLicenseStatus(Intent intent, int value) {
        intent.putExtra(EXTRA_CAR_LICENSE_STATUS, value);
    }

    /**
     * Uses 0 as the absent value, in line with the other int getters except
     * getFilterCarBrandOrType.
     */
    public static int getCarLicenseStatus(Intent intent) {
        return intent.getIntExtra(EXTRA_CAR_LICENSE_STATUS, 0);
    }

    /**
     * The nested type is written through putObject like any other bean. The reader needs only this
     * getter, not the enclosing task classes.
     */
    public static void setCarMsgSwitch(Intent intent, GetCarMessageConfigTask.ResJO.Result.Group.Switch value) {
        putObject(intent, EXTRA_CAR_MSG_SWITCH, value);
    }

    public static GetCarMessageConfigTask.ResJO.Result.Group.Switch getCarMsgSwitch(Intent intent) {
        return getObject(intent, EXTRA_CAR_MSG_SWITCH);
    }

    /**
     * CarPermission and the CircleCarPermissionTemplate under EXTRA_CAR_PERMISSION_MODEL use
     * different keys, so an Intent can carry both without one replacing the other.
     */
    public static void setCarPermission(Intent intent, CarPermission value) {
        putObject(intent, EXTRA_CAR_PERMISSION, value);
    }

    public static CarPermission getCarPermission(Intent intent) {
        return getObject(intent, EXTRA_CAR_PERMISSION);
    }

    public static void setCarPermissionModel(Intent intent, CircleCarPermissionTemplate value) {
        putObject(intent, EXTRA_CAR_PERMISSION_MODEL, value);
    }

    public static CircleCarPermissionTemplate getCarPermissionModel(Intent intent) {
        return getObject(intent, EXTRA_CAR_PERMISSION_MODEL);
    }

    public static void setCarPlate(Intent intent, String value) {
        intent.putExtra(EXTRA_CAR_PLATE, value);
    }

    public static String getCarPlate(Intent intent) {
        return intent.getStringExtra(EXTRA_CAR_PLATE);
    }

    public static void setCarReportType(Intent intent, int value) {
        intent.putExtra(EXTRA_CAR_REPORT_TYPE, value);
    }

    public static int getCarReportType(Intent intent) {
        return intent.getIntExtra(EXTRA_CAR_REPORT_TYPE, 0);
    }

    /**
     * Like every putObject-based setter, passing null stores a null entry under the key.
     * getCarSecurity then returns null just as if the key had never been written.
     */
    public static void setCarSecurity(Intent intent, GetCarSecurityTask.ResJO.Result value) {
        putObject(intent, EXTRA_CAR_SECURITY, value);
    }

    public static GetCarSecurityTask.ResJO.Result getCarSecurity(Intent intent) {
        return getObject(intent, EXTRA_CAR_SECURITY);
    }

    public static void setCarShapeUrl(Intent intent, String value) {
        intent.putExtra(EXTRA_CAR_SHAPE_URL, value);
    }

    public static String getCarShapeUrl(Intent intent) {
        return intent.getStringExtra(EXTRA_CAR_SHAPE_URL);
    }

    public static void setCarTypeAndBoxIsMatch(Intent intent, boolean value) {
        intent.putExtra(EXTRA_CAR_TYPE_AND_BOX_IS_MATCH, value);
    }

    /**
     * The key is "carinfo" but the value is a CarEntity. Readers must use getCarinfo, which casts
     * to CarEntity, rather than expecting a CarInfo.
     */
    public static void setCarinfo(Intent intent, CarEntity value) {
        putObject(intent, EXTRA_CARINFO, value);
    }

    public static CarEntity getCarinfo(Intent intent) {
        return getObject(intent, EXTRA_CARINFO);
    }

    /**
     * The branch in putObject is decided by the list's runtime class. An ArrayList is Serializable
     * and is stored that way, while a List implementation that is neither Parcelable nor
     * Serializable throws ClassCastException here.
     */
    public static void setCarinfoList(Intent intent, List<CarInfo> value) {
        putObject(intent, EXTRA_CARINFO_LIST, value);
    }

    /**
     * Only the outer cast to List is applied, and it is unchecked. Element types are not verified,
     * so a wrong element type shows up as a ClassCastException only when an element is used.
     */
    public static List<CarInfo> getCarinfoList(Intent intent) {
        return getObject(intent, EXTRA_CARINFO_LIST);
    }

    public static void setCarlooperLabelTitle(Intent intent, String value) {
        intent.putExtra(EXTRA_CARLOOPER_LABEL_TITLE, value);
    }

    public static String getCarlooperLabelTitle(Intent intent) {
        return intent.getStringExtra(EXTRA_CARLOOPER_LABEL_TITLE);
    }

    /**
     * The label title and type are separate String keys, so setting one leaves the other null on
     * the reading side.
     */
    public static void setCarlooperLabelType(Intent intent, String value) {
        intent.putExtra(EXTRA_CARLOOPER_LABEL_TYPE, value);
    }

    public static String getCarlooperLabelType(Intent intent) {
        return intent.getStringExtra(EXTRA_CARLOOPER_LABEL_TYPE);
    }

    public static void setChampionCid(Intent intent, String value) {
        intent.putExtra(EXTRA_CHAMPION_CID, value);
    }

    public static String getChampionCid(Intent intent) {
        return intent.getStringExtra(EXTRA_CHAMPION_CID);
    }

    public static void setChannelId(Intent intent, String value) {
        intent.putExtra(EXTRA_CHANNEL_ID, value);
    }

    public static String getChannelId(Intent intent) {
        return intent.getStringExtra(EXTRA_CHANNEL_ID);
    }

    /**
     * The Message goes through putObject. After delivery, any field that is neither serialized nor
     * written to the parcel comes back at its default value.
     */
    public static void setChatMessage(Intent intent, Message value) {
        putObject(intent, EXTRA_CHAT_MESSAGE, value);
    }

    public static Message getChatMessage(Intent intent) {
        return getObject(intent, EXTRA_CHAT_MESSAGE);
    }

    /**
     * Named put rather than set, but it writes through putObject exactly as the set methods do.
     * Look for both prefixes when tracing where this key is written.
     */
    public static void putChatType(Intent intent, ChatType value) {
        putObject(intent, EXTRA_CHAT_TYPE, value);
    }

    public static ChatType getChatType(Intent intent) {
        return getObject(intent, EXTRA_CHAT_TYPE);
    }

    /**
     * City code and city name are independent keys. A reader can receive a code without a name,
     * and getCityName then returns null.
     */
    public static void setCityCode(Intent intent, String value) {
        intent.putExtra(EXTRA_CITY_CODE, value);
    }

    public static String getCityCode(Intent intent) {
        return intent.getStringExtra(EXTRA_CITY_CODE);
    }

    public static void setCityName(Intent intent, String value) {
        intent.putExtra(EXTRA_CITY_NAME, value);
    }

    public static String getCityName(Intent intent) {
        return intent.getStringExtra(EXTRA_CITY_NAME);
    }

    /**
     * The key name is generic, but the stored object is an OBDData. Any other code reading
     * "commonData" must expect that type or it fails at the cast.
     */
    public static void setCommonData(Intent intent, GetCarConditionTask.CommonData.OBDData value) {
        putObject(intent, EXTRA_COMMON_DATA, value);
    }

    public static GetCarConditionTask.CommonData.OBDData getCommonData(Intent intent) {
        return getObject(intent, EXTRA_COMMON_DATA);
    }

    public static void setCommonQuoteData(Intent intent, CommentQuoteData value) {
        putObject(intent, EXTRA_COMMON_QUOTE_DATA, value);
    }

    public static CommentQuoteData getCommonQuoteData(Intent intent) {
        return getObject(intent, EXTRA_COMMON_QUOTE_DATA);
    }

    /**
     * Stored and returned as a whole object, so the reader sees the score model exactly as it was
     * at the time setConditionCheck was called, not later changes once the Intent has been
     * delivered.
     */
    public static void setConditionCheck(Intent intent, CarConditionScoreModel value) {
        putObject(intent, EXTRA_CONDITION_CHECK, value);
    }

    public static CarConditionScoreModel getConditionCheck(Intent intent) {
        return getObject(intent, EXTRA_CONDITION_CHECK);
    }

    /**
     * The detail result and the condition data written by the other GetCarConditionTask setters
     * live under separate keys and can be combined freely in one Intent.
     */
    public static void setConditionDetail(Intent intent, GetCarConditionDetailTask.ResJO.Result value) {
        putObject(intent, EXTRA_CONDITION_DETAIL, value);
    }

    public static GetCarConditionDetailTask.ResJO.Result getConditionDetail(Intent intent) {
        return getObject(intent, EXTRA_CONDITION_DETAIL);
    }

    public static void setContent(Intent intent, String value) {
        intent.putExtra(EXTRA_CONTENT, value);
    }

    public static String getContent(Intent intent) {
        return intent.getStringExtra(EXTRA_CONTENT);
    }

    /**
     * An int extra. Absent reads as 0, which cannot be told apart from a stored 0.
     */
    public static void setCrashType(Intent intent, int value) {
        intent.putExtra(EXTRA_CRASH_TYPE, value);
    }

    public static int getCrashType(Intent intent) {
        return intent.getIntExtra(EXTRA_CRASH_TYPE, 0);
    }

    /**
     * The stored type must be long. A value put as an int under this key by other code reads back
     * as 0, since Bundle does not widen an Integer to a Long. Ints passed to this setter are
     * widened by Java before storage.
     */
    public static void setDayReportTime(Intent intent, long value) {
        intent.putExtra(EXTRA_DAY_REPORT_TIME, value);
    }

    /**
     * Returns 0L when the key is missing, the same as for a stored 0.
     */
    public static long getDayReportTime(Intent intent) {
        return intent.getLongExtra(EXTRA_DAY_REPORT_TIME, 0);
    }

    public static void setDealSecurityData(Intent intent, GetCarConditionTask.DealSecurityData value) {
        putObject(intent, EXTRA_DEAL_SECURITY_DATA, value);
    }

    public static GetCarConditionTask.DealSecurityData getDealSecurityData(Intent intent) {
        return getObject(intent, EXTRA_DEAL_SECURITY_DATA);
    }

    public static void setDetectionDes(Intent intent, String value) {
        intent.putExtra(EXTRA_DETECTION_DES, value);
    }

    public static String getDetectionDes(Intent intent) {
        return intent.getStringExtra(EXTRA_DETECTION_DES);
    }

    public static void setDetectionParentType(Intent intent, String value) {
        intent.putExtra(EXTRA_DETECTION_PARENT_TYPE, value);
    }

    public static String getDetectionParentType(Intent intent) {
        return intent.getStringExtra(EXTRA_DETECTION_PARENT_TYPE);
    }

    /**
     * A single CommonItem. The detection title, type, description and parent type that often go
     * with it are separate String extras and must be set one by one.
     */
    public static void setDetectionResultItem(Intent intent, GetCarConditionTask.CommonItem value) {
        putObject(intent, EXTRA_DETECTION_RESULT_ITEM, value);
    }

    public static GetCarConditionTask.CommonItem getDetectionResultItem(Intent intent) {
        return getObject(intent, EXTRA_DETECTION_RESULT_ITEM);
    }

    public static void setDetectionTitle(Intent intent, String value) {
        intent.putExtra(EXTRA_DETECTION_TITLE, value);
    }

    public static String getDetectionTitle(Intent intent) {
        return intent.getStringExtra(EXTRA_DETECTION_TITLE);
    }

    public static void setDetectionType(Intent intent, String value) {
        intent.putExtra(EXTRA_DETECTION_TYPE, value);
    }

    public static String getDetectionType(Intent intent) {
        return intent.getStringExtra(EXTRA_DETECTION_TYPE);
    }

    /**
     * A String, so getDeviceId returns null when unset rather than an empty string.
     */
    public static void setDeviceId(Intent intent, String value) {
        intent.putExtra(EXTRA_DEVICE_ID, value);
    }

    public static String getDeviceId(Intent intent) {
        return intent.getStringExtra(EXTRA_DEVICE_ID);
    }

    public static void setDiscoveryId(Intent intent, String value) {
        intent.putExtra(EXTRA_DISCOVERY_ID, value);
    }

    public static String getDiscoveryId(Intent intent) {
        return intent.getStringExtra(EXTRA_DISCOVERY_ID);
    }

    public static void setDisplayName(Intent intent, String value) {
        intent.putExtra(EXTRA_DISPLAY_NAME, value);
    }

    public static String getDisplayName(Intent intent) {
        return intent.getStringExtra(EXTRA_DISPLAY_NAME);
    }

    /**
     * DriveAction objects are written with putObject. A subclass instance is stored with its own
     * class, and the cast in getDriveAction accepts it.
     */
    public static void setDriveAction(Intent intent, DriveAction value) {
        putObject(intent, EXTRA_DRIVE_ACTION, value);
    }

    public static DriveAction getDriveAction(Intent intent) {
        return getObject(intent, EXTRA_DRIVE_ACTION);
    }

    public static void setDriveReportType(Intent intent, int value) {
        intent.putExtra(EXTRA_DRIVE_REPORT_TYPE, value);
    }

    public static int getDriveReportType(Intent intent) {
        return intent.getIntExtra(EXTRA_DRIVE_REPORT_TYPE, 0);
    }

    /**
     * The nested type must be Serializable or Parcelable for putObject to accept it. Enum values
     * are Serializable by the language, so an enum here takes the Serializable path.
     */
    public static void setDrivingLicenseType(Intent intent, CarInfoTipsActivity.DrivingLicenseType value) {
        putObject(intent, EXTRA_DRIVING_LICENSE_TYPE, value);
    }

    public static CarInfoTipsActivity.DrivingLicenseType getDrivingLicenseType(Intent intent) {
        return getObject(intent, EXTRA_DRIVING_LICENSE_TYPE);
    }

    /**
     * Start, end and current location all use PeldenoMapLatLng under three different keys, so one
     * Intent can carry all three.
     */
    public static void setEndLocation(Intent intent, PeldenoMapLatLng value) {
        putObject(intent, EXTRA_END_LOCATION, value);
    }

    public static PeldenoMapLatLng getEndLocation(Intent intent) {
        return getObject(intent, EXTRA_END_LOCATION);
    }

    /**
     * The count travels as a String. Arithmetic on it needs the reader to parse it, and null comes
     * back when unset.
     */
    public static void setEventCnt(Intent intent, String value) {
        intent.putExtra(EXTRA_EVENT_CNT, value);
    }

    public static String getEventCnt(Intent intent) {
        return intent.getStringExtra(EXTRA_EVENT_CNT);
    }

    public static void setEventContent(Intent intent, String value) {
        intent.putExtra(EXTRA_EVENT_CONTENT, value);
    }

    public static String getEventContent(Intent intent) {
        return intent.getStringExtra(EXTRA_EVENT_CONTENT);
    }

    public static void setEventId(Intent intent, String value) {
        intent.putExtra(EXTRA_EVENT_ID, value);
    }

    public static String getEventId(Intent intent) {
        return intent.getStringExtra(EXTRA_EVENT_ID);
    }

    public static void setEventStatus(Intent intent, int value) {
        intent.putExtra(EXTRA_EVENT_STATUS, value);
    }

    public static int getEventStatus(Intent intent) {
        return intent.getIntExtra(EXTRA_EVENT_STATUS, 0);
    }

    /**
     * The event time is a long, so values beyond the int range, such as 1700000000000, survive the
     * round trip intact.
     */
    public static void setEventTime(Intent intent, long value) {
        intent.putExtra(EXTRA_EVENT_TIME, value);
    }

    public static long getEventTime(Intent intent) {
        return intent.getLongExtra(EXTRA_EVENT_TIME, 0);
    }

    /**
     * The EventType comes back through the unchecked getObject cast. A different type under
     * "eventType" fails here on return.
     */
    public static void setEventType(Intent intent, CarEventMapActivity.EventType value) {
        putObject(intent, EXTRA_EVENT_TYPE, value);
    }

    public static CarEventMapActivity.EventType getEventType(Intent intent) {
        return getObject(intent, EXTRA_EVENT_TYPE);
    }

    /**
     * Stored as a long under its own key. It is independent of the insure start time and the other
     * time extras.
     */
    public static void setExaminationTime(Intent intent, long value) {
        intent.putExtra(EXTRA_EXAMINATION_TIME, value);
    }

    public static void setExtenalShareType(Intent intent, int value) {
        intent.putExtra(EXTRA_EXTENAL_SHARE_TYPE, value);
    }

    /**
     * The absent value is 0, the same as for every other int getter except
     * getFilterCarBrandOrType.
     */
    public static int getExtenalShareType(Intent intent) {
        return intent.getIntExtra(EXTRA_EXTENAL_SHARE_TYPE, 0);
    }

    public static void setFilterCarBrandId(Intent intent, String value) {
        intent.putExtra(EXTRA_FILTER_CAR_BRAND_ID, value);
    }

    public static String getFilterCarBrandId(Intent intent) {
        return intent.getStringExtra(EXTRA_FILTER_CAR_BRAND_ID);
    }

    public static void setFilterCarBrandName(Intent intent, String value) {
        intent.putExtra(EXTRA_FILTER_CAR_BRAND_NAME, value);
    }

    public static String getFilterCarBrandName(Intent intent) {
        return intent.getStringExtra(EXTRA_FILTER_CAR_BRAND_NAME);
    }

    /**
     * Any int is stored, including negative ones. A stored -1, however, is read back the same as
     * an absent key by getFilterCarBrandOrType.
     */
    public static void setFilterCarBrandOrType(Intent intent, int value) {
        intent.putExtra(EXTRA_FILTER_CAR_BRAND_OR_TYPE, value);
    }

    /**
     * Unlike the other int getters, the default is -1, so 0 can be a real stored choice here. An
     * Intent without the key reads -1, while one built with setFilterCarBrandOrType(intent, 0)
     * reads 0.
     */
    public static int getFilterCarBrandOrType(Intent intent) {
        return intent.getIntExtra(EXTRA_FILTER_CAR_BRAND_OR_TYPE, -1);
    }

    public static void setFriendRemark(Intent intent, String value) {
        intent.putExtra(EXTRA_FRIEND_REMARK, value);
    }

    public static String getFriendRemark(Intent intent) {
        return intent.getStringExtra(EXTRA_FRIEND_REMARK);
    }

    public static void setFuelType(Intent intent, String value) {
        intent.putExtra(EXTRA_FUEL_TYPE, value);
    }

    public static String getFuelType(Intent intent) {
        return intent.getStringExtra(EXTRA_FUEL_TYPE);
    }

    public static void setGroupId(Intent intent, String value) {
        intent.putExtra(EXTRA_GROUP_ID, value);
    }

    public static String getGroupId(Intent intent) {
        return intent.getStringExtra(EXTRA_GROUP_ID);
    }

    /**
     * getGroupIds returns the array as stored, keeping order and duplicates: {"a", "a", "b"} comes
     * back with three entries. It returns null if the key is absent or holds an ArrayList instead
     * of a String[].
     */
    public static void setGroupIds(Intent intent, String[] value) {
        intent.putExtra(EXTRA_GROUP_IDS, value);
    }

    public static String[] getGroupIds(Intent intent) {
        return intent.getStringArrayExtra(EXTRA_GROUP_IDS);
    }

    /**
     * GroupInfo is a nested type of the group detail task. Only this key carries it.
     */
    public static void setGroupInfo(Intent intent, GetGroupDetailTask.GroupInfo value) {
        putObject(intent, EXTRA_GROUP_INFO, value);
    }

    public static GetGroupDetailTask.GroupInfo getGroupInfo(Intent intent) {
        return getObject(intent, EXTRA_GROUP_INFO);
    }

    /**
     * This Label comes from the discovery group package. It differs from the user Label used by
     * setUserLabels, and the two are kept under separate keys.
     */
    public static void setGroupLabels(Intent intent, List<Label> value) {
        putObject(intent, EXTRA_GROUP_LABELS, value);
    }

    public static List<Label> getGroupLabels(Intent intent) {
        return getObject(intent, EXTRA_GROUP_LABELS);
    }

    public static void setGroupMsg(Intent intent, String value) {
        intent.putExtra(EXTRA_GROUP_MSG, value);
    }

    public static String getGroupMsg(Intent intent) {
        return intent.getStringExtra(EXTRA_GROUP_MSG);
    }

    public static void setGroupName(Intent intent, String value) {
        intent.putExtra(EXTRA_GROUP_NAME, value);
    }

    public static String getGroupName(Intent intent) {
        return intent.getStringExtra(EXTRA_GROUP_NAME);
    }

    public static void setGroupRemark(Intent intent, String value) {
        intent.putExtra(EXTRA_GROUP_REMARK, value);
    }

    public static String getGroupRemark(Intent intent) {
        return intent.getStringExtra(EXTRA_GROUP_REMARK);
    }

    /**
     * The role is an int. An unset role reads as 0, so 0 should not stand for a real role where
     * the reader needs to know whether one was given.
     */
    public static void setGroupRole(Intent intent, int value) {
        intent.putExtra(EXTRA_GROUP_ROLE, value);
    }

    public static int getGroupRole(Intent intent) {
        return intent.getIntExtra(EXTRA_GROUP_ROLE, 0);
    }

    public static void setGroupType(Intent intent, String value) {
        intent.putExtra(EXTRA_GROUP_TYPE, value);
    }

    public static String getGroupType(Intent intent) {
        return intent.getStringExtra(EXTRA_GROUP_TYPE);
    }

    /**
     * The header controller object is passed as data, not by reference. After delivery the web
     * view screen receives a reconstructed instance.
     */
    public static void setHeaderController(Intent intent, CommonWebViewActivity.CommonWebviewHeaderController value) {
        putObject(intent, EXTRA_HEADER_CONTROLLER, value);
    }

    public static CommonWebViewActivity.CommonWebviewHeaderController getHeaderController(Intent intent) {
        return getObject(intent, EXTRA_HEADER_CONTROLLER);
    }

    public static void setIllegalFireTowCrashOpenDoorData(Intent intent, GetCarConditionTask.IllegalFireTowCrashOpenDoorData value) {
        putObject(intent, EXTRA_ILLEGAL_FIRE_TOW_CRASH_OPEN_DOOR_DATA, value);
    }

    public static GetCarConditionTask.IllegalFireTowCrashOpenDoorData getIllegalFireTowCrashOpenDoorData(Intent intent) {
        return getObject(intent, EXTRA_ILLEGAL_FIRE_TOW_CRASH_OPEN_DOOR_DATA);
    }

    public static void setImagePath(Intent intent, String value) {
        intent.putExtra(EXTRA_IMAGE_PATH, value);
    }

    public static String getImagePath(Intent intent) {
        return intent.getStringExtra(EXTRA_IMAGE_PATH);
    }

    /**
     * A String[] like EXTRA_GROUP_IDS. Passing an empty array stores an empty array, so
     * getImageUrlList then returns a zero-length array rather than null.
     */
    public static void setImageUrlList(Intent intent, String[] value) {
        intent.putExtra(EXTRA_IMAGE_URL_LIST, value);
    }

    public static String[] getImageUrlList(Intent intent) {
        return intent.getStringArrayExtra(EXTRA_IMAGE_URL_LIST);
    }

    public static void setInformType(Intent intent, String value) {
        intent.putExtra(EXTRA_INFORM_TYPE, value);
    }

    public static String getInformType(Intent intent) {
        return intent.getStringExtra(EXTRA_INFORM_TYPE);
    }

    /**
     * The insure start time is a long. A value of 0 and a missing key are not distinguished on the
     * reading side.
     */
    public static void setInsureStartTime(Intent intent, long value) {
        intent.putExtra(EXTRA_INSURE_START_TIME, value);
    }

    /**
     * Interval mileage is a String, while EXTRA_MAINTAIN_MILEAGE is an int. Each needs its own
     * getter type.
     */
    public static void setIntervalMile(Intent intent, String value) {
        intent.putExtra(EXTRA_INTERVAL_MILE, value);
    }

    public static String getIntervalMile(Intent intent) {
        return intent.getStringExtra(EXTRA_INTERVAL_MILE);
    }

    public static void setIsBackMainRefresh(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_BACK_MAIN_REFRESH, value);
    }

    public static boolean getIsBackMainRefresh(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_BACK_MAIN_REFRESH, false);
    }

    /**
     * The setter name lacks the "Is" prefix, but it writes the same key that
     * getIsDismissLockScreen reads.
     */
    public static void setDismissLockScreen(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_DISMISS_LOCK_SCREEN, value);
    }

    public static boolean getIsDismissLockScreen(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_DISMISS_LOCK_SCREEN, false);
    }

    /**
     * This is a plain boolean extra. Android itself does not read it, so it only affects code that
     * calls getIsForResult.
     */
    public static void setIsForResult(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_FOR_RESULT, value);
    }

    public static boolean getIsForResult(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_FOR_RESULT, false);
    }

    public static void setIsFriend(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_FRIEND, value);
    }

    public static boolean getIsFriend(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_FRIEND, false);
    }

    public static void setIsFromCarCard(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_FROM_CAR_CARD, value);
    }

    public static boolean getIsFromCarCard(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_FROM_CAR_CARD, false);
    }

    public static void setIsFromMyCollected(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_FROM_MY_COLLECTED, value);
    }

    public static boolean getIsFromMyCollected(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_FROM_MY_COLLECTED, false);
    }

    public static void setIsFromPublic(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_FROM_PUBLIC, value);
    }

    public static boolean getIsFromPublic(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_FROM_PUBLIC, false);
    }

    public static void setIsHasCarId(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_HAS_CAR_ID, value);
    }

    public static boolean getIsHasCarId(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_HAS_CAR_ID, false);
    }

    /**
     * The boolean extras all default to false, so a flag meant to be on has to be written
     * explicitly with true before the Intent is sent.
     */
    public static void setIsMergeList(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_MERGE_LIST, value);
    }

    public static boolean getIsMergeList(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_MERGE_LIST, false);
    }

    public static void setIsNaviRelevant(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_NAVI_RELEVANT, value);
    }

    public static boolean getIsNaviRelevant(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_NAVI_RELEVANT, false);
    }

    public static void setIsNeedSync(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_NEED_SYNC, value);
    }

    public static boolean getIsNeedSync(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_NEED_SYNC, false);
    }

    public static void setIsOnlyInDriveModePage(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_ONLY_IN_DRIVE_MODE_PAGE, value);
    }

    /**
     * The getter is named is… rather than get…, and it still returns false for an absent key.
     */
    public static boolean isOnlyInDriveModePage(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_ONLY_IN_DRIVE_MODE_PAGE, false);
    }

    public static void setIsPicText(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_PIC_TEXT, value);
    }

    public static boolean getIsPicText(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_PIC_TEXT, false);
    }

    public static void setIsScoreTask(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_SCORE_TASK, value);
    }

    public static boolean getIsScoreTask(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_SCORE_TASK, false);
    }

    public static void setIsSelectCircle(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_SELECT_CIRCLE, value);
    }

    public static boolean getIsSelectCircle(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_SELECT_CIRCLE, false);
    }

    public static void setIsShareType(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_SHARE_TYPE, value);
    }

    public static boolean getIsShareType(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_SHARE_TYPE, false);
    }

    public static void setIsShowAllView(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_SHOW_ALL_VIEW, value);
    }

    public static boolean getIsShowAllView(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_SHOW_ALL_VIEW, false);
    }

    public static void setIsShowBtn(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_SHOW_BTN, value);
    }

    public static boolean getIsShowBtn(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_SHOW_BTN, false);
    }

    /**
     * Reads the same key as the one-argument form, but the caller chooses the value for an absent
     * key. getIsShowBtn(intent, true) returns true for an Intent never given setIsShowBtn, where
     * the one-argument form returns false.
     */
    public static boolean getIsShowBtn(Intent intent, boolean defaultValue) {
        return intent.getBooleanExtra(EXTRA_IS_SHOW_BTN, defaultValue);
    }

    public static void setIsShowQuoteBtn(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_SHOW_QUOTE_BTN, value);
    }

    public static boolean getIsShowQuoteBtn(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_SHOW_QUOTE_BTN, false);
    }

    public static void setIsShowSoftInput(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_SHOW_SOFT_INPUT, value);
    }

    public static boolean getIsShowSoftInput(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_SHOW_SOFT_INPUT, false);
    }

    public static void setIsStartMap(Intent intent, boolean value) {
        intent.putExtra(EXTRA_IS_START_MAP, value);
    }

    public static boolean getIsStartMap(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_START_MAP, false);
    }

    public static void setLastMile(Intent intent, String value) {
        intent.putExtra(EXTRA_LAST_MILE, value);
    }

    public static String getLastMile(Intent intent) {
        return intent.getStringExtra(EXTRA_LAST_MILE);
    }

    /**
     * LicenseNormal is one of several GetCarConditionTask nested types. Each has its own key, so
     * they never overwrite each other.
     */
    public static void setLicenseNormal(Intent intent, GetCarConditionTask.LicenseNormal value) {
        putObject(intent, EXTRA_LICENSE_NORMAL, value);
    }

    public static GetCarConditionTask.LicenseNormal getLicenseNormal(Intent intent) {
        return getObject(intent, EXTRA_LICENSE_NORMAL);
    }

    /**
     * An int position. A reader using getIntExtra with this key and default 0 cannot tell the
     * first list item from an absent position.
     */
    public static void setListPosition(Intent intent, int value) {
        intent.putExtra(EXTRA_LIST_POSITION, value);
    }

    public static void setLocation(Intent intent, PeldenoMapLatLng value) {
        putObject(intent, EXTRA_LOCATION, value);
    }

    /**
     * Returns null when no location was written, so callers must check before reading coordinates.
     */
    public static PeldenoMapLatLng getLocation(Intent intent) {
        return getObject(intent, EXTRA_LOCATION);
    }

    public static void setLocationOperate(Intent intent, boolean value) {
        intent.putExtra(EXTRA_LOCATION_OPERATE, value);
    }

    public static boolean getLocationOperate(Intent intent) {
        return intent.getBooleanExtra(EXTRA_LOCATION_OPERATE, false);
    }

    /**
     * A boolean setting-mode flag, stored under a different key from the int lock pattern status.
     */
    public static void setLockPatternSettingMode(Intent intent, boolean value) {
        intent.putExtra(EXTRA_LOCK_PATTERN_SETTING_MODE, value);
    }

    public static void setLockPatternStatus(Intent intent, int value) {
        intent.putExtra(EXTRA_LOCK_PATTERN_STATUS, value);
    }

    public static int getLockPatternStatus(Intent intent) {
        return intent.getIntExtra(EXTRA_LOCK_PATTERN_STATUS, 0);
    }

    /**
     * Stored as an int, unlike the String mileage extras, so a reader must call getIntExtra on
     * this key.
     */
    public static void setMaintainMileage(Intent intent, int value) {
        intent.putExtra(EXTRA_MAINTAIN_MILEAGE, value);
    }

    public static void setMerchantId(Intent intent, String value) {
        intent.putExtra(EXTRA_MERCHANT_ID, value);
    }

    public static String getMerchantId(Intent intent) {
        return intent.getStringExtra(EXTRA_MERCHANT_ID);
    }

    public static void setMerchantName(Intent intent, String value) {
        intent.putExtra(EXTRA_MERCHANT_NAME, value);
    }

    public static String getMerchantName(Intent intent) {
        return intent.getStringExtra(EXTRA_MERCHANT_NAME);
    }

    public static void setMessageId(Intent intent, String value) {
        intent.putExtra(EXTRA_MESSAGE_ID, value);
    }

    public static String getMessageId(Intent intent) {
        return intent.getStringExtra(EXTRA_MESSAGE_ID);
    }

    public static void setMessageStatus(Intent intent, int value) {
        intent.putExtra(EXTRA_MESSAGE_STATUS, value);
    }

    public static void setMobileBindType(Intent intent, int value) {
        intent.putExtra(EXTRA_MOBILE_BIND_TYPE, value);
    }

    public static int getMobileBindType(Intent intent) {
        return intent.getIntExtra(EXTRA_MOBILE_BIND_TYPE, 0);
    }

    /**
     * MobileContact is written through putObject. A contact object lacking Parcelable or
     * Serializable fails with a ClassCastException at write time.
     */
    public static void setMobileContact(Intent intent, MobileContact value) {
        putObject(intent, EXTRA_MOBILE_CONTACT, value);
    }

    public static MobileContact getMobileContact(Intent intent) {
        return getObject(intent, EXTRA_MOBILE_CONTACT);
    }

    public static void setMobileNo(Intent intent, String value) {
        intent.putExtra(EXTRA_MOBILE_NO, value);
    }

    public static String getMobileNo(Intent intent) {
        return intent.getStringExtra(EXTRA_MOBILE_NO);
    }

    public static void setModelId(Intent intent, String value) {
        intent.putExtra(EXTRA_MODEL_ID, value);
    }

    public static String getModelId(Intent intent) {
        return intent.getStringExtra(EXTRA_MODEL_ID);
    }

    public static void setModelName(Intent intent, String value) {
        intent.putExtra(EXTRA_MODEL_NAME, value);
    }

    public static String getModelName(Intent intent) {
        return intent.getStringExtra(EXTRA_MODEL_NAME);
    }

    /**
     * NaviAddrInfo and the navi favourite flag and address type below are separate extras, so each
     * must be set on its own.
     */
    public static void setNaviAddrInfo(Intent intent, NaviAddrInfo value) {
        putObject(intent, EXTRA_NAVI_ADDR_INFO, value);
    }

    public static NaviAddrInfo getNaviAddrInfo(Intent intent) {
        return getObject(intent, EXTRA_NAVI_ADDR_INFO);
    }

    public static void setNaviIsFavorite(Intent intent, boolean value) {
        intent.putExtra(EXTRA_NAVI_IS_FAVORITE, value);
    }

    public static boolean getNaviIsFavorite(Intent intent) {
        return intent.getBooleanExtra(EXTRA_NAVI_IS_FAVORITE, false);
    }

    public static void setNaviSetAddrType(Intent intent, int value) {
        intent.putExtra(EXTRA_NAVI_SET_ADDR_TYPE, value);
    }

    /**
     * Absent reads as 0, the same as a stored 0 address type.
     */
    public static int getNaviSetAddrType(Intent intent) {
        return intent.getIntExtra(EXTRA_NAVI_SET_ADDR_TYPE, 0);
    }

    /**
     * The near-instruction value is stored via putObject. The getter casts back to
     * NearInstructionEnum without checking first.
     */
    public static void setNearInstruction(Intent intent, NearInstructionEnum value) {
        putObject(intent, EXTRA_NEAR_INSTRUCTION, value);
    }

    public static NearInstructionEnum getNearInstruction(Intent intent) {
        return getObject(intent, EXTRA_NEAR_INSTRUCTION);
    }

    /**
     * NewsCard is a nested type of MessageBody. The PK result and the report types below are other
     * nested types of the same class, each under its own key.
     */
    public static void setNewsCardObj(Intent intent, MessageBody.NewsCard value) {
        putObject(intent, EXTRA_NEWS_CARD_OBJ, value);
    }

    public static MessageBody.NewsCard getNewsCardObj(Intent intent) {
        return getObject(intent, EXTRA_NEWS_CARD_OBJ);
    }

    public static void setNickname(Intent intent, String value) {
        intent.putExtra(EXTRA_NICKNAME, value);
    }

    public static String getNickname(Intent intent) {
        return intent.getStringExtra(EXTRA_NICKNAME);
    }

    public static void setNormalCarsafe(Intent intent, GetCarConditionTask.CarNormal value) {
        putObject(intent, EXTRA_NORMAL_CARSAFE, value);
    }

    public static GetCarConditionTask.CarNormal getNormalCarsafe(Intent intent) {
        return getObject(intent, EXTRA_NORMAL_CARSAFE);
    }

    /**
     * The whole notice data object and one Item from it use two different keys. A screen can be
     * given either the full data or a single item.
     */
    public static void setNoticeCrashIllegalOpenDoorData(Intent intent, GetCarConditionTask.NoticeCrashIllegalOpenDoorData value) {
        putObject(intent, EXTRA_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_DATA, value);
    }

    public static GetCarConditionTask.NoticeCrashIllegalOpenDoorData getNoticeCrashIllegalOpenDoorData(Intent intent) {
        return getObject(intent, EXTRA_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_DATA);
    }

    public static void setNoticeCrashIllegalOpenDoorItemData(Intent intent, GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item value) {
        putObject(intent, EXTRA_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_ITEM_DATA, value);
    }

    public static GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item getNoticeCrashIllegalOpenDoorItemData(Intent intent) {
        return getObject(intent, EXTRA_NOTICE_CRASH_ILLEGAL_OPEN_DOOR_ITEM_DATA);
    }

    public static void setNoticeIllegalFireTowData(Intent intent, GetCarConditionTask.NoticeIllegalFireTowData value) {
        putObject(intent, EXTRA_NOTICE_ILLEGAL_FIRE_TOW_DATA, value);
    }

    public static GetCarConditionTask.NoticeIllegalFireTowData getNoticeIllegalFireTowData(Intent intent) {
        return getObject(intent, EXTRA_NOTICE_ILLEGAL_FIRE_TOW_DATA);
    }

    /**
     * The OBD notice object is separate from the OBDData under EXTRA_COMMON_DATA. The two types
     * are not interchangeable between keys.
     */
    public static void setNoticeObd(Intent intent, GetCarConditionTask.NoticeObd value) {
        putObject(intent, EXTRA_NOTICE_OBD, value);
    }

    public static GetCarConditionTask.NoticeObd getNoticeObd(Intent intent) {
        return getObject(intent, EXTRA_NOTICE_OBD);
    }

    public static void setNoticeSafeAndCareDrivingData(Intent intent, GetCarConditionTask.NoticeSafeAndCareDrivingData value) {
        putObject(intent, EXTRA_NOTICE_SAFE_AND_CARE_DRIVING_DATA, value);
    }

    public static GetCarConditionTask.NoticeSafeAndCareDrivingData getNoticeSafeAndCareDrivingData(Intent intent) {
        return getObject(intent, EXTRA_NOTICE_SAFE_AND_CARE_DRIVING_DATA);
    }

    public static void setNoticeSecurity(Intent intent, GetCarConditionTask.NoticeSecurity value) {
        putObject(intent, EXTRA_NOTICE_SECURITY, value);
    }

    public static GetCarConditionTask.NoticeSecurity getNoticeSecurity(Intent intent) {
        return getObject(intent, EXTRA_NOTICE_SECURITY);
    }

    public static void setNoticeViolationUntreatedData(Intent intent, GetCarConditionTask.NoticeViolationUntreatedData value) {
        putObject(intent, EXTRA_NOTICE_VIOLATION_UNTREATED_DATA, value);
    }

    public static GetCarConditionTask.NoticeViolationUntreatedData getNoticeViolationUntreatedData(Intent intent) {
        return getObject(intent, EXTRA_NOTICE_VIOLATION_UNTREATED_DATA);
    }

    public static void setNowAndLimitData(Intent intent, GetCarConditionTask.NowAndLimitData value) {
        putObject(intent, EXTRA_NOW_AND_LIMIT_DATA, value);
    }

    public static GetCarConditionTask.NowAndLimitData getNowAndLimitData(Intent intent) {
        return getObject(intent, EXTRA_NOW_AND_LIMIT_DATA);
    }

    /**
     * An ArrayList is not Parcelable, so this list takes the Serializable path. String elements
     * serialize fine, but a non-serializable CharSequence such as a SpannableString makes writing
     * the Intent's parcel fail.
     */
    public static void setOutSharePicList(Intent intent, ArrayList<CharSequence> value) {
        putObject(intent, EXTRA_OUT_SHARE_PIC_LIST, value);
    }

    public static ArrayList<CharSequence> getOutSharePicList(Intent intent) {
        return getObject(intent, EXTRA_OUT_SHARE_PIC_LIST);
    }

    public static void setPageFrom(Intent intent, int value) {
        intent.putExtra(EXTRA_PAGE_FROM, value);
    }

    public static int getPageFrom(Intent intent) {
        return intent.getIntExtra(EXTRA_PAGE_FROM, 0);
    }

    /**
     * PageInfo is resolved in this class's own package. It goes through putObject like any other
     * bean.
     */
    public static void setPageInfo(Intent intent, PageInfo value) {
        putObject(intent, EXTRA_PAGE_INFO, value);
    }

    public static PageInfo getPageInfo(Intent intent) {
        return getObject(intent, EXTRA_PAGE_INFO);
    }

    /**
     * The waypoint list is serialized as a whole. Its order is kept, so the reader sees the points
     * in the sequence they were added.
     */
    public static void setPassPoints(Intent intent, ArrayList<PassPointResJo> value) {
        putObject(intent, EXTRA_PASS_POINTS, value);
    }

    public static ArrayList<PassPointResJo> getPassPoints(Intent intent) {
        return getObject(intent, EXTRA_PASS_POINTS);
    }

    /**
     * A single String, unlike EXTRA_IMAGE_URL_LIST, which holds a String[]. Any splitting of this
     * value is up to the reader.
     */
    public static void setPictureShowUrls(Intent intent, String value) {
        intent.putExtra(EXTRA_PICTURE_SHOW_URLS, value);
    }

    public static String getPictureShowUrls(Intent intent) {
        return intent.getStringExtra(EXTRA_PICTURE_SHOW_URLS);
    }

    public static void setPkId(Intent intent, String value) {
        intent.putExtra(EXTRA_PK_ID, value);
    }

    public static String getPkId(Intent intent) {
        return intent.getStringExtra(EXTRA_PK_ID);
    }

    /**
     * The PK result object and the pkId and pkbatch Strings are separate extras, and any subset of
     * them may be present.
     */
    public static void setPkResult(Intent intent, MessageBody.CntCarReceivePkResult value) {
        putObject(intent, EXTRA_PK_RESULT, value);
    }

    public static MessageBody.CntCarReceivePkResult getPkResult(Intent intent) {
        return getObject(intent, EXTRA_PK_RESULT);
    }

    public static void setPkbatch(Intent intent, String value) {
        intent.putExtra(EXTRA_PKBATCH, value);
    }

    public static String getPkbatch(Intent intent) {
        return intent.getStringExtra(EXTRA_PKBATCH);
    }

    public static void setPorsonChatType(Intent intent, boolean value) {
        intent.putExtra(EXTRA_PORSON_CHAT_TYPE, value);
    }

    public static boolean getPorsonChatType(Intent intent) {
        return intent.getBooleanExtra(EXTRA_PORSON_CHAT_TYPE, false);
    }

    /**
     * The double is stored exactly: setPositionLat(intent, 31.2) reads back 31.2.
     */
    public static void setPositionLat(Intent intent, double value) {
        intent.putExtra(EXTRA_POSITION_LAT, value);
    }

    /**
     * A missing key gives 0.0, which is also a valid latitude. Readers cannot tell "unset" from a
     * point on the equator.
     */
    public static double getPositionLat(Intent intent) {
        return intent.getDoubleExtra(EXTRA_POSITION_LAT, 0);
    }

    public static void setPositionLng(Intent intent, double value) {
        intent.putExtra(EXTRA_POSITION_LNG, value);
    }

    public static double getPositionLng(Intent intent) {
        return intent.getDoubleExtra(EXTRA_POSITION_LNG, 0);
    }

    /**
     * The switch is an int, not a boolean. Any int value is stored as given.
     */
    public static void setPositionShareSwitch(Intent intent, int value) {
        intent.putExtra(EXTRA_POSITION_SHARE_SWITCH, value);
    }

    public static int getPositionShareSwitch(Intent intent) {
        return intent.getIntExtra(EXTRA_POSITION_SHARE_SWITCH, 0);
    }

    public static void setPositionType(Intent intent, int value) {
        intent.putExtra(EXTRA_POSITION_TYPE, value);
    }

    public static int getPositionType(Intent intent) {
        return intent.getIntExtra(EXTRA_POSITION_TYPE, 0);
    }

    /**
     * The preview list is an ArrayList of BreakRuleEntity and goes through Serializable. Each
     * entity must itself be serializable for the Intent to be delivered.
     */
    public static void setPreviewQuoteData(Intent intent, ArrayList<BreakRuleEntity> value) {
        putObject(intent, EXTRA_PREVIEW_QUOTE_DATA, value);
    }

    public static ArrayList<BreakRuleEntity> getPreviewQuoteData(Intent intent) {
        return getObject(intent, EXTRA_PREVIEW_QUOTE_DATA);
    }

    public static void setPublicAuthorizationDetail(Intent intent, String value) {
        intent.putExtra(EXTRA_PUBLIC_AUTHORIZATION_DETAIL, value);
    }

    public static String getPublicAuthorizationDetail(Intent intent) {
        return intent.getStringExtra(EXTRA_PUBLIC_AUTHORIZATION_DETAIL);
    }

    /**
     * The wildcard element type accepts any ArrayList, so nothing here ties the elements to a
     * type. The reader must know what was written.
     */
    public static void setPublicAuthorizationDetailList(Intent intent, ArrayList<?> value) {
        putObject(intent, EXTRA_PUBLIC_AUTHORIZATION_DETAIL_LIST, value);
    }

    public static ArrayList<?> getPublicAuthorizationDetailList(Intent intent) {
        return getObject(intent, EXTRA_PUBLIC_AUTHORIZATION_DETAIL_LIST);
    }

    /**
     * The List type is declared, but the branch in putObject depends on the list's runtime class,
     * the same as for the other List setters.
     */
    public static void setPublicBreak(Intent intent, List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> value) {
        putObject(intent, EXTRA_PUBLIC_BREAK, value);
    }

    public static List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> getPublicBreak(Intent intent) {
        return getObject(intent, EXTRA_PUBLIC_BREAK);
    }

    public static void setPublicFaultCodeList(Intent intent, List<PublicFaultEntity> value) {
        putObject(intent, EXTRA_PUBLIC_FAULT_CODE_LIST, value);
    }

    public static List<PublicFaultEntity> getPublicFaultCodeList(Intent intent) {
        return getObject(intent, EXTRA_PUBLIC_FAULT_CODE_LIST);
    }

    public static void setPublicId(Intent intent, String value) {
        intent.putExtra(EXTRA_PUBLIC_ID, value);
    }

    public static String getPublicId(Intent intent) {
        return intent.getStringExtra(EXTRA_PUBLIC_ID);
    }

    /**
     * Public IDs travel as one String, not an array. This differs from group IDs, which use a
     * String[].
     */
    public static void setPublicIds(Intent intent, String value) {
        intent.putExtra(EXTRA_PUBLIC_IDS, value);
    }

    public static String getPublicIds(Intent intent) {
        return intent.getStringExtra(EXTRA_PUBLIC_IDS);
    }

    public static void setPublicName(Intent intent, String value) {
        intent.putExtra(EXTRA_PUBLIC_NAME, value);
    }

    public static String getPublicName(Intent intent) {
        return intent.getStringExtra(EXTRA_PUBLIC_NAME);
    }

    public static void setPublicServiceId(Intent intent, String value) {
        intent.putExtra(EXTRA_PUBLIC_SERVICE_ID, value);
    }

    public static String getPublicServiceId(Intent intent) {
        return intent.getStringExtra(EXTRA_PUBLIC_SERVICE_ID);
    }

    /**
     * Push message type is an int here, while EXTRA_VALUE_NEW_MESSAGE_PUSH_TYPE holds a String.
     * They are two different keys.
     */
    public static void setPushMessageType(Intent intent, int value) {
        intent.putExtra(EXTRA_PUSH_MESSAGE_TYPE, value);
    }

    public static int getPushMessageType(Intent intent) {
        return intent.getIntExtra(EXTRA_PUSH_MESSAGE_TYPE, 0);
    }

    /**
     * The ranking detail result and the user ranking result below are different types under
     * different keys. Swapping the getters would fail at the cast.
     */
    public static void setRankDetailResult(Intent intent, GetRankingDetailTask.ResJO.RankingDetailResult value) {
        putObject(intent, EXTRA_RANK_DETAIL_RESULT, value);
    }

    public static GetRankingDetailTask.ResJO.RankingDetailResult getRankDetailResult(Intent intent) {
        return getObject(intent, EXTRA_RANK_DETAIL_RESULT);
    }

    public static void setRankResult(Intent intent, GetUserRankingTask.ResJO.RankingResult value) {
        putObject(intent, EXTRA_RANK_RESULT, value);
    }

    public static GetUserRankingTask.ResJO.RankingResult getRankResult(Intent intent) {
        return getObject(intent, EXTRA_RANK_RESULT);
    }

    public static void setRankType(Intent intent, String value) {
        intent.putExtra(EXTRA_RANK_TYPE, value);
    }

    public static String getRankType(Intent intent) {
        return intent.getStringExtra(EXTRA_RANK_TYPE);
    }

    /**
     * The daily and monthly reports use separate keys, so both can be passed to one screen at
     * once.
     */
    public static void setReportDay(Intent intent, MessageBody.ReceivedCntDriveReport.YesterdayReport value) {
        putObject(intent, EXTRA_REPORT_DAY, value);
    }

    public static MessageBody.ReceivedCntDriveReport.YesterdayReport getReportDay(Intent intent) {
        return getObject(intent, EXTRA_REPORT_DAY);
    }

    public static void setReportMonth(Intent intent, MessageBody.ReceivedCntDriveReport.LastmonthReport value) {
        putObject(intent, EXTRA_REPORT_MONTH, value);
    }

    public static MessageBody.ReceivedCntDriveReport.LastmonthReport getReportMonth(Intent intent) {
        return getObject(intent, EXTRA_REPORT_MONTH);
    }

    /**
     * This is an ordinary extra inside the Intent. Android does not read it as the request code of
     * startActivityForResult, and only getRequestCode sees it.
     */
    public static void setRequestCode(Intent intent, int value) {
        intent.putExtra(EXTRA_REQUEST_CODE, value);
    }

    public static int getRequestCode(Intent intent) {
        return intent.getIntExtra(EXTRA_REQUEST_CODE, 0);
    }

    /**
     * RequestType is a nested type of BreakRulesCustomQueryChooseCityActivity, stored through
     * putObject.
     */
    public static void setRequestMark(Intent intent, BreakRulesCustomQueryChooseCityActivity.RequestType value) {
        putObject(intent, EXTRA_REQUEST_MARK, value);
    }

    public static BreakRulesCustomQueryChooseCityActivity.RequestType getRequestMark(Intent intent) {
        return getObject(intent, EXTRA_REQUEST_MARK);
    }

    public static void setRequestMsg(Intent intent, String value) {
        intent.putExtra(EXTRA_REQUEST_MSG, value);
    }

    public static String getRequestMsg(Intent intent) {
        return intent.getStringExtra(EXTRA_REQUEST_MSG);
    }

    public static void setRequestServiceDes(Intent intent, String value) {
        intent.putExtra(EXTRA_REQUEST_SERVICE_DES, value);
    }

    public static String getRequestServiceDes(Intent intent) {
        return intent.getStringExtra(EXTRA_REQUEST_SERVICE_DES);
    }

    public static void setRequestServiceName(Intent intent, String value) {
        intent.putExtra(EXTRA_REQUEST_SERVICE_NAME, value);
    }

    public static String getRequestServiceName(Intent intent) {
        return intent.getStringExtra(EXTRA_REQUEST_SERVICE_NAME);
    }

    /**
     * HashMap is Serializable and not Parcelable, so it takes the Serializable path. Keys and
     * values are plain Strings, which serialize without trouble.
     */
    public static void setSearchCondition(Intent intent, HashMap<String, String> value) {
        putObject(intent, EXTRA_SEARCH_CONDITION, value);
    }

    /**
     * The cast is unchecked on both type arguments. A map with non-String values would only fail
     * when a value is used as a String.
     */
    public static HashMap<String, String> getSearchCondition(Intent intent) {
        return getObject(intent, EXTRA_SEARCH_CONDITION);
    }

    public static void setSearchContent(Intent intent, String value) {
        intent.putExtra(EXTRA_SEARCH_CONTENT, value);
    }

    public static String getSearchContent(Intent intent) {
        return intent.getStringExtra(EXTRA_SEARCH_CONTENT);
    }

    /**
     * SuggestionResult is stored whole. The reader receives the suggestion object rather than the
     * typed search text under EXTRA_SEARCH_CONTENT.
     */
    public static void setSearchSuggestion(Intent intent, SuggestionResult value) {
        putObject(intent, EXTRA_SEARCH_SUGGESTION, value);
    }

    public static SuggestionResult getSearchSuggestion(Intent intent) {
        return getObject(intent, EXTRA_SEARCH_SUGGESTION);
    }

    public static void setSearchTag(Intent intent, String value) {
        intent.putExtra(EXTRA_SEARCH_TAG, value);
    }

    public static String getSearchTag(Intent intent) {
        return intent.getStringExtra(EXTRA_SEARCH_TAG);
    }

    /**
     * The query result is written via putObject and read back with an unchecked cast, like every
     * object extra.
     */
    public static void setServerResult(Intent intent, QueryBelongTask.QueryBelongResJo.Result value) {
        putObject(intent, EXTRA_SERVER_RESULT, value);
    }

    public static QueryBelongTask.QueryBelongResJo.Result getServerResult(Intent intent) {
        return getObject(intent, EXTRA_SERVER_RESULT);
    }

    public static void setShareId(Intent intent, String value) {
        intent.putExtra(EXTRA_SHARE_ID, value);
    }

    public static String getShareId(Intent intent) {
        return intent.getStringExtra(EXTRA_SHARE_ID);
    }

    /**
     * The share time is a long. 0 comes back when it was never written.
     */
    public static void setShareTime(Intent intent, long value) {
        intent.putExtra(EXTRA_SHARE_TIME, value);
    }

    public static long getShareTime(Intent intent) {
        return intent.getLongExtra(EXTRA_SHARE_TIME, 0);
    }

    /**
     * This ShareType comes from ShareUtils. The ShareWebViewActivity.ShareType under
     * EXTRA_WEB_VIEW_SHARE_TYPE is a different type under a different key.
     */
    public static void setShareType(Intent intent, ShareUtils.ShareType value) {
        putObject(intent, EXTRA_SHARE_TYPE, value);
    }

    public static ShareUtils.ShareType getShareType(Intent intent) {
        return getObject(intent, EXTRA_SHARE_TYPE);
    }

    public static void setShareUrl(Intent intent, String value) {
        intent.putExtra(EXTRA_SHARE_URL, value);
    }

    public static String getShareUrl(Intent intent) {
        return intent.getStringExtra(EXTRA_SHARE_URL);
    }

    /**
     * A boolean flag that defaults to false.
     */
    public static void setShowKplayPage(Intent intent, boolean value) {
        intent.putExtra(EXTRA_SHOW_KPLAY_PAGE, value);
    }

    public static boolean getShowKplayPage(Intent intent) {
        return intent.getBooleanExtra(EXTRA_SHOW_KPLAY_PAGE, false);
    }

    public static void setShowType(Intent intent, String value) {
        intent.putExtra(EXTRA_SHOW_TYPE, value);
    }

    public static String getShowType(Intent intent) {
        return intent.getStringExtra(EXTRA_SHOW_TYPE);
    }

    public static void setSnapshotTime(Intent intent, long value) {
        intent.putExtra(EXTRA_SNAPSHOT_TIME, value);
    }

    public static long getSnapshotTime(Intent intent) {
        return intent.getLongExtra(EXTRA_SNAPSHOT_TIME, 0);
    }

    /**
     * A free-form String. getSpan returns exactly what was stored, or null.
     */
    public static void setSpan(Intent intent, String value) {
        intent.putExtra(EXTRA_SPAN, value);
    }

    public static String getSpan(Intent intent) {
        return intent.getStringExtra(EXTRA_SPAN);
    }

    public static void setStartCarLicenseIntroActType(Intent intent, String value) {
        intent.putExtra(EXTRA_START_CAR_LICENSE_INTRO_ACT_TYPE, value);
    }

    public static String getStartCarLicenseIntroActType(Intent intent) {
        return intent.getStringExtra(EXTRA_START_CAR_LICENSE_INTRO_ACT_TYPE);
    }

    /**
     * Pairs with setEndLocation. Either may be set without the other, and the missing one reads as
     * null.
     */
    public static void setStartLocation(Intent intent, PeldenoMapLatLng value) {
        putObject(intent, EXTRA_START_LOCATION, value);
    }

    public static PeldenoMapLatLng getStartLocation(Intent intent) {
        return getObject(intent, EXTRA_START_LOCATION);
    }

    public static void setStatusType(Intent intent, String value) {
        intent.putExtra(EXTRA_STATUS_TYPE, value);
    }

    public static String getStatusType(Intent intent) {
        return intent.getStringExtra(EXTRA_STATUS_TYPE);
    }

    public static void setTeamMemberHeaderSign(Intent intent, String value) {
        intent.putExtra(EXTRA_TEAM_MEMBER_HEADER_SIGN, value);
    }

    public static String getTeamMemberHeaderSign(Intent intent) {
        return intent.getStringExtra(EXTRA_TEAM_MEMBER_HEADER_SIGN);
    }

    /**
     * The member list is serialized as one object. Element order and duplicates are kept through
     * delivery.
     */
    public static void setTeamMemberList(Intent intent, List<GetGroupTeamMemberListTask.ResJO.Member> value) {
        putObject(intent, EXTRA_TEAM_MEMBER_LIST, value);
    }

    public static List<GetGroupTeamMemberListTask.ResJO.Member> getTeamMemberList(Intent intent) {
        return getObject(intent, EXTRA_TEAM_MEMBER_LIST);
    }

    /**
     * "title" is a common literal. Values written under it elsewhere with another type make
     * getTitle return null.
     */
    public static void setTitle(Intent intent, String value) {
        intent.putExtra(EXTRA_TITLE, value);
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra(EXTRA_TITLE);
    }

    public static void setTopicId(Intent intent, String value) {
        intent.putExtra(EXTRA_TOPIC_ID, value);
    }

    public static String getTopicId(Intent intent) {
        return intent.getStringExtra(EXTRA_TOPIC_ID);
    }

    public static void setTotalMile(Intent intent, String value) {
        intent.putExtra(EXTRA_TOTAL_MILE, value);
    }

    public static String getTotalMile(Intent intent) {
        return intent.getStringExtra(EXTRA_TOTAL_MILE);
    }

    /**
     * Stores a TrackInfo under the "traceDomain" key. getTraceDomain is the matching reader.
     */
    public static void setTraceDomain(Intent intent, TrackInfo value) {
        putObject(intent, EXTRA_TRACE_DOMAIN, value);
    }

    public static TrackInfo getTraceDomain(Intent intent) {
        return getObject(intent, EXTRA_TRACE_DOMAIN);
    }

    /**
     * Start and end times are written by separate calls. One can be present without the other, in
     * which case the missing one reads as 0.
     */
    public static void setTraceEndTime(Intent intent, long value) {
        intent.putExtra(EXTRA_TRACE_END_TIME, value);
    }

    public static long getTraceEndTime(Intent intent) {
        return intent.getLongExtra(EXTRA_TRACE_END_TIME, 0);
    }

    public static void setTraceId(Intent intent, String value) {
        intent.putExtra(EXTRA_TRACE_ID, value);
    }

    public static String getTraceId(Intent intent) {
        return intent.getStringExtra(EXTRA_TRACE_ID);
    }

    public static void setTraceStartTime(Intent intent, long value) {
        intent.putExtra(EXTRA_TRACE_START_TIME, value);
    }

    public static long getTraceStartTime(Intent intent) {
        return intent.getLongExtra(EXTRA_TRACE_START_TIME, 0);
    }

    public static void setTrackId(Intent intent, String value) {
        intent.putExtra(EXTRA_TRACK_ID, value);
    }

    public static String getTrackId(Intent intent) {
        return intent.getStringExtra(EXTRA_TRACK_ID);
    }

    /**
     * An ArrayList of MergeTrackData, stored through Serializable because ArrayList is not
     * Parcelable.
     */
    public static void setTrackIdList(Intent intent, ArrayList<MergeTrackData> value) {
        putObject(intent, EXTRA_TRACK_ID_LIST, value);
    }

    public static ArrayList<MergeTrackData> getTrackIdList(Intent intent) {
        return getObject(intent, EXTRA_TRACK_ID_LIST);
    }

    /**
     * StartType comes back through the same unchecked cast as every other object. A different type
     * under this key fails on return.
     */
    public static void setTrackListStartType(Intent intent, TrackListActivity.StartType value) {
        putObject(intent, EXTRA_TRACK_LIST_START_TYPE, value);
    }

    public static TrackListActivity.StartType getTrackListStartType(Intent intent) {
        return getObject(intent, EXTRA_TRACK_LIST_START_TYPE);
    }

    public static void setTrackName(Intent intent, String value) {
        intent.putExtra(EXTRA_TRACK_NAME, value);
    }

    public static String getTrackName(Intent intent) {
        return intent.getStringExtra(EXTRA_TRACK_NAME);
    }

    public static void setTrackType(Intent intent, int value) {
        intent.putExtra(EXTRA_TRACK_TYPE, value);
    }

    public static int getTrackType(Intent intent) {
        return intent.getIntExtra(EXTRA_TRACK_TYPE, 0);
    }

    /**
     * setType writes an int. Writing again with setType(intent, 3) after setType(intent, 1) leaves
     * 3.
     */
    public static void setType(Intent intent, int value) {
        intent.putExtra(EXTRA_TYPE, value);
    }

    public static int getType(Intent intent) {
        return intent.getIntExtra(EXTRA_TYPE, 0);
    }

    /**
     * A separate int key from EXTRA_TYPE, so both can be set on one Intent.
     */
    public static void setTypeForImage(Intent intent, int value) {
        intent.putExtra(EXTRA_TYPE_FOR_IMAGE, value);
    }

    public static int getTypeForImage(Intent intent) {
        return intent.getIntExtra(EXTRA_TYPE_FOR_IMAGE, 0);
    }

    public static void setTypeId(Intent intent, String value) {
        intent.putExtra(EXTRA_TYPE_ID, value);
    }

    public static String getTypeId(Intent intent) {
        return intent.getStringExtra(EXTRA_TYPE_ID);
    }

    public static void setTypeName(Intent intent, String value) {
        intent.putExtra(EXTRA_TYPE_NAME, value);
    }

    public static String getTypeName(Intent intent) {
        return intent.getStringExtra(EXTRA_TYPE_NAME);
    }

    public static void setUserId(Intent intent, String value) {
        intent.putExtra(EXTRA_USER_ID, value);
    }

    public static String getUserId(Intent intent) {
        return intent.getStringExtra(EXTRA_USER_ID);
    }

    /**
     * Fully qualified because a different Label class is already imported. This list and the group
     * labels are two distinct types under two keys.
     */
    public static void setUserLabels(Intent intent, List<cn.obnotra.iov.app.user.Label> value) {
        putObject(intent, EXTRA_USER_LABELS, value);
    }

    public static List<cn.obnotra.iov.app.user.Label> getUserLabels(Intent intent) {
        return getObject(intent, EXTRA_USER_LABELS);
    }

    /**
     * Stored as a String. getValueNewMessagePushType returns null when unset, not 0.
     */
    public static void setValueNewMessagePushType(Intent intent, String value) {
        intent.putExtra(EXTRA_VALUE_NEW_MESSAGE_PUSH_TYPE, value);
    }

    public static String getValueNewMessagePushType(Intent intent) {
        return intent.getStringExtra(EXTRA_VALUE_NEW_MESSAGE_PUSH_TYPE);
    }

    public static void setVerify(Intent intent, String value) {
        intent.putExtra(EXTRA_VERIFY, value);
    }

    public static String getVerify(Intent intent) {
        return intent.getStringExtra(EXTRA_VERIFY);
    }

    /**
     * View status is an int and reads as 0 when absent.
     */
    public static void setViewStatus(Intent intent, int value) {
        intent.putExtra(EXTRA_VIEW_STATUS, value);
    }

    public static int getViewStatus(Intent intent) {
        return intent.getIntExtra(EXTRA_VIEW_STATUS, 0);
    }

    /**
     * This is the web view's own ShareType, which differs from ShareUtils.ShareType, and it is
     * kept under "webViewShareType".
     */
    public static void setWebViewShareType(Intent intent, ShareWebViewActivity.ShareType value) {
        putObject(intent, EXTRA_WEB_VIEW_SHARE_TYPE, value);
    }

    public static ShareWebViewActivity.ShareType getWebViewShareType(Intent intent) {
        return getObject(intent, EXTRA_WEB_VIEW_SHARE_TYPE);
    }

    /**
     * The URL String is stored as given. An empty string stays empty and is not treated as null.
     */
    public static void setWebViewUrl(Intent intent, String value) {
        intent.putExtra(EXTRA_WEB_VIEW_URL, value);
    }

    public static String getWebViewUrl(Intent intent) {
        return intent.getStringExtra(EXTRA_WEB_VIEW_URL);
    }

    public static void setWinner(Intent intent, String value) {
        intent.putExtra(EXTRA_WINNER, value);
    }

    public static String getWinner(Intent intent) {
        return intent.getStringExtra(EXTRA_WINNER);
    }

    /**
     * OfflineH5AppData is stored under the "xPData" key. getXPData reads it back.
     */
    public static void setXPData(Intent intent, OfflineH5AppData value) {
        putObject(intent, EXTRA_X_P_DATA, value);
    }

    public static OfflineH5AppData getXPData(Intent intent) {
        return getObject(intent, EXTRA_X_P_DATA);
    }

    /** Stores a Parcelable as such, anything else (beans, enums, lists) as a Serializable. */
    private static void putObject(Intent intent, String key, Object value) {
        // Parcelable is tested first, so a class that implements both interfaces is stored as a
        // Parcelable and rebuilt through its own parcel code on the reading side. A null value is
        // not an instance of either, so it falls to the else branch.
        if (value instanceof Parcelable) {
            // The cast picks the putExtra(String, Parcelable) overload. With the plain Object type
            // there is no matching overload.
            intent.putExtra(key, (Parcelable) value);
        } else {
            // Casting null succeeds, so null is stored as a null entry under the key. A non-null
            // value that is not Serializable throws ClassCastException here and nothing is
            // written.
            intent.putExtra(key, (Serializable) value);
        }
    }

    /**
     * The suppression covers the cast from the Bundle's Object to T, which cannot be checked at
     * runtime because of type erasure.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getObject(Intent intent, String key) {
        // getExtras returns null when the Intent carries no extras at all. That case is handled
        // before any lookup.
        Bundle extras = intent.getExtras();
        // The result is null in three cases: no extras, a missing key, or a stored null. For
        // example, an Intent holding only "carId" gives null from getCarinfo, because the Bundle
        // exists but has no "carinfo" entry.
        return extras == null ? null : (T) extras.get(key);
    }
}
