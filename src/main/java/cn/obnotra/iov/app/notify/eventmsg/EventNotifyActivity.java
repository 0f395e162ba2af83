/*
 * Shows the current user's notify messages of type "93" in a pull-to-refresh RecyclerView.
 * mNotifyList is the same list instance the adapter reads, so each load changes it and then calls
 * notifyDataSetChanged. refreshDataAll reloads the first 30 messages in a background task, and
 * pulling up appends more, starting at the list's current size. The header's right icon opens a
 * dialog that deletes all messages of this type. EventBus add, change and delete events for the
 * type trigger a reload; registration happens in onCreate and ends in onDestroy.
 */
package cn.obnotra.iov.app.notify.eventmsg;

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

public class EventNotifyActivity extends BaseActivity {

    @InjectView(R.id.notify_lv)
    PullToRefreshRecyclerView mRefreshView;

    private EventNotifyAdapter mAdapter;

    /**
     * Passed by reference to the adapter, which keeps no copy of it.
     */
    private List<Message> mNotifyList = new ArrayList<>();

    /**
     * Created on the first tap and reused afterwards.
     */
    private CommonActionDialog clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_notify);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setRightIcon(R.drawable.friend_home_more_btn);

        setHeaderTitle(getString(R.string.event_reminder));

        setPageInfoStatic();

        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mAdapter = new EventNotifyAdapter(mNotifyList, mActivity);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setAdapter(mAdapter);
        // BOTH enables pull-down reload and pull-up paging.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Clearing first removes the old rows while the reload runs.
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

    private void refreshDataAll() {

        new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                // First page: offset 0, up to 30 messages.
                int len = 30;
                List<Message> list = AppHelper.getInstance().getNotifyMessageController().getMessageList(
                        getUserId_2(), "93", 0, len);
                // Every reload, including the first one on opening the screen, marks all messages
                // of this type read.
                AppHelper.getInstance().getNotifyMessageController().setAllMessageRead(
                        getUserId_2(), "93");
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                // Ends the pull indicator; this is also called after the initial load, which
                // started without a pull.
                mRefreshView.onRefreshComplete();
                // Replacing rather than appending keeps an event-triggered reload from duplicating
                // rows already shown.
                mNotifyList.clear();
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private void queryMore() {
        new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                // The offset is the count already shown: with 30 rows loaded, the next query
                // starts at 30.
                int start = 0;
                if (mNotifyList != null && mNotifyList.size() > 0) {
                    start = mNotifyList.size();
                }
                List<Message> list = AppHelper.getInstance().getNotifyMessageController().getMessageList(
                        getUserId_2(), "93", start);
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                mRefreshView.onRefreshComplete();
                // Appends the page; an empty page adds nothing.
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus stops delivering events to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog has a single item, so any item click clears all messages.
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
                    // Nothing is reloaded here; the list changes only if a NotifyMsgDeleteEvent
                    // for "93" reaches the handler below.
                    AppHelper.getInstance().getNotifyMessageController().deleteAllMessage(getUserId_2(),
                            "93");
                }
            });
        }
        // Keeps repeated taps from showing the dialog twice.
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * EventBus calls onEventMainThread handlers on the main thread, so they can start the
     * AsyncTask and touch the views. Add events carry a set of types, and a null set is ignored.
     */
    public void onEventMainThread(NotifyMsgAddEvent event) {
        Set<String> types = event.getTypes();
        if (types != null && types.contains("93")) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(NotifyMsgChangeEvent event) {
        String type = event.getType();
        if (type != null && type.equals("93")) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        String type = event.getType();
        if (type != null && type.equals("93")) {
            refreshDataAll();
        }
    }
}
