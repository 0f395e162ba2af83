/*
 * Screen where the user enters a device ID and serial in an embedded fragment and may accept a
 * service organization's authorization, then either binds the device through the web service or
 * passes the filled car entity on to a license step. The authorization checkbox state lives as a
 * Boolean tag on mServerImage and is shared by setNextStepState, the click listener and
 * checkoutForm, while mIsForce locks it. onCreate must inject views before getParameter, because
 * reading the intent already updates those views. When a follow-up screen returns OK, this screen
 * passes OK back and closes.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.DataVerify;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NormalURLSpan;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.obnotra.iov.app.webapi.url.AppServerUtils;
import cn.mitenix.peldeno3.R;

public class BindCarDeviceActivity extends BaseActivity {

    /**
     * A nonzero value means the caller expects a result; after a successful bind it receives the
     * bound device ID.
     */
    private int mRequestCode;
    /**
     * When true, a skip button is shown and submit goes to the license intro screen instead of
     * binding directly.
     */
    private boolean mIsShowHeaderRightBtn;

    @InjectView(R.id.add_car_next_step_btn)
    Button mSubmitButton;
    @InjectView(R.id.serveAuthor_check)
    ImageView mServerImage;
    @InjectView(R.id.serveAuthor_textView)
    TextView mServeAuthorTextView;
    @InjectView(R.id.server_layout)
    LinearLayout mServeAuthorLayout;

    private CarEntity mCarEntity;
    private GetDeviceCodeFragment mGetDeviceCodeFragment;
    /**
     * When true, authorization is mandatory: the checkbox cannot be toggled and isAuth is sent as
     * 1 whatever the tag holds.
     */
    private boolean mIsForce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_car_device_act);
        bindHeaderView();
        // Must run before getParameter, which writes to mServerImage and mServeAuthorLayout
        // through setNextStepState.
        ButterKnife.inject(this);
        int fragmentId = R.id.get_device_code_faragment2;
        mGetDeviceCodeFragment = (GetDeviceCodeFragment) getFragmentManager().findFragmentById(fragmentId);
        getParameter();
        updateView();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1020006"};
    }

    void getParameter() {
        Intent intent = getIntent();
        mRequestCode = IntentExtra.getRequestCode(intent);
        mIsShowHeaderRightBtn = IntentExtra.getIsShowQuoteBtn(intent);
        mCarEntity = IntentExtra.getCarinfo(intent);
        // A missing car entity is replaced with an empty one, so later reads and writes have an
        // object to use.
        if (mCarEntity == null) {
            mCarEntity = new CarEntity();
        }
        // The intent may carry an earlier ownership query result; null hides the authorization
        // row.
        setNextStepState(IntentExtra.getServerResult(intent));
    }

    private void initView() {
        setLeftTitle();
        String title = "绑定" + getResources().getString(R.string.odb_device_name);
        setHeaderTitle(title);
        setPageInfoStatic();
        if (mIsShowHeaderRightBtn) {
            setRightTitle("跳过");
            mSubmitButton.setText("下一步");
        } else {
            mSubmitButton.setText("确定绑定");
        }
        mBlockDialog = new BlockDialog(mActivity);
        // Each new ownership query result from the fragment runs setNextStepState again, which
        // first resets and then rebuilds the checkbox state.
        mGetDeviceCodeFragment
                .setOnFragmentCallBackListener(new GetDeviceCodeFragment.FragmentCallBackListener() {
                    @Override
                    public void fragmentCallback(QueryBelongTask.QueryBelongResJo.Result mResult) {
                        setNextStepState(mResult);
                    }
                });
        mServerImage.setOnClickListener(mListener);
        if (mServerImage.getTag() == null) {
            mServerImage.setTag(false);
        }
    }

    /**
     * First resets to not forced and unticked. If the result names an organization, the box is
     * ticked, the row is shown and its text is built; otherwise the row is hidden. isForce equal
     * to 1 still forces authorization when the row is hidden.
     */
    private void setNextStepState(QueryBelongTask.QueryBelongResJo.Result mResult) {
        mIsForce = false;
        mServerImage.setTag(false);
        mServerImage.setImageResource(R.drawable.btn_service_author_normal);
        if (mResult != null) {
            boolean isForce = mResult.isForce == 1 ? true : false;
            String organization = mResult.organization;
            String authUrl = mResult.authUrl;
            mIsForce = isForce;
            if (!TextUtils.isEmpty(organization)) {
                mServerImage.setTag(true);
                mServerImage.setImageResource(R.drawable.btn_service_author_checked);
                ViewUtils.visible(mServeAuthorLayout);
                setAuthText(organization, authUrl);
            } else {
                ViewUtils.gone(mServeAuthorLayout);
            }
        } else {
            ViewUtils.gone(mServeAuthorLayout);
        }
    }

    private void setAuthText(final String organization, final String authUrl) {
        // Example with organization "ABC": the text is 18 characters long. The orange span covers
        // index 3 up to the last space, index 6, which is exactly "ABC". The last four characters,
        // index 14 to 18, form the grey underlined agreement link.
        String authText = "接受 " + organization + " 为我服务，已阅服务协议";
        SpannableString spanString = new SpannableString(authText);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), 3, spanString.toString().lastIndexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new NormalURLSpan(authUrl), spanString.toString().length() - 4, spanString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), spanString.toString().length() - 4, spanString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), spanString.toString().length() - 4, spanString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mServeAuthorTextView.setText(spanString);
        // Without LinkMovementMethod, taps on the URL span would not open the link.
        mServeAuthorTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fills the fragment from the entity: an empty ID clears the field, while an empty serial
     * leaves it untouched.
     */
    private void updateView() {
        if (mCarEntity != null) {
            String din = mCarEntity.getDin();
            if (MyTextUtils.isNotEmpty(din)) {
                mGetDeviceCodeFragment.setID(din);
            } else {
                mGetDeviceCodeFragment.setID("");
            }
            String dsn = mCarEntity.getDsn();
            if (MyTextUtils.isNotEmpty(dsn)) {
                mGetDeviceCodeFragment.setSN(dsn);
            }
        }
    }

    /**
     * True only when the entity holds both a non-empty ID and a non-empty serial.
     */
    private boolean isBindPeldenoBox() {
        boolean result = false;
        if (mCarEntity != null) {
            String din = mCarEntity.getDin();
            String dsn = mCarEntity.getDsn();
            if (!cn.obnotra.iov.app.httpclient.util.http.util.TextUtils.isEmpty(din)
                    && !cn.obnotra.iov.app.httpclient.util.http.util.TextUtils.isEmpty(dsn)) {
                result = true;
            }
        }
        return result;
    }

    @OnClick(R.id.add_car_next_step_btn)
    void submitClick() {
        // A passing check also writes the entered ID, serial and auth flag into mCarEntity, and
        // both branches below depend on those values.
        if (checkoutForm()) {
            mGetDeviceCodeFragment.hiddenKeyboard();
            if (!mIsShowHeaderRightBtn) {
                submitRequest();
            } else {
                // In the skip-enabled flow the bind is put off: the filled entity goes to the
                // license intro screen, whose OK result closes this screen through
                // onActivityResult.
                ActivityNav
                        .car()
                        .startCarLicenseIntroFromAddCar(mActivity, 3, mCarEntity, ActivityRequestCode.REQUEST_CODE_CAR_LICENSE_CERTIFY,
                                mPageInfo);
            }
        }
    }

    /**
     * Checks the ID and then the serial, each first for emptiness and then for format, and shows a
     * dialog for the first failure. Each value is stored in the entity as soon as it passes, and
     * the method returns true only if both pass.
     */
    private boolean checkoutForm() {
        boolean result = false;

        String din = mGetDeviceCodeFragment.getID();
        if (MyTextUtils.isEmpty(din)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.id_unable_empty));
        } else if (MyRegExUtils.checkDeviceId(din)) {
            if (mCarEntity != null) {
                mCarEntity.setDin(din);
            }

            String dsn = mGetDeviceCodeFragment.getSN();
            if (MyTextUtils.isEmpty(dsn)) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.sn_unable_empty));
            } else if (MyRegExUtils.checkDeviceSn(dsn)) {
                if (mCarEntity != null) {
                    mCarEntity.setDsn(dsn);
                }
                // isAuth is 1 when authorization is forced or the box is ticked; setNextStepState
                // has already put a Boolean in the tag, so the cast has a value.
                mCarEntity.setIsAuth((mIsForce || (boolean) mServerImage.getTag()) ? 1 : 0);
                result = true;
            } else {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_sn));
            }
        } else {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_id));
        }

        return result;
    }

    void submitRequest() {
        final String mDin = mCarEntity.getDin();
        final String dsn = mCarEntity.getDsn();
        int isAuth = mCarEntity.getIsAuth();
        // A second check runs on the stored values; if either returns false, no request is sent
        // and no dialog appears.
        if (DataVerify.checkPeldenoCard(mActivity, mDin) && DataVerify.checkPeldenoPwd(mActivity, dsn)) {
            // The blocking dialog stays up until one of the success, failure or error callbacks
            // dismisses it.
            mBlockDialog.show();

            CarWebService.getInstance().bindDevice(true, mCarEntity.getCarId(), mDin, dsn, isAuth, new DeviceBindTaskCallback() {

                @Override
                public void onSuccess(
                        DeviceBindTask.QueryParams queryParams,
                        DeviceBindTask.BodyJO bodyJO,
                        DeviceBindTask.ResJO appServerResJO) {
                    super.onSuccess(queryParams, bodyJO, appServerResJO);

                    mBlockDialog.dismiss();
                    // Starts a car list reload after binding, using the plain list callback.
                    CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                    ToastUtils.showSuccess(mActivity, "绑定成功！");
                    // Only callers that started this screen with a request code get the device ID
                    // back.
                    if (mRequestCode != 0) {
                        Intent resultIntent = new Intent();
                        IntentExtra.setDeviceId(resultIntent, mDin);
                        setResult(Activity.RESULT_OK, resultIntent);
                    }
                    // Closing waits 1000 ms, so the success toast appears while this screen is
                    // still shown.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }

                @Override
                public void onFailure(
                        DeviceBindTask.QueryParams queryParams,
                        DeviceBindTask.BodyJO bodyJO,
                        DeviceBindTask.ResJO appServerResJO) {
                    super.onFailure(queryParams, bodyJO, appServerResJO);
                    mBlockDialog.dismiss();
                    AppServerUtils.checkAndShowFailureMsg(mActivity, appServerResJO);
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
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

    @OnClick(R.id.header_right_title)
    void rightTextClick() {
        // Clears the ID, serial and auth flag before handing the entity on, so the next screen
        // gets a car with no device.
        jumpPass();
        ActivityNav
                .car()
                .
                        startCompleteCarinfoSettingForResult(mActivity, 3, false, ActivityRequestCode.REQUEST_CODE_REQUEST_CODE_FINISH, mCarEntity, getPageInfo());
    }

    public void jumpPass() {
        mGetDeviceCodeFragment.setID("");
        mGetDeviceCodeFragment.setSN("");
        if (mCarEntity != null) {
            mCarEntity.setDin("");
            mCarEntity.setDsn("");
            mCarEntity.setIsAuth(0);
        }
        mGetDeviceCodeFragment.hiddenKeyboard();
    }

    /**
     * Flips the Boolean tag and the icon together; while authorization is forced, it only shows a
     * toast and leaves the state unchanged.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsForce) {
                ToastUtils.show(mActivity, "您需要授权才能继续操作");
            } else {
                boolean checked = (boolean) mServerImage.getTag();
                mServerImage.setImageResource(checked ? R.drawable.btn_service_author_normal
                        : R.drawable.btn_service_author_checked);
                mServerImage.setTag(!checked);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from either follow-up screen is passed back and this screen closes; any
        // other result leaves it open.
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_REQUEST_CODE_FINISH:
            case ActivityRequestCode.REQUEST_CODE_CAR_LICENSE_CERTIFY: {
                if (Activity.RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            }

        }
    }

}
