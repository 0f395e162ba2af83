/*
 * Runs password login: onCreate sets up the screen and prefills the user name saved by the last
 * successful login, and a text watcher shows the clear button only while the name field has text.
 * commit sends the name and password to the account service. After a successful login the user
 * info and name are saved, the car list and customized data are requested, and whenever the
 * customized-data request ends, doActed waits 1.5 seconds, closes the wait dialog and opens home.
 * mBlockDialog is created in onCreate, so it exists before commit and its callbacks use it.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.LoginTask;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.mitenix.peldeno3.R;

/**
 * 密码登录
 */
public class LoginByPasswordActivity extends BaseActivity {
    @InjectView(R.id.user_name_edit)
    EditText mUserNameEidt;
    @InjectView(R.id.cancle_btn)
    View mCancleView;
    @InjectView(R.id.password_edit)
    EditText mPasswordEidt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_by_password_activity);
        bindHeaderView();
        // Injection must follow setContentView, since the views are looked up in the layout it
        // inflates.
        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.password_login));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));

        //设置上次登陆用户名
        String lastLoginUserName = SharedPreferencesUtils.getLastLoginUsernameLoginByPassWord(this);
        if (lastLoginUserName != null && lastLoginUserName.length() > 0) {
            mUserNameEidt.setText(lastLoginUserName);
        }
        String name = mUserNameEidt.getText().toString();
        // The saved name is set before the watcher is attached, so the clear button state is
        // computed once here; with a missing or empty saved name the button stays hidden.
        isShowCancelView(name);
        mUserNameEidt.addTextChangedListener(mTextWatcher);
        mUserNameEidt.requestFocus();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1010002"};
    }

    @OnClick(R.id.cancle_btn)
    void setCancleViewBtn() {
        mUserNameEidt.setText("");
    }

    @OnClick(R.id.done_btn)
    void commit() {
        final String userName = mUserNameEidt.getText().toString();
        final String password = mPasswordEidt.getText().toString();

        // Both fields are required: if either is empty a toast is shown, and no request is sent
        // and no dialog is opened.
        if (MyTextUtils.isEmpty(userName) || MyTextUtils.isEmpty(password)) {
            ToastUtils.show(mActivity, getString(R.string.account_password_unable_empty));
            return;
        }
        mBlockDialog.show();
        AppServerAccountService.getInstance().login(true, userName, password, new MyAppServerTaskCallback<Void, LoginTask.BodyJO, LoginTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Reports false once the activity is destroyed, so a late response is not accepted
                // for a screen that is gone.
                return !isDestroyedCompat();

            }

            @Override
            public void onTimestampInvalid(String reason) {
                mBlockDialog.dismiss();
                DialogUtils.showOkAlertDialog(
                        mActivity,
                        getString(R.string.timestamp_invalid_prompt)
                );
            }

            @Override
            public void onSuccess(Void aVoid, LoginTask.BodyJO bodyJO, LoginTask.ResJO resJO) {
                // A success reply without a result body is turned into an exception before any
                // user info is saved.
                if (resJO.result == null) {
                    throw new RuntimeException("无法获取登陆信息");
                }
                LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(
                        mActivity,
                        resJO.result.uid,
                        resJO.result.sid,
                        resJO.result.peldeno,
                        resJO.result.mobile
                );
                // The name is stored only after the server accepted the login, so onCreate later
                // prefills the last successful login.
                SharedPreferencesUtils.setLastLoginUsernameLoginByPassWord(mActivity, userName);

                //获取车辆列表
                CarWebService.getInstance().getMyCarList(true, null);

                Log.e("BMA", "【LoginByPasswordActivity】密码登录成功，获取定制数据！");

                CustomizedUtil customizedUtil = CustomizedUtil.getInstance();
                // The wait dialog stays up through this request; each of its four outcomes calls
                // doActed, so a failure here still leads to the home screen.
                CommonDataWebService.getInstance().postCustomizedData(true, customizedUtil.getRequestBody(),
                        new MyAppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO>() {
                            @Override
                            public void onSuccess(PostCustomizedTask.QueryParams queryParams, String s, PostCustomizedTask.ResJO resJO) {
                                doActed();
                            }

                            @Override
                            public void onFailure(PostCustomizedTask.QueryParams queryParams, String s, PostCustomizedTask.ResJO resJO) {
                                Log.d("BMA", "【onFailure】postCustomizedData返回失败！！！");
                                doActed();
                            }

                            @Override
                            public void onError(Throwable ex) {
                                Log.d("BMA", "【onError】postCustomizedData返回失败！！！");
                                doActed();
                            }

                            @Override
                            public void onCancelled() {
                                doActed();
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });
                //同步通讯录
                boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);
                // Contact sync starts only when the stored sync permission flag is set and a user
                // id is available; this check runs after the user info was saved above.
                if (isAuthority && MyTextUtils.isNotEmpty(getUserId_2())) {
                    //开始同步
                    SynchronizeContactService.syncContact(getAppHelper().getContext(), true, false);
                }
            }

            @Override
            public void onFailure(Void aVoid, LoginTask.BodyJO bodyJO, LoginTask.ResJO resJO) {
                // On a rejected login the dialog is closed and the reply goes to the failure
                // toast; the user stays on this screen and can try again.
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable ex) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void doActed() {
        // Posting to the main handler with a 1500 ms delay runs the dismissal and the navigation
        // on the UI thread, after a short pause.
        ThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlockDialog.dismiss();
                ActivityNav.home().startHomeActivity(mActivity, null);
            }
        }, 1500);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s; both hold the same text, including after
            // setCancleViewBtn empties it, which then hides the button.
            String name = mUserNameEidt.getText().toString();
            isShowCancelView(name);
        }
    };

    /**
     * 控制手机输入框清除按钮是否显示
     */
    private void isShowCancelView(String number) {
        // TextUtils.isEmpty treats null and zero length as empty, so any typed character, even a
        // space, shows the clear button.
        if (!TextUtils.isEmpty(number)) {
            ViewUtils.visible(mCancleView);
        } else {
            ViewUtils.gone(mCancleView);
        }
    }
}
