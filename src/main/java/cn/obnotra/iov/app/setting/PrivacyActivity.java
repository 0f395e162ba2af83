/*
 * Privacy settings screen with four controls: a friend-validation checkbox saved to the server, a
 * parking-trace row, an invisibility row and an optional authorized-apps web page. The trace row
 * queries the gesture password state before opening the gesture password screen, and the
 * invisibility row picks a car or shows a prompt. init reads the user record and car list from
 * local data to set the checkbox and to show or hide the invisibility row. The injector wires
 * clicks to the handlers, which call the server or navigate; the trace query shares the blocking
 * dialog created in init.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryGesturePassTask;
import cn.obnotra.iov.app.webapi.task.SetFriendVerityAuthorizeTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class PrivacyActivity extends BaseActivity {
    private final String TAG = PrivacyActivity.class.getSimpleName();

    @InjectView(R.id.privacy_friend_switch)
    CheckBox friendSwitchButton;

    @InjectView(R.id.setting_privacy_layout)
    FullHorizontalButton mSettingPrivacy;

    @InjectView(R.id.setting_invisibility_layout)
    FullHorizontalButton mSettingInvisibility;

    /**
     * Set from the list only when the user has exactly one car, in isInvisible.
     */
    private CarInfo mCarInfo;

    /**
     * Loaded in init to decide whether the invisibility row is shown; isInvisible reads a fresh
     * list of its own.
     */
    private ArrayList<CarInfo> carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy_act);
        bindHeaderView();
        // Injection must come before init, which reads the checkbox and row fields.
        ButterKnife.inject(this);

        setLeftTitle();
        setHeaderTitle(getString(R.string.private_title));
        setPageInfoStatic();

        init();
    }

    void init() {
        // Created here because trackProtect shows and dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        // The authorized-apps row keeps its layout visibility unless the product config enables
        // it.
        if (ProductConfigs.getInstance().funcEnabledPrivacySDKAuthList()) {
            findViewById(R.id.auth_app_list).setVisibility(View.VISIBLE);
        }
        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());

        carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        int carSize = carList.size();

        // Example: zero cars hides the invisibility row with gone, so it takes no space; one or
        // more cars shows it.
        if (carSize >= 1) {
            ViewUtils.visible(mSettingInvisibility);
        } else {
            ViewUtils.gone(mSettingInvisibility);
        }

        // The checkbox starts from the locally stored user record, not from a server query.
        friendSwitchButton.setChecked(userInfo.needFriendValidate());
    }

    /**
     * Sets the trace row's hint from the locally stored trace password: the open hint when a
     * password is set, the close hint otherwise. Only the set case records a stats event.
     */
    void showPasswordStatus() {
        TracePassword tracePassword = AppHelper.getInstance().getUserInfoData()
                .getTracePassword(getUserId_2());

        if (tracePassword.isPasswordSetted()) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "180306");
            mSettingPrivacy.setHintText(
                    getString(R.string.setting_pricacy_privacy_track_hint_open));
        } else {
            mSettingPrivacy.setHintText(
                    getString(R.string.setting_pricacy_privacy_track_hint_close));
        }
    }

    @OnClick(R.id.auth_app_list)
    public void authList() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100303");
        Intent it = new Intent(this, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(it, WebViewUrl.getSdkAuthList());
        // The header controller asks the web view screen for a close button and a visible title.
        CommonWebViewActivity.CommonWebviewHeaderController cc = new CommonWebViewActivity
                .CommonWebviewHeaderController();
        cc.isNeedCloseBtn = true;
        cc.shouldDisplayTitle = true;
        IntentExtra.setHeaderController(it, cc);
        startActivity(it);
    }

    /**
     * 勾选熟人认证
     */
    @OnClick(R.id.privacy_friend_switch)
    public void isCheckedFriend() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_friend");
        // The checkbox has already switched when the click handler runs, so its new state is the
        // value sent: 1 for checked, 0 for unchecked.
        int authorizeValue = friendSwitchButton.isChecked() ? 1 : 0;
        UserWebService.getInstance().setFriendVerityAuthorize(true, authorizeValue, new
                MyAppServerTaskCallback<SetFriendVerityAuthorizeTask.QueryParams,
                        SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(SetFriendVerityAuthorizeTask.QueryParams queryParams,
                                          SetFriendVerityAuthorizeTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        final AppHelper appHelper = AppHelper.getInstance();
                        // A failed local save is only logged; the success toast still shows
                        // because the server accepted the change.
                        if (!appHelper.getUserInfoData().saveMyInfo(queryParams.userId, bodyJO
                                .toContentValues())) {
                            Log.e(TAG, "", new RuntimeException("更新我的信息失败"));
                        }
                        ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                    }

                    @Override
                    public void onFailure(SetFriendVerityAuthorizeTask.QueryParams queryParams,
                                          SetFriendVerityAuthorizeTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        // The box is switched back if it still shows the refused value.
                        if (friendSwitchButton.isChecked() == (authorizeValue == 1)) {
                            friendSwitchButton.toggle();
                        }
                        // The failure toast joins the server's error code and message with a
                        // colon.
                        ToastUtils.showFailure(mActivity, appServerResJO.getError() + ":" +
                                appServerResJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Same rollback as in onFailure, followed by the generic error toast.
                        if (friendSwitchButton.isChecked() == (authorizeValue == 1)) {
                            friendSwitchButton.toggle();
                        }
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the response is still wanted: false once the activity is
                        // destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * 停车痕迹隐私
     */
    @OnClick(R.id.setting_privacy_layout)
    public void trackProtect() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100301");
        // The dialog blocks further taps until one of the three callbacks dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().queryGesturePassword(true, new
                MyAppServerGetTaskCallback<QueryGesturePassTask.QueryParams, QueryGesturePassTask.ResJO>() {

                    @Override
                    public void onSuccess(QueryGesturePassTask.QueryParams queryParams, Void aVoid,
                                          QueryGesturePassTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A reply without a result shows its message instead of navigating.
                        // Otherwise the returned status is passed to the gesture password screen.
                        if (resJO.result != null) {
                            ActivityNavCar.getInstance().startGesturePwdActivity
                                    (mActivity, resJO.result.status, mPageInfo);
                        } else {
                            ToastUtils.showFailure(PrivacyActivity.this, resJO.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(QueryGesturePassTask.QueryParams queryParams, Void aVoid,
                                          QueryGesturePassTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /**
     * 隐身模式
     */
    @OnClick(R.id.setting_invisibility_layout)
    void isInvisible() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100302");
        StatisticsUtils.onEvent(mActivity, "user_set_secret_gone");
        PeldenoStatsCommonAgent.onEvent(mActivity, "240106");

        ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        int carSize = carList.size();

        // Example: one car goes straight to its checks, two or more open the car selection screen,
        // and zero cars does nothing.
        if (carSize == 1) {
            mCarInfo = carList.get(0);
            // The enterprise device type is checked first, so such a car gets the alert even when
            // a device is bound. A car without a bound device gets the no-device prompt.
            if (mCarInfo.isCarDeviceTypeEnterprise()) {
                DialogUtils.showOkAlertDialog(mActivity, "企业365不支持该功能");
            } else if (mCarInfo.isCarDeviceBound()) {
                ActivityNav.car().starInvisibilitySelectTimeActivity
                        (mActivity, mCarInfo.carId, mPageInfo);
            } else {
                CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarInfo.carId);
            }
        } else if (carSize > 1) {
            ActivityNav.car().startSelectCarActivity(mActivity, mPageInfo);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Fixed stats page id for this screen.
        return new String[]{"1910009"};
    }
}
