/*
 * Fragment that requests a verification code for a phone number and holds the code the user types
 * back. The host sets the request type, and unless the type is 2 it supplies the number through
 * setMobileNumber, which shows the number masked and locks the field; with type 2 the user types
 * the number. The get-code button validates the number, checks the network and calls the web
 * service. On success the button is swapped for a 60-second countdown, which onDetach cancels. The
 * host reads the results through getPhone and getCode.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.mitenix.peldeno3.R;

public class GetVerifyCodeFragment extends BaseFragment {


    @InjectView(R.id.phone_num)
    EditText mPhoneNum;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.verify_code_edit)
    EditText mVerifyCode;
    @InjectView(R.id.get_verify_code_btn)
    Button mGetVerifyCodeBtn;
    @InjectView(R.id.time_layout)
    LinearLayout mTimeLayout;
    @InjectView(R.id.time_tv)
    TextView mTimeTv;

    /**
     * Request type sent with the code request; 2 means the user enters the number, and any other
     * value means it came from setMobileNumber.
     */
    private int mReqType;

    CountDownTimer vcCountTimer;
    /**
     * Full, unmasked number. The field shows only the masked form, so getPhone and the request use
     * this value when the type is not 2.
     */
    private String mMobileNum;
    private BlockDialog mBlockDialog;

    public void setReqType(int type) {
        mReqType = type;
    }

    public String getCode() {
        // Returned untrimmed, unlike the phone number.
        return mVerifyCode.getText().toString();
    }

    public String getPhone() {
        String phone;
        // request type 2: the number is typed in by the user
        if(mReqType == 2) {
            phone = mPhoneNum.getText().toString().trim();
        } else {
            phone = mMobileNum;
        }
        return phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.get_verify_code_fragment, container, false);
        ButterKnife.inject(this, rootView);
        mBlockDialog = new BlockDialog(mActivity);

        // The clear button shows only while the field holds non-blank text.
        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String content = charSequence.toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(mCleanBtn);
                } else {
                    ViewUtils.visible(mCleanBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return rootView;
    }

    /**
     * Needs the injected views, so call it after onCreateView. A null number leaves the field text
     * as it is but still locks the field and hides the clear button.
     */
    public void setMobileNumber(String mobileNum){
        mMobileNum = mobileNum;
        if(mMobileNum !=null) {
            mPhoneNum.setText(MyTextUtils.getHideMobileNo(mMobileNum));
        }
        // An unfocusable field keeps the user from editing the shown number.
        mPhoneNum.setFocusable(false);
        ViewUtils.gone(mCleanBtn);
    }

    @OnClick(R.id.edit_clear_btn)
    void onCleanClick() {
        mPhoneNum.setText("");
    }

    @OnClick(R.id.get_verify_code_btn)
    public void setGetVerifyCodeBtn() {

        if(mReqType == 2) {
            // With type 2 the typed number replaces mMobileNum before validation, so this request
            // and a later getPhone use the same number.
            mMobileNum = mPhoneNum.getText().toString().trim();
        }

        // When checkPhoneNum rejects the number, nothing further happens here.
        if (MyRegExUtils.checkPhoneNum(mMobileNum, mActivity)) {
            if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
                DialogUtils.showOkAlertDialog(mActivity, "网络错误，请检查网络连接。");
            } else {
                mBlockDialog.show();
                UserWebService.getInstance().getValidationCode(true, mMobileNum, mReqType,
                        new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {
                            @Override
                            public void onSuccess(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                                mBlockDialog.dismiss();
                                verifyCodeGetCountdown();
                            }

                            @Override
                            public void onFailure(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                                mBlockDialog.dismiss();
                                // On failure the server's message is shown, and the button stays
                                // available for another try.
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
        }
    }

    void verifyCodeGetCountdown() {
        ViewUtils.gone(mGetVerifyCodeBtn);
        ViewUtils.visible(mTimeLayout);
        // Runs 60 s in total with a tick each second. The remaining time is shown in whole
        // seconds, e.g. 42,700 ms left gives 42 秒后重发.
        vcCountTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                mTimeTv.setText(String.valueOf(second) + "秒后重发");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button returns and the timer row hides, so a new
                // request can be made.
                ViewUtils.visible(mGetVerifyCodeBtn);
                ViewUtils.gone(mTimeLayout);
            }
        }.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling stops further ticks from writing to mTimeTv once the fragment leaves its
        // activity. The timer stays null until a code request succeeds.
        if (vcCountTimer != null) {
            vcCountTimer.cancel();
        }
    }
}
