/*
 * Each request is built in the same order: QueryParams with the account's uid and sid, then a
 * body, then the block dialog is shown, then the task is created with a callback and queued on
 * VolleyRequestManager. Group creation and status queries are handed to GroupWebService instead.
 * Every callback dismisses the dialog before anything else, so it closes on success, failure and
 * error alike. Create, join and group creation all end in openTeamMap. Time changes and leaving
 * report to the caller's callback. Failures show a toast, except for the status query and the
 * object switch.
 */
package cn.obnotra.iov.app.home.team.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.home.team.SwitchShowView;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.listener.BaseShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.bean.TeamDataResponse;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddTeamMemberTask;
import cn.obnotra.iov.app.webapi.task.CreateTeamGroupTask;
import cn.obnotra.iov.app.webapi.task.CreateTeamTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.webapi.task.ObjectSwitchTeamTask;
import cn.obnotra.iov.app.webapi.task.UpdateTeamTimeTask;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;
import cn.mitenix.peldeno3.R;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Team (location sharing) requests shared by the chat, drive and home screens: create, join,
 * edit time, switch the shown object, leave, and ask the status. Each request shows the given
 * block dialog (when not null) until its answer arrives. A created or joined team opens the
 * group chat on its map.
 */
public class TeamUtils {

    /**
     * Tag for the status query logs and for the quit task's save-failure log.
     */
    private static final String TAG = "TeamUtils";

    /**
     * Told whether the server accepted the request.
     */
    public interface TaskCallBack {
        /**
         * Gets false for both a server refusal and a request error, with no way to tell them
         * apart.
         */
        void onSuccess(boolean isSuccess);
    }

    /**
     * Offers the share platforms for the location of car cid. Sharing inside the app picks a
     * contact or circle for a team; every outside platform first asks for the share duration.
     *
     * @param isFirstUse   true shows what location sharing does before the platforms
     * @param isFromDrive  true when opened from drive mode; the platforms offered are the same
     */
    public static void showTeamSharePlat(final Context context, final String cid, boolean isFirstUse,
                                         boolean isFromDrive, final PageInfo pageInfo) {
        // In-app sharing opens circle selection directly. Every outside platform goes through
        // startShareByTime, and they differ only in the platform constant.
        final BaseShareListener listener = new BaseShareListener() {
            @Override
            public void shareToPeldeno() {
                // No duration is asked on this path; cid and pageInfo are taken from the outer
                // call.
                ActivityNav.car().startSelectCircleForTeam(context, cid, pageInfo);
            }

            @Override
            public void shareToQQ() {
                startShareByTime(BaseSendMessage.SHARE_TO_QQ);
            }

            @Override
            public void shareToWeiXin() {
                startShareByTime(BaseSendMessage.SHARE_TO_WEIXIN_FRIEND);
            }

            @Override
            public void shareToWeiBo() {
                startShareByTime(BaseSendMessage.SHARE_TO_WEIBO);
            }

            @Override
            public void shareToFriendCircle() {
                startShareByTime(BaseSendMessage.SHARE_TO_WEIXIN_FRIEND_CIRCLE);
            }

            @Override
            public void shareToQzone() {
                startShareByTime(BaseSendMessage.SHARE_TO_QZONE);
            }

            @Override
            public void shareToSms() {
                startShareByTime(BaseSendMessage.SHARE_TO_SMS);
            }

            // All outside platforms open the same time-picking screen for car cid, with share type
            // CIRCLE_TEAM.
            private void startShareByTime(int shareType) {
                ActivityNav.car().startTeamShareByTime(context, cid, null, true,
                        ShareUtils.ShareType.CIRCLE_TEAM, shareType, pageInfo);
            }
        };
        // On first use, the platform dialog opens only after the prompt's button is tapped.
        if (isFirstUse) {
            DialogUtils.showAlertDialog(context, context.getString(R.string.location_sharing),
                    context.getString(R.string.navi_team_share_first_prompt),
                    context.getString(R.string.text_know_the), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The prompt is dismissed before the platform dialog opens, so the two
                            // are never shown together.
                            dialog.dismiss();
                            ShareUtils.showSharePlatformDialog(context, 200, listener,
                                    context.getString(R.string.location_sharing), null);
                        }
                    });
        } else {
            ShareUtils.showSharePlatformDialog(context, 200, listener,
                    context.getString(R.string.location_sharing), null);
        }
    }

    /**
     * Starts a team in the existing group gid with car cid as its leader car.
     */
    public static void createTeamForExistGroup(final Activity activity, final BlockDialog blockDialog,
                                               String gid, String cid) {
        // User and session go into the query string; group and car go into the body.
        CreateTeamTask.QueryParams queryParams = new CreateTeamTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        CreateTeamTask.BodyJO body = new CreateTeamTask.BodyJO();
        body.gid = gid;
        body.cid = cid;
        // Shown before the task is queued. All three callback branches dismiss it first, so it
        // never outlives the request.
        showDialog(blockDialog);
        CreateTeamTask task = new CreateTeamTask(queryParams, body,
                new MyAppServerTaskCallback<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO>() {
                    @Override
                    public void onSuccess(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJO, CreateTeamTask.ResJO resJO) {
                        dismissDialog(blockDialog);
                        // A null result closes the dialog but opens nothing, because openTeamMap
                        // returns early.
                        openTeamMap(activity, resJO.result);
                    }

                    @Override
                    public void onFailure(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJO, CreateTeamTask.ResJO resJO) {
                        dismissDialog(blockDialog);
                        // onFailure carries the server answer for the toast. onError has only a
                        // Throwable, so a generic error is shown.
                        ToastUtils.showFailure(activity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        dismissDialog(blockDialog);
                        ToastUtils.showError(activity);
                    }
                });
        // Queued the same way as joinTeam, getUpdateTeam and getQuoteTeam, with the task passed
        // both as the request and as the third argument.
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /**
     * Creates a new group of the given members and starts its team at once.
     */
    public static void createTeamForCreatGroup(final Activity activity, final BlockDialog blockDialog,
                                               ArrayList<TeamCreateRequest> members) {
        // There is no QueryParams or execute call here: GroupWebService.createGroupForTeam builds
        // and sends the request itself from the activity and the member list.
        showDialog(blockDialog);
        GroupWebService.getInstance().createGroupForTeam(activity, members,
                new MyAppServerTaskCallback<CreateTeamGroupTask.QueryParams, CreateTeamGroupTask.Body, CreateTeamGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(CreateTeamGroupTask.QueryParams queryParams, CreateTeamGroupTask.Body body, CreateTeamGroupTask.ResJO resJO) {
                        dismissDialog(blockDialog);
                        // Ends the same way as createTeamForExistGroup: the new group's chat opens
                        // on its map when a result came back.
                        openTeamMap(activity, resJO.result);
                    }

                    @Override
                    public void onFailure(CreateTeamGroupTask.QueryParams queryParams, CreateTeamGroupTask.Body body, CreateTeamGroupTask.ResJO resJO) {
                        dismissDialog(blockDialog);
                        ToastUtils.showFailure(activity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        dismissDialog(blockDialog);
                        ToastUtils.showError(activity);
                    }
                });
    }

    /**
     * Adds car cid to the running team of group gid.
     */
    public static void joinTeam(final Activity activity, final BlockDialog blockDialog, String gid, String cid) {
        // Same request shape as createTeamForExistGroup but a different task. Joining and creating
        // differ only in which server task runs.
        AddTeamMemberTask.QueryParams queryParams = new AddTeamMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddTeamMemberTask.BodyJO body = new AddTeamMemberTask.BodyJO();
        body.gid = gid;
        body.cid = cid;
        showDialog(blockDialog);
        AddTeamMemberTask task = new AddTeamMemberTask(queryParams, body,
                new MyAppServerTaskCallback<AddTeamMemberTask.QueryParams, AddTeamMemberTask.BodyJO, AddTeamMemberTask.ResJO>() {
                    @Override
                    public void onSuccess(AddTeamMemberTask.QueryParams queryParams, AddTeamMemberTask.BodyJO bodyJO, AddTeamMemberTask.ResJO resJO) {
                        dismissDialog(blockDialog);
                        openTeamMap(activity, resJO.result);
                    }

                    @Override
                    public void onFailure(AddTeamMemberTask.QueryParams queryParams, AddTeamMemberTask.BodyJO bodyJO, AddTeamMemberTask.ResJO resJO) {
                        dismissDialog(blockDialog);
                        ToastUtils.showFailure(activity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        dismissDialog(blockDialog);
                        ToastUtils.showError(activity);
                    }
                });
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /**
     * Sets how long the team of group gid still runs; 0 stops it for everyone. The callback gets
     * the same duration once the server accepted it.
     */
    public static void getUpdateTeam(final Activity activity, final BlockDialog blockDialog, String gid,
                                     final long duration, final TeamChangeTimeCallback callback) {
        UpdateTeamTimeTask.QueryParams queryParams = new UpdateTeamTimeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateTeamTimeTask.Body body = new UpdateTeamTimeTask.Body();
        body.gid = gid;
        // duration is sent to the server as given; no range check happens here.
        body.duration = duration;
        showDialog(blockDialog);
        UpdateTeamTimeTask task = new UpdateTeamTimeTask(queryParams, body,
                new MyAppServerTaskCallback<UpdateTeamTimeTask.QueryParams, UpdateTeamTimeTask.Body, UpdateTeamTimeTask.ResJO>() {
                    @Override
                    public void onSuccess(UpdateTeamTimeTask.QueryParams queryParams, UpdateTeamTimeTask.Body body, UpdateTeamTimeTask.ResJO resJO) {
                        // resJO is not read here. The callback receives the local duration, so it
                        // reports what was sent, not a value taken from the answer.
                        dismissDialog(blockDialog);
                        // A null callback is allowed; the dialog still closes.
                        if (callback != null) {
                            callback.changeTime(duration);
                        }
                    }

                    @Override
                    public void onFailure(UpdateTeamTimeTask.QueryParams queryParams, UpdateTeamTimeTask.Body body, UpdateTeamTimeTask.ResJO resJO) {
                        dismissDialog(blockDialog);
                        ToastUtils.showFailure(activity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        dismissDialog(blockDialog);
                        ToastUtils.showError(activity);
                    }
                });
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /**
     * Leaves the team of group gid; the local team record is marked as left before the callback.
     */
    public static void getQuoteTeam(final Activity activity, final BlockDialog blockDialog, String gid,
                                    final QuitTeamCallback callback) {
        // QuitTeamTask is the nested class below. Its answer is parsed as the plain
        // AppServerResJO, so the callbacks use that type.
        QuitTeamTask.QueryParams queryParams = new QuitTeamTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QuitTeamTask.BodyJO body = new QuitTeamTask.BodyJO();
        body.gid = gid;
        showDialog(blockDialog);
        QuitTeamTask task = new QuitTeamTask(queryParams, body,
                new MyAppServerTaskCallback<QuitTeamTask.QueryParams, QuitTeamTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(QuitTeamTask.QueryParams queryParams, QuitTeamTask.BodyJO bodyJO, AppServerResJO resJO) {
                        // The dialog is closed before the caller's callback runs, so the callback
                        // sees no dialog.
                        dismissDialog(blockDialog);
                        if (callback != null) {
                            callback.callback();
                        }
                    }

                    @Override
                    public void onFailure(QuitTeamTask.QueryParams queryParams, QuitTeamTask.BodyJO bodyJO, AppServerResJO resJO) {
                        dismissDialog(blockDialog);
                        ToastUtils.showFailure(activity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        dismissDialog(blockDialog);
                        ToastUtils.showError(activity);
                    }
                });
        // QuitTeamTask implements ResponsePostProcessor and is passed as the third argument here,
        // like the other queued tasks; getObjectSwitchTeam passes null instead.
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /**
     * Switches what the team map of group gid shows (person, car or both). The switch view shows
     * its loading state while the request runs.
     */
    public static void getObjectSwitchTeam(final Activity activity, String gid, String type,
                                           final SwitchShowView switchShowView, final TaskCallBack callBack) {
        // Uses no block dialog. The switch view's loading state is the only sign that the request
        // is running.
        ObjectSwitchTeamTask.QueryParams queryParams = new ObjectSwitchTeamTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ObjectSwitchTeamTask.Body body = new ObjectSwitchTeamTask.Body();
        body.gid = gid;
        body.type = type;
        // Both switchShowView and callBack may be null, and each is checked before use.
        if (switchShowView != null) {
            switchShowView.setLoading();
        }
        ObjectSwitchTeamTask task = new ObjectSwitchTeamTask(queryParams, body,
                new MyAppServerTaskCallback<ObjectSwitchTeamTask.QueryParams, ObjectSwitchTeamTask.Body, ObjectSwitchTeamTask.ResJO>() {
                    @Override
                    public void onSuccess(ObjectSwitchTeamTask.QueryParams queryParams, ObjectSwitchTeamTask.Body body, ObjectSwitchTeamTask.ResJO resJO) {
                        // All three outcomes go through done, so the loading state is cleared once
                        // per request whatever the result. No toast is shown on failure.
                        done(true);
                    }

                    @Override
                    public void onFailure(ObjectSwitchTeamTask.QueryParams queryParams, ObjectSwitchTeamTask.Body body, ObjectSwitchTeamTask.ResJO resJO) {
                        done(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        done(false);
                    }

                    private void done(boolean isSuccess) {
                        if (switchShowView != null) {
                            switchShowView.setLoadingGone();
                        }
                        if (callBack != null) {
                            callBack.onSuccess(isSuccess);
                        }
                    }
                });
        // The third argument is null here, where the other queued tasks in this class pass
        // themselves.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Asks the team status of the groups gids. The callback runs only when the server answered
     * with at least one status; blockDialog may be null for background polls.
     */
    public static void getGroupTeamStatus(final Activity activity, final BlockDialog blockDialog, List<String> gids,
                                          final TeamStatusCallback callback) {
        // Shown before GroupWebService queues the request; gids is passed through unchanged.
        showDialog(blockDialog);
        GroupWebService.getInstance().getGroupTeamStatus(true, gids,
                new MyAppServerTaskCallback<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO>() {
                    @Override
                    public void onSuccess(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, GroupTeamStatusTask.ResJO resJO) {
                        dismissDialog(blockDialog);
                        // A null result, a null or empty gids list, or a null callback each skip
                        // the callback. For example, an answer with an empty list only closes the
                        // dialog, and the caller gets no follow-up.
                        if (resJO.result != null && resJO.result.gids != null && !resJO.result.gids.isEmpty()
                                && callback != null) {
                            callback.teamStatus(resJO.result.gids);
                        }
                    }

                    @Override
                    public void onFailure(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, GroupTeamStatusTask.ResJO resJO) {
                        dismissDialog(blockDialog);
                        // Failures and errors are only logged, never shown as a toast, and the
                        // callback does not run. GroupRelativeLSUtil therefore does nothing when
                        // the status query fails.
                        Log.e(TAG, "getGroupTeamStatus failed");
                    }

                    @Override
                    public void onError(Throwable error) {
                        dismissDialog(blockDialog);
                        Log.e(TAG, "getGroupTeamStatus error");
                    }
                });
    }

    /**
     * Opens the group chat of a created or joined team on its map.
     */
    private static void openTeamMap(Activity activity, TeamDataResponse team) {
        // A success without team data stops here; every caller has already dismissed its dialog.
        if (team == null) {
            return;
        }
        // Only a BaseActivity has page info to pass on; any other activity sends null.
        PageInfo pageInfo = activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null;
        // gtype is turned into text with String.valueOf, because the navigation call takes the
        // group type as a String.
        ActivityNav.chat().startCircleChatStartMap(activity, team.gid, String.valueOf(team.gtype), pageInfo);
    }

    /**
     * Both dialog helpers accept null, so callers without a dialog can pass null to every request.
     */
    private static void showDialog(BlockDialog blockDialog) {
        if (blockDialog != null) {
            blockDialog.show();
        }
    }

    private static void dismissDialog(BlockDialog blockDialog) {
        if (blockDialog != null) {
            blockDialog.dismiss();
        }
    }

    /**
     * Both ids are read from AppHelper's account data each time a request is built, so a request
     * carries the account that is current at that moment.
     */
    private static String getUserId() {
        return AppHelper.getInstance().getAccountData().getUserId();
    }

    private static String getSessionId() {
        return AppHelper.getInstance().getAccountData().getSessionId();
    }

    /**
     * Takes the user out of the team of group gid; process() marks the local team record as left.
     */
    public static class QuitTeamTask extends AppServerRequest<QuitTeamTask.QueryParams, QuitTeamTask.BodyJO, AppServerResJO>
            implements ResponsePostProcessor<QuitTeamTask.QueryParams, QuitTeamTask.BodyJO, AppServerResJO> {

        /**
         * Package-private, so only code in this package, such as getQuoteTeam, creates it. It
         * posts to TEAM_OUT.
         */
        QuitTeamTask(QueryParams queryParams, BodyJO body,
                     AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
            super(Method.POST, UserAppServerUrl.TEAM_OUT, queryParams, true, body, AppServerResJO.class, callback);
        }

        @Override
        public boolean throwProcessError() {
            return false;
        }

        @Override
        public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request, AppServerResJO response) throws Throwable {
            // The group id is read back from the request body; it is the same gid that
            // getQuoteTeam put there.
            String groupId = request.getBodyObject().gid;
            // Stores userInTeam 0 for the group in the local CircleTeamInfo record, the record
            // that GroupRelativeLSUtil reads through isUserInTeam.
            if (!AppHelper.getInstance().getCircleTeamData().saveCircleTeamInfo(groupId,
                    new CircleTeamInfo.ContentValuesBuilder().groupId(groupId).userInTeam(0).build())) {
                // A failed save is only logged. The response is still returned, so the caller's
                // success path runs either way.
                Log.e(TAG, "保存群组组队信息失败");
            }
            return response;
        }

        /**
         * Sent as the query keys uid and sid.
         */
        public static class QueryParams {
            @QueryParam(key = "uid")
            public String userId;

            @QueryParam(key = "sid")
            public String sessionId;
        }

        /**
         * The only body field; it names the group whose team the user leaves.
         */
        public static class BodyJO {
            public String gid;
        }
    }
}
