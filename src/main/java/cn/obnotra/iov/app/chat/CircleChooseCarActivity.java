/*
 * Lets the user pick one of a group's cars and returns its id to the caller. onCreate reads the
 * group id from the intent, loads the group's cars from local group data, and shows them in a list
 * or shows a no-data tip. Tapping a car returns RESULT_OK with the car id, but only when that
 * car's permission in the group is on; otherwise an alert is shown and the screen stays open. The
 * header's right title cancels without setting a result.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class CircleChooseCarActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.circle_choose_car_list)
    ListView carListView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private ViewTipModule mViewTipModule;

    private String mCircleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_choose_car_activity);
        bindHeaderView();
        ButterKnife.inject(this);

        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCircleId = IntentExtra.getGroupId(intent);
    }

    private void initView() {
        setPageInfoStatic();
        setRightTitle(getString(R.string.cancle));// 取消
        ArrayList<CarInfo> mCarList = getAppHelper().getGroupData().getCarListInGroup
                (getUserId_2(), mCircleId, true);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, carListView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getAppHelper().getGroupData().getCarListInGroup(getUserId_2(),
                                mCircleId, true);
                    }
                });
        // A null or empty list hides the list view and shows the no-car text instead. The same tip
        // module also reports the success state when cars exist.
        if (mCarList != null && mCarList.size() > 0) {
            SelectCarAdapter mCarListAdapter = new SelectCarAdapter(mActivity, mCarList, false);
            carListView.setAdapter(mCarListAdapter);
            mViewTipModule.showSuccessState();
        } else {
            ViewUtils.gone(carListView);
            mViewTipModule.showNoDataState(getString(R.string.have_no_car));
        }

        carListView.setOnItemClickListener(this);
    }

    @OnClick(R.id.header_right_title)
    public void setCancelBtn() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so the cast relies on SelectCarAdapter holding CarInfo
        // objects.
        CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);

        if (CircleCarPermission.isCarPermissionInCricleOn(getUserId_2(), mCircleId, carInfo.carId)) {
            // 返回至上一界面 并且携带车辆Id
            Intent resultIt = getIntent();
            IntentExtra.setCarId(resultIt, carInfo.carId);
            setResult(RESULT_OK, resultIt);
            finish();
        } else {
            DialogUtils.showAlertDialog(mActivity, getString(R.string.tip),
                    getString(R.string.the_not_open_permission),
                    getString(R.string.confirm), null);
        }
    }
}
