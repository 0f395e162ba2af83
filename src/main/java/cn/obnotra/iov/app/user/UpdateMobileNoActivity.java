/*
 * Screen that binds or changes the user's mobile number. The bind type from the starting intent
 * decides three things: whether the header back control shows, whether a description line appears,
 * and where success leads. The embedded verification-code fragment supplies the phone and code.
 * onConfirmBtn checks both and sends them through UserWebService; on success, success() stores the
 * number in the temp user info and navigates on.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMobileNumTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.mitenix.peldeno3.R;

/**
 * 更新手机号码页面
 */
public class UpdateMobileNoActivity extends BaseActivity {

    /**
     * Values for type_bind, taken from the starting intent.
     */
    public static final int TYPE_SETTING_BIND = 0;
    public static final int TYPE_LOGIN_BIND = 1;
    public static final int TYPE_FIRST_LOGIN_BIND = 2;//首次登录
    public static final int NICKNAME_NULL = 3;

    private String mTitle;
    /**
     * Holds -1 until getIntentParam runs. A value matching no constant hides the back control in
     * initView, yet takes success's final else branch, the same branch as TYPE_SETTING_BIND.
     */
    private int type_bind = -1;
    private GetVerifyCodeFragment mFragment;
    private TextView mPhoneDescribe;

    private UserInfo mTempInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        getIntentParam();
        initView();

        // Resizes the window for the soft keyboard and keeps the keyboard hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void getIntentParam() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getTitle(intent);
        type_bind = IntentExtra.getMobileBindType(intent);
    }

    private void initView() {
        // Only the settings flow keeps the left header control; every other type hides it.
        if (type_bind == TYPE_SETTING_BIND) {
            setLeftTitle();
        } else {
            ViewUtils.gone(findViewById(R.id.header_left_title));
        }

        if (type_bind == TYPE_FIRST_LOGIN_BIND || type_bind == NICKNAME_NULL) {
            mPhoneDescribe = (TextView) findViewById(R.id.binding_phone_text_describe);
            ViewUtils.visible(mPhoneDescribe);
        }

        setHeaderTitle(mTitle);
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();

        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        // The fragment is declared in the layout set in onCreate, so this lookup depends on
        // setContentView having run first.
        mFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
        mFragment.setReqType(2);//更新获取验证码 type
    }

    @OnClick(R.id.update_mobileNo_bind_btn)
    void onConfirmBtn() {
        // Phone is checked before code. The first empty one shows its prompt and returns before
        // the dialog appears or any request is made; an empty phone with a filled code, for
        // example, only prompts for the phone.
        final String mPhone = mFragment.getPhone();
        final String mCode = mFragment.getCode();
        if (MyTextUtils.isEmpty(mPhone)) {
            ToastUtils.show(mActivity, getString(R.string.input_phone_num));
            return;
        }
        if (MyTextUtils.isEmpty(mCode)) {
            ToastUtils.show(mActivity, getString(R.string.input_confirm_num));
            return;
        }
        mBlockDialog.show();
        UserWebService.getInstance()
                .updateMobileNum(true, mPhone, mCode, new UpdateMobileNumTaskCallback() {
                    @Override
                    public void onSuccess(UpdateMobileNumTask.QueryParams queryParams, UpdateMobileNumTask.BodyJO bodyJO, AppServerResJO responseJO) {
                        super.onSuccess(queryParams, bodyJO, responseJO);
                        mBlockDialog.dismiss();
                        success(mPhone);//更新临时手机号
                    }

                    @Override
                    public void onFailure(UpdateMobileNumTask.QueryParams queryParams, UpdateMobileNumTask.BodyJO bodyJO, AppServerResJO responseJO) {
                        super.onFailure(queryParams, bodyJO, responseJO);
                        mBlockDialog.dismiss();
                        // Shows the server's response instead of a fixed message.
                        ToastUtils.showFailure(mActivity, responseJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers false once the activity has been destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and never reaches super, whatever the bind type.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First stores the number in the temp user info, which UpdateMobileNoBindActivity reads on
     * resume. Then the bind type picks the toast and the next screen. TYPE_LOGIN_BIND goes home
     * with no page info. TYPE_FIRST_LOGIN_BIND goes home with clear-top and the intent's page
     * info. NICKNAME_NULL opens the user info page. Anything else, such as TYPE_SETTING_BIND (0),
     * shows the save message and calls startBindMobileNoUpdateCleanTop.
     */
    private void success(String mPhone) {
        // Without temp info the number is not stored locally, but navigation still happens.
        if (mTempInfo != null) {
            mTempInfo.setMobileNum(mPhone);
            UserInfoData.getInstance(mActivity).updateTempUserInfo(mTempInfo);
        }
        if (type_bind == TYPE_LOGIN_BIND) {
            ToastUtils.showSuccess(mActivity, getString(R.string.bind_success));
            ActivityNav.home().startHomeActivity(mActivity, null);
        } else if (type_bind == TYPE_FIRST_LOGIN_BIND) {
            ToastUtils.showSuccess(mActivity, getString(R.string.bind_success));
            ActivityNav.home().startHomeFlagIsClearTop(mActivity, IntentExtra.getPageInfo(getIntent()));
        } else if (type_bind == NICKNAME_NULL) {
            ToastUtils.showSuccess(mActivity, getString(R.string.bind_success));
            ActivityNav.user().startUserInfoPrefect(mActivity, 3, IntentExtra.getPageInfo(getIntent()));
        } else {
            ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
            ActivityNav.user().startBindMobileNoUpdateCleanTop(mActivity, mPageInfo);
        }
    }

}
