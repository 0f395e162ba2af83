/*
 * Wires CompleteBreakRuleInfoActivity to its layout. inject looks up each view by resource id in
 * source, stores eleven of them in the activity's fields, and attaches click listeners that
 * forward to six activity methods; reset nulls those same fields. The Finder decides how source is
 * searched, so the same code serves whichever source the caller passes. inject must run after the
 * layout is in place, because every lookup is required. reset does not remove the listeners, which
 * stay on the views.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CompleteBreakRuleInfoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.CompleteBreakRuleInfoActivity target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is absent, and the quoted
        // text names the field or method in that failure. A renamed or removed layout id therefore
        // breaks injection at once instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.car_plate_text, "field 'mCarPlateTv'");
        target.mCarPlateTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'");
        target.mCarAttributionLabel = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_attribution_text, "field 'mCarAttributionTv'");
        target.mCarAttributionTv = (TextView) view;
        // The three entry rows are both stored and made clickable. The activity later reads their
        // visibility to decide which values are required, and a click opens the matching editor.
        view = finder.findRequiredView(source, R.id.car_frame_no_layout, "field 'mCarFrameNoLayout' and method 'onCarFramNoClick'");
        target.mCarFrameNoLayout = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    // Each listener ignores the clicked view and calls a no-argument method on the
                    // captured target.
                    @Override public void onClick(
                            View p0) {
                        target.onCarFramNoClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.car_frame_no_text, "field 'mCarFrameNoTv'");
        target.mCarFrameNoTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_engines_layout, "field 'mCarEnginesLayout' and method 'onCarEnginesClick'");
        target.mCarEnginesLayout = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0) {
                        target.onCarEnginesClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.car_engines_text, "field 'mCarEnginesTv'");
        target.mCarEnginesTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_driving_no_layout, "field 'mCarDrivingNoLayout' and method 'onCarDrivingNoClick'");
        target.mCarDrivingNoLayout = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0) {
                        target.onCarDrivingNoClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.car_driving_no_text, "field 'mCarDrivingNoTv'");
        target.mCarDrivingNoTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (LinearLayout) view;
        // The city row, tips row and header title are bound only for clicks, so no field holds
        // them and reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.car_attribution_layout, "method 'onChooseCity'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0) {
                        target.onChooseCity();
                    }
                });
        view = finder.findRequiredView(source, R.id.relative_tips1, "method 'goToTips1'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0) {
                        target.goToTips1();
                    }
                });
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0) {
                        target.doSave();
                    }
                });
    }

    /**
     * Clears the field references only; target must not touch these views again until inject runs
     * anew.
     */
    public static void reset(cn.obnotra.iov.app.setting.CompleteBreakRuleInfoActivity target) {
        target.mCarPlateTv = null;
        target.mCarAttributionLabel = null;
        target.mCarAttributionTv = null;
        target.mCarFrameNoLayout = null;
        target.mCarFrameNoTv = null;
        target.mCarEnginesLayout = null;
        target.mCarEnginesTv = null;
        target.mCarDrivingNoLayout = null;
        target.mCarDrivingNoTv = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}
