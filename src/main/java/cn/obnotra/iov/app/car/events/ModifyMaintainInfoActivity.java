/*
 * A screen for editing a car's total mileage, last maintenance mileage, maintenance interval and
 * last maintenance date, then saving them. onCreate binds the views, reads carId and a refresh
 * flag from the intent, builds the block dialog and two pickers, and then fetches the current
 * values. The response fills the fields and sets per-field flags; the click handlers check those
 * flags and either show a server message or open a picker. doSave validates the shown text,
 * converts the date back with getCarTime and posts an update. On success it may post tip data on
 * the global event bus, and then it closes.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.mitenix.peldeno3.R;

import java.util.Calendar;

public class ModifyMaintainInfoActivity extends BaseActivity {
    @InjectView(R.id.events_maintain_info_total_mileage_tv)
    EditText mTotalMileageText;
    @InjectView(R.id.events_maintain_info_last_maintain_tv)
    EditText mLastMileageText;

    @InjectView(R.id.events_maintain_info_maintain_interval_tv)
    TextView mMaintainIntervalText;

    @InjectView(R.id.car_info_last_time_tv)
    TextView mLastTimeTv;

    @InjectView(R.id.events_maintain_info_total_mileage_layout)
    View mTotalMileageLayout;
    @InjectView(R.id.last_maintain_time_arrow)
    View mLastMaintainTimeArrow;
    @InjectView(R.id.maintain_interval_arrow)
    View mMaintainIntervalArrow;

    /**
     * Interval picker; its done callback writes both mMiles and the interval text.
     */
    MileageActionSheetDialog mileageSelectActionSheet;

    /**
     * Values as loaded from the server. doSave treats a blank field as an error only when the
     * matching value here is non-blank.
     */
    private String mTotalMiles;
    private String mLastMiles;
    /**
     * Current interval value, passed to the picker as its starting value.
     */
    private String mMiles;

    private DateActionSheetDialog mActionSheet;

    /**
     * Last maintenance time in seconds. It is multiplied by 1000 wherever TimeUtils needs
     * milliseconds, and setTime uses it as the picker's start date.
     */
    private long mLastMilesTime;

    String carId;
    /**
     * True means total mileage is locked, the inverse of the three isModify flags below.
     */
    private boolean isNotModifyMile;
    private boolean isRefreshReport;

    /**
     * These default to true, so until a response with a result arrives the handlers treat each
     * field as editable.
     */
    private boolean  isModifyRecentMile = true;
    private boolean  isModifyIntervalMile = true;
    private boolean  isModifyRecentMileTime = true;
    private String   tipForModifyMile;
    private String   unModifyIntervalMileMsg;
    private String   unModifyRecentMileMsg;
    private String   unModifyRecentMilTimeMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.inject can find views. getParameter must run
        // before requestData, which needs carId, and init before requestData, which shows
        // mBlockDialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_maintain_info);
        bindHeaderView();
        ButterKnife.inject(this);
        getParameter();
        init();
        requestData();
    }

    void getParameter() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
    }

    void init() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        mBlockDialog = new BlockDialog(mActivity);
        // Cancelable, so the user can dismiss the block dialog while a request is still pending.
        mBlockDialog.setCancelable(true);
        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                ModifyMaintainInfoActivity.this.mMiles = carMileage;
                ModifyMaintainInfoActivity.this.mMaintainIntervalText.setText(carMileage);
            }
        });
        mActionSheet = new DateActionSheetDialog(mActivity);
        mActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                String nowDate = MyDateUtils.carDateFormat(year, month, day);
                // The chosen date is formatted, then parsed back to seconds through getCarTime.
                long nowDateTimestamp = (long) (MyDateUtils.getCarTime(nowDate).intValue());
                // 比较一下选择的时间是否在当前时间之后
                if (TimeUtils.getBeforeOrAfterDays(nowDateTimestamp * 1000) >= 0) {
                    // Only a non-negative day difference is accepted; otherwise a toast is shown
                    // and the previous time and text stay unchanged.
                    mLastMilesTime = nowDateTimestamp;
                    mLastTimeTv.setText(nowDate);
                } else {
                    ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                }
            }
        });
        // The picker starts at today until showDataActionSheet sets a stored date.
        mActionSheet.setNowDate(Calendar.getInstance());

    }

    void requestData() {
        mBlockDialog.show();

        // acceptResp returns false once the activity is destroyed. Every branch dismisses the
        // block dialog.
        CarWebService.getInstance().getUserMileageInfo(true, carId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void requestExtraData, GetUserCarDetailTask.ResJO response) {
                mBlockDialog.dismiss();
                // With a null result the fields and flags keep their defaults.
                if (response.result != null) {
                    response.result.getLimitItem();
                    // The flags are stored before the setters below run, because each setter reads
                    // its flag to set focus, arrow visibility and colour.
                    isNotModifyMile = response.result.IsNotModifyMile();
                    tipForModifyMile = response.result.getTipModifyMile();
                    isModifyIntervalMile = response.result.getisModifyIntervalMile();
                    isModifyRecentMileTime = response.result.getisModifyRecentMileTime();
                    isModifyRecentMile = response.result.getisModifyRecentMile();

                    unModifyIntervalMileMsg = response.result.getUnModifyIntervalMileMsg();
                    unModifyRecentMileMsg = response.result.getUnModifyRecentMileMsg();
                    unModifyRecentMilTimeMsg = response.result.getUnModifyRecentMilTimeMsg();

                    mTotalMiles = response.result.getTotalMile();
                    setTotalMileageText(mTotalMiles);

                    mLastMiles = response.result.getMaintainMile();
                    setLastMileageText(mLastMiles);

                    mMiles = response.result.getMmile();
                    setMaintainIntervalText(mMiles);

                    setLastTime(response.result.getLastMileTime());
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void requestExtraData, GetUserCarDetailTask.ResJO response) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void setTotalMileageText(String data) {
        // Blank data leaves the field empty.
        String mdata = "";
        if (MyTextUtils.isNotBlank(data)) {
            mdata += (int) Double.parseDouble(data); // 总里程格式: 13965.0，截断取整
        }
        mTotalMileageText.setText(mdata);
        // A locked field cannot take focus, but a click still reaches clickTotalMileLayout, which
        // shows the tip.
        if (isNotModifyMile) {
            mTotalMileageText.setFocusable(false);
        } else {
            mTotalMileageText.setFocusable(true);
        }
        setViewColor(mTotalMileageText, isNotModifyMile ? false:true );
        // Places the cursor at the end of the shown text.
        mTotalMileageText.setSelection(mTotalMileageText.getText().toString().length());
    }

    private void setLastMileageText(String data) {
        if (!isModifyRecentMile  ) {
            mLastMileageText.setFocusable(false);
        } else {
            mLastMileageText.setFocusable(true);
        }
        setViewColor(mLastMileageText, isModifyRecentMile);
        // Unlike total mileage, blank data leaves the current text untouched; "8000.7" would show
        // as "8000".
        if (MyTextUtils.isNotBlank(data)) {
            String mdata = "";
            mdata += (int) Double.parseDouble(data);
            mLastMileageText.setText(mdata);
            mLastMileageText.setSelection(mLastMileageText.getText().toString().length());
        }
    }


    private void setMaintainIntervalText(String data) {
        if (!isModifyIntervalMile ) {
            // INVISIBLE hides the arrow but keeps its layout space, so the row does not shift.
            mMaintainIntervalArrow.setVisibility(View.INVISIBLE);
        } else {
            mMaintainIntervalArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mMaintainIntervalText, isModifyIntervalMile);
        if (MyTextUtils.isNotBlank(data)) {
            mMaintainIntervalText.setText(data);
        }
    }

    private void setLastTime(String lastTime) {
        if (!isModifyRecentMileTime ) {
            mLastMaintainTimeArrow.setVisibility(View.INVISIBLE);
        } else {
            mLastMaintainTimeArrow.setVisibility(View.VISIBLE);
        }
        setViewColor(mLastTimeTv, isModifyRecentMileTime);
        if (!MyTextUtils.isEmpty(lastTime)) {
            // The stored date string becomes seconds, then is shown as yyyy-MM-dd after
            // multiplying by 1000.
            mLastMilesTime = MyDateUtils.getCarTime(lastTime).intValue();
            mLastTimeTv.setText(TimeUtils.getDate(mLastMilesTime * 1000, "yyyy-MM-dd"));
        }
    }

    @OnClick(R.id.events_maintain_info_total_mileage_tv)
    void clickTotalMileLayout() {
        // Shows a toast only when the field is locked and the tip is non-blank; otherwise the
        // field is typed into directly.
        if (isNotModifyMile && MyTextUtils.isNotBlank(tipForModifyMile)) {
            ToastUtils.show(mActivity, tipForModifyMile);
        }
    }

    @OnClick(R.id.events_maintain_info_last_maintain_tv)
    void clickLastMile() {
        if (!isModifyRecentMile && MyTextUtils.isNotEmpty(unModifyRecentMileMsg)) {
            ToastUtils.show(mActivity, unModifyRecentMileMsg);
        }
    }
    @OnClick(R.id.events_maintain_info_maintain_interval_layout)
    void setIntervalMileage() {
        // The picker is seeded with mMiles before the lock check, whether or not it is then shown.
        mileageSelectActionSheet.setCarMileage(mMiles);
        if (!isModifyIntervalMile) {
            if (MyTextUtils.isNotEmpty(unModifyIntervalMileMsg)) {
                ToastUtils.show(mActivity, unModifyIntervalMileMsg);
            }
        } else {
            mileageSelectActionSheet.show();
        }
    }

    @OnClick(R.id.maintain_last_time_layout)
    void setTime() {
        if (!isModifyRecentMileTime) {
            if (MyTextUtils.isNotEmpty(unModifyRecentMilTimeMsg)) {
                ToastUtils.show(mActivity, unModifyRecentMilTimeMsg);
            }
        } else {
            // The date picker is opened at the stored time, passed as a string.
            showDataActionSheet(String.valueOf(mLastMilesTime));
        }
    }


    @OnClick(R.id.header_right_title)
    void doSave() {
        // Validation works on the text shown on screen, not on the loaded fields.
        String totalMiles = mTotalMileageText.getText().toString().trim();
        String lastMiles = mLastMileageText.getText().toString().trim();
        String miles = mMaintainIntervalText.getText().toString().trim();
        String lastTime = mLastTimeTv.getText().toString().trim();

        // Rules are checked in order and the first failure shows an alert and stops. Clearing a
        // total that the server had is refused, but an originally empty total may stay empty.
        if (!isNotModifyMile && MyTextUtils.isBlank(totalMiles) && MyTextUtils.isNotBlank(mTotalMiles)) {
            showAlertDialog(getString(R.string.total_mil_unable_empty));
        } else if (!isNotModifyMile && MyTextUtils.isNotBlank(totalMiles) && !MyRegExUtils.checkMileage(totalMiles)) {
            showAlertDialog(getString(R.string.input_right_total_mil));
        } else if (MyTextUtils.isBlank(lastMiles) && MyTextUtils.isNotBlank(mLastMiles)) {
            showAlertDialog(getString(R.string.last_upkeep_mil_unable_empty));
        } else if (MyTextUtils.isNotBlank(lastMiles) && !MyRegExUtils.checkMileage(lastMiles)) {
            showAlertDialog(getString(R.string.input_right_last_mile));
        } else if (MyTextUtils.isNotBlank(totalMiles) && MyTextUtils.isNotBlank(lastMiles) && (Integer.valueOf(totalMiles) < Integer.valueOf(lastMiles))) {
            showAlertDialog(getString(R.string.last_unable_grater_total_mil));
        } else {
            if (MyTextUtils.isNotBlank(lastTime)) {
                // The displayed date is converted back to the car time value before sending.
                lastTime = String.valueOf(MyDateUtils.getCarTime(lastTime));
            }

            // The interval is the second argument, matching requestUpdateData's milesGap.
            requestUpdateData(totalMiles, miles, lastMiles, lastTime);

        }

    }

    /**
     * Single-button alert that only dismisses itself.
     */
    private void showAlertDialog(String tip) {
        DialogUtils.showAlertDialog(ModifyMaintainInfoActivity.this,"提示",tip,"知道了",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
    }

    void requestUpdateData(String totalMiles, String milesGap, String lastMile, String lastTime) {
        UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = carId; // 车id
        bodyJO.opt = CarConstants.OPT_MODIFY; // 更新车辆信息
        // When total mileage is locked, mile is left unset in the body.
        if (!isNotModifyMile) {
            bodyJO.mile = totalMiles; // 车辆总里程
        }
        bodyJO.mmile = milesGap; // 车辆间隔里程mile
        bodyJO.mlast = lastMile; // 车辆上次保养里程mile
        bodyJO.lastmiletime = lastTime; // 上次保养的时间

        // Created again if it is null, so show cannot hit a null dialog.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        CarWebService.getInstance().updateAndRequestTip(true, isRefreshReport, bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure(AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ModifyMaintainInfoActivity.this.finish();
            }

            @Override
            public void onSuccess(ReportTipData tipData) {
                mBlockDialog.dismiss();
                if (tipData != null) {
                    // Marks the tip so that daily data is refreshed, then posts it on the global
                    // bus.
                    tipData.isRefreshDayData = true;
                    EventBusManager.global().post(tipData);
                }
                ModifyMaintainInfoActivity.this.finish();
            }

            // On failure the screen stays open with the entered values, so the user can retry.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the two mileage request codes, a RESULT_OK updates both the cached value and the
        // shown text. Other codes and results are ignored.
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CAR_EVENTS_TOTAL_MILEAGE:
                if (resultCode == Activity.RESULT_OK) {
                    String totalMileage = IntentExtra.getTotalMile(data);
                    mTotalMiles = totalMileage;
                    mTotalMileageText.setText(totalMileage);
                }
                break;
            case ActivityRequestCode.REQUEST_CAR_EVENTS_LAST_MILEAGE:
                if (resultCode == Activity.RESULT_OK) {
                    String lastMileage = IntentExtra.getLastMile(data);
                    mLastMiles = lastMileage;
                    mLastMileageText.setText(lastMileage);
                }
                break;
            default:
                break;
        }
    }

    private void showDataActionSheet(String currentTime) {
        if (MyTextUtils.isNotEmpty(currentTime)) {
            // The timestamp string is formatted as a date and split on "-"; the first three parts
            // are read as year, month and day.
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(currentTime)).split("-");
            mActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mActionSheet.show();
    }

    /**
     * gray_cc is used for locked fields and gray_99 for editable ones; a null view is ignored.
     */
    private void setViewColor(TextView view, boolean isableModify) {
        if (null != view) {
            if (!isableModify) {
                view.setTextColor(mActivity.getResources().getColor(
                        R.color.gray_cc));
            } else {
                view.setTextColor(mActivity.getResources().getColor(
                        R.color.gray_99));
            }
        }

    }

    /**
     * EditText arguments resolve to this more specific overload, which applies the same colour
     * rule.
     */
    private void setViewColor(EditText view, boolean isableModify) {
        if (null != view) {
            if (!isableModify) {
                view.setTextColor(mActivity.getResources().getColor(
                        R.color.gray_cc));
            } else {
                view.setTextColor(mActivity.getResources().getColor(
                        R.color.gray_99));
            }
        }

    }
}
