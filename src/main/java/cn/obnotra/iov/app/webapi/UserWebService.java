/*
 * Builds and sends the logged-in user's requests to the app server: account and password, verify
 * codes, profile, settings, friends and contacts, team sharing, pass points and parking. Each
 * public method fills a task's QueryParams, usually with the current user id and session id, and
 * adds a BodyJO for body-carrying tasks. It then sends the request through one of two paths:
 * VolleyRequestManager.execute with a task built here, which hands nothing back, or the inherited
 * task manager's executeGetTask/executePostTask, which returns an HttpTaskHandle. A single
 * instance is made by init and read through getInstance, so init must run before any request
 * method. The callback passed in goes to the task unchanged.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.AddInterestLabelTask;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.ContactSynchronizationTask;
import cn.obnotra.iov.app.webapi.task.GetContactsListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetInterestTagTask;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.obnotra.iov.app.webapi.task.GetLibaoScoreTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.GetParkingByCoordinateTask;
import cn.obnotra.iov.app.webapi.task.GetParkingByRegionTask;
import cn.obnotra.iov.app.webapi.task.GetUserEventTopicGroupNumTask;
import cn.obnotra.iov.app.webapi.task.GetvalidationSMSTask;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.app.webapi.task.PassPointModTask;
import cn.obnotra.iov.app.webapi.task.QueryUserAwardTask;
import cn.obnotra.iov.app.webapi.task.ReportAppInfoTask;
import cn.obnotra.iov.app.webapi.task.ResetLoginPwdTask;
import cn.obnotra.iov.app.webapi.task.ResetPayPwdTask;
import cn.obnotra.iov.app.webapi.task.SendPointsGrowUpTask;
import cn.obnotra.iov.app.webapi.task.SetDisturbModeTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.app.webapi.task.SetFriendVerityAuthorizeTask;
import cn.obnotra.iov.app.webapi.task.SetMessagePushTypeTask;
import cn.obnotra.iov.app.webapi.task.TeamOuterShareTask;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoByGuideTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UpdateParkingInfoTask;
import cn.obnotra.iov.app.webapi.task.UpdatePeldenoNumTask;
import cn.obnotra.iov.app.webapi.task.UpdateUserLocationTask;
import cn.obnotra.iov.app.webapi.task.UpdateVerifyInfoTask;
import cn.obnotra.iov.app.webapi.task.VerifyPasswordTask;
import cn.obnotra.iov.app.webapi.task.VerifyVerifyV420Task;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * Account, friend, verify code, parking and location calls of the logged in user.
 */
public final class UserWebService extends WebService {

    /**
     * Rows per page of the friend search.
     */
    private static final int FRIEND_SEARCH_PAGE_SIZE = 20;

    /**
     * Set only by init and null until then, which is the state getInstance tests. A second init
     * call replaces it with a fresh instance built on the new context's application context.
     */
    private static UserWebService sInstance;

    /**
     * This throws until init has run, and every call below depends on the singleton existing.
     */
    public static UserWebService getInstance() {
        // Nothing is created lazily here, since building the service needs a Context that this
        // method has no access to.
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // The application context is stored rather than the given one, so the long-lived singleton
        // does not keep an Activity or other short-lived context alive. The context passed in must
        // not be null, because getApplicationContext is called on it directly.
        sInstance = new UserWebService(context.getApplicationContext());
    }

    /**
     * Private, so init is the only way to get an instance. The context is handed straight to the
     * WebService constructor.
     */
    private UserWebService(Context context) {
        super(context);
    }

    // ----------------------------- 账号 -------------------------------

    public void getMyInfo_V32(boolean isAsync, AppServerGetTaskCallback<GetMyInfoTask_V32.QueryParams, GetMyInfoTask_V32.ResJO> callback) {
        // userId and sessionId are read when the method runs, as in every method here that sets
        // them. The task is also passed as the third argument of execute, which Logout and several
        // others leave null.
        GetMyInfoTask_V32.QueryParams queryParams = new GetMyInfoTask_V32.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetMyInfoTask_V32 task = new GetMyInfoTask_V32(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * The session id is captured when this method runs, so the local session must still exist when
     * Logout is called. It returns no handle, so the callback is the only way the caller learns
     * the outcome.
     */
    public void Logout(boolean isAsync, AppServerGetTaskCallback<LogoutTask.QueryParams, AppServerResJO> callback) {
        LogoutTask.QueryParams queryParams = new LogoutTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        LogoutTask task = new LogoutTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The password is encrypted the same way as for login before it is sent.
     */
    public HttpTaskHandle VerifyPassword(boolean isAsync, String password,
            AppServerGetTaskCallback<VerifyPasswordTask.QueryParams, AppServerResJO> callback) {
        // Unlike the void methods that build a task and call VolleyRequestManager, this one
        // returns the HttpTaskHandle from the task manager. It gives the manager the task class
        // together with queryParams and callback, instead of a task built here.
        VerifyPasswordTask.QueryParams queryParams = new VerifyPasswordTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.password = AppUtils.encryptPassword(password);
        return getAppServerTaskManager().executeGetTask(isAsync, VerifyPasswordTask.class, queryParams, callback);
    }

    /**
     * 获取验证码
     *
     * @param reqType what the code is for, passed on as reqtype
     */
    public void getValidationCode(boolean isAsync, String mobile, int reqType,
            AppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO> callback) {
        // The mobile number is copied as given, with no trimming or format check before sending.
        // reqType goes unchanged into reqtype, so its values are understood only by whatever
        // receives the request.
        GetInvalidationTask.QueryParams queryParams = new GetInvalidationTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.mobile = mobile;
        queryParams.reqtype = reqType;
        GetInvalidationTask task = new GetInvalidationTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取上行短信验证的号码和内容
     */
    public void getValidationSMSCode(boolean isAsync, String mobile,
            AppServerGetTaskCallback<GetvalidationSMSTask.QueryParams, GetvalidationSMSTask.ResJO> callback) {
        // Carries only the mobile number besides the session fields. No reqtype is sent, unlike
        // getValidationCode.
        GetvalidationSMSTask.QueryParams queryParams = new GetvalidationSMSTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.mobile = mobile;
        GetvalidationSMSTask task = new GetvalidationSMSTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Checks a verify code. No token is sent, so it also works before login.
     */
    public HttpTaskHandle VerifyVerifyV420(boolean isAsync, String mobile, String verify, int reqType,
            AppServerGetTaskCallback<VerifyVerifyV420Task.QueryParams, AppServerResJO> callback) {
        // mobile, verify and reqType are copied unchanged, and the code's length or format is not
        // checked before the request goes out.
        VerifyVerifyV420Task.QueryParams queryParams = new VerifyVerifyV420Task.QueryParams();
        queryParams.mobile = mobile;
        queryParams.verify = verify;
        queryParams.reqtype = reqType;
        return getAppServerTaskManager().executeGetTask(isAsync, VerifyVerifyV420Task.class, queryParams, callback);
    }

    public HttpTaskHandle resetLoginPassword(boolean isAsync, String mobile, String verify, String password,
            AppServerTaskCallback<ResetLoginPwdTask.QueryParams, ResetLoginPwdTask.BodyJO, AppServerResJO> callback) {
        // The session fields travel in the query, while mobile, verify code and password go in the
        // POST body. Only the output of encryptPassword is put into bodyJO, never the plain
        // password.
        ResetLoginPwdTask.QueryParams queryParams = new ResetLoginPwdTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ResetLoginPwdTask.BodyJO bodyJO = new ResetLoginPwdTask.BodyJO();
        bodyJO.mobile = mobile;
        bodyJO.verify = verify;
        bodyJO.password = AppUtils.encryptPassword(password);
        return getAppServerTaskManager().executePostTask(isAsync, ResetLoginPwdTask.class, queryParams, bodyJO, callback);
    }

    public HttpTaskHandle resetPayPassword(boolean isAsync, String mobile, String verify, String password,
            AppServerTaskCallback<ResetPayPwdTask.QueryParams, ResetPayPwdTask.BodyJO, AppServerResJO> callback) {
        // Built exactly like resetLoginPassword and differs only in the task class. Any change to
        // how the password is prepared has to be kept in step across this method,
        // resetLoginPassword and VerifyPassword.
        ResetPayPwdTask.QueryParams queryParams = new ResetPayPwdTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ResetPayPwdTask.BodyJO bodyJO = new ResetPayPwdTask.BodyJO();
        bodyJO.mobile = mobile;
        bodyJO.verify = verify;
        bodyJO.password = AppUtils.encryptPassword(password);
        return getAppServerTaskManager().executePostTask(isAsync, ResetPayPwdTask.class, queryParams, bodyJO, callback);
    }

    public HttpTaskHandle updateMobileNum(boolean isAsync, String mobile, String verify,
            AppServerTaskCallback<UpdateMobileNumTask.QueryParams, UpdateMobileNumTask.BodyJO, AppServerResJO> callback) {
        // The new mobile and its verify code go together in the body. No password is involved, so
        // there is no encryption step here.
        UpdateMobileNumTask.QueryParams queryParams = new UpdateMobileNumTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateMobileNumTask.BodyJO bodyJO = new UpdateMobileNumTask.BodyJO();
        bodyJO.mobile = mobile;
        bodyJO.verify = verify;
        return getAppServerTaskManager().executePostTask(isAsync, UpdateMobileNumTask.class, queryParams, bodyJO, callback);
    }

    public void updatePeldenoNum(boolean isAsync, String peldenoNum,
            AppServerTaskCallback<UpdatePeldenoNumTask.QueryParams, UpdatePeldenoNumTask.BodyJO, AppServerResJO> callback) {
        // The peldeno number is placed in the body's username field. Like getMyInfo_V32, the task
        // itself is also passed as the third argument of execute.
        UpdatePeldenoNumTask.QueryParams queryParams = new UpdatePeldenoNumTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdatePeldenoNumTask.BodyJO body = new UpdatePeldenoNumTask.BodyJO();
        body.username = peldenoNum;
        UpdatePeldenoNumTask task = new UpdatePeldenoNumTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * The fields set on the builder are sent as the body; its content values ride along in the
     * query params so the callback can store the same change locally.
     */
    public HttpTaskHandle updateMyInfo(boolean isAsync, UpdateMyInfoDynamicFieldTask.BodyJOBuilder builder,
            AppServerTaskCallback<UpdateMyInfoDynamicFieldTask.QueryParams, Map<String, Object>, AppServerResJO> callback) {
        // getContentValues and getBodyJO are both read from the same builder at this point, so
        // every field must be set on it before the call. A later change to the builder is not part
        // of this request unless those getters share its state. The builder must not be null.
        UpdateMyInfoDynamicFieldTask.QueryParams queryParams = new UpdateMyInfoDynamicFieldTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.contentValues = builder.getContentValues();
        return getAppServerTaskManager().executePostTask(isAsync, UpdateMyInfoDynamicFieldTask.class, queryParams,
                builder.getBodyJO(), callback);
    }

    public HttpTaskHandle updateMyInfoByGuide(boolean isAsync, String nickname,
            AppServerTaskCallback<UpdateMyInfoByGuideTask.QueryParams, UpdateMyInfoByGuideTask.BodyJO, AppServerResJO> callback) {
        // Sends only the nickname in the body. Other profile fields go through updateMyInfo and
        // its builder.
        UpdateMyInfoByGuideTask.QueryParams queryParams = new UpdateMyInfoByGuideTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateMyInfoByGuideTask.BodyJO bodyJO = new UpdateMyInfoByGuideTask.BodyJO();
        bodyJO.nickname = nickname;
        return getAppServerTaskManager().executePostTask(isAsync, UpdateMyInfoByGuideTask.class, queryParams, bodyJO, callback);
    }

    /**
     * Has no isAsync parameter because execute is always called with true. type and keyword are
     * copied into the body without checks. No handle is returned.
     */
    public void updateVerifyInfo(String type, String keyword,
            AppServerTaskCallback<UpdateVerifyInfoTask.QueryParams, UpdateVerifyInfoTask.BodyJO, AppServerResJO> callback) {
        UpdateVerifyInfoTask.QueryParams queryParams = new UpdateVerifyInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateVerifyInfoTask.BodyJO bodyJO = new UpdateVerifyInfoTask.BodyJO();
        bodyJO.type = type;
        bodyJO.keyword = keyword;
        UpdateVerifyInfoTask task = new UpdateVerifyInfoTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * The albums list is assigned to the body by reference, not copied, so the body holds the same
     * ArrayList the caller passed in.
     */
    public void addAlbum(boolean isAsync, ArrayList<UserImageRequest> albums,
            AppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO> callback) {
        AddUserAlbumTask.QueryParams queryParams = new AddUserAlbumTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddUserAlbumTask.BodyJO body = new AddUserAlbumTask.BodyJO();
        body.albums = albums;
        AddUserAlbumTask task = new AddUserAlbumTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Always sent with isAsync set to true, and only the session fields are sent.
     */
    public void getInterestLabelList(AppServerGetTaskCallback<GetInterestTagTask.QueryParams, GetInterestTagTask.ResJO> callback) {
        GetInterestTagTask.QueryParams queryParams = new GetInterestTagTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetInterestTagTask task = new GetInterestTagTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * The new label travels in the query params, not in a body, even though this request adds
     * data. isAsync is always true.
     */
    public void AddInterestLabel(String label,
            AppServerGetTaskCallback<AddInterestLabelTask.QueryParams, AddInterestLabelTask.ResJO> callback) {
        AddInterestLabelTask.QueryParams queryParams = new AddInterestLabelTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.label = label;
        AddInterestLabelTask task = new AddInterestLabelTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 我的活动、话题、圈子数
     */
    public void getNum(boolean isAsync,
            AppServerGetTaskCallback<GetUserEventTopicGroupNumTask.QueryParams, GetUserEventTopicGroupNumTask.ResJO> callback) {
        // Only the session fields are sent. The counts come back in
        // GetUserEventTopicGroupNumTask.ResJO through the callback.
        GetUserEventTopicGroupNumTask.QueryParams queryParams = new GetUserEventTopicGroupNumTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetUserEventTopicGroupNumTask task = new GetUserEventTopicGroupNumTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public HttpTaskHandle getLibaoScore(boolean isAsync,
            AppServerGetTaskCallback<GetLibaoScoreTask.QueryParams, GetLibaoScoreTask.ResJO> callback) {
        // Carries only the session fields and returns the manager's handle, like the other
        // task-manager methods.
        GetLibaoScoreTask.QueryParams queryParams = new GetLibaoScoreTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        return getAppServerTaskManager().executeGetTask(isAsync, GetLibaoScoreTask.class, queryParams, callback);
    }

    public void getUserAwardDesc(boolean isAsync, String type,
            MyAppServerGetTaskCallback<QueryUserAwardTask.QueryParams, QueryUserAwardTask.ResJo> callback) {
        // Takes a MyAppServerGetTaskCallback rather than the AppServerGetTaskCallback used
        // elsewhere. type is passed through unchanged.
        QueryUserAwardTask.QueryParams queryParams = new QueryUserAwardTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.type = type;
        QueryUserAwardTask task = new QueryUserAwardTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 成长值送积分. Sent async and nobody waits for the answer.
     */
    public void sendPointsGrowUp(int type, String ext) {
        // type and ext go into the body unchanged. Because null is given to the task as its
        // callback and no handle is returned, no result or error reaches any caller.
        SendPointsGrowUpTask.QueryParams queryParams = new SendPointsGrowUpTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SendPointsGrowUpTask.BodyJO body = new SendPointsGrowUpTask.BodyJO();
        body.type = type;
        body.ext = ext;
        SendPointsGrowUpTask task = new SendPointsGrowUpTask(queryParams, body, null);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Reports the device, app version, notification switch and the account's numbers.
     */
    public HttpTaskHandle reportAppInfo(boolean isAsync,
            AppServerTaskCallback<ReportAppInfoTask.QueryParams, ReportAppInfoTask.BodyJO, AppServerResJO> callback) {
        // Every value below is read at the moment of the call, so the report reflects device, app
        // and notification state as of then.
        ReportAppInfoTask.QueryParams queryParams = new ReportAppInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ReportAppInfoTask.BodyJO bodyJO = new ReportAppInfoTask.BodyJO();
        bodyJO.model = Build.MODEL;
        bodyJO.os = 2;
        bodyJO.osver = Build.VERSION.RELEASE;
        bodyJO.ver = AppHelper.getInstance().getReleaseVersionName();
        // The notification switch is sent as a string. For example, notifications turned off for
        // the app in system settings make isnotifyopen "0", and turned on make it "1".
        bodyJO.isnotifyopen = NotificationManagerCompat.from(getContext()).areNotificationsEnabled() ? "1" : "0";
        // getMyInfo can return null when it has no record for the current user id. Peldeno and
        // mobile are then left unset in the body, and the report is still sent.
        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId());
        if (userInfo != null) {
            bodyJO.peldeno = userInfo.getPeldenoNum();
            bodyJO.mobile = userInfo.getMobileNum();
        }
        // The app's package name is sent as appid.
        bodyJO.appid = getContext().getPackageName();
        return getAppServerTaskManager().executePostTask(isAsync, ReportAppInfoTask.class, queryParams, bodyJO, callback);
    }

    public void updateUserLocation(boolean isAsync, long time, double lat, double lng, double head,
            AppServerTaskCallback<UpdateUserLocationTask.QueryParams, UpdateUserLocationTask.BodyJO, AppServerResJO> callback) {
        // time, lat, lng and head are copied as given: no range check, unit conversion or rounding
        // happens here. No handle is returned.
        UpdateUserLocationTask.QueryParams queryParams = new UpdateUserLocationTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateUserLocationTask.BodyJO body = new UpdateUserLocationTask.BodyJO();
        body.time = time;
        body.lat = lat;
        body.lng = lng;
        body.head = head;
        UpdateUserLocationTask task = new UpdateUserLocationTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    // ----------------------------- 设置 -------------------------------

    public void setNotificationSwitch(SetDisturbModeTask.BodyJOBuilder builder,
            AppServerTaskCallback<SetDisturbModeTask.QueryParams, Map<String, Object>, AppServerResJO> callback) {
        // Only the builder's body part is used; unlike updateMyInfo, no content values are added
        // to the query params. isAsync is always true.
        SetDisturbModeTask.QueryParams queryParams = new SetDisturbModeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetDisturbModeTask task = new SetDisturbModeTask(queryParams, builder.getBodyJO(), callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    public HttpTaskHandle setMessagePushType(boolean isAsync, String pushType,
            AppServerTaskCallback<SetMessagePushTypeTask.QueryParams, SetMessagePushTypeTask.BodyJO, AppServerResJO> callback) {
        // pushType is sent as the caller's string, unchanged.
        SetMessagePushTypeTask.QueryParams queryParams = new SetMessagePushTypeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetMessagePushTypeTask.BodyJO bodyJO = new SetMessagePushTypeTask.BodyJO();
        bodyJO.pushtype = pushType;
        return getAppServerTaskManager().executePostTask(isAsync, SetMessagePushTypeTask.class, queryParams, bodyJO, callback);
    }

    /**
     * @param authorize 1 when adding the user as a friend needs his verification, else 0
     */
    public HttpTaskHandle setFriendVerityAuthorize(boolean isAsync, int authorize,
            AppServerTaskCallback<SetFriendVerityAuthorizeTask.QueryParams, SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO> callback) {
        // authorize is copied into the body without checking that it is 0 or 1.
        SetFriendVerityAuthorizeTask.QueryParams queryParams = new SetFriendVerityAuthorizeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetFriendVerityAuthorizeTask.BodyJO bodyJO = new SetFriendVerityAuthorizeTask.BodyJO();
        bodyJO.authorize = authorize;
        return getAppServerTaskManager().executePostTask(isAsync, SetFriendVerityAuthorizeTask.class, queryParams, bodyJO, callback);
    }

    // ----------------------------- 好友 -------------------------------

    /**
     * page and size are left at 0, so the whole list comes back and is stored as the friend list.
     */
    public void getFriendsList(boolean isAsync, AppServerGetTaskCallback<GetFriendsListTask.QueryParams, GetFriendsListTask.ResJO> callback) {
        // The task is also passed as the third argument of execute, the same way as in
        // getMyInfo_V32 and synchronizationContact.
        GetFriendsListTask.QueryParams queryParams = new GetFriendsListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetFriendsListTask task = new GetFriendsListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    public HttpTaskHandle getFriendInfo(boolean isAsync, String friendId,
            AppServerGetTaskCallback<GetFriendInfoTask.QueryParams, GetFriendInfoTask.ResJO> callback) {
        // The friend is named only by friendId in the query. The method returns the handle from
        // the task manager.
        GetFriendInfoTask.QueryParams queryParams = new GetFriendInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.friendId = friendId;
        return getAppServerTaskManager().executeGetTask(isAsync, GetFriendInfoTask.class, queryParams, callback);
    }

    public HttpTaskHandle getFriendSearchList(boolean isAsync, String condition, int page,
            AppServerGetTaskCallback<GetFriendSearchListTask.QueryParams, GetFriendSearchListTask.ResJO> callback) {
        // page is forwarded as given, and size is always FRIEND_SEARCH_PAGE_SIZE. With 20 rows per
        // page, two successive pages hold 40 rows, and the caller moves on by passing the next
        // page number. condition is sent unchanged, including an empty string.
        GetFriendSearchListTask.QueryParams queryParams = new GetFriendSearchListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.condition = condition;
        queryParams.page = page;
        queryParams.size = FRIEND_SEARCH_PAGE_SIZE;
        return getAppServerTaskManager().executeGetTask(isAsync, GetFriendSearchListTask.class, queryParams, callback);
    }

    /**
     * @param valimsg the greeting shown to the friend; null when there is none
     */
    public void addFriend(boolean isAsync, String friendId, String valimsg,
            AppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO> callback) {
        // friendId and valimsg are copied unchanged, so a null valimsg is placed in the body as
        // null.
        AddFriendTask.QueryParams queryParams = new AddFriendTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddFriendTask.BodyJO bodyJO = new AddFriendTask.BodyJO();
        bodyJO.friendid = friendId;
        bodyJO.valimsg = valimsg;
        AddFriendTask task = new AddFriendTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public HttpTaskHandle setFriendRequestVerity(boolean isAsync, String friendId,
            AppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO> callback) {
        // Only friendId identifies which friend's request this call applies to.
        SetFriendRequestVerityTask.QueryParams queryParams = new SetFriendRequestVerityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetFriendRequestVerityTask.BodyJO bodyJO = new SetFriendRequestVerityTask.BodyJO();
        bodyJO.friendid = friendId;
        return getAppServerTaskManager().executePostTask(isAsync, SetFriendRequestVerityTask.class, queryParams, bodyJO, callback);
    }

    public HttpTaskHandle updateFriendRemark(boolean isAsync, String friendId, String remark,
            AppServerTaskCallback<UpdateFriendRemarkTask.QueryParams, UpdateFriendRemarkTask.BodyJO, AppServerResJO> callback) {
        // remark is sent exactly as given, so an empty string is sent as empty rather than being
        // skipped.
        UpdateFriendRemarkTask.QueryParams queryParams = new UpdateFriendRemarkTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateFriendRemarkTask.BodyJO bodyJO = new UpdateFriendRemarkTask.BodyJO();
        bodyJO.friendid = friendId;
        bodyJO.remark = remark;
        return getAppServerTaskManager().executePostTask(isAsync, UpdateFriendRemarkTask.class, queryParams, bodyJO, callback);
    }

    public HttpTaskHandle getContactsList(boolean isAsync,
            AppServerGetTaskCallback<GetContactsListTask.QueryParams, GetContactsListTask.ResJO> callback) {
        // Only the session fields are sent. The list comes back in GetContactsListTask.ResJO
        // through the callback.
        GetContactsListTask.QueryParams queryParams = new GetContactsListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        return getAppServerTaskManager().executeGetTask(isAsync, GetContactsListTask.class, queryParams, callback);
    }

    /**
     * Uploads the contacts added and deleted since the last synchronization.
     */
    public void synchronizationContact(boolean isAsync, int type, ArrayList<ServerContactData> add,
            ArrayList<ServerContactData> delete,
            AppServerTaskCallback<ContactSynchronizationTask.QueryParams, ContactSynchronizationTask.BodyJO, AppServerResJO> callback) {
        // add becomes new_members and delete becomes del_members, both by reference without
        // copying. The task is also passed as the third argument of execute.
        ContactSynchronizationTask.QueryParams queryParams = new ContactSynchronizationTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ContactSynchronizationTask.BodyJO bodyJO = new ContactSynchronizationTask.BodyJO();
        bodyJO.type = type;
        bodyJO.new_members = add;
        bodyJO.del_members = delete;
        ContactSynchronizationTask task = new ContactSynchronizationTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    // ----------------------------- 车队 / 停车 -------------------------------

    /**
     * @param duration how long the outer share stays valid
     */
    public void getTeamOutShareUrl(boolean isAsync, String cid, long duration,
            AppServerTaskCallback<TeamOuterShareTask.QueryParams, TeamOuterShareTask.BodyJO, TeamOuterShareTask.ResJO> callback) {
        // The callback is typed with TeamOuterShareTask.ResJO rather than AppServerResJO, so this
        // answer has its own result type. cid and duration go into the body unchanged.
        TeamOuterShareTask.QueryParams queryParams = new TeamOuterShareTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        TeamOuterShareTask.BodyJO body = new TeamOuterShareTask.BodyJO();
        body.cid = cid;
        body.duration = duration;
        TeamOuterShareTask task = new TeamOuterShareTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void updatePassPoints(String gid, ArrayList<PassPointResJo> target,
            AppServerTaskCallback<PassPointModTask.QueryParams, PassPointModTask.BodyJO, AppServerResJO> callback) {
        // gid and the target list go into the body, and the list is assigned by reference. isAsync
        // is always true.
        PassPointModTask.QueryParams queryParams = new PassPointModTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        PassPointModTask.BodyJO bodyJO = new PassPointModTask.BodyJO();
        bodyJO.gid = gid;
        bodyJO.target = target;
        PassPointModTask task = new PassPointModTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * lat/lng is the centre searched around, latNow/lngNow the user's current position.
     */
    public HttpTaskHandle getParkingByCoordinate(boolean isAsync, double lat, double lng, double latNow, double lngNow, int num,
            AppServerGetTaskCallback<GetParkingByCoordinateTask.QueryParams, GetParkingByCoordinateTask.ResJO> callback) {
        // Both coordinate pairs and num are forwarded unchanged, with no local limit on num and no
        // range check on the coordinates.
        GetParkingByCoordinateTask.QueryParams queryParams = new GetParkingByCoordinateTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.lat = lat;
        queryParams.lng = lng;
        queryParams.latNow = latNow;
        queryParams.lngNow = lngNow;
        queryParams.num = num;
        return getAppServerTaskManager().executeGetTask(isAsync, GetParkingByCoordinateTask.class, queryParams, callback);
    }

    public HttpTaskHandle getParkingByRegion(boolean isAsync, String regId, double lat, double lng, int num,
            AppServerGetTaskCallback<GetParkingByRegionTask.QueryParams, GetParkingByRegionTask.ResJO> callback) {
        // regId is stored in the regid field. The coordinates and num pass through unchanged.
        GetParkingByRegionTask.QueryParams queryParams = new GetParkingByRegionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.regid = regId;
        queryParams.lat = lat;
        queryParams.lng = lng;
        queryParams.num = num;
        return getAppServerTaskManager().executeGetTask(isAsync, GetParkingByRegionTask.class, queryParams, callback);
    }

    public HttpTaskHandle updateParkingData(boolean isAsync, String parkIds, double freshLat, double freshLng,
            AppServerGetTaskCallback<UpdateParkingInfoTask.QueryParams, UpdateParkingInfoTask.ResJO> callback) {
        // Although it refreshes parking data, this is sent as a GET task. parkIds is one string
        // passed through as is, so any joining of several ids must happen before the call.
        UpdateParkingInfoTask.QueryParams queryParams = new UpdateParkingInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.parkIds = parkIds;
        queryParams.freshLat = freshLat;
        queryParams.freshLng = freshLng;
        return getAppServerTaskManager().executeGetTask(isAsync, UpdateParkingInfoTask.class, queryParams, callback);
    }
}
