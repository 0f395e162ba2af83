/*
 * Loads one car's license details (owner, frame number, engine number, plate and registration
 * date) from the server, lets the user edit them and sends the changes back. onCreate binds the
 * views, reads the car id from the intent and calls requestData. init fills the fields and applies
 * the entity's per-field modify flags only after a fetch succeeds. The plate is split into a
 * province prefix in plateProvinceTv and the remainder in mEditCarPlateText. Watchers change the
 * remainder's length limit and the seven-character prompt whenever the prefix changes. save
 * validates the input, copies the field values into mCarEntity and hands it to updateData, which
 * finishes with RESULT_OK on success.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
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
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditCarLicenseActivity extends BaseActivity {


    /**
     * When a failed update returns this error code, the server message is shown in an OK dialog
     * instead of a toast.
     */
    private static final int FRAME_NO_ERROR_CODE = 9999;
    @InjectView(R.id.edit_car_car_registered_time_text)
    TextView mEditCarCarRegisteredTimeText;
    @InjectView(R.id.edit_car_owner_text)
    EditText mEditCarOwnerText;
    @InjectView(R.id.edit_car_car_frame_no_text)
    EditText mEditCarCarFrameNoText;
    @InjectView(R.id.edit_car_engines_text)
    EditText mEditCarEnginesText;
    @InjectView(R.id.edit_car_plate_text)
    EditText mEditCarPlateText;
    @InjectView(R.id.edit_car_no_plate)
    LinearLayout noPlateLayout;
    @InjectView(R.id.no_plate_check)
    CheckBox mCheckBox;
    @InjectView(R.id.edit_car_plate_layout)
    LinearLayout plateLayout;
    @InjectView(R.id.plate_tv)
    TextView plateProvinceTv;
    @InjectView(R.id.plate_icon)
    CheckBox mPlateIcon;
    @InjectView(R.id.short_line)
    View shortLine;
    @InjectView(R.id.edit_car_license_main_layout)
    LinearLayout mEditCarMainLayout;
    @InjectView(R.id.edit_car_license_data_layout)
    LinearLayout mEditCarDataLayout;
    @InjectView(R.id.regist_right_arrow)
    View registArrow;
    @InjectView(R.id.new_energy_car_plate_prompt_iv)
    ImageView mNewEnergyCarPlatePromptIv;
    /**
     * Created in init, so it stays null until the first successful fetch.
     */
    private DateActionSheetDialog shangHuDateActionSheet;
    private ViewTipModule mViewTipModule;
    private String mCarId;
    /**
     * Assigned only in requestData's onSuccess; the click handlers read it directly, so they
     * expect a loaded entity.
     */
    private CarEntity mCarEntity;
    /**
     * Created lazily by showPlateDialog and then reused for later plate selections.
     */
    private EditCarSelectPlateDialog mEditCarSelectPlateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit_license_info);
        bindHeaderView();
        // The block dialog must exist before requestData shows it two lines later.
        mBlockDialog = new BlockDialog(mActivity);
        // The views must be bound before requestData's callbacks and init touch them.
        ButterKnife.inject(this);
        getParameter();
        setLeftTitle();
        requestData();
        // The retry callback runs requestData again, which reloads the entity and runs init again
        // on success.
        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {

            @Override
            public void getData() {
                requestData();
            }
        });
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    private void init() {
        setRightTitle(getString(R.string.save));
        // setViewEnableModify takes (view, focusable, enabled). The no-plate checkbox follows the
        // plate flag for both. The plate icon can take focus but is always disabled, so only
        // showPlatePanel and the dialog change it. The text fields are always enabled, so taps
        // still reach their toast handlers, but they take focus only when editable.
        setViewEnableModify(mCheckBox, mCarEntity.getisModifyPlate(), mCarEntity.getisModifyPlate());
        setViewEnableModify(mPlateIcon, mCarEntity.getisModifyPlate(), false);
        setViewEnableModify(mEditCarOwnerText, mCarEntity.getisModifyOwner(), true);
        setViewEnableModify(mEditCarCarFrameNoText, mCarEntity.getisModifyVin(), true);
        setViewEnableModify(mEditCarEnginesText, mCarEntity.getisModifyEngine(), true);
        setViewEnableModify(mEditCarPlateText, mCarEntity.getisModifyPlate(), true);

        // An editable plate gets a highlighted prefix colour; a locked one greys both parts.
        if (mCarEntity.getisModifyPlate()) {
            plateProvinceTv.setTextColor(mActivity.getResources().getColor(R.color.list_right_yellow_text));
            mEditCarPlateText.setTextColor(mActivity.getResources().getColor(R.color.gray));
        } else {
            plateProvinceTv.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            mEditCarPlateText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
        }
        // The arrow is hidden with INVISIBLE rather than GONE, so the row layout keeps its space.
        if (mCarEntity.getisModifyregister()) {
            registArrow.setVisibility(View.VISIBLE);
            mEditCarCarRegisteredTimeText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
        } else {
            registArrow.setVisibility(View.INVISIBLE);
            mEditCarCarRegisteredTimeText.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
        }
        setViewColor(mEditCarOwnerText, mCarEntity.getisModifyOwner());
        setViewColor(mEditCarCarFrameNoText, mCarEntity.getisModifyVin());
        setViewColor(mEditCarEnginesText, mCarEntity.getisModifyEngine());

        // The location-based prefix is a default only; setCarPlate overwrites it when the car
        // already has a plate.
        getLocalProvince();
        if (mCarEntity != null) {
            // A car with a blank plate opens with the no-plate box checked, so save skips plate
            // validation and leaves the stored plate as it is.
            if (mCarEntity.getPlate() != null && MyTextUtils.isNotBlank(mCarEntity.getPlate())) {
                plateLayout.setVisibility(View.VISIBLE);
                noPlateLayout.setVisibility(View.GONE);
                setCarPlate(mCarEntity.getPlate());
            } else {
                noPlateLayout.setVisibility(View.VISIBLE);
                plateLayout.setVisibility(View.GONE);
                mCheckBox.setChecked(true);
            }
            setCarOwnerTxt(mCarEntity.getOwner());
            setCarEngines(mCarEntity.getEngine());
            setCarFrameNo(mCarEntity.getCarFrameNo());
            setRegistTimeText(mCarEntity.getRegister());

        }
        // Each picked date is formatted, converted to a timestamp through getCarTime, stored on
        // the entity as a string and shown in yyyy-MM-dd form.
        shangHuDateActionSheet = new DateActionSheetDialog(mActivity);
        shangHuDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                long nowDateTimestamp = MyDateUtils.getCarTime(nowDate).intValue();
                if (mCarEntity != null) {
                    mCarEntity.setRegister(String.valueOf(nowDateTimestamp));
                }
                setRegistTimeText(nowDate);
            }
        });
        // The picker starts at today; toRegisterTime moves it to the shown date before each
        // display.
        shangHuDateActionSheet.setNowDate(Calendar.getInstance());

        // Whenever the prefix text changes, the plate watcher is removed first and then
        // setPlateLengthLimit re-adds it only for a normal prefix. Removing it first keeps it from
        // being registered twice, since addTextChangedListener appends to a list.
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

        // The watcher is attached after the stored plate has been filled in, so loading a
        // seven-character plate does not show the prompt toast.
        mEditCarPlateText.addTextChangedListener(mCarPlateWatcher);

        // This check sets the icon's starting state by hand because the watcher did not see the
        // initial text. For example, a stored remainder of seven characters shows the icon with no
        // toast.
        if (!TextUtils.isEmpty(mEditCarPlateText.getText().toString()) && mEditCarPlateText.getText().toString().length() == 7) {
            ViewUtils.visible(mNewEnergyCarPlatePromptIv);
        } else {
            ViewUtils.gone(mNewEnergyCarPlatePromptIv);
        }
    }

    /**
     * Uses the province from the saved location when there is one and it is not blank; otherwise
     * it uses the fixed default. The name is then converted to its short form with
     * getProvinceShort and shown as the plate prefix.
     */
    private void getLocalProvince() {
        String plateProvince = "重庆"; // 默认

        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mActivity);
        if (locationData != null) {
            CityData cityData = CityData.getInstance(getApplicationContext());
            CityData.Address address = cityData.getAddress(locationData);
            if (MyTextUtils.isNotBlank(address.province)) {
                plateProvince = address.province;
            }
        }
        plateProvinceTv.setText(CityData.getInstance(mActivity).getProvinceShort(plateProvince));
    }

    /**
     * When the date is locked, the text is disabled and the entity's reason is shown if one
     * exists. Otherwise a non-blank yyyy-MM-dd text is split on '-' into year, month and day to
     * preset the picker before showing it.
     */
    @OnClick(R.id.edit_car_car_registered_time_layout)
    void toRegisterTime() {
        if (!mCarEntity.getisModifyregister()) {
            mEditCarCarRegisteredTimeText.setClickable(false);
            mEditCarCarRegisteredTimeText.setEnabled(false);
            mEditCarCarRegisteredTimeText.setFocusable(false);
            if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyregisterMsg())) {
                ToastUtils.show(mActivity, mCarEntity.getUnModifyregisterMsg());
            }
        } else {
            mEditCarCarRegisteredTimeText.setClickable(true);
            mEditCarCarRegisteredTimeText.setEnabled(true);
            mEditCarCarRegisteredTimeText.setFocusable(true);
            String bth = mEditCarCarRegisteredTimeText.getText().toString();
            if (MyTextUtils.isNotBlank(bth)) {
                String[] date = bth.split("-");
                shangHuDateActionSheet.setNowDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
            }
            shangHuDateActionSheet.show();
        }
    }

    /**
     * The handler only shows the entity's reason when the frame number is locked and a reason
     * exists; an editable field needs nothing here.
     */
    @OnClick(R.id.edit_car_car_frame_no_text)
    void editdin() {
        if (!mCarEntity.getisModifyVin() && MyTextUtils.isNotEmpty(mCarEntity.getUnModifyVinMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyVinMsg());
        }
    }

    @OnClick(R.id.edit_car_owner_text)
    void editOwner() {
        if (!mCarEntity.getisModifyOwner() && MyTextUtils.isNotEmpty(mCarEntity.getUnModifyOwnerMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyOwnerMsg());
        }

    }

    @OnClick(R.id.edit_car_engines_text)
    void editEngine() {
        if (!mCarEntity.getisModifyEngine() && MyTextUtils.isNotEmpty(mCarEntity.getUnModifyEngineMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyEngineMsg());
        }
    }

    /**
     * This only changes whether the checkbox responds to later taps; the message shows only when
     * the plate is locked and a reason exists.
     */
    @OnClick(R.id.edit_car_no_plate)

    void editNoPlate() {
        if (!mCarEntity.getisModifyPlate() && MyTextUtils.isNotEmpty(mCarEntity.getUnModifyPlateMsg())) {
            mCheckBox.setClickable(false);
            ToastUtils.show(mActivity, mCarEntity.getUnModifyPlateMsg());
        } else {
            mCheckBox.setClickable(true);
        }
    }

    /**
     * If the first character is found in the province list, it becomes the prefix and the rest
     * goes into the edit field. Otherwise the prefix becomes TableProducer.SPECIAL_PLATE and the
     * whole plate stays in the edit field. The cursor is then moved to the end.
     */
    private void setCarPlate(String plate) {
        if (MyTextUtils.isNotBlank(plate)) {
            if (isNormalPlate(plate.substring(0, 1))) {
                plateProvinceTv.setText(plate.substring(0, 1));
                mEditCarPlateText.setText(plate.substring(1));
            } else {
                plateProvinceTv.setText(TableProducer.SPECIAL_PLATE);
                mEditCarPlateText.setText(plate);
            }
            mEditCarPlateText.setSelection(mEditCarPlateText.getText().toString().length());
        }
    }

    private void setCarOwnerTxt(String carOwnerTxt) {
        if (MyTextUtils.isNotBlank(carOwnerTxt)) {
            mEditCarOwnerText.setText(carOwnerTxt);
            mEditCarOwnerText.setSelection(mEditCarOwnerText.getText().toString().length());
        }
    }

    private void setCarFrameNo(String carFrameNo) {
        if (MyTextUtils.isNotBlank(carFrameNo)) {
            // Upper-casing with Locale.ENGLISH keeps the result independent of the device's locale
            // rules.
            String s = carFrameNo.toUpperCase(Locale.ENGLISH);
            mEditCarCarFrameNoText.setText(s);
            mEditCarCarFrameNoText.setSelection(mEditCarCarFrameNoText.getText().toString().length());
        }
    }

    private void setCarEngines(String engineNo) {
        if (MyTextUtils.isNotBlank(engineNo)) {
            mEditCarEnginesText.setText(engineNo);
            mEditCarEnginesText.setSelection(mEditCarEnginesText.getText().toString().length());
        }
    }

    /**
     * The text is parsed as yyyy-MM-dd and formatted back. If parsing gives null, the shown text
     * is left unchanged.
     */
    private void setRegistTimeText(String time) {
        Date date = TimeUtils.StringToDate(time, "yyyy-MM-dd");
        if (date != null) {
            long mTime = date.getTime();
            mEditCarCarRegisteredTimeText.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }

    /**
     * The car id from the intent is written onto the entity before sending. acceptResp drops the
     * response once the activity is destroyed, so finish and the toasts never run on a dead
     * screen.
     */
    private void updateData(CarEntity car) {
        if (car != null) {
            car.setCarId(mCarId);
            CarWebService.getInstance().UpdateAnnual(true, car, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                    if (appServerResJO.getError() == FRAME_NO_ERROR_CODE) {
                        DialogUtils.showOkAlertDialog(mActivity, appServerResJO.getMsg());
                    } else {
                        ToastUtils.show(mActivity, appServerResJO.getMsg());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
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
     * The steps run in this order: plate check, frame-number check, copying the fields into the
     * entity, then sending. Each failed check shows a dialog and returns before the entity
     * changes.
     */
    @OnClick(R.id.header_right_title)
    void save() {
        // The full plate is the prefix followed by the trimmed remainder, upper-cased.
        String licensePlateStr = plateProvinceTv.getText().toString().concat(mEditCarPlateText.getText().toString().trim());
        licensePlateStr = licensePlateStr.toUpperCase(Locale.ENGLISH);

        if (!isUnregistPlate()) {
            if (MyTextUtils.isEmpty(mEditCarPlateText.getText().toString().trim())) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.plate_unable_empty));
                return;
            }

            // A special prefix stores only the upper-cased remainder. A normal prefix must pass
            // checkCarPlate on the full string and is then stored with its prefix.
            if (!isNormalPlate(plateProvinceTv.getText().toString())) {
                mCarEntity.setPlate(mEditCarPlateText.getText().toString().trim().toUpperCase(Locale.ENGLISH));
            } else {
                if (!MyRegExUtils.checkCarPlate(licensePlateStr)) {
                    DialogUtils.showOkAlertDialog(mActivity, mResources.getString(R.string.mycar_info_car_num_error_tip));
                    return;
                }

                mCarEntity.setPlate(licensePlateStr);
            }
        }

        // The frame number is validated only when it is not blank; a blank value is still copied
        // onto the entity below.
        if (MyTextUtils.isNotBlank(mEditCarCarFrameNoText.getText().toString())) {
            if (!MyRegExUtils.checkCarFrameNo(mEditCarCarFrameNoText.getText().toString())) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_right_vin));
                return;
            }
        }

        mCarEntity.setCarFrameNo(mEditCarCarFrameNoText.getText().toString());
        mCarEntity.setEngine(mEditCarEnginesText.getText().toString());
        mCarEntity.setOwner(mEditCarOwnerText.getText().toString());
        // The timestamp is recomputed from the shown text, so it replaces whatever the picker
        // stored earlier.
        if (MyTextUtils.isNotBlank(mEditCarCarRegisteredTimeText.getText().toString())) {
            mCarEntity.setRegister(String.valueOf(MyDateUtils.getCarTime(mEditCarCarRegisteredTimeText.getText().toString())));
        }
        updateData(mCarEntity);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1930004"};
    }

    @OnClick(R.id.relative_tips)
    void startInfo(){
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.EDIT_CAR_INFO,mPageInfo);
    }


    /**
     * The click arrives after the checkbox has toggled, so a checked box hides the plate row and
     * its divider, and an unchecked box shows them.
     */
    @OnClick(R.id.no_plate_check)
    void setCheck() {
        if (mCheckBox.isChecked()) {
            ViewUtils.gone(plateLayout, shortLine);
        } else {
            ViewUtils.visible(plateLayout, shortLine);
        }
    }

    /**
     * When the plate is editable, the icon is checked while the selection dialog is open; the
     * dialog's root click handler unchecks it.
     */
    @OnClick(R.id.plate_layout)
    void showPlatePanel() {
        if (!mCarEntity.getisModifyPlate()) {
            if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyPlateMsg())) {
                ToastUtils.show(mActivity, mCarEntity.getUnModifyPlateMsg());
            }
        } else {
            mPlateIcon.setChecked(true);
            showPlateDialog();
        }
    }

    @OnClick(R.id.edit_car_plate_text)
    void editPlateNo() {
        if (!mCarEntity.getisModifyPlate() && MyTextUtils.isNotEmpty(mCarEntity.getUnModifyPlateMsg())) {
            ToastUtils.show(mActivity, mCarEntity.getUnModifyPlateMsg());
        }
    }

    /**
     * The dialog is built only once. Its select view receives the prefix TextView, the dialog and
     * the icon, and a tap on the root view closes the dialog and unchecks the icon.
     */
    private void showPlateDialog() {
        if (mEditCarSelectPlateDialog == null) {
            mEditCarSelectPlateDialog = new EditCarSelectPlateDialog(mActivity);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_select_plate, null);
            mEditCarSelectPlateDialog.setContentView(view);
            EditCarSelectPlateView selectPlateView = (EditCarSelectPlateView) view.findViewById(R.id.select_plate_view);
            if (plateProvinceTv != null)
                selectPlateView.setTextView(plateProvinceTv);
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
     * A special prefix allows up to 10 characters, detaches the plate watcher and hides the
     * prompt. A normal prefix limits the remainder to 7 characters and re-attaches the watcher.
     * setFilters replaces any earlier filter.
     */
    private void setPlateLengthLimit() {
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
     * The check is a substring test against TableProducer.getCarNumCityStr(), so a prefix counts
     * as normal when it appears anywhere in that string.
     */
    private boolean isNormalPlate(String provinceString) {
        String cityStr = TableProducer.getCarNumCityStr();
        return cityStr.contains(provinceString);
    }

    private boolean isUnregistPlate() {
        return mCheckBox.isChecked();
    }

    /**
     * On success with a result, the entity is stored and init runs. A null result or a failure
     * shows one fail-state code, and a thrown error shows the other. The block dialog is dismissed
     * in every path.
     */
    private void requestData() {
        mBlockDialog.show();
        CarWebService.getInstance().getUserCarDetail(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {

            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                mBlockDialog.dismiss();
                if (resJO.result != null) {
                    mViewTipModule.showSuccessState();
                    mCarEntity = resJO.result;
                    mCarEntity.getLimitItem();
                    init();
                } else {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                mBlockDialog.dismiss();
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Focusability and enabled state are set independently, so a view can stay clickable while it
     * refuses focus.
     */
    private void setViewEnableModify(View view, boolean isModify, boolean enable) {
        view.setFocusable(isModify);
        view.setEnabled(enable);
    }

    /**
     * Returns early on a null view; locked fields use gray_cc and editable ones gray_99.
     */
    private void setViewColor(EditText view, boolean isableModify) {
        if (view == null) {
            return;
        }

        if (!isableModify) {
            view.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
        } else {
            view.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
        }
    }

    NumberKeyListener normalPlateListener = new NumberKeyListener() {

        @Override
        public int getInputType() {
            return android.text.InputType.TYPE_CLASS_TEXT;
        }

        @Override
        protected char[] getAcceptedChars() {
            return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        }
    };

    /**
     * Runs only while the prefix is normal. The icon appears and the toast shows when the
     * remainder reaches exactly 7 characters, for example on typing the seventh; any other length
     * hides the icon.
     */
    private TextWatcher mCarPlateWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 7) {
                ViewUtils.visible(mNewEnergyCarPlatePromptIv);
                newEnergyCarPlatePrompt();
            } else {
                ViewUtils.gone(mNewEnergyCarPlatePromptIv);
            }
        }
    };

    @OnClick(R.id.new_energy_car_plate_prompt_iv)
    void newEnergyCarPlatePrompt() {
        ToastUtils.show(getApplicationContext(), getString(R.string.tips_new_energy_car_plate));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher last so that no later text change calls back into the destroyed
        // activity.
        mEditCarPlateText.removeTextChangedListener(mCarPlateWatcher);
    }
}
