/*
 * Records that a car is already insured. It loads the car's saved expiry date, insurance company
 * and city, lets the user pick the insurance start date, expiry date, company and city, and sends
 * the result through the car web service. onCreate fixes the order: views are injected, the car id
 * is read from the intent, init builds the pickers and the block dialog, and only then does
 * getData fetch the current values. Dates are held in mThisTime and mExpireTime as seconds since
 * the epoch and shown as formatted labels. doSave sends those seconds, while the labels only
 * decide whether saving is allowed.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.mitenix.peldeno3.R;

import java.util.Calendar;
import java.util.Date;

// 已投保界面
@Deprecated
public class AlreadyInsureActivity extends BaseActivity {
    @InjectView(R.id.events_bxcity_tv)
    TextView cityTextView;
    @InjectView(R.id.events_insure_this_time_tv)     TextView mInsureThisTime;
    @InjectView(R.id.events_insure_expire_time_tv)   TextView mExpireTimeTv;
    @InjectView(R.id.events_insure_insurance_tv)     TextView mInsuranceTv;

    /**
     * Car id from the launching intent; it is sent as cid on save and used both to fetch data and
     * to open the company picker.
     */
    private String carId;
    /**
     * Read from the intent's back-to-main refresh extra and passed unchanged to
     * updateAndRequestTip on save.
     */
    private boolean isRefreshReport;
    private Calendar mMinCalendar;
    private Calendar mCurrentCalendar;
    private DateActionSheetDialog mDateActionSheet;
    private DateActionSheetWithoutDayPickerDialog endTimeSheet;
    /**
     * All three are seconds since the epoch. mChooseTime holds the last picked date before it is
     * checked and copied into one of the other two.
     */
    private long mThisTime, mExpireTime, mChooseTime;
    /**
     * Tells the full-date picker's listener which date it is editing: 1 for the insurance start
     * date, 2 for expiry. It is set just before a picker opens.
     */
    private int timeType;
    /**
     * City name and code are set only from the city picker result, never from getData, so they
     * stay null until the user picks a city.
     */
    private String mBxCity;
    private String mBxCityCode;

    /**
     * Order matters here. inject must come before init and getData, which touch the labels.
     * getIntentData must come before getData, which needs carId. getData also shows the block
     * dialog that init creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_insure);
        bindHeaderView();
        ButterKnife.inject(this);
        getIntentData();
        init();
        getData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        isRefreshReport = IntentExtra.getIsBackMainRefresh(
                intent);
    }

    void init() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));

        initDatePickerHiddenDay();
        initDatePicker();

        mBlockDialog = new BlockDialog(mActivity);

        // Both dates default to now in seconds, e.g. 1,700,000,000,123 ms becomes 1,700,000,000,
        // so the pickers first open on today's date.
        mThisTime = System.currentTimeMillis() / 1000;
        mExpireTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Builds the year-month picker used for the expiry date, with a lower bound of 1 Jan 1970 and
     * an upper bound of 2038, 1, 1 as passed, and starts it on today.
     */
    private void initDatePickerHiddenDay() {
        mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(1970, 0, 1, 0, 0, 0);
        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());

        endTimeSheet = new DateActionSheetWithoutDayPickerDialog(
                mActivity,
                mMinCalendar.get(Calendar.YEAR), mMinCalendar.get(Calendar.MONTH),
                mMinCalendar.get(Calendar.DAY_OF_MONTH),
                2038, 1, 1);
        // Calendar.MONTH is 0-based, so the + 1 passes the calendar month number; for example,
        // March is 2 and is passed as 3.
        endTimeSheet.setNowDate(
                mCurrentCalendar.get(Calendar.YEAR),
                mCurrentCalendar.get(Calendar.MONTH) + 1, mCurrentCalendar.get(Calendar.DAY_OF_MONTH));

        endTimeSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // The picked date is formatted, parsed back from the yyyy-MM-dd string, and cut
                // from milliseconds to seconds by the division.
                mChooseTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;

                // For expiry, only a negative day difference from TimeUtils is accepted. Otherwise
                // a toast shows and mExpireTime and its label keep their old values. The multiply
                // by 1000 turns the stored seconds back into milliseconds for TimeUtils.
                if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) < 0) {
                    mExpireTime = mChooseTime;
                    mExpireTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                } else {
                    ToastUtils.show(mActivity, getString(R.string.choose_time_unable_before_today));
                }
            }
        });
    }

    /**
     * Opens the city picker with REQUEST_CODE_SELECT_CITY. Its answer arrives in onActivityResult,
     * which stores the name and code.
     */
    @OnClick(R.id.events_bxcity_layout)
    void clickChooseCity() {
        ActivityNav.common().startSelectCityActivity(
                mActivity, ActivityRequestCode.REQUEST_CODE_SELECT_CITY,
                getString(R.string.insurance_city_select), mPageInfo);
    }

    /**
     * Builds the full-date picker used for the insurance start date. Its done listener branches on
     * timeType, so timeType must be set before the dialog is shown.
     */
    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(1970, 0, 1, 0, 0, 0);
        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());

        mDateActionSheet = new DateActionSheetDialog(
                mActivity,
                mMinCalendar.get(Calendar.YEAR), mMinCalendar.get(Calendar.MONTH),
                mMinCalendar.get(Calendar.DAY_OF_MONTH),
                2038, 1, 1);
        mDateActionSheet.setNowDate(
                mCurrentCalendar.get(Calendar.YEAR),
                mCurrentCalendar.get(Calendar.MONTH) + 1, mCurrentCalendar.get(Calendar.DAY_OF_MONTH));

        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                mChooseTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;

                // The start date accepts a zero or positive day difference, the reverse of the
                // expiry rule. A rejected date leaves mThisTime and its label unchanged.
                if (timeType == 1) {
                    if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) >= 0) {
                        mThisTime = mChooseTime;
                        mInsureThisTime.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                    }
                }

                // Applies the same expiry rule as the month picker. setEInsureTime opens
                // endTimeSheet instead, so this branch runs only if timeType is 2 when this dialog
                // reports a date.
                if (timeType == 2) {
                    if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) < 0) {
                        mExpireTime = mChooseTime;
                        mExpireTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_before_today));
                    }
                }
            }
        });
    }

    /**
     * The result comes back under REQUEST_INSURANCE_LIST and only sets the company label's text.
     */
    @OnClick(R.id.events_insure_insurance_layout)
    void toInsuranceCompany() {
        ActivityNav.car().starInsuranceCompanyActivityForResult(
                mActivity, carId,
                ActivityRequestCode.REQUEST_INSURANCE_LIST, mPageInfo);
    }

    @OnClick(R.id.events_insure_this_time_layout)
    void setThisInsureTime() {
        timeType = 1;//set bxThisTime
        String dateInt = String.valueOf(mThisTime);
        showDataActionSheet(dateInt);
    }

    @OnClick(R.id.events_insure_expire_time_layout)
    void setEInsureTime() {
        timeType = 2;//set bxExpireTime
        String dateInt = String.valueOf(mExpireTime);
        showDateActionSheetCanHiddenDay(dateInt);
    }

    /**
     * Presets the picker from a seconds timestamp. The value is formatted to a date string and
     * split on '-', with year, month and day read from indexes 0 to 2, so the format must yield
     * those numeric parts. An empty or "0" value skips the preset, and the picker keeps its
     * previous date.
     */
    private void showDateActionSheetCanHiddenDay(String time) {
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            String[] dateArr
                    = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
            endTimeSheet.setNowDate(
                    Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]),
                    Integer.parseInt(dateArr[2]));
        }
        endTimeSheet.show();
    }

    /**
     * Applies the same preset as showDateActionSheetCanHiddenDay, but to the full-date picker used
     * for the start date.
     */
    private void showDataActionSheet(String time) {
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            String[] dateArr
                    = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
            mDateActionSheet.setNowDate(
                    Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]),
                    Integer.parseInt(dateArr[2]));
        }
        mDateActionSheet.show();
    }

    /**
     * Saving requires non-empty company, start and expiry labels; the city is optional. The values
     * sent are the second counts in mThisTime and mExpireTime, turned into strings by
     * concatenation, e.g. 1700000000 becomes "1700000000".
     */
    @OnClick(R.id.header_right_title)
    void doSave() {
        String mInsurance = mInsuranceTv.getText().toString();
        if (MyTextUtils.isEmpty(mInsurance)
                || MyTextUtils.isEmpty(mInsureThisTime.getText().toString())
                || MyTextUtils.isEmpty(mExpireTimeTv.getText().toString())) {
            ToastUtils.show(mActivity, "请填写完整所有信息");
        } else {
            requestUpdateData(mThisTime + "", mInsurance, mExpireTime + "", mBxCity, mBxCityCode);
        }
    }

    /**
     * Builds the update body with OPT_ALREADY. A null city name or code leaves that body field
     * unassigned. The block dialog stays up until a callback fires, and each of the four result
     * callbacks dismisses it.
     */
    void requestUpdateData(String thisTime, String insure, String expireTime, String cityName, String cityCode) {
        UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.opt = CarConstants.OPT_ALREADY;
        bodyJO.bxthistime = thisTime;
        bodyJO.insurance = insure;
        bodyJO.bxexpiretime = expireTime;
        if (cityName != null) bodyJO.bxcity = cityName;
        if (cityCode != null) bodyJO.bxcitycode = cityCode;
        // The dialog is recreated only if missing, so a call that bypasses init still has a dialog
        // to show.
        if (mBlockDialog == null) mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.show();
        // Both success paths close the screen. When a tip arrives, it is first marked to refresh
        // day data and posted to the global event bus. Failure and error keep the screen open with
        // a toast, so the user can try again. acceptResp answers false once isDestroyedCompat is
        // true.
        CarWebService.getInstance().updateAndRequestTip(true, isRefreshReport, bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure(AppServerResJO resJO) {
                mBlockDialog.dismiss();
                finish();
            }

            @Override
            public void onSuccess(ReportTipData tipData) {
                mBlockDialog.dismiss();
                if (tipData != null) {
                    tipData.isRefreshDayData = true;
                    EventBusManager.global().post(tipData);
                }
                finish();
            }

            @Override
            public void onFailure(AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError() {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private boolean isChanged(UpdateDayReportNotifyTask.ResJO result) {
        return result != null;
    }

    /**
     * Fills the expiry date, city label and company label from the car's saved data, each only
     * when non-empty. The start date is not loaded. The city fills only the label, not mBxCity or
     * mBxCityCode, so a save without picking a city again sends no city fields. Failure and error
     * only dismiss the dialog, leaving the defaults from init.
     */
    private void getData() {
        mBlockDialog.show();
        CarWebService.getInstance().getUserInsuranceAndAnnualExamination(true, carId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid,
                                          GetUserCarDetailTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if (!TextUtils.isEmpty(resJO.result.getBxExpireTime())) {
                            // Expiry is stored as seconds at the parsed date, the same form the
                            // pickers write, so reopening the picker presets it to this date.
                            mExpireTime = TimeUtils.StringToDate(resJO.result.getBxExpireTime(),
                                    "yyyy-MM-dd").getTime() / 1000;
                            mExpireTimeTv.setText(TimeUtils.getDate(mExpireTime * 1000, "yyyy年MM月dd日"));
                        }
                        if (!TextUtils.isEmpty(resJO.result.getBxCity())) {
                            cityTextView.setText(resJO.result.getBxCity());
                        }
                        if (!TextUtils.isEmpty(resJO.result.getInsurance()))
                            mInsuranceTv.setText(resJO.result.getInsurance());
                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams requestData, Void aVoid, GetUserCarDetailTask.ResJO result) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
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
        // The two request codes are checked independently; a result with another code, or one that
        // is not RESULT_OK, changes nothing.
        if (requestCode == ActivityRequestCode.REQUEST_INSURANCE_LIST && resultCode == RESULT_OK) {
            String insurance = IntentExtra.getCarInsuranceCompany(data);
            mInsuranceTv.setText(insurance);
        }
        if (requestCode == ActivityRequestCode.REQUEST_CODE_SELECT_CITY && resultCode == RESULT_OK) {
            String cityName = IntentExtra.getCityName(data);
            String cityCode = IntentExtra.getCityCode(data);
            // Both name and code must be non-null; otherwise the previous city and its label stay.
            if (MyObjectUtils.isAllNotNull(cityName, cityCode)) {
                mBxCity = cityName;
                mBxCityCode = cityCode;
                cityTextView.setText(cityName);
            }
        }
    }
}
