/*
 * Collects a nickname during a guide step and saves it to the server. onCreate inflates the
 * layout, binds the header and views, reads the bind type from the intent, then sets up the header
 * and a blocking dialog. onSaveBtn checks the trimmed name, shows the dialog and calls
 * updateMyInfoByGuide; each callback dismisses the dialog, and on success the bind type decides
 * the next screen. The back key is consumed, so leaving goes through saving or, when it is shown,
 * the left header title.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoByGuideTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoByGuideTask;
import cn.mitenix.peldeno3.R;

public class UserInfoPrefectActivity extends BaseActivity {

    @InjectView(R.id.nick_name_edit)
    EditText mNickNameEidt;
    /**
     * Read from the intent before initView. A value of 3 keeps the left header title unset and
     * leads home after saving. Any other value shows the left title and leads to the add-friend
     * screen.
     */
    private int type_bind = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_register_complete_info);
        bindHeaderView();
        // Injection must follow setContentView so the nickname field and done button exist.
        // getIntentParam must run before initView because initView reads type_bind.
        ButterKnife.inject(mActivity);
        getIntentParam();
        initView();
    }

    private void getIntentParam() {
        Intent intent = getIntent();
        type_bind = IntentExtra.getMobileBindType(intent);
    }

    private void initView() {
        if (type_bind != 3) {
            ViewUtils.visible(findViewById(R.id.header_left_title));
            setLeftTitle();
        }

        setHeaderTitle(getString(R.string.info_complete));
        setPageInfoStatic();

        // onSaveBtn shows and dismisses this dialog, so it depends on initView having run.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
    }

    @OnClick(R.id.done_btn)
    void onSaveBtn() {
        // Trimming means a name made only of spaces counts as empty and is rejected with an alert.
        String nickName = mNickNameEidt.getText().toString().trim();
        if (MyTextUtils.isEmpty(nickName)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.name_unable_empty));
            return;
        }

        mBlockDialog.show();
        UserWebService.getInstance().updateMyInfoByGuide(true, nickName, new UpdateMyInfoByGuideTaskCallback() {
            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, so the web-service layer can drop
                // a late response instead of touching dismissed views.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(UpdateMyInfoByGuideTask.QueryParams requestQueryParams, UpdateMyInfoByGuideTask.BodyJO requestBody, AppServerResJO appServerResJO) {
                super.onSuccess(requestQueryParams, requestBody, appServerResJO);
                mBlockDialog.dismiss();

                if (type_bind == 3) {
                    // For type 3 this branch opens home through the clear-top start and, unlike
                    // the other branch, does not call finish.
                    ActivityNav.home().startHomeFlagIsClearTop(mActivity, null);
                    ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                } else {
                    // The page info comes from this activity's launching intent, so the add-friend
                    // screen receives what the caller passed in.
                    ActivityNav.user().startAddFriend(mActivity, IntentExtra.getPageInfo(getIntent()), false);
                    ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                    finish();
                }
            }

            @Override
            public void onFailure(UpdateMyInfoByGuideTask.QueryParams requestQueryParams, UpdateMyInfoByGuideTask.BodyJO requestBody, AppServerResJO appServerResJO) {
                super.onFailure(requestQueryParams, requestBody, appServerResJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.save_failure));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it neither finishes the activity nor reaches BaseActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
