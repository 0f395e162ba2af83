/*
 * Shows one car's violation-query details so the user can complete and submit them. onCreate sets
 * the layout, binds the header and views, and reads carId from the intent. init then fetches the
 * current details, whose flags choose which of the frame number, engine number and driving file
 * number rows are visible. Row taps open editors or a city picker, and onActivityResult copies
 * their results into both the text views and mCarEntity, the single object sent on save. doSave
 * requires every visible row to have a value, blanks the hidden ones in mCarEntity, and on a
 * successful update returns RESULT_OK and closes.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRulesCityBean;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.mitenix.peldeno3.R;

/**
 * 描    述：完善违章查违章信息界面
 */
public class CompleteBreakRuleInfoActivity extends BaseActivity {

    @InjectView(R.id.car_plate_text)
    TextView mCarPlateTv;
    @InjectView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @InjectView(R.id.car_attribution_text)
    TextView mCarAttributionTv;
    @InjectView(R.id.car_frame_no_layout)
    RelativeLayout mCarFrameNoLayout;
    @InjectView(R.id.car_frame_no_text)
    TextView mCarFrameNoTv;
    @InjectView(R.id.car_engines_layout)
    RelativeLayout mCarEnginesLayout;
    @InjectView(R.id.car_engines_text)
    TextView mCarEnginesTv;
    @InjectView(R.id.car_driving_no_layout)
    RelativeLayout mCarDrivingNoLayout;
    @InjectView(R.id.car_driving_no_text)
    TextView mCarDrivingNoTv;

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.activity_data_layout)
    LinearLayout mDataLayout;

    /**
     * Working copy sent by requestUpdateData. It starts with only carId and is filled by
     * updateView and by editor results, so it mirrors the text views rather than being read from
     * them.
     */
    private CarEntity mCarEntity;
    private String carId;

    /**
     * Switches between the data layout and a fail state; its retry callback calls requestData
     * again.
     */
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_break_rule_info);
        bindHeaderView();

        // Injection needs the content view set first, because every bound id is looked up in it
        // and all of them are required.
        ButterKnife.inject(this);
        getParameter();
        init();
    }

    /**
     * carId is read once here and used both for the fetch and as the id in mCarEntity.
     */
    void getParameter() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.complete_info));
        setRightTitle(getString(R.string.commit));

        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity);

        // Created before requestData so the response has an object to copy into.
        mCarEntity = new CarEntity();
        mCarEntity.setCarId(carId);

        requestData();

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    void requestData() {
        // Responses are delivered only while acceptResp reports the activity alive. A success with
        // a null result still switches to the success state but leaves the views as they were.
        CarWebService.getInstance().getUserCarBreakruleInfo(true, carId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                mViewTipModule.showSuccessState();
                if (resJO.result != null) {
                    updateView(resJO.result);
                }

            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                // The two codes tell a server-reported failure apart from an error thrown while
                // requesting.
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

    /**
     * Copies server values into both the screen and mCarEntity. Plate and city are taken only when
     * non-empty, so an empty server value keeps what is already shown, and the city code is copied
     * only alongside a non-empty city name. The three entry values are always copied, even when
     * empty.
     */
    private void updateView(CarEntity carEntity) {
        if (MyTextUtils.isNotEmpty(carEntity.getPlate())) {
            mCarPlateTv.setText(carEntity.getPlate());
            mCarEntity.setPlate(carEntity.getPlate());
        }
        if (MyTextUtils.isNotEmpty(carEntity.getWzname())) {
            mCarAttributionTv.setText(carEntity.getWzname());
            mCarEntity.setWzcode(carEntity.getWzcode());
            mCarEntity.setWzname(carEntity.getWzname());
        }

        mCarFrameNoTv.setText(carEntity.getCarFrameNo());
        mCarEntity.setCarFrameNo(carEntity.getCarFrameNo());

        mCarEnginesTv.setText(carEntity.getEngine());
        mCarEntity.setEngine(carEntity.getEngine());

        mCarDrivingNoTv.setText(carEntity.getDrivingFileNum());
        mCarEntity.setDrivingFileNum(carEntity.getDrivingFileNum());

        // The server's need flags set the initial visibility, which doSave later treats as the
        // list of required fields; picking a new city replaces these flags.
        showOrHideView(mCarFrameNoLayout, carEntity.isNeedVin());
        showOrHideView(mCarEnginesLayout, carEntity.isNeedEngineNo());
        showOrHideView(mCarDrivingNoLayout, carEntity.isNeedVfn());

    }

    /**
     * doSave compares against VISIBLE, so any state other than visible counts as not required.
     */
    private void showOrHideView(View layout, boolean isNeed) {
        if (isNeed) {
            ViewUtils.visible(layout);
        } else {
            ViewUtils.gone(layout);
        }

    }

    @OnClick(R.id.car_attribution_layout)
    void onChooseCity() {
        // Passes the label text, not the current city, to the picker; the chosen city comes back
        // through REQUEST_CODE_CHOOSE_CITY.
        ActivityNav.car().startBreakRulesChooseCity(mActivity, ActivityRequestCode.REQUEST_CODE_CHOOSE_CITY, mPageInfo, mCarAttributionLabel.getText().toString());
    }

    @OnClick(R.id.car_frame_no_layout)
    void onCarFramNoClick() {
        // Each editor is seeded with the row's current text and returns through its own request
        // code to onActivityResult.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, ActivityRequestCode.REQUEST_EDIT_CAR_FRAME_NO, mCarFrameNoTv.getText().toString(), mPageInfo);
    }

    @OnClick(R.id.car_engines_layout)
    void onCarEnginesClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, ActivityRequestCode.REQUEST_EDIT_CAR_ENGINES, mCarEnginesTv.getText().toString(), mPageInfo);
    }

    @OnClick(R.id.car_driving_no_layout)
    void onCarDrivingNoClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, ActivityRequestCode.REQUEST_EDIT_CAR_DRIVING_FILE_NUMBER, mCarDrivingNoTv.getText().toString(), mPageInfo);
    }

    @OnClick(R.id.relative_tips1)
    public void goToTips1() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.ADD_CAR_SETTING,mPageInfo);
    }


    /**
     * Validation reads the text views but the request sends mCarEntity; the two stay in step
     * because every change goes through updateView or onActivityResult. Checks run in screen order
     * and stop at the first problem with a single alert.
     */
    @OnClick(R.id.header_right_title)
    void doSave() {
        String carCity = mCarAttributionTv.getText().toString();
        String carFrameNo = mCarFrameNoTv.getText().toString();
        String carEnginesNo = mCarEnginesTv.getText().toString();
        String carDrivingNo = mCarDrivingNoTv.getText().toString();

        // City is required whatever the row flags say.
        if (MyTextUtils.isEmpty(carCity)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.query_city_unable_empty));
            return;
        }

        // 根据城市判断是否需要车架号
        if (mCarFrameNoLayout.getVisibility() == View.VISIBLE) {
            // For example, after picking a city whose bean returns true only from isNeedClassNo,
            // only the frame row is visible. A blank frame number stops here, while engine and
            // driving file number are set to empty in mCarEntity below and sent that way.
            if (MyTextUtils.isBlank(carFrameNo)) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.vin_unable_empty));
                return;
            }
        } else {
            // A hidden row's value is sent empty rather than as the value loaded from the server.
            mCarEntity.setCarFrameNo("");
        }
        // 根据城市判断是否需要发动机号
        if (mCarEnginesLayout.getVisibility() == View.VISIBLE) {
            if (MyTextUtils.isBlank(carEnginesNo)) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.engine_num_unable_empty));
                return;
            }
        } else {
            mCarEntity.setEngine("");
        }
        // 根据城市判断是否需要行驶证档案编号
        if (mCarDrivingNoLayout.getVisibility() == View.VISIBLE) {
            if (MyTextUtils.isBlank(carDrivingNo)) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.driving_file_num_unable_empty));
                return;
            }
        } else {
            mCarEntity.setDrivingFileNum("");
        }
        requestUpdateData();
    }

    void requestUpdateData() {
        // The blocking dialog stays up until one of the three outcomes dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().UpdateBreakRule(true, this.mCarEntity, new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {

            @Override
            public void onSuccess(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                // RESULT_OK tells the caller the car details changed before this screen closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(UpdateCarNewTask.QueryParams queryParams, UpdateCarNewTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.save_failure));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Once the activity is destroyed the response is dropped, so no callback touches
                // its views or dialog.
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_CHOOSE_CITY: {
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen city as a serialized bean under this key; a
                    // null bean leaves the city and row visibility unchanged.
                    BreakRulesCityBean break_rulesCityBean = (BreakRulesCityBean) data.getSerializableExtra("RESULT_KEY_CITY_BEAN");
                    if (break_rulesCityBean != null) {
                        // 是否需要车架号、发动机号、行驶证办号编号
                        mCarEntity.setWzcode(break_rulesCityBean.city_code);
                        mCarEntity.setWzname(break_rulesCityBean.city_name);
                        mCarAttributionTv.setText(break_rulesCityBean.city_name);
                        // The new city's flags replace the ones from the server, which changes
                        // what doSave will require.
                        showOrHideView(mCarFrameNoLayout, break_rulesCityBean.isNeedClassNo());
                        showOrHideView(mCarEnginesLayout, break_rulesCityBean.isNeedEngineNo());
                        showOrHideView(mCarDrivingNoLayout, break_rulesCityBean.isNeedRegistNo());
                    }
                }
            }
            break;

            // Each edit result updates the entity and the row together; a cancelled edit leaves
            // both untouched.
            case ActivityRequestCode.REQUEST_EDIT_CAR_FRAME_NO:
                if (resultCode == RESULT_OK) {
                    String carFrameNo = IntentExtra.getCarFrameNo(data);
                    mCarEntity.setCarFrameNo(carFrameNo);
                    mCarFrameNoTv.setText(carFrameNo);
                }
                break;

            case ActivityRequestCode.REQUEST_EDIT_CAR_ENGINES:
                if (resultCode == RESULT_OK) {
                    String carEnginesNo = IntentExtra.getCarEnginesNo(data);
                    mCarEntity.setEngine(carEnginesNo);
                    mCarEnginesTv.setText(carEnginesNo);
                }
                break;

            case ActivityRequestCode.REQUEST_EDIT_CAR_DRIVING_FILE_NUMBER:
                if (resultCode == RESULT_OK) {
                    String carDrivingNo = IntentExtra.getCarDrivingNo(data);
                    mCarEntity.setDrivingFileNum(carDrivingNo);
                    mCarDrivingNoTv.setText(carDrivingNo);
                }
                break;

            default:
                break;
        }
    }
}
