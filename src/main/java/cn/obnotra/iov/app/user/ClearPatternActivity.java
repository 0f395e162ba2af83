/*
 * Screen that clears the user's gesture password once the login password has been checked again
 * with the server. An empty entry is refused with a toast. Otherwise VerifyPassword runs behind a
 * blocking dialog. On success the stored trace password is deleted, its status is set to "2" and
 * the screen finishes with RESULT_OK. Both back paths finish with RESULT_CANCELED, so the caller
 * can tell a cancel from a clear.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.VerifyPasswordTask;
import cn.mitenix.peldeno3.R;

/**
 * 清除手势密码界面
 */
public class ClearPatternActivity extends BaseActivity {

    @InjectView(R.id.clear_pattern_login_password_input)
    EditText mClearPatternLoginPasswordInput;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_pattern_activity);
        bindHeaderView();

        ButterKnife.inject(mActivity);

        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.clean_pattern));

        setPageInfoStatic();

        // Created here because onSaveBtn shows it and each callback dismisses it.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
    }

    @Override
    protected void onBackBtnClick() {
        // The header back button and the system back key both report a cancel.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * 清除手势密码
     */
    @OnClick(R.id.clear_pattern_confirm_btn)
    void onSaveBtn() {
        // Not trimmed, so a password made only of spaces passes the empty check and goes to the
        // server.
        String loginPwd = mClearPatternLoginPasswordInput.getText().toString();
        if (MyTextUtils.isEmpty(loginPwd)) {
            ToastUtils.show(mActivity, getString(R.string.password_unable_empty));
        } else {
            mBlockDialog.show();
            UserWebService.getInstance().VerifyPassword(true, loginPwd, new MyAppServerGetTaskCallback<VerifyPasswordTask.QueryParams, AppServerResJO>() {
                @Override
                public void onSuccess(VerifyPasswordTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    // 验证成功,清除手势密码
                    ToastUtils.showSuccess(mActivity, getString(R.string.cleaning_success));
                    // Both updates are keyed by getUserId_2(): the stored trace password is
                    // removed first, then its status is recorded as "2".
                    getAppHelper().getUserInfoData().deleteTracePassword(getUserId_2());
                    getAppHelper().getUserInfoData().setTracePasswordStatus(getUserId_2(), "2");
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(VerifyPasswordTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    // 验证失败
                    ToastUtils.showFailure(mActivity, getString(R.string.cleaning_failure));
                }

                @Override
                public void onError(Throwable throwable) {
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
    }

}
