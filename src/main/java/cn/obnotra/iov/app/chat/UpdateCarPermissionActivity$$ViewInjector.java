/*
 * Binds the activity's annotated fields to views found in source and hooks the header's right
 * title to onUpdatePermission; reset clears those fields again.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class UpdateCarPermissionActivity$$ViewInjector {
    /**
     * Each lookup is cast to the field's declared type, so a view of another class under the same
     * id fails with ClassCastException at bind time.
     */
    public static void inject(final ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.UpdateCarPermissionActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source; the description string names
        // the field it was for, for ButterKnife's error message.
        view = finder.findRequiredView(source, R.id.car_permission_model_name, "field 'carModelName'");
        target.carModelName = (EditText)view;
        view = finder.findRequiredView(source, R.id.car_permission_status_check, "field 'mStatusBtn'");
        target.mStatusBtn = (CheckBox)view;
        view = finder.findRequiredView(source, R.id.car_permission_gps_check, "field 'mGPSBtn'");
        target.mGPSBtn = (CheckBox)view;
        view = finder.findRequiredView(source, R.id.car_permission_fuel_check, "field 'mFuelBtn'");
        target.mFuelBtn = (CheckBox)view;
        view = finder.findRequiredView(source, R.id.car_permission_mile_check, "field 'mMileBtn'");
        target.mMileBtn = (CheckBox)view;
        view = finder.findRequiredView(source, R.id.car_permission_fire_check, "field 'mFireBtn'");
        target.mFireBtn = (CheckBox)view;
        view = finder.findRequiredView(source, R.id.car_permission_hit_check, "field 'mHitBtn'");
        target.mHitBtn = (CheckBox)view;
        view = finder.findRequiredView(source, R.id.car_permission_violation_check, "field 'mViolationBtn'");
        target.mViolationBtn = (CheckBox)view;
        view = finder.findRequiredView(source, R.id.car_permission_maintain_check, "field 'mMaintainBtn'");
        target.mMaintainBtn = (CheckBox)view;
        view = finder.findRequiredView(source, R.id.car_permission_review_check, "field 'mReviewBtn'");
        target.mReviewBtn = (CheckBox)view;
        // This view is looked up only for its listener and not stored; each click calls
        // target.onUpdatePermission() and ignores the clicked view.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'onUpdatePermission'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onUpdatePermission();
                }
            });
    }

    /**
     * Nulls only the ten view fields; the click listener set in inject stays on the header view.
     */
    public static void reset(cn.obnotra.iov.app.chat.UpdateCarPermissionActivity target) {
        target.carModelName = null;
        target.mStatusBtn = null;
        target.mGPSBtn = null;
        target.mFuelBtn = null;
        target.mMileBtn = null;
        target.mFireBtn = null;
        target.mHitBtn = null;
        target.mViolationBtn = null;
        target.mMaintainBtn = null;
        target.mReviewBtn = null;
    }
}
