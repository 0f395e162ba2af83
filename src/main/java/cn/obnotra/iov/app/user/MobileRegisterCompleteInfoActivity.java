/*
 * Last step of registering by phone: the user enters a nickname, and commit registers it with the
 * mobile number and verification code carried in the Intent. On success it stores the server's
 * domain config and login data, keeps the number as the last login name, then posts customization
 * data. Each outcome of that post ends in doActed, which moves on to the add-car screen. A
 * blocking dialog covers the screen from the start of the request until a result arrives.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.obnotra.iov.app.webapi.task.RegisterByValidationTask;
import cn.mitenix.peldeno3.R;

public class MobileRegisterCompleteInfoActivity extends BaseActivity {
    @InjectView(R.id.nick_name_edit)
    EditText mNickNameEidt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_register_complete_info);
        bindHeaderView();
        ButterKnife.inject(this);

        setHeaderTitle(getString(R.string.complete_info));
        setPageInfoStatic();
        // The dialog is built once here and reused by each commit; commit and the callbacks show
        // and dismiss it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));
    }

    @OnClick(R.id.done_btn)
    void commit(){
        // Both values are read from the launching Intent on each tap, so the previous step must
        // have put them there.
        final String mobileNo = IntentExtra.getMobileNo(getIntent());
        final String valifitationCode = IntentExtra.getVerify(getIntent());
        String nickName = mNickNameEidt.getText().toString().trim();
        // The nickname is trimmed first, so whitespace-only input counts as empty and shows an
        // alert without sending any request.
        if (MyTextUtils.isEmpty(nickName)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.name_unable_empty));
        } else {
            mBlockDialog.show();
            // The nested callbacks run in order: registration, then the customized-data post, then
            // navigation.
            AppServerAccountService.getInstance().registerByValidation(true,
                    mobileNo,
                    valifitationCode,
                    nickName,
                    new MyAppServerTaskCallback<Void, RegisterByValidationTask.ReqBodyJO, RegisterByValidationTask.ResJO>() {
                        @Override
                        public void onSuccess(Void value, RegisterByValidationTask.ReqBodyJO reqBodyJO, RegisterByValidationTask.ResJO resJO) {
                            // A success without a result body has no uid or sid to log in with, so
                            // it becomes an exception instead of saving empty login data.
                            if (resJO.result == null) {
                                throw new RuntimeException("无法获取登陆信息");
                            }
                            // The server's config result is stored before the login data is saved
                            // and the upload is started.
                            DynamicDomainGetTask.DynamicDomainConfigData.setUpConfigFromServer(mActivity, resJO.result.configresult);
                            LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mActivity,
                                    resJO.result.uid,
                                    resJO.result.sid,
                                    resJO.result.peldeno,
                                    resJO.result.mobile);

                            // The mobile number, not the nickname, is saved as the last login
                            // name.
                            SharedPreferencesUtils.setLastLoginUsername(mActivity, mobileNo);

                            Log.e("BMA", "【MobileRegisterCompleteInfoActivity】注册完善数据成功，获取定制数据！");
                            // This post cannot stop the flow: success, failure, error and cancel
                            // each call doActed.
                            CommonDataWebService.getInstance().postCustomizedData(true,
                                    CustomizedUtil.getInstance().getRequestBody(),
                                    new MyAppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO>() {
                                        @Override
                                        public void onSuccess(PostCustomizedTask.QueryParams queryParams, String reqBodyJO, PostCustomizedTask.ResJO resJO) {
                                            doActed();
                                        }

                                        @Override
                                        public void onFailure(PostCustomizedTask.QueryParams queryParams, String reqBodyJO, PostCustomizedTask.ResJO resJO) {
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

                        }

                        @Override
                        public void onFailure(Void value, RegisterByValidationTask.ReqBodyJO reqBodyJO, RegisterByValidationTask.ResJO resJO) {
                            // On failure the server's message is shown and the user stays on this
                            // screen and can try again.
                            mBlockDialog.dismiss();
                            DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
                            Log.e("BMA", "【MobileRegisterCompleteInfoActivity】 ======onFailure！======");
                        }

                        @Override
                        public void onError(Throwable ex) {
                            mBlockDialog.dismiss();
                            // Network errors show a generic retry message instead of the exception
                            // text.
                            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.net_error_retry));
                        }

                        @Override
                        public void onTimestampInvalid(String msg) {
                            // The base handling runs first, then the wait dialog closes and a
                            // timestamp prompt is shown.
                            super.onTimestampInvalid(msg);
                            mBlockDialog.dismiss();
                            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.timestamp_invalid_prompt));
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });

        }
    }

    /**
     * Shared end of the flow for each customized-data outcome: closes the wait dialog, opens the
     * add-car registration screen and finishes this activity, so pressing back does not return to
     * the nickname form.
     */
    private void doActed() {
        mBlockDialog.dismiss();
        ActivityNav.user().startRegisterNavAddCarActivity(mActivity);
        finish();
    }
}
