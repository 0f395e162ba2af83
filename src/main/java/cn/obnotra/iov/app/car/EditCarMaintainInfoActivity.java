/*
 * Shows and edits a car's maintenance data: total mileage, last maintenance mileage, maintenance
 * interval and last maintenance date. onCreate reads the car id from the intent and calls
 * requestData, whose success stores the returned CarEntity and runs init; init colours and locks
 * each field from the entity's modify flags, builds the interval and date pickers, then fills the
 * views through setMaintainInfoData. Taps on locked fields show the entity's explanation toast,
 * while doSave validates the typed values, copies them into the same CarEntity and hands it to
 * updateData, which closes the screen with RESULT_OK on success. mCarEntity is null until the
 * first successful load, so the picker and last-mileage click handlers check it before use.
 */
package cn.obnotra.iov.app.car;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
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
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.Calendar;

public class EditCarMaintainInfoActivity extends BaseActivity {

    @InjectView(R.id.events_maintain_info_total_mileage_layout)
    View mTotalMileageLayout;
    @InjectView(R.id.events_maintain_info_total_mileage_tv)
    EditText mTotalMileageText;
    @InjectView(R.id.events_maintain_info_last_maintain_tv)
    EditText mLastMileageText;
    @InjectView(R.id.events_maintain_info_maintain_interval_tv)
    TextView mMaintainIntervalText;
    @InjectView(R.id.car_info_last_time_tv)
    TextView mLastTimeTv;
    @InjectView(R.id.edit_car_maintain_main_layout)
    RelativeLayout mEditCarMainLayout;
    @InjectView(R.id.edit_car_maintain_data_layout)
    LinearLayout mEditCarDataLayout;
    @InjectView(R.id.last_maintain_time_arrow)
    View mLastMaintainTimeArrow;
    @InjectView(R.id.maintain_interval_arrow)
    View mMaintainIntervalArrow;
    private int requestCode;
    /**
     * When true, a successful save also logs a stats event and refetches the car list.
     */
    private boolean mIsScoreTask;

    private String carId;
    /**
     * mTotalMiles, mLastMiles, mMiles and mLastMilesTime hold the values as loaded; doSave uses
     * the first two to decide whether a blank field is an error, and mMiles seeds the interval
     * picker.
     */
    private String mTotalMiles;
    private String mLastMiles;
    private String mMiles;
    private String mLastMilesTime;
    private DateActionSheetDialog mActionSheet;
    MileageActionSheetDialog mileageSelectActionSheet;
    private CarEntity mCarEntity;
    /**
     * true means total mileage is locked: its edit text is made non-focusable and doSave neither
     * validates nor saves it; tipForModifyMile is the toast shown when the locked field is tapped.
     */
    private boolean isNotModifyMile;
    private String tipForModifyMile;

    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_maintain_info);
        bindHeaderView();
        // The layout must be set before injection, since injection looks the views up in it, and
        // getParameter must run before requestData so carId is known.
        ButterKnife.inject(this);
        getParameter();
        setLeftTitle();
        setHeaderTitle(getString(R.string.upkeep_info));
        setPageInfoStatic();
        // Non-cancelable so the user cannot dismiss it while a save is pending; updateData
        // dismisses it in each of its callbacks.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        requestData();
        // The tip module gets both layouts and is told the load state through showSuccessState and
        // showFailState; its getData callback reruns requestData, which gives a retry path after a
        // failed load.
        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        requestData();
                    }
                });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] { "1930009" };
    }

    void getParameter() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        requestCode = IntentExtra.getRequestCode(intent);
        mIsScoreTask = IntentExtra.getIsScoreTask(intent);
    }

    private void setMaintainInfoData(CarEntity car) {
        // isNotModifyMile is set before setTotalMileageText because that method reads it to decide
        // whether the field is focusable.
        isNotModifyMile = car.IsNotModifyMile();
        tipForModifyMile = car.getTipModifyMile();
        mTotalMiles = car.getTotalMile();
        setTotalMileageText(mTotalMiles);

        mLastMiles = car.getMaintainMile();
        setLastMileageText(mLastMiles);

        mMiles = car.getMmile();
        setMaintainIntervalText(mMiles);

        mLastMilesTime = car.getLastMileTime();
        setLastTime(mLastMilesTime);
    }

    /**
     * Runs only after mCarEntity is set, as every flag read here comes from it. Arrows use
     * INVISIBLE rather than GONE, so a locked row keeps its layout spacing.
     */
    void init() {
        setRightTitle(getString(R.string.save));
        setViewColor(mTotalMileageText,isNotModifyMile);
        setViewColor(mLastMileageText,mCarEntity.getisModifyRecentMile());
        if (!mCarEntity.getisModifyIntervalMile()){
            mMaintainIntervalArrow.setVisibility(View.INVISIBLE);
        }else {
            mMaintainIntervalArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mMaintainIntervalText,mCarEntity.getisModifyIntervalMile());
        if (!mCarEntity.getisModifyRecentMileTime()){
            mLastMaintainTimeArrow.setVisibility(View.INVISIBLE);
        }else {
            mLastMaintainTimeArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mLastTimeTv,mCarEntity.getisModifyRecentMileTime());
        // A new picker is built on each successful load; choosing a value only updates the
        // interval text, and doSave reads it back from that view.
        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {

            @Override
            public void onDone(final String carMileage) {
                setMaintainIntervalText(carMileage);
            }
        });
        //上次保养日期
        mActionSheet = new DateActionSheetDialog(mActivity);
        mActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {

            @Override
            public void onDone(final int year, final int month, final int dayOfMonth) {
                // The picked date is formatted, turned into a timestamp by getCarTime and
                // multiplied by 1000 for getBeforeOrAfterDays, so the timestamp is treated as
                // seconds; only a result of zero or more is stored in the entity and shown,
                // otherwise a toast rejects the choice.
                String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                long nowDateTimestamp = MyDateUtils.getCarTime(nowDate).intValue();
                if (TimeUtils.getBeforeOrAfterDays(nowDateTimestamp * 1000) >= 0) {
                    mCarEntity.setLastMileTime(String.valueOf(nowDateTimestamp));
                    mLastTimeTv.setText(nowDate);
                }else {
                    ToastUtils.show(mActivity,getString(R.string.choose_time_unable_after_today));
                }
            }
        });
        // Defaults the picker to today; showDataActionSheet overrides this with the shown date
        // when there is one.
        mActionSheet.setNowDate(Calendar.getInstance());
        setMaintainInfoData(mCarEntity);
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        // Checks run in a fixed order and stop at the first failure, showing one alert: total
        // mileage blank or malformed, then last mileage blank or malformed, then last mileage
        // above total. A blank field fails only if a value had been loaded, so a field that was
        // empty from the start may stay empty. Checks for a locked field are skipped.
        String totalMiles = mTotalMileageText.getText().toString().trim();
        String lastMiles = mLastMileageText.getText().toString().trim();
        String miles = mMaintainIntervalText.getText().toString().trim();
        String lastTime = mLastTimeTv.getText().toString().trim();
        if (!isNotModifyMile && MyTextUtils.isBlank(totalMiles) && MyTextUtils.isNotBlank(mTotalMiles)) {
            showAlertDialog(getString(R.string.total_mil_unable_empty));
        } else if (!isNotModifyMile && MyTextUtils.isNotBlank(totalMiles)
                && !MyRegExUtils.checkMileage(totalMiles)) {
            showAlertDialog(getString(R.string.input_right_total_mil));
        } else if (mCarEntity.getisModifyRecentMile() && MyTextUtils.isBlank(lastMiles) && MyTextUtils.isNotBlank(mLastMiles)) {
            showAlertDialog(getString(R.string.last_upkeep_mil_unable_empty));
        } else if (mCarEntity.getisModifyRecentMile() && MyTextUtils.isNotBlank(lastMiles)
                && !MyRegExUtils.checkMileage(lastMiles)) {
            showAlertDialog(getString(R.string.input_right_last_mile));
        }  else if (MyTextUtils.isNotBlank(totalMiles) && MyTextUtils.isNotBlank(lastMiles) && Integer.valueOf(totalMiles) < Integer.valueOf(lastMiles)) {
            showAlertDialog(getString(R.string.last_unable_grater_total_mil));
        } else {
            // A locked total mileage keeps its loaded value in the entity; interval and last
            // mileage are copied from the views even when blank.
            if (!isNotModifyMile){
                mCarEntity.setTotalMile(totalMiles);
            }
            mCarEntity.setMmile(miles);
            mCarEntity.setMaintainMile(lastMiles);
            // The saved time is recomputed from the shown text, replacing any timestamp the picker
            // stored; when the text is blank the entity keeps its current time.
            if (MyTextUtils.isNotBlank(lastTime)) {
                mCarEntity.setLastMileTime(String.valueOf(MyDateUtils.getCarTime(lastTime)));
            }
            updateData(mCarEntity);
        }
    }

    /**
     * One-button alert whose button only dismisses it; every validation message in doSave goes
     * through it.
     */
    private void showAlertDialog(String tip) {
        DialogUtils.showAlertDialog(EditCarMaintainInfoActivity.this, "提示", tip, "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.events_maintain_info_total_mileage_tv)
    void clickTotalMileLayout(){
        // The toast appears only when total mileage is locked and a tip text exists; otherwise the
        // tap does nothing here.
        if (isNotModifyMile && MyTextUtils.isNotBlank(tipForModifyMile)){
            ToastUtils.show(mActivity,tipForModifyMile);
        }
    }

    @OnClick(R.id.events_maintain_info_last_maintain_tv)
    void clickLastMile(){
        // The null check covers taps before the car detail has loaded.
        if (mCarEntity != null && !mCarEntity.getisModifyRecentMile()
                && MyTextUtils.isNotEmpty(mCarEntity.getUnModifyRecentMileMsg())){
            ToastUtils.show(mActivity,mCarEntity.getUnModifyRecentMileMsg());
        }
    }

    @OnClick(R.id.events_maintain_info_maintain_interval_layout)
    void setIntervalMileage() {
        if (mCarEntity != null) {
            // A locked interval shows the entity's explanation if one exists; an open one shows
            // the picker seeded with the loaded interval mMiles, not the currently shown text.
            if (!mCarEntity.getisModifyIntervalMile()){
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyIntervalMileMsg())){
                    ToastUtils.show(mActivity,mCarEntity.getUnModifyIntervalMileMsg());
                }
            }else {
                mileageSelectActionSheet.setCarMileage(mMiles);
                mileageSelectActionSheet.show();
            }
        }
    }

    @OnClick(R.id.maintain_last_time_layout)
    void setTime() {
        if (mCarEntity != null) {
            if (!mCarEntity.getisModifyRecentMileTime()){
                if (MyTextUtils.isNotEmpty(mCarEntity.getUnModifyRecentMilTimeMsg())){
                    ToastUtils.show(mActivity,mCarEntity.getUnModifyRecentMilTimeMsg());
                }
            }else {
                // Seeds the picker with the date currently shown, which may be one picked earlier
                // on this screen.
                showDataActionSheet(mLastTimeTv.getText().toString().trim());
            }
        }
    }

    private void setTotalMileageText(String data) {
        String mdata = "";
        if (MyTextUtils.isNotBlank(data)) {
            // The cast truncates toward zero: "12345.6" becomes "12345", and the cursor is then
            // placed after its 5 characters. A blank value clears the field, unlike the other
            // setters, which leave their view untouched.
            mdata = "" + (int) Double.parseDouble(data);
        }
        mTotalMileageText.setText(mdata);
        if (isNotModifyMile){
            mTotalMileageText.setFocusable(false);
        }else {
            mTotalMileageText.setFocusable(true);
        }
        int index = mTotalMileageText.getText().toString().length();
        mTotalMileageText.setSelection(index);
    }

    private void setLastMileageText(String data) {
        if (MyTextUtils.isNotBlank(data)) {
            String mdata = "" + (int) Double.parseDouble(data);
            mLastMileageText.setText(mdata);
            // Reads mCarEntity, so this must not run before the entity is loaded; a blank value
            // leaves text, focusability and cursor as they were.
            if (!mCarEntity.getisModifyRecentMile()){
                mLastMileageText.setFocusable(false);
            }else {
                mLastMileageText.setFocusable(true);
            }
            int index = mLastMileageText.getText().toString().length();
            mLastMileageText.setSelection(index);
        }
    }

    private void setMaintainIntervalText(String data) {
        if (MyTextUtils.isNotBlank(data)) {
            mMaintainIntervalText.setText(data);
        }
    }

    private void setLastTime(String data) {
        if (MyTextUtils.isNotBlank(data)) {
            // Parsing and formatting with the same yyyy-MM-dd pattern rewrites the loaded string
            // into that form.
            long mTime = TimeUtils.StringToDate(data, "yyyy-MM-dd").getTime();
            mLastTimeTv.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }

    //年月日选择框
    private void showDataActionSheet(String time) {
        // Expects yyyy-MM-dd text: the three parts after splitting on "-" are passed as year,
        // month and day in that order.
        if (MyTextUtils.isNotEmpty(time)) {
            String[] dateArr = time.split("-");
            mActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mActionSheet.show();
    }

    /**
     * carId from the intent is written into the entity before sending. On failure or error the
     * block dialog is dismissed and a toast shown, leaving the screen open for another try.
     */
    private void updateData(CarEntity car) {
        if (car != null) {
            mBlockDialog.show();
            car.setCarId(carId);
            CarWebService.getInstance().UpdateCarMaintainInfo(true, car, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(final UpdateCarNewTask.QueryParams queryParams, final UpdateCarNewTask.ReqBodyJO reqBodyJO, final AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    if (mIsScoreTask) {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "24150301");
                        // For score tasks a stats event is logged and the car list refetched
                        // before the screen closes.
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                    }
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(final UpdateCarNewTask.QueryParams queryParams, final UpdateCarNewTask.ReqBodyJO reqBodyJO, final AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, appServerResJO.getMsg());
                }

                @Override
                public void onError(final Throwable throwable) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    // Reports false once the activity is destroyed.
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * Loads the car detail for carId. A success whose result is null is treated as a failure, and
     * the two codes passed to the tip module separate a failure response from a thrown error.
     */
    private void requestData() {
        CarWebService.getInstance().getUserCarDetail(
                true, carId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(final GetUserCarDetailTask.QueryParams queryParams, final Void aVoid, final GetUserCarDetailTask.ResJO resJO) {
                        if (resJO.result != null) {
                            mViewTipModule.showSuccessState();
                            mCarEntity = resJO.result;
                            mCarEntity.getLimitItem();
                            init();
                        }else {
                            mViewTipModule.showFailState("1001");
                        }

                    }

                    @Override
                    public void onFailure(final GetUserCarDetailTask.QueryParams queryParams, final Void aVoid, final GetUserCarDetailTask.ResJO resJO) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * A locked value (isableModify false) is drawn in gray_cc, an editable one in gray_99; the
     * EditText overload below has the same body and is chosen for EditText arguments.
     */
    private void setViewColor(TextView view,boolean isableModify){
        if (view != null){
            if (!isableModify){
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
            }else {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            }
        }
    }

    private void setViewColor(EditText view,boolean isableModify){
        if (view != null){
            if (!isableModify){
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_cc));
            }else {
                view.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on resume and ended on pause with the same key, so each foreground period opens
        // and closes one timing.
        PeldenoStatsCommonAgent.onStartTimeEvent("24140601");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "24140601");
    }
}
