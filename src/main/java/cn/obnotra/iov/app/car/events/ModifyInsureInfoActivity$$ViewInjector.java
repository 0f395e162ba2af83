/*
 * Binds ModifyInsureInfoActivity to its layout. inject looks up each required view in source
 * through the ButterKnife finder. It stores four TextViews in the activity's package-private
 * fields and attaches click listeners to five more views, each calling the matching activity
 * method. reset undoes only the field assignments, so the listeners stay attached to their views.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ModifyInsureInfoActivity$$ViewInjector {
    /**
     * The target is final so the anonymous listeners can capture it. Each description string names
     * the member being bound and is handed to the finder, which uses it when it reports a missing
     * required view.
     */
    public static void inject(ButterKnife.Finder finder, final ModifyInsureInfoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.last_buy_insurance_tv, "field 'mLastInsureTv'");
        target.mLastInsureTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.insurance_city_tv, "field 'mInsuranceCityTv'");
        target.mInsuranceCityTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.insurance_company_tv, "field 'mInsuranceCompanyTv'");
        target.mInsuranceCompanyTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.insurance_expire_time_tv, "field 'mExpireTimeTv'");
        target.mExpireTimeTv = (TextView) view;
        // One local view variable is reused, and each lookup is followed at once by its listener;
        // splitting a pair apart would attach a listener to the wrong view.
        view = finder.findRequiredView(source, R.id.insurance_company_layout, "method 'toInsurance'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.toInsurance();
            }
        });
        view = finder.findRequiredView(source, R.id.last_buy_insurance_layout, "method 'setThisInsureTime'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setThisInsureTime();
            }
        });
        view = finder.findRequiredView(source, R.id.insurance_expire_layout, "method 'setEInsureTime'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setEInsureTime();
            }
        });
        view = finder.findRequiredView(source, R.id.insurance_city_layout, "method 'setInsuranceCity'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setInsuranceCity();
            }
        });
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.doSave();
            }
        });
    }

    /**
     * Clears only the four view fields and leaves the click listeners in place, and those
     * listeners still hold a reference to target.
     */
    public static void reset(ModifyInsureInfoActivity target) {
        target.mLastInsureTv = null;
        target.mInsuranceCityTv = null;
        target.mInsuranceCompanyTv = null;
        target.mExpireTimeTv = null;
    }
}
