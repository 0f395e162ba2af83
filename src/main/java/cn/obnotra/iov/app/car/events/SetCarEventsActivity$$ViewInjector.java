/*
 * Binds the views of SetCarEventsActivity's layout to its fields and connects its click handlers.
 * inject looks up each view by id in source through the Finder, casts it to the field's declared
 * type and assigns it. For the clickable rows it attaches an anonymous listener that forwards to
 * one activity method. reset clears the seven view fields again. inject has to run after the
 * layout is in place, because every lookup is required.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SetCarEventsActivity$$ViewInjector {
    /**
     * Each findRequiredView fails on a missing id instead of returning null, and the quoted text
     * names the field or method that needed it. A layout lacking any of these ids therefore stops
     * the binding at that lookup. The single view local is reused for every lookup.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.SetCarEventsActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.events_set_main_layout, "field 'mMainLayout'");
        // The cast is unchecked at compile time. If the layout holds a different widget type under
        // this id, a ClassCastException is thrown here rather than later.
        target.mMainLayout = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.events_set_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.events_set_first_insure_tv, "field 'mFirstTimeInsureTimeTv'");
        target.mFirstTimeInsureTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.events_set_total_mileage_tv, "field 'mTotalMileageText'");
        target.mTotalMileageText = (TextView) view;
        view = finder.findRequiredView(source, R.id.events_set_maintain_interval_tv, "field 'mMaintainMileageText'");
        target.mMaintainMileageText = (TextView) view;
        view = finder.findRequiredView(source, R.id.events_set_last_maintain_tv, "field 'mLastMaintainMileageText'");
        target.mLastMaintainMileageText = (TextView) view;
        view = finder.findRequiredView(source, R.id.events_set_register_time_tv, "field 'mRegisterTimeTv'");
        target.mRegisterTimeTv = (TextView) view;
        // Click-only views are not stored in fields. Each listener captures the final target, so a
        // tap calls the activity method with no argument and ignores the clicked view p0.
        view = finder.findRequiredView(source, R.id.events_set_maintain_interval_layout, "method 'setIntervalMileage'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.setIntervalMileage();
                    }
                });
        view = finder.findRequiredView(source, R.id.events_set_total_mileage_layout, "method 'setTotalMileage'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.setTotalMileage();
                    }
                });
        view = finder.findRequiredView(source, R.id.events_set_last_maintain_layout, "method 'setLastMileage'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.setLastMileage();
                    }
                });
        view = finder.findRequiredView(source, R.id.events_set_register_time_layout, "method 'toRegisterTime'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.toRegisterTime();
                    }
                });
        view = finder.findRequiredView(source, R.id.events_set_first_insure_layout, "method 'toInsureTime'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.toInsureTime();
                    }
                });
        // The tips row is bound the same way, so the activity method must keep a no-argument
        // signature to match this call.
        view = finder.findRequiredView(source, R.id.relative_tips, "method 'goToTips'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.goToTips();
                    }
                });
        // Save is triggered from the header title view rather than from a row in the form layout.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.doSave();
                    }
                });
    }

    /**
     * Only the seven view fields are set to null. The click listeners attached in inject stay on
     * their views, and those listeners still hold the target reference.
     */
    public static void reset(cn.obnotra.iov.app.car.events.SetCarEventsActivity target) {
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mFirstTimeInsureTimeTv = null;
        target.mTotalMileageText = null;
        target.mMaintainMileageText = null;
        target.mLastMaintainMileageText = null;
        target.mRegisterTimeTv = null;
    }
}
