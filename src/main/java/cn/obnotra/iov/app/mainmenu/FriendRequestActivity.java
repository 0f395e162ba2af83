/*
 * Screen that lists add-friend messages for the current user. onCreate inflates the layout,
 * injects the views and wires a ViewTipModule whose data callback reloads the list. It then builds
 * a list with a header row and an adapter that share one msgList. Each onStart registers for
 * add-friend message events and reloads, and onStop unregisters, so events refresh the list only
 * while the screen is started. Taps open the message detail screen, and long presses offer to
 * delete the message from the store.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgBaseEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class FriendRequestActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = FriendRequestActivity.class.getSimpleName();

    @InjectView(R.id.friend_request_list)
    ListView mListView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private ArrayList<Message> msgList;
    private View headLayout;
    private FriendRequestListAdapter mAdapter;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_request_activity);
        bindHeaderView();
        // Must run after setContentView so the list and main layout exist. The ViewTipModule below
        // and initView both read those injected fields.
        ButterKnife.inject(mActivity);

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mListView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        updateMessageList();
                    }
                });
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop. Reloading here picks up messages that changed while
        // the screen was stopped.
        EventBusManager.global().register(this);
        updateMessageList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusManager.global().unregister(this);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.new_friend));
        setPageInfoStatic();

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        // The header is added before setAdapter, so the list shifts adapter items by one: position
        // 0 is this header and position 1 is msgList.get(0).
        headLayout = LayoutInflater.from(mActivity).inflate(R.layout.list_head_empty_view, null);
        mListView.addHeaderView(headLayout);

        // The adapter keeps this same list object, so updateMessageList refills it in place and
        // then only needs notifyDataSetChanged.
        msgList = new ArrayList<Message>();
        mAdapter = new FriendRequestListAdapter(mActivity, msgList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Refills msgList from the store for the current user id and shows either the rows or an
     * empty-state tip. It then marks every message read. The mark comes after the copy, so the
     * rows reflect the store as it was before marking.
     */
    private void updateMessageList() {
        msgList.clear();
        msgList.addAll(getAppHelper().addFriendsMsgData().getMessageList(getUserId_2()));
        if (msgList != null && msgList.size() > 0) {
            mViewTipModule.showSuccessState();
            mAdapter.notifyDataSetChanged();
        } else {
            mViewTipModule.showEmptyStatus(R.drawable.tip_no_data_sweat,
                    getString(R.string.have_no_friend));
        }
        getAppHelper().addFriendsMsgData().setAllMessageRead(getUserId_2());
    }

    /**
     * Runs for each add-friend message event received while registered and reloads the whole list.
     */
    public void onEventMainThread(AddFriendsMsgBaseEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        updateMessageList();
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The header row yields an item that is not a Message, so the instanceof check ignores
        // taps on it.
        Object object = l.getItemAtPosition(position);
        if (object instanceof Message) {
            ActivityNav.user()
                    .startNewFriendDetailActvity(mActivity, (Message)object, mPageInfo);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {
        Object object = l.getItemAtPosition(position);
        // Returning false for the header lets the long press pass through. The true returned below
        // consumes the press for message rows.
        if (!(object instanceof Message)) {
            return false;
        }
        final Message message = (Message)object;
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "确认删除该消息?", "确定",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button deletes, and any button dismisses the dialog. A
                        // missing helper or store counts as a failed delete and shows the failure
                        // toast.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            boolean hasDelete = false;
                            if (getAppHelper() != null
                                    && getAppHelper().addFriendsMsgData() != null) {
                                hasDelete = getAppHelper().addFriendsMsgData()
                                        .deleteMessage(getUserId_2(), message.msgId);
                            }
                            if (!hasDelete) {
                                ToastUtils.showFailure(mActivity, getString(R.string.delete_fail));
                            }
                        }
                        dialog.dismiss();
                    }
                });
        return true;
    }
}
