/*
 * Binds the views of an inflated TeamMapFragment layout to the fragment's fields and wires click
 * listeners that forward to its handler methods. inject looks up each id through the ButterKnife
 * Finder, casts the result to the field's type, stores it in the target, and attaches a listener
 * where a handler exists. Four ids get only a listener and no field. reset undoes the field half
 * of the binding by clearing every reference that inject stored.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.home.team.SwitchShowView;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.peldeno3.R;

public class TeamMapFragment$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so every id must be present in source. The quoted
     * text names the field and/or method that needed the view, for the finder's error message. For
     * views with both a field and a handler, the field is stored before its listener is attached.
     */
    public static void inject(ButterKnife.Finder finder, final TeamMapFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lin_above_map, "field 'mLinAboveMap'");
        target.mLinAboveMap = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.team_switch_btn, "field 'mSwitchShowView' and method 'setSwitchPersonOrCar'");
        target.mSwitchShowView = (SwitchShowView) view;
        // The anonymous listener captures the final target, so a click calls the fragment's method
        // directly; the clicked View argument is not used.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setSwitchPersonOrCar();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.chronometer, "field 'mChronometer'");
        target.mChronometer = (CountdownChronometer) view;
        view = finder.findRequiredView(source, R.id.team_back_nav_btn, "field 'mNavBtn' and method 'setNavBtn'");
        target.mNavBtn = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setNavBtn();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.team_share_people_number, "field 'mMapPeopleNum'");
        target.mMapPeopleNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.team_person_header_location, "field 'mLocationWithHeader' and method 'locationWithHeader'");
        target.mLocationWithHeader = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.locationWithHeader();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
        target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
        view = finder.findRequiredView(source, R.id.destination_iv, "field 'mDestinationBtn' and method 'setDestination'");
        target.mDestinationBtn = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setDestination();
                    }
                }
        );
        // This id and the next three have no field in the fragment; only their click listeners are
        // bound, so the views themselves are not reachable from TeamMapFragment.
        view = finder.findRequiredView(source, R.id.back_chat_icon, "method 'goBackChat'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.goBackChat();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.team_person_num, "method 'lookJoinNum'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.lookJoinNum();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.team_share_phone_location, "method 'lookLocation'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.lookLocation();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.update_time, "method 'setSelectTime'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setSelectTime();
                    }
                }
        );
    }

    /**
     * Clears the eight field references that inject assigned. Listeners set on the views are left
     * in place, and the four listener-only ids have no field to clear.
     */
    public static void reset(TeamMapFragment target) {
        target.mLinAboveMap = null;
        target.mSwitchShowView = null;
        target.mChronometer = null;
        target.mNavBtn = null;
        target.mMapPeopleNum = null;
        target.mLocationWithHeader = null;
        target.mMapTrafficSwitchButton = null;
        target.mDestinationBtn = null;
    }
}
