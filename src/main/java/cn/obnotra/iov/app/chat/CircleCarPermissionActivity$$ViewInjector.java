/*
 * Binds the permission screen's views to CircleCarPermissionActivity fields and wires its two
 * click handlers, then clears those fields again on teardown. inject looks up each view by
 * resource id in the given source, casts it to the field's type and stores it on the target; reset
 * undoes the field assignments. inject must run after the layout is set, because every lookup is
 * required to succeed.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.WithImageButton;
import cn.mitenix.peldeno3.R;

@SuppressWarnings("ConstantConditions")
public class CircleCarPermissionActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails when the id is absent from source, and the quoted string
     * names the field or method so that the failure message points at the missing binding. A view
     * of the wrong widget type fails at the cast instead. The local view variable is reused for
     * every lookup.
     */
    public static void inject(ButterKnife.Finder finder, final CircleCarPermissionActivity target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.car_permission_status_tv, "field 'mStatusTv'");
        target.mStatusTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.car_permission_status_check, "field 'mStatusBtn'");
        target.mStatusBtn = (CheckBox) view;

        view = finder.findRequiredView(source, R.id.car_permission_gps_tv, "field 'mGPSTv'");
        target.mGPSTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.car_permission_gps_check, "field 'mGPSBtn'");
        target.mGPSBtn = (CheckBox) view;

        view = finder.findRequiredView(source, R.id.car_permission_fuel_tv, "field 'mFuelTv'");
        target.mFuelTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.car_permission_fuel_check, "field 'mFuelBtn'");
        target.mFuelBtn = (CheckBox) view;

        view = finder.findRequiredView(source, R.id.car_permission_mile_tv, "field 'mMileTv'");
        target.mMileTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.car_permission_mile_check, "field 'mMileBtn'");
        target.mMileBtn = (CheckBox) view;

        view = finder.findRequiredView(source, R.id.car_permission_at_violation_tv, "field 'mAtViolationTv'");
        target.mAtViolationTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.car_permission_at_violation_check, "field 'mAtViolationBtn'");
        target.mAtViolationBtn = (CheckBox) view;

        view = finder.findRequiredView(source, R.id.car_permission_fire_check, "field 'mFireBtn'");
        target.mFireBtn = (CheckBox) view;

        view = finder.findRequiredView(source, R.id.car_permission_state_check, "field 'mStateBtn'");
        target.mStateBtn = (CheckBox) view;

        view = finder.findRequiredView(source, R.id.car_permission_hit_check, "field 'mHitBtn'");
        target.mHitBtn = (CheckBox) view;

        view = finder.findRequiredView(source, R.id.car_permission_violation_check, "field 'mViolationBtn'");
        target.mViolationBtn = (CheckBox) view;

        view = finder.findRequiredView(source, R.id.car_permission_maintain_check, "field 'mMaintainBtn'");
        target.mMaintainBtn = (CheckBox) view;

        view = finder.findRequiredView(source, R.id.car_permission_review_check, "field 'mReviewBtn'");
        target.mReviewBtn = (CheckBox) view;

        // This one view is both the mQuitBtn field and the click target for quitCircle, so it is
        // looked up once and the listener is set on that same instance.
        view = finder.findRequiredView(source, R.id.circle_car_quit_layout, "field 'mQuitBtn' and method 'quitCircle'");
        target.mQuitBtn = (WithImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View p0) {
                target.quitCircle();
            }
        });

        // Same lookup and cast as the others, written as a single statement without the shared
        // local.
        target.mMainLayout = (LinearLayout) finder.findRequiredView(source, R.id.car_permission_main_layout, "field 'mMainLayout'");

        view = finder.findRequiredView(source, R.id.car_permission_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (ScrollView) view;

        view = finder.findRequiredView(source, R.id.lin_add_car_success, "field 'mAddCarSuccess'");
        target.mAddCarSuccess = (RelativeLayout) view;

        // The header's right title is bound only for its click, which runs setConfirmBtn; no field
        // holds it, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'setConfirmBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View p0) {
                target.setConfirmBtn();
            }
        });
    }

    /**
     * Nulls every field set by inject so the target stops referencing the views; the click
     * listeners set in inject stay on the views themselves.
     */
    public static void reset(CircleCarPermissionActivity target) {
        target.mStatusTv = null;
        target.mStatusBtn = null;
        target.mGPSTv = null;
        target.mGPSBtn = null;
        target.mFuelTv = null;
        target.mFuelBtn = null;
        target.mMileTv = null;
        target.mMileBtn = null;
        target.mAtViolationTv = null;
        target.mAtViolationBtn = null;
        target.mFireBtn = null;
        target.mStateBtn = null;
        target.mHitBtn = null;
        target.mViolationBtn = null;
        target.mMaintainBtn = null;
        target.mReviewBtn = null;
        target.mQuitBtn = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mAddCarSuccess = null;
    }
}
