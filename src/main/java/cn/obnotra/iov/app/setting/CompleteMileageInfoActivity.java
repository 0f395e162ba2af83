/*
 * Loads, edits and saves three mileage values for one car: a total, a second value that may not
 * exceed it, and a value picked from an action sheet. onCreate injects the views, reads the car id
 * from the intent, builds the dialogs and the tip module, then fetches the current values into the
 * form. The save button checks the inputs, copies them into mCarInfo, stores that through CarData
 * and sends it to the server, closing the screen on success. mCarInfo is the one object that
 * carries edits between the picker, doSave and the update request.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.mitenix.peldeno3.R;

public class CompleteMileageInfoActivity extends BaseActivity {

    @InjectView(R.id.complete_info_maintain_mileage_tv)
    TextView mMileageTv;
    @InjectView(R.id.complete_info_total_mileage_edit)
    EditText mTotalMileageEdit;
    @InjectView(R.id.complete_info_last_maintain_mileage)
    EditText mEnginesNum;
    @InjectView(R.id.mileage_main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.mileage_data_layout)
    LinearLayout mDataLayout;

    /**
     * Built over mMainLayout and mDataLayout; requestData reports success or failure to it, and
     * its callback runs requestData again.
     */
    ViewTipModule mViewTipModule;
    String carId;
    /**
     * Holds the car id from the intent and every value the form saves; the picker and doSave both
     * write into it before requestUpdateData sends it.
     */
    CarEntity mCarInfo;
    MileageActionSheetDialog mileageSelectActionSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_mileage_info);
        bindHeaderView();
        // Injection must come before initComponent, which hands mMainLayout and mDataLayout to
        // ViewTipModule.
        ButterKnife.inject(this);
        // Created before getParameter, because getParameter stores the car id in it.
        mCarInfo = new CarEntity();
        getParameter();
        initComponent();
        // Runs last because its callbacks use mViewTipModule, which initComponent builds.
        requestData();
    }

    void getParameter() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        mCarInfo.setCarId(carId);
    }

    void initComponent() {
        setHeaderTitle(getString(R.string.complete_info));
        setPageInfoStatic();
        setLeftTitle();
        setRightTitle(getString(R.string.save));

        // mBlockDialog is inherited from BaseActivity; making it non-cancelable keeps it showing
        // until a save callback dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);

        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                mMileageTv.setText(carMileage);
                mCarInfo.setMaintainMile(carMileage);
            }
        });

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    void requestData() {
        CarWebService.getInstance().getUserMileageInfo(true, carId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams params, Void v, GetUserCarDetailTask.ResJO data) {
                // Fills all three inputs from the server result; the label's text is what doSave
                // later reads as the interval.
                mTotalMileageEdit.setText(data.result.getTotalMile());
                mEnginesNum.setText(data.result.getMaintainMile());
                mMileageTv.setText(data.result.getMmile());

                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams params, Void v, GetUserCarDetailTask.ResJO data) {
                // A failed response and a thrown error pass different codes to the tip module.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, marking a late response as one not
                // to handle.
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.complete_info_maintain_mileage_tv)
    void setMileage() {
        // Seeds the sheet with the value last stored in mCarInfo by onDone or doSave.
        mileageSelectActionSheet.setCarMileage(mCarInfo.getMaintainMile());
        mileageSelectActionSheet.show();
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        String totalMileageStr = mTotalMileageEdit.getText().toString().trim();
        String lastTimeMaintainStr = mEnginesNum.getText().toString().trim();
        String intervalMileageStr = mMileageTv.getText().toString();

        // Checks run in order and stop at the first problem: an empty field gets an alert dialog,
        // a malformed one gets a toast.
        if (MyTextUtils.isEmpty(totalMileageStr)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.total_mil_unable_empty));
            return;
        }
        // The pattern describes one to seven digits without a leading zero, so a value such as
        // 150000 fits it, and the largest, 9999999, still fits an int for the comparison below.
        if (!MyRegExUtils.checkBase(totalMileageStr, "[1-9][0-9]{0,6}")) {
            ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
            return;
        }
        if (MyTextUtils.isEmpty(lastTimeMaintainStr)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.last_mil_unable_empty));
            return;
        }
        // Unlike the total's pattern, this one allows zero and leading zeros, e.g. 0 or 000500.
        boolean isNormal = MyRegExUtils.checkBase(lastTimeMaintainStr, "[0-9]{0,7}");
        if (!isNormal) {
            ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
            return;
        }

        // A total of 50000 with 60000 in the second field is rejected here, while equal values
        // pass.
        if (Integer.valueOf(totalMileageStr) < Integer.valueOf(lastTimeMaintainStr)) {
            ToastUtils.show(mActivity, getString(R.string.last_unable_grater_total_mil));
            return;
        }

        // If the label has no text from the picker or the server, its hint text is saved as the
        // interval.
        if (MyTextUtils.isEmpty(intervalMileageStr)) {
            intervalMileageStr = mMileageTv.getHint().toString();
        }

        mCarInfo.setMaintainMile(lastTimeMaintainStr);
        mCarInfo.setTotalMile(totalMileageStr);
        mCarInfo.setMmile(intervalMileageStr);

        // The entity goes into CarData before the request, so the local copy changes even if the
        // save then fails.
        CarData.getInstance(mActivity).updateTempCarData(mCarInfo);
        requestUpdateData(mCarInfo);
    }

    void requestUpdateData(CarEntity mCarInfo) {
        mBlockDialog.show();

        CarWebService.getInstance().UpdateCarMileage(true, mCarInfo, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateCarNewTask.QueryParams params, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO data) {
                // Only success closes the screen; failure and error just dismiss the block dialog
                // and leave the form open for another try.
                CompleteMileageInfoActivity.this.finish();
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
            }

            @Override
            public void onFailure(UpdateCarNewTask.QueryParams params, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO data) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.save_failure));
            }

            @Override
            public void onError(Throwable error) {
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
