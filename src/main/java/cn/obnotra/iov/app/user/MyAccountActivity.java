/*
 * Shows the account-security screen with the mobile number, login password and pay password rows.
 * onCreate binds the views and stores the cached user record in UserInfoData's temp slot. onStart
 * reads it back into mTempInfo and asks the server whether each password is set, and updateView
 * then picks each row's title and hint. Each click handler logs a stats event and opens another
 * screen. The two password handlers go through checkMobileAndJumpBindMobile first, so a user
 * without a mobile number is sent to bind one.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.url.AppServerUtils;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class MyAccountActivity extends BaseActivity {

    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.my_account_mobileNo)
    FullHorizontalButton mMobileNoView;
    @InjectView(R.id.my_account_login_password)
    FullHorizontalButton mLoginPassword;
    @InjectView(R.id.my_account_pay_password)
    FullHorizontalButton mPayPassword;

    /**
     * Read from UserInfoData in every onStart; while it is null, updateView changes nothing and
     * the mobile-row click does nothing.
     */
    private UserInfo mTempInfo;
    /**
     * Both flags stay false until the first successful server reply.
     */
    private boolean mIsHavaLoginPaw;
    private boolean mIsHavaPayPaw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);

        bindHeaderView();
        // Injection must come before anything touches the view fields, because updateView writes
        // to them.
        ButterKnife.inject(mActivity);
        // Runs in onCreate so the temp record exists when onStart reads it.
        initData();
        initView();
    }

    private void initData() {
        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        UserInfoData.getInstance(mActivity).updateTempUserInfo(userInfo);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_my_account));
        setPageInfoStatic();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read again in each onStart, so a record changed on a screen opened from here shows up
        // when the user returns.
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();

        loadUserInfo();
    }

    private void loadUserInfo() {
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                // Only a reply with a non-null body and inner result changes the flags and the
                // view; otherwise the rows keep their current text.
                if (MyObjectUtils.isAllNotNull(result, result.result)) {
                    // A value of 1 means the password is set; any other value counts as not set.
                    mIsHavaLoginPaw = result.result.loginpsw == 1;
                    mIsHavaPayPaw = result.result.paypsw == 1;
                    updateView();
                }
            }
            @Override
            public void onFailure(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                AppServerUtils.checkAndShowFailureMsg(mActivity, result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ToastUtils.showError(mActivity);

            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void updateView() {
        if (mTempInfo != null) {
            mMobileNoView.setHintText(MyTextUtils.getHideMobileNo(mTempInfo.getMobileNum()));
            // Example: loginpsw 1 gives the "update" title and an empty hint; loginpsw 0 gives the
            // "new" title and the "not set" hint. The pay row follows the same rule.
            if (mIsHavaLoginPaw){
                mLoginPassword.setTitleText(getString(R.string.my_account_update_login_password));
                mLoginPassword.setHintText("");
            }else {
                mLoginPassword.setTitleText(getString(R.string.my_account_new_login_password));
                mLoginPassword.setHintText(getString(R.string.my_account_not_set));
            }
            if (mIsHavaPayPaw){
                mPayPassword.setTitleText(getString(R.string.my_account_update_pay_password));
                mPayPassword.setHintText("");
            }else {
                mPayPassword.setTitleText(getString(R.string.my_account_new_pay_password));
                mPayPassword.setHintText(getString(R.string.my_account_not_set));
            }
        }
    }

    @OnClick(R.id.my_account_mobileNo)
    void onSetMobileNO() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001002");
        if (mTempInfo != null) {
            // With a mobile number the user goes to the change-bound-number flow; with none, to
            // the bind screen with the bind label and 0.
            if (MyTextUtils.isNotEmpty(mTempInfo.getMobileNum())) {
                ActivityNav.user().startBindMobileNoUpdate(mActivity, mPageInfo);
            } else {
                ActivityNav.user().startUpdateMobileNo(mActivity, getString(R.string.update_mobileNo_bind_update_tv),
                        0, mPageInfo);
            }
        }
    }

    @OnClick(R.id.my_account_login_password)
    void onSetLoginPassword() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100102");
        // Only continues to identity verification when a mobile number is bound or no user record
        // is loaded.
        if (checkMobileAndJumpBindMobile()) {
            ActivityNav.user().startUpdateLoginPawVerifyIdentity(mActivity, mPageInfo);
        }
    }

    @OnClick(R.id.my_account_pay_password)
    void onSetPayPassword() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100103");
        if (checkMobileAndJumpBindMobile()) {
            ActivityNav.user().startUpdatePayPawVerifyIdentity(mActivity, mPageInfo);
        }
    }

    /**
     * No mobile check here; the identity screen opens directly.
     */
    @OnClick(R.id.setting_identity_info)
    void onSetIdentityInfo() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100104");
        ActivityNav.user().startIdentityInfo(mActivity, mPageInfo);
    }

 @OnClick(R.id.user_info_driving_license)
    void onSetDrivingLicense() {
     PeldenoStatsCommonAgent.onEvent(mActivity, "24100105");
     ActivityNav.user()
             .startUpdateDriverLicense(mActivity, mPageInfo);
    }
    /**
     * Returns true when mTempInfo is null or has a mobile number. When the number is empty, it
     * shows a dialog that asks the user to bind a phone first and returns false.
     */
    private boolean checkMobileAndJumpBindMobile() {
        boolean canContinue = true;
        if (mTempInfo != null) {
            if (MyTextUtils.isEmpty(mTempInfo.getMobileNum())) {
                DialogUtils.showAlertDialogChoose(mActivity, "提示", "为了账号安全，你需要先绑定手机。", "去绑定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button opens the bind screen; both buttons
                                // close the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityNav.user().startUpdateMobileNo(mActivity,
                                            getString(R.string.update_mobileNo_bind_update_tv), 0, mPageInfo);
                                }
                                dialog.dismiss();
                            }
                        });
                canContinue = false;
            }
        }
        return canContinue;
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] {
                "1910002"
        };
    }

}
