/*
 * Guide step before device binding. It builds the car entity from the intent, filling in the model
 * id from locally stored car data when it is missing. Bind asks the server whether that model
 * fits, then opens QR capture with a match flag. Skip goes to completing the car info, and a text
 * link opens the purchase web page. A capture result is always passed back and closes this screen,
 * while the skip screen closes it only on OK. onResume and onPause start and end one timed stats
 * event.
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
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryIsSuitTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class BindCarDeviceGuideActivity extends BaseActivity {

    /**
     * Source type read from the intent; 3 shows the skip button, and the value is passed on to the
     * capture screen.
     */
    private int mSourceFromType;

    @InjectView(R.id.no_car_device_tv)
    TextView mBuyBoxText;
    private CarEntity mCarEntity;
    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_car_device_guide_act);
        bindHeaderView();
        ButterKnife.inject(this);
        mSourceFromType = IntentExtra.getViewStatus(getIntent());
        mCarId = IntentExtra.getCarId(getIntent());
        mCarEntity = IntentExtra.getCarinfo(getIntent());
        if (mCarEntity == null) {
            mCarEntity = new CarEntity();
        }
        // A car id in the intent overrides any id carried inside the entity.
        if (MyTextUtils.isNotEmpty(mCarId)) {
            mCarEntity.setCarId(mCarId);
        }
        // The model id is needed for the fit query, so without one it is read from stored car data
        // by user id and car id.
        if (MyTextUtils.isEmpty(mCarEntity.getModelId())) {
            CarInfo carInfo = AppHelper.getInstance().getCarData().getCarInfo(getUserId_2(), mCarEntity.getCarId());
            mCarEntity.setModelId(carInfo.modelId);
        }
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1020004"};
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        if (3 == mSourceFromType) {
            setRightTitle("跳过");
        }
        // The buy-device link appears only while AppHelper does not hide the device.
        if (!AppHelper.getInstance().hidePeldenoBox()) {
            mBuyBoxText.setText(this.getString(R.string.still_no_have, this.getString(R.string.odb_device_name)));
            ViewUtils.visible(mBuyBoxText);
        } else {
            ViewUtils.gone(mBuyBoxText);
        }
    }

    @OnClick(R.id.header_right_title)
    void setHeaderRightBtnClick() {
        // Skip opens car info completion with source type 3; only an OK result from it closes this
        // screen.
        ActivityNav
                .car()
                .
                        startCompleteCarinfoSettingForResult(mActivity, 3, false, ActivityRequestCode.REQUEST_CODE_REQUEST_CODE_FINISH, mCarEntity, getPageInfo());
    }

    @OnClick(R.id.no_car_device_tv)
    void setGetCarDeviceClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24140302");
        //跳转到购买设备页
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.BUY_CAR_DEVICE, null);
    }

    @OnClick(R.id.bind_btn)
    void setGoBindClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24140303");
        queryIsSuit(mCarEntity.getModelId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Whatever capture returns, including a cancel, is passed back unchanged and this
            // screen closes.
            case ActivityRequestCode.REQUEST_CODE_CAPTURE_QR_CODE: {
                setResult(resultCode, data);
                finish();
                break;
            }
            case ActivityRequestCode.REQUEST_CODE_REQUEST_CODE_FINISH: {
                if (Activity.RESULT_OK == resultCode) {
                    setResult(resultCode);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PeldenoStatsCommonAgent.onStartTimeEvent("24140301");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the timed event started in onResume, so each visible period is measured once.
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "24140301", new String[]{"2"});
    }

    /**
     * A blocking dialog stays up until any outcome. Only a result with match 0 counts as a fit;
     * failure, error or a missing result open capture with false.
     */
    private void queryIsSuit(String modelId) {
        final BlockDialog dialog = new BlockDialog(mActivity);
        dialog.show();
        CarWebService.getInstance().queryCarIdAndCarModelIsSuit(true, modelId, new MyAppServerGetTaskCallback<QueryIsSuitTask.QueryParams, QueryIsSuitTask.ResJo>() {

            @Override
            public void onSuccess(QueryIsSuitTask.QueryParams queryParams, Void aVoid, QueryIsSuitTask.ResJo resJo) {
                dialog.dismiss();
                startCaptureCodeForResult(resJo.result != null && resJo.result.match == 0);
            }

            @Override
            public void onFailure(QueryIsSuitTask.QueryParams queryParams, Void aVoid, QueryIsSuitTask.ResJo resJo) {
                dialog.dismiss();
                startCaptureCodeForResult(false);
            }

            @Override
            public void onError(Throwable throwable) {
                dialog.dismiss();
                startCaptureCodeForResult(false);
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are ignored, so no screen
                // is started from a dead activity.
                return !isDestroyedCompat();
            }
        });
    }

    private void startCaptureCodeForResult(boolean isMatch) {
        ActivityNav
                .common()
                .
                        startCaptureCodeForResult(mActivity, mSourceFromType, ActivityRequestCode.REQUEST_CODE_CAPTURE_QR_CODE, mCarEntity, getPageInfo(), isMatch);
    }

}
