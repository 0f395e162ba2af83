/*
 * Lets the user enter a new mobile number to bind and asks the server to send a verification code
 * to it. onCreate sets up the layout and header, binds the views, creates the blocking dialog and
 * then calls initView. initView keeps the next button enabled only while the trimmed input is 11
 * characters long. next checks the number and shows a confirm dialog with the number spaced out.
 * Confirming calls verityMobile, which checks the network, shows the blocking dialog and requests
 * the code, then opens the code-entry screen on success.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.mitenix.peldeno3.R;

import java.util.HashSet;
import java.util.Set;

public class UpdateMobileNoInputActivity extends BaseActivity {

    @InjectView(R.id.input_mobile_no_et)
    EditText inputMobileNoEt;
    @InjectView(R.id.input_mobile_no_next)
    Button inputMobileNoBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_input_no_activity);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.modify_bind_phone));
        // Views must be bound before initView uses inputMobileNoEt and inputMobileNoBt, or those
        // fields are still null.
        ButterKnife.inject(mActivity);
        mBlockDialog = new BlockDialog(mActivity);
        initView();
    }

    private void initView() {
        // The button starts disabled because the field is empty at first and the watcher only runs
        // when the text changes.
        inputMobileNoBt.setEnabled(false);
        inputMobileNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the trimmed length counts, so " 13800000000 " enables the button. Any 11
                // non-space characters also enable it, and next does the real format check.
                if (s.toString().trim().length() == 11) {
                    inputMobileNoBt.setEnabled(true);
                } else {
                    inputMobileNoBt.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.input_mobile_no_next)
    void next() {
        String mobileNum = inputMobileNoEt.getText().toString().trim();

        // The button state only guarantees the length, so MyRegExUtils.checkMobile decides here
        // whether the characters form a valid number.
        if (MyTextUtils.isEmpty(mobileNum) || !MyRegExUtils.checkMobile(mobileNum)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_mobile_num));
        } else {
            DialogUtils.showAlertDialogChoose(mActivity,
                    getString(R.string.confirm_mobile_num),
                    getString(R.string.send_verity_code_to_mobile, formatMobileNo(mobileNum)),
                    getString(R.string.confirm),
                    getString(R.string.cancel_tv),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is dismissed for either button, and only the positive
                            // button starts the request.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                verityMobile();
                            }
                        }
                    });
        }
    }

    private boolean isAllDuplication(String string) {
        Set<Character> set = new HashSet<>();
        char[] arr = string.toCharArray();

        for (char c : arr)
            set.add(c);

        if (set.size() == 1)
            return true;
        else
            return false;
    }

    /**
     * Groups an 11-character number as 3-4-4, so 13812345678 becomes 138 1234 5678. Any other
     * length returns a fixed message text instead, and that text then shows inside the confirm
     * prompt.
     */
    private String formatMobileNo(String mobileNum) {
        StringBuilder formatedMobileNum = new StringBuilder();
        if (mobileNum.length() != 11) {
            return "手机号码格式不正确";
        }

        formatedMobileNum.append(mobileNum.substring(0, 3))
                .append(" ").append(mobileNum.substring(3, 7))
                .append(" ").append(mobileNum.substring(7, 11));
        return formatedMobileNum.toString();
    }

    private void verityMobile() {
        // Reads the field again instead of taking the value from next, so it uses whatever the
        // field holds when the user confirms.
        final String mobileNum = inputMobileNoEt.getText().toString().trim();

        // Returns before the blocking dialog is shown, so nothing needs to be dismissed on this
        // path.
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            DialogUtils.showOkAlertDialog(mActivity, "网络错误，请检查网络连接。");
            return;
        }
        mBlockDialog.show();

        UserWebService.getInstance().getValidationCode(true, mobileNum, 2, new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {
            @Override
            public void onSuccess(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                // Each result callback first dismisses the blocking dialog, so it closes on
                // success, failure and error alike.
                mBlockDialog.dismiss();
                ActivityNav.user().startUpdateMobileGetVerity(mActivity, mobileNum, mPageInfo);
            }

            @Override
            public void onFailure(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                mBlockDialog.dismiss();
                DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
            }

                // Reports whether the response should still be handled, and returns false once the
                // activity is destroyed.
                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * Overrides BaseActivity to supply a single fixed page code.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910004"};
    }
}
