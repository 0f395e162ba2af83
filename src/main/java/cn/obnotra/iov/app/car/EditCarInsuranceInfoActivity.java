/*
 * Lets the user view and edit one car's insurance company, city, expiry date and last-insured
 * date. onCreate reads the car id and requests the car's detail. When a record arrives, init
 * enables or greys out each field by the record's modify flags, and the texts are filled from it.
 * Field taps either open a picker activity or date dialog, or show the server's reason the field
 * is locked. Picks update both mCarEntity and the text views. Saving copies both displayed dates
 * into the record, posts it and, on success, closes with RESULT_OK.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.Calendar;

public class EditCarInsuranceInfoActivity extends BaseActivity {

    @InjectView(R.id.edit_car_insurance_company_text)
    TextView mEditCarInsuranceCompanyText;
    @InjectView(R.id.edit_car_end_insure_time_text)
    TextView mEditCarEndInsureTimeText;
    @InjectView(R.id.edit_car_insure_city)
    TextView mEditCarInsureCity;
    @InjectView(R.id.edit_car_insure_last_time)
    TextView mEditCarInsureLastTime;
    @InjectView(R.id.edit_car_insurance_main_layout)
    RelativeLayout mEditCarMainLayout;
    @InjectView(R.id.edit_car_insurance_data_layout)
    LinearLayout mEditCarDataLayout;

    @InjectView(R.id.expire_insurance_arrow)
    View expireArrow;
    @InjectView(R.id.insurance_company_right_arrow)
    View companyArrow;
    @InjectView(R.id.insure_city_right_arrow)
    View cityArrow;
    @InjectView(R.id.insure_last_time_right_arrow)
    View lastTimeArrow;

    private ViewTipModule mViewTipModule;

    private String mCarId;
    /**
     * Which date dialog was opened last: -1 before any, 1 for the expiry dialog, 2 for the
     * last-insured dialog. Each dialog's done listener checks its own value, so a pick only
     * updates the matching field.
     */
    private int type = -1;
    /**
     * Read from the intent. When true, a successful save also logs a stats event and refreshes the
     * car list.
     */
    private boolean mIsScoreTask;
    /**
     * The car record from the server, null until requestData succeeds. The field click handlers
     * check it before use.
     */
    private CarEntity mCarEntity;
    DateActionSheetDialog mDateActionSheet;//选择开始时间
    /**
     * Month-and-year dialog used for the expiry date. It is built in init, so it exists only after
     * a record has loaded.
     */
    private DateActionSheetWithoutDayPickerDialog insureDateActionSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before ButterKnife.inject, which finds every annotated
        // view by id inside it.
        setContentView(R.layout.activity_car_edit_insurance_info);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.insurance_detail));
        // Reads the car id that requestData sends, so it runs before the request starts.
        getParameter();
        getLocation();
        mBlockDialog = new BlockDialog(mActivity);
        requestData();
        // requestData reports its outcome through showSuccessState and showFailState on this
        // module. The getData callback calls requestData again, so a retry reloads the record.
        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    private void getLocation() {
    }

    /**
     * Without a car id the screen shows a failure toast and finishes. Otherwise it also reads
     * whether this edit belongs to a score task.
     */
    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        if (mCarId == null) {
            ToastUtils.showFailure(this, "参数错误");
            finish();
        } else {
            mIsScoreTask = IntentExtra.getIsScoreTask(intent);
        }

    }

    /**
     * Runs after each successful load. For each of the four fields, the arrow shows and the text
     * is drawn in gray_99 only when the record's matching modify flag is true. Otherwise the arrow
     * is hidden but still takes space, because it is INVISIBLE rather than GONE, and the text
     * turns gray_cc. Both date dialogs are then built.
     */
    private void init() {
        setRightTitle(
                getString(R.string.save));
        if (!mCarEntity.getisModifyInsureExTime()) {
            expireArrow.setVisibility(View.INVISIBLE);
        } else {
            expireArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mEditCarEndInsureTimeText, mCarEntity.getisModifyInsureExTime());

        if (!mCarEntity.getisModifyInsureCompany()) {
            companyArrow.setVisibility(View.INVISIBLE);
        } else {
            companyArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mEditCarInsuranceCompanyText, mCarEntity.getisModifyInsureCompany());

        if (!mCarEntity.getisModifyInsureCity()) {
            cityArrow.setVisibility(View.INVISIBLE);
        } else {
            cityArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mEditCarInsureCity, mCarEntity.getisModifyInsureCity());

        if (!mCarEntity.getisModifyInsureTime()) {
            lastTimeArrow.setVisibility(View.INVISIBLE);
        } else {
            lastTimeArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mEditCarInsureLastTime, mCarEntity.getisModifyInsureTime());
        initDatePicker();
        insureDateActionSheet = new DateActionSheetWithoutDayPickerDialog(mActivity);
        // Formats the picked parts as a car date string and shows it. It also stores that date's
        // getCarTime value on the record as a string, but only while type is 1.
        insureDateActionSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                long nowDateTimestamp = MyDateUtils.getCarTime(nowDate).intValue();
                if (type == 1) {
                    setEditCarEndInsureTimeText(nowDate);
                    if (mCarEntity != null) {
                        mCarEntity.setBxExpireTime(String.valueOf(nowDateTimestamp));
                    }
                }
            }
        });

        // The expiry dialog's shown date and its begin time are both set to the moment it is
        // built.
        Calendar cal = Calendar.getInstance();
        insureDateActionSheet.setNowDate(cal);
        insureDateActionSheet.setBeginTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar
                .DAY_OF_MONTH));

    }

    /**
     * Loads the car's detail. A response with a non-null result stores it, rebuilds the field
     * states through init and fills the texts. A null result or a server failure shows fail state
     * 1001, and a thrown error shows 1002.
     */
    private void requestData() {
        CarWebService.getInstance().getUserCarDetail(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                if (resJO.result != null) {
                    mViewTipModule.showSuccessState();
                    mCarEntity = resJO.result;
                    mCarEntity.getLimitItem();
                    init();
                    setCarInsuranceInfoData();
                } else {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("1002");
            }

            // Answers false once the activity is destroyed, so acceptance of the response depends
            // on the screen still existing.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Each setter skips blank values, so a field the record leaves empty keeps whatever text the
     * layout already shows.
     */
    private void setCarInsuranceInfoData() {
        setInsuranceCompany(mCarEntity.getInsurance());
        setEditCarEndInsureTimeText(mCarEntity.getBxExpireTime());
        setEditCarInsureCity(mCarEntity.getBxCity());
        setEditCarLastInsureTime(mCarEntity.getBxLastTime());
    }

    /**
     * Full-date dialog for the last-insured date, opened at the current date. Its done listener
     * mirrors the expiry one, but it acts only when type is 2 and writes bxLastTime.
     */
    private void initDatePicker() {
        mDateActionSheet = new DateActionSheetDialog(mActivity);
        mDateActionSheet.setNowDate(Calendar.getInstance());
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                long nowDateTimestamp = MyDateUtils.getCarTime(nowDate).intValue();
                if (type == 2) {
                    setEditCarLastInsureTime(nowDate);
                    if (mCarEntity != null) {
                        mCarEntity.setBxLastTime(String.valueOf(nowDateTimestamp));
                    }
                }

            }
        });
    }

    private void setInsuranceCompany(String company) {
        if (MyTextUtils.isNotBlank(company)) {
            mEditCarInsuranceCompanyText.setText(company);
        }
    }

    /**
     * Parses the text with the pattern yyyy-MM-dd and prints it back with the same pattern, so the
     * view shows the date in that form. Blank input leaves the view unchanged.
     */
    private void setEditCarEndInsureTimeText(String time) {
        if (MyTextUtils.isNotBlank(time)) {
            long mTime = TimeUtils.StringToDate(time, "yyyy-MM-dd").getTime();
            mEditCarEndInsureTimeText.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }

    private void setEditCarInsureCity(String city) {
        if (MyTextUtils.isNotBlank(city)) {
            mEditCarInsureCity.setText(city);
        }
    }

    private void setEditCarLastInsureTime(String time) {
        if (MyTextUtils.isNotBlank(time)) {
            long mTime = TimeUtils.StringToDate(time, "yyyy-MM-dd").getTime();
            mEditCarInsureLastTime.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }

    /**
     * When the company is locked, shows the server's reason if one is given. When it can change,
     * opens the company list for a result that onActivityResult handles under
     * REQUEST_INSURANCE_LIST. Taps before a record has loaded do nothing.
     */
    @OnClick(R.id.edit_car_insurance_company_layout)
    void toInsuranceCompany() {
        if (mCarEntity != null) {
            if (!mCarEntity.getisModifyInsureCompany()) {
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyInsureCompanyMsg())) {
                    ToastUtils.show(mActivity, mCarEntity.getUnModifyInsureCompanyMsg());
                }
            } else {
                ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, mCarId,
                        ActivityRequestCode.REQUEST_INSURANCE_LIST, mPageInfo);
            }
        }
    }

    /**
     * Same gate as the company field, keyed on the city flag. An editable city opens the city
     * picker with its title string, and the pick returns under REQUEST_CODE_SELECT_CITY.
     */
    @OnClick(R.id.edit_car_insurance_city_layout)
    void toSelectCity() {
        if (mCarEntity != null) {
            if (!mCarEntity.getisModifyInsureCity()) {
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyInsureCityMsg())) {
                    ToastUtils.show(mActivity, mCarEntity.getUnModifyInsureCityMsg());
                }
            } else {
                ActivityNav.common().startSelectCityActivity(mActivity, ActivityRequestCode.REQUEST_CODE_SELECT_CITY, getString(R.string
                        .insurance_city_select), mPageInfo);
            }
        }
    }

    /**
     * Seeds the dialog with the date currently shown. Text containing dashes is split on them, and
     * the first three parts are parsed as year, month and day. type becomes 1 only when the dialog
     * is actually shown, so tapping a locked field leaves the previous type in place.
     */
    @OnClick(R.id.edit_car_end_insure_layout)
    void toInsureEndTime() {
        String bth = mEditCarEndInsureTimeText.getText().toString();
        if (MyTextUtils.isNotEmpty(bth)) {
            if (bth.contains("-")) {
                String[] dateArr = bth.split("-");
                insureDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
            }
        }
        if (mCarEntity != null) {
            if (mCarEntity.getisModifyInsureExTime()) {
                insureDateActionSheet.show();
                type = 1;
            } else {
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyInsureExpireTimeMsg())) {
                    ToastUtils.show(mActivity, mCarEntity.getUnModifyInsureExpireTimeMsg());
                }
            }
        }
    }

    /**
     * Same flow as toInsureEndTime for the last-insured date, using the full-date dialog and type
     * 2.
     */
    @OnClick(R.id.edit_car_insurance_last_layout)
    void toInsureLastTime() {
        String bth = mEditCarInsureLastTime.getText().toString();
        if (MyTextUtils.isNotEmpty(bth)) {
            if (bth.contains("-")) {
                String[] dateArr = bth.split("-");
                mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
            }
        }
        if (mCarEntity != null) {
            if (!mCarEntity.getisModifyInsureTime()) {
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyInsureTimeMsg())) {
                    ToastUtils.show(mActivity, mCarEntity.getUnModifyInsureTimeMsg());
                }
            } else {
                mDateActionSheet.show();
                type = 2;
            }
        }
    }

    /**
     * For the company result, the returned name is stored on the record and shown. For the city
     * result, name and code must both be non-null; then the record takes both and the view shows
     * the name. A result other than RESULT_OK, or any other request code, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_INSURANCE_LIST: {
                if (resultCode == RESULT_OK) {
                    String insurance = IntentExtra.getCarInsuranceCompany(data);
                    mCarEntity.setInsurance(insurance);
                    setInsuranceCompany(insurance);
                }
                break;
            }
            case ActivityRequestCode.REQUEST_CODE_SELECT_CITY: {
                if (resultCode == RESULT_OK) {
                    String cityName = IntentExtra.getCityName(data);
                    String cityCode = IntentExtra.getCityCode(data);
                    if (MyObjectUtils.isAllNotNull(cityName, cityCode)) {
                        mCarEntity.setBxCity(cityName);
                        mCarEntity.setBxcode(cityCode);
                        setCarCityName(cityName);
                    }
                }
                break;
            }
        }
    }

    /**
     * Unlike the other setters, this writes the name without a blank check.
     */
    private void setCarCityName(String cityName) {
        mEditCarInsureCity.setText(cityName);
    }

    /**
     * Shows the blocking dialog, stamps the record with this screen's car id and posts it; each
     * callback dismisses the dialog first. On success, a score-task edit logs a stats event and
     * reloads the car list, then the screen closes with RESULT_OK. A failure shows the server's
     * message and an error shows a generic toast, both leaving the screen open for another try. A
     * null record sends nothing.
     */
    private void updateData(CarEntity car) {
        if (car != null) {
            mBlockDialog.show();
            car.setCarId(mCarId);
            CarWebService.getInstance().UpdateInsurance(true, car, new MyAppServerTaskCallback<UpdateCarNewTask
                    .QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {

                @Override
                public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO,
                                      AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    if (mIsScoreTask) {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "24150201");
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                    }
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO,
                                      AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, appServerResJO.getMsg());
                }

                @Override
                public void onError(Throwable throwable) {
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

    /**
     * The displayed date texts decide what is saved. Each non-blank text is converted with
     * getCarTime and overwrites the time on the record, including a value a date dialog wrote
     * earlier. A blank text leaves the record's value as it was.
     */
    @OnClick(R.id.header_right_title)
    void save() {
        if (MyTextUtils.isNotBlank(mEditCarEndInsureTimeText.getText().toString().trim())) {
            String time = mEditCarEndInsureTimeText.getText().toString().trim();
            long nowDateTimestamp = MyDateUtils.getCarTime(time).intValue();
            mCarEntity.setBxExpireTime(String.valueOf(nowDateTimestamp));
        }
        if (MyTextUtils.isNotBlank(mEditCarInsureLastTime.getText().toString().trim())) {
            String time = mEditCarInsureLastTime.getText().toString().trim();
            long nowDateTimestamp = MyDateUtils.getCarTime(time).intValue();
            mCarEntity.setBxLastTime(String.valueOf(nowDateTimestamp));
        }
        updateData(mCarEntity);
    }

    /**
     * 根据是否可修改设置view的文字颜色
     */
    private void setViewColor(TextView view, boolean isableModify) {
        // A null view is skipped. Otherwise locked fields get gray_cc and editable ones get
        // gray_99.
        if (view != null) {
            if (!isableModify) {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
            } else {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            }
        }
    }

    @Override
    protected void onResume() {
        // The timed stats event starts here and ends in onPause, so each stretch during which the
        // screen is in front is timed on its own.
        super.onResume();
        PeldenoStatsCommonAgent.onStartTimeEvent("24140501");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "24140501");
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1930006"};
    }
}
