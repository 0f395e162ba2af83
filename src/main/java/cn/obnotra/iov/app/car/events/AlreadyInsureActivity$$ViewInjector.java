/*
 * Binds AlreadyInsureActivity's four text labels and five clickable layouts to their views,
 * looking each one up through the ButterKnife Finder from the given source. inject must run after
 * the content view exists, because every lookup is required. reset afterwards drops the label
 * references.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AlreadyInsureActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails with the quoted field or method name when the id is absent,
     * so a layout missing any of these nine ids stops injection at that lookup. The one view
     * variable is reused for every lookup.
     */
    public static void inject(ButterKnife.Finder finder, final AlreadyInsureActivity target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.events_insure_this_time_tv, "field 'mInsureThisTime'");
        target.mInsureThisTime = (TextView)view;

        view = finder.findRequiredView(source, R.id.events_bxcity_tv, "field 'cityTextView'");
        target.cityTextView = (TextView)view;

        view = finder.findRequiredView(source, R.id.events_insure_insurance_tv, "field 'mInsuranceTv'");
        target.mInsuranceTv = (TextView)view;

        view = finder.findRequiredView(source, R.id.events_insure_expire_time_tv, "field 'mExpireTimeTv'");
        target.mExpireTimeTv = (TextView)view;

        // Each listener captures the final target and forwards the click to the matching activity
        // method, ignoring which view was clicked.
        view = finder.findRequiredView(source, R.id.events_bxcity_layout, "method 'clickChooseCity'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.clickChooseCity();
            }
        });

        view = finder.findRequiredView(source, R.id.events_insure_insurance_layout, "method 'toInsuranceCompany'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.toInsuranceCompany();
            }
        });

        view = finder.findRequiredView(source, R.id.events_insure_this_time_layout, "method 'setThisInsureTime'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.setThisInsureTime();
            }
        });

        view = finder.findRequiredView(source, R.id.events_insure_expire_time_layout, "method 'setEInsureTime'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.setEInsureTime();
            }
        });

        view = finder.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doSave();
            }
        });
    }

    /**
     * Only the four label fields are cleared; the click listeners set in inject stay attached to
     * their views.
     */
    public static void reset(AlreadyInsureActivity target) {
        target.mInsureThisTime = null;
        target.cityTextView = null;
        target.mInsuranceTv = null;
        target.mExpireTimeTv = null;
    }
}
