/*
 * Edits one car permission template passed in the starting intent. onCreate sets the layout, binds
 * the header and views, reads the template, and copies its name and nine flags into a text field
 * and checkboxes. A click on the header's right title checks that the trimmed name is not empty.
 * It then writes the name and each checkbox back into the same template object as "1" or "0" and
 * saves it through the group data for the current user. The screen finishes only when the save
 * reports success.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

public class UpdateCarPermissionActivity extends BaseActivity {

    @InjectView(R.id.car_permission_model_name)
    EditText          carModelName;
    @InjectView(R.id.car_permission_status_check)
    CheckBox          mStatusBtn;
    @InjectView(R.id.car_permission_gps_check)
    CheckBox          mGPSBtn;
    @InjectView(R.id.car_permission_fuel_check)
    CheckBox          mFuelBtn;
    @InjectView(R.id.car_permission_mile_check)
    CheckBox          mMileBtn;
    @InjectView(R.id.car_permission_fire_check)
    CheckBox          mFireBtn;
    @InjectView(R.id.car_permission_hit_check)
    CheckBox          mHitBtn;
    @InjectView(R.id.car_permission_violation_check)
    CheckBox          mViolationBtn;
    @InjectView(R.id.car_permission_maintain_check)
    CheckBox          mMaintainBtn;
    @InjectView(R.id.car_permission_review_check)
    CheckBox          mReviewBtn;

    /**
     * Set from the intent in getIntentData and edited in place by onUpdatePermission; initView
     * dereferences it, so it must be present by then.
     */
    private CircleCarPermissionTemplate mCarPermissonBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_car_permission_activity);
        bindHeaderView();
        // Injection must follow setContentView, since the views it looks up come from that layout,
        // and precede initView, which uses the injected fields.
        ButterKnife.inject(mActivity);

        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarPermissonBean = IntentExtra.getCarPermissionModel(intent);
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.update));
        carModelName.setText(mCarPermissonBean.templateName);
        mStatusBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionCarStatus));
        mGPSBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionCarPosition));
        mFuelBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionFuel));
        mMileBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionMile));
        mFireBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionFire));
        mHitBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionHit));
        mViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionViolation));
        mMaintainBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionMaintain));
        mReviewBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionReview));
    }

    @OnClick(R.id.header_right_title)
    void onUpdatePermission() {
        String modelName = carModelName.getText().toString().trim();
        // A name that is blank after trimming, such as "  ", shows a prompt and leaves the
        // template unchanged.
        if (MyTextUtils.isEmpty(modelName)) {
            ToastUtils.show(mActivity, getString(R.string.input_scene_name));
        } else {
            // These are the only two values written back, whatever form the flags had when read.
            String onTag = "1";
            String offTag = "0";
            // The template is changed before the save result is known, so after a failed save it
            // already holds the edited values and the screen stays open for another try.
            mCarPermissonBean.templateName = modelName;
            mCarPermissonBean.permissionCarStatus = mStatusBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionCarPosition = mGPSBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionFuel = mFuelBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionMile = mMileBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionFire = mFireBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionHit = mHitBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionViolation = mViolationBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionMaintain = mMaintainBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionReview = mReviewBtn.isChecked() ? onTag : offTag;
            boolean success = getAppHelper().getGroupData().saveCircleCarPermissionTemplate(getUserId_2(), mCarPermissonBean);
            if (success) {
                finish();
            } else {
                ToastUtils.showFailure(mActivity, getString(R.string.update_fail));
            }
        }

    }
}
