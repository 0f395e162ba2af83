/*
 * Shows how complete a car's records are in four rows (car license, insurance, maintenance and
 * driver license) and lets the user open an editor for each one. onCreate reads the car id from
 * the intent and starts requestData, which fills the driver license row from cached user info and
 * fetches the car detail over the web service; the result goes into mCarEntity and setView colours
 * the other three rows. Every editor is launched with the same request code, and when one returns
 * RESULT_OK, onActivityResult fetches the data again and requests fresh report tips. ViewTipModule
 * switches between data and failure views and offers a retry that calls requestData.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class EventsCompleteInfoActivity extends BaseActivity {

    @InjectView(R.id.car_license_info_complete)
    TextView mCarLicenseComplete;
    @InjectView(R.id.car_insurance_info_complete)
    TextView mCarInsuranceComplete;
    @InjectView(R.id.car_maintain_info_complete)
    TextView mCarMaintainComplete;
    @InjectView(R.id.driver_license_complete)
    TextView mDriverLicenseComplete;
    @InjectView(R.id.main_layout)
    RelativeLayout mainLayout;
    @InjectView(R.id.data_layout)
    LinearLayout dataLayout;

    /**
     * Holds the last car detail received with a non-null result; it is null until the first such
     * response.
     */
    private CarEntity mCarEntity;
    private String mCarId;
    private UserInfo mUserInfo;
    /**
     * Created at the end of onCreate, after requestData has started; the web callbacks report
     * success or failure through it.
     */
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_complete_info);
        bindHeaderView();
        // Injection must follow setContentView so the ids resolve against this layout; requestData
        // and the ViewTipModule constructor both use the injected views afterwards.
        ButterKnife.inject(this);

        mCarId = IntentExtra.getCarId(getIntent());

        initComponent();
        requestData();

        mViewTipModule = new ViewTipModule(mActivity, mainLayout, dataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        requestData();
                    }
                });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250003"};
    }

    void initComponent() {
        setLeftTitle();
    }

    /**
     * Skips the update while no car detail has arrived. The insurance and maintenance ratios both
     * come from CarEntity.getFullRatio with different first arguments, and the license row uses
     * the verify state; the driver license row is filled in requestData instead.
     */
    private void setView() {
        if (mCarEntity != null) {
            setCarInsuranceComplete(CarEntity.getFullRatio(mCarEntity, 3, 4));
            setCarLicenseComplete(mCarEntity.getVerifyState());
            setCarMaintainComplete(CarEntity.getFullRatio(mCarEntity, 4, 4));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All four editors share REQUEST_CODE_EDIT_CAR, so a successful return from any of them
        // reloads every row, not only the one that was edited.
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_EDIT_CAR:
                if (resultCode == RESULT_OK) {
                    requestData();
                    refreshTip();
                }
                break;

        }
    }

    /**
     * Exactly "100%" shows the done label in green; any other value, for example "60%", becomes
     * "完整度60%" in yellow. Unlike the maintenance and driver license setters there is no blank
     * check, so a blank value also takes the second branch.
     */
    private void setCarInsuranceComplete(String value) {
        if ("100%".equals(value)) {
            mCarInsuranceComplete.setText("已完善");
            mCarInsuranceComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
        } else {
            mCarInsuranceComplete.setText("完整度" + value);
            mCarInsuranceComplete.setTextColor(
                    getResources().getColor(R.color.list_right_yellow_text));
        }
    }

    private void setCarLicenseComplete(int verifyState) {
        // 1 shows the certifying text, 2 shows the certified text, and any other value, such as 0,
        // falls through to the not-certified text.
        switch (verifyState) {
            case 1: //认证中
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_certify_ing));
                mCarLicenseComplete.setTextColor(
                        getResources().getColor(R.color.search_keywords_match_result));

                break;
            case 2: //已认证
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_already_certify));
                mCarLicenseComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));

                break;
            default: //未认证
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_no_certify));
                mCarLicenseComplete.setTextColor(
                        getResources().getColor(R.color.destination_btn_pressed));

                break;

        }
    }

    private void setCarMaintainComplete(String value) {
        // A blank ratio leaves the row's current text and colour unchanged.
        if (MyTextUtils.isNotBlank(value)) {
            if ("100%".equals(value)) {
                mCarMaintainComplete.setText("已完善");
                mCarMaintainComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
            } else {
                mCarMaintainComplete.setText("完整度" + value);
                mCarMaintainComplete.setTextColor(
                        getResources().getColor(R.color.list_right_yellow_text));
            }
        }
    }

    private void setDriverLicenseComplete(String value) {
        // Same rules as the maintenance row: a blank value leaves the row as it is, "100%" shows
        // done in green, and other values are prefixed and shown in yellow.
        if (MyTextUtils.isNotBlank(value)) {
            if ("100%".equals(value)) {
                mDriverLicenseComplete.setText("已完善");
                mDriverLicenseComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
            } else {
                mDriverLicenseComplete.setText("完整度" + value);
                mDriverLicenseComplete.setTextColor(
                        getResources().getColor(R.color.list_right_yellow_text));
            }
        }

    }

    void requestData() {
        // User info is read synchronously from the app's cached data for the current user, so the
        // driver license row can update before the car request returns; if no info is cached, that
        // row keeps its previous state.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        if (mUserInfo != null) {
            setDriverLicenseComplete(UserInfoUtils.getCarLicencesFullRatio(mUserInfo, 5));
        }

        CarWebService.getInstance().getUserCarDetail(true, mCarId, new
                MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void
                            userData, GetUserCarDetailTask.ResJO jo) {
                        // A response with no car result gets the same "1001" failure state; only a
                        // non-null result replaces mCarEntity.
                        if (jo.result != null) {
                            mViewTipModule.showSuccessState();
                            mCarEntity = jo.result;

                            setView();
                        } else {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void
                            o, GetUserCarDetailTask.ResJO jo) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Thrown errors get their own "1002" code, separate from failures reported
                        // by the server.
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports the response as wanted only while the activity has not been
                        // destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void refreshTip() {
        // Fetches the car's report tip data and posts any non-null result on the global event bus
        // for other subscribers; failures and errors are ignored.
        CarWebService.getInstance().getCarReportTipData(true, mCarId, new
                MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams,
                        CarNewReportTipTask.ResJO>() {
                    @Override
                    public void onSuccess(CarNewReportTipTask.QueryParams queryParams, Void
                            userData, CarNewReportTipTask.ResJO jo) {
                        if (jo != null) {
                            if (jo.result != null) {

                                EventBusManager.global().post(jo.result);
                            }
                        }
                    }

                    @Override
                    public void onFailure(CarNewReportTipTask.QueryParams queryParams, Void userData, CarNewReportTipTask.ResJO ro) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @OnClick(R.id.car_license_info_layout)
    void startCarLicense() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "120501");
        // Passes the current verify state from mCarEntity together with the car id, so the license
        // editor starts from the state shown in this row.
        ActivityNavCar.getInstance().startCarLicenseIntroFromEditCar(mActivity, mCarId,
                mCarEntity.getVerifyState(), "0", ActivityRequestCode.REQUEST_CODE_EDIT_CAR,
                mPageInfo);
    }

    @OnClick(R.id.car_insurance_info_layout)
    void startCarInsurance() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "120502");
        ActivityNavCar.getInstance().startCarInsuranceActivity(mActivity, mCarId,
                ActivityRequestCode.REQUEST_CODE_EDIT_CAR,
                mPageInfo);
    }

    @OnClick(R.id.car_maintain_info_layout)
    void startMaintain() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "120503");
        ActivityNavCar.getInstance().startCarMaintainActivity(mActivity, mCarId,
                ActivityRequestCode.REQUEST_CODE_EDIT_CAR,
                mPageInfo);
    }

    @OnClick(R.id.driver_license_layout)
    void startDriverLicense() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "120504");
        // Unlike the three car editors, the driver license editor is opened through the user
        // navigator and receives no car id.
        ActivityNav.user().startDayReportUpdateDriverLicense(mActivity,
                ActivityRequestCode.REQUEST_CODE_EDIT_CAR,
                mPageInfo);
    }

}
