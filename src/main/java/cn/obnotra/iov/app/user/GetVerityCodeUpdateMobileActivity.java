/*
 * Confirms a new mobile number with a verification code. The number comes from the intent and is
 * shown on screen. onCreate starts a 60-second countdown that hides the resend button. Tapping
 * resend asks the server for a code and restarts the countdown on success. next checks that a code
 * was typed, then asks the server to update the number. On success it shows a result view, saves
 * the number into the temp user info and sets flag, which makes back navigate onward instead of
 * asking before leaving.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMobileNumTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.mitenix.peldeno3.R;

public class GetVerityCodeUpdateMobileActivity extends BaseActivity {

    @InjectView(R.id.verify_code_edit)
    EditText mVerifyCode;

    @InjectView(R.id.get_verify_code_btn)
    Button mGetVerifyCodeBtn;

    @InjectView(R.id.time_tv)
    TextView mTimeTv;

    @InjectView(R.id.new_mobile_no)
    TextView mMobileTv;

    @InjectView(R.id.varity_layout)
    LinearLayout varityLayout;

    @InjectView(R.id.main_layout)
    RelativeLayout mainLayout;

    /**
     * A blocking dialog. It is shown before a code request and dismissed in each success, failure
     * and error callback of both requests.
     */
    private BlockDialog mBlockDialog;

    /**
     * The new number from the intent. It is sent with both requests and written to the temp user
     * info after the update succeeds.
     */
    private String mMobileNum;
    /**
     * Stays 0 until the update succeeds, then becomes 1. backOperation reads it to skip the
     * leave-confirmation dialog.
     */
    private int flag;
    private ViewTipModule mViewTipModule;

    /**
     * Returns the raw text, untrimmed. next only checks the trimmed text for emptiness, so
     * surrounding spaces are still sent.
     */
    public String getCode() {
        return mVerifyCode.getText().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_verity_activity);
        // Must follow setContentView, because the views are looked up in the inflated layout. The
        // setText on the next lines would fail without them.
        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.modify_bind_phone));
        mBlockDialog = new BlockDialog(mActivity);
        mMobileNum = IntentExtra.getMobileNo(getIntent());
        mMobileTv.setText(mMobileNum);
        // Wraps mainLayout and varityLayout so success() can later swap in a result view. It
        // starts in the normal state.
        mViewTipModule = new ViewTipModule(mActivity, mainLayout, varityLayout, null);
        this.mViewTipModule.showSuccessState();
        // Runs at creation with no code request from this screen, so the resend button stays
        // hidden for the first 60 seconds.
        verifyCodeGetCountdown();
    }

    @OnClick(R.id.get_verify_code_btn)
    public void setGetVerifyCodeBtn() {
        // Without a connection it shows an alert and returns before the blocking dialog appears.
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            DialogUtils.showOkAlertDialog(mActivity, "网络错误，请检查网络连接。");
            return;
        }
        mBlockDialog.show();
        UserWebService.getInstance().getValidationCode(true,mMobileNum,2,new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Callbacks are dropped once the activity is destroyed, so they never touch
                // released views or dialogs.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // The countdown restarts only after a code request succeeds. On failure the button
                // stays visible for another try.
                verifyCodeGetCountdown();
            }

            @Override
            public void onFailure(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                mBlockDialog.dismiss();
                DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * Holds the latest timer so onDestroy can cancel it.
     */
    CountDownTimer vcCountTimer;

    void verifyCodeGetCountdown() {
        ViewUtils.gone(mGetVerifyCodeBtn);
        ViewUtils.visible(mTimeTv);
        // Runs for 60,000 ms and ticks every 1,000 ms. The resend button is gone and the seconds
        // label is shown until onFinish swaps them back.
        vcCountTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 42,700 ms left shows "42秒".
                int countDown = (int) (millisUntilFinished / 1000);
                mTimeTv.setText(String.valueOf(countDown) + "秒");
            }

            @Override
            public void onFinish() {
                ViewUtils.visible(mGetVerifyCodeBtn);
                ViewUtils.gone(mTimeTv);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the final onFinish from touching views after
        // destruction.
        if (vcCountTimer != null) {
            vcCountTimer.cancel();
        }
    }

    @OnClick(R.id.indentify_mobile_next)
    void next() {
        // A code that is blank or only spaces is refused with an alert, and nothing is sent.
        if (MyTextUtils.isEmpty(mVerifyCode.getText().toString().trim())) {
            DialogUtils.showOkAlertDialog(mActivity, "请填写验证码");
        } else {
            verity(mMobileNum, getCode());
        }

    }

    /**
     * Inside this method, mVerifyCode is the code string parameter, not the EditText field it
     * shadows.
     */
    private void verity(String mMobileNo, String mVerifyCode) {
        UserWebService.getInstance().updateMobileNum(true, mMobileNo, mVerifyCode, new UpdateMobileNumTaskCallback() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(UpdateMobileNumTask.QueryParams request, UpdateMobileNumTask.BodyJO data, AppServerResJO dataJO) {
                // The base callback's handling runs first, then the dialog is dismissed and the
                // result view is shown.
                super.onSuccess(request, data, dataJO);
                mBlockDialog.dismiss();
                success();
            }

            @Override
            public void onFailure(UpdateMobileNumTask.QueryParams request, UpdateMobileNumTask.BodyJO data, AppServerResJO dataJO) {
                super.onFailure(request, data, dataJO);
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, dataJO.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void success() {
        hideKeybord();
        // Replaces the form with a success tip whose button goes to the bind-mobile screen, the
        // same target back uses once flag is 1.
        mViewTipModule.showSuccessNoDataStatusWithMain("", getString(R.string.update_mobile_success),
                getString(R.string.confirm), R.drawable.tip_no_data_happy, new ViewTipModule.BtnClickCallback() {
                    @Override
                    public void btnClick() {
                        ActivityNavUser.getInstance().startBindMobileNoUpdateCleanTop(mActivity,mPageInfo);
                    }
                });
        // The left title becomes the close text, since the form is no longer shown.
        setLeftTitleHideIcon(getString(R.string.close));
        // The confirmed number is written into the temp user info and saved back through
        // updateTempUserInfo.
        UserInfo mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        mTempInfo.setMobileNum(mMobileNum);
        UserInfoData.getInstance(mActivity).updateTempUserInfo(mTempInfo);
        flag = 1;
    }

    @Override
    protected void onBackBtnClick() {
        backOperation();
    }

    @Override
    public void onBackPressed() {
        backOperation();
    }

    /**
     * After success, back goes straight to the bind-mobile screen. Before that, it asks the user
     * to confirm leaving.
     */
    private void backOperation(){
        if (flag == 1) {
            ActivityNavUser.getInstance().startBindMobileNoUpdateCleanTop(mActivity,mPageInfo);
        } else {
            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.leave_activity),
                    getString(R.string.cancel_tv), getString(R.string.confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the negative button leaves the screen, hides the keyboard and
                            // plays a slide-out animation. Any other button just dismisses the
                            // dialog.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                finish();
                                ViewUtils.hideSoftInput(mActivity);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    private void hideKeybord(){
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was explicitly forced open. The window
        // token is taken from the currently focused view.
        inputmanger.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
