/*
 * Each public method picks one target screen, copies its arguments into the Intent, and in most
 * cases attaches the caller's PageInfo so the next page can take over the back title and header
 * colour. Methods that receive a request code, or that open an editor or picker, use
 * startActivityForResult, so the answer arrives in the calling Activity's onActivityResult. All
 * other methods use startActivity and get nothing back. Shorter overloads only fill a default
 * (null, -1 or false) and delegate. Since the single instance holds no state, calls may come in
 * any order.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.track.QuotePreviewTrackActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityDetailsActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.discovery.activity.ApplyActivity;
import cn.obnotra.iov.app.discovery.activity.DiscoverySearchResultActivity;
import cn.obnotra.iov.app.discovery.activity.SearchResultActivity;
import cn.obnotra.iov.app.discovery.activity.UserActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperListActivity;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchPeldenoActivity;
import cn.obnotra.iov.app.discovery.group.AddGroupCarActivity;
import cn.obnotra.iov.app.discovery.group.AdminGroupActivity;
import cn.obnotra.iov.app.discovery.group.GroupActivity;
import cn.obnotra.iov.app.discovery.group.GroupAlterAddressActivity;
import cn.obnotra.iov.app.discovery.group.GroupAlterAddressResultActivity;
import cn.obnotra.iov.app.discovery.group.GroupAlterAddressSearchActivity;
import cn.obnotra.iov.app.discovery.group.GroupCarMsgSetActivity;
import cn.obnotra.iov.app.discovery.group.GroupCarsActivity;
import cn.obnotra.iov.app.discovery.group.GroupCreateActivity;
import cn.obnotra.iov.app.discovery.group.GroupCreateSuccessActivity;
import cn.obnotra.iov.app.discovery.group.GroupDescActivity;
import cn.obnotra.iov.app.discovery.group.GroupDetailActivity;
import cn.obnotra.iov.app.discovery.group.GroupEditorActivity;
import cn.obnotra.iov.app.discovery.group.GroupInvitedMemberActivity;
import cn.obnotra.iov.app.discovery.group.GroupMemberManagerActivity;
import cn.obnotra.iov.app.discovery.group.GroupSearchActivity;
import cn.obnotra.iov.app.discovery.group.GroupSiftingActivity;
import cn.obnotra.iov.app.discovery.group.GroupTagActivity;
import cn.obnotra.iov.app.discovery.group.JoinGroupActivity;
import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.discovery.group.MyGroupsActivity;
import cn.obnotra.iov.app.discovery.group.PublicInformActivity;
import cn.obnotra.iov.app.discovery.topic.PublishTopicActivity;
import cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.QuotePkDetailWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.TopicDetailActivity;
import cn.obnotra.iov.app.discovery.topic.TopicListActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.quote.QuoteBreakRuleActivity;
import cn.obnotra.iov.app.discovery.topic.quote.QuotePreviewBreakRuleActivity;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.CommonItemUserEditActivity;
import cn.obnotra.iov.app.user.favorites.FavoriteActivity;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webview.data.BaseDetailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless launcher for discovery screens: groups, topics, activities and the discovery search.
 * Each method fills an Intent (through IntentExtra, or the screen's own newIntent) and starts it.
 * Editors answer under the request codes their callers handle in onActivityResult: 2037 name,
 * 2038 description, 2039 tags, 2040 address (2041 search, 2042 result).
 */
public class ActivityNavDiscovery {

    /**
     * Created eagerly when the class loads. The instance has no fields, so sharing it between
     * callers shares nothing.
     */
    private static ActivityNavDiscovery ourInstance = new ActivityNavDiscovery();

    /**
     * Always returns the same instance; there is no lazy creation and no null case.
     */
    public static ActivityNavDiscovery getInstance() {
        return ourInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the launcher.
     */
    private ActivityNavDiscovery() {
    }

    // ----------------------------- activities -------------------------------

    public void startActivityIntro(Context context, long activityId, int activityType, PageInfo pageInfo) {
        // The Intent is built by ActivityIntroActivity.newIntent rather than here, so which extras
        // it sets is decided by that screen, not by this class.
        context.startActivity(ActivityIntroActivity.newIntent(context, activityId, activityType, pageInfo));
    }

    public void startActivityDetails(Context context, long activityId, int activityType, PageInfo pageInfo) {
        // Delegates with null detail data, which sends the overload below down its four-argument
        // newIntent branch.
        startActivityDetails(context, activityId, activityType, pageInfo, null);
    }

    /**
     * detailData, when given, is shown without fetching the detail again.
     */
    public void startActivityDetails(Context context, long activityId, int activityType, PageInfo pageInfo,
                                     BaseDetailData detailData) {
        // The branch is chosen here so that the five-argument newIntent never receives a null
        // detailData. With null, the factory without a detail parameter is used instead.
        context.startActivity(detailData == null
                ? ActivityDetailsActivity.newIntent(context, activityId, activityType, pageInfo)
                : ActivityDetailsActivity.newIntent(context, activityId, activityType, pageInfo, detailData));
    }

    public void startApplyActivity(Activity activity, long activityId, int activityType, ArrayList<String> carsId,
                                   PageInfo pageInfo, int requestCode) {
        // Both the request code and the answer belong to the caller: the result comes back to the
        // same Activity's onActivityResult under requestCode.
        activity.startActivityForResult(ApplyActivity.newIntent(activity, activityId, activityType, carsId, pageInfo),
                requestCode);
    }

    /**
     * type: 3 the user's own activities, 4 the activities of group groupId.
     */
    public void startUserActivity(Activity activity, int type, String groupId, PageInfo pageInfo) {
        // Started with startActivity, so nothing is returned. groupId is passed along for every
        // type, including type 3.
        activity.startActivity(UserActivity.newIntent(activity, type, groupId, pageInfo));
    }

    public void startSearchResultActivity(Context context, String city, String keywords, PageInfo pageInfo) {
        // city and keywords go to the result screen as given; this method does no trimming or
        // empty check.
        context.startActivity(SearchResultActivity.newIntent(context, city, keywords, pageInfo));
    }

    public void startFavoriteActivity(Activity activity, PageInfo pageInfo) {
        // FavoriteActivity needs nothing but PageInfo, so its Intent is built by hand here instead
        // of through a factory on the screen.
        Intent intent = new Intent(activity, FavoriteActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    // ----------------------------- search and reports -------------------------------

    /**
     * searchTag names the result list, e.g. "more_group_result" or "more_topic_result".
     */
    public void startDiscoveryResultActivity(Activity activity, String filter, String searchTag, PageInfo pageInfo) {
        Intent intent = new Intent(activity, DiscoverySearchResultActivity.class);
        // The filter is stored as the search content and searchTag in the search-tag extra. The
        // group screens below reuse the same setSearchContent and setSearchTag pair with other
        // meanings.
        IntentExtra.setSearchContent(intent, filter);
        IntentExtra.setSearchTag(intent, searchTag);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startPeldenoSearch(Context context, String filter, PageInfo pageInfo) {
        // Built through the screen's own factory, like the activity screens above, so its extras
        // are defined in SearchPeldenoActivity.
        context.startActivity(SearchPeldenoActivity.newIntent(context, filter, pageInfo));
    }

    /**
     * Reports a topic ("0"), an activity ("1") or a comment; discoveryId is the reported item.
     */
    public void startDiscoveryInformActivity(Context context, String informType, String discoveryId, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicInformActivity.class);
        // For the same report screen, this method puts the item id in the discovery-id extra,
        // while startGroupsInformActivity puts a group id in the group-id extra.
        IntentExtra.setInformType(intent, informType);
        IntentExtra.setDiscoveryId(intent, discoveryId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Reports group groupId (informType "4").
     */
    public void startGroupsInformActivity(Activity activity, String informType, String groupId, PageInfo pageInfo) {
        // Mirrors startDiscoveryInformActivity, except that setGroupId is used instead of
        // setDiscoveryId. informType still comes from the caller and is not forced here.
        Intent intent = new Intent(activity, PublicInformActivity.class);
        IntentExtra.setInformType(intent, informType);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startCarlooperListActivity(Context context, String labelType, String labelTitle, PageInfo pageInfo) {
        // labelType and labelTitle each go into their own extra, unchanged by this code.
        Intent intent = new Intent(context, CarlooperListActivity.class);
        IntentExtra.setCarlooperLabelType(intent, labelType);
        IntentExtra.setCarlooperLabelTitle(intent, labelTitle);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    // ----------------------------- groups -------------------------------

    public void startGroupActivity(Context context, PageInfo pageInfo) {
        // Delegates with tagId null.
        startGroupActivity(context, pageInfo, null);
    }

    /**
     * tagId preselects a group tag; null shows all groups.
     */
    public void startGroupActivity(Context context, PageInfo pageInfo, String tagId) {
        Intent intent = new Intent(context, GroupActivity.class);
        // The tag id is stored in the search-tag extra, the same key startDiscoveryResultActivity
        // uses for a list name. What that extra means therefore depends on the screen that reads
        // it.
        IntentExtra.setSearchTag(intent, tagId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startGroupSiftingTagActivity(Activity activity, PageInfo pageInfo, int requestCode, String searchTag) {
        Intent intent = new Intent(activity, GroupSiftingActivity.class);
        IntentExtra.setSearchTag(intent, searchTag);
        IntentExtra.setPageInfo(intent, pageInfo);
        // Started for a result under the caller's requestCode, so the sifting screen's answer goes
        // back to that caller's onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * showType "0" hides the search box.
     */
    public void startGroupsSearchActivity(Context context, String searchContent, PageInfo pageInfo, String showType) {
        // showType is a String extra, so the hidden-box case needs the string "0", not the number
        // 0.
        Intent intent = new Intent(context, GroupSearchActivity.class);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setShowType(intent, showType);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startGroupLookLookActivity(Context context, String groupId, PageInfo pageInfo) {
        // Only an alias: it forwards to startGroupDetailActivity, which in turn uses jumpType -1,
        // so both open the same detail page with no source.
        startGroupDetailActivity(context, groupId, pageInfo);
    }

    public void startMyGroupsActivity(Activity activity, PageInfo pageInfo) {
        // My-groups takes only PageInfo; unlike the detail methods, it has no group id and no
        // request code.
        Intent intent = new Intent(activity, MyGroupsActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * pageFrom tells the creator which page opened it (see MyGroupsActivity.getPageFrom()).
     */
    public void startCreateGroupActivity(Activity activity, PageInfo pageInfo, int pageFrom) {
        Intent intent = new Intent(activity, GroupCreateActivity.class);
        // pageFrom is an int extra set next to PageInfo. Extras are read by key, so the order of
        // the two setters does not matter.
        IntentExtra.setPageFrom(intent, pageFrom);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startCreateGroupSuccessActivity(Activity activity, GetGroupDetailTask.GroupInfo groupInfo) {
        Intent intent = new Intent(activity, GroupCreateSuccessActivity.class);
        // No PageInfo is attached, so the success page receives no back title or header colour
        // from the creator. It gets only groupInfo.
        IntentExtra.setGroupInfo(intent, groupInfo);
        activity.startActivity(intent);
    }

    public void startGroupDetailActivity(Context context, String groupId, PageInfo pageInfo) {
        // -1 is the no-source value. startGroupDetailActivityForClear and startTopicDetailWithData
        // set the same value.
        startGroupDetailActivity(context, groupId, pageInfo, -1);
    }

    /**
     * jumpType tells the detail page where it was opened from (e.g. 101 an H5 page, 103 a
     * recommendation); -1 for none.
     */
    public void startGroupDetailActivity(Context context, String groupId, PageInfo pageInfo, int jumpType) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        // The source is stored in the ad-event jump-type extra, the same setter the topic detail
        // methods use.
        IntentExtra.setAdEventJumpType(intent, jumpType);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Goes back to the detail page of the group, closing the pages opened above it.
     */
    public void startGroupDetailActivityForClear(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupDetailActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setAdEventJumpType(intent, -1);
        // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing GroupDetailActivity in
        // the task. FLAG_ACTIVITY_SINGLE_TOP then hands this Intent to that instance's onNewIntent
        // instead of recreating it. If no such instance exists, a new one starts. No PageInfo is
        // set on this path.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public void startAdminGroup(Activity activity, PageInfo pageInfo, GetGroupDetailTask.GroupInfo groupInfo) {
        Intent intent = new Intent(activity, AdminGroupActivity.class);
        IntentExtra.setGroupInfo(intent, groupInfo);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startGroupEditActivity(Activity activity, GetGroupDetailTask.GroupInfo groupInfo, PageInfo pageInfo) {
        // Editor and admin screens both receive the whole GroupInfo instead of just an id; only
        // the target class differs.
        Intent intent = new Intent(activity, GroupEditorActivity.class);
        IntentExtra.setGroupInfo(intent, groupInfo);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * Edits the group name; the new name comes back as IntentExtra.getGroupName.
     */
    public void starCommonUserItemEditActivity(Activity activity, String groupId, int requestCode, String content,
                                               boolean isNeedSync, PageInfo pageInfo) {
        // requestCode is used twice: as an extra, so the editor receives it, and as the
        // startActivityForResult code, so the caller's answer comes back under that same value.
        Intent intent = new Intent(activity, CommonItemUserEditActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startUpdateGroupDesc(Activity activity, String groupId, String content, boolean isNeedSync,
                                     PageInfo pageInfo, int requestCode) {
        Intent intent = new Intent(activity, GroupDescActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        // As in starCommonUserItemEditActivity, the request code is sent both as an extra and as
        // the result code.
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startGroupEditTagActivity(Activity activity, String groupId, List<Label> labels, PageInfo pageInfo) {
        Intent intent = new Intent(activity, GroupTagActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        // Copies into a new ArrayList, so later changes to the caller's labels list do not reach
        // the copy. A null list is passed as null, which avoids the NullPointerException the
        // ArrayList copy constructor would throw.
        IntentExtra.setGroupLabels(intent, labels == null ? null : new ArrayList<Label>(labels));
        IntentExtra.setPageInfo(intent, pageInfo);
        // Unlike the name and description editors, the code here is fixed by ActivityRequestCode
        // rather than supplied by the caller.
        activity.startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE_GROUP_TAG);
    }

    public void startGroupEditAddressActivity(Activity activity, String groupId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, GroupAlterAddressActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        // Each of the three address screens answers under its own fixed request code, so the
        // caller's onActivityResult can tell which screen returned.
        activity.startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE_GROUP_ADDRESS);
    }

    public void startGroupEditAddressSearchActivity(Activity activity, String groupId, String city, PageInfo pageInfo) {
        Intent intent = new Intent(activity, GroupAlterAddressSearchActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        // Here the city is stored in the generic content extra. The result screen below instead
        // puts the keyword there and the city in its own extra, so content means something
        // different on each screen.
        IntentExtra.setContent(intent, city);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE_GROUP_ADDRESS_SEARCH);
    }

    public void startGroupEditAddressResultActivity(Activity activity, String groupId, String key, String city,
                                                    PeldenoMapLatLng location, PageInfo pageInfo) {
        Intent intent = new Intent(activity, GroupAlterAddressResultActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        // key goes into content, and city and location get their own extras. Together they carry
        // the query, its city and a map point to the result screen.
        IntentExtra.setContent(intent, key);
        IntentExtra.setCityName(intent, city);
        IntentExtra.setLocation(intent, location);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE_GROUP_ADDRESS_RESULT);
    }

    public void startGroupMemberManagerActivity(Activity activity, String groupId, int type, int role, PageInfo pageInfo) {
        // Delegates with no GroupInfo, so the manager screen gets only the id, type and role.
        startGroupMemberManagerActivity(activity, groupId, type, role, pageInfo, null);
    }

    /**
     * type is the operation (1 normal, 2-4 management lists); role the user's role in the group.
     */
    public void startGroupMemberManagerActivity(Activity activity, String groupId, int type, int role, PageInfo pageInfo,
                                                GetGroupDetailTask.GroupInfo groupInfo) {
        Intent intent = new Intent(activity, GroupMemberManagerActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        // type is turned into a String for the group-type extra (for example, 2 becomes "2"),
        // while role stays an int.
        IntentExtra.setGroupType(intent, String.valueOf(type));
        IntentExtra.setGroupRole(intent, role);
        IntentExtra.setGroupInfo(intent, groupInfo);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * typeName tells where the invitation starts ("2" sharing, "3" a new group).
     */
    public void startInvitedMemberActivity(Activity activity, String typeName, GetGroupDetailTask.GroupInfo groupInfo,
                                           PageInfo pageInfo) {
        Intent intent = new Intent(activity, GroupInvitedMemberActivity.class);
        // typeName is stored as a String code, so callers pass "2" or "3", not numbers.
        IntentExtra.setTypeName(intent, typeName);
        IntentExtra.setGroupInfo(intent, groupInfo);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startJoinGroup(Activity activity, String groupId, PageInfo pageInfo) {
        // Join, cars, add-car and car-message screens each receive just the group id and PageInfo,
        // with no result returned.
        Intent intent = new Intent(activity, JoinGroupActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startGroupCarsActivity(Activity activity, String groupId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, GroupCarsActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startGroupAddCar(Activity activity, PageInfo pageInfo, String groupId) {
        // Note the parameter order: this method and startGroupSetCarMsg take PageInfo before
        // groupId, unlike startGroupCarsActivity.
        Intent intent = new Intent(activity, AddGroupCarActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * Lists the user's cars in group groupId with their message settings.
     */
    public void startGroupSetCarMsg(Activity activity, PageInfo pageInfo, String groupId) {
        Intent intent = new Intent(activity, GroupCarMsgSetActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    // ----------------------------- topics -------------------------------

    public void startPublishTopic(Activity activity, String content, int typeForImage, PageInfo pageInfo) {
        // Delegates with no quoted item.
        startPublishTopic(activity, content, typeForImage, null, pageInfo);
    }

    /**
     * typeForImage: 0 text, 1 camera, 2 album, 5 sharing; quoteData is the quoted item, if any.
     */
    public void startPublishTopic(Activity activity, String content, int typeForImage, CommentQuoteData quoteData,
                                  PageInfo pageInfo) {
        Intent intent = new Intent(activity, PublishTopicActivity.class);
        IntentExtra.setContent(intent, content);
        IntentExtra.setTypeForImage(intent, typeForImage);
        // quoteData is handed on as is, including the null passed by the overload above.
        IntentExtra.setCommonQuoteData(intent, quoteData);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * Publishes pictures shared from another app.
     */
    public void startPublishTopicActivity(Activity activity, ArrayList<CharSequence> picList) {
        Intent intent = new Intent(activity, PublishTopicActivity.class);
        // typeForImage is set to PublishTopicActivity's own VALUE_TYPE_FOR_OUT_SEND_PIC constant.
        // Neither content nor PageInfo is set on this path.
        IntentExtra.setOutSharePicList(intent, picList);
        IntentExtra.setTypeForImage(intent, PublishTopicActivity.VALUE_TYPE_FOR_OUT_SEND_PIC);
        activity.startActivity(intent);
    }

    /**
     * jumpType: 0 opened from the topic list of the home page, -1 otherwise.
     */
    public void startTopicDetail(Context context, boolean isFromMyCollected, boolean isShowSoftInput, String topicId,
                                 PageInfo pageInfo, int jumpType) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        IntentExtra.setIsFromMyCollected(intent, isFromMyCollected);
        IntentExtra.setIsShowSoftInput(intent, isShowSoftInput);
        IntentExtra.setTopicId(intent, topicId);
        // jumpType shares the ad-event extra with the group detail methods. Callers use -1 for no
        // source.
        IntentExtra.setAdEventJumpType(intent, jumpType);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Shows a topic whose detail an H5 page already holds.
     */
    public void startTopicDetailWithData(Context context, BaseDetailData detailData, PageInfo pageInfo) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        // No topic id is set, because the detail comes whole in detailData; the jump type is fixed
        // at -1.
        IntentExtra.setBaseDetailData(intent, detailData);
        IntentExtra.setAdEventJumpType(intent, -1);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Lists the topics matching condition (search parameters), under title.
     */
    public void startTopicList(Context context, String title, HashMap<String, String> condition, PageInfo pageInfo) {
        Intent intent = new Intent(context, TopicListActivity.class);
        IntentExtra.setTitle(intent, title);
        // The condition map is handed over as given; this class builds no search parameters
        // itself.
        IntentExtra.setSearchCondition(intent, condition);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startQuoteBreakRuleActivity(Activity activity, String carId, int requestCode) {
        Intent intent = new Intent(activity, QuoteBreakRuleActivity.class);
        // The quote pickers take no PageInfo, and their answer returns under the caller's
        // requestCode.
        IntentExtra.setCarId(intent, carId);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startQuoteCarCondition(Activity activity, String carId, int requestCode) {
        Intent intent = new Intent(activity, QuoteCarConditionWebViewActivity.class);
        // Same shape as startQuoteBreakRuleActivity, but it opens the car-condition web view for
        // the given car.
        IntentExtra.setCarId(intent, carId);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startQuoteBreakRulePreview(Context context, String carId, ArrayList<BreakRuleEntity> breakRules,
                                           PageInfo pageInfo) {
        Intent intent = new Intent(context, QuotePreviewBreakRuleActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The break-rule list goes into the preview-quote extra next to the car id, as the
        // caller's list.
        IntentExtra.setPreviewQuoteData(intent, breakRules);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Shows the quoted PK between the champion's car and the challenger's car.
     */
    public void startQuotePkDetail(Context context, String pkbatch, String championCid, String challengerCid,
                                   String winner, String url, String pkId) {
        Intent intent = new Intent(context, QuotePkDetailWebViewActivity.class);
        IntentExtra.setPkbatch(intent, pkbatch);
        IntentExtra.setChampionCid(intent, championCid);
        // The challenger's car id uses the generic car-id extra, while the champion's has its own
        // setChampionCid extra.
        IntentExtra.setCarId(intent, challengerCid);
        IntentExtra.setWinner(intent, winner);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setPkId(intent, pkId);
        context.startActivity(intent);
    }

    public void startQuotePreview(Context context, String shareId) {
        // Delegates with isMerge false.
        startQuotePreview(context, shareId, false);
    }

    /**
     * Shows a shared track; isMerge for a merged track.
     */
    public void startQuotePreview(Context context, String shareId, boolean isMerge) {
        Intent intent = new Intent(context, QuotePreviewTrackActivity.class);
        IntentExtra.setShareId(intent, shareId);
        // isMerge is stored through setIsMergeList; no PageInfo is attached to the track preview.
        IntentExtra.setIsMergeList(intent, isMerge);
        context.startActivity(intent);
    }
}
