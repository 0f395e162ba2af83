/*
 * Binds the insurance-info screen's views to the activity. inject looks up five views by id, casts
 * them into the activity's fields, and attaches click listeners to four other views that pass each
 * tap to a no-argument activity method. reset later drops the field references. inject must run
 * after the activity's layout is set, because every lookup is required.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CompleteInsuranceInfoActivity$$ViewInjector {
    /**
     * Uses the finder to resolve each id against source. One local view variable is reused for
     * every lookup, so each cast or listener must be applied before the next lookup overwrites it.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.CompleteInsuranceInfoActivity target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source, so a layout change that removes any of these ids breaks the whole screen at
        // injection time.
        view = finder.findRequiredView(source, R.id.complete_info_insure_first_time, "field 'mEditCarFirstInsureTimeText'");
        target.mEditCarFirstInsureTimeText = (TextView) view;
        view = finder.findRequiredView(source, R.id.complete_info_car_register_time, "field 'mEditCarCarRegisteredTimeText'");
        target.mEditCarCarRegisteredTimeText = (TextView) view;
        view = finder.findRequiredView(source, R.id.complete_info_insurance, "field 'mInsuranceInfo'");
        target.mInsuranceInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.insurance_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.insurance_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (LinearLayout) view;
        // These clickable views are not kept in fields. Only their anonymous listeners hold the
        // target, and the listener ignores the clicked view argument.
        view = finder.findRequiredView(source, R.id.complete_mileage_info_relative_tips, "method 'goToTips'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.goToTips();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.complete_info_insure_time_layout, "method 'toInsureTime'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toInsureTime();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.complete_info_register_time_layout, "method 'toRegisterTime'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toRegisterTime();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.complete_info_insure_layout, "method 'toInsuranceCompany'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toInsuranceCompany();
                    }
                }
        );
        // The header's right title acts as the save button and routes taps to doSave.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.doSave();
                    }
                }
        );
    }

    /**
     * Clears only the five field references; the click listeners set in inject stay on their
     * views.
     */
    public static void reset(cn.obnotra.iov.app.setting.CompleteInsuranceInfoActivity target) {
        target.mEditCarFirstInsureTimeText = null;
        target.mEditCarCarRegisteredTimeText = null;
        target.mInsuranceInfo = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}
