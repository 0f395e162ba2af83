/*
 * Lists the circles that include this car. The car id comes from the launch intent, and membership
 * is taken from the app's GroupData for the current user. Tapping a circle opens its car
 * permission screen for a result. A successful result reloads the list, so changes made there show
 * up here.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * 车辆所在圈子管理：列出本车所在的圈子，点击进入该圈子的车辆权限设置
 */
public class CarCircleManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** Passed as the activity description, so the permission screen knows it came from here. */
    public static final String TAG = "CarCircleManageActivity";
    /**
     * Request code that matches the permission screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 2101;

    private String mCarId;
    private ListView mListView;
    /**
     * mCircles and mCircleNames are parallel: the same index refers to the same circle, and
     * onItemClick relies on this.
     */
    private final ArrayList<GroupInfo> mCircles = new ArrayList<>();
    private final ArrayList<String> mCircleNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_circle_manage_act);
        bindHeaderView();
        mCarId = IntentExtra.getCarId(getIntent());
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.car_circle_manage_title));
        mListView = (ListView) findViewById(R.id.car_circle_manage_list);
        // The adapter keeps a reference to mCircleNames itself, so loadCircles can refill that
        // list and call notifyDataSetChanged without creating a new adapter.
        mAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, mCircleNames);
        mListView.setAdapter(mAdapter);
        // The empty view is shown when the car is in no circle.
        mListView.setEmptyView(findViewById(R.id.car_circle_manage_empty));
        mListView.setOnItemClickListener(this);
        loadCircles();
    }

    private void loadCircles() {
        // Both lists are cleared together so they stay parallel after a reload.
        mCircles.clear();
        mCircleNames.clear();
        String myUserId = getUserId_2();
        GroupData groupData = getAppHelper().getGroupData();
        // A null result from GroupData leaves the list empty.
        ArrayList<GroupInfo> all = groupData.getAllCircleInfo(myUserId);
        if (all != null) {
            for (GroupInfo info : all) {
                // Only circles that contain this car are kept, out of all the user's circles.
                if (groupData.isCarInGroup(myUserId, mCarId, info.groupId)) {
                    mCircles.add(info);
                    mCircleNames.add(info.groupName);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the tapped position to index mCircles, relying on it matching the names shown.
        ActivityNav.chat().startCircleCarPermission(mActivity, mCarId, mCircles.get(position).groupId,
                TAG, REQUEST_CODE_PERMISSION, mPageInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refreshed only after a successful return from the permission screen.
        if (requestCode == REQUEST_CODE_PERMISSION && resultCode == RESULT_OK) {
            loadCircles();
        }
    }
}
