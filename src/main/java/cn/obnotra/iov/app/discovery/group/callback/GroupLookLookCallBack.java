/*
 * Handles the group-detail response for a quick look at a group and picks the next screen. If the
 * response has a result, the choice depends on the user's role in it. Role 0 sends a join request
 * for the same group, and any other role asks the listener to open the group chat. A failure, an
 * error or a missing result asks the listener to open the group detail instead. With no listener
 * nothing happens, not even the join.
 */
package cn.obnotra.iov.app.discovery.group.callback;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.callback.JoinGroupCallBack;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

public class GroupLookLookCallBack extends
        MyAppServerGetTaskCallback<GetGroupDetailTask.QueryParams, GetGroupDetailTask.ResJO> {
    private Context mContext;
    private GroupLookLookListener mLookListener;
    private String mGroupId;

    public GroupLookLookCallBack(Context context, String groupId, GroupLookLookListener listener) {
        mContext = context;
        mGroupId = groupId;
        mLookListener = listener;
    }

    @Override
    public void onSuccess(GetGroupDetailTask.QueryParams queryParams, Void params, GetGroupDetailTask.ResJO resJO) {
        if(resJO.result != null){
            success(resJO.result.role);
        } else {
            failure();
        }
    }

    @Override
    public void onFailure(GetGroupDetailTask.QueryParams queryParams, Void params, GetGroupDetailTask.ResJO resJO) {
        failure();
    }

    @Override
    public void onError(Throwable ex) {
        failure();
    }

    private void success(int role) {
        if(mLookListener != null) {
            if(role == 0) {
                // mContext must be an Activity here, or the cast throws ClassCastException.
                GroupWebService.getInstance().joinGroup(mGroupId, new JoinGroupCallBack((Activity) mContext, mGroupId));
            } else {
                mLookListener.startGroupChat();
            }
        }
    }

    private void failure() {
        if(mLookListener != null) {
            mLookListener.startGroupDetail();
        }
    }

    @Override
    public boolean acceptResp() {
        // Responses are ignored once a BaseActivity context is destroyed; any other context always
        // accepts them.
        return mContext instanceof BaseActivity ? !((BaseActivity)mContext).isDestroyedCompat() : true;
    }

    public interface GroupLookLookListener {
        void startGroupChat();
        void startGroupDetail();
    }
}
