/*
 * Wires the annual-inspection editing screen to its layout. inject looks up six views by resource
 * id, casting three to TextView and keeping three as plain View. It also attaches click listeners
 * to five more views, which call the screen's date, save and info-tip handlers. reset clears only
 * the six view fields, and the click listeners stay attached to their views. inject must run after
 * the layout is set, because every lookup is required.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ModifyAnnualInfoActivity$$ViewInjector {
    /**
     * Each anonymous listener below captures the final target, so clicks call into the instance
     * passed here. source is whatever the finder searches for views.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.ModifyAnnualInfoActivity target, Object source) {
        View view;
        // The quoted description names the member being bound; findRequiredView reports it when
        // the id is missing from source.
        view = finder.findRequiredView(source, R.id.events_examination_register_time_tv, "field 'mRegisterTv'");
        target.mRegisterTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.examination_expire_time_tv, "field 'mExpireTimeTv'");
        target.mExpireTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.examination_expire_last_time_tv, "field 'mExpireLastTimeTv'");
        target.mExpireLastTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.register_time_right_arrow, "field 'registArrow'");
        target.registArrow = view;
        view = finder.findRequiredView(source, R.id.examination_expire_time_arrow, "field 'expireArrow'");
        target.expireArrow = view;
        view = finder.findRequiredView(source, R.id.last_time_arrow, "field 'lastArrow'");
        target.lastArrow = view;
        // Click bindings reuse the view variable. These ids are the row layouts rather than the
        // TextViews bound above, so the whole row reacts to taps.
        view = finder.findRequiredView(source, R.id.events_examination_register_time_layout, "method 'setRegisterTime'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.setRegisterTime();
                    }
                });
        view = finder.findRequiredView(source, R.id.examination_expire_time_layout, "method 'setExpireTime'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.setExpireTime();
                    }
                });
        view = finder.findRequiredView(source, R.id.examination_expire_last_time_layout, "method 'setLastExpireTime'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.setLastExpireTime();
                    }
                });
        // The header's right title acts as the save button.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.doSave();
                    }
                });
        view = finder.findRequiredView(source, R.id.tip, "method 'doCheckInfo'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.doCheckInfo();
                    }
                });
    }

    /**
     * Nulls the six view fields so the screen no longer holds them; it does not remove the click
     * listeners set in inject.
     */
    public static void reset(cn.obnotra.iov.app.car.events.ModifyAnnualInfoActivity target) {
        target.mRegisterTv = null;
        target.mExpireTimeTv = null;
        target.mExpireLastTimeTv = null;
        target.registArrow = null;
        target.expireArrow = null;
        target.lastArrow = null;
    }
}
