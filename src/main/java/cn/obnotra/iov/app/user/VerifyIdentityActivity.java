/*
 * Checks the user's identity with a verification code before changing the bound mobile, a password
 * or a gesture pattern, then forwards to the screen for that change. The caller passes one of the
 * public request strings. initView maps that string to a numeric request type and hands the type,
 * plus the stored temporary user's mobile number, to the embedded GetVerifyCodeFragment.
 * onConfirmBtn sends the phone, code and type to VerifyVerifyV420. On success, success() switches
 * on the same string to pick the next screen, passing the verified phone and code where that
 * screen needs them.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.VerifyVerifyV420Task;
import cn.mitenix.peldeno3.R;

public class VerifyIdentityActivity extends BaseActivity {
    /**
     * These are the values getIntentParam reads from the intent. initView and success both switch
     * on them, so a new value needs a case in both places.
     */
    public static final String BIND_MOBILE = "BIND_MOBILE";
    public static final String UPDATE_PAY_PAW = "UPDATE_PAY_PAW";
    public static final String UPDATE_LOGIN_PAW = "UPDATE_LOGIN_PAW";
    public static final String UPDATE_GESTURE_PAW_FOR_TRACK = "UPDATE_GESTURE_PAW_FOR_TRACK";
    public static final String UPDATE_GESTURE_PAW_FOR_SETTING = "UPDATE_GESTURE_PAW_FOR_SETTING";

    private GetVerifyCodeFragment mFragment;
    private UserInfo mTempInfo;
    private String mReqConStr;
    /**
     * Stored on confirm so that success() can pass the same phone and code to the password
     * screens.
     */
    private String mVerifyCode, mMobileNo;
    //    4更新登录密码,5交易密码,6绑定手机,7更新手势密码
    private int mReqtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);

        getIntentParam();
        initView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    private void getIntentParam() {
        Intent intent = getIntent();
        mReqConStr = IntentExtra.getRequestMsg(intent);
    }

    private void initView() {
        setHeaderTitle("身份验证");
        setPageInfoStatic();

        setLeftTitle();

        // Without a temporary user the activity finishes at once and skips the fragment and dialog
        // setup.
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();

        if (mTempInfo == null) {
            finish();
        } else {
            mBlockDialog = new BlockDialog(mActivity);
            // The fragment is looked up by its id in the layout just set, then its phone field is
            // prefilled with the temporary user's number.
            mFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
            mFragment.setMobileNumber(mTempInfo.getMobileNum());

            // An empty or unrecognised request string leaves mReqtype at its default of 0, which
            // is still passed to the fragment and later to the server. Both gesture strings map to
            // type 7 and differ only in where success() navigates.
            if (MyTextUtils.isNotEmpty(mReqConStr)) {
                switch (mReqConStr) {
                    case BIND_MOBILE://绑定手机时
                        mReqtype = 6;
                        break;
                    case UPDATE_LOGIN_PAW://更新登录密码
                        mReqtype = 4;
                        break;
                    case UPDATE_PAY_PAW:
                        mReqtype = 5;
                        break;
                    case UPDATE_GESTURE_PAW_FOR_TRACK://更新轨迹的手势密码
                        mReqtype = 7;
                        break;
                    case UPDATE_GESTURE_PAW_FOR_SETTING://更新设置进入的手势密码
                        mReqtype = 7;
                        break;
                    default:
                        break;
                }
            }
            mFragment.setReqType(mReqtype);
        }
    }

    @OnClick(R.id.update_mobileNo_bind_btn)
    void onConfirmBtn() {
        mMobileNo = mFragment.getPhone();
        mVerifyCode = mFragment.getCode();
        // The phone is checked before the code, so when both are empty only the phone prompt
        // appears.
        if (MyTextUtils.isEmpty(mMobileNo)) {
            ToastUtils.show(mActivity, getString(R.string.input_phone_num));
            return;
        }
        if (MyTextUtils.isEmpty(mVerifyCode)) {
            ToastUtils.show(mActivity, getString(R.string.input_confirm_num));
            return;
        }
        mBlockDialog.show();
        UserWebService.getInstance().VerifyVerifyV420(true, mMobileNo, mVerifyCode, mReqtype, new MyAppServerGetTaskCallback<VerifyVerifyV420Task.QueryParams, AppServerResJO>() {
            @Override
            public void onSuccess(VerifyVerifyV420Task.QueryParams requestQueryParams, Void requestBody, AppServerResJO responseEntity) {
                mBlockDialog.dismiss();
                // This activity is not finished on success; the next screen is started on top of
                // it.
                success();
            }

            @Override
            public void onFailure(VerifyVerifyV420Task.QueryParams requestQueryParams, Void requestBody, AppServerResJO responseEntity) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, responseEntity);
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, so a late response can be dropped.
                return !isDestroyedCompat();
            }
        });
    }

    private void success() {
        if (MyTextUtils.isNotEmpty(mReqConStr)) {
            switch (mReqConStr) {
                case BIND_MOBILE://绑定手机时
                    ActivityNav.user().startUpdateMobileNo(mActivity, getString(R.string.update_mobileNo_bind_update_tv), 0, mPageInfo);
                    break;
                case UPDATE_LOGIN_PAW:
                    ActivityNav.user().startUpdateLoginPassword(mActivity, mMobileNo, mVerifyCode, mPageInfo);
                    break;
                case UPDATE_PAY_PAW:
                    ActivityNav.user().startUpdatePayPassword(mActivity, mMobileNo, mVerifyCode, mPageInfo);
                    break;
                case UPDATE_GESTURE_PAW_FOR_TRACK:
                    // The track extras are read from this activity's own intent, so the caller
                    // must forward the car, group, start-type and start-time extras.
                    String mCid = IntentExtra.getCarId(getIntent());
                    String mGroupId = IntentExtra.getGroupId(getIntent());
                    String mGroupType = IntentExtra.getGroupType(getIntent());
                    TrackListActivity.StartType mStartType = IntentExtra.getTrackListStartType(getIntent());
                    long time = IntentExtra.getTraceStartTime(getIntent());
                    // TextUtils.isEmpty treats null as empty, so a missing group id or type
                    // selects the overload that takes the trace start time. When both are present,
                    // the group overload is used.
                    if (TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mGroupType)) {
                        ActivityNav.common().startCreatePattern(mActivity, mCid, time, mStartType, IntentExtra.getPageInfo(getIntent()));
                    } else {
                        ActivityNav.common().startCreatePattern(mActivity, mCid, mGroupId, mGroupType, mStartType, IntentExtra.getPageInfo(getIntent()));
                    }
                    break;
                case UPDATE_GESTURE_PAW_FOR_SETTING:
                    ActivityNav.common().startCreatePattern(mActivity, mPageInfo);
                    break;
                default:
                    break;
            }
        }
    }
}
