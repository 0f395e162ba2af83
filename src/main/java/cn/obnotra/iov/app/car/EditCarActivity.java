/*
 * Shows one car's details, loaded from the app server by the car id passed in the launching
 * intent, and lets the user edit them. onCreate binds the views and reads the intent extras, then
 * init starts the detail request, whose callback stores the result in mCarEntity and fills every
 * row through assinView. The click handlers either open sub-screens with request codes or open the
 * delete dialog. onActivityResult either patches mCarEntity and the row in place, sending a
 * partial update for the query city, or refetches everything after an edit screen returns OK.
 * Deleting the car clears local car data and then leaves the screen by a route chosen from the
 * intent's request message.
 */
package cn.obnotra.iov.app.car;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteCarTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.webapi.url.AppServerUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Most handlers read mCarEntity, so they act on whatever the latest detail fetch or local result
 * patch left there.
 */
public class EditCarActivity extends BaseActivity {

    @InjectView(R.id.edit_car_main_layout)
    RelativeLayout mEditCarMainLayout;
    @InjectView(R.id.edit_car_data_layout)
    ScrollView mEditCarDataLayout;
    @InjectView(R.id.menu_left_user_avatar)
    CircularImage mMenuLeftUserAvatar;
    @InjectView(R.id.edit_car_car_nick_name_text)
    TextView mEditCarCarNickNameText;
    @InjectView(R.id.edit_car_shape_image)
    ImageView mCarShapeImage;
    @InjectView(R.id.edit_car_msg_notification_text)
    TextView mMsgNotification;
    @InjectView(R.id.edit_car_car_type_text)
    TextView mEditCarCarTypeText;
    @InjectView(R.id.edit_car_plate_text)
    TextView mEditCarPlateText;
    @InjectView(R.id.edit_car_car_device_text)
    TextView mEditCarCarDeviceText;
    @InjectView(R.id.edit_car_query_city_text)
    TextView mEditCarQueryCityText;
    @InjectView(R.id.car_license_info_complete)
    TextView mCarLicenseComplete;
    @InjectView(R.id.car_insurance_info_complete)
    TextView mCarInsuranceComplete;
    @InjectView(R.id.car_maintain_info_complete)
    TextView mCarMaintainComplete;
    @InjectView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    /**
     * Read once from the intent; it is used for the detail, update and delete requests and is
     * passed to every sub-screen.
     */
    private String mCarId;
    /**
     * Compared after a successful delete against the DELCAR_ constants below to pick where the
     * user goes next.
     */
    private String mBack;
    /**
     * Built lazily on the first showDialog call and then reused, so its listener and single item
     * are set up only once.
     */
    private CommonActionDialog mDeleteCarDialog;
    /**
     * The possible values of mBack. DELCAR_FINISH has no branch in requestDeleteCar, so it behaves
     * like an absent or unknown value: the activity simply finishes.
     */
    public static final String DELCAR_CLEAR_TOP_CONTACTS = "delcar_clear_top_contacts";//联系人
    public static final String DELCAR_CLEAR_TOP_MAIN = "delcar_clear_top_main";//首页
    public static final String DELCAR_FINISH = "delcar_finish";//关闭页面
    public static final String DELCAR_CLEAR_TOP_GROUPCARS = "delcar_clear_top_groupcars";//群车辆页面
    /**
     * Null until the first successful detail response; onActivityResult only patches it while it
     * is non-null.
     */
    private CarEntity mCarEntity;
    private String mTitle;
    /**
     * Built in init; only the avatar load uses it, while the outline image goes through
     * ImageLoaderHelper.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ViewTipModule mViewTipModule;

    /**
     * The order matters: views are injected only after setContentView and bindHeaderView have
     * built the hierarchy, and getParameter must run before init because requestData sends mCarId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit);
        bindHeaderView();
        ButterKnife.inject(this);
        getParameter();
        setLeftTitle();
        setPageInfoStatic();
        mTitle = getString(R.string.car_detail);
        setHeaderTitle(mTitle);
        init();
    }

    /**
     * Both extras come from the same launching intent; a missing car id still reaches the request
     * unchanged.
     */
    private void getParameter() {
        final Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mBack = IntentExtra.getRequestMsg(intent);
    }

    /**
     * mBlockDialog is inherited, not declared here; the update and delete requests show it while
     * they run.
     */
    private void init() {
        mBlockDialog = new BlockDialog(mActivity);
        // Images are cached in memory and on disk, stretched to the view's exact size, and the
        // view is cleared before each load so an old avatar does not linger.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true)
                .build();
        requestData();
        // The callback's getData simply re-runs requestData, so the module can trigger a full
        // reload of the details.
        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {

            @Override
            public void getData() {
                requestData();
            }
        });

    }

    /**
     * Fills every row from one entity and does nothing for null. A "0" from getcannotdeletecar
     * shows the right header icon; any other value, including null, hides it.
     */
    private void assinView(CarEntity carEntity) {
        if (carEntity != null) {
            if ("0".equals(carEntity.getcannotdeletecar())) {
                setRightIcon(R.drawable.friend_home_more_btn);
            } else {
                hiddenRightIcon();
            }
            setCarAvatar(carEntity.getCarTypePath());
            setCarNichName(carEntity.getNickName());
            setCarShape(carEntity.getOutline());
            setCarPlate(carEntity.getPlate());
            setCarTypeName(carEntity.getModel());
            setCarDevice(carEntity.isBind());
            setCarCityName(carEntity.getWzname());
            // Insurance and maintenance both use getFullRatio, with arguments 3 and 4 versus 4 and
            // 4. The resulting strings are compared against "100%" by their setters.
            setCarInsuranceComplete(CarEntity.getFullRatio(carEntity, 3, 4));
            setCarLicenseComplete(carEntity.getVerifyState());
            setCarMaintainComplete(CarEntity.getFullRatio(carEntity, 4, 4));
        }
    }

    /**
     * Logs the event on every tap, but only opens the web page once details have loaded, because
     * the URL needs the car's group id from mCarEntity.
     */
    @OnClick(R.id.edit_car_msg_notification_layout)
    void toNewMsgNotification() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "241408");
        if (null != mCarEntity) {
            // The header controller turns off the close button and turns on the page title for
            // this web view.
            CommonWebViewActivity.CommonWebviewHeaderController controller = new CommonWebViewActivity.CommonWebviewHeaderController();
            controller.isNeedCloseBtn = false;
            controller.shouldDisplayTitle = true;
            ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getCarMessageSettingH5(getUserId_2(),
                    mCarId, mCarEntity.getGid()), mPageInfo, controller);
        }

    }

    /**
     * A blank path leaves whatever image the avatar view already shows.
     */
    private void setCarAvatar(String carAvatarPath) {
        if (MyTextUtils.isNotBlank(carAvatarPath)) {
            imageLoader.displayImage(carAvatarPath, mMenuLeftUserAvatar, options);
        }
    }

    /**
     * A blank nickname hides the row entirely instead of showing empty text.
     */
    private void setCarNichName(String nichName) {
        if (MyTextUtils.isNotBlank(nichName)) {
            mEditCarCarNickNameText.setVisibility(View.VISIBLE);
            mEditCarCarNickNameText.setText(nichName);
        } else {
            mEditCarCarNickNameText.setVisibility(View.GONE);
        }
    }

    /**
     * As with the avatar, a blank path leaves the outline image view untouched.
     */
    private void setCarShape(String carShapePath) {
        if (MyTextUtils.isNotBlank(carShapePath)) {
            ImageLoaderHelper.displayCarAppearanceImage(carShapePath, mCarShapeImage);
        }
    }

    /**
     * Only state 1 counts as open; 0 or any other value shows the not-open text.
     */
    private void setMsgNotification(int state) {
        mMsgNotification.setText(state == 1 ? getString(R.string.already_open) : getString(R.string.not_open_msg_notice));
    }

    private void setCarTypeName(String typeName) {
        mEditCarCarTypeText.setText(typeName);
    }

    private void setCarPlate(String plate) {
        mEditCarPlateText.setText(plate);
    }

    /**
     * Only the label changes; the bind and unbind navigation in bindDevice reads
     * mCarEntity.isBind() again at click time.
     */
    private void setCarDevice(boolean isBinded) {
        String bindTv;
        bindTv = (isBinded) ? getString(R.string.mycar_info_machine_binded_default) : getString(R.string.mycar_info_machine_binding_default);
        mEditCarCarDeviceText.setText(bindTv);
    }

    private void setCarCityName(String cityName) {
        mEditCarQueryCityText.setText(cityName);
    }

    /**
     * The first argument true is passed through to CarWebService unchanged. A success response
     * with a null result is treated like a server failure, code "1001", while a thrown error shows
     * code "1002". On success the entity is stored before assinView runs, so later handlers see
     * the same data that is on screen.
     */
    private void requestData() {
        CarWebService.getInstance().getUserCarDetail(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void _void, GetUserCarDetailTask.ResJO resJO) {
                if (resJO.result != null) {
                    mViewTipModule.showSuccessState();
                    mCarEntity = resJO.result;
                    assinView(resJO.result);
                } else {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void _void, GetUserCarDetailTask.ResJO resJO) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("1002");
            }

            // Once the activity is destroyed, responses are refused so the callbacks never touch
            // views that no longer exist.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * A blank ratio leaves the row as the layout set it. Exactly "100%" shows the completed text
     * in green; a value such as "75%" shows 完整度75% in yellow.
     */
    private void setCarInsuranceComplete(String complete) {
        if (MyTextUtils.isNotBlank(complete)) {
            if ("100%".equals(complete)) {
                mCarInsuranceComplete.setText("已完善");
                mCarInsuranceComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
            } else {
                mCarInsuranceComplete.setText("完整度" + complete);
                mCarInsuranceComplete.setTextColor(getResources().getColor(R.color.list_right_yellow_text));
            }
        }
    }

    /**
     * Verification states 0, 1 and 2 each get their own text and colour, for example state 1 uses
     * the in-progress string. Any other value leaves the row unchanged.
     */
    private void setCarLicenseComplete(int state) {
        switch (state) {
            case 0:
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_no_certify));
                mCarLicenseComplete.setTextColor(getResources().getColor(R.color.destination_btn_pressed));
                break;
            case 1:
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_certify_ing));
                mCarLicenseComplete.setTextColor(getResources().getColor(R.color.search_keywords_match_result));
                break;
            case 2:
                mCarLicenseComplete.setText(getResources().getString(R.string.car_license_already_certify));
                mCarLicenseComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
                break;
            default:
                break;
        }
    }

    /**
     * Same rules as the insurance row: blank does nothing, "100%" shows the completed text in
     * green, and anything else shows the prefixed ratio in yellow.
     */
    private void setCarMaintainComplete(String complete) {
        if (MyTextUtils.isNotBlank(complete)) {
            if ("100%".equals(complete)) {
                mCarMaintainComplete.setText("已完善");
                mCarMaintainComplete.setTextColor(getResources().getColor(R.color.green_8CCE56));
            } else {
                mCarMaintainComplete.setText("完整度" + complete);
                mCarMaintainComplete.setTextColor(getResources().getColor(R.color.list_right_yellow_text));
            }
        }
    }

    //跳转到基本信息页面
    @OnClick(R.id.base_info_layout)
    void startInfo() {
        // This handler, startLicense, startInsurance and startMaintain all use
        // REQUEST_CODE_EDIT_CAR, so an OK result from any of them makes onActivityResult refetch
        // the whole detail.
        PeldenoStatsCommonAgent.onEvent(mActivity, "241402");
        ActivityNavCar.getInstance().startCarBaseActivity(mActivity, mCarId, ActivityRequestCode.REQUEST_CODE_EDIT_CAR, mPageInfo);
    }

    //跳转年审驾照页面
    @OnClick(R.id.car_license_info_layout)
    void startLicense() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "241404");
        // Besides the car id, the license screen gets the current verification state from
        // mCarEntity and the fixed string "0".
        ActivityNavCar.getInstance().startCarLicenseIntroFromEditCar(mActivity, mCarId, mCarEntity.getVerifyState(),
                "0", ActivityRequestCode.REQUEST_CODE_EDIT_CAR, mPageInfo);
    }

    //跳转保险详情页面
    @OnClick(R.id.car_insurance_info_layout)
    void startInsurance() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "241405");
        ActivityNavCar.getInstance().startCarInsuranceActivity(mActivity, mCarId, ActivityRequestCode.REQUEST_CODE_EDIT_CAR, mPageInfo);
    }

    //跳转维修记录和保养保险页面
    @OnClick(R.id.car_maintain_info_layout)
    void startMaintain() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "241406");
        ActivityNavCar.getInstance().startCarMaintainActivity(mActivity, mCarId, ActivityRequestCode.REQUEST_CODE_EDIT_CAR, mPageInfo);
    }


    //跳转绑定，解绑页面
    @OnClick(R.id.edit_car_bind_device_ll)
    void bindDevice() {
        // The bound state decides the target screen. Unbinding passes the device id din and
        // returns under REQUEST_EDIT_CAR_UN_BIND_DEVICE. Binding opens the guide with the whole
        // entity and returns under REQUEST_CODE_BIND_CAR_DEVICE_GUIDE. The second argument of the
        // event call records which branch was taken.
        if (mCarEntity.isBind()) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "241403", "1");
            ActivityNav.car().startUnBindCarDevice(mActivity, mCarId, mCarEntity.getDin(), ActivityRequestCode.REQUEST_EDIT_CAR_UN_BIND_DEVICE, mPageInfo);
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "241403", "2");
            ActivityNav.car().startBindCarDeviceGuideForResult(mActivity, 4, ActivityRequestCode.REQUEST_CODE_BIND_CAR_DEVICE_GUIDE, mCarEntity, mPageInfo);
        }
    }

    /**
     * Sends a partial entity after stamping it with mCarId. The caller has already changed the
     * local entity and label, so success only shows a toast and failure does not roll anything
     * back.
     */
    private void updateData(CarEntity car) {
        mBlockDialog.show();
        if (car != null) {
            car.setCarId(mCarId);
            CarWebService.getInstance().updateCar(true, car, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showSuccess(mActivity, "修改成功");
                }

                @Override
                public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO resJO) {
                    mBlockDialog.dismiss();
                    // Failure shows the server's own message from the response.
                    ToastUtils.showFailure(mActivity, resJO.getMsg());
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
    }

    @OnClick(R.id.edit_car_query_city_layout)
    void toQueryCity() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "241407");
        // The chooser gets the attribution label's current text along with the request code; its
        // answer comes back through onActivityResult under REQUEST_CODE_CHOOSE_CITY.
        ActivityNavCar.getInstance().startBreakRulesChooseCity(mActivity, ActivityRequestCode.REQUEST_CODE_CHOOSE_CITY, mPageInfo, mCarAttributionLabel.getText().toString());
    }

    /**
     * Does nothing until details have loaded. The action sheet has one delete item. Tapping it
     * checks the bound state at that moment: a bound car gets a prompt whose negative button leads
     * to the unbind screen, and an unbound car gets a confirmation whose negative button sends the
     * delete request. Every other button just dismisses the prompt.
     */
    @OnClick(R.id.header_right_icon)
    void showDialog() {
        if (mCarEntity != null) {
            if (mDeleteCarDialog == null) {
                mDeleteCarDialog = new CommonActionDialog(mActivity);
                mDeleteCarDialog.addOnClickListener(new RecyclerItemClickListener() {
                    @Override
                    public void onRecyclerItemClick(int position) {
                        if (mDeleteCarDialog.isShowing()) {
                            mDeleteCarDialog.dismiss();
                        }
                        if (mCarEntity.isBind()) {
                            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.delete_car_prompt_isbind),
                                    getString(R.string.cancle), getString(R.string.go_unbind),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            //去解绑
                                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                ActivityNav.car().startUnBindCarDevice(mActivity, mCarId, mCarEntity.getDin(),
                                                        ActivityRequestCode.REQUEST_EDIT_CAR_UN_BIND_DEVICE, mPageInfo);
                                            }
                                        }
                                    });
                        } else {
                            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.delete_car_prompt), getString(R.string
                                            .cancle),
                                    getString(R.string.delete), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            //删除
                                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                requestDeleteCar();
                                            }
                                        }
                                    });
                        }
                    }
                });
                // A single item with the delete-car label and its colour, so every position
                // reported to the listener means delete.
                List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(getString(R.string.delete_car), R.color
                        .action_dialog_btn_tx);
                fontColorList.add(fontColor);
                mDeleteCarDialog.addDialogContent(fontColorList);
            }
            // Guards against calling show on a dialog that is already visible, for example after a
            // quick double tap on the icon.
            if (!mDeleteCarDialog.isShowing()) {
                mDeleteCarDialog.show();
            }

        }

    }

    /**
     * On success the car is removed from the user's car group chat, its stored info and car apps
     * are deleted locally using the cid from the request body, a toast is shown, and the screen
     * leaves by the route in mBack. finish runs in every success case.
     */
    private void requestDeleteCar() {
        mBlockDialog.show();
        CarWebService.getInstance().deleteCar(true, mCarId, new MyAppServerTaskCallback<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO,
                AppServerResJO>() {
            @Override
            public void onSuccess(DeleteCarTask.QueryParams queryParams, DeleteCarTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                getAppHelper().getMessageController().deletePersonToCarGroupChat(getUserId_2(), bodyJO.cid);
                getAppHelper().getCarData();
                CarData.deleteCarInfo(getUserId_2(), bodyJO.cid);
                getAppHelper().getCarData().deleteCarApps(getUserId_2(), bodyJO.cid);
                ToastUtils.showSuccess(mActivity, getString(R.string.delete_success));
                if (DELCAR_CLEAR_TOP_CONTACTS.equals(mBack)) {
                    ActivityNav.home().startContactFlagIsClearTop(mActivity);
                } else if (DELCAR_CLEAR_TOP_MAIN.equals(mBack)) {
                    ActivityNav.home().startHomeActivity(mActivity, IntentExtra.getPageInfo(getIntent()));
                } else if (DELCAR_CLEAR_TOP_GROUPCARS.equals(mBack)) {
                    // For the group-cars route the launching intent is sent back unchanged as an
                    // OK result, so the caller is told the delete succeeded.
                    Intent intent = getIntent();
                    setResult(RESULT_OK, intent);
                }
                finish();

            }

            @Override
            public void onFailure(DeleteCarTask.QueryParams queryParams, DeleteCarTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // AppServerUtils decides from the response what failure message, if any, to show.
                AppServerUtils.checkAndShowFailureMsg(mActivity, appServerResJO);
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

    /**
     * Each case needs an OK result. The city case also needs data and loaded details, and so do
     * both device cases. For a city, mCarEntity and the label are patched first, then a minimal
     * entity built from the request code, city name and code is sent to the server. Device results
     * store the returned device id and flip the bound flag locally, without a refetch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_CHOOSE_CITY:
                if (RESULT_OK == resultCode && null != data && mCarEntity != null) {
                    BreakRulesCityBean bean = (BreakRulesCityBean) data.getSerializableExtra("RESULT_KEY_CITY_BEAN");
                    if (MyObjectUtils.isAllNotNull(bean)) {
                        mCarEntity.setWzcode(bean.city_code);
                        mCarEntity.setWzname(bean.city_name);
                        setCarCityName(mCarEntity.getWzname());
                        CarEntity carEntity = CarEntity.getCarEntity(ActivityRequestCode.REQUEST_CODE_CHOOSE_CITY, bean.city_name, bean.city_code);
                        updateData(carEntity);
                    }
                    // Runs for every OK city result with loaded details, even when the returned
                    // bean is missing.
                    checkBreakRuleFun();
                }
                break;
            case ActivityRequestCode.REQUEST_EDIT_CAR_UN_BIND_DEVICE:
                if (RESULT_OK == resultCode && null != data && mCarEntity != null) {
                    mCarEntity.setDin(IntentExtra.getDeviceId(data));
                    mCarEntity.setBind(CarEntity.IS_UN_BIND);
                    setCarDevice(mCarEntity.isBind());
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_BIND_CAR_DEVICE_GUIDE:
                if (RESULT_OK == resultCode && null != data && mCarEntity != null) {
                    mCarEntity.setDin(IntentExtra.getDeviceId(data));//新绑定的远程盒子的id
                    mCarEntity.setBind(CarEntity.IS_BIND);
                    setCarDevice(mCarEntity.isBind());
                }
                break;
            // Sub-screens report edits only through the result code, so the whole detail is
            // fetched again rather than patched.
            case ActivityRequestCode.REQUEST_CODE_EDIT_CAR:
                if (RESULT_OK == resultCode) {
                    requestData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A blank frame number or a blank engine number brings up the tip; when both are filled in,
     * nothing is shown.
     */
    private void checkBreakRuleFun() {
        if (MyTextUtils.isBlank(mCarEntity.getCarFrameNo())
                || MyTextUtils.isBlank(mCarEntity.getEngine())) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.mycar_info_break_rule_fun_tip));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the timed page event that onPause ends, so each visible period is measured
        // separately.
        PeldenoStatsCommonAgent.onStartTimeEvent("241401");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "241401");
    }

    /**
     * The single page id reported for this screen.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1930001"};
    }

}
