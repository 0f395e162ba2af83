/*
 * Polls the server for one group's team status and reports each result to a DataListener. A start
 * posts the first request on the main looper, and each response schedules the next request 3000 ms
 * later, for as long as updating stays started. Stopping bumps a generation counter so a response
 * still in flight is discarded instead of reporting or rescheduling. The context passed in must be
 * a BaseActivity, because each request casts it.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.home.team.util.TeamStatusCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;

import java.util.ArrayList;
import java.util.List;

public class CircleTeamStatusController {

    public interface DataListener {
        void onStatusUpdate(boolean isOngoing, int memberNum, boolean inshare, long start, long end);
    }

    /**
     * The delay is posted only after a response, so the real period is the response time plus 3000
     * ms.
     */
    private static final int GET_MEMBER_LIST_INTERVAL = 3000;

    private final Context mContext;
    private final Handler mHandler;
    private final String mGroupId;
    private DataListener mDataListener;

    private boolean mIsUpdateStatusStarted;
    private int mUpdateGeneration;

    public CircleTeamStatusController(Context context, String groupId) {
        mGroupId = groupId;
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    private static CircleTeamInfo getCircleTeamInfo(String groupId) {
        return AppHelper.getInstance().getCircleTeamData()
                .getCircleTeamInfo(groupId);
    }

    public void setDataListener(DataListener listener) {
        mDataListener = listener;
    }

    public boolean isTeamOngoing() {
        CircleTeamInfo circleTeamInfo = getCircleTeamInfo(mGroupId);
        if (circleTeamInfo != null) {
            return circleTeamInfo.isTeamOngoing();
        } else {
            return false;
        }
    }

    public void startUpdateTeamData() {
        startUpdateMemberListData();
    }

    public void stopUpdateTeamData() {
        stopUpdateMemberListData();
    }

    private void startUpdateMemberListData() {
        if (!mIsUpdateStatusStarted) {
            mIsUpdateStatusStarted = true;
            // The first request runs without delay; repeated start calls are ignored while polling
            // is active.
            mHandler.post(mGetCircleTeamMemberListRunnable);
        }
    }

    private void stopUpdateMemberListData() {
        // A request already in flight belongs to an older generation. Its callback then neither
        // notifies nor reschedules.
        mIsUpdateStatusStarted = false;
        mUpdateGeneration++;
        mHandler.removeCallbacks(mGetCircleTeamMemberListRunnable);
    }

    private void loopUpdateMemberListData() {
        if (mIsUpdateStatusStarted) {
            mHandler.postDelayed(mGetCircleTeamMemberListRunnable, GET_MEMBER_LIST_INTERVAL);
        }
    }

    private Runnable mGetCircleTeamMemberListRunnable = new Runnable() {
        @Override
        public void run() {
            getGroupTeamStatus();
        }
    };

    private void getGroupTeamStatus() {
        // A blank group id ends polling here, with no request and no reschedule.
        if (!mIsUpdateStatusStarted ||
                MyTextUtils.isBlank(mGroupId)) {
            return;
        }

        // For example, stop then start before a response: the old request captured generation 0,
        // stop raises it to 1, and the old callback sees 0 != 1 and returns, so only the new loop
        // continues.
        final int generation = mUpdateGeneration;
        List<String> groupIdList = new ArrayList<String>();
        groupIdList.add(mGroupId);
        // A context that is not a BaseActivity throws ClassCastException here.
        TeamUtils.getGroupTeamStatus((BaseActivity) mContext,
                null,
                groupIdList,
                new TeamStatusCallback() {
                    @Override
                    public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> gids) {
                        if (!mIsUpdateStatusStarted || generation != mUpdateGeneration) {
                            return;
                        }

                        // Only one group id is requested, so only the first entry is read.
                        GroupTeamStatusTask.ResJO.Result.GroupStatusInfo status = gids.get(0);

                        if (mDataListener != null) {
                            if (System.currentTimeMillis() / 1000 < status.end) {

                            }
                            // The ongoing flag comes from the app's cached team data; the member
                            // count, share flag and times come from the response.
                            mDataListener.onStatusUpdate(isTeamOngoing(), status.num, status.inshare, status.start, status.end);
                        }

                        // Rescheduling happens only inside this callback, so each response leads
                        // to at most one next request.
                        loopUpdateMemberListData();
                    }
                });
    }
}
