/*
 * onCreate builds the shared form from the subclass hooks: title, date label, and whether the
 * mileage row shows. It wires the date row to a date sheet and the header's right title to doSave.
 * The date sheet's listener is the only writer of mChooseTime, and doSave refuses to send until it
 * is set. doSave fills the body with the car id and opt, lets the subclass add its fields, and
 * shows a blocking dialog that each callback dismisses; both success paths close the screen with
 * RESULT_OK.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.mitenix.peldeno3.R;

import java.util.Calendar;

/**
 * Shared screen of the "already done" entries (已保养 / 已年检 / 已换证): one date, not later than
 * today, and for maintenance also the mileage. Saving sends the values with OPT_ALREADY and, like
 * AlreadyInsureActivity, posts the returned tip on the global bus before closing.
 */
public abstract class AlreadyEventBaseActivity extends BaseActivity {

    protected String carId;
    /**
     * Read from the intent and passed to updateAndRequestTip as its second flag.
     */
    private boolean isRefreshReport;
    /** Chosen date in seconds; 0 until picked. */
    protected long mChooseTime;
    private TextView mTimeTv;
    /**
     * Protected so that subclasses needing mileage can read it in fillBody; its row is hidden
     * unless needMile returns true.
     */
    protected EditText mMileEt;
    private DateActionSheetDialog mDateActionSheet;

    /** Title of the screen. */
    protected abstract String getTitleText();

    /** Label of the date row. */
    protected abstract String getTimeLabel();

    /** Whether the mileage row shows. */
    protected boolean needMile() {
        return false;
    }

    /** Puts the chosen values into the body; cid and opt are already set. */
    protected abstract void fillBody(UpdateDayReportNotifyTask.BodyJO bodyJO);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_events_already_act);
        bindHeaderView();
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getTitleText());
        setRightTitle(getString(R.string.confirm));
        // mBlockDialog is inherited and is created here, before any save can show it.
        mBlockDialog = new BlockDialog(mActivity);

        ((TextView) findViewById(R.id.car_events_already_time_label)).setText(getTimeLabel());
        mTimeTv = (TextView) findViewById(R.id.car_events_already_time_tv);
        mMileEt = (EditText) findViewById(R.id.car_events_already_mile_et);
        if (!needMile()) {
            ViewUtils.gone(findViewById(R.id.car_events_already_mile_layout));
        }
        findViewById(R.id.car_events_already_time_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDateActionSheet is only assigned in initDatePicker at the end of onCreate; a
                // click can only come after that, so the sheet exists by then.
                mDateActionSheet.show();
            }
        });
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
        initDatePicker();
    }

    private void initDatePicker() {
        Calendar now = Calendar.getInstance();
        mDateActionSheet = new DateActionSheetDialog(mActivity, 1970, 0, 1, 2038, 1, 1);
        // Opens on today's date; Calendar.MONTH is 0-based, so 1 is added to give the sheet its
        // month.
        mDateActionSheet.setNowDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // The picked date is formatted as yyyy-MM-dd, parsed back into a Date and kept in
                // seconds, e.g. 1,600,000,000,000 ms gives 1,600,000,000.
                long time = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                // Something already done cannot lie after today.
                if (TimeUtils.getBeforeOrAfterDays(time * 1000) >= 0) {
                    // Only an accepted pick replaces the stored date; a rejected pick keeps the
                    // previous choice and its text.
                    mChooseTime = time;
                    mTimeTv.setText(TimeUtils.getDate(time * 1000, "yyyy年MM月dd日"));
                } else {
                    ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                }
            }
        });
    }

    private void doSave() {
        // A date is always required. Mileage is required only when the subclass asks for it, and
        // input of only whitespace counts as empty.
        if (mChooseTime == 0 || (needMile() && MyTextUtils.isEmpty(mMileEt.getText().toString().trim()))) {
            ToastUtils.show(mActivity, getString(R.string.car_events_already_incomplete));
            return;
        }
        UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.opt = CarConstants.OPT_ALREADY;
        // Runs after cid and opt are set, so the subclass only adds its own fields.
        fillBody(bodyJO);
        // Shown before the request; each callback below dismisses it first.
        mBlockDialog.show();
        CarWebService.getInstance().updateAndRequestTip(true, isRefreshReport, bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure(AppServerResJO resJO) {
                mBlockDialog.dismiss();
                finishWithResult();
            }

            @Override
            public void onSuccess(ReportTipData tipData) {
                mBlockDialog.dismiss();
                if (tipData != null) {
                    // Marks the tip so that receivers on the global bus also refresh the day data;
                    // a null tip posts nothing.
                    tipData.isRefreshDayData = true;
                    EventBusManager.global().post(tipData);
                }
                finishWithResult();
            }

            @Override
            public void onFailure(AppServerResJO resJO) {
                // On failure the screen stays open with the entered values, so the user can save
                // again.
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
                // Ignores responses after destruction, so no dialog or toast touches an activity
                // that is gone.
                return !isDestroyedCompat();
            }
        });
    }

    private void finishWithResult() {
        // Returns the launching intent as the result data with RESULT_OK, so the caller learns
        // that the save went through.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
