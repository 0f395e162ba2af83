/*
 * Lets the user view and edit a car's total mileage, maintenance interval, last-maintenance
 * mileage, registration date and first insurance date, then save them to the server. onCreate
 * binds the views, builds the dialogs and a CarEntity keyed by the car id from the intent, then
 * fetches the car detail, which fills both the text views and mCarInfo. Each row edits mCarInfo
 * through a mileage sheet, a shared date sheet, or an edit screen whose result returns in
 * onActivityResult. doSave checks the two mileages and sends the whole mCarInfo as an update,
 * finishing the screen on success.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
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
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.mitenix.peldeno3.R;

import java.util.Calendar;
import java.util.Date;

@Deprecated
public class SetCarEventsActivity extends BaseActivity {

    //=========================================================================
    // View
    //=========================================================================

    @InjectView(R.id.events_set_main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.events_set_data_layout)
    ScrollView mDataLayout;
    @InjectView(R.id.events_set_first_insure_tv)
    TextView mFirstTimeInsureTimeTv;
    @InjectView(R.id.events_set_total_mileage_tv)
    TextView mTotalMileageText;
    @InjectView(R.id.events_set_maintain_interval_tv)
    TextView mMaintainMileageText;
    @InjectView(R.id.events_set_last_maintain_tv)
    TextView mLastMaintainMileageText;
    @InjectView(R.id.events_set_register_time_tv)
    TextView mRegisterTimeTv;

    //=========================================================================
    // ModuleField
    //=========================================================================

    private CarEntity mCarInfo;
    /**
     * Read once from the launching intent, then used both as the fetch key and as mCarInfo's id.
     */
    private String carId;
    private MileageActionSheetDialog mileageSelectActionSheet;

    //日期选择Dialog
    private DateActionSheetDialog mDateActionSheet;
    /**
     * Epoch seconds of the last picked date, computed in the date sheet's done handler.
     */
    private long mChooseTime;       //记录选择的日期时间戳
    /**
     * Set to 1 for registration or 2 for first insurance. It stays 0 until a date row is tapped,
     * and any other value makes a chosen date change nothing.
     */
    private int mTimeType;          //记录本次操作为注册日期还是首次投保日期
    private ViewTipModule mViewTipModule;
    /**
     * Unit suffix appended to every mileage that is shown. mCarInfo stores the bare number string
     * without it.
     */
    private final String km = "公里";

    //=========================================================================
    // OverrideMethod
    //=========================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, or the required lookups find no views.
        setContentView(R.layout.set_car_events);
        bindHeaderView();
        ButterKnife.inject(this);
        // initComponent runs after inject because ViewTipModule takes mMainLayout and mDataLayout.
        // It runs before requestData because the fetch callbacks use mViewTipModule and mCarInfo.
        initComponent();
        requestData();
    }

    //=========================================================================
    // ViewOperation
    //=========================================================================

    void initComponent() {
        setPageInfoStatic();

        setLeftTitle();
        setRightTitle(getString(R.string.save));
        // Starts as an empty entity holding only the car id. Its fields stay empty until the fetch
        // or the user fills them, and doSave sends whatever has been set.
        mCarInfo = new CarEntity();
        carId = IntentExtra.getCarId(getIntent());
        mCarInfo.setCarId(carId);
        mBlockDialog = new BlockDialog(mActivity);
        // Made non-cancelable so the user cannot dismiss it while the update is pending; each of
        // the three update callbacks dismisses it.
        mBlockDialog.setCancelable(false);

        initDatePicker();

        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        // The chosen interval goes into mCarInfo as a bare value and reaches the server only on
        // save.
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                mMaintainMileageText.setText(carMileage + km);
                mCarInfo.setMmile(carMileage);
            }
        });

        // The retry callback runs the fetch again, so a failed load can be retried from the tip
        // view.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    void requestData(){
        // Reports code "1001" for a failure response or a missing result, and "1002" for an
        // exception. Each non-empty field in the result updates both its text view and mCarInfo;
        // empty fields leave the earlier values in place.
        CarWebService.getInstance().getUserCarDetail(true, carId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                        if (resJO.result == null) {
                            mViewTipModule.showFailState("1001");
                        } else {
                            mViewTipModule.showSuccessState();
                            String totalMile = resJO.result.getTotalMile();
                            if (MyTextUtils.isNotEmpty(totalMile)) {
                                mTotalMileageText.setText(totalMile + km);
                                mCarInfo.setTotalMile(totalMile);
                            }
                            String mmile = resJO.result.getMmile();
                            if (MyTextUtils.isNotEmpty(mmile)) {
                                mMaintainMileageText.setText(mmile + km);
                                mCarInfo.setMmile(mmile);
                            }
                            String maintainMile = resJO.result.getMaintainMile();
                            if (!MyTextUtils.isEmpty(maintainMile)) {
                                mLastMaintainMileageText.setText(maintainMile + km);
                                mCarInfo.setMaintainMile(maintainMile);
                            }
                            String insure = resJO.result.getInsure();
                            if (MyTextUtils.isNotEmpty(insure)) {
                                // Server dates arrive as yyyy-MM-dd. They are stored in mCarInfo
                                // as epoch-second strings, the same form the date sheet writes,
                                // and displayed as yyyy年MM月dd日. Dividing by 1000 drops the
                                // milliseconds: for example, 1500000000000 ms becomes
                                // "1500000000", and it is multiplied back by 1000 for display.
                                Date dateInsure = TimeUtils.StringToDate(insure, "yyyy-MM-dd");
                                long insureLong =  dateInsure.getTime() / 1000;
                                mCarInfo.setInsure(insureLong + "");
                                insure = TimeUtils.getDate(insureLong * 1000, "yyyy年MM月dd日");
                                mFirstTimeInsureTimeTv.setText(insure);
                            }
                            String register = resJO.result.getRegister();
                            if (MyTextUtils.isNotEmpty(register)) {
                                // Uses the same seconds conversion and display format as the
                                // insurance date above.
                                Date dateRegister = TimeUtils.StringToDate(register, "yyyy-MM-dd");
                                long registerLong = dateRegister.getTime() / 1000;
                                mCarInfo.setRegister(registerLong + "");
                                register = TimeUtils.getDate(registerLong * 1000, "yyyy年MM月dd日");
                                mRegisterTimeTv.setText(register);
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the response may still be handled. It turns false once
                        // the activity is destroyed, so dead views are not touched.
                        return !isDestroyedCompat();
                    }
                });
    }

    //=========================================================================
    // DateDialog
    //=========================================================================

    private void initDatePicker() {
        //Default the picker to today's date
        Calendar cal = Calendar.getInstance();
        int nowYear = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, so adding 1 gives the 1-based month the sheet takes;
        // toRegisterTime passes months in the same form.
        int nowMonth = cal.get(Calendar.MONTH) + 1;
        int nowDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        mDateActionSheet = new DateActionSheetDialog(mActivity);
        // One sheet serves both date rows and keeps the last date set on it. A row with no stored
        // date therefore opens on today or on whatever date was set before.
        mDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // Rebuilds a yyyy-MM-dd string from the picked parts and parses it to epoch
                // seconds, the storage form requestData also uses.
                String chooseDate = MyDateUtils.carDateFormat(year, month, day);
                mChooseTime = TimeUtils.StringToDate(chooseDate, "yyyy-MM-dd").getTime() / 1000;
                // mTimeType decides which field receives the date. toRegisterTime or toInsureTime
                // sets it just before showing the sheet.
                if (mTimeType == 1) {
                    mRegisterTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    mCarInfo.setRegister(mChooseTime + "");
                }
                if (mTimeType == 2) {
                    mFirstTimeInsureTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    mCarInfo.setInsure(mChooseTime + "");
                }
            }
        });
    }

    /**
     * 保养间隔里程
     */
    @OnClick(R.id.events_set_maintain_interval_layout)
    void setIntervalMileage() {
        // Preselects the stored interval only when one exists; otherwise the sheet keeps its
        // previous value.
        if (MyTextUtils.isNotEmpty(mCarInfo.getMmile())) {
            mileageSelectActionSheet.setCarMileage(mCarInfo.getMmile());
        }
        mileageSelectActionSheet.show();
    }

    /**
     * 设置总里程
     */
    @OnClick(R.id.events_set_total_mileage_layout)
    void setTotalMileage() {
        // Opens the edit screen with the current total, which may still be null before the fetch
        // fills it. The new value comes back under the same request code in onActivityResult.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, ActivityRequestCode.REQUEST_CAR_EVENTS_TOTAL_MILEAGE,
                mCarInfo.getTotalMile(), mPageInfo);
    }

    /**
     * 上次保养里程
     */
    @OnClick(R.id.events_set_last_maintain_layout)
    void setLastMileage() {
        // Follows the same flow for last-maintenance mileage, which returns under
        // REQUEST_CAR_EVENTS_LAST_MILEAGE.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, ActivityRequestCode.REQUEST_CAR_EVENTS_LAST_MILEAGE,
                mCarInfo.getMaintainMile(), mPageInfo);

    }

    /**
     * 注册日期
     */
    @OnClick(R.id.events_set_register_time_layout)
    void toRegisterTime() {
        // Set before showing the shared sheet so that its done handler writes the registration
        // field.
        mTimeType = 1;
        String registerInt = mCarInfo.getRegister();
        //set up the default date if has and is not 0
        if (MyTextUtils.isNotEmpty(registerInt) && !"0".equals(registerInt)) {
            String carString = MyDateUtils.timestampToCarDateString(Long.valueOf(registerInt));
            String[] dateArr = carString.split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mDateActionSheet.show();
    }

    /**
     * 第一次投保日期
     */
    @OnClick(R.id.events_set_first_insure_layout)
    void toInsureTime() {
        // Works like toRegisterTime, but marks the first insurance date and prefills from it.
        mTimeType = 2;
        String insureInt = mCarInfo.getInsure();
        if (MyTextUtils.isNotEmpty(insureInt) && !"0".equals(insureInt)) {
            String carString = MyDateUtils.timestampToCarDateString(Long.valueOf(insureInt));
            String[] dateArr = carString.split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.relative_tips)
    public void goToTips() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT, mPageInfo);
    }

    /**
     * 保存
     */

    @OnClick(R.id.header_right_title)
    void doSave() {
        String sTotalMileage = mCarInfo.getTotalMile();
        String sLastMileage = mCarInfo.getMaintainMile();
        // The check runs only when both mileages are non-blank, and both must then parse as int.
        // For example, a total of 12000 with a last of 15000 shows the toast and sends nothing. A
        // total of 15000 with a last of 12000, or either value blank, goes on to the update.
        if (MyTextUtils.isNotBlank(sTotalMileage) && MyTextUtils.isNotBlank(sLastMileage)
                && Integer.valueOf(sTotalMileage) < Integer.valueOf(sLastMileage)) {
            ToastUtils.show(mActivity, getString(R.string.last_unable_grater_total_mil));
        } else {
            requestUpdateData();
        }
    }

    void requestUpdateData(){
        // Shown before the request and dismissed in each of the three outcomes.
        mBlockDialog.show();
        CarWebService.getInstance().updateCar(true, mCarInfo, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams,
                UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // A stored refresh flag is set before finishing so that a screen reading it can
                // reload the events; only a successful save sets it.
                SharedPreferencesUtils.setEventRefresh(mActivity, true);
                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                finish();
            }

            @Override
            public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // On failure or error the screen stays open with mCarInfo unchanged, so the user
                // can try saving again.
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees every result first. Results are applied only for RESULT_OK with a
        // non-empty value; cancelled edits and other request codes leave both the text and
        // mCarInfo unchanged.
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CAR_EVENTS_TOTAL_MILEAGE:
                if (resultCode == Activity.RESULT_OK) {
                    String totalMileage = IntentExtra.getTotalMile(data);
                    if (MyTextUtils.isNotEmpty(totalMileage)) {
                        mTotalMileageText.setText(totalMileage + km);
                        mCarInfo.setTotalMile(totalMileage);
                    }
                }
                break;
            case ActivityRequestCode.REQUEST_CAR_EVENTS_LAST_MILEAGE:
                if (resultCode == Activity.RESULT_OK) {
                    String lastMileage = IntentExtra.getLastMile(data);
                    if (MyTextUtils.isNotEmpty(lastMileage)) {
                        mLastMaintainMileageText.setText(lastMileage + km);
                        mCarInfo.setMaintainMile(lastMileage);
                    }
                }
                break;
        }
    }
}
