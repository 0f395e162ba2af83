/*
 * Lets the user finish setting up a car by turning on four optional sections and filling in their
 * details: traffic-violation lookup, insurance, annual review, and maintenance. The car being
 * edited comes in through the Intent and is kept as a shared mutable CarEntity. Pickers, dialogs,
 * and the results of child activities write into both this entity and the matching text views. On
 * confirm, four validators run in a fixed order and may themselves adjust the entity. A clone then
 * has the data of every unchecked section nulled out before it is sent to the server with addCar.
 * On success, the view status passed in the Intent decides whether to go to the home screen or to
 * return RESULT_OK to the caller.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.mitenix.peldeno3.R;

import java.util.Calendar;

public class CompleteCarInfoSettingActivity extends BaseActivity {

    /**
     * 注册时间
     */
    public static final int SELECT_CAR_REGISTER_TIME = 1;

    /**
     * 保险到期时间
     */
    public static final int SELECT_INSURE_END_TIME = 3;

    @InjectView(R.id.check_btn_breakRule)
    CheckBox mBreakRuleCheckBtn;
    @InjectView(R.id.check_btn_insurance)
    CheckBox mInsuranceCheckBtn;
    @InjectView(R.id.check_btn_review)
    CheckBox mReviewCheckBtn;
    @InjectView(R.id.check_btn_maintain)
    CheckBox mMaintainCheckBtn;

    @InjectView(R.id.break_rule_notice_layout)
    LinearLayout mBreakRuleLayout;
    @InjectView(R.id.insurance_notice_layout)
    LinearLayout mInsuranceLayout;
    @InjectView(R.id.car_plate_text)
    TextView mCarPlateTv;
    @InjectView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @InjectView(R.id.car_attribution_text)
    TextView mCarAttributionTv;
    @InjectView(R.id.car_frame_no_layout)
    RelativeLayout mCarFrameNoLayout;
    @InjectView(R.id.car_frame_no_text)
    TextView mCarFrameNoTv;
    @InjectView(R.id.car_engines_layout)
    RelativeLayout mCarEnginesLayout;
    @InjectView(R.id.car_engines_text)
    TextView mCarEnginesTv;
    @InjectView(R.id.car_driving_no_layout)
    RelativeLayout mCarDrivingNoLayout;
    @InjectView(R.id.car_driving_no_text)
    TextView mCarDrivingNoTv;

    @InjectView(R.id.car_insurance_company_text)
    TextView mCarInsuranceCompanyTv;

    @InjectView(R.id.review_notice_layout)
    LinearLayout mReviewLayout;
    @InjectView(R.id.car_registered_time_text)
    TextView mCarRegisteredTimeTv;

    @InjectView(R.id.maintain_layout)
    LinearLayout mMaintainLayout;
    @InjectView(R.id.maintain_notice_layout)
    LinearLayout mMaintainNoticeLayout;
    @InjectView(R.id.car_total_mileage_text)
    EditText mCarTotalMileageTv;
    @InjectView(R.id.car_maintain_interval_text)
    TextView mCarMaintainIntervalTv;
    @InjectView(R.id.car_last_maintain_text)
    EditText mCarLastMaintainTv;

    /**
     * The single copy of the car being edited. Every picker callback and child-activity result
     * writes into it, and it is never replaced after initData.
     */
    private CarEntity mCarEntity;
    private DateActionSheetDialog mDateActionSheet;
    private DateActionSheetWithoutDayPickerDialog mCustomDateActionSheet;
    private MileageActionSheetDialog mileageSelectActionSheet;

    /**
     * Read from the Intent and only consulted on a successful submit. A value of 1 or 2 goes to
     * the home screen, and 3 returns to the caller.
     */
    private int mViewStatus;
    /**
     * Records which date field the user last opened. Only the register-time picker checks it,
     * while the insurance picker writes its field regardless.
     */
    private int mTimeType;

    /**
     * When false, the maintenance block is hidden, and checkoutMaintain and cleanMaintain then
     * treat maintenance as off.
     */
    private boolean isShowAllView;
    /**
     * The last picked date as Unix seconds. Both pickers overwrite it.
     */
    private long mChooseTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect_car_info_setting_activity);
        bindHeaderView();
        // Injection attaches the checkbox listeners before initView runs, so the setChecked calls
        // there already reach the handlers.
        ButterKnife.inject(this);

        // initData has to run before initView, because initView reads mCarEntity and
        // isShowAllView.
        initData();
        initView();
        initCustomDatePicker(); // 自定义的年月日选择器
        initDatePicker(); // 年月日选择器

        // Shown while the add-car request is running. onFailure and onError dismiss it.
        mBlockDialog = new BlockDialog(mActivity);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1020009"};
    }

    /**
     * When the Intent carries no car, an empty entity is used, so every later method can read
     * mCarEntity without a null check.
     */
    private void initData() {
        Intent intent = getIntent();
        mViewStatus = IntentExtra.getViewStatus(intent);
        isShowAllView = IntentExtra.getIsShowAllView(intent);
        mCarEntity = IntentExtra.getCarinfo(intent);

        if (mCarEntity == null) {
            mCarEntity = new CarEntity();
        }
    }

    private void initView() {

        setLeftTitle();

        // Visibility is first set from the layout's initial checked state. The setChecked(false)
        // calls below then fire the handlers only for boxes that start out checked, which hides
        // their layouts.
        mBreakRuleLayout.setVisibility(mBreakRuleCheckBtn.isChecked() ? View.VISIBLE : View.GONE);

        mInsuranceLayout.setVisibility(mInsuranceCheckBtn.isChecked() ? View.VISIBLE : View.GONE);

        // The maintenance block as a whole depends on the Intent flag, while its inner notice area
        // follows the checkbox.
        mMaintainLayout.setVisibility(isShowAllView ? View.VISIBLE : View.GONE);
        mMaintainNoticeLayout.setVisibility(mMaintainCheckBtn.isChecked() ? View.VISIBLE : View.GONE);

        mCarPlateTv.setText(mCarEntity.getPlate());
        setCarCity(mCarEntity.getWzname());
        // Each number row is shown only when the car's violation city requires that number.
        // onActivityResult repeats this after a new city is chosen.
        updateNoView(mCarFrameNoLayout, mCarEntity.isNeedVin());
        updateNoView(mCarEnginesLayout, mCarEntity.isNeedEngineNo());
        updateNoView(mCarDrivingNoLayout, mCarEntity.isNeedVfn());

        mCarEntity.getInsure();

        // The register time is stored as Unix seconds in a string. For example, "1500000000"
        // becomes 1500000000000 ms before formatting.
        String register = mCarEntity.getRegister();
        if (MyTextUtils.isNotEmpty(register)) {
            mCarRegisteredTimeTv.setText(TimeUtils.getDate(Long.parseLong(register) * 1000, "yyyy年MM月dd日"));
        }

        setCarTotalMileage(mCarEntity.getTotalMile());
        String mmile = mCarEntity.getMmile();
        // An empty or "0" interval falls back to 5000, written to both the view and the entity, so
        // checkoutMaintain never sees a blank interval unless the picker sets one.
        if (MyTextUtils.isNotEmpty(mmile) && !"0".equals(mmile)) {
            mCarMaintainIntervalTv.setText(mmile);
            mCarEntity.setMmile(mmile);
        } else {
            mCarMaintainIntervalTv.setText("5000");
            mCarEntity.setMmile("5000");
        }
        setCarLastMaintain(mCarEntity.getMaintainMile());

        // All four sections start out off no matter what the entity holds. The user has to opt in
        // again before a section is validated and kept on submit.
        mBreakRuleCheckBtn.setChecked(false);
        mInsuranceCheckBtn.setChecked(false);
        mReviewCheckBtn.setChecked(false);
        mMaintainCheckBtn.setChecked(false);

        // The picked mileage string is stored as the maintenance interval exactly as returned.
        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                mCarMaintainIntervalTv.setText(carMileage);
                mCarEntity.setMmile(carMileage);
            }
        });
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added. For example, March gives 2 and becomes 3, which
     * matches the 1–12 month the dialogs take.
     */
    private void initCustomDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        mCustomDateActionSheet = new DateActionSheetWithoutDayPickerDialog(mActivity);
        mCustomDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        mCustomDateActionSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String dateStr = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // The picked date becomes Unix seconds. For example, a getTime() of 1500000000000
                // ms gives 1500000000, the same unit used for register in initView.
                mChooseTime = TimeUtils.StringToDate(dateStr, "yyyy-MM-dd").getTime() / 1000;

                // The end-time text view has no injected field, so it is looked up on every pick.
                TextView textView = (TextView) CompleteCarInfoSettingActivity.this.findViewById(R.id.car_insurance_end_time_text);
                textView.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                // Stored as a decimal string of seconds, which checkoutInsurance tests for
                // blankness.
                mCarEntity.setBxExpireTime(mChooseTime + "");
            }
        });
    }

    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        mDateActionSheet = new DateActionSheetDialog(mActivity);
        mDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String dateStr = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                mChooseTime = TimeUtils.StringToDate(dateStr, "yyyy-MM-dd").getTime() / 1000;
                // The check on mTimeType keeps a pick from writing the register time unless
                // toRegisterTime opened the dialog.
                if (mTimeType == SELECT_CAR_REGISTER_TIME) {
                    mCarRegisteredTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    mCarEntity.setRegister(mChooseTime + "");
                }
            }
        });
    }

    private void setReviewLayout() {
        mReviewLayout.setVisibility(mReviewCheckBtn.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the row when the number is needed and removes it from the layout otherwise.
     */
    private void updateNoView(View layout, boolean isNeed) {
        if (isNeed) {
            ViewUtils.visible(layout);
        } else {
            ViewUtils.gone(layout);
        }
    }

    private void setCarCity(String cityStr) {
        mCarAttributionTv.setText(cityStr);
    }

    private void setCarInsuranceCompany(String insuranceCompany) {
        mCarInsuranceCompanyTv.setText(insuranceCompany);
    }

    /**
     * An empty value leaves whatever the EditText already holds.
     */
    private void setCarTotalMileage(String totalMileage) {
        if (!MyTextUtils.isEmpty(totalMileage)) {
            mCarTotalMileageTv.setText(totalMileage);
        }
    }

    private void setCarLastMaintain(String lastMileage) {
        if (!MyTextUtils.isEmpty(lastMileage)) {
            mCarLastMaintainTv.setText(lastMileage);
        }
    }

    /**
     * The insurance company comes back through onActivityResult under REQUEST_INSURANCE_LIST.
     */
    @OnClick(R.id.car_insurance_company_layout)
    void toInsuranceCompany() {
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, mCarEntity.getCarId(), ActivityRequestCode.REQUEST_INSURANCE_LIST, getPageInfo());
    }

    @OnClick(R.id.car_insure_city_layout)
    void chooseCity() {
        ActivityNav.common().startSelectCityActivity(mActivity, ActivityRequestCode.REQUEST_CODE_SELECT_CITY, getString(R.string.insurance_city_select), mPageInfo);
    }

    /**
     * The city text view is found by id here instead of through an injected field.
     */
    void setInsureCity(String city) {
        TextView cityTextView = (TextView) findViewById(R.id.car_insure_city_text);
        cityTextView.setText(city);
    }

    @OnClick(R.id.car_insurance_end_time_layout)
    void chooseInsureEndTime() {
        mTimeType = SELECT_INSURE_END_TIME;

        // When an end time is already stored, it is turned back into year, month and day to
        // preselect the picker. Empty and "0" keep today's date from initCustomDatePicker.
        String insureInt = mCarEntity.getBxExpireTime();
        if (MyTextUtils.isNotEmpty(insureInt) && !"0".equals(insureInt)) {
            // This expects the formatted string to split on "-" into year, month and day, in that
            // order.
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(insureInt)).split("-");
            mCustomDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }

        // 弹出自定义的年月日选择器
        mCustomDateActionSheet.show();
    }

    /**
     * Works the same way as chooseInsureEndTime, but opens the full date picker and marks the
     * selection as register time.
     */
    @OnClick(R.id.car_registered_time_layout)
    void toRegisterTime() {
        mTimeType = SELECT_CAR_REGISTER_TIME;

        String registerInt = mCarEntity.getRegister();
        if (MyTextUtils.isNotEmpty(registerInt) && !"0".equals(registerInt)) {
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(registerInt)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mDateActionSheet.show();
    }

    /**
     * The picker is preset with the current interval, which is at least "5000" after initView.
     */
    @OnClick(R.id.car_maintain_interval_layout)
    void setIntervalMileage() {
        if (MyTextUtils.isNotEmpty(mCarEntity.getMmile())) {
            mileageSelectActionSheet.setCarMileage(mCarEntity.getMmile());
        }
        mileageSelectActionSheet.show();
    }

    @OnCheckedChanged(R.id.check_btn_breakRule)
    void onBreakRuleCheckBtn(CompoundButton buttonView, boolean isChecked) {
        mBreakRuleLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @OnCheckedChanged(R.id.check_btn_insurance)
    void onInsuranceCheckBtn(CompoundButton buttonView, boolean isChecked) {
        mInsuranceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * The argument is ignored and the visibility is read back from the checkbox, which gives the
     * same result.
     */
    @OnCheckedChanged(R.id.check_btn_review)
    void onReviewCheckBtn(CompoundButton buttonView, boolean isChecked) {
        setReviewLayout();
    }

    @OnCheckedChanged(R.id.check_btn_maintain)
    void onMaintainCheckBtn(CompoundButton buttonView, boolean isChecked) {
        mMaintainNoticeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * The label text is passed to the city chooser. The result comes back as
     * REQUEST_CODE_CHOOSE_CITY.
     */
    @OnClick(R.id.car_attribution_layout)
    void onChooseCity() {
        ActivityNav.car().startBreakRulesChooseCity(mActivity, ActivityRequestCode.REQUEST_CODE_CHOOSE_CITY, getPageInfo(), mCarAttributionLabel.getText().toString());
    }

    /**
     * The current value is passed in for editing, and the edited value returns under
     * REQUEST_EDIT_CAR_FRAME_NO.
     */
    @OnClick(R.id.car_frame_no_layout)
    void onCarFramNoClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, ActivityRequestCode.REQUEST_EDIT_CAR_FRAME_NO, mCarEntity.getCarFrameNo(), getPageInfo());
    }

    @OnClick(R.id.car_engines_layout)
    void onCarEnginesClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, ActivityRequestCode.REQUEST_EDIT_CAR_ENGINES, mCarEntity.getEngine(), getPageInfo());
    }

    @OnClick(R.id.car_driving_no_layout)
    void onCarDrivingNoClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, ActivityRequestCode.REQUEST_EDIT_CAR_DRIVING_FILE_NUMBER, mCarEntity.getDrivingFileNum(), getPageInfo());
    }

    @OnClick(R.id.relative_tips1)
    public void goToTips1() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.ADD_CAR_SETTING, getPageInfo());
    }

    @OnClick(R.id.relative_tips2)
    public void goToTips2() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT, getPageInfo());
    }

    /**
     * The validators run in this order and stop at the first failure, so only one error dialog
     * appears per tap.
     */
    @OnClick(R.id.confirm_btn)
    void onConfirmBtnClick() {

        if (checkoutBreakRule() && checkoutInsurance() && checkoutReview() && checkoutMaintain()) {

            //本地上传数据不能直接修改本地数据，需要克隆一份数据
            CarEntity carEntity = (CarEntity) mCarEntity.clone();

            // Only the clone is cleaned, so if the request fails, mCarEntity still holds the data
            // of unchecked sections when the user turns them back on.
            cleanBreakRule(carEntity);
            cleanInsurance(carEntity);
            cleanMaintain(carEntity);
            cleanReview(carEntity);
            onSubmit(carEntity);
        }
    }

    /**
     * A null entity sends no request and shows no dialog.
     */
    public void onSubmit(CarEntity carEntity) {
        if (carEntity != null) {
            mBlockDialog.show();
            CarWebService.getInstance().addCar(true, carEntity, new MyAppServerTaskCallback<AddCarTask.QueryParams, AddCarTask.BodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(AddCarTask.QueryParams queryParams, AddCarTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    // Views 1 and 2 show a registration toast, post the customized data, and go to
                    // the home screen. View 3 refreshes the car list and returns RESULT_OK. Any
                    // other status does nothing here.
                    if (mViewStatus == 1 || mViewStatus == 2) {
                        ToastUtils.showSuccess(mActivity, "注册成功~");
                        CommonDataWebService.getInstance().postCustomizedData(
                                true, CustomizedUtil.getInstance().getRequestBody(), null);
                        ActivityNav.home().startHomeActivity(mActivity, null);
                    } else if (mViewStatus == 3) {
                        ToastUtils.showSuccess(mActivity, "添加成功");
                        CarWebService.getInstance().getMyCarList(true, null);
                        setResult(Activity.RESULT_OK);
                        // The finish is delayed by 500 ms so the success toast can appear before
                        // the activity closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onFailure(AddCarTask.QueryParams queryParams, AddCarTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    // The message comes from the server response.
                    DialogUtils.showOkAlertDialog(mActivity, appServerResJO.getMsg());
                }

                @Override
                public void onError(Throwable throwable) {
                    mBlockDialog.dismiss();
                    DialogUtils.showExceptionAlertDialog(mActivity);
                }

                // Responses are accepted only while the activity has not been destroyed.
                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * This validator runs only when the violation section is checked, and it can change
     * mCarEntity. A number the selected city does not need is cleared from both the entity and its
     * text view, even when a value was entered before.
     */
    private boolean checkoutBreakRule() {
        if (mCarEntity == null) {
            return false;
        }
        if (mBreakRuleCheckBtn.isChecked()) {
            if (MyTextUtils.isEmpty(mCarEntity.getWzname())) {
                DialogUtils.showOkAlertDialog(mActivity, "查询城市不能为空。");
                return false;
            }
            if (mCarEntity.isNeedVin()) {
                String carFrameNo = mCarEntity.getCarFrameNo();
                if (MyTextUtils.isBlank(carFrameNo)) {
                    DialogUtils.showOkAlertDialog(mActivity, "车辆识别代号不能为空。");
                    return false;
                }
            } else {
                mCarEntity.setCarFrameNo("");
                mCarFrameNoTv.setText("");
            }
            if (mCarEntity.isNeedEngineNo()) {
                String engineNo = mCarEntity.getEngine();
                if (MyTextUtils.isBlank(engineNo)) {
                    DialogUtils.showOkAlertDialog(mActivity, "发动机号不能为空。");
                    return false;
                }
            } else {
                mCarEntity.setEngine("");
                mCarEnginesTv.setText("");
            }
            if (mCarEntity.isNeedVfn()) {
                String carDrivingNo = mCarEntity.getDrivingFileNum();
                if (MyTextUtils.isBlank(carDrivingNo)) {
                    DialogUtils.showOkAlertDialog(mActivity, "行驶证档案编号不能为空。");
                    return false;
                }
            } else {
                mCarEntity.setDrivingFileNum("");
                mCarDrivingNoTv.setText("");
            }
        }
        return true;
    }

    /**
     * An unchecked violation section drops the city and all three numbers from the submitted copy.
     */
    private void cleanBreakRule(CarEntity carEntity) {
        if (carEntity != null && !mBreakRuleCheckBtn.isChecked()) {
            carEntity.setWzcode(null);
            carEntity.setWzname(null);
            carEntity.setCarFrameNo(null);
            carEntity.setEngine(null);
            carEntity.setDrivingFileNum(null);
        }
    }

    /**
     * All three insurance fields are checked in order: end time, company, then city. The first
     * blank one stops validation with its own message.
     */
    private boolean checkoutInsurance() {
        if (mCarEntity == null) {
            return false;
        }
        if (mInsuranceCheckBtn.isChecked()) {
            if (MyTextUtils.isBlank(mCarEntity.getBxExpireTime())) {
                DialogUtils.showOkAlertDialog(mActivity, "保险到期时间不能为空。");
                return false;
            }
            if (MyTextUtils.isBlank(mCarEntity.getInsurance())) {
                DialogUtils.showOkAlertDialog(mActivity, "保险公司不能为空。");
                return false;
            }
            if (MyTextUtils.isBlank(mCarEntity.getBxCity())) {
                DialogUtils.showOkAlertDialog(mActivity, "保险投保城市不能为空。");
                return false;
            }
        }
        return true;
    }

    /**
     * Only the company and insure fields are nulled here. The insurance end time and city stay in
     * the submitted copy.
     */
    private void cleanInsurance(CarEntity carEntity) {
        if (carEntity != null && !mInsuranceCheckBtn.isChecked()) {
            carEntity.setInsurance(null);
            carEntity.setInsure(null);
        }
    }

    private boolean checkoutReview() {
        if (mCarEntity == null) {
            return false;
        }
        if (mReviewCheckBtn.isChecked()) {
            if (MyTextUtils.isBlank(mCarEntity.getRegister())) {
                DialogUtils.showOkAlertDialog(mActivity, "车辆注册时间不能为空。");
                return false;
            }
        }
        return true;
    }

    private void cleanReview(CarEntity carEntity) {
        if (carEntity != null && !mReviewCheckBtn.isChecked()) {
            carEntity.setRegister(null);
        }
    }

    /**
     * Maintenance counts as on only when the block is visible (isShowAllView) and its box is
     * checked. In that case the typed mileages are first copied into mCarEntity, and only then
     * validated.
     */
    private boolean checkoutMaintain() {
        if (mCarEntity == null) {
            return false;
        }
        if (ViewUtils.isVisible(mMaintainLayout) && mMaintainCheckBtn.isChecked()) {
            //将界面显示的数据设置到车辆对象中
            mCarEntity.setTotalMile(mCarTotalMileageTv.getText().toString().trim());
            mCarEntity.setMaintainMile(mCarLastMaintainTv.getText().toString().trim());

            if (MyTextUtils.isBlank(mCarEntity.getTotalMile())) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.total_mil_unable_empty));
                return false;
            }
            if (MyTextUtils.isBlank(mCarEntity.getMmile())) {
                DialogUtils.showOkAlertDialog(mActivity, "保养间隔不能为空。");
                return false;
            }
            if (MyTextUtils.isBlank(mCarEntity.getMaintainMile())) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.last_upkeep_mil_unable_empty));
                return false;
            }
            // Both mileages are compared as ints. For example, a total of 12000 with a last
            // service at 15000 fails, while equal values pass.
            if (Integer.valueOf(mCarEntity.getTotalMile()).intValue() < Integer.valueOf(mCarEntity.getMaintainMile()).intValue()) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.last_unable_grater_total_mil));
                return false;
            }
        }
        return true;
    }

    /**
     * This uses the same on-condition as checkoutMaintain, so a hidden block or an unchecked box
     * removes both mileages from the submitted copy.
     */
    private void cleanMaintain(CarEntity carEntity) {
        if (carEntity != null && (!ViewUtils.isVisible(mMaintainLayout) || !mMaintainCheckBtn.isChecked())) {
            carEntity.setTotalMile(null);
            carEntity.setMaintainMile(null);
        }
    }

    @Override
    protected void onBackBtnClick() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackBtnClick();
    }

    /**
     * The system back key goes through onBackBtnClick, so both ways out report RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BreakRulesCityBean bean;
        switch (requestCode) {
            // A chosen city replaces the violation code and name and the three "needs number"
            // flags, then refreshes which number rows are shown.
            case ActivityRequestCode.REQUEST_CODE_CHOOSE_CITY:
                if (resultCode == Activity.RESULT_OK) {
                    bean = (BreakRulesCityBean) data.getSerializableExtra("RESULT_KEY_CITY_BEAN");
                    if (bean != null) {
                        mCarEntity.setWzcode(bean.city_code);
                        mCarEntity.setWzname(bean.city_name);
                        // The bean fields map to the flags like this: engine goes to needengine,
                        // Class to needvin, and regist to needvfn.
                        mCarEntity.setNeedengine(bean.engine);
                        mCarEntity.setNeedvin(bean.Class);
                        mCarEntity.setNeedvfn(bean.regist);

                        setCarCity(mCarEntity.getWzname());
                        updateNoView(mCarFrameNoLayout, mCarEntity.isNeedVin());
                        updateNoView(mCarEnginesLayout, mCarEntity.isNeedEngineNo());
                        updateNoView(mCarDrivingNoLayout, mCarEntity.isNeedVfn());
                    }
                }
                break;
            case ActivityRequestCode.REQUEST_INSURANCE_LIST:
                if (resultCode == Activity.RESULT_OK) {
                    mCarEntity.setInsurance(IntentExtra.getCarInsuranceCompany(data));
                    setCarInsuranceCompany(mCarEntity.getInsurance());
                }
                break;
            // Each edited number is saved to the entity and then shown from the entity, so the
            // text and the data stay the same.
            case ActivityRequestCode.REQUEST_EDIT_CAR_FRAME_NO:
                if (resultCode == Activity.RESULT_OK) {
                    mCarEntity.setCarFrameNo(IntentExtra.getCarFrameNo(data));
                    mCarFrameNoTv.setText(mCarEntity.getCarFrameNo());
                }
                break;
            case ActivityRequestCode.REQUEST_EDIT_CAR_ENGINES:
                if (resultCode == Activity.RESULT_OK) {
                    mCarEntity.setEngine(IntentExtra.getCarEnginesNo(data));
                    mCarEnginesTv.setText(mCarEntity.getEngine());
                }
                break;
            case ActivityRequestCode.REQUEST_EDIT_CAR_DRIVING_FILE_NUMBER:
                if (resultCode == Activity.RESULT_OK) {
                    mCarEntity.setDrivingFileNum(IntentExtra.getCarDrivingNo(data));
                    mCarDrivingNoTv.setText(mCarEntity.getDrivingFileNum());
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_SELECT_CITY:
                if (resultCode == Activity.RESULT_OK) {
                    String cityName = IntentExtra.getCityName(data);
                    String cityCode = IntentExtra.getCityCode(data);
                    // The insurance city is saved only when both the name and the code came back.
                    if (MyObjectUtils.isAllNotNull(cityName, cityCode)) {

                        mCarEntity.setBxCity(cityName);
                        mCarEntity.setBxcode(cityCode);
                        setInsureCity(cityName);
                    }
                }
            default:
                break;
        }
    }

}
