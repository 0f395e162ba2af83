/*
 * Drives login by phone number and verification code. The user can ask the server for a code and
 * type it in, or ask for an SMS text to send from the phone's messaging app, after which the
 * screen polls the server to log in with the code the server supplied. Every successful path ends
 * in onLoginSuccess, which stores the account, sends follow-up requests and opens the home screen
 * once the customized-data request answers. Three Runnables share one main-looper Handler: a
 * 60-second button countdown, a 2-second timeout watchdog and a 3-second login retry loop. The
 * last two are coordinated through isOutOfTime and mFirstValidateBySmsTime, and pausing,
 * backgrounding or pressing back stops both.
 */
package cn.obnotra.iov.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.obnotra.iov.app.webapi.task.GetvalidationSMSTask;
import cn.obnotra.iov.app.webapi.task.LoginByValidationTask;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.obnotra.iov.statistics.PeldenoStatsUploadService;
import cn.mitenix.peldeno3.R;

public class LoginActivity extends BaseActivity {

    /**
     * Links the return from the messaging app in onActivityResult to the start of the SMS login
     * polling.
     */
    private static final int REQUEST_CODE_SEND_VALIDATION_SMS = 10;

    /**
     * 45 s window, measured from mFirstValidateBySmsTime. Once it has passed, the SMS login
     * polling stops and a retry dialog is offered.
     */
    private static final long VALIDATE_BY_SMS_INTERVAL_TIME = 1000 * 45;

    @InjectView(R.id.root_layout)
    ViewGroup rootLayout;
    @InjectView(R.id.logo)
    ImageView logoImv;
    @InjectView(R.id.service_tel)
    TextView telTxv;
    @InjectView(R.id.change_env)
    TextView envTxv;
    @InjectView(R.id.login_account_edit)
    EditText mAccountEdit;
    @InjectView(R.id.login_validation_btn)
    Button mVerificationCodeBtn;
    @InjectView(R.id.login_verification_code)
    EditText mVerificationCodeEdit;
    @InjectView(R.id.login_no_validation_btn)
    Button mNoVerificationCodeBtn;

    /**
     * Seconds left on the code button. startCount resets it to 60, and mRunnable decrements it
     * once per tick until it ends at -1.
     */
    int count = 60;
    /**
     * Set while the countdown runs. setValidationBtn returns early while it is true, so no second
     * code can be requested mid-countdown.
     */
    private boolean isStartCount = false;
    /**
     * Main-looper handler shared by all three Runnables, so they run one at a time on the UI
     * thread and can update views directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs one countdown tick and reposts itself 1 s later while count is positive.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (count > 0) {
                mVerificationCodeBtn.setText(count + "s");
                // Starting from 60, the first run shows "60s". The no-verification button appears
                // on the run that shows "44s", about 16 s after the start, and it is never hidden
                // again here.
                if (count < 45) {
                    ViewUtils.visible(mNoVerificationCodeBtn);
                }
                count--;
                mHandler.postDelayed(this, 1000);
            } else {
                isStartCount = false;
                mVerificationCodeBtn.setText("验证");
                count--;
            }

        }
    };


    /**
     * Code returned by getValidationSMSCode. Every attempt of the SMS login loop copies it into
     * the code field and sends it.
     */
    private String mSMSValidationCode;
    /**
     * Start time of the current SMS login attempt, set by startSendValidationSms. All 45 s checks
     * subtract it from the current time.
     */
    private long mFirstValidateBySmsTime;

    /**
     * Watchdog that runs every 2 s alongside the login loop. Past 45 s it stops the loop and shows
     * the retry dialog. Inside the window it stops with an alert only when the network is down.
     */
    Runnable mRunnableOutOfTime = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - mFirstValidateBySmsTime > VALIDATE_BY_SMS_INTERVAL_TIME) {
                stopValidationBySms();
                showRetryDialog();
            } else {
                if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
                    stopValidationBySms();
                    DialogUtils.showOkAlertDialog(mActivity, "请求超时，请检查你的网络环境。");
                }
            }
            // This check comes after the branches above, so a stop made in this same run (which
            // sets isOutOfTime) also ends the repost.
            if (!isOutOfTime) {
                mHandler.postDelayed(this, 2000);
            }
        }
    };

    /**
     * Makes one SMS login attempt with the stored code. Success or error 99 ends the loop. Any
     * other failure or error reposts this Runnable 3 s after the response, until 45 s have passed
     * since mFirstValidateBySmsTime. For example, with a start at t=0 and quick failing replies,
     * attempts run near 0, 3, 6 s and so on, and the first reply after 45 s stops the loop.
     */
    Runnable mRunnableValidationBySms = new Runnable() {
        @Override
        public void run() {
            final String mobile = mAccountEdit.getText().toString();
            mVerificationCodeEdit.setText(mSMSValidationCode);
            AppServerAccountService.getInstance().loginByValidation(true, mobile, mSMSValidationCode,
                    new MyAppServerTaskCallback<Void, LoginByValidationTask.BodyJO, LoginByValidationTask.ResJO>() {
                        @Override
                        public void onTimestampInvalid(String msg) {
                            mBlockDialog.dismiss();
                            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.timestamp_invalid_prompt));
                        }

                        @Override
                        public void onSuccess(Void queryParams,
                                              LoginByValidationTask.BodyJO bodyJO, LoginByValidationTask.ResJO resJO) {
                            //获取动态域名配置
                            DynamicDomainGetTask.DynamicDomainConfigData.setUpConfigFromServer(mActivity, resJO.result.configresult);
                            onLoginSuccess(resJO.result, mobile);
                        }

                        @Override
                        public void onFailure(Void loginParams,
                                              LoginByValidationTask.BodyJO bodyJO, LoginByValidationTask.ResJO resJO) {
                            // Error 99 sends the user to the register-and-complete-info screen
                            // with the phone and the SMS code instead of retrying, and nothing is
                            // reposted.
                            if (resJO.getError() == 99) {
                                mBlockDialog.dismiss();
                                ActivityNav.user().startMobileRegisterCompleteInfoActivity(mActivity, mobile, mSMSValidationCode);
                            } else {
                                //手机返回验证码不匹配等错误，重试3秒后，如果超过四十五秒则内部停止，弹框。
                                if (System.currentTimeMillis() - mFirstValidateBySmsTime > VALIDATE_BY_SMS_INTERVAL_TIME) {
                                    mBlockDialog.dismiss();
                                    // isOutOfTime is already true if the watchdog stopped the loop
                                    // first. Checking it keeps a late reply from showing a second
                                    // retry dialog.
                                    if (!isOutOfTime) {
                                        stopValidationBySms();
                                        showRetryDialog();
                                    }
                                } else {
                                    if (!isOutOfTime) {
                                        // Removing before posting leaves at most one pending
                                        // attempt on the handler.
                                        mHandler.removeCallbacks(mRunnableValidationBySms);
                                        mHandler.postDelayed(mRunnableValidationBySms, 3000);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (System.currentTimeMillis() - mFirstValidateBySmsTime > VALIDATE_BY_SMS_INTERVAL_TIME) {
                                mBlockDialog.dismiss();
                                if (!isOutOfTime) {
                                    stopValidationBySms();
                                    showRetryDialog();
                                }

                            } else {
                                //请求除验证码不对之外的错误
                                if (!isOutOfTime) {
                                    mHandler.removeCallbacks(mRunnableValidationBySms);
                                    mHandler.postDelayed(mRunnableValidationBySms, 3000);
                                }
                            }
                        }

                        // Returns false once the activity is destroyed. The same check appears in
                        // every request callback on this screen.
                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
    };
    /**
     * True once the SMS login loop has been stopped, and cleared only by startSendValidationSms.
     * Both Runnables and the loop's callbacks read it before they repost or show a dialog.
     */
    private boolean isOutOfTime;

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1010001"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        // One blocking dialog is shared by every request, and each path sets its own text before
        // showing it.
        mBlockDialog = new BlockDialog(this, "登录中...");

        // Prefills the field with the last number saved by onLoginSuccess.
        String account = SharedPreferencesUtils.getLastLoginUsername(this);
        if (!TextUtils.isEmpty(account)) {
            mAccountEdit.setText(account);
        }
        getAppHelper().getPopupMsgData().clearPopupTag();
        // Uses the customized background, logo and hotline whenever CustomizedHelper returns a
        // non-null value, and the built-in resources otherwise.
        initCustom();
    }

    //初始化定制化界面
    private void initCustom() {
        //背景
        Bitmap bgBmp = CustomizedHelper.getLoginBg();
        if (bgBmp != null) {
            rootLayout.setBackgroundDrawable(new BitmapDrawable(bgBmp));
        } else {
            rootLayout.setBackgroundResource(R.drawable.login_bg);
        }
        //logo
        Bitmap logoBmp = CustomizedHelper.getLoginLogo();
        if (logoBmp != null) {
            logoImv.setImageBitmap(logoBmp);
        } else {
            logoImv.setImageResource(R.drawable.login_logo);
        }
        //服务热线
        String tel = CustomizedHelper.getLoginTel();
        // The hotline shown here is also the number setDailBtn dials.
        if (tel != null) {
            telTxv.setText(tel);
        } else {
            telTxv.setText(R.string.login_bottom_telephone);
        }
    }

    @OnClick(R.id.change_env)
    public void changeEnvClick() {
        ActivityNav.user().startEnvConfig(mActivity, null);
    }

    @OnClick(R.id.login_peldeno_agreement)
    public void setAgreementBtn() {
        ActivityNav.user().startMoreAboutClause(mActivity, mPageInfo);
    }

    @OnClick(R.id.login_by_paw_btn)
    public void setLoginByPasswordBtn() {
        ActivityNav.user().startLoginByPassword(mActivity, mPageInfo);
    }

    @OnClick(R.id.login_register_btn)
    public void setRegBtn() {
        DialogUtils.showOkAlertDialog(mActivity, "输入手机号和验证码，将自动完成注册。");
    }

    @OnClick(R.id.service_tel)
    public void setDailBtn() {
        // Dials the displayed, trimmed hotline. Only a successful dial records the stats event.
        Tools.dail(mActivity, telTxv.getText().toString().trim(), new Tools.OnCallBack() {
            @Override
            public void onSuccess() {
                PeldenoStatsCommonAgent.onEvent(mActivity, "350306");
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @OnClick(R.id.login_validation_btn)
    public void setValidationBtn() {
        if (isStartCount) {
            return;
        }
        // The network is checked before the phone number is validated, and each failure shows its
        // own alert and stops.
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            DialogUtils.showOkAlertDialog(mActivity, "网络错误，请检查网络连接。");
            return;
        }
        final String phone = mAccountEdit.getText().toString();
        if (!checkPhoneNum(phone)) {
            DialogUtils.showOkAlertDialog(mActivity, "请输入有效的手机号。");
            return;
        }

        mBlockDialog.setText("验证中...");
        mBlockDialog.show();
        // Only success starts the countdown. A failure shows the server's message, and an error
        // shows a generic toast.
        UserWebService.getInstance().getValidationCode(true, phone,
                1,
                new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {

                    @Override
                    public void onTimestampInvalid(String msg) {
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.timestamp_invalid_prompt));
                    }

                    @Override
                    public void onSuccess(GetInvalidationTask.QueryParams queryParams,
                                          Void aVoid, GetInvalidationTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        startCount();

                    }

                    @Override
                    public void onFailure(GetInvalidationTask.QueryParams queryParams,
                                          Void aVoid,
                                          GetInvalidationTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * TextUtils.isEmpty also treats null as empty, so null or empty input is rejected before
     * checkMobile runs.
     */
    private boolean checkPhoneNum(String phone) {
        return !TextUtils.isEmpty(phone) && MyRegExUtils.checkMobile(phone);
    }

    /**
     * Removing the pending tick before posting means a restart never leaves two tick chains, each
     * decrementing count once a second.
     */
    private void startCount() {
        isStartCount = true;

        count = 60;
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    @OnClick(R.id.login_no_validation_btn)
    public void setNoValidationBtn() {
        // Second way to log in: the server returns a code, an SMS text and a target number, and
        // the user sends that SMS from the messaging app.
        final String phone = mAccountEdit.getText().toString();
        if (!checkPhoneNum(phone)) {
            DialogUtils.showOkAlertDialog(mActivity, "请输入有效的手机号。");
            return;
        }
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            DialogUtils.showOkAlertDialog(mActivity, "请求超时，请检查你的网络环境。");
            return;
        }
        mBlockDialog.setText(getString(R.string.please_wait));
        mBlockDialog.show();

        UserWebService.getInstance().getValidationSMSCode(true, phone,
                new MyAppServerGetTaskCallback<GetvalidationSMSTask.QueryParams, GetvalidationSMSTask.ResJO>() {

                    @Override
                    public void onTimestampInvalid(String msg) {
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.timestamp_invalid_prompt));
                    }

                    @Override
                    public void onSuccess(GetvalidationSMSTask.QueryParams queryParams,
                                          Void aVoid,
                                          GetvalidationSMSTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // With a null result, the dialog is dismissed and nothing else happens.
                        if (resJO.result != null) {
                            mSMSValidationCode = resJO.result.verify;

                            //拉起短信
                            String mShareContent = resJO.result.sms;
                            // The smsto: URI plus the sms_body extra opens the messaging app
                            // already addressed and filled in. Its return reaches onActivityResult
                            // under REQUEST_CODE_SEND_VALIDATION_SMS.
                            Uri smsToUri = Uri.parse("smsto:" + resJO.result.callmdn);
                            Intent intentSMS = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            intentSMS.putExtra("sms_body", mShareContent);
                            startActivityForResult(intentSMS, REQUEST_CODE_SEND_VALIDATION_SMS);
                        }

                    }

                    @Override
                    public void onFailure(GetvalidationSMSTask.QueryParams queryParams,
                                          Void aVoid,
                                          GetvalidationSMSTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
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

        switch (requestCode) {
            // resultCode is not consulted here: every return from the messaging screen starts the
            // SMS login polling.
            case REQUEST_CODE_SEND_VALIDATION_SMS:
                //从短信界面返回后开始短信验证登录
                startSendValidationSms();
                break;
            default:
                break;
        }
    }

    /**
     * Stops both SMS loops. Setting isOutOfTime keeps runs already under way from reposting, and
     * removing the callbacks drops the ones still pending. Called when nothing is pending, it only
     * dismisses the dialog and sets the flag.
     */
    private void stopValidationBySms() {
        mBlockDialog.dismiss();
        isOutOfTime = true;
        mHandler.removeCallbacks(mRunnableValidationBySms);
        mHandler.removeCallbacks(mRunnableOutOfTime);
    }

    @OnClick(R.id.login_enter_btn)
    public void login() {
        final String mobile = mAccountEdit.getText().toString();

        String vCode = mVerificationCodeEdit.getText().toString();
        //限制手机号、验证码为空
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(vCode)) {
            DialogUtils.showOkAlertDialog(mActivity, "请填写手机号或验证码。");
            return;
        }
        mBlockDialog.setText("登录中...");
        mBlockDialog.show();

        loginByValidation(mobile, vCode);
    }

    /**
     * Makes a single attempt with no retry, unlike mRunnableValidationBySms. On success the
     * blocking dialog stays up until doActed dismisses it. Error 99 opens the
     * register-and-complete-info screen, and other failures show the server message.
     */
    private void loginByValidation(final String mobile, final String vCode) {
        AppServerAccountService.getInstance().loginByValidation(true, mobile, vCode,
                new MyAppServerTaskCallback<Void, LoginByValidationTask.BodyJO, LoginByValidationTask.ResJO>() {
                    @Override
                    public void onTimestampInvalid(String msg) {
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.timestamp_invalid_prompt));
                    }

                    @Override
                    public void onSuccess(Void queryParams,
                                          LoginByValidationTask.BodyJO requestJO, LoginByValidationTask.ResJO resJO) {
                        //获取动态域名配置
                        DynamicDomainGetTask.DynamicDomainConfigData.setUpConfigFromServer(mActivity, resJO.result.configresult);
                        onLoginSuccess(resJO.result, mobile);
                    }

                    @Override
                    public void onFailure(Void queryParams,
                                          LoginByValidationTask.BodyJO requestJO, LoginByValidationTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if (resJO.getError() == 99) {
                            ActivityNav.user().startMobileRegisterCompleteInfoActivity(mActivity, mobile, vCode);

                        } else {
                            DialogUtils.showAlertDialog(mActivity, "提示", resJO.getMsg(),
                                    "知道了", true, false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case -5:
                                                    dialog.dismiss();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Shared end of every login path. A null result throws rather than continuing without a uid or
     * session. The account is saved and the number remembered before the car-list, contact-sync
     * and customized-data requests are sent.
     */
    private void onLoginSuccess(LoginByValidationTask.ResJO.Result result, String mobile) {
        if (result == null) {
            throw new RuntimeException("无法获取登陆信息");
        }

        saveUserInfoAndStartUploadWhenLoginSuc(mActivity, result.uid,
                result.sid, result.peldeno, result.mobile);
        SharedPreferencesUtils.setLastLoginUsername(mActivity, mobile);

        //登录成功后获取一次车辆列表
        CarWebService.getInstance().getMyCarList(true, null);

        boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);
        // Contact sync runs only when the user granted it and getUserId_2 returns a non-empty id.
        if (isAuthority && MyTextUtils.isNotEmpty(getUserId_2())) {
            SynchronizeContactService.syncContact(
                    getAppHelper().getContext(), true, false);
        }

        //请求服务器获取定制数据
        Log.e("BMA", "【LoginActivity】验证码登录成功，获取定制数据！");
        // All four outcomes of this request lead to doActed, so the home screen opens whether the
        // customized data arrives or not.
        CommonDataWebService.getInstance().postCustomizedData(true,
                CustomizedUtil.getInstance().getRequestBody(),
                new MyAppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO>() {
                    @Override
                    public void onSuccess(PostCustomizedTask.QueryParams queryParams, String requestJO,
                                          PostCustomizedTask.ResJO resJO) {
                        doActed();
                    }

                    @Override
                    public void onFailure(PostCustomizedTask.QueryParams queryParams, String requestJO, PostCustomizedTask.ResJO resJO) {
                        // 请求失败
                        Log.d("BMA", "【onFailure】postCustomizedData返回失败！！！");
                        doActed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 请求异常，失败
                        Log.d("BMA", "【onError】postCustomizedData返回失败！！！");
                        doActed();
                    }

                    @Override
                    public void onCancelled() {
                        doActed();
                    }
                });
    }

    private void doActed() {
        // Waits 1.5 s on the main thread, then dismisses the blocking dialog and opens the home
        // screen.
        ThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlockDialog.dismiss();
                ActivityNav.home().startHomeActivity(mActivity, null);
            }
        }, 1500);
    }

    /**
     * Builds an Account from the login response fields and passes it to AppHelper.login. When that
     * returns true, it requests the user's info and starts the stats upload. When it returns
     * false, it throws. It is static and needs only a Context.
     */
    public static void saveUserInfoAndStartUploadWhenLoginSuc(Context ctx, String uId, String sId, String peldeno, String mobile) {
        Account account = new Account();
        account.setUserId(uId);
        account.setSessionId(sId);
        account.setPeldenoNum(peldeno);
        account.setMobileNum(mobile);
        if (AppHelper.getInstance().login(account)) {
            //登录处理
            UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32());
            statsUploadAndStart(ctx);
        } else {
            throw new RuntimeException(ctx.getString(R.string.callback_RuntimeException_09));
        }
    }

    public static void statsUploadAndStart(Context ctx) {
        //启动统计数据上传
        PeldenoStatsUploadService.actionDo(ctx);
    }

    /**
     * Going to the background stops the SMS loops and also empties the code field.
     */
    @Override
    protected void onEnterBackground() {
        super.onEnterBackground();
        stopValidationBySms();
        mVerificationCodeEdit.setText("");
    }

    /**
     * Starting the messaging app pauses this screen, so the loops are stopped here as well.
     * Polling restarts from onActivityResult.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopValidationBySms();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The loops are stopped after the default back handling has run.
        stopValidationBySms();
    }

    /**
     * Marks the loop as stopped and asks whether to retry. The BUTTON_NEGATIVE choice restarts
     * polling with a new 45 s window, and any other choice only closes the dialog.
     */
    private void showRetryDialog() {
        isOutOfTime = true;
        DialogUtils.showAlertDialogChoose(mActivity,
                getString(R.string.text_prompt), getString(R.string.verification_overtime),
                getString(R.string.text_cancel), getString(R.string.tautology),
                true, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                startSendValidationSms();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Starts a new round of SMS login polling. isOutOfTime and mFirstValidateBySmsTime must be
     * reset before the posts. Otherwise the watchdog would compare against the old start time and
     * stop at once, and neither Runnable would repost.
     */
    private void startSendValidationSms() {
        mBlockDialog.setText(getString(R.string.login_progressing));
        mBlockDialog.show();
        isOutOfTime = false;
        mFirstValidateBySmsTime = System.currentTimeMillis();
        // Both Runnables run right away, the watchdog first, because the handler runs posts in
        // order.
        mHandler.post(mRunnableOutOfTime);
        mHandler.post(mRunnableValidationBySms);
    }

}
