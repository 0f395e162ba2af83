package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.EnvConfigActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.WelcomeActivity;
import cn.obnotra.iov.app.car.LockScreenNotifyActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.discovery.topic.MyTopicActivity;
import cn.obnotra.iov.app.home.FeedbackActivity;
import cn.obnotra.iov.app.home.team.FocusCirclesForTeamActivity;
import cn.obnotra.iov.app.kplay.normal.CopyRightStatementActivity;
import cn.obnotra.iov.app.mainmenu.DetailFriendRequestActivity;
import cn.obnotra.iov.app.mainmenu.FocusCirclesActivity;
import cn.obnotra.iov.app.mainmenu.FriendListActivity;
import cn.obnotra.iov.app.mainmenu.FriendRequestActivity;
import cn.obnotra.iov.app.mainmenu.SearchResultActivity;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.setting.AboutActivity;
import cn.obnotra.iov.app.setting.AboutClauseActivity;
import cn.obnotra.iov.app.setting.KPlaySettingActivity;
import cn.obnotra.iov.app.setting.NewsNotificationActivity;
import cn.obnotra.iov.app.setting.PrivacyActivity;
import cn.obnotra.iov.app.setting.SettingActivity;
import cn.obnotra.iov.app.setting.offlinemap.OfflineMapActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.AddInterestTagActivity;
import cn.obnotra.iov.app.user.CommonItemUserEditActivity;
import cn.obnotra.iov.app.user.FriendSearchActivity;
import cn.obnotra.iov.app.user.FriendSearchListActivity;
import cn.obnotra.iov.app.user.FriendValidationActivity;
import cn.obnotra.iov.app.user.GetVerityCodeUpdateMobileActivity;
import cn.obnotra.iov.app.user.IdentityInfoActivity;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.user.LoginByPasswordActivity;
import cn.obnotra.iov.app.user.MobileContactActivity;
import cn.obnotra.iov.app.user.MobileContactHomeActivity;
import cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity;
import cn.obnotra.iov.app.user.MyAccountActivity;
import cn.obnotra.iov.app.user.RegisterNavAddCarActivity;
import cn.obnotra.iov.app.user.UpdateDriverLicenseActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoBindActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoInputActivity;
import cn.obnotra.iov.app.user.UpdateMoodActivity;
import cn.obnotra.iov.app.user.UpdatePasswordActivity;
import cn.obnotra.iov.app.user.UpdatePeldenoNoActivity;
import cn.obnotra.iov.app.user.UploadAvatarActivity;
import cn.obnotra.iov.app.user.UserHomeActivity;
import cn.obnotra.iov.app.user.UserInfoPrefectActivity;
import cn.obnotra.iov.app.user.UserInterestListActivity;
import cn.obnotra.iov.app.user.VerifyIdentityActivity;
import cn.obnotra.iov.app.user.ViewAvatarPhotoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless launcher for the screens of the user: login, account, profile, friends and settings.
 * Each method fills an Intent through IntentExtra and starts it; editors answer under the
 * request code their caller passes.
 */
public class ActivityNavUser {

    private static ActivityNavUser ourInstance = new ActivityNavUser();

    public static ActivityNavUser getInstance() {
        return ourInstance;
    }

    private ActivityNavUser() {
    }

    private static Intent newIntent(Context context, Class<?> cls, PageInfo pageInfo) {
        Intent intent = new Intent(context, cls);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    // ----------------------------- launch and login -------------------------------

    public void startWelcome(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, WelcomeActivity.class, pageInfo));
    }

    /**
     * The welcome pages shown once after installing; the caller finishes itself.
     */
    public void startWelcomeFirstLaunch(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, WelcomeActivity.class, pageInfo).setAction(WelcomeActivity.ACTION_FIRST_LAUNCH));
    }

    public void startLogin(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, LoginActivity.class, pageInfo));
    }

    /**
     * Opens the login page as the only page of a new task (after logout or a lost session).
     */
    public void startLoginClearTask(Context context, PageInfo pageInfo) {
        Intent intent = newIntent(context, LoginActivity.class, pageInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void startLoginByPassword(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, LoginByPasswordActivity.class, pageInfo));
    }

    public void startEnvConfig(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, EnvConfigActivity.class, pageInfo));
    }

    public void startMoreAboutClause(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, AboutClauseActivity.class, pageInfo));
    }

    /**
     * Completes the profile of a user who registered with mobile and SMS code verifyCode.
     */
    public void startMobileRegisterCompleteInfoActivity(Activity activity, String mobileNo, String verifyCode) {
        Intent intent = new Intent(activity, MobileRegisterCompleteInfoActivity.class);
        IntentExtra.setMobileNo(intent, mobileNo);
        IntentExtra.setVerify(intent, verifyCode);
        activity.startActivity(intent);
    }

    public void startRegisterNavAddCarActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterNavAddCarActivity.class));
    }

    /**
     * bindType: one of UpdateMobileNoActivity.TYPE_* (3 when the nickname is still missing).
     */
    public void startUserInfoPrefect(Activity activity, int bindType, PageInfo pageInfo) {
        Intent intent = newIntent(activity, UserInfoPrefectActivity.class, pageInfo);
        IntentExtra.setMobileBindType(intent, bindType);
        activity.startActivity(intent);
    }

    // ----------------------------- account -------------------------------

    public void startMyAccount(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, MyAccountActivity.class, pageInfo));
    }

    /**
     * Goes back to the account page, closing the pages opened above it.
     */
    public void startMyAccountClearTop(Activity activity, PageInfo pageInfo) {
        Intent intent = newIntent(activity, MyAccountActivity.class, pageInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public void startIdentityInfo(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, IdentityInfoActivity.class, pageInfo));
    }

    /**
     * Shows the bound mobile number with the button to change it.
     */
    public void startBindMobileNoUpdate(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, UpdateMobileNoBindActivity.class, pageInfo));
    }

    public void startBindMobileNoUpdateCleanTop(Activity activity, PageInfo pageInfo) {
        Intent intent = newIntent(activity, UpdateMobileNoBindActivity.class, pageInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public void startUpdateMobileWithoutVerity(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, UpdateMobileNoInputActivity.class, pageInfo));
    }

    public void startUpdateMobileGetVerity(Activity activity, String mobileNo, PageInfo pageInfo) {
        Intent intent = newIntent(activity, GetVerityCodeUpdateMobileActivity.class, pageInfo);
        IntentExtra.setMobileNo(intent, mobileNo);
        activity.startActivity(intent);
    }

    /**
     * bindType: one of UpdateMobileNoActivity.TYPE_*; title is the page title.
     */
    public void startUpdateMobileNo(Activity activity, String title, int bindType, PageInfo pageInfo) {
        Intent intent = newIntent(activity, UpdateMobileNoActivity.class, pageInfo);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setMobileBindType(intent, bindType);
        activity.startActivity(intent);
    }

    public void startUpdateLoginPawVerifyIdentity(Activity activity, PageInfo pageInfo) {
        Intent intent = newIntent(activity, VerifyIdentityActivity.class, pageInfo);
        IntentExtra.setRequestMsg(intent, VerifyIdentityActivity.UPDATE_LOGIN_PAW);
        activity.startActivity(intent);
    }

    public void startUpdatePayPawVerifyIdentity(Activity activity, PageInfo pageInfo) {
        Intent intent = newIntent(activity, VerifyIdentityActivity.class, pageInfo);
        IntentExtra.setRequestMsg(intent, VerifyIdentityActivity.UPDATE_PAY_PAW);
        activity.startActivity(intent);
    }

    public void startUpdateLoginPassword(Activity activity, String mobileNo, String verifyCode, PageInfo pageInfo) {
        startUpdatePassword(activity, UpdatePasswordActivity.UPDATE_LOGIN_PAW, mobileNo, verifyCode, pageInfo);
    }

    public void startUpdatePayPassword(Activity activity, String mobileNo, String verifyCode, PageInfo pageInfo) {
        startUpdatePassword(activity, UpdatePasswordActivity.UPDATE_PAY_PAW, mobileNo, verifyCode, pageInfo);
    }

    private void startUpdatePassword(Activity activity, String operation, String mobileNo, String verifyCode,
                                     PageInfo pageInfo) {
        Intent intent = newIntent(activity, UpdatePasswordActivity.class, pageInfo);
        IntentExtra.setRequestMsg(intent, operation);
        IntentExtra.setMobileNo(intent, mobileNo);
        IntentExtra.setVerify(intent, verifyCode);
        activity.startActivity(intent);
    }

    public void startUpdateDriverLicense(Context context, PageInfo pageInfo) {
        context.startActivity(newIntent(context, UpdateDriverLicenseActivity.class, pageInfo));
    }

    /**
     * The driver licence editor opened from the day report; it answers under requestCode.
     */
    public void startDayReportUpdateDriverLicense(Activity activity, int requestCode, PageInfo pageInfo) {
        Intent intent = newIntent(activity, UpdateDriverLicenseActivity.class, pageInfo);
        IntentExtra.setRequestCode(intent, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    // ----------------------------- profile -------------------------------

    public void startUploadAvatar(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, UploadAvatarActivity.class, pageInfo));
    }

    /**
     * Shows a picture full screen; isLocal is accepted for the callers, the path may be a file or
     * a URL.
     */
    public void startAvatarView(Activity activity, String photoPath, boolean isLocal, PageInfo pageInfo) {
        Intent intent = newIntent(activity, ViewAvatarPhotoActivity.class, pageInfo);
        intent.putExtra(ViewAvatarPhotoActivity.INTENT_EXTRA_PHOTO_PATH, photoPath);
        activity.startActivity(intent);
    }

    /**
     * Edits one text field of the profile (nickname, real name, ID number, driver licence);
     * requestCode tells the editor which one.
     */
    public void starCommonUserItemEditActivity(Activity activity, int requestCode, String content, boolean isNeedSync,
                                               PageInfo pageInfo) {
        Intent intent = newIntent(activity, CommonItemUserEditActivity.class, pageInfo);
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Edits the user's card (name) in group groupId; title is the editor title.
     */
    public void startGroupRemarkActivity(Activity activity, int requestCode, String userName, String title,
                                         String groupCarId, String groupId, PageInfo pageInfo) {
        Intent intent = newIntent(activity, CommonItemUserEditActivity.class, pageInfo);
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setNickname(intent, userName);
        IntentExtra.setContent(intent, userName);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setCarId(intent, groupCarId);
        IntentExtra.setGroupId(intent, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startUpdateMood(Activity activity, String content, boolean isNeedSync, PageInfo pageInfo,
                                int requestCode) {
        Intent intent = newIntent(activity, UpdateMoodActivity.class, pageInfo);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startUpdatePeldenoNo(Activity activity, PageInfo pageInfo, int requestCode) {
        activity.startActivityForResult(newIntent(activity, UpdatePeldenoNoActivity.class, pageInfo), requestCode);
    }

    public void startInterestTag(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, UserInterestListActivity.class, pageInfo));
    }

    /**
     * Edits the user's interests, starting from labels; isForResult answers under requestCode.
     */
    public void startInterestTag(Activity activity, PageInfo pageInfo, List<Label> labels, boolean isForResult,
                                 int requestCode) {
        Intent intent = newIntent(activity, UserInterestListActivity.class, pageInfo);
        IntentExtra.setUserLabels(intent, labels == null ? null : new ArrayList<Label>(labels));
        IntentExtra.setIsForResult(intent, isForResult);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startAddInterest(Activity activity, PageInfo pageInfo, int requestCode) {
        activity.startActivityForResult(newIntent(activity, AddInterestTagActivity.class, pageInfo), requestCode);
    }

    public void startMyTopic(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, MyTopicActivity.class, pageInfo));
    }

    // ----------------------------- users and friends -------------------------------

    /**
     * Home page of user userId (the user's own page when it is the logged-in user).
     */
    public void startMyInfo(Context context, PageInfo pageInfo, String userId) {
        startMyInfo(context, pageInfo, userId, null);
    }

    /**
     * groupRemark is the user's card in the group the page is opened from.
     */
    public void startMyInfo(Context context, PageInfo pageInfo, String userId, String groupRemark) {
        Intent intent = newIntent(context, UserHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setGroupRemark(intent, groupRemark);
        context.startActivity(intent);
    }

    public void startUserInfo(Activity activity, String userId, String nickname, boolean isFriend, PageInfo pageInfo) {
        Intent intent = newIntent(activity, UserHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setNickname(intent, nickname);
        IntentExtra.setIsFriend(intent, isFriend);
        activity.startActivity(intent);
    }

    public void startGroupMemberInfo(Activity activity, String userId, String groupRemark, boolean isFriend,
                                     PageInfo pageInfo) {
        Intent intent = newIntent(activity, UserHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setGroupRemark(intent, groupRemark);
        IntentExtra.setIsFriend(intent, isFriend);
        activity.startActivity(intent);
    }

    /**
     * jumpType: 101 opened from an H5 page, 102 from the car lovers list, -1 otherwise.
     */
    public void startFriendHomeNotFromPublic(Context context, String userId, String nickname, PageInfo pageInfo,
                                             int jumpType) {
        Intent intent = newIntent(context, UserHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setNickname(intent, nickname);
        IntentExtra.setAdEventJumpType(intent, jumpType);
        context.startActivity(intent);
    }

    public void startFriendHomeForResult(Activity activity, String userId, String nickname, int requestCode,
                                         PageInfo pageInfo) {
        Intent intent = newIntent(activity, UserHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setNickname(intent, nickname);
        IntentExtra.setIsForResult(intent, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opened from the friend request messageId.
     */
    public void startFriendHomeFromNewFriend(Activity activity, String userId, String nickname, String messageId,
                                             PageInfo pageInfo) {
        Intent intent = newIntent(activity, UserHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setNickname(intent, nickname);
        IntentExtra.setMessageId(intent, messageId);
        activity.startActivity(intent);
    }

    public void startFriendList(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, FriendListActivity.class, pageInfo));
    }

    /**
     * addFriendFromType is passed on to the search page as its origin flag.
     */
    public void startAddFriend(Context context, PageInfo pageInfo, boolean addFriendFromType) {
        Intent intent = newIntent(context, FriendSearchActivity.class, pageInfo);
        IntentExtra.setAddFriendFromType(intent, addFriendFromType);
        context.startActivity(intent);
    }

    public void startFriendSearch(Activity activity, String searchContent, PageInfo pageInfo) {
        Intent intent = newIntent(activity, FriendSearchListActivity.class, pageInfo);
        IntentExtra.setSearchContent(intent, searchContent);
        activity.startActivity(intent);
    }

    public void startFriendRequest(Context context, PageInfo pageInfo) {
        context.startActivity(newIntent(context, FriendRequestActivity.class, pageInfo));
    }

    public void startNewFriendDetailActvity(Activity activity, Message message, PageInfo pageInfo) {
        Intent intent = newIntent(activity, DetailFriendRequestActivity.class, pageInfo);
        IntentExtra.setChatMessage(intent, message);
        activity.startActivity(intent);
    }

    public void startFriendValidation(Context context, String friendId, PageInfo pageInfo) {
        Intent intent = newIntent(context, FriendValidationActivity.class, pageInfo);
        IntentExtra.setUserId(intent, friendId);
        context.startActivity(intent);
    }

    public void startMobileContact(Activity activity, boolean isNeedSync, PageInfo pageInfo) {
        Intent intent = newIntent(activity, MobileContactActivity.class, pageInfo);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        activity.startActivity(intent);
    }

    public void startMobileContactHome(Activity activity, MobileContact contact, PageInfo pageInfo) {
        Intent intent = newIntent(activity, MobileContactHomeActivity.class, pageInfo);
        IntentExtra.setMobileContact(intent, contact);
        activity.startActivity(intent);
    }

    public void startFocusCircles(Activity activity, int requestCode, PageInfo pageInfo) {
        activity.startActivityForResult(newIntent(activity, FocusCirclesActivity.class, pageInfo), requestCode);
    }

    public void startFocusCirclesForAddfriend(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, FocusCirclesActivity.class, pageInfo));
    }

    /**
     * Chooses a circle for a team; the choice comes back under requestCode.
     */
    public void startFocusCirclesForTeam(Activity activity, int requestCode, PageInfo pageInfo) {
        Intent intent = newIntent(activity, FocusCirclesForTeamActivity.class, pageInfo);
        IntentExtra.setIsSelectCircle(intent, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * More results of one kind (searchTag, e.g. "group_result") of the search for searchContent;
     * page is the first page to show.
     */
    public void startMoreResultActivity(Activity activity, String searchContent, String searchTag, int page,
                                        PageInfo pageInfo) {
        Intent intent = newIntent(activity, SearchResultActivity.class, pageInfo);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setSearchTag(intent, searchTag);
        activity.startActivity(intent);
    }

    // ----------------------------- settings -------------------------------

    public void startSetting(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, SettingActivity.class, pageInfo));
    }

    public void starNewsNotificationActivity(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, NewsNotificationActivity.class, pageInfo));
    }

    public void starPrivacy(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, PrivacyActivity.class, pageInfo));
    }

    public void starPrivacyClearTop(Activity activity, PageInfo pageInfo) {
        Intent intent = newIntent(activity, PrivacyActivity.class, pageInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public void starAbout(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, AboutActivity.class, pageInfo));
    }

    public void startKplaySetting(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, KPlaySettingActivity.class, pageInfo));
    }

    public void startCopyrightStatement(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, CopyRightStatementActivity.class, pageInfo));
    }

    public void startOfflineMapActivity(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, OfflineMapActivity.class, pageInfo));
    }

    public void startFeedbackActivity(Activity activity, PageInfo pageInfo) {
        activity.startActivity(newIntent(activity, FeedbackActivity.class, pageInfo));
    }

    /**
     * Shows a pushed car message over the lock screen.
     */
    public void starLockMessageActivity(Context context, PushLockEntity lockEntity) {
        Intent intent = new Intent(context, LockScreenNotifyActivity.class);
        intent.putExtra("entity", lockEntity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
