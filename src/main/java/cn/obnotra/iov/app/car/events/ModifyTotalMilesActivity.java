/*
 * Screen for editing a car's total mileage. onCreate reads the car id and refresh flag from the
 * launching intent, binds the views and runs init, which sets up a numeric input and loads the
 * current mileage into it. doSave rejects empty, unchanged or invalid input before
 * requestUpdateData sends the new value behind a blocking dialog. On success, report tip data is
 * posted on the global event bus and the screen closes.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.mitenix.peldeno3.R;

public class ModifyTotalMilesActivity extends BaseActivity {
    @InjectView(R.id.events_maintain_info_total_mileage_tv)
    EditText mCommonItemInput;
    @InjectView(R.id.total_mile_last_modify_time)
    TextView lastModifyTime;

    private String mItemInputHintStr;
    /**
     * mile holds the mileage as shown after loading, for the unchanged check in doSave; it stays
     * null until a load returns a non-empty total.
     */
    private String mile, mCarId;
    private boolean isCheckEmpty = true;
    /**
     * Result of the last checkMileage call in doSave.
     */
    private boolean isNormal = true;

    /**
     * Read from the launching intent and passed to updateAndRequestTip.
     */
    private boolean isRefreshReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_total_miles);
        bindHeaderView();
        // Must follow setContentView so the bound ids resolve in the inflated layout.
        ButterKnife.inject(this);
        setLeftTitle();
        setRightTitle(getString(R.string.save));

        final Intent intent = getIntent();

        isRefreshReport = IntentExtra.getIsBackMainRefresh(intent);
        mCarId = IntentExtra.getCarId(intent);

        // Runs after mCarId is read, because requestData sends it.
        init();
    }

    private void init() {
        mItemInputHintStr = getString(R.string.input_total_mil);
        // The length filter caps input at seven digits, so at most 9999999 can be typed;
        // setFilters replaces any filters set earlier.
        int maxLength = 7;

        mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCommonItemInput.setHint(mItemInputHintStr);
        if (maxLength > 0) {
            mCommonItemInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        requestData();
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        // Trimmed, so input of only spaces counts as empty and shows the hint as a toast.
        String itemContent = mCommonItemInput.getText().toString().trim();
        if (MyTextUtils.isEmpty(itemContent)) {
            ToastUtils.show(mActivity, mItemInputHintStr);
        } else if(itemContent.equals(mile)) {
            ToastUtils.show(mActivity, "里程没改变");
        } else {
            final Intent intent = getIntent();
            isNormal = MyRegExUtils.checkMileage(itemContent);
            if(!isNormal) {
                ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
            } else {
                // Writes the new value onto this activity's own launching intent before the
                // request is sent.
                IntentExtra.setTotalMile(intent, itemContent);
                requestUpdateData(itemContent);
            }
        }
    }

    void requestData() {
        CarWebService.getInstance().getUserMileageInfo(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams requestVars, Void credential, GetUserCarDetailTask.ResJO resultObject) {
                String updateMileTime = resultObject.result.getLastUpdateMileTime();
                if (!MyTextUtils.isEmpty(updateMileTime)) {
                    lastModifyTime.setText(getString(R.string.last_modify_time) + updateMileTime);
                }
                if(!MyTextUtils.isEmpty(resultObject.result.getTotalMile())) {
                    // The total is parsed as a double and truncated to an int, so "12345.8" is
                    // shown as "12345"; a non-numeric total throws NumberFormatException.
                    String mdata = (int)Double.parseDouble(resultObject.result.getTotalMile())+"";
                    mCommonItemInput.setText(mdata);
                    // Read back from the field rather than taken from mdata, so mile matches the
                    // text the input filter let through.
                    mile = mCommonItemInput.getText().toString();
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams requestVars, Void credential, GetUserCarDetailTask.ResJO resultObject) {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are dropped, so destroyed
                // views are never touched.
                return !isDestroyedCompat();
            }
        });
    }

    void requestUpdateData(String totalMiles) {
        UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = mCarId;
        bodyJO.opt = CarConstants.OPT_MODIFY;
        bodyJO.mile = totalMiles;

        // The dialog is created on the first save and reused by later ones.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        CarWebService.getInstance().updateAndRequestTip(true, isRefreshReport, bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure(AppServerResJO resultObject) {
                mBlockDialog.dismiss();
                finish();
            }

            @Override
            public void onSuccess(ReportTipData data) {
                mBlockDialog.dismiss();
                if(data!=null) {
                    // Marks the data so that event-bus receivers also refresh the day data.
                    data.isRefreshDayData = true;
                    EventBusManager.global().post(data);
                }
                finish();
            }

            @Override
            public void onFailure(AppServerResJO resultObject) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resultObject);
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

    private boolean isChanged(UpdateDayReportNotifyTask.ResJO resJO) {
        return resJO != null;
    }
}
