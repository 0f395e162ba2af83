/*
 * Shows notification messages of type "92" in a pull-to-refresh list and lets the user agree to,
 * refuse, open or long-press each entry. Background threads read rows from the notify message
 * controller, parse each body as JSON into a GroupMsg, and fill two lists under the lock of the
 * static GroupMsg list. A REFRESH_DATA_END message then brings the main thread back to end the
 * refresh and hand the list to the adapter. Change and delete events of type "92", and add events
 * of any type, trigger a full reload. Row actions arrive as AlertGroupMsgEvent, looked up by
 * position, and a successful agree or refuse reloads the list.
 */
package cn.obnotra.iov.app.notify.groupmsg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.PostGroupMsgDealTask;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AlertGroupMessagesActivity extends BaseActivity {

    private final static String TAG = "AlertGroupMessagesActivity";

    private final static int REFRESH_DATA_END = 1;
    /**
     * Static, so every instance of this activity shares it; it is also the monitor that both
     * loaders and the handler lock on.
     */
    private static List<GroupMsg> mGroupMsgList = new ArrayList<GroupMsg>();
    private GroupAlertmsgAdapter mAdapter;

    /**
     * Raw message rows in the order they were loaded; doItemLongClick reads this list by the same
     * position the adapter uses.
     */
    private List<cn.obnotra.iov.app.data.content.Message> mMessageList = new ArrayList<cn.obnotra.iov.app.data.content.Message>();

    @InjectView(R.id.id_group_msglist)
    PullToRefreshRecyclerView mPullRecyclerView;
    private CommonActionDialog clearDialog;

    /**
     * Created during field initialization on the main thread, so it handles messages there; the
     * loader threads post REFRESH_DATA_END to it instead of touching views themselves.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_DATA_END:
                // Ends the spinner for either pull direction, because both loaders send this same
                // message.
                mPullRecyclerView.onRefreshComplete();
                Log.d("BMA", "数据库获取数据成功！mGroupMsgList.size() = " + mGroupMsgList.size());
                // Copied under the workers' lock, so a load running now cannot change it mid-copy.
                synchronized (mGroupMsgList) {
                    mAdapter.setData(mGroupMsgList);
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_group_msglist_layout);
        bindHeaderView();
        // Must follow setContentView, so that the ids it looks up exist in the layout.
        ButterKnife.inject(this);
        // Paired with unregister in onDestroy; the onEventMainThread methods receive events only
        // between the two calls.
        EventBus.getDefault().register(this);
        setRightIcon(R.drawable.friend_home_more_btn);
        setHeaderTitle(getResources().getString(R.string.title_group_list));
        setTitleVisibility(View.VISIBLE);
        setLeftTitle();
        setPageInfoStatic();

        mAdapter = new GroupAlertmsgAdapter(this);
        mPullRecyclerView.setAdapter(mAdapter);

        // BOTH enables pull-down, which reloads everything, and pull-up, which appends the next
        // page.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Empties the shared list at once; the reload clears it again under the lock
                // before refilling.
                mGroupMsgList.clear();
                refreshDataAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                queryMore();
            }
        });

        // Initial load; the list stays empty until the handler delivers the first result.
        refreshDataAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Rebuilds both lists from scratch by passing offset 0 and len 30, then signals the handler.
     * Example: if all 30 rows parse, mGroupMsgList holds 30 entries, and a later pull-up asks from
     * offset 30.
     */
    private void refreshDataAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int len = 30;
                // Read under the lock: refreshes started back to back (agree, then refuse) must
                // write the lists in the order they read the rows, or a stale read wins.
                synchronized (mGroupMsgList) {
                List<cn.obnotra.iov.app.data.content.Message> list = AppHelper.getInstance().getNotifyMessageController().getMessageList(getUserId_2(), "92", 0, len);

                // Every "92" message for this user is marked read on each reload, including
                // pull-down and event-driven ones.
                AppHelper.getInstance().getNotifyMessageController().setAllMessageRead(getUserId_2(), "92");


                    mMessageList.clear();
                    mGroupMsgList.clear();

                    // A null or empty result leaves both lists empty, and the handler still runs
                    // so the spinner stops.
                    if (list != null && list.size() > 0) {
                        mMessageList.addAll(list);
                    }

                    if (mMessageList != null && mMessageList.size() > 0) {
                        for (cn.obnotra.iov.app.data.content.Message msg : mMessageList) {
                            try {
                                // An exception from parsing, or from using a null parse result on
                                // the next line, is caught and logged, and only that row is
                                // skipped.
                                GroupMsg groupmsg = (GroupMsg) MyJsonUtils.jsonToBean(msg.msgBody, GroupMsg.class);
                                // Id, handle status and send time come from the stored row,
                                // overwriting any values parsed from the body.
                                groupmsg.messageId = msg.msgId;
                                groupmsg.messageStatus = msg.notifyHandleStatus;
                                groupmsg.msgSendTime = msg.msgSendTime;
                                mGroupMsgList.add(groupmsg);
                            } catch (Exception e) {
                                Log.e(TAG, "【AlertGroupMessagesActivity】refreshDataAll 失败！", e);
                            }
                        }
                    }

                    // Sent while the lock is held; the handler then waits on the same lock until
                    // this thread leaves the block.
                    mHandler.sendEmptyMessage(REFRESH_DATA_END);
                }
            }
        }).start();
    }

    /**
     * Appends the next page, using the current GroupMsg count as the offset: with 30 entries
     * shown, the query starts at 30. New rows are parsed the same way as in refreshDataAll and
     * added after the existing ones.
     */
    private void queryMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int start = 0;
                // An empty list gives offset 0, so a pull-up on an empty screen loads from the
                // start.
                if (mGroupMsgList != null && mGroupMsgList.size() > 0) {
                    start = mGroupMsgList.size();
                }
                List<cn.obnotra.iov.app.data.content.Message> list = AppHelper.getInstance().getNotifyMessageController().getMessageList(getUserId_2(), "92", start);

                synchronized (mGroupMsgList) {

                    if (list != null && list.size() > 0) {
                        mMessageList.addAll(list);
                        for (cn.obnotra.iov.app.data.content.Message msg : list) {
                            try {
                                GroupMsg groupmsg = (GroupMsg) MyJsonUtils.jsonToBean(msg.msgBody, GroupMsg.class);
                                groupmsg.messageId = msg.msgId;
                                groupmsg.messageStatus = msg.notifyHandleStatus;
                                groupmsg.msgSendTime = msg.msgSendTime;
                                mGroupMsgList.add(groupmsg);
                            } catch (Exception e) {
                                Log.e("BMA", "【AlertGroupMessagesActivity】queryMore 失败！", e);
                            }
                        }
                    }

                    // Sent even when no rows came back, so the pull-up spinner still ends.
                    mHandler.sendEmptyMessage(REFRESH_DATA_END);
                }

            }
        }).start();
    }

    /**
     * Builds the one-item action dialog on the first tap and reuses it afterwards; choosing the
     * item deletes all "92" messages for the user.
     */
    @OnClick(R.id.header_right_icon)
    public void clickRightBtn() {
        if (clearDialog == null) {
            clearDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.clear_all), R.color.action_dialog_btn_tx));
            clearDialog.addDialogContent(fontColorList);
            clearDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    clearDialog.dismiss();
                    // Nothing is reloaded here; the list changes only when a matching
                    // NotifyMsgDeleteEvent arrives.
                    AppHelper.getInstance().getNotifyMessageController().deleteAllMessage(getUserId_2(), "92");
                }
            });
        }
        // Keeps repeated taps from showing the dialog a second time.
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * Reloads only for deletions of type "92"; events of other types are ignored.
     */
    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        if (event != null) {
            if ("92".equals(event.getType())) {

                refreshDataAll();
            }
        }
    }

    public void onEventMainThread(NotifyMsgChangeEvent event) {
        if (event != null) {
            if ("92".equals(event.getType())) {

                refreshDataAll();
            }
        }
    }

    /**
     * Unlike delete and change events, any add event triggers a reload, whatever its type.
     */
    public void onEventMainThread(NotifyMsgAddEvent event) {
        if (event != null) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(final AlertGroupMsgEvent event) {
        if (event != null) {

            // With 3 entries the last valid position is 2, so position 3 is dropped; on an empty
            // list the bound is -1 and no non-negative position passes.
            if (event.position <= mGroupMsgList.size() - 1) {
                GroupMsg msg = mGroupMsgList.get(event.position);
                if (msg == null) {
                    Log.e(TAG, "【AlertGroupMessagesActivity】接收点击事件！msg is null!!!! ");
                } else {
                    Log.d(TAG, "【AlertGroupMessagesActivity】接收点击事件！【event.actType】 = " + event.actType + " and 【msg.txt】 = " + msg.txt + " and 【msg.type】 = " + msg.type);
                    switch (event.actType) {
                    case AlertGroupMsgEvent.TYPE_AGREE:
                        Log.d(TAG, "【AlertGroupMsgEvent】AlertGroupMsgEvent.TYPE_AGREE");
                        doAction(msg, true);
                        break;
                    case AlertGroupMsgEvent.TYPE_REFUSE:
                        Log.d(TAG, "【AlertGroupMsgEvent】AlertGroupMsgEvent.TYPE_REFUSE");
                        doAction(msg, false);
                        break;
                    case AlertGroupMsgEvent.TYPE_DETAIL:
                        Log.d(TAG, "【AlertGroupMsgEvent】AlertGroupMsgEvent.TYPE_DETAIL");
                        // The detail screen is opened by message id, not by list position.
                        ActivityNavChat.getInstance().startGroupMsgDetail(mActivity, msg.messageId, mPageInfo);
                        break;
                    case AlertGroupMsgEvent.TYPE_LONG_CLICK:
                        Log.d(TAG, "【AlertGroupMsgEvent】AlertGroupMsgEvent.TYPE_LONG_CLICK");
                        // The position is passed on, and doItemLongClick applies it to the raw row
                        // list.
                        doItemLongClick(event.position);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows the long-press dialog for the raw row at this position and does nothing if the
     * position is past the end of mMessageList.
     */
    private void doItemLongClick(int position) {
        //        数据长按弹窗
        if (mMessageList != null && position <= mMessageList.size() - 1) {
            final cn.obnotra.iov.app.data.content.Message temp = mMessageList.get(position);
            DialogUtils.showChatLongClickDialog(mActivity, temp);
        }
    }

    /**
     * Posts the decision only when the message has data, a non-empty bizid and a non-empty type;
     * otherwise it logs those fields and shows a parameter-error toast.
     */
    private void doAction(final GroupMsg msg, final boolean isAgree) {
        if (msg != null && msg.data != null && !TextUtils.isEmpty(msg.data.bizid) && !TextUtils.isEmpty(msg.type)) {

            DiscoveryWebService.getInstance().postAgreeGroupMsg(true, msg.type, msg.data.bizid, isAgree, new MyAppServerTaskCallback<PostGroupMsgDealTask.QueryParams, PostGroupMsgDealTask.BodyJO, PostGroupMsgDealTask.ResJO>() {

                @Override
                public void onSuccess(PostGroupMsgDealTask.QueryParams queryParams, PostGroupMsgDealTask.BodyJO bodyJO, PostGroupMsgDealTask.ResJO appServerResJO) {
                    //更新状态
                    AppHelper.getInstance().getNotifyMessageController().setMessageAgree(getUserId_2(), msg.messageId, "92");

                    if (appServerResJO.result != null && appServerResJO.result != null && !TextUtils.isEmpty(appServerResJO.result.flag)) {
                        //提示同意或拒绝成功
                        ToastUtils.show(mActivity, appServerResJO.getMsg());
                        String flag = appServerResJO.result.flag;
                        if ("0".equals(flag)) {
                            AppHelper.getInstance().getNotifyMessageController().setMessageRefuse(getUserId_2(), msg.messageId, "92");
                        }

                    }

                    // Runs even when the result carries no flag, so the row always shows its
                    // stored status afterwards.
                    refreshDataAll();
                }

                @Override
                public void onFailure(PostGroupMsgDealTask.QueryParams queryParams, PostGroupMsgDealTask.BodyJO bodyJO, PostGroupMsgDealTask.ResJO appServerResJO) {
                    ToastUtils.showFailure(mActivity, appServerResJO);
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.showError(mActivity);
                }

                @Override
                public void onCancelled() {
                    return;
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        } else {
            // The try guards the logging itself: msg or msg.data may be null on this branch, and
            // the resulting exception is swallowed so the toast still shows.
            try {
                Log.e(TAG, "【doAgree】数据参数错误！！！Type = " + msg.type);
                Log.e(TAG, "【doAgree】数据参数错误！！！msg.data.bizid = " + msg.data.bizid);
            } catch (Exception e) {

            }
            ToastUtils.showFailure(mActivity, "数据参数错误!");
        }
    }

}
