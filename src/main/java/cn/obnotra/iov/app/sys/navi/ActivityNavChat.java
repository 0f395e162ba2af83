/*
 * Builds explicit Intents for chat, notification, team, ranking, map and web-share screens, fills
 * them through the IntentExtra setters, and launches them from the caller's Context or Activity.
 * Callers reach the methods through one eagerly created instance, and no method keeps state
 * between calls, so the launchers can be called in any order. Methods that need a reply take an
 * Activity and a request code and use startActivityForResult, so the result arrives in that
 * Activity's onActivityResult. Several chat launchers add FLAG_ACTIVITY_CLEAR_TOP and replace a
 * null PageInfo with one carrying a fixed title literal, while the web-view launchers overwrite
 * the title of a given PageInfo with the back string resource.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.car.ImportCarMessageActivity;
import cn.obnotra.iov.app.chat.CarChatActivity;
import cn.obnotra.iov.app.chat.CarChatSettingActivity;
import cn.obnotra.iov.app.chat.CircleAddFriendActivity;
import cn.obnotra.iov.app.chat.CircleCarPermissionActivity;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.chat.DevicePositionActivity;
import cn.obnotra.iov.app.chat.FriendChatSettingActivity;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.chat.MapNavigatorActivity;
import cn.obnotra.iov.app.chat.ServiceProviderChatActivity;
import cn.obnotra.iov.app.chat.UpdateCarPermissionActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.home.team.DestinationActivity;
import cn.obnotra.iov.app.home.team.TeamMemberActivity;
import cn.obnotra.iov.app.home.team.TeamTransferActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.notify.dynamicmsg.DynamicNotifyActivity;
import cn.obnotra.iov.app.notify.eventmsg.EventNotifyActivity;
import cn.obnotra.iov.app.notify.groupmsg.AlertGroupDetailActivity;
import cn.obnotra.iov.app.notify.groupmsg.AlertGroupMessagesActivity;
import cn.obnotra.iov.app.notify.scoremsg.ScoreNotifyActivity;
import cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity;
import cn.obnotra.iov.app.ranking.PKDetailActivity;
import cn.obnotra.iov.app.ranking.RankDetailActivity;
import cn.obnotra.iov.app.ranking.RankingActivity;
import cn.obnotra.iov.app.ranking.RankingShareActivity;
import cn.obnotra.iov.app.ranking.SnapshootRankDetailActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Intent:
 * ViewChatPhotosActivity
 * CarChatActivity
 * CarChatSettingActivity
 * SelectSharingPlatformActivity
 * ImportCarMessageActivity
 * ServiceProviderChatActivity
 * CircleAddFriendActivity
 * CircleCarPermissionActivity
 * MapLocationActivity
 * MapNavigatorActivity
 * UpdateCarPermissionActivity
 * FriendChatSettingActivity
 * ServerNotifyActivity
 * EventNotifyActivity
 * DynamicNotifyActivity
 * AlertGroupMessagesActivity
 * ScoreNotifyActivity
 * AlertGroupDetailActivity
 * ManChatActivity
 * CircleChatActivity
 * DevicePositionActivity
 * TeamMemberActivity
 * DestinationActivity
 * TeamTransferActivity
 * RankingActivity
 * RankDetailActivity
 * SnapshootRankDetailActivity
 * RankingShareActivity
 * PKDetailActivity
 * ShareWebViewActivity
 */
public class ActivityNavChat {

    /**
     * Created when the class loads, so getInstance needs no locking and returns the same object on
     * every call.
     */
    private static ActivityNavChat ourInstance = new ActivityNavChat();

    /**
     * The object holds no field besides this reference, so all data travels through method
     * arguments and sharing the instance carries no per-call state.
     */
    public static ActivityNavChat getInstance() {
        return ourInstance;
    }

    /**
     * Private so that code outside the class cannot create a second instance and must go through
     * getInstance.
     */
    private ActivityNavChat() {
    }

    //ViewChatPhotosActivity
    public void startViewChatPhotosByGroup(Context context, String groupId, String messageId, PageInfo mPageInfo) {
        // Passes the ids unchanged, with ChatType.GROUP, to the shared builder below.
        startViewChatPhotos(context, ChatType.GROUP, groupId, messageId, mPageInfo);
    }

    public void startViewChatPhotosByPublicHelper(Context context, String groupId, String messageId, PageInfo mPageInfo) {
        // Same as the group variant but tags the intent with ChatType.PUBLIC_HELPER; the id is
        // still stored through setGroupId, so the two cases differ only in the chat type extra.
        startViewChatPhotos(context, ChatType.PUBLIC_HELPER, groupId, messageId, mPageInfo);
    }

    /**
     * Shared builder for both photo-viewer entry points; extras form a key-value bundle, so the
     * order of these put calls does not matter to the receiver.
     */
    private void startViewChatPhotos(Context context, ChatType chatType, String groupId, String messageId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ViewChatPhotosActivity.class);
        IntentExtra.putChatType(intent, chatType);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setMessageId(intent, messageId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        // There is no PageInfo fallback here: a null mPageInfo goes straight to
        // IntentExtra.setPageInfo.
        context.startActivity(intent);
    }

    //CarChatActivity
    public void startCatChatWithImportMessage(Context context,String groupId,String carId,PageInfo mPageInfo,int isRead,String Content) {
        // Like startCarChat, but also carries the imported message text and its read state (an int
        // as given by the caller) for CarChatActivity to read.
        Intent intent = new Intent(context, CarChatActivity.class);
        // If a CarChatActivity is already in the task, the activities above it are finished and
        // the chat comes back to the top instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarImportMessageContent(intent, Content);
        IntentExtra.setCarImportMessageIsRead(intent, isRead);
        IntentExtra.setCarId(intent, carId);
        // A null PageInfo is replaced by a new one with the fixed title literal, so the target
        // screen always receives a PageInfo; a non-null one passes through unchanged and keeps the
        // caller's title.
        if (mPageInfo == null){
            mPageInfo = new PageInfo();
            mPageInfo.setTitle("返回");
        }
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The plain car-chat entry point uses the same flag and PageInfo fallback as the import
     * variant, without the imported-message extras.
     */
    public void startCarChat(Context context, String groupId, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarId(intent, carId);
        if (mPageInfo == null){
            mPageInfo = new PageInfo();
            mPageInfo.setTitle("返回");
        }
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //CarChatSettingActivity
    public void startCarChatSettingActivity(Context context, String groupId, String carId, PageInfo mPageInfo) {
        // Unlike the car chat launchers, this adds no CLEAR_TOP flag and no PageInfo fallback, so
        // a null mPageInfo reaches setPageInfo as null.
        Intent intent = new Intent(context, CarChatSettingActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);

        context.startActivity(intent);
    }

    //SelectSharingPlatformActivity
    public void startPublishPicToFriendActivity(Activity activity, ArrayList<CharSequence> pisList, PageInfo mPageInfo) {
        // Launches the share-platform picker in out-share-picture mode; the picture list, the
        // pic-text flag and the use-type extra together select that mode.
        Intent intent = new Intent (activity, SelectSharingPlatformActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setOutSharePicList(intent, pisList);
        IntentExtra.setIsPicText(intent, true);
        // The use-type is written under a raw string key instead of an IntentExtra setter, so any
        // reader of this value needs the same literal key, and renaming it here changes what the
        // picker receives.
        intent.putExtra("select_share_page_use_type", SelectSharingPlatformActivity.USE_TYPE_OUT_SHARE_PIC);
        activity.startActivity(intent);
    }

    //ImportCarMessageActivity
    public void startCarImportMessageActivity(Activity context, String carId, String uid, PageInfo mPageInfo) {
        // Starts the import-message screen for a car and user without the dismiss-lock-screen
        // extra that the notify variant below sets.
        Intent intent = new Intent (context, ImportCarMessageActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setUserId(intent, uid);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startCarImportMessageActivityFromNotify(Activity context, String carId, String uid, PageInfo mPageInfo) {
        Intent intent = new Intent (context, ImportCarMessageActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setUserId(intent, uid);
        IntentExtra.setPageInfo(intent, mPageInfo);
        // This is the only difference from startCarImportMessageActivity: the dismiss-lock-screen
        // extra is set to true here and left unset there.
        IntentExtra.setDismissLockScreen(intent, true);
        context.startActivity(intent);
    }

    //ServiceProviderChatActivity
    public void startServiceProviderChat(Context context, String merchantId, String groupId, String groupType, String merchantName, PageInfo mPageInfo) {
        // The five-argument overload below differs in two ways: it adds no CLEAR_TOP flag, and it
        // always builds a fresh PageInfo, whereas this one keeps a non-null caller PageInfo.
        Intent intent = new Intent (context, ServiceProviderChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setMerchantName(intent, merchantName);
        if (mPageInfo == null){
            mPageInfo = new PageInfo();
            mPageInfo.setTitle("返回");
        }
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Convenience overload for callers that have no PageInfo.
     */
    public void startServiceProviderChat(Context context, String merchantId, String groupId, String groupType, String merchantName) {
        Intent intent = new Intent (context, ServiceProviderChatActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setMerchantName(intent, merchantName);
        // A new PageInfo with the fixed title is built on every call, so no null case exists here.
        PageInfo mPageInfo = new PageInfo();
        mPageInfo.setTitle("返回");
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //CircleAddFriendActivity
    public void startCircleAddFriendActivity(Context context, String circleId, String circleType, PageInfo mPageInfo) {
        // The circle id and type are stored under the generic group id and group type keys, the
        // same keys the chat launchers use.
        Intent intent = new Intent(context, CircleAddFriendActivity.class);
        IntentExtra.setGroupId(intent, circleId);
        IntentExtra.setGroupType(intent, circleType);
        IntentExtra. setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //CircleCarPermissionActivity
    public void startCircleCarPermission(Activity context, String carId, String requestFlag, int requestCode,PageInfo mPageInfo) {
        // Car-only form that stores no group id; requestFlag travels under the
        // activity-description key, and the result comes back to the calling Activity under
        // requestCode.
        Intent intent = new Intent (context, CircleCarPermissionActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setActivityDescription(intent, requestFlag);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent,requestCode);
    }

    public void startCircleCarPermission(Activity context, String carId, String groupId, String requestFlag, int requestCode,PageInfo mPageInfo) {
        // Same as the car-only overload, but it also stores groupId; it too launches for a result.
        Intent intent = new Intent (context, CircleCarPermissionActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setActivityDescription(intent, requestFlag);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent,requestCode);
    }

    public void startCircleCarPermission(Context context, String carId, String groupId, String requestFlag,PageInfo mPageInfo) {
        // This form takes any Context and uses startActivity, so nothing is returned to the
        // caller; use one of the Activity overloads when the outcome is needed.
        Intent intent = new Intent (context, CircleCarPermissionActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setActivityDescription(intent, requestFlag);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //MapLocationActivity
    public void startMapLocation(Context context, String displayName, double lat, double lng, int type, PageInfo mPageInfo) {
        // Shows a named position; lat and lng are passed as doubles unchanged, and type is passed
        // as an int whose meaning is left to MapLocationActivity.
        Intent intent = new Intent (context, MapLocationActivity.class);
        IntentExtra.setDisplayName(intent, displayName);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setPositionType(intent, type);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The for-result variant also stores cid under the car-id key, and its reply comes back to the
     * Activity under requestCode.
     */
    public void startMapLocation(Activity context, String displayName, double lat, double lng, int type,String cid, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent (context, MapLocationActivity.class);
        IntentExtra.setDisplayName(intent, displayName);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setPositionType(intent, type);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    //MapNavigatorActivity
    public void startMapNavigator(Context context) {
        // Carries no extras and no PageInfo, unlike every other launcher here that sets at least
        // one extra.
        Intent intent = new Intent(context,MapNavigatorActivity.class);
        context.startActivity(intent);
    }

    //UpdateCarPermissionActivity
        public void startUpdateCarPermission(Context context, CircleCarPermissionTemplate carBean, PageInfo mPageInfo) {
        // The whole permission template goes in as a single extra through setCarPermissionModel,
        // alongside the caller's PageInfo without a null fallback.
        Intent intent = new Intent(context, UpdateCarPermissionActivity.class);
        IntentExtra.setCarPermissionModel(intent, carBean);

        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //FriendChatSettingActivity
    public void startFriendChatSetting(Context context, String groupId, String groupType, PageInfo mPageInfo) {
        Intent intent = new Intent(context, FriendChatSettingActivity.class);
        // CLEAR_TOP brings an existing settings screen back instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);

        // A fresh PageInfo with the fixed title is built on every call, and this is what the
        // settings screen receives.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setTitle("返回");
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    //ServerNotifyActivity
    public void startServiceNotify(Context context, PageInfo mPageInfo) {
        // Starts without the CLEAR_TOP flag, unlike the event, dynamic, alert-group and score list
        // launchers below.
        Intent intent = new Intent(context, ServerNotifyActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //EventNotifyActivity
    public void startEventNotify(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, EventNotifyActivity.class);
        // CLEAR_TOP is shared by the event, dynamic, alert-group and score lists, so opening one
        // that is already in the task drops the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //DynamicNotifyActivity
    public void startDynamicNotify(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, DynamicNotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //AlertGroupMessagesActivity
    public void startGroupMsgList(Context activity, PageInfo mPageInfo) {
        // Follows the same pattern as the other notification lists: CLEAR_TOP plus the caller's
        // PageInfo and nothing else, even though the parameter is named activity.
        Intent intent = new Intent(activity, AlertGroupMessagesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    //ScoreNotifyActivity
    public void startScoreNotify(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ScoreNotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //AlertGroupDetailActivity
    public void startGroupMsgDetail(Context activity, String msgId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, AlertGroupDetailActivity.class);
        // The message id is stored through setGroupMsg, the only launcher in this class that uses
        // that key.
        IntentExtra.setGroupMsg(intent, msgId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    //ManChatActivity
    public void startManChat(Context context, String groupId, String groupType, PageInfo mPageInfo) {
        // Uses the same flag and null-PageInfo fallback as the car chat launchers, keyed by group
        // id and type.
        Intent intent = new Intent(context, ManChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        if (mPageInfo == null){
            mPageInfo = new PageInfo();
            mPageInfo.setTitle("返回");
        }
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //CircleChatActivity
    public void startCircleChat(Context context, String groupId, String groupType, PageInfo mPageInfo) {
        // Opens the circle chat with the map flag false and, unlike startCircleChatToMap, without
        // CLEAR_TOP, so an existing CircleChatActivity in the task is not cleared.
        Intent intent = new Intent(context, CircleChatActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setIsStartMap(intent, false);
        if (mPageInfo == null){
            mPageInfo = new PageInfo();
            mPageInfo.setTitle("返回");
        }
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startCircleChatStartMap(Context context, String groupId, String groupType, PageInfo mPageInfo) {
        // Shortcut that forces isStartMap to true; for example, startCircleChatStartMap(ctx, "g1",
        // "t", null) yields CLEAR_TOP, group "g1", map flag true and the fallback PageInfo.
        startCircleChatToMap(context,groupId,groupType,true,mPageInfo);
    }

    /**
     * General form: the caller chooses the map flag, and CLEAR_TOP is always set, including when
     * isStartMap is false.
     */
    public void startCircleChatToMap(Context context, String groupId, String groupType, boolean isStartMap, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CircleChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setIsStartMap(intent, isStartMap);
        if (mPageInfo == null){
            mPageInfo = new PageInfo();
            mPageInfo.setTitle("返回");
        }
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //DevicePositionActivity
    public void startManPos(Context context, String groupId, String groupType, PageInfo mPageInfo) {
        // Keyed by the same group id and type as the chat launchers, but with no PageInfo
        // fallback.
        Intent intent = new Intent(context, DevicePositionActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //TeamMemberActivity
    public void startTeamJoinMember(Activity activity, String groupId, String headId, String sign, List<GetGroupTeamMemberListTask.ResJO.Member> teamMembers, int gx_switch, int requestCode, PageInfo mPageInfo) {
        // Launches for a result; headId goes under the user-id key, and sign and gx_switch go
        // under the header-sign and position-share-switch keys.
        Intent intent = new Intent(activity, TeamMemberActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setUserId(intent, headId);
        IntentExtra.setTeamMemberList(intent, teamMembers);
        IntentExtra.setTeamMemberHeaderSign(intent, sign);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setPositionShareSwitch(intent, gx_switch);
        activity.startActivityForResult(intent, requestCode);
    }

    //DestinationActivity
    public void startTeamDestination(Activity activity, String groupId, ArrayList<PassPointResJo> list, int requestCode, PageInfo pageInfo) {
        // Launches for a result under requestCode with the group id and its pass points list,
        // which goes in whole through setPassPoints.
        Intent intent = new Intent(activity, DestinationActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPassPoints(intent, list);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    //TeamTransferActivity
    public void startTeamTransfer(Activity activity, String groupId, String headId, List<GetGroupTeamMemberListTask.ResJO.Member> teamMembers, int requestCode) {
        // Unlike the other team launchers, this sets no PageInfo; headId is stored under the
        // user-id key, as in startTeamJoinMember.
        Intent intent = new Intent(activity, TeamTransferActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setUserId(intent, headId);
        IntentExtra.setTeamMemberList(intent, teamMembers);
        activity.startActivityForResult(intent, requestCode);
    }

    //RankingActivity
    public void startRanking(Context context, String carId, PageInfo mPageInfo) {
        // Car-scoped ranking list; only the car id and PageInfo are passed.
        Intent intent = new Intent(context, RankingActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //RankDetailActivity
    public void startRankMileageActivity(Context context, String carId, String type,PageInfo mPageInfo) {
        // The rank type string is passed through setRankType unchanged, so whatever type the
        // caller gives decides the detail shown.
        Intent intent = new Intent(context, RankDetailActivity.class);
        IntentExtra.setRankType(intent, type);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //SnapshootRankDetailActivity
    public void startRankDetailShare(Context context, String carId, String type, String shareId, String shareUrl, GetRankingDetailTask.ResJO.RankingDetailResult rank, PageInfo mPageInfo) {
        // The snapshot variant carries the already fetched ranking detail result plus the share id
        // and URL, so the receiving screen gets the data without a new request from this method.
        Intent intent = new Intent(context, SnapshootRankDetailActivity.class);
        IntentExtra.setRankType(intent, type);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setRankDetailResult(intent, rank);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setShareUrl(intent, shareUrl);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //RankingShareActivity
    public void startRankListShare(Context context, String carId, String userId, String shareId, String shareUrl, GetUserRankingTask.ResJO.RankingResult rank, PageInfo mPageInfo) {
        // List-ranking counterpart of startRankDetailShare; it also carries the user id and a
        // GetUserRankingTask ranking result.
        Intent intent = new Intent(context, RankingShareActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setShareUrl(intent, shareUrl);
        IntentExtra.setRankResult(intent, rank);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //PKDetailActivity
    public void startPkDetailActivity(Context context, String carId, MessageBody.CntCarReceivePkResult pkResult, String shareId, String shareUrl, PageInfo mPageInfo) {
        // Carries the PK result taken from a message body, along with the share id and URL.
        Intent intent = new Intent(context, PKDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPkResult(intent, pkResult);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setShareUrl(intent, shareUrl);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    //ShareWebViewActivity
    public void startHyperlinkWebView(Context activity, String webUrl, PageInfo mPageInfo) {
        // Overwrites the title of the caller's own PageInfo object with the back string resource
        // before launching, so the caller sees that change too; a null PageInfo stays null and is
        // passed as null.
        if (mPageInfo != null) {
            mPageInfo.setTitle(activity.getString(R.string.back));
        }
        Intent intent = new Intent (activity, ShareWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, webUrl);
        // The LINK share type marks a plain hyperlink, as opposed to the NEWS type set by
        // startCardNewsDetailAbleToShare.
        IntentExtra.setWebViewShareType(intent, ShareWebViewActivity.ShareType.LINK);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    public void startCardNewsDetailAbleToShare(Context context, String title, String webUrl, String summary, MessageBody.NewsCard cardData, PageInfo mPageInfo) {
        // Same title overwrite and null handling as startHyperlinkWebView.
        if (mPageInfo != null) {
            mPageInfo.setTitle(context.getString(R.string.back));
        }
        // Adds the title, the summary (stored through setContent) and the news card object, then
        // marks the share type as NEWS so the web view has the card data for sharing.
        Intent intent = new Intent(context, ShareWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, webUrl);
        IntentExtra.setContent(intent, summary);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setNewsCardObj(intent, cardData);
        IntentExtra.setWebViewShareType(intent, ShareWebViewActivity.ShareType.NEWS);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }
}
