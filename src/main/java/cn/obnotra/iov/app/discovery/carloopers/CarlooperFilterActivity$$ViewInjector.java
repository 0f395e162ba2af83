/*
 * Wires CarlooperFilterActivity to its layout through ButterKnife's Finder. inject looks up each
 * required view in source, stores the views the activity keeps as fields, and attaches click
 * listeners that call the activity's handler methods. reset nulls those same ten fields. inject
 * must run before any handler or field is used, and reset drops the view references afterwards.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarlooperFilterActivity$$ViewInjector {

    /**
     * target is final because every anonymous listener below captures it, and each click calls the
     * matching package-private method on that same activity instance. findRequiredView takes the
     * id and a description naming the field, the method or both, which the Finder can use when the
     * id is not found in source.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.carloopers.CarlooperFilterActivity target, Object source) {
        View view;
        // One lookup serves both a field and a click method. The returned View is cast to TextView
        // for the field and then given the listener, so the layout must hold a TextView at this
        // id.
        view = finder.findRequiredView(source, R.id.gender_not_limited_tv, "field 'genderUnlimited' and method 'anyGender'");
        target.genderUnlimited = (android.widget.TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(
            android.view.View p0
            ) {
                target.anyGender();
            }
        });
        // The man and woman layouts are kept as plain View with no cast, since only their
        // background colour is changed. Their inner TextViews are looked up separately.
        view = finder.findRequiredView(source, R.id.man_filter_layout, "field 'manFilterLayout' and method 'chooseMan'");
        target.manFilterLayout = view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(
            android.view.View p0
            ) {
                target.chooseMan();
            }
        });
        target.manFilterTv = (android.widget.TextView) finder.findRequiredView(source, R.id.man_filter_tv, "field 'manFilterTv'");
        view = finder.findRequiredView(source, R.id.woman_filter_layout, "field 'womanFilterLayout' and method 'chooseWoman'");
        target.womanFilterLayout = view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(
            android.view.View p0
            ) {
                target.chooseWoman();
            }
        });
        target.womanFilterTv = (android.widget.TextView) finder.findRequiredView(source, R.id.woman_filter_tv, "field 'womanFilterTv'");
        view = finder.findRequiredView(source, R.id.last_online_time, "field 'lastOnlineTime' and method 'chooseTimeSort'");
        target.lastOnlineTime = (android.widget.TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(
            android.view.View p0
            ) {
                target.chooseTimeSort();
            }
        });
        view = finder.findRequiredView(source, R.id.recent_distance, "field 'recentDistance' and method 'chooseDistanceSort'");
        target.recentDistance = (android.widget.TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(
            android.view.View p0
            ) {
                target.chooseDistanceSort();
            }
        });
        target.filterAgeTv = (android.widget.TextView) finder.findRequiredView(source, R.id.filter_age_tv, "field 'filterAgeTv'");
        target.filterCarTv = (android.widget.TextView) finder.findRequiredView(source, R.id.filter_car_tv, "field 'filterCarTv'");
        target.mHeaderLeftTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.header_left_title, "field 'mHeaderLeftTitle'");
        // The next three ids bind a click method only, so each view is looked up for its listener
        // and no field is set.
        view = finder.findRequiredView(source, R.id.choose_age, "method 'startChooseAge'");
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(
            android.view.View p0
            ) {
                target.startChooseAge();
            }
        });
        view = finder.findRequiredView(source, R.id.choose_car, "method 'startChooseCar'");
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(
            android.view.View p0
            ) {
                target.startChooseCar();
            }
        });
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'onRightTextClick'");
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(
            android.view.View p0
            ) {
                target.onRightTextClick();
            }
        });
    }

    /**
     * Clears only the fields that inject assigned. The click listeners stay on the views, and the
     * views bound only for a method have no field to clear.
     */
    public static void reset(cn.obnotra.iov.app.discovery.carloopers.CarlooperFilterActivity target) {
        target.genderUnlimited = null;
        target.manFilterLayout = null;
        target.manFilterTv = null;
        target.womanFilterLayout = null;
        target.womanFilterTv = null;
        target.lastOnlineTime = null;
        target.recentDistance = null;
        target.filterAgeTv = null;
        target.filterCarTv = null;
        target.mHeaderLeftTitle = null;
    }
}
