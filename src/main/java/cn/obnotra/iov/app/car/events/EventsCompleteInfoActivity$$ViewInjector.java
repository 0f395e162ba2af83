/*
 * Binds the views and click handlers of an EventsCompleteInfoActivity to its layout, in the
 * ButterKnife generated-injector style. inject looks up each required id in source through the
 * Finder, casts the view to the target field's type and stores it. It then attaches click
 * listeners that forward taps on the four row layouts to the matching activity methods. reset
 * undoes only the field assignments.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class EventsCompleteInfoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final EventsCompleteInfoActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent from source, so
        // every id here must exist in the inflated layout before inject runs.
        view = finder.findRequiredView(source, R.id.car_license_info_complete, "field 'mCarLicenseComplete'");
        target.mCarLicenseComplete = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_insurance_info_complete, "field 'mCarInsuranceComplete'");
        target.mCarInsuranceComplete = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_maintain_info_complete, "field 'mCarMaintainComplete'");
        target.mCarMaintainComplete = (TextView) view;
        view = finder.findRequiredView(source, R.id.driver_license_complete, "field 'mDriverLicenseComplete'");
        target.mDriverLicenseComplete = (TextView) view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
        target.mainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.data_layout, "field 'dataLayout'");
        target.dataLayout = (LinearLayout) view;
        // The row layouts are not stored in fields; each one only carries a listener that calls
        // back into target, which is why target is final.
        view = finder.findRequiredView(source, R.id.car_license_info_layout, "method 'startCarLicense'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    // The clicked view argument is ignored; only the target method runs.
                    @Override
                    public void onClick(View p0) {
                        target.startCarLicense();
                    }
                });
        view = finder.findRequiredView(source, R.id.car_insurance_info_layout, "method 'startCarInsurance'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.startCarInsurance();
                    }
                });
        view = finder.findRequiredView(source, R.id.car_maintain_info_layout, "method 'startMaintain'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.startMaintain();
                    }
                });
        view = finder.findRequiredView(source, R.id.driver_license_layout, "method 'startDriverLicense'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.startDriverLicense();
                    }
                });
    }

    /**
     * Nulls the six view fields; the listeners set by inject stay attached to their views.
     */
    public static void reset(EventsCompleteInfoActivity target) {
        target.mCarLicenseComplete = null;
        target.mCarInsuranceComplete = null;
        target.mCarMaintainComplete = null;
        target.mDriverLicenseComplete = null;
        target.mainLayout = null;
        target.dataLayout = null;
    }
}
