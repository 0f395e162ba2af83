/*
 * Lists the groups whose ids arrive in the launch intent, each looked up through GroupData for the
 * current user. Ids with no stored group are skipped. A tap on a row reaches this activity as a
 * CarJoinGroupClickEvent on the global event bus. The handler indexes mGroups by the event's
 * position, opens the group's chat map, then finishes. The subscription is added in onCreate and
 * removed in onDestroy.
 */
package cn.obnotra.iov.app.drive;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.drive.adapter.CarJoinGroupAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarJoinGroupClickEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarJoinGroupActivity extends BaseActivity {

    @InjectView(R.id.groups_list)
    PullToRefreshRecyclerView mRecyclerView;

    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;

    private CarJoinGroupAdapter mAdapter;
    /**
     * The adapter is given this same list, so the row positions carried by click events index
     * directly into it.
     */
    private List<GroupInfo> mGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_join_group);
        bindHeaderView();
        // Injection must follow setContentView, otherwise the ids are not yet in the hierarchy.
        ButterKnife.inject(this);

        setLeftTitle();
        setHeaderTitle(getString(R.string.group));
        setPageInfoStatic();

        String[] groupIdList = IntentExtra.getGroupIds(getIntent());
        for (int i = 0; i < groupIdList.length; i++) {
            GroupInfo gi = GroupData.getInstance(mActivity).getGroupInfo(getUserId_2(),
                    groupIdList[i]);
            // Dropping failed lookups means list positions can differ from positions in the intent
            // array: with ids [a, b, c] and b unknown, row 1 is c.
            if (gi != null) {
                mGroups.add(gi);
            }
        }

        mAdapter = new CarJoinGroupAdapter(mGroups);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration spaceItemDecoration = new DividerItemDecoration(mActivity);
        spaceItemDecoration.setDivider(mActivity, R.drawable.recycler_view_1px_divider_shape);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        // Pull-to-refresh is turned off because the list is built once from the intent and never
        // reloaded.
        mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecyclerView.setAdapter(mAdapter);

        ViewTipModule mViewTipModule = new ViewTipModule(mActivity, mContentLayout, mRecyclerView,
                null);
        // When no id resolved, the tip module shows its no-data state in place of the list.
        if (mGroups.isEmpty()) {
            mViewTipModule.showNoDataState();
        } else {
            mViewTipModule.showSuccessState();
        }

        EventBusManager.global().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusManager.global().unregister(this);
    }

    public void onEventMainThread(CarJoinGroupClickEvent event) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(event));

        if (event != null) {
            // The position comes straight from the event and is used without a range check against
            // mGroups.
            GroupInfo mGroupInfo = mGroups.get(event.getPosition());
            // The page title is set before the page info is handed to the chat screen.
            getPageInfo().setTitle(getString(R.string.drive_mode));
            // Navigation needs a non-empty group id; the activity finishes either way.
            if (mGroupInfo != null && MyTextUtils.isNotEmpty(mGroupInfo.groupId)) {
                ActivityNav.chat()
                        .startCircleChatStartMap(mActivity, mGroupInfo.groupId,
                                mGroupInfo.groupType,
                                ((BaseActivity) mActivity).getPageInfo());
            }

            finish();
        }
    }
}
