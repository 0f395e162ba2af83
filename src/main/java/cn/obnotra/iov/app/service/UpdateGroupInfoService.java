/*
 * Keeps a per-user queue of group ids whose info needs a refresh, and drains it in a background
 * intent service. Callers add ids through putGroupId or putGroupIds, which resets the queue when
 * the user differs from its owner and then starts the service with ACTION_DO. onHandleIntent
 * checks the network, the login and the user before calling updateGroupInfo. updateGroupInfo takes
 * a snapshot of the queue and asks GroupWebService for each group's info and members. The static
 * queue and its owner id are changed only under QUEUE_LOCK.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.GroupWebService;

import com.cylemex.android.carter.service.IgnoreDuplicateIntentService;
import com.cylemex.android.util.LogUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/* UpdateGroupInfoService是队列形式的Service，只要Intent不为空（"ACTION_DO"被接收到），会一直处理队列里的数据直到处理完或处理失败。
    失败情况下比如网络断开、用户登出，是不会把Intent放进队列里面，也不会因此而进行以后的重新调度。 */
public final class UpdateGroupInfoService extends IgnoreDuplicateIntentService {
    private static final String TAG = UpdateGroupInfoService.class.getSimpleName();
    private static final String ACTION_DO =
            "cn.obnotra.iov.app.service.UpdateGroupInfoService.ACTION_DO";

    private static final Object QUEUE_LOCK = new Object();
    /**
     * Owner of the queued ids. Null means the queue has no owner, and isUserChanged treats that as
     * a user change.
     */
    private static String sQueueUserId = null;
    /**
     * Keeps insertion order and drops duplicates, so a group queued twice is fetched once, in
     * first-queued order.
     */
    private static final LinkedHashSet<String> sFreshGroupIds = new LinkedHashSet<>();

    public UpdateGroupInfoService() {
        super(UpdateGroupInfoService.class.getSimpleName());
    }

    private static void log(String text) {
        Log.i(TAG, "## " + text);
        LogUtils.writeServicesLog(TAG, "## " + text);
    }

    public static void putGroupId(Context context, String userId, String groupId) {
        if(groupId == null || groupId.isEmpty()) {
            return;
        }

        // Wraps the single id so both entry points share the user check and the start logic.
        LinkedHashSet<String> freshGroupIds = new LinkedHashSet<>(1);
        freshGroupIds.add(groupId);
        putGroupIds(context, userId, freshGroupIds);
    }

    public static void putGroupIds(Context context, String userId, Set<String> groupIds) {
        if(userId == null || userId.isEmpty() || groupIds == null || groupIds.isEmpty()) {
            return;
        }

        synchronized (QUEUE_LOCK) {
            // Switching users drops the previous user's pending ids before the new ones are added.
            // For example, queue {g1} owned by "u1", then putGroupIds("u2", {g2}), leaves {g2}
            // owned by "u2".
            if(!userId.equals(sQueueUserId)) {
                clearQueueData();
                sQueueUserId = userId;
            }
            sFreshGroupIds.addAll(groupIds);
        }

        // Started outside the lock; the service works from the shared queue, not from data in the
        // intent.
        startService(context);
    }

    // 激活更新群组信息任务
    private static void startService(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, UpdateGroupInfoService.class);
            // onHandleIntent ignores any intent whose action isn't ACTION_DO.
            intent.setAction(ACTION_DO); // DO一定要设置Action
            context.startService(intent);
        } catch (RuntimeException ignore) {

        }
    }

    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        return isDuplicateAction(lastIntent, newIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();

        if (ACTION_DO.equals(action)) {
            AppHelper appHelper = AppHelper.getInstance();

            // With the network off the queue is kept, so the ids wait until the next putGroupIds
            // starts the service again.
            if(!appHelper.getNetworkManager().isNetworkConnected()) {
                log("network is off, work finish");
            } else if(!appHelper.existLoggedInAccount()) {
                // When no account is logged in, all pending ids and the owner are discarded.
                clearQueueData();
                log("no account loggedin, work finish");
            } else if(isUserChanged(appHelper.getUserId())) {
                log("user changed, work finish");
            } else {
                try {
                    updateGroupInfo();
                    log("work finish");
                } catch (Exception e) {
                    Log.e(TAG, "exception, work finish, do not schedule next time", e);
                    LogUtils.writeServicesLog(TAG,
                            "--------checkCmdChannel 发生错误--------\n" + e.getMessage());
                }
            }

            LogUtils.writeServicesLog(TAG, "\n\n");
        }
    }

    private boolean isUserChanged(String currentUserId) {
        // A null owner counts as changed, so a cleared queue is never processed.
        return sQueueUserId == null || !sQueueUserId.equals(currentUserId);
    }

    private static void clearQueueData() {
        synchronized (QUEUE_LOCK) {
            sFreshGroupIds.clear();
            sQueueUserId = null;
        }
    }

    private static void removeGroupId(String groupId) {
        synchronized (QUEUE_LOCK) {
            sFreshGroupIds.remove(groupId);
        }
    }

    private void updateGroupInfo() {
        // The snapshot is copied and the queue cleared under the lock, so callers can keep adding
        // ids while the requests run outside it.
        LinkedHashSet<String> updateGroupIds = new LinkedHashSet<>();
        synchronized (QUEUE_LOCK) {
            updateGroupIds.addAll(sFreshGroupIds);
            sFreshGroupIds.clear();
        }

        if(updateGroupIds.isEmpty()) {
            return;
        }

        AppHelper appHelper = AppHelper.getInstance();
        for (String cid : updateGroupIds) {
            if(cid == null || cid.isEmpty()) {
                continue;
            }
            // Checked before every request. On logout or a user switch the loop stops, and the ids
            // left in the snapshot are dropped, not re-queued.
            if(!appHelper.existLoggedInAccount() || isUserChanged(appHelper.getUserId())) {
                break;
            }

            GroupWebService.getInstance().getGroupInfoAndMember(false, cid, null);
            // Removes the id if it was queued again during this pass, since its info was just
            // requested.
            removeGroupId(cid);
        }
    }
}
