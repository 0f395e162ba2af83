/*
 * Shows and edits which data of one car is shared with one circle, as eleven on/off toggles such
 * as status, position, fuel, mileage and violations. onCreate reads the car id, circle id and
 * caller from the intent, then initView either fills the toggles from string-resource defaults
 * (friend-add and add-group-car flows) or loads the car's current settings from the server through
 * getCarPermission and setView. The header's confirm title runs setConfirmBtn, which packs the
 * toggles into a CarPermission and either hands it back as the activity result or sends it to the
 * server. The quit button removes the car from the circle.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarCircleManageActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.discovery.group.AddGroupCarActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.GetCircleCarPermissionTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarPermissionTask;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class CircleCarPermissionActivity extends BaseActivity {
    @InjectView(R.id.car_permission_status_tv)
    TextView mStatusTv;
    @InjectView(R.id.car_permission_status_check)
    CheckBox mStatusBtn;
    @InjectView(R.id.car_permission_gps_tv)
    TextView mGPSTv;
    @InjectView(R.id.car_permission_gps_check)
    CheckBox mGPSBtn;
    @InjectView(R.id.car_permission_fuel_tv)
    TextView mFuelTv;
    @InjectView(R.id.car_permission_fuel_check)
    CheckBox mFuelBtn;
    @InjectView(R.id.car_permission_mile_tv)
    TextView mMileTv;
    @InjectView(R.id.car_permission_mile_check)
    CheckBox mMileBtn;
    @InjectView(R.id.car_permission_at_violation_tv)
    TextView mAtViolationTv;
    @InjectView(R.id.car_permission_at_violation_check)
    CheckBox mAtViolationBtn;

    @InjectView(R.id.car_permission_fire_check)
    CheckBox mFireBtn;
    @InjectView(R.id.car_permission_state_check)
    CheckBox mStateBtn;
    @InjectView(R.id.car_permission_hit_check)
    CheckBox mHitBtn;
    @InjectView(R.id.car_permission_violation_check)
    CheckBox mViolationBtn;
    @InjectView(R.id.car_permission_maintain_check)
    CheckBox mMaintainBtn;
    @InjectView(R.id.car_permission_review_check)
    CheckBox mReviewBtn;

    @InjectView(R.id.circle_car_quit_layout)
    WithImageButton mQuitBtn;

    @InjectView(R.id.car_permission_main_layout)
    LinearLayout mMainLayout;
    @InjectView(R.id.car_permission_data_layout)
    ScrollView mDataLayout;
    @InjectView(R.id.lin_add_car_success)
    RelativeLayout mAddCarSuccess;

    /**
     * Template list, reloaded from the stored group data on every onResume.
     */
    private ArrayList<CircleCarPermissionTemplate> circleCarPermission = new ArrayList<>();
    /**
     * Caller flags, set in getIntentData by comparing the activity-description extra with each
     * caller's TAG; they choose defaults versus a server load in initView and decide what confirm
     * does.
     */
    private boolean isFromFrendAdd = false;
    private boolean isFromCarCircleManage = false;
    private boolean isAddGroupCar = false;
    /**
     * Starts as the intent's group id and is replaced by the gid of a successful permission load;
     * update and quit requests use whatever value it holds at that moment.
     */
    private String mCarId;
    private String mCircleId;
    /**
     * Created only in the server-load branch of initView; it switches between the main and data
     * layouts and calls back into getCarPermission when data is requested again.
     */
    ViewTipModule mViewTipModule;

    /**
     * Order matters: the layout must be set before inject finds views, and getIntentData must run
     * before initView because initView reads mCarId and the caller flags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_permission_activity);
        bindHeaderView();
        ButterKnife.inject(this);
        getIntentData();
        initView();
    }

    /**
     * Friend-add and add-group-car flows keep the base class's page info; every other caller
     * reports the fixed one-entry array below.
     */
    @Override
    public String[] getStatsPageInfo() {
        if (isFromFrendAdd || isAddGroupCar) {
            return super.getStatsPageInfo();
        }
        return new String[]{"1120009"};
    }

    /**
     * All three flags test the same extra, so a missing or unrelated description leaves them all
     * false and the screen takes the server-load path.
     */
    private void getIntentData() {
        Intent intent = this.getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCircleId = IntentExtra.getGroupId(intent);
        String intentFlag = IntentExtra.getActivityDescription(intent);
        this.isFromFrendAdd = CircleAddFriendActivity.TAG.equals(intentFlag);
        this.isFromCarCircleManage = CarCircleManageActivity.TAG.equals(intentFlag);
        this.isAddGroupCar = AddGroupCarActivity.TAG.equals(intentFlag) ? true : false;
    }

    /**
     * The header title is a fixed string when adding a car to a group and the car's display name
     * otherwise; the car is looked up by the current user id and mCarId.
     */
    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCarId);

        if (isAddGroupCar) {
            ViewUtils.visible(mAddCarSuccess);
            setHeaderTitle(getString(R.string.car_msg_setting));
        } else {
            ViewUtils.gone(mAddCarSuccess);
            setHeaderTitle(carInfo.getDisplayName());
        }
        // Shared by updateCarPermission and quitCircle, which show it before their request and
        // dismiss it in each callback.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));

        //是企业车辆
        if (carInfo.isCarDeviceTypeEnterprise()) {
            mStatusBtn.setEnabled(false);
            mGPSBtn.setEnabled(false);
            mFuelBtn.setEnabled(false);
            mMileBtn.setEnabled(false);
            mAtViolationBtn.setEnabled(false);

            mStatusTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mGPSTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mFuelTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mMileTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mAtViolationTv.setTextColor(getResources().getColor(R.color.unable_text_color));

            mStatusBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mGPSBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mFuelBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mMileBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mAtViolationBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
        } else {
            mStatusBtn.setEnabled(true);
            mGPSBtn.setEnabled(true);
            mFuelBtn.setEnabled(true);
            mMileBtn.setEnabled(true);
            mAtViolationBtn.setEnabled(true);

            mStatusTv.setTextColor(getResources().getColor(R.color.btn_text));
            mGPSTv.setTextColor(getResources().getColor(R.color.btn_text));
            mFuelTv.setTextColor(getResources().getColor(R.color.btn_text));
            mMileTv.setTextColor(getResources().getColor(R.color.btn_text));
            mAtViolationTv.setTextColor(getResources().getColor(R.color.btn_text));

            mStatusBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mGPSBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mFuelBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mMileBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mAtViolationBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);

        }

        // New-membership flows take each toggle's initial state from a default string resource
        // read through CircleCarPermission.isPermissionOn, send no request, and hide quit.
        if (isFromFrendAdd || isAddGroupCar) {
            mStatusBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_status_default)));
            mGPSBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_position_default)));
            mFuelBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_fuel_default)));
            mMileBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_mile_default)));
            mAtViolationBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_atviolation_default)));
            mFireBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_fire_default)));
            mStateBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_state_default)));
            mHitBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_hit_default)));
            mViolationBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_violation_default)));
            mMaintainBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_maintain_default)));
            mReviewBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_review_default)));
            ViewUtils.gone(mQuitBtn);
        } else {
            // Existing membership: quit is shown and the current settings are requested; the tip
            // module's callback repeats the same request whenever it asks for data.
            ViewUtils.visible(mQuitBtn);
            getCarPermission();
            mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {

                @Override
                public void getData() {
                    getCarPermission();
                }
            });

        }

    }

    /**
     * Loads the car's permissions for mCircleId. On success it stores the returned gid and copies
     * the rights into the toggles; on a failure response the tip module gets code 1001 and the
     * server's message is toasted, on a thrown error code 1002 with a generic error toast.
     * acceptResp reports whether a response is still wanted, false once the activity is destroyed.
     */
    private void getCarPermission() {
        GroupWebService.getInstance().getCircleCarPermission(
                true,
                mCarId,
                mCircleId,
                new MyAppServerGetTaskCallback<GetCircleCarPermissionTask.QueryParams, GetCircleCarPermissionTask.ResJO>() {

                    @Override
                    public void onSuccess(GetCircleCarPermissionTask.QueryParams qParams, Void bodyObj,
                                          GetCircleCarPermissionTask.ResJO resultObj) {
                        mViewTipModule.showSuccessState();
                        mCircleId = resultObj.result.gid;
                        setView(resultObj.result.rights);
                    }

                    @Override
                    public void onFailure(GetCircleCarPermissionTask.QueryParams qParams, Void bodyObj,
                                          GetCircleCarPermissionTask.ResJO resultObj) {
                        mViewTipModule.showFailState("1001");
                        ToastUtils.showFailure(mActivity, resultObj);

                    }

                    @Override
                    public void onError(Throwable t) {
                        mViewTipModule.showFailState("1002");
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Clearing before addAll keeps the list equal to the current user's stored templates instead
     * of growing on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.circleCarPermission.clear();
        this.circleCarPermission.addAll(getAppHelper().getGroupData().getCircleCarPermissionTemplateList(getUserId_2()));
    }

    /**
     * Each CarPermission string field goes through CircleCarPermissionTemplate.isPermissionOn to
     * set its toggle; disabled enterprise toggles are set too, so they still show the server
     * value.
     */
    private void setView(CarPermission carPermission) {
        mStatusBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.status));
        mGPSBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.gps));
        mFuelBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.fuel));
        mMileBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.mile));
        mAtViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.violation_at));
        mFireBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.fire));
        mStateBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.state));
        mHitBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.hit));
        mViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.violation));
        mMaintainBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.maintain));
        mReviewBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.review));
    }

    /**
     * Encodes each toggle as "1" when checked and "0" otherwise; with only GPS and fuel on, gps
     * and fuel become "1" and the other nine "0". The friend-add flow returns the object to the
     * caller and closes with no request; every other flow, add-group-car included, sends it to the
     * server.
     */
    @OnClick(R.id.header_right_title)
    void setConfirmBtn() {
        CarPermission carPermission = new CarPermission();
        carPermission.status = mStatusBtn.isChecked() ? "1" : "0";
        carPermission.gps = mGPSBtn.isChecked() ? "1" : "0";
        carPermission.fuel = mFuelBtn.isChecked() ? "1" : "0";
        carPermission.mile = mMileBtn.isChecked() ? "1" : "0";
        carPermission.violation_at = mAtViolationBtn.isChecked() ? "1" : "0";
        carPermission.fire = mFireBtn.isChecked() ? "1" : "0";
        carPermission.state = mStateBtn.isChecked() ? "1" : "0";
        carPermission.hit = mHitBtn.isChecked() ? "1" : "0";
        carPermission.violation = mViolationBtn.isChecked() ? "1" : "0";
        carPermission.maintain = mMaintainBtn.isChecked() ? "1" : "0";
        carPermission.review = mReviewBtn.isChecked() ? "1" : "0";
        if (isFromFrendAdd) {
            onSetResult(carPermission);
            finish();
        } else {
            updateCarPermission(carPermission);
        }
    }

    /**
     * Attaches the permission to a fresh intent and marks the result OK so the caller can read it
     * back through IntentExtra.
     */
    void onSetResult(CarPermission carPermission) {
        Intent intent = new Intent();
        IntentExtra.setCarPermission(intent, carPermission);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * The blocking dialog stays up until one of the callbacks dismisses it. On success the
     * circle's info and members are requested again, a toast is shown, the permission is returned
     * as the result only when opened from the car-circle manage screen, and the page closes.
     * Failure and error keep the page open with the toggles unchanged, so confirm can be pressed
     * again.
     */
    void updateCarPermission(final CarPermission carPermission) {
        mBlockDialog.show();
        GroupWebService.getInstance().updateCarPermission(
                true,
                mCarId, mCircleId, carPermission,
                new MyAppServerTaskCallback<UpdateCarPermissionTask.QueryParams, UpdateCarPermissionTask.BodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(UpdateCarPermissionTask.QueryParams qParams, UpdateCarPermissionTask.BodyJO bodyJO,
                                          AppServerResJO resultObj) {
                        // The refresh passes a null callback, so the page does not wait for its
                        // result before closing.
                        GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, null);
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.edit_success));
                        if (isFromCarCircleManage) {
                            onSetResult(carPermission);
                        }
                        // finish runs whether or not a result was set; callers other than the
                        // car-circle manage screen get no result intent.
                        finish();
                    }

                    @Override
                    public void onFailure(UpdateCarPermissionTask.QueryParams qParams, UpdateCarPermissionTask.BodyJO bodyJO,
                                          AppServerResJO resultObj) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resultObj);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Does nothing when no circle id is known. On success the circle's info and members are
     * requested again and the page closes; failure toasts a fixed exit-failure string rather than
     * the server's message and leaves the page open.
     */
    @OnClick(R.id.circle_car_quit_layout)
    void quitCircle() {
        if (mCircleId != null) {
            mBlockDialog.show();
            GroupWebService.getInstance().exitCarGroup(
                    true,
                    mCarId,
                    mCircleId,
                    new MyAppServerTaskCallback<DeleteCarsGroupTask.QueryParams, DeleteCarsGroupTask.Body, AppServerResJO>() {

                        @Override
                        public void onSuccess(DeleteCarsGroupTask.QueryParams queryParams,
                                              DeleteCarsGroupTask.Body body, AppServerResJO resultObj) {
                            mBlockDialog.dismiss();
                            ToastUtils.showSuccess(mActivity, getString(R.string.exit_success));
                            GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, null);
                            finish();
                        }

                        @Override
                        public void onFailure(DeleteCarsGroupTask.QueryParams queryParams,
                                              DeleteCarsGroupTask.Body body, AppServerResJO resultObj) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, getString(R.string.exit_fail));
                        }

                        @Override
                        public void onError(Throwable t) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }

    }
}
