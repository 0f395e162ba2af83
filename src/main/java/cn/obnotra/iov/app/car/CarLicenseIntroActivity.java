/*
 * Shows a car's licence certification screen whose content depends on a launch type and a
 * certification state, both read from the starting Intent. onCreate binds the views, reads the
 * extras, picks a header title and calls requestData. requestData loads either the car's details
 * (state 2) or a privilege list (any other state), and the response handler calls setView to show
 * the matching layout. The header's right button, the certify button and onActivityResult lead to
 * certification or car-info screens and handle their results, either finishing with RESULT_OK or
 * switching this screen to state 1. Statistics events are sent on clicks and timed between
 * onResume and onPause.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.rxkartor.RxView;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarLicensePicVerifyStateTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.QueryUserAwardTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.Date;

public class CarLicenseIntroActivity extends BaseActivity {
    /**
     * Launch type values compared with mType. Every comparison calls equals on the constant, so a
     * null mType simply matches none of them.
     */
    public static final String TYPE_UPLOAD = "0";//上传
    public static final String TYPE_ILLEGAL_QUERY = "1";//违章查询
    public static final String TYPE_ADD_CAR = "2";//添加车辆

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.certify_tip_bg)
    LinearLayout mCertifyTipBg;
    @InjectView(R.id.certify_tip_icon)
    ImageView mCertifyIv;
    @InjectView(R.id.certify_tip_text)
    TextView mCertifyTv;
    @InjectView(R.id.certify_btn)
    Button mCertifyBtn;

    @InjectView(R.id.unauthorized_or_checking_layout)
    LinearLayout mPrivilegeLayout;
    @InjectView(R.id.authentication_privilege_recyclerView)
    RecyclerView mPrivilegeRecycler;

    @InjectView(R.id.already_certify_layout)
    LinearLayout mAlreadyCertifyLayout;
    @InjectView(R.id.license_plate_number)
    TextView mPlateNumberTv;//车牌号
    @InjectView(R.id.car_owner_text)
    TextView mCarOwnerTv;
    @InjectView(R.id.mycar_info_vin_text)
    TextView mCarInfoVinTv;//车辆识别代号
    @InjectView(R.id.car_engines_text)
    TextView mCarEnginesTv;//发动机号码
    @InjectView(R.id.vehicle_registration_time_text)
    TextView mCarrRegisTimeTv;//车辆登记时间
    @InjectView(R.id.header_right_title)
    TextView mHeaderRightTitle;//右上角 按钮

    /**
     * Only 0, 1 and 2 are handled by the switches below; any other value leaves the title
     * unchanged and makes setView show none of the state-specific layouts.
     */
    private int mCarLicenseState;//0-未认证 1-认证中 2-已认证
    private String mCarId;
    private CarEntity mCarEntity;
    private CarPrivilegeAdapter mPrivilegeAdapter;
    private String mType;//界面类型
    /**
     * Read from the Intent and passed on unchanged to the certify and car-info screens; nothing in
     * this class branches on it.
     */
    private int mViewStatus;

    private ViewTipModule mViewTipModule;

    /**
     * Right header button. In add-car mode it opens the car info completion screen with the finish
     * request code, so a RESULT_OK from there also closes this activity. Otherwise, for a
     * certified car (state 2) it first asks the server whether a review is running; in any other
     * state it opens the licence edit screen.
     */
    private View.OnClickListener mHeaderRightTitleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TYPE_ADD_CAR.equals(mType)) {
                ActivityNav.car().startCompleteCarinfoSettingForResult(mActivity,
                        mViewStatus, true, ActivityRequestCode.REQUEST_CODE_REQUEST_CODE_FINISH, mCarEntity, getPageInfo());
            } else {
                if (2 == mCarLicenseState) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "24140405");
                    // 重新认证前判断是否正在审核中
                    getCarLicensePicVerifyState();
                } else {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "24140403");
                    ActivityNavCar.getInstance().startCarLicenseActivity(mActivity, mCarId,
                            ActivityRequestCode.REQUEST_CODE_EDIT_CAR, mPageInfo);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.inject, because the injection looks the ids
        // up in this content. getIntentData must run before initView, because initView and setView
        // branch on mType and mCarLicenseState.
        setContentView(R.layout.activity_car_license_intro);
        bindHeaderView();
        ButterKnife.inject(this);
        getIntentData();
        initView();
    }

    /**
     * For the illegal-query type the page statistics id is a fixed one-element array; for any
     * other type, including a null mType, the base class decides.
     */
    @Override
    public String[] getStatsPageInfo() {
        //违章查询类型时返回固定的页面统计信息
        return TYPE_ILLEGAL_QUERY.equals(mType) ? new String[]{"1240017"} : super.getStatsPageInfo();
    }

    private void getIntentData() {
        Intent intent = this.getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCarLicenseState = IntentExtra.getCarLicenseStatus(intent);
        mViewStatus = IntentExtra.getViewStatus(intent);
        //0-上传界面 1-违章查询 2-绑定车辆
        mType = IntentExtra.getStartCarLicenseIntroActType(intent);
        // mCarEntity from the Intent is only a starting value; for a certified car, loadCarInfo
        // replaces it with the server's copy.
        mCarEntity = IntentExtra.getCarinfo(intent);
    }

    private void initView() {
        //设置统一头部
        setLeftTitle();
        // 设置埋点相关的详情页
        setPageInfoStatic();
        // The illegal-query type with an uncertified car overrides the state-based title. For
        // example, mType "2" with state 0 gets certify_car_license, mType "0" with state 0 gets
        // authentication_intro, and any other type with state 2 gets car_license_detail.
        if (TYPE_ILLEGAL_QUERY.equals(mType) && mCarLicenseState == 0) {
            setHeaderTitle(getString(R.string.break_rule_search));
        } else {
            switch (mCarLicenseState) {
                case 0:
                    if (TYPE_ADD_CAR.equals(mType)) {
                        setHeaderTitle(getString(R.string.certify_car_license));
                    } else {
                        setHeaderTitle(getString(R.string.authentication_intro));
                    }
                    break;
                case 1:
                    setHeaderTitle(getString(R.string.authentication));
                    break;
                case 2:
                    setHeaderTitle(getString(R.string.car_license_detail));
                    break;
            }
        }
        // The dialog and the adapter are created before requestData runs, because the response
        // handlers and the header listener use them.
        mBlockDialog = new BlockDialog(mActivity);
        mPrivilegeAdapter = new CarPrivilegeAdapter(mActivity);
        mPrivilegeRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mPrivilegeRecycler.setAdapter(mPrivilegeAdapter);
        // The header listener is attached through RxView.clickRepeat with a 2000 ms value instead
        // of through setOnClickListener.
        RxView.clickRepeat(mHeaderRightTitle, 2000L, mHeaderRightTitleListener);
        // The tip module receives both layouts and a getData callback that reruns requestData, so
        // a retry follows the current state. It must exist before the first requestData call,
        // because every response handler calls it.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        requestData();
    }

    private void setView() {
        // Everything state-specific is hidden first, so calling setView again after a state
        // change, as onActivityResult does, never leaves an earlier layout visible.
        ViewUtils.gone(mAlreadyCertifyLayout, mCertifyBtn, mPrivilegeLayout);
        // Illegal-query with an uncertified car: the tip shows grey 20dp text on the divider
        // colour, with the privilege list and the certify button visible.
        if (TYPE_ILLEGAL_QUERY.equals(mType) && mCarLicenseState == 0) {
            setRightTitle(getString(R.string.go_out_verify));
            mCertifyTipBg.setBackgroundColor(getResources().getColor(R.color.divider_line));
            mCertifyIv.setImageResource(R.drawable.ic_car_license_not_certify);
            mCertifyTv.setText(getResources().getString(R.string.break_rule_certify_car_license));
            mCertifyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mCertifyTv.setTextColor(getResources().getColor(R.color.gray_66));
            ViewUtils.visible(mPrivilegeLayout, mCertifyBtn);
        } else {
            // The other cases start from the certified style: white 24dp text and the
            // already-certified icon. State 1 then swaps in a different icon, state 0 also shows
            // the certify button, and only state 2 shows the car detail block.
            mCertifyTipBg.setBackgroundColor(getResources().getColor(R.color.certify_tip_bg));
            mCertifyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            mCertifyTv.setTextColor(getResources().getColor(R.color.white));
            mCertifyIv.setImageResource(R.drawable.ic_car_license_already_certify);
            switch (mCarLicenseState) {
                case 0:
                    setRightTitle(getString(R.string.go_out_verify));
                    mCertifyTv.setText(getString(R.string.car_license_certify));
                    ViewUtils.visible(mPrivilegeLayout, mCertifyBtn);
                    break;
                case 1:
                    setRightTitle(getString(R.string.car_license_detail));
                    mCertifyIv.setImageResource(R.drawable.ic_car_license_certify_ing);
                    mCertifyTv.setText(getString(R.string.car_license_certify_ing_point));
                    ViewUtils.visible(mPrivilegeLayout);
                    break;
                case 2:
                    setRightTitle(getString(R.string.fresh_authentication));
                    mCertifyTv.setText(getString(R.string.car_license_already_certify));
                    ViewUtils.visible(mAlreadyCertifyLayout);
                    break;
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The timed events started here are ended in onPause under the same conditions. Because
        // onActivityResult runs before onResume, a state change made there is already in effect
        // when the next start is decided.
        if (TYPE_ILLEGAL_QUERY.equals(mType)) {
            PeldenoStatsCommonAgent.onStartTimeEvent("1304");
        }
        if (mCarLicenseState == 0) {
            PeldenoStatsCommonAgent.onStartTimeEvent("24140404");
        }
    }

    /**
     * State 2 fetches the car details for the read-only block; any other state fetches the
     * privilege list for the current type. This method is also the ViewTipModule retry entry.
     */
    private void requestData() {
        if (2 == mCarLicenseState) {
            loadCarInfo();//请求车辆详情接口获取数据。
        } else {
            loadPrivilegeInfo();//请求加载车辆认证特权接口获取数据
        }
    }
    /**
     * 已经认证了的时候请求车辆详情网络接口获取数据
     */
    private void loadCarInfo() {
        CarWebService.getInstance().getUserCarDetail(true, mCarId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void result, GetUserCarDetailTask.ResJO resJo) {
                        // showSuccessState runs before the null check, so an empty result then
                        // switches the tip to failure "1001", the same code a server failure
                        // gives. A thrown error gives "1002".
                        mViewTipModule.showSuccessState();
                        if (resJo.result != null) {
                            // mCarEntity is replaced before setAuthenticatedView reads it, so the
                            // detail fields show the server's values rather than the Intent's.
                            mCarEntity = resJo.result;
                            setView();
                            setAuthenticatedView();
                        } else {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void result, GetUserCarDetailTask.ResJO resJo) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mViewTipModule.showFailState("1002");
                    }

                    // Returns false once isDestroyedCompat reports the activity destroyed, so no
                    // response is accepted after that point.
                    @Override
                    public boolean acceptResp() {
                        return !CarLicenseIntroActivity.this.isDestroyedCompat();
                    }
                });
    }

    /**
     * 加载车辆认证的特权 请求网络接口获取数据
     */
    private void loadPrivilegeInfo() {
        // mType is sent as the request parameter. On a non-null result, setView first makes the
        // privilege layout visible and then the adapter gets the list.
        UserWebService.getInstance().getUserAwardDesc(true, mType,
                new MyAppServerGetTaskCallback<QueryUserAwardTask.QueryParams, QueryUserAwardTask.ResJo>() {
                    @Override
                    public void onSuccess(QueryUserAwardTask.QueryParams queryParams, Void result, QueryUserAwardTask.ResJo resJo) {
                        mViewTipModule.showSuccessState();
                        if (resJo.result != null) {
                            setView();
                            mPrivilegeAdapter.setData(resJo.result);
                        } else {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(QueryUserAwardTask.QueryParams queryParams, Void result, QueryUserAwardTask.ResJo resJo) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !CarLicenseIntroActivity.this.isDestroyedCompat();
                    }
                });
    }

    /**
     * 已经认证了的时候设置界面信息
     */
    private void setAuthenticatedView() {
        // Relies on mCarEntity being non-null, which loadCarInfo checks before calling this
        // method. The frame number is shown through getCarFrameNoToUpper.
        mPlateNumberTv.setText(mCarEntity.getPlate());
        mCarOwnerTv.setText(mCarEntity.getOwner());
        mCarInfoVinTv.setText(mCarEntity.getCarFrameNoToUpper());
        mCarEnginesTv.setText(mCarEntity.getEngine());
        // The register string is parsed with yyyy-MM-dd and formatted again with the same pattern.
        // If parsing returns null, the time view keeps its previous text.
        Date date = TimeUtils.StringToDate(mCarEntity.getRegister(), "yyyy-MM-dd");
        if (date != null) {
            long mTime = date.getTime();
            mCarrRegisTimeTv.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }
    /**
     * 已经认证过 车辆信息不能修改
     */
    @OnClick({R.id.license_plate_number, R.id.car_owner_text, R.id.mycar_info_vin_text,
            R.id.car_engines_text, R.id.vehicle_registration_time_text})
    public void onClick() {
        // Tapping a detail field gives feedback only for a certified car; in any other state the
        // click does nothing.
        if (2 == mCarLicenseState) {
            ToastUtils.showToast(mActivity, getString(R.string.can_not_edit), false);
        }
    }

    /**
     * 获取当前车辆的认证的状态
     */
    private void getCarLicensePicVerifyState() {
        // The blocking dialog is shown before the request and dismissed first thing in each of the
        // three outcomes.
        mBlockDialog.show();
        CarWebService.getInstance().getCarLicensePicVerifyState(true, mCarId,
                new MyAppServerGetTaskCallback<GetCarLicensePicVerifyStateTask.QueryParams, GetCarLicensePicVerifyStateTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarLicensePicVerifyStateTask.QueryParams queryParams, Void result, GetCarLicensePicVerifyStateTask.ResJO resJo) {
                        mBlockDialog.dismiss();
                        if (resJo != null && resJo.result != null) {
                            // 1表示审核中，不能再上传 0:非审核中，可以再上传
                            if (1 == resJo.result.license_verify_state) {
                                ToastUtils.show(mActivity, getString(R.string.can_not_re_certification));
                            } else {
                                ActivityNavCar.getInstance().startCarLicenseCertifyForResult(mActivity,
                                        mCarId, mType, mViewStatus, null, ActivityRequestCode.REQUEST_CODE_CAR_LICENSE_CERTIFY, mPageInfo);
                            }
                        } else {
                            // A success with no body, or with a body whose result is null, is
                            // treated as a client error.
                            ToastUtils.showClientError(mActivity);
                        }
                    }

                    @Override
                    public void onFailure(GetCarLicensePicVerifyStateTask.QueryParams queryParams, Void result, GetCarLicensePicVerifyStateTask.ResJO resJo) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJo);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !CarLicenseIntroActivity.this.isDestroyedCompat();
                    }
                });
    }

    /**
     * 开始认证点击事件
     */
    @OnClick(R.id.certify_btn)
    void startCertify() {
        // Unlike the re-certification path, this passes mCarEntity and a null page info.
        PeldenoStatsCommonAgent.onEvent(mActivity, "24140401");
        //开始认证 传入 车辆Id，类型
        ActivityNavCar.getInstance().startCarLicenseCertifyForResult(mActivity,
                mCarId, mType, mViewStatus, mCarEntity, ActivityRequestCode.REQUEST_CODE_CAR_LICENSE_CERTIFY, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_REQUEST_CODE_FINISH comes from the add-car header path; an OK from there
        // passes RESULT_OK on and closes this screen. Non-OK results, and request codes not listed
        // here such as REQUEST_CODE_EDIT_CAR, are ignored.
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_REQUEST_CODE_FINISH:
                if (RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_CAR_LICENSE_CERTIFY:
                // In add-car mode a completed certification closes this screen with OK. In the
                // other modes the screen stays open and redraws as state 1 without a new request.
                if (TYPE_ADD_CAR.equals(mType)) {
                    if (RESULT_OK == resultCode) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else {
                    if (RESULT_OK == resultCode) {
                        mCarLicenseState = 1;//状态更改为认证中
                        //认证状态改变的话修改当前界面的状态
                        setView();
                    }
                }
                break;
        }
    }

    @Override
    protected void onBackBtnClick() {
        //车辆绑定的页面过来的 不需要回传参数
        if (!TYPE_ADD_CAR.equals(mType)) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackBtnClick();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the header back button, so the result rule
        // above applies to both.
        onBackBtnClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the timers only under the same conditions under which onResume started them.
        if (TYPE_ILLEGAL_QUERY.equals(mType)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "1304");
        }
        if (mCarLicenseState == 0) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "24140404");
        }
    }
}
