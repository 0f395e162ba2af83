/*
 * Edits a car's insurance record: last purchase date, insurance city, insurer and expiry date. On
 * create it reads the car id from the intent, prefills the city from the stored location, then
 * loads current values from the server under a blocking dialog. Server values overwrite only the
 * fields that come back non-empty. Taps open date pickers or start child activities whose results
 * return through onActivityResult, and each path updates both a field and its TextView. Saving
 * checks that all four TextViews show text, then sends the field values with dates as epoch
 * seconds; on success it posts any returned tip on the global event bus and finishes.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.Calendar;

public class ModifyInsureInfoActivity extends BaseActivity {
    String carId;
    private boolean isRefreshReport;
    @InjectView(R.id.last_buy_insurance_tv)
    TextView mLastInsureTv;
    @InjectView(R.id.insurance_city_tv)
    TextView mInsuranceCityTv;
    @InjectView(R.id.insurance_company_tv)
    TextView mInsuranceCompanyTv;
    @InjectView(R.id.insurance_expire_time_tv)
    TextView mExpireTimeTv;
    DateActionSheetDialog mDateActionSheet;
    DateActionSheetWithoutDayPickerDialog mDateActionSheetWithoutDay;
    /**
     * Both dates are held in epoch seconds, not milliseconds. Every display multiplies by 1000 and
     * every parse divides by 1000, so 5,500 ms is stored as 5 and sub-second parts are dropped.
     */
    private long mLastBuyTime;
    private long mExpireTime;
    private String mCityName;
    private String mCityCode;
    private String mCompany;
    /**
     * Scratch value shared by both picker listeners: the last picked date in seconds. It is copied
     * into mLastBuyTime or mExpireTime only when it passes that field's day check.
     */
    private long mChooseTime;
    /**
     * Tells the full picker's listener which date to write (1 means last purchase). The click
     * handler sets it just before showing the sheet.
     */
    private int timeType;
    CarEntity mCarInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_insure_info);
        bindHeaderView();
        // Injection must follow setContentView because it looks the views up in the inflated
        // layout. getIntentData then runs before init and requestData, since the request needs
        // carId and init creates the mBlockDialog that requestData shows.
        ButterKnife.inject(this);
        getIntentData();
        init();
        requestData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
    }

    void init() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        // Both dates default to now, so a picker opened before the server answers starts on today.
        mLastBuyTime = System.currentTimeMillis() / 1000;
        mExpireTime = System.currentTimeMillis() / 1000;
        // The pickers are built before the location check so they exist even when init returns
        // early.
        initDatePicker();
        initDatePickerWithoutDay();
        GeoCodingAddressDO location = SharedPreferencesUtils
                .getLocationData(mActivity);
        // With no stored location the city stays unset until the server response or the city
        // picker supplies one.
        if (location == null) {
            return;
        }
        CityData.Address address = CityData.getInstance(getApplicationContext()).getAddress(location);
        if (MyTextUtils.isNotBlank(address.city)) {
            // A trailing 市 is cut at its last occurrence, so "杭州市" becomes "杭州", and the trimmed
            // name is the one used to look up the city code.
            mCityName = (address.city.endsWith("市") ? address.city.substring(0,
                    address.city.lastIndexOf("市")) : address.city);
            mCityCode = CityData.getInstance(mActivity).getCityCode(mCityName);
            mInsuranceCityTv.setText(mCityName);
        }
    }

    /**
     * Builds the expiry picker, opening on today. Its listener ignores timeType and only ever
     * updates mExpireTime and mExpireTimeTv.
     */
    private void initDatePickerWithoutDay() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar
                .get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the picker a month from 1 to 12;
        // January's 0 becomes 1.
        int month = calendar
                .get(Calendar.MONTH) + 1;
        int day = calendar
                .get(Calendar.DATE);
        mDateActionSheetWithoutDay = new DateActionSheetWithoutDayPickerDialog(mActivity);
        mDateActionSheetWithoutDay.setNowDate(year, month, day);
        mDateActionSheetWithoutDay.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // The picked parts are formatted, parsed back with the pattern yyyy-MM-dd and
                // divided by 1000, giving the start of that day in seconds.
                mChooseTime = TimeUtils.StringToDate(date,
                        "yyyy-MM-dd").getTime() / 1000;
                //如果选择的日期小于今天，就toast提示错误，否则保留数据
                if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) < 0) {
                    // The date is kept only when getBeforeOrAfterDays returns a negative value.
                    // Otherwise the stored expiry and its text stay unchanged and only a toast is
                    // shown.
                    mExpireTime = mChooseTime;
                    mExpireTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000,
                            "yyyy年MM月dd日"));
                } else {
                    ToastUtils.show(mActivity,
                            getString(R.string.choose_time_unable_before_today));
                }
            }
        });
    }

    /**
     * Builds the full date picker used for the last purchase date. Which field its listener writes
     * depends on timeType at the moment Done fires.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar
                .get(Calendar.YEAR);
        int month = calendar
                .get(Calendar.MONTH) + 1;
        int day = calendar
                .get(Calendar.DATE);
        mDateActionSheet = new DateActionSheetDialog(mActivity);
        mDateActionSheet.setNowDate(year, month, day);
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                mChooseTime = TimeUtils.StringToDate(date,
                        "yyyy-MM-dd").getTime() / 1000;
                if (timeType == 1) {
                    //如果选择的日期晚于今天，就toast提示错误，否则保留数据
                    if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) >= 0) {
                        // This test is the reverse of the expiry one: a result of zero or more
                        // keeps the date, while a negative one shows a toast and leaves
                        // mLastBuyTime as it was.
                        mLastBuyTime = mChooseTime;
                        mLastInsureTv.setText(TimeUtils.getDate(mChooseTime * 1000,
                                "yyyy年MM月dd日"));
                    } else {
                        ToastUtils.show(mActivity,
                                getString(R.string.choose_time_unable_after_today));
                    }
                }
                if (timeType == 2) {
                    //如果选择的日期小于今天，就toast提示错误，否则保留数据
                    if (TimeUtils.getBeforeOrAfterDays(mChooseTime * 1000) < 0) {
                        mExpireTime = mChooseTime;
                        mExpireTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000,
                                "yyyy年MM月dd日"));
                    } else {
                        ToastUtils.show(mActivity,
                                getString(R.string.choose_time_unable_before_today));
                    }
                }
            }
        });
    }

    /**
     * Loads the stored insurance data for carId. Every callback dismisses the non-cancelable
     * dialog shown here, so any new callback path must dismiss it as well or the screen stays
     * blocked.
     */
    void requestData() {
        mBlockDialog.show();
        CarWebService.getInstance().getUserInsuranceAndAnnualExamination(true,
                carId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Response handling is tied to the activity state through the negation of
                        // isDestroyedCompat().
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams req, Void result,
                                          GetUserCarDetailTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // Each field is replaced only when its server value is non-empty, so a
                        // city prefilled from the location in init survives an empty server city.
                        if (MyTextUtils.isNotEmpty(resJO.result.getBxLastTime())) {
                            // Server dates arrive as yyyy-MM-dd text and are turned into seconds
                            // the same way picker dates are.
                            mLastBuyTime = TimeUtils.StringToDate(resJO.result.getBxLastTime(),
                                    "yyyy-MM-dd").getTime() / 1000;
                            mLastInsureTv.setText(TimeUtils.getDate(mLastBuyTime * 1000,
                                    "yyyy年MM月dd日"));
                        }
                        if (MyTextUtils.isNotEmpty(resJO.result.getBxExpireTime())) {
                            mExpireTime = TimeUtils.StringToDate(resJO.result.getBxExpireTime(),
                                    "yyyy-MM-dd").getTime() / 1000;
                            mExpireTimeTv.setText(TimeUtils.getDate(mExpireTime * 1000,
                                    "yyyy年MM月dd日"));
                        }
                        if (MyTextUtils.isNotEmpty(resJO.result.getInsurance())) {
                            mCompany = resJO.result.getInsurance();
                            mInsuranceCompanyTv.setText(resJO.result.getInsurance());
                        }
                        if (MyTextUtils.isNotEmpty(resJO.result.getBxCity())) {
                            // Name and code are both taken from the same response so they stay
                            // paired.
                            mCityName = resJO.result.getBxCity();
                            mCityCode = resJO.result.getBxCityCode();
                            mInsuranceCityTv.setText(resJO.result.getBxCity());
                        }

                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams req, Void result,
                                          GetUserCarDetailTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                    }
                });
    }


    @OnClick(R.id.insurance_company_layout)
    void toInsurance() {
        // The chosen insurer comes back through onActivityResult under REQUEST_INSURANCE_LIST.
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, carId, ActivityRequestCode.REQUEST_INSURANCE_LIST, mPageInfo);

    }

    @OnClick(R.id.last_buy_insurance_layout)
    void setThisInsureTime() {
        // timeType must be set before the sheet is shown, because the shared listener reads it
        // only when Done is pressed.
        timeType = 1;
        String dateInt = String.valueOf(mLastBuyTime);
        showDataActionSheet(dateInt);
    }

    @OnClick(R.id.insurance_expire_layout)
    void setEInsureTime() {
        timeType = 2;
        String dateInt = String.valueOf(mExpireTime);
        // The expiry date is edited in the picker without a day column.
        showDateActionSheetWithoutDay(dateInt);
    }

    @OnClick(R.id.insurance_city_layout)
    void setInsuranceCity() {
        // The selection arrives in onActivityResult under REQUEST_CODE_SELECT_CITY, carrying both
        // a name and a code.
        ActivityNav.common().startSelectCityActivity(mActivity, ActivityRequestCode.REQUEST_CODE_SELECT_CITY,
                getString(R.string.insurance_city_select), mPageInfo);
    }

    private void showDateActionSheetWithoutDay(String time) {
        // The seconds value is turned back into a date string and split on '-', and the first
        // three parts are parsed as year, month and day. An empty string or "0" skips the preset,
        // leaving the picker on whatever date it last had.
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            String[] dataArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time))
                    .split("-");
            mDateActionSheetWithoutDay.setNowDate(Integer.parseInt(dataArr[0]),
                    Integer.parseInt(dataArr[1]),
                    Integer.parseInt(dataArr[2]));
        }
        mDateActionSheetWithoutDay.show();
    }

    private void showDataActionSheet(String time) {
        // Same preset logic as the no-day sheet, applied to the full picker.
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            String[] dataArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time))
                    .split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dataArr[0]), Integer.parseInt(dataArr[1]),
                    Integer.parseInt(dataArr[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        // Completeness is judged from the displayed texts rather than the fields. Each text is set
        // only together with its field, so a filled text means the field holds a value.
        if (MyTextUtils.isEmpty(mLastInsureTv.getText().toString())
                || MyTextUtils.isEmpty(mExpireTimeTv.getText().toString())
                || MyTextUtils.isEmpty(mInsuranceCityTv.getText().toString())
                || MyTextUtils.isEmpty(mInsuranceCompanyTv.getText().toString())) {
            ToastUtils.show(mActivity, "请填写完整所有信息");
            return;
        }
        // The times go out as decimal strings of seconds built by concatenation, so 5 becomes "5".
        requestUpdateData(mLastBuyTime + "", mCompany, mCityName, mCityCode, mExpireTime + "");
    }

    void requestUpdateData(String lastTime, String insure, String city, String code, String expireTime) {
        UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.opt = CarConstants.OPT_MODIFY;
        bodyJO.bxlasttime = lastTime;
        bodyJO.insurance = insure;
        bodyJO.bxcity = city;
        bodyJO.bxcitycode = code;
        bodyJO.bxexpiretime = expireTime;
        // The dialog is created here if absent, so this method can show it even when init has not
        // run.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        // isRefreshReport comes from the launching intent and is passed through unchanged.
        CarWebService.getInstance().updateAndRequestTip(true, isRefreshReport,bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure(AppServerResJO appServerResJO) {
                // The edit was stored even though the tip request failed, so the screen closes
                // without a message.
                mBlockDialog.dismiss();
                finish();
            }

            @Override
            public void onSuccess(ReportTipData reportTipData) {
                mBlockDialog.dismiss();
                if (reportTipData != null) {
                    // Subscribers on the global bus receive the tip already marked with
                    // isRefreshDayData. A null tip posts nothing, but the screen still closes.
                    reportTipData.isRefreshDayData = true;
                    EventBusManager.global().post(reportTipData);
                }
                finish();
            }

            @Override
            public void onFailure(AppServerResJO appServerResJO) {
                // On failure or error the screen stays open with the entered values, so the user
                // can save again.
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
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

    private boolean isChanged(UpdateDayReportNotifyTask.ResJO entity) {
        if (entity == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches require RESULT_OK, so a cancelled child screen leaves the current values
        // untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityRequestCode.REQUEST_INSURANCE_LIST && resultCode == Activity.RESULT_OK) {
            String companyName = IntentExtra.getCarInsuranceCompany(data);
            // The name goes into mCompany and its TextView together, so doSave sends what is
            // shown.
            mCompany = companyName;
            mInsuranceCompanyTv.setText(companyName);
        }
        if (requestCode == ActivityRequestCode.REQUEST_CODE_SELECT_CITY && resultCode == Activity.RESULT_OK) {
            String cityName = IntentExtra.getCityName(data);
            String cityCode = IntentExtra.getCityCode(data);
            // The city changes only when isAllNotNull accepts both name and code, which keeps the
            // pair consistent.
            if (MyObjectUtils.isAllNotNull(cityName, cityCode)) {
                mCityName = cityName;
                mCityCode = cityCode;
                mInsuranceCityTv.setText(cityName);
            }
        }
    }
}
