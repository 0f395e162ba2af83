/*
 * Shows the user's notification messages of type "91" in a pull-to-refresh list backed by
 * mNotifyList, which it shares with the adapter. Loads run in AsyncTasks. refreshDataAll replaces
 * the list with the first 30 messages and marks that type read, while queryMore appends the next
 * page, starting at the current list size. EventBus add, change and delete events for that type
 * trigger a full reload, and the header's right icon offers a clear-all action.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DynamicNotifyActivity extends BaseActivity {
    @InjectView(R.id.notify_lv)
    PullToRefreshRecyclerView mRefreshView;
    private DynamicNotifyAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so it is changed in place and never reassigned.
     */
    private List<Message> mNotifyList = new ArrayList<>();
    private CommonActionDialog clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_notify);
        bindHeaderView();
        // Injection runs after setContentView so that the list view exists to be found.
        ButterKnife.inject(this);
        setLeftTitle();
        setRightIcon(R.drawable.friend_home_more_btn);
        setHeaderTitle(getString(R.string.dynamic_notification));
        setPageInfoStatic();
        initView();
        // Registered last and unregistered in onDestroy. The handlers below ignore events of other
        // types.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mAdapter = new DynamicNotifyAdapter(mNotifyList, mActivity);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setAdapter(mAdapter);
        // BOTH lets a pull-down reload the list and a pull-up load more.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Empties the visible list at once, before the reload finishes.
                mNotifyList.clear();
                mAdapter.notifyDataSetChanged();
                refreshDataAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                queryMore();
            }
        });
        mNotifyList.clear();
        refreshDataAll();
    }


    private void queryMore() {
        new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                // The offset is the number of rows already shown. For example, with 30 rows
                // loaded, the next query starts at 30.
                int start = 0;
                if (mNotifyList != null && mNotifyList.size() > 0) {
                    start = mNotifyList.size();
                }
                // Unlike refreshDataAll, this call passes no page length and does not mark
                // messages read.
                return AppHelper.getInstance().getNotifyMessageController().getMessageList(getUserId_2(), "91", start);
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                mRefreshView.onRefreshComplete();
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private void refreshDataAll(){
        new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                int len = 30;
                List<Message> list = AppHelper.getInstance().getNotifyMessageController().getMessageList(getUserId_2(), "91", 0, len);
                AppHelper.getInstance().getNotifyMessageController().setAllMessageRead(getUserId_2(),"91");
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                mRefreshView.onRefreshComplete();
                // Replaces the contents instead of appending, so a reload started by an event,
                // which does not clear the list first, does not duplicate rows.
                mNotifyList.clear();
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.header_right_icon)
    public void clickRightBtn() {
        // The dialog is built on the first click and reused after that. Its single entry deletes
        // all messages of this type for the user.
        if (clearDialog == null) {
            clearDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.clear_all), R.color.action_dialog_btn_tx));
            clearDialog.addDialogContent(fontColorList);
            clearDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    clearDialog.dismiss();
                    // This method does not reload mNotifyList. The rows change only when a later
                    // reload runs.
                    AppHelper.getInstance().getNotifyMessageController().deleteAllMessage(getUserId_2(), "91");
                }
            });
        }
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * Add events carry a set of types, so any batch that includes "91" reloads the whole first
     * page.
     */
    public void onEventMainThread(NotifyMsgAddEvent event) {
        Set<String> types = event.getTypes();
        if (types == null || !types.contains("91")) {
            return;
        }
        refreshDataAll();
    }

    /**
     * Change and delete events each carry one type and cause a reload only when it is exactly
     * "91".
     */
    public void onEventMainThread(NotifyMsgChangeEvent event) {
        String type = event.getType();
        if (type == null || !type.equals("91")) {
            return;
        }
        refreshDataAll();
    }

    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        String type = event.getType();
        if (type == null || !type.equals("91")) {
            return;
        }
        refreshDataAll();
    }
}
