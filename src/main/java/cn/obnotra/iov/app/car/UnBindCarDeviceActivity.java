/*
 * Lets the user unbind a device from a car after entering a verification code. onCreate inflates
 * the layout, binds views, reads the car and device ids from the launching intent, then init wires
 * the embedded verify-code fragment to the user's mobile number and shows the current device.
 * submitCilck sends the unbind request with the fragment's phone and code. On success it refreshes
 * the car list, clears the device id in the returned intent and finishes with RESULT_OK. A
 * blocking dialog covers the screen from submit until a callback runs.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.user.GetVerifyCodeFragment;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceUnBindTask;
import cn.obnotra.iov.app.webapi.url.AppServerUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class UnBindCarDeviceActivity extends BaseActivity {

    @InjectView(R.id.unbind_car_device_card_input)
    TextView mUnbindCarDeviceCardInput;
    String mCarId;
    String mCarDeviceCard;
    private GetVerifyCodeFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbind_car_device_act);
        bindHeaderView();
        // Injection has to follow setContentView so the views exist, and has to come before init
        // writes to mUnbindCarDeviceCardInput.
        ButterKnife.inject(this);
        // Runs before init because init reads mCarDeviceCard.
        getParameter();
        init();
    }

    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCarDeviceCard = IntentExtra.getDeviceId(intent);
    }

    void init() {
        setLeftTitle();
        // The fragment is declared in the inflated layout, so this lookup only finds it after
        // setContentView.
        mFragment = (GetVerifyCodeFragment) getFragmentManager()
                .findFragmentById(R.id.verify_code_fragment);
        mFragment.setReqType(3);
        // Pre-fills the fragment with the signed-in user's stored mobile number.
        UserInfo userInfo = UserInfoData.getInstance(mActivity).getMyInfo(getUserId_2());
        mFragment.setMobileNumber(userInfo.getMobileNum());
        // If the intent carried no device id, the field keeps its layout text. Otherwise an id
        // such as "ABC" is formatted into the string resource.
        if (MyTextUtils.isNotEmpty(mCarDeviceCard)) {
            String showCard = String.format(
                    getString(R.string.mycar_info_unbind_device_card_default), mCarDeviceCard);
            mUnbindCarDeviceCardInput.setText(showCard);
        }
        // Created here and shared by the submit callbacks, so submitCilck relies on init having
        // run.
        mBlockDialog = new BlockDialog(mActivity);

    }

    @OnClick(R.id.unbind_car_device_btn)
    void submitCilck() {
        String mobile = mFragment.getPhone();
        String mCode = mFragment.getCode();
        // Only the code is checked here; the phone is sent exactly as the fragment returns it.
        if (MyTextUtils.isEmpty(mCode)) {
            ToastUtils.show(mActivity, "请输入验证码");
            return;
        }
        // Shown only after validation passes. Each of the three response callbacks dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().unBindDevice(true, mCarId, mobile, mCode,
                new MyAppServerTaskCallback<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO,
                        AppServerResJO>() {

                    @Override
                    public void onSuccess(DeviceUnBindTask.QueryParams queryParams,
                                          DeviceUnBindTask.BodyJO jo, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        // 获取所有车的列表
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                        ToastUtils.showSuccess(mActivity, "解除绑定成功");
                        // The launching intent is reused as the result, so the caller gets back
                        // its own extras with the device id set to "".
                        Intent resultIntent = getIntent();
                        IntentExtra.setDeviceId(resultIntent, "");
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }

                    @Override
                    public void onFailure(DeviceUnBindTask.QueryParams queryParams,
                                          DeviceUnBindTask.BodyJO jo, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        // Shows the failure message carried in the server response.
                        AppServerUtils.checkAndShowFailureMsg(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable e) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a timed event that onPause ends under the same id, so each visible period is
        // timed.
        PeldenoStatsCommonAgent.onStartTimeEvent("24140301");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false,
                "24140301", new String[]{"1"});
    }

    @Override
    public String[] getStatsPageInfo() {
        // Identifies this page to the stats code.
        return new String[]{"1930003"};
    }
}
