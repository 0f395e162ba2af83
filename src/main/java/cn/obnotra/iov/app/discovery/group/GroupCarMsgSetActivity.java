/*
 * Shows the user's cars in one car group, with the group id taken from the intent. getCars asks
 * GroupWebService for the group's car message settings and hands the cars to CarMsgSetAdapter.
 * ViewTipModule shows the loading, empty, failure or list state and can retry the request. A tap
 * on a car opens CarNewsNotificationSettingActivity for that car with the same group id.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.setting.CarNewsNotificationSettingActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.mitenix.peldeno3.R;

/**
 * The user's cars in a car group (IntentExtra group id); tapping a car opens the message
 * notification settings of that car in this group.
 */
public class GroupCarMsgSetActivity extends BaseActivity implements CarMsgSetHolder.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private RelativeLayout mContentLayout;

    private String mGroupId;
    private CarMsgSetAdapter mAdapter;
    private ViewTipModule mTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_group_car_msg_set);
        bindHeaderView();
        mRecyclerView = (RecyclerView) findViewById(R.id.car_msg_list);
        mContentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        setLeftTitle();
        setHeaderTitle(getString(R.string.discovery_car_msg_set_title));
        setPageInfoStatic();
        // Used both for the request and for the settings page opened on a tap.
        mGroupId = IntentExtra.getGroupId(getIntent());
        mAdapter = new CarMsgSetAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // The tip module's retry calls getCars again; the loading state covers the list until the
        // first reply arrives.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getCars();
            }
        });
        mTipModule.showLodingState();
        getCars();
    }

    private void getCars() {
        GroupWebService.getInstance().getQueryInfoSetting(true, mGroupId,
                new MyAppServerGetTaskCallback<GetUserCarGroupMessageTask.QueryParams, GetUserCarGroupMessageTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarGroupMessageTask.QueryParams queryParams, Void aVoid,
                                          GetUserCarGroupMessageTask.ResJO resJO) {
                        // A missing result, a missing car list or an empty one all show the
                        // no-data image and text instead of an empty list.
                        if (resJO.result == null || resJO.result.cars == null || resJO.result.cars.isEmpty()) {
                            mTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat,
                                    getString(R.string.empty_data_suggest1));
                            return;
                        }
                        mTipModule.showSuccessState();
                        mAdapter.setCarList(resJO.result.cars);
                    }

                    @Override
                    public void onFailure(GetUserCarGroupMessageTask.QueryParams queryParams, Void aVoid,
                                          GetUserCarGroupMessageTask.ResJO resJO) {
                        // A failed reply and a thrown error show different codes in the failure
                        // state, and both offer a retry through the tip module.
                        mTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies that arrive after the activity is destroyed are ignored, so the
                        // tip module and adapter of a closed page are not touched.
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public void OnItemClick(String carId) {
        // The car id comes from the tapped row; the group id and this page's info are added, so
        // the settings page knows which car in which group to change.
        Intent intent = new Intent(mActivity, CarNewsNotificationSettingActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, mGroupId);
        IntentExtra.setPageInfo(intent, getPageInfo());
        startActivity(intent);
    }
}
