/*
 * Lets the user view and edit driver licence details held in the cached UserInfo and save them to
 * the app server. onCreate loads the user's record, then initView and setViews fill the labels.
 * The click handlers change fields of mUserInfo in place, either directly, through two date
 * pickers that report back via onDone, or through an edit screen whose result arrives in
 * onActivityResult. saveInfo sends the edited fields in one update request. Depending on the
 * request code the screen was started with, it then finishes with a result, fetches a car report
 * tip first, or just closes.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

public class UpdateDriverLicenseActivity extends BaseActivity implements DateActionSheetDialog.OnDoneListener {

    @InjectView(R.id.update_driver_license_type_tv)
    TextView driverLicenseTypeTv;//准驾车型
    @InjectView(R.id.update_driver_ID_tv)
    TextView driverID;//身份证号
    @InjectView(R.id.update_driver_license_num_tv)
    TextView driverLicenseNoTv;//驾驶证号
    @InjectView(R.id.update_driver_license_time_tv)
    TextView driverLicenseTimeTv;//初次领证时间
    @InjectView(R.id.update_driver_license_valid_period_tv)
    TextView driverLicenseExpireTimeTv; //驾驶证有效期
    @InjectView(R.id.update_driver_license_valid_period)
    LinearLayout mLicenseValidView;
    @InjectView(R.id.check_licence_switch)
    CheckBox mCheckBox;

    /**
     * Shared, edited copy of the signed-in user's record; every handler writes here and saveInfo
     * reads from here, so labels and this object must be kept in step.
     */
    private UserInfo mUserInfo;

    /**
     * Which picker is open: 1 for the first licence date, 2 for the expiry date. It is set just
     * before show so onDone knows which field to fill; it starts at 0, which onDone ignores.
     */
    private int mTimeType;

    /**
     * Request code and car id read from the launching intent; reqCode picks the success path in
     * saveInfo, and carId is sent by requestTip.
     */
    private int reqCode;
    private String carId;

    DateActionSheetDialog dateActionSheet;
    DateActionSheetDialog validDateActionSheet;
    /**
     * Tomorrow's date as year, month and day strings, the default for the expiry picker.
     */
    private String[] dateNow;

    private CommonActionDialog chooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before header binding and injection, or the view lookups find
        // nothing; mUserInfo must be loaded before initView, which reads it.
        setContentView(R.layout.update_driver_license_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        initView();
        setViews();
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        setLeftTitle();

        setHeaderTitle(getString(R.string.drive_license));
        setRightTitle(getString(R.string.confirm));
        setPageInfoStatic();

        reqCode = IntentExtra.getRequestCode(getIntent());
        carId = IntentExtra.getCarId(getIntent());

        // Adding 24*3600*1000 ms (86,400,000, one day) to now and splitting the yyyy-MM-dd string
        // on '-' gives three numeric parts, so the expiry picker opens on tomorrow by default.
        dateNow = TimeUtils.getDate(System.currentTimeMillis() + 24 * 3600 * 1000L, "yyyy-MM-dd").split("-");

        // Both pickers report to this activity through onDone; the expiry one starts at tomorrow,
        // and the first-licence one starts at the fixed year, month and day given below.
        validDateActionSheet = new DateActionSheetDialog(mActivity, Integer.parseInt(dateNow[0]), Integer.parseInt(dateNow[1]), Integer.parseInt(dateNow[2]), "precise");
        dateActionSheet = new DateActionSheetDialog(mActivity, 1970, 1, 1, "precise");

        dateActionSheet.setOnDoneListener(this);
        validDateActionSheet.setOnDoneListener(this);

        // Only the exact string "1" counts as valid, which checks the box and hides the expiry
        // row; any other value, including null, leaves the box clear and the row shown.
        if ("1".equals(mUserInfo.isLicenseValid)){
            mCheckBox.setChecked(true);
            ViewUtils.gone(mLicenseValidView);
        }else {
            mCheckBox.setChecked(false);
        }

        driverID.setText(mUserInfo.driverID);

    }

    void setViews() {
        // Date fields hold numeric timestamps as strings; each is formatted for display only when
        // non-empty, and a formatted result that is empty or "0" leaves the label as it is.
        if (mUserInfo != null) {
            if (!MyTextUtils.isEmpty(mUserInfo.carLicenseType)) {
                driverLicenseTypeTv.setText(mUserInfo.carLicenseType);
            }
            driverLicenseNoTv.setText(mUserInfo.carLicenseSn);

            if(!MyTextUtils.isEmpty(mUserInfo.carLicenseTime)) {
                String ltiDateStr = MyDateUtils.timestampToUserDateString(Long.valueOf(mUserInfo.carLicenseTime));
                if (!MyTextUtils.isEmpty(ltiDateStr) && !"0".equals(ltiDateStr)) {
                    driverLicenseTimeTv.setText(ltiDateStr);
                }
            }
            if(!MyTextUtils.isEmpty(mUserInfo.carLicenseExpireTime)) {
                String ltiDateStr = MyDateUtils.timestampToUserDateString(Long.valueOf(mUserInfo.carLicenseExpireTime));
                if (!MyTextUtils.isEmpty(ltiDateStr) && !"0".equals(ltiDateStr)) {
                    driverLicenseExpireTimeTv.setText(ltiDateStr);
                }
            }
        }
    }

    @OnClick(R.id.update_driver_license_type)
    void updateDLType() {
        // The dialog and its option list are built once on the first click and reused; later
        // clicks just show it again.
        if(chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
            String[] carLicenseType = mActivity.getResources().getStringArray(R.array.car_license_type);
            for(int i = 0; i < carLicenseType.length; i++){
                fontColors.add(new ActionDialogAdapter.FontColor(carLicenseType[i]));
            }
            chooseDialog.addDialogContent(fontColors);
            chooseDialog.setTopPrompt(getString(R.string.update_driver_license_type_tip));
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    // position indexes fontColors, which holds the car_license_type entries in
                    // array order; the pick updates the label and mUserInfo together so saveInfo
                    // sends it.
                    String dlTypeStr = fontColors.get(position).content;
                    driverLicenseTypeTv.setText(dlTypeStr);
                    mUserInfo.carLicenseType = dlTypeStr;
                }
            });
        }
        chooseDialog.show();
    }

    @OnClick(R.id.update_driver_ID)
    void updateDLID() {
        // Opens the shared edit screen with the current label text; the new value comes back
        // through onActivityResult under REQUEST_CODE_DRIVER_ID.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, ActivityRequestCode.REQUEST_CODE_DRIVER_ID, driverID.getText().toString(), true, mPageInfo);
    }

    @OnClick(R.id.update_driver_license_num)
    void updateDLNum() {
        // Same edit screen as the ID, but the result returns under
        // REQUEST_UPDATE_USER_DRIVER_LIVENSE_NUM and updates carLicenseSn.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, ActivityRequestCode.REQUEST_UPDATE_USER_DRIVER_LIVENSE_NUM, driverLicenseNoTv.getText().toString(),true, mPageInfo);
    }

    @OnClick(R.id.update_driver_license_time)
    void updateDLTime() {
        // Set before the picker shows so onDone writes the first-licence date.
        mTimeType = 1;
        String lti = driverLicenseTimeTv.getText().toString();
        // A label like year-month-day splits into three parts and seeds the picker; fewer parts,
        // or a part that fails to parse (logged), leave the picker on its previous date.
        if (!MyTextUtils.isEmpty(lti) && !"0".equals(lti)) {
            try {
                String[] dateArr = lti.split("-");
                if (dateArr.length >= 3) {
                    dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
                }
            } catch (NumberFormatException e) {
                Log.e("", e.getMessage());
            } catch (PatternSyntaxException e) {
                Log.e("", e.getMessage());
            }
        } else {
            // An empty label starts the picker at today, using a local array that hides the
            // dateNow field.
            String[] dateNow = TimeUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd").split("-");
            dateActionSheet.setNowDate(Integer.parseInt(dateNow[0]), Integer.parseInt(dateNow[1]), Integer.parseInt(dateNow[2]));
        }
        dateActionSheet.show();
    }

    @OnClick(R.id.update_driver_license_valid_period)
    void updateDLExpireTime() {
        mTimeType = 2;
        String lti = driverLicenseExpireTimeTv.getText().toString();
        if (!MyTextUtils.isEmpty(lti) && !"0".equals(lti)) {
            try {
                String[] dateArr = lti.split("-");
                if (dateArr.length >= 3) {
                    validDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
                }
            } catch (NumberFormatException e) {
                Log.e("", e.getMessage());
            } catch (PatternSyntaxException e) {
                Log.e("", e.getMessage());
            }
        } else {
            // With no expiry set, the picker opens on tomorrow from the dateNow field, computed
            // once when the screen opened.
            validDateActionSheet.setNowDate(Integer.parseInt(dateNow[0]), Integer.parseInt(dateNow[1]), Integer.parseInt(dateNow[2]));
        }
        validDateActionSheet.show();
    }

    @OnClick(R.id.check_licence_switch)
    void setIsLicenseValid(){
        // Hiding the row changes only the view; the stored expiry time is kept and still sent by
        // saveInfo.
        if(mCheckBox.isChecked()){
            ViewUtils.gone(mLicenseValidView);
        }else{
            ViewUtils.visible(mLicenseValidView);
        }
    }
    @OnClick(R.id.go_driver_msg)
    void startDriverMsg() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.DRIVER_LICENCE_HINT, mPageInfo);
    }


    @OnClick(R.id.header_right_title)
    void saveInfo() {
        mBlockDialog.show();

        // The checkbox state is sent as "1" or "0"; the other values come straight from mUserInfo,
        // with driverID passed as licenseNumber and carLicenseSn as licenseSn.
        UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                .isLicenseValid(String.valueOf(mCheckBox.isChecked()? 1 : 0))
                .licenseType(mUserInfo.carLicenseType)
                .licenseExpireTime(mUserInfo.carLicenseExpireTime)
                .licenseTime(mUserInfo.carLicenseTime)
                .licenseNumber(mUserInfo.driverID)
                .licenseSn(mUserInfo.carLicenseSn);
        UserWebService.getInstance().updateMyInfo(true, bodyJOBuilder, new UpdateMyInfoDynamicFieldTaskCallback() {
            @Override
            public boolean acceptResp() {
                // Reports whether the activity is still alive; it turns false once the activity is
                // destroyed.
                return !isDestroyedCompat();
            }
            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams requestValues, Map<String, Object> reqJOMap,
                                  AppServerResJO resJO) {
                super.onSuccess(requestValues, reqJOMap, resJO);
                // reqCode 2058 returns RESULT_OK to the caller. 2059 keeps the block dialog up
                // while requestTip runs, and requestTip then dismisses it and finishes. Any other
                // code just closes, and the success toast shows in every case.
                if(reqCode == 2058){
                    mBlockDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }else if(reqCode == 2059){
                    requestTip();
                }else{
                    mBlockDialog.dismiss();
                    finish();
                }

                ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.save_success));
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams requestValues, Map<String, Object> reqJOMap,
                                  AppServerResJO resJO) {
                super.onFailure(requestValues, reqJOMap, resJO);
                // On failure or error the dialog is dismissed but the screen stays open with the
                // edits kept, so the user can save again.
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, mActivity.getString(R.string.save_failure));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates the model and the label; a cancelled edit leaves both unchanged.
        if (requestCode == ActivityRequestCode.REQUEST_UPDATE_USER_DRIVER_LIVENSE_NUM) {
            if (resultCode == RESULT_OK) {
                String carDrivingNo = IntentExtra.getCarDrivingNo(data);
                mUserInfo.carLicenseSn = carDrivingNo;
                driverLicenseNoTv.setText(carDrivingNo);
            }
        }else if(requestCode == ActivityRequestCode.REQUEST_CODE_DRIVER_ID){
            if (resultCode == RESULT_OK) {
                String carDrivingID = IntentExtra.getContent(data);
                mUserInfo.driverID = carDrivingID;
                driverID.setText(carDrivingID);
            }
        }
    }

    @Override
    public void onDone(int year, int month, int dayOfMonth) {
        // The label gets the formatted date and mUserInfo gets the timestamp getUserTime derives
        // from that same string, so the two stay consistent; an mTimeType of 0 changes nothing.
        String nowDate = MyDateUtils.userBirthdayFormat(year, month, dayOfMonth);
        if (mTimeType == 1) {
            driverLicenseTimeTv.setText(nowDate);
            mUserInfo.carLicenseTime = String.valueOf(MyDateUtils.getUserTime(nowDate));
        }else if(mTimeType == 2){
            driverLicenseExpireTimeTv.setText(nowDate);
            mUserInfo.carLicenseExpireTime = String.valueOf(MyDateUtils.getUserTime(nowDate));
        }
    }

    private void requestTip(){
        // Called only from saveInfo's 2059 branch, after the update succeeded. Success, failure
        // and error all dismiss the block dialog and finish, and on success a non-null result is
        // first posted on the global event bus.
        CarWebService.getInstance().getCarReportTipData(true, carId, new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(CarNewReportTipTask.QueryParams requestValues, Void reqJo, CarNewReportTipTask.ResJO resJO) {
                mBlockDialog.dismiss();
                if (resJO.result != null){
                    EventBusManager.global().post(resJO.result);
                }
                finish();
            }

            @Override
            public void onFailure(CarNewReportTipTask.QueryParams requestValues, Void reqJo, CarNewReportTipTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
                finish();
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
                finish();
            }


        });
    }


    @Override
    public String[] getStatsPageInfo() {
        // Returns a one-element array holding this page's statistics id.
        return new String[]{"1910006"};
    }

}
