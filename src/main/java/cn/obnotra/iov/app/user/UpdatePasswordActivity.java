/*
 * Lets a verified user set a new login or payment password. Both masked fields are filtered to
 * printable ASCII as typed, each shows a strength icon, and toggles reveal the text. onCreate must
 * inflate the layout and inject views before initView attaches the filters; it also reads the
 * operation type, verification code and mobile number from the launching intent. onSubmitClick
 * validates the input, encrypts the password and picks the login or pay reset call by operation
 * type. Both calls show a blocking dialog that every outcome dismisses, and success returns to the
 * account page.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ResetLoginPwdTask;
import cn.obnotra.iov.app.webapi.task.ResetPayPwdTask;
import cn.mitenix.peldeno3.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdatePasswordActivity extends BaseActivity {
    @InjectView(R.id.update_password_new_pwd)
    EditText mNewPwd;
    @InjectView(R.id.update_password_confirm_new_pwd)
    EditText mConfirmPwd;
    @InjectView(R.id.update_password_new_security_level)
    ImageView mNewSecurityLevel;
    @InjectView(R.id.update_password_confirm_security_level)
    ImageView mConfirmSecurityLevel;

    /**
     * Compared with UPDATE_LOGIN_PAW and UPDATE_PAY_PAW in onSubmitClick; any other value,
     * including a missing extra, makes submit stop after validation without a request.
     */
    private String mOperationType;
    /**
     * mVerifyCode and mMobileNo are passed unchanged to both reset calls.
     */
    private String mVerifyCode;
    private String mMobileNo;

    public static final String UPDATE_LOGIN_PAW ="update_login_paw";
    public static final String UPDATE_PAY_PAW ="update_pay_paw";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_password_activity);
        bindHeaderView();
        // Injection must follow setContentView so the ids resolve, and precede initView, whose
        // filter setup skips a null field.
        ButterKnife.inject(mActivity);

        mOperationType = IntentExtra.getRequestMsg(getIntent());
        mVerifyCode = IntentExtra.getVerify(getIntent());
        mMobileNo = IntentExtra.getMobileNo(getIntent());

        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.password_modify));
        // Created before any submit can show it; both request paths rely on it being non-null.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));

        addEditTextListener(mNewPwd);
        addEditTextListener(mConfirmPwd);
    }

    /**
     * Adds a second watcher that removes typed characters outside 32..126 (space through '~'). It
     * inspects the last count characters of the whole text, not the range at start. For example,
     * "abc" plus 'é' typed at the end gives len 4 and count 1; index 3 is rejected, so the field
     * is reset to "abc" and the cursor moved to the end.
     */
    private void addEditTextListener(final EditText editText) {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int len = s.length();
                    if (count > 0 && len > 0) {
                        boolean isOk = true;
                        for (int i = len - 1; i >= len - count; i--) {
                            char lastChar = s.charAt(i);
                            if (lastChar < 32 || lastChar > 126) {
                                isOk = false;
                            }
                        }
                        // One bad character drops all count trailing characters, so a
                        // three-character paste with one bad character loses all three. The
                        // resulting setText call fires the watchers again, this time with
                        // acceptable text.
                        if (!isOk) {
                            editText.setText(s.subSequence(0, len - count));
                            editText.setSelection(editText.length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @OnTextChanged(R.id.update_password_new_pwd)
    void newPwdTextChanged(CharSequence s, int start, int before, int count) {
        // Rescored from the whole text on every change. For example, "abcd1234" scores 2 and shows
        // the middle grade.
        mNewSecurityLevel.setImageResource(getSecurityLevelDrawable(
                passwordSecurityLevels(s.toString())));
    }

    @OnTextChanged(R.id.update_password_confirm_new_pwd)
    void confirmPwdTextChanged(CharSequence s, int start, int before, int count) {
        mConfirmSecurityLevel.setImageResource(getSecurityLevelDrawable(
                passwordSecurityLevels(s.toString())));
    }

    protected int getSecurityLevelDrawable(int securityLevel) {
        int image;
        // 2 maps to middle and 3 to high; 1 and any other value fall back to low.
        switch (securityLevel) {
            case 2:
                image = R.drawable.password_grade_middle;
                break;
            case 3:
                image = R.drawable.password_grade_high;
                break;
            case 1:
            default:
                image = R.drawable.password_grade_low;
                break;
        }
        return image;
    }

    @OnCheckedChanged(R.id.update_password_new_visible)
    void newVisibleClick(CompoundButton buttonView, boolean isChecked) {
        changeEditTextPasswordVisible(mNewPwd, isChecked);
    }

    @OnCheckedChanged(R.id.update_password_confirm_visible)
    void confirmVisibleClick(CompoundButton buttonView, boolean isChecked) {
        changeEditTextPasswordVisible(mConfirmPwd, isChecked);
    }

    /**
     * After the type change, the cursor is placed at the end of the existing text so further
     * typing appends.
     */
    private void changeEditTextPasswordVisible(EditText editText, boolean isChecked) {
        if (editText != null) {
            if (isChecked) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            CharSequence charSequence = editText.getText();
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }
        }
    }

    @OnClick(R.id.update_password_submit)
    void onSubmitClick() {
        // Checks stop at the first failure, each with its own message. The length bounds come from
        // integer resources, and length, character-range and character-mix failures share one
        // alert. Only confirmPwd is character-checked, which is equal to newPwd by that point.
        String newPwd = mNewPwd.getText().toString();
        String confirmPwd = mConfirmPwd.getText().toString();

        if (MyTextUtils.isEmpty(newPwd)) {
            ToastUtils.showFailure(mActivity, getString(R.string.input_new_passw));
            return;
        }
        if (!confirmPwd.equals(newPwd)) {
            ToastUtils.showFailure(mActivity, getString(R.string.twince_passw_no_match));
            return;
        }
        int minLength = getResources().getInteger(R.integer.login_password_min_length);
        int maxLength = getResources().getInteger(R.integer.login_password_max_length);
        if (newPwd.length() < minLength || newPwd.length() > maxLength
                || !checkPassword(confirmPwd) || !checkPasswordReg(confirmPwd)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.passw_length));
            return;
        }

        // Only the encrypted form of the password is sent to the server.
        if(UPDATE_LOGIN_PAW.equals(mOperationType)){
            String encryptPassword = AppUtils.encryptPassword(confirmPwd);
            modificationLoginPaw(encryptPassword);
        }else if(UPDATE_PAY_PAW.equals(mOperationType)){
            String encryptPassword = AppUtils.encryptPassword(confirmPwd);
            modificationPayPaw(encryptPassword);
        }
    }

    /**
     * 非空，且全部为可见ASCII字符（不含空格）
     */
    private boolean checkPassword(String password) {
        // Space passes the typing filter but fails here, so a password containing spaces is
        // rejected only at submit.
        boolean result = false;
        if (password != null && password.length() >= 1) {
            char[] passw = password.toCharArray();
            for (char p : passw) {
                if (p < '!' || p > '~') {
                    result = false;
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 检验密码：必须包含大小写英文字母，并且包含数字
     */
    private boolean checkPasswordReg(String password) {
        boolean result = false;
        Pattern lP = Pattern.compile("[a-z]+");
        Pattern uP = Pattern.compile("[A-Z]+");
        Pattern dP = Pattern.compile("[0-9]+");
        // One matcher is reused, and reset clears its find state before the pattern changes, so
        // each search starts from the beginning. For example, "Abc12345" finds a, then A, then 1
        // and passes; "abc12345" fails at the uppercase step.
        Matcher m = lP.matcher(password);
        if (m.find()) {
            m.reset().usePattern(uP);
            if (m.find()) {
                m.reset().usePattern(dP);
                result = m.find();
            }
        }
        return result;
    }

    private void modificationLoginPaw(String password) {
        // Shown here and dismissed in onSuccess, onFailure and onError alike.
        mBlockDialog.show();
        UserWebService.getInstance().resetLoginPassword(true, mMobileNo, mVerifyCode, password,
                new MyAppServerTaskCallback<ResetLoginPwdTask.QueryParams, ResetLoginPwdTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ResetLoginPwdTask.QueryParams queryParams, ResetLoginPwdTask.BodyJO requestBodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                        // On success, the account page is started with clear-top, passing
                        // mPageInfo.
                        ActivityNav.user().startMyAccountClearTop(mActivity, mPageInfo);
                    }

                    @Override
                    public void onFailure(ResetLoginPwdTask.QueryParams queryParams, ResetLoginPwdTask.BodyJO requestBodyJO, AppServerResJO failureJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, failureJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Ties the response to the activity not being destroyed, since every
                        // handler above works on the dialog and the activity.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void modificationPayPaw(String password) {
        mBlockDialog.show();
        // Same flow as modificationLoginPaw, through resetPayPassword and the pay task types.
        UserWebService.getInstance().resetPayPassword(true, mMobileNo, mVerifyCode, password,
                new MyAppServerTaskCallback<ResetPayPwdTask.QueryParams, ResetPayPwdTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ResetPayPwdTask.QueryParams queryParams, ResetPayPwdTask.BodyJO requestBodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                        ActivityNav.user().startMyAccountClearTop(mActivity, mPageInfo);
                    }

                    @Override
                    public void onFailure(ResetPayPwdTask.QueryParams queryParams, ResetPayPwdTask.BodyJO requestBodyJO, AppServerResJO failureJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, failureJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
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
     * Passwords shorter than 8 score 1. Otherwise each character counts as a digit ('0'..'9'), an
     * ASCII letter (A-Z, a-z) or other. For example, "abc123!@" has 3 letters, 3 digits and 2
     * others, so it scores 3.
     */
    private int passwordSecurityLevels(String password) {
        int passwordType = 1;
        int passwordLength = 8;
        char[] passwords = password.toCharArray();
        if (passwords.length >= passwordLength) {
            int digital = 0;
            int letter = 0;
            int symbol = 0;
            for (char p : passwords) {
                if (p > '/' && p < ':') {
                    digital++;
                } else if ((p > '@' && p < '[') || (p > '`' && p < '{')) {
                    letter++;
                } else {
                    symbol++;
                }
            }

            // A product is nonzero only when every factor is, so 3 needs all three classes and 2
            // needs exactly two.
            if (digital * letter * symbol > 0) {
                passwordType = 3;
            } else {
                if (letter * symbol > 0 || digital * symbol > 0 || digital * letter > 0) {
                    passwordType = 2;
                } else {
                    passwordType = 1;
                }
            }
        }
        return passwordType;
    }
}
