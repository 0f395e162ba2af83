/*
 * Binds the views of the route confirmation layout to the matching fields of a
 * ConfirmRouteActivity, attaches two click handlers, and can later release those fields. inject
 * looks up each view by resource id through the ButterKnife finder, casts it to the field's
 * declared type and stores it on target. The buttons with ids start_navi_btn and
 * team_share_phone_location get listeners that call startNavi and locMyself on the activity. reset
 * is the counterpart that clears the bound fields.
 */
package cn.obnotra.iov.app.navi.confirmroute;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.peldeno3.R;

public class ConfirmRouteActivity$$ViewInjector {
	/**
	 * Every lookup is required, so the finder fails the whole injection if an id is missing from
	 * source, and the quoted text names the field or method in that error. A view of the wrong
	 * class fails at its cast instead.
	 */
	public static void inject(ButterKnife.Finder finder, final ConfirmRouteActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.first_policy_layout, "field 'mFirstView'");
		target.mFirstView = view;
		view = finder.findRequiredView(source, R.id.first_policy_name, "field 'mFirstName'");
		target.mFirstName = (TextView) view;
		view = finder.findRequiredView(source, R.id.first_policy_time, "field 'mFirstTime'");
		target.mFirstTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.first_policy_distance, "field 'mFirstDistance'");
		target.mFirstDistance = (TextView) view;
		view = finder.findRequiredView(source, R.id.second_policy_layout, "field 'mSecondView'");
		target.mSecondView = view;
		view = finder.findRequiredView(source, R.id.second_policy_name, "field 'mSecondName'");
		target.mSecondName = (TextView) view;
		view = finder.findRequiredView(source, R.id.second_policy_time, "field 'mSecondTime'");
		target.mSecondTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.second_policy_distance, "field 'mSecondDistance'");
		target.mSecondDistance = (TextView) view;
		view = finder.findRequiredView(source, R.id.third_policy_layout, "field 'mThirdView'");
		target.mThirdView = view;
		view = finder.findRequiredView(source, R.id.third_policy_name, "field 'mThirdName'");
		target.mThirdName = (TextView) view;
		view = finder.findRequiredView(source, R.id.third_policy_time, "field 'mThirdTime'");
		target.mThirdTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.third_policy_distance, "field 'mThirdDistance'");
		target.mThirdDistance = (TextView) view;
		view = finder.findRequiredView(source, R.id.vertical_line, "field 'mVerticalLine'");
		target.mVerticalLine = view;
		view = finder.findRequiredView(source, R.id.more_route_layout, "field 'mMoreRouteLayout'");
		target.mMoreRouteLayout = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.single_route_layout, "field 'mSingleRouteLayout'");
		target.mSingleRouteLayout = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.single_route_time, "field 'mSingleRouteTime'");
		target.mSingleRouteTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.single_route_distance, "field 'mSingleRouteDis'");
		target.mSingleRouteDis = (TextView) view;
		view = finder.findRequiredView(source, R.id.tactics_text, "field 'mSingleTactics'");
		target.mSingleTactics = (TextView) view;
		view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
		target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
		// The two buttons are not stored in fields, and only their anonymous listeners keep a
		// reference to target.
		view = finder.findRequiredView(source, R.id.start_navi_btn, "method 'startNavi'");
		view.setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View p0) {
					target.startNavi();
				}
			}
			);
		view = finder.findRequiredView(source, R.id.team_share_phone_location, "method 'locMyself'");
		view.setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View p0) {
					target.locMyself();
				}
			}
			);
	}

	/**
	 * Nulls the nineteen view fields so the activity stops holding views; the click listeners set
	 * by inject stay on the buttons.
	 */
	public static void reset(ConfirmRouteActivity target) {
		target.mFirstView = null;
		target.mFirstName = null;
		target.mFirstTime = null;
		target.mFirstDistance = null;
		target.mSecondView = null;
		target.mSecondName = null;
		target.mSecondTime = null;
		target.mSecondDistance = null;
		target.mThirdView = null;
		target.mThirdName = null;
		target.mThirdTime = null;
		target.mThirdDistance = null;
		target.mVerticalLine = null;
		target.mMoreRouteLayout = null;
		target.mSingleRouteLayout = null;
		target.mSingleRouteTime = null;
		target.mSingleRouteDis = null;
		target.mSingleTactics = null;
		target.mMapTrafficSwitchButton = null;
	}
}
