/*
 * Screen that completes a car's plate number and insurance expiry date and sends both to the
 * server. onCreate binds the views, sets up the watchers and the date sheet, picks a default plate
 * prefix from the stored location, and loads the current expiry date through requestData. The
 * prefix label's watcher switches the plate field between a 7-character mode, with a plate regex
 * and a new-energy hint, and a 10-character free mode. save validates the input and copies it into
 * mCarEntity, then updateData posts that entity and closes the screen on success.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.EditCarSelectPlateDialog;
import cn.obnotra.iov.app.car.EditCarSelectPlateView;
import cn.obnotra.iov.app.car.TableProducer;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.Calendar;
import java.util.Locale;

public class CompletePlateInfoActivity extends BaseActivity {

    /**
     * Created once in init; its done listener is the only place a user-picked expiry date reaches
     * mCarEntity.
     */
    private DateActionSheetDialog insureDateActionSheet;

    @InjectView(R.id.edit_car_plate_layout)
    LinearLayout plateLayout;
    @InjectView(R.id.plate_tv)
    TextView plateProvinceTv;
    @InjectView(R.id.edit_car_plate_text)
    EditText mEditCarPlateText;
    @InjectView(R.id.plate_icon)
    CheckBox mPlateIcon;
    @InjectView(R.id.events_insure_expire_time_tv)
    TextView mExpireTimeTv;
    @InjectView(R.id.new_energy_car_plate_prompt_iv)
    ImageView mNewEnergyCarPlatePromptIv;

    /**
     * Collects what is sent on save: the plate from save, the expiry time in seconds as a string
     * from the date sheet or requestData, and the car id set in updateData.
     */
    private CarEntity mCarEntity = new CarEntity();
    private EditCarSelectPlateDialog mEditCarSelectPlateDialog;


    /**
     * Car id read from the launching intent; it is used both to load the details and to send the
     * update.
     */
    private String mCarId;

    /**
     * init runs before getLocalProvince so the prefix watcher is registered when the prefix is
     * first set; that first setText applies the length filter and hint. mBlockDialog is created
     * before requestData because requestData shows it at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_complete_plate);
        bindHeaderView();
        ButterKnife.inject(this);
        mCarId = IntentExtra.getCarId(getIntent());
        setRightTitle(mActivity.getString(R.string.save));
        setLeftTitle();
        init();
        getLocalProvince();
        mBlockDialog = new BlockDialog(mActivity);
        requestData();
    }

    /**
     * Uses the stored location's province when it is not blank, otherwise the hard-coded default.
     * Either value is turned into its short form before it is shown as the plate prefix.
     */
    private void getLocalProvince() {
        String plateProvince = "重庆";
        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mActivity);
        if (locationData != null) {
            CityData.Address address = CityData.getInstance(getApplicationContext()).getAddress(locationData);
            if(MyTextUtils.isNotBlank(address.province)){
                plateProvince = address.province;
            }
        }
        plateProvinceTv.setText(CityData.getInstance(mActivity).getProvinceShort(plateProvince));
    }

    /**
     * The prefix watcher removes mCarPlateWatcher before setPlateLengthLimit, which may add it
     * again. A TextView keeps every added listener, so without the removal each prefix change
     * would register the plate watcher once more.
     */
    private void init() {
        plateProvinceTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
                setPlateLengthLimit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditCarPlateText.addTextChangedListener(mCarPlateWatcher);
        insureDateActionSheet = new DateActionSheetDialog(mActivity);
        insureDateActionSheet.setNowDate(Calendar.getInstance());
        insureDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                // The picked date is formatted, turned into seconds and passed on in milliseconds
                // (×1000). It is kept only when getBeforeOrAfterDays returns a negative value;
                // otherwise a toast is shown and mCarEntity and the label stay unchanged.
                String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                long nowDateTimestamp = MyDateUtils.getCarTime(nowDate).intValue();
                if (TimeUtils.getBeforeOrAfterDays(1000L * nowDateTimestamp) < 0) {
                    mCarEntity.setBxExpireTime(String.valueOf(nowDateTimestamp));
                    setCarInsureTimeText(nowDate);
                } else {
                    ToastUtils.show(mActivity, getString(R.string.choose_time_unable_before_today));
                }
            }
        });
    }

    /**
     * Both the plate text and the expiry label must be non-empty. The prefix-table check then
     * chooses the path. A prefix found in the table is joined to the trimmed text, upper-cased and
     * checked with the plate regex; for example, a table prefix plus "ab123" gives that prefix
     * followed by "AB123". Any other prefix sends only the typed text, upper-cased, with no regex
     * check.
     */
    @OnClick(R.id.header_right_title)
    void save() {
        if (MyTextUtils.isEmpty(mEditCarPlateText.getText().toString())|| MyTextUtils.isEmpty(mExpireTimeTv.getText().toString())) {
            ToastUtils.show(mActivity, getString(R.string.please_complete));
            return;
        }
        String licensePlateStr = plateProvinceTv.getText().toString().concat(mEditCarPlateText.getText().toString().trim());
        // Locale.ENGLISH keeps ASCII letters mapping to plain ASCII capitals whatever the device
        // locale.
        licensePlateStr = licensePlateStr.toUpperCase(Locale.ENGLISH);
        if (!isNormalPlate(plateProvinceTv.getText().toString())) {
            mCarEntity.setPlate(mEditCarPlateText.getText().toString().trim().toUpperCase(Locale.ENGLISH));
        } else {
            if (!MyRegExUtils.checkCarPlate(licensePlateStr)) {
                DialogUtils.showOkAlertDialog(mActivity, mResources.getString(R.string.mycar_info_car_num_error_tip));
                return;
            }
            mCarEntity.setPlate(licensePlateStr);
        }
        updateData(mCarEntity);
    }

    /**
     * Attaches mCarId just before sending. Success closes the screen; a server failure shows the
     * server's message; a transport error shows a generic error toast, and the screen stays open
     * in both cases.
     */
    private void updateData(CarEntity carEntity){
        if (carEntity != null) {
            carEntity.setCarId(mCarId);
            CarWebService.getInstance().updateCar(true, carEntity, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                    finish();
                }

                @Override
                public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                    ToastUtils.showFailure(mActivity,appServerResJO.getMsg());
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.showError(mActivity);
                }
            });
        }
    }



    /**
     * The checkbox is checked here; the root-view tap handler in showPlateDialog unchecks it.
     */
    @OnClick(R.id.plate_layout)
    void showPlatePanel() {
        mPlateIcon.setChecked(true);
        showPlateDialog();
    }

    /**
     * Label text is always written by setCarInsureTimeText as yyyy-MM-dd, so splitting on '-'
     * yields year, month and day to preselect in the sheet. With an empty label the sheet keeps
     * the current date set in init.
     */
    @OnClick(R.id.edit_car_insurance_layout)
    void setEInsureTime() {
        String bth = mExpireTimeTv.getText().toString();
        if (MyTextUtils.isNotEmpty(bth)) {
            String[] dateArr = bth.split("-");
            insureDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        insureDateActionSheet.show();
    }

    /**
     * 显示车牌选择dialog
     */
    private void showPlateDialog() {
        if (mEditCarSelectPlateDialog == null) {
            mEditCarSelectPlateDialog = new EditCarSelectPlateDialog(mActivity);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_select_plate, null);
            mEditCarSelectPlateDialog.setContentView(view);

            EditCarSelectPlateView selectPlateView = (EditCarSelectPlateView) view.findViewById(R.id.select_plate_view);
            if (plateProvinceTv != null) {
                selectPlateView.setTextView(plateProvinceTv);
            }
            selectPlateView.setDialog(mEditCarSelectPlateDialog);
            selectPlateView.setCheckBox(mPlateIcon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditCarSelectPlateDialog.dismiss();
                    mPlateIcon.setChecked(false);
                }
            });
        }
        mEditCarSelectPlateDialog.show();
    }

    /**
     * Parses the text as yyyy-MM-dd and formats it back with the same pattern before showing it;
     * empty text leaves the label unchanged.
     */
    private void setCarInsureTimeText(String time) {
        if (MyTextUtils.isNotEmpty(time)) {
            long mTime = TimeUtils.StringToDate(time, "yyyy-MM-dd").getTime();
            mExpireTimeTv.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }

    /**
     * Every callback dismisses the blocking dialog. acceptResp drops responses once the activity
     * is destroyed. On success a non-empty expiry time is shown and also stored in mCarEntity as
     * seconds; without one, the entity keeps no expiry until the user picks a date.
     */
    void requestData() {
        mBlockDialog.show();
        CarWebService.getInstance().getUserInsuranceAndAnnualExamination(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                mBlockDialog.dismiss();
                if (resJO.result != null) {
                    if (MyTextUtils.isNotEmpty(resJO.result.getBxExpireTime())) {
                        setCarInsureTimeText(resJO.result.getBxExpireTime());
                        long nowDateTimestamp = MyDateUtils.getCarTime(resJO.result.getBxExpireTime()).intValue();
                        mCarEntity.setBxExpireTime(String.valueOf(nowDateTimestamp));
                    }
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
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

    /**
     * setFilters replaces any existing filters. A prefix outside the table allows 10 characters,
     * detaches the plate watcher and hides the prompt icon. A table prefix allows 7 characters and
     * attaches the watcher.
     */
    private void setPlateLengthLimit() {
        //对新能源车策划做不同的输入限制
        if (!isNormalPlate(plateProvinceTv.getText().toString())) {
            mEditCarPlateText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            mEditCarPlateText.setHint(getString(R.string.mycar_info_car_num_special));
            mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
            ViewUtils.gone(mNewEnergyCarPlatePromptIv);
        } else {
            mEditCarPlateText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            mEditCarPlateText.setHint(getString(R.string.mycar_info_car_num_default));
            mEditCarPlateText.addTextChangedListener(mCarPlateWatcher);
        }
    }

    /**
     * Assigned at field initialization, so it already exists when init registers it in onCreate.
     */
    private TextWatcher mCarPlateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // With the 7-character limit in place, exactly 7 characters means the field is full.
            // Only then is the new-energy prompt icon shown and its hint toasted; any other length
            // hides the icon.
            if (editable.length() == 7) {
                ViewUtils.visible(mNewEnergyCarPlatePromptIv);
                newEnergyCarPlatePrompt();
            } else {
                ViewUtils.gone(mNewEnergyCarPlatePromptIv);
            }
        }
    };

    /**
     * A plain substring test against the table string; an empty prefix therefore counts as normal,
     * because contains("") is true.
     */
    private boolean isNormalPlate(String provinceString) {
        String cityStr = TableProducer.getCarNumCityStr();
        return cityStr.contains(provinceString);
    }

    @OnClick(R.id.new_energy_car_plate_prompt_iv)
    void newEnergyCarPlatePrompt() {
        ToastUtils.show(getApplicationContext(), getString(R.string.tips_new_energy_car_plate));
    }

    /**
     * Detaches the plate watcher from the field when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
    }
}
