/*
 * Binds NavigationActivity's views and click handlers from a source view hierarchy. inject looks
 * up each required view by resource id and stores four of them in the activity's package-visible
 * fields. It also attaches click listeners that forward to the activity's handler methods, and
 * reset clears the same four fields. inject must run after the activity's layout is set, because
 * findRequiredView needs every id to be present. The description string passed with each id names
 * the field or method it serves and appears in the error raised when the view is absent.
 */
package cn.obnotra.iov.app.navi;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.peldeno3.R;

public class NavigationActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.navi.NavigationActivity target, Object source) {

        // One local variable is reused for every lookup; ids that only carry a click handler are
        // looked up but not kept in any field.
        View view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchEdt'");
        target.mSearchEdt = view;

        // The view is cast straight to MapTrafficSwitchButton, so the layout must hold that widget
        // type under road_condition_cb.
        target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");

        // near_layout is both kept as mNearDetailView and made clickable, so a tap on the panel
        // itself calls cancleNearView.
        view = finder.findRequiredView(source, R.id.near_layout, "field 'mNearDetailView' and method 'cancleNearView'");
        target.mNearDetailView = view;
        // Each listener captures the final target and calls a no-argument handler, so the clicked
        // view p0 is never passed on.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.cancleNearView();
            }
        });

        view = finder.findRequiredView(source, R.id.near_btn, "field 'mNearBtn' and method 'onNearBtn'");
        target.mNearBtn = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onNearBtn();
            }
        });

        view = finder.findRequiredView(source, R.id.recording_btn, "method 'toVoiceFragment'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.toVoiceFragment();
            }
        });

        view = finder.findRequiredView(source, R.id.near_detail_close_btn, "method 'onNearDetailClose'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onNearDetailClose();
            }
        });

        view = finder.findRequiredView(source, R.id.back_btn, "method 'onBack'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onBack();
            }
        });

        view = finder.findRequiredView(source, R.id.gas_station_layout, "method 'toSearchGasStation'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.toSearchGasStation();
            }
        });

        view = finder.findRequiredView(source, R.id.park_layout, "method 'toSearchPark'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.toSearchPark();
            }
        });

        view = finder.findRequiredView(source, R.id.delicious_food_layout, "method 'toSearchFood'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.toSearchFood();
            }
        });

        view = finder.findRequiredView(source, R.id.hotel_layout, "method 'toSearchHotel'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.toSearchHotel();
            }
        });

        view = finder.findRequiredView(source, R.id.bank_layout, "method 'toSearchBank'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.toSearchBank();
            }
        });

        // This id is only given a click handler, which calls lookLocation on the activity.
        view = finder.findRequiredView(source, R.id.team_share_phone_location, "method 'lookLocation'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.lookLocation();
            }
        });
    }

    /**
     * Only the four stored fields are nulled; the listeners set in inject remain attached to their
     * views.
     */
    public static void reset(NavigationActivity target) {
        target.mSearchEdt = null;
        target.mMapTrafficSwitchButton = null;
        target.mNearDetailView = null;
        target.mNearBtn = null;
    }
}
