/*
 * Screen for binding an on-board device to an existing car. It loads the car's details, lets the
 * user pick car type and fuel grade, reads device ID and SN from an embedded
 * GetDeviceCodeFragment, and handles a service authorisation checkbox. Submitting validates the
 * form into mCarEntity, then updateCarData saves type, gas number and authorisation, and only on
 * success does requestBind bind the device. A blocking dialog stays up across both calls. Both the
 * launch intent and the fragment's query result feed setNextStepState, which sets mIsForce and the
 * checkbox state held in mServerImage's tag.
 */
package cn.obnotra.iov.app.car.libao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.GetDeviceCodeFragment;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NormalURLSpan;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiBaoBindCarDeviceActivity extends BaseActivity {
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.unbind_layout)
    LinearLayout mUnbindLayout;
    @InjectView(R.id.bind_car_device_descript)
    TextView mDescriptText;
    @InjectView(R.id.edit_car_car_type_text)
    TextView mCarTypeTv;
    @InjectView(R.id.edit_car_gasno_text)
    TextView mCarGasnoTv;

    @InjectView(R.id.serveAuthor_check)
    ImageView mServerImage;
    @InjectView(R.id.serveAuthor_textView)
    TextView mServeAuthorTextView;
    @InjectView(R.id.server_layout)
    LinearLayout mServeAuthorLayout;

    private GetDeviceCodeFragment mGetDeviceCodeFragment;
    /**
     * Starts as an empty entity so the form and pickers have somewhere to write before requestData
     * replaces it with the server's copy.
     */
    private CarEntity mCarEntity = new CarEntity();
    private ViewTipModule mViewTipModule;

    /**
     * When nonzero, requestBind returns the bound device ID with RESULT_OK.
     */
    private int mRequestCode;

    private String mCarId;
    private String mDeviceId;
    private String[] mStrings;
    private String[] mNums;
    /**
     * Maps a fuel code from num_list to the display label at the same index in car_gas_num_list.
     */
    private Map<String, String> mGasnoMap;
    private CommonActionDialog mGasnoChooseDialog;

    private boolean mIsForce = false;//授权是否强制，=true,强制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libao_edit_car_device);
        bindHeaderView();
        // Views must be injected before getParameter, because setNextStepState there already
        // touches mServerImage and mServeAuthorLayout.
        ButterKnife.inject(this);
        getParameter();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1020007"};
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mDeviceId = IntentExtra.getDeviceId(intent);
        mRequestCode = IntentExtra.getRequestCode(intent);
        // Applies any authorisation result passed in by the caller, so the checkbox and agreement
        // row are set up before the fragment runs its own query.
        setNextStepState(IntentExtra.getServerResult(intent));
    }

    private void initView() {
        setLeftTitle();
        String title = "绑定" + getResources().getString(R.string.odb_device_name);
        setHeaderTitle(title);
        setPageInfoStatic();

        mStrings = getResources().getStringArray(R.array.car_gas_num_list);
        mNums = getResources().getStringArray(R.array.num_list);
        mGasnoMap = new HashMap<>();
        // Pairs entries by index, skipping empty codes and dropping codes past the end of the
        // label array. For example, 5 codes and 4 labels leave the fifth code unmapped.
        for (int i = 0; i < mNums.length; i++) {
            String num = mNums[i];
            if (MyTextUtils.isNotEmpty(num) && i < mStrings.length) {
                mGasnoMap.put(num, mStrings[i]);
            }
        }

        mBlockDialog = new BlockDialog(mActivity);
        // The fragment comes from the inflated layout and is seeded with the device ID from the
        // intent. Each of its belong-query results is passed to setNextStepState.
        mGetDeviceCodeFragment = (GetDeviceCodeFragment) getFragmentManager().findFragmentById(R.id.get_device_code_faragment2);
        mGetDeviceCodeFragment.setID(mDeviceId);
        mGetDeviceCodeFragment.setOnFragmentCallBackListener(new GetDeviceCodeFragment.FragmentCallBackListener() {
            @Override
            public void fragmentCallback(QueryBelongTask.QueryBelongResJo.Result result) {
                setNextStepState(result);
            }
        });

        ViewUtils.visible(mMainLayout);
        requestData();

        // ViewTipModule switches between the main layout and the unbind layout, and its retry
        // callback reruns requestData.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mUnbindLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        mServerImage.setOnClickListener(mListener);
        // keep the checked state that setNextStepState may already have set
        if (mServerImage.getTag() == null) {
            mServerImage.setTag(false);
        }
    }

    /**
     * A success response with no result is treated like a failure. Fail states use 1001 for a
     * rejected or empty response and 1002 for an error. acceptResp reports false once the activity
     * is destroyed.
     */
    private void requestData() {
        CarWebService.getInstance().getUserCarDetail(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {

            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams initParams, Void nothing, GetUserCarDetailTask.ResJO resBodyJo) {
                if (resBodyJo.result != null) {
                    mViewTipModule.showSuccessState();
                    // The server's entity replaces the local one, so local edits made to it before
                    // this response are discarded.
                    mCarEntity = resBodyJo.result;
                    updateView(resBodyJo.result);

                } else {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams initParams, Void nothing, GetUserCarDetailTask.ResJO errorResBodyJo) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void updateView(CarEntity car) {
        if (car != null) {
            setCarTypeName(car.getModel());
            setCarGasNo(car.getGasno());
            String name = getResources().getString(R.string.odb_device_name);
            mDescriptText.setText(getString(R.string.why_bind, name));
        }
    }

    private void setCarTypeName(String typeName) {
        mCarTypeTv.setText(typeName);
    }

    private void setCarGasNo(String gasno) {
        if (gasno != null) {
            // An unknown code falls back to the label stored under key "93", and a null gasno
            // leaves the current text unchanged.
            String gasnoStr = mGasnoMap.get(gasno);
            if (gasnoStr == null) {
                gasnoStr = mGasnoMap.get("93");
            }
            mCarGasnoTv.setText(gasnoStr);
        }
    }

    @OnClick(R.id.bind_car_device_descript)
    void deviceDescriptClick() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getBindDeviceIntroducePageUrl(), null);
    }

    @OnClick(R.id.edit_car_car_type_layout)
    void onCarTypeClick() {
        ActivityNav.car().startTypeChoose(mActivity, ActivityRequestCode.REQUEST_CODE_CAR_TYPE_CHOOSE, mPageInfo);
    }

    @OnClick(R.id.edit_car_gasno_layout)
    void onCarGasnoClick() {
        // The dialog is built on first use and reused; its rows come from mStrings in order.
        if (mGasnoChooseDialog == null) {
            mGasnoChooseDialog = new CommonActionDialog(mActivity);
            mGasnoChooseDialog.setTopPrompt(getString(R.string.car_edit_gasno_tips));
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            for (int i = 0; i < mStrings.length; i++) {
                fontColorList.add(new ActionDialogAdapter.FontColor(mStrings[i]));
            }
            mGasnoChooseDialog.addDialogContent(fontColorList);
            mGasnoChooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    if (mGasnoChooseDialog.isShowing()) {
                        mGasnoChooseDialog.dismiss();
                    }
                    // The tapped position indexes both mNums and mStrings, so both arrays must
                    // list fuel grades in the same order.
                    String gasno = mNums[position];
                    String name = mStrings[position];
                    mCarGasnoTv.setText(name);
                    if (mCarEntity != null) {
                        mCarEntity.setGasno(gasno);
                    }
                }
            });
        }
        mGasnoChooseDialog.show();
    }

    /**
     * Checks device ID, then SN, then car type, stopping at the first problem with an alert and
     * returning false; it returns true only when all three pass. A valid ID or SN is written into
     * mCarEntity as soon as it passes, even if a later check fails.
     */
    private boolean checkoutForm() {
        boolean valid = false;
        String id = mGetDeviceCodeFragment.getID();
        if (MyTextUtils.isEmpty(id)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.id_unable_empty));
        } else {
            if (MyRegExUtils.checkDeviceId(id)) {
                if (mCarEntity != null) {
                    mCarEntity.setDin(id);
                }
            } else {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_id));
                return valid;
            }
            String sn = mGetDeviceCodeFragment.getSN();
            if (MyTextUtils.isEmpty(sn)) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.sn_unable_empty));
            } else {
                if (MyRegExUtils.checkDeviceSn(sn)) {
                    if (mCarEntity != null) {
                        mCarEntity.setDsn(sn);
                    }
                } else {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_sn));
                    return valid;
                }
                String type = mCarTypeTv.getText().toString().trim();
                if (MyTextUtils.isEmpty(type)) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.car_type_empty_prompt));
                } else {
                    // Authorisation is sent as 1 when forced or when the checkbox tag is true, and
                    // 0 otherwise. The tag is already a Boolean here because setNextStepState sets
                    // it during onCreate.
                    mCarEntity.setIsAuth((mIsForce || (boolean) mServerImage.getTag()) ? 1 : 0);
                    valid = true;
                }
            }
        }
        return valid;
    }

    @OnClick(R.id.confirm_btn)
    void submitClick() {
        boolean isCheckSuccess = checkoutForm();
        if (isCheckSuccess) {
            if (mGetDeviceCodeFragment != null) {
                // The keyboard is hidden before the network calls start.
                mGetDeviceCodeFragment.hiddenKeyboard();
            }
            updateCarData();
        }
    }

    /**
     * Sends a new entity carrying only car ID, model ID, gas number and authorisation flag. The
     * blocking dialog shown here is dismissed on this call's failure or error, but on success it
     * stays up through requestBind.
     */
    private void updateCarData() {
        mBlockDialog.show();
        CarEntity entity = new CarEntity();
        entity.setCarId(mCarId);
        entity.setModelId(mCarEntity.getModelId());
        entity.setGasno(mCarEntity.getGasno());
        entity.setIsAuth(mCarEntity.getIsAuth());
        CarWebService.getInstance().updateCar(true, entity, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateCarNewTask.QueryParams initParams, UpdateCarNewTask.ReqBodyJO nothing, AppServerResJO resBodyJo) {
                requestBind();
            }

            @Override
            public void onFailure(UpdateCarNewTask.QueryParams initParams, UpdateCarNewTask.ReqBodyJO nothing, AppServerResJO errorResBodyJo) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, errorResBodyJo);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    void requestBind() {
        // Uses the ID and SN stored by checkoutForm and the authorisation flag set there. Each
        // handler calls the base callback before doing its own work.
        CarWebService.getInstance().bindDevice(true, mCarId, mCarEntity.getDin(), mCarEntity.getDsn(), mCarEntity.getIsAuth(), new DeviceBindTaskCallback() {

            @Override
            public void onSuccess(DeviceBindTask.QueryParams initParams, DeviceBindTask.BodyJO nothing, DeviceBindTask.ResJO resBodyJo) {
                super.onSuccess(initParams, nothing, resBodyJo);
                mBlockDialog.dismiss();
                // Refreshes the car list after a successful bind without waiting for its result.
                CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                ToastUtils.showSuccess(mActivity, "绑定成功！");

                // Only callers that passed a request code receive the bound device ID.
                if (mRequestCode != 0) {
                    Intent intent = new Intent();
                    IntentExtra.setDeviceId(intent, mCarEntity.getDin());
                    setResult(RESULT_OK, intent);
                }

                // The activity finishes 1000 ms after the success toast is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailure(DeviceBindTask.QueryParams initParams, DeviceBindTask.BodyJO nothing, DeviceBindTask.ResJO errorResBodyJo) {
                super.onFailure(initParams, nothing, errorResBodyJo);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, errorResBodyJo);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies a car type chosen on the type-choose screen. Model ID and name go into
        // mCarEntity, and the label shows the type name, falling back to the model name. The
        // returned fuel type replaces gasno and its label.
        if (ActivityRequestCode.REQUEST_CODE_CAR_TYPE_CHOOSE == requestCode && resultCode == RESULT_OK) {
            String modelId = IntentExtra.getModelId(data);
            mCarEntity.setModelId(modelId);
            mCarEntity.setModel(IntentExtra.getModelName(data));
            String type = IntentExtra.getTypeName(data);
            if (type == null) {
                type = mCarEntity.getModel();
            }
            setCarTypeName(type);

            mCarEntity.setGasno(IntentExtra.getFuelType(data));
            setCarGasNo(mCarEntity.getGasno());
        }
    }

//-----------------------------授权---------------------------------------------------//

    private void setNextStepState(QueryBelongTask.QueryBelongResJo.Result result) {
        // Resets to unforced and unchecked before applying the result. A null result or one
        // without an organisation therefore leaves the checkbox off and the agreement row hidden,
        // and mIsForce still follows the result even when the row is hidden.
        mIsForce = false;
        mServerImage.setTag(false);
        mServerImage.setImageResource(R.drawable.btn_service_author_normal);
        if (result != null) {
            boolean isForce = (result.isForce == 1);
            String organization = result.organization;
            String authUrl = result.authUrl;
            mIsForce = isForce;
            if (TextUtils.isEmpty(organization)) {
                ViewUtils.gone(mServeAuthorLayout);
            } else {
                // When an organisation is present, the box starts checked and the agreement text
                // is shown.
                mServerImage.setTag(true);
                mServerImage.setImageResource(R.drawable.btn_service_author_checked);
                ViewUtils.visible(mServeAuthorLayout);
                setAuthText(organization, authUrl);
            }
        } else {
            ViewUtils.gone(mServeAuthorLayout);
        }
    }

    private void setAuthText(String organization, String authUrl) {
        // The span ranges depend on this exact wording. For organisation "ABC" the text is "接受 ABC
        // 为我服务，已阅服务协议". Index 3 is the first letter of the organisation, and lastIndexOf(" ")
        // finds the space after it because the suffix holds no spaces, so the orange span covers
        // the organisation name.
        String sss = "接受 " + organization + " 为我服务，已阅服务协议";
        SpannableString spanString = new SpannableString(sss);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), 3, spanString.toString().lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last four characters, the agreement title, get the link to authUrl, grey colour and
        // underline. Changing the suffix length means changing these offsets.
        spanString.setSpan(new NormalURLSpan(authUrl), spanString.toString().length() - 4, spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), spanString.toString().length() - 4, spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), spanString.toString().length() - 4, spanString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mServeAuthorTextView.setText(spanString);
        // LinkMovementMethod lets the URL span receive taps.
        mServeAuthorTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When authorisation is forced, tapping only shows a toast and the box stays as it is.
            // Otherwise each tap flips the tag and swaps the drawable to match.
            if (mIsForce) {
                ToastUtils.show(mActivity, "您需要授权才能继续操作");
            } else {
                boolean check = (boolean) mServerImage.getTag();
                mServerImage.setImageResource(check ? R.drawable.btn_service_author_normal : R.drawable.btn_service_author_checked);
                mServerImage.setTag(!check);
            }
        }
    };
}
