/*
 * Lets the user view and edit a car's first insurance date, registration date and insurer, then
 * save them. onCreate reads the car id from the launching intent, and requestData fetches the car.
 * On success, getCarTime turns each of the two date fields into an int timestamp, which is kept as
 * a string in mCarEntity, and viewAssign fills the text views and builds two date pickers. Picker
 * choices write timestamps back into mCarEntity, the insurer comes back through onActivityResult,
 * and doSave checks the three text views before sending mCarEntity to the server. ViewTipModule
 * switches between success and failure states and retries through requestData.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.mitenix.peldeno3.R;

import java.util.Calendar;

public class CompleteInsuranceInfoActivity extends BaseActivity {
    @InjectView(R.id.complete_info_insure_first_time)
    TextView mEditCarFirstInsureTimeText;
    @InjectView(R.id.complete_info_car_register_time)
    TextView mEditCarCarRegisteredTimeText;
    @InjectView(R.id.complete_info_insurance)
    TextView mInsuranceInfo;
    @InjectView(R.id.insurance_main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.insurance_data_layout)
    LinearLayout mDataLayout;
    /**
     * Holds the car being edited. It starts with just the car id and is replaced wholesale by the
     * fetched result. After that, dates are stored in it as timestamp strings, and doSave copies
     * the insurer into it.
     */
    CarEntity mCarEntity;
    DateActionSheetDialog insureDateActionSheet;
    DateActionSheetDialog registerDateActionSheet;
    String carId;
    ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_insurance_info);
        bindHeaderView();
        // Injection must follow setContentView so the ids resolve, and must come before init,
        // which passes mMainLayout and mDataLayout on.
        ButterKnife.inject(this);
        mCarEntity = new CarEntity();
        // Sets carId, which both requestData and the insurer activity use.
        getIntentData();
        init();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        mCarEntity.setCarId(carId);
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.complete_info));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        // Callbacks from this request use mViewTipModule, which is assigned just below.
        requestData();
        // The module's retry callback reruns the same fetch.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    void requestData() {
        CarWebService.getInstance().getUserInsuranceAndAnnualExamination(true, carId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                //更新mCarEntity
                CarData.getInstance(mActivity).updateTempCarData(resJO.result);
                // The fetched car replaces the entity built in onCreate, so anything set on that
                // earlier entity is dropped.
                mCarEntity = resJO.result;

                String register = mCarEntity.getRegister();
                // A getCarTime result of 0 is treated as no date: the field becomes an empty
                // string, which viewAssign shows as a blank text view. Any other value is stored
                // as its decimal string.
                int registerDateTimestamp = MyDateUtils.getCarTime(register);
                if (registerDateTimestamp != 0) {
                    mCarEntity.setRegister(String.valueOf(registerDateTimestamp));
                } else {
                    mCarEntity.setRegister("");
                }
                String insureDate = mCarEntity.getInsure();
                int insureDateTimestamp = MyDateUtils.getCarTime(insureDate);
                if (insureDateTimestamp != 0) {
                    mCarEntity.setInsure(String.valueOf(insureDateTimestamp));
                } else {
                    mCarEntity.setInsure("");
                }

                //赋值
                viewAssign(mCarEntity);

                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                // The two failure paths hand ViewTipModule different code strings, so the failure
                // state can tell a server rejection from a thrown error.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("1002");
            }
        });
    }

    @OnClick(R.id.complete_mileage_info_relative_tips)
    public void goToTips() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.EDIT_CAR_INFO, mPageInfo);
    }

    /**
     * Builds a fresh pair of date pickers on every successful fetch. Each picker is seeded with
     * today's date. If the stored timestamp formats into three dash-separated parts, the picker is
     * seeded with that date instead, and the date is shown in its text view. A null car leaves the
     * views and pickers untouched.
     */
    void viewAssign(CarEntity mCarInfo) {
        if (mCarInfo != null) {

            registerDateActionSheet = new DateActionSheetDialog(mActivity);
            registerDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
                @Override
                public void onDone(int year, int month, int dayOfMonth) {
                    // The chosen date is formatted, turned back into a timestamp and stored in
                    // mCarEntity, so doSave sends it. The text view gets the formatted string,
                    // which toRegisterTime later splits.
                    String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                    int nowDateTimestamp = MyDateUtils.getCarTime(nowDate);
                    mCarEntity.setRegister(String.valueOf(nowDateTimestamp));
                    mEditCarCarRegisteredTimeText.setText(nowDate);
                    CarEntity updateCarInfo = new CarEntity();
                    updateCarInfo.setCarId(carId);
                    updateCarInfo.setRegister(String.valueOf(nowDateTimestamp));
                }
            });
            Calendar calendar = Calendar.getInstance();
            int nowYear = calendar.get(Calendar.YEAR);
            // Calendar months count from zero, so March reads as 2 and becomes 3 here, matching
            // the month parsed from the date strings below.
            int nowMonth = calendar.get(Calendar.MONTH) + 1;
            int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            registerDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
            String register = mCarInfo.getRegister();
            // An empty or "0" timestamp clears the text, and doSave then refuses to save until a
            // date is picked.
            if (MyTextUtils.isNotEmpty(register) && !"0".equals(register)) {
                String ltiDateStr = MyDateUtils.timestampToCarDateString(Long.valueOf(register));
                String[] dateArr = ltiDateStr.split("-");
                // If the formatted string does not split into exactly three parts, both the picker
                // default and the text view keep their earlier values.
                if (dateArr.length == 3) {
                    registerDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
                    mEditCarCarRegisteredTimeText.setText(ltiDateStr);
                }
            } else {
                mEditCarCarRegisteredTimeText.setText("");
            }


            insureDateActionSheet = new DateActionSheetDialog(mActivity);
            insureDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
                @Override
                public void onDone(int year, int month, int dayOfMonth) {
                    String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                    int nowDateTimestamp = MyDateUtils.getCarTime(nowDate);
                    mCarEntity.setInsure(String.valueOf(nowDateTimestamp));
                    mEditCarFirstInsureTimeText.setText(nowDate);
                    CarEntity updateCarInfo = new CarEntity();
                    updateCarInfo.setCarId(carId);
                    updateCarInfo.setInsure(String.valueOf(nowDateTimestamp));
                }
            });
            insureDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
            String insureDate = mCarInfo.getInsure();
            if (MyTextUtils.isNotEmpty(insureDate) && !"0".equals(insureDate)) {
                String btiDateStr = MyDateUtils.timestampToCarDateString(Long.valueOf(insureDate));
                String[] dateArr = btiDateStr.split("-");
                if (dateArr.length == 3) {
                    insureDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
                    mEditCarFirstInsureTimeText.setText(btiDateStr);
                }
            } else {
                mEditCarFirstInsureTimeText.setText("");
            }

            // The insurer name is shown as received; doSave reads it back from this view.
            mInsuranceInfo.setText(mCarInfo.getInsurance());
        }
    }

    /**
     * The picker exists only after viewAssign has run. Before the picker is shown, the text view's
     * date is split on dashes into year, month and day and used as its starting date, so reopening
     * it shows the last choice.
     */
    @OnClick(R.id.complete_info_insure_time_layout)
    void toInsureTime() {
        String dateStr = mEditCarFirstInsureTimeText.getText().toString();
        if (MyTextUtils.isNotEmpty(dateStr) && !"0".equals(dateStr)) {
            String[] dateArr = dateStr.split("-");
            insureDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        insureDateActionSheet.show();
    }

    @OnClick(R.id.complete_info_register_time_layout)
    void toRegisterTime() {
        String dateStr = mEditCarCarRegisteredTimeText.getText().toString();
        if (MyTextUtils.isNotEmpty(dateStr) && !"0".equals(dateStr)) {
            String[] dateArr = dateStr.split("-");
            registerDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        registerDateActionSheet.show();
    }

    @OnClick(R.id.complete_info_insure_layout)
    void toInsuranceCompany() {
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, carId, ActivityRequestCode.REQUEST_INSURANCE_LIST, mPageInfo);
    }

    /**
     * Checks the insurer, first insurance date and registration date in that order, and alerts
     * only the first empty one. The dates are not read from the text here, because their
     * timestamps are already in mCarEntity.
     */
    @OnClick(R.id.header_right_title)
    void doSave() {
        String insuranceCompanmy = mInsuranceInfo.getText().toString();
        String insureFirstTime = mEditCarFirstInsureTimeText.getText().toString();
        String register = mEditCarCarRegisteredTimeText.getText().toString();
        if (MyTextUtils.isEmpty(insuranceCompanmy)) {
            DialogUtils.showOkAlertDialog(mActivity, "保险公司不能为空");
        } else if (MyTextUtils.isEmpty(insureFirstTime)) {
            DialogUtils.showOkAlertDialog(mActivity, "首次投保时间不能为空");
        } else if (MyTextUtils.isEmpty(register)) {
            DialogUtils.showOkAlertDialog(mActivity, "验证车辆注册时间不为能空");
        } else {
            // Only the insurer is copied from the screen, because onActivityResult can change it
            // without touching mCarEntity.
            mCarEntity.setInsurance(insuranceCompanmy);
            requestUpdateData();
        }
    }

    void requestUpdateData() {
        // The block dialog was made non-cancelable in init, so the screen stays blocked until one
        // of the three callbacks dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().UpdateInsuranAndAnnualExamination(true, mCarEntity, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                // On success the activity closes and shows a success toast. Failure and error keep
                // the screen open with its edits.
                finish();
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
            }

            @Override
            public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, "保存失败，请稍后再试");
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_INSURANCE_LIST:
                // Only an OK result from the insurer list updates the text; a cancel keeps the
                // previous insurer.
                if (resultCode == Activity.RESULT_OK) {
                    String insurance = IntentExtra.getCarInsuranceCompany(data);
                    mInsuranceInfo.setText(insurance);
                }
                break;
            default:
                break;
        }
    }
}
