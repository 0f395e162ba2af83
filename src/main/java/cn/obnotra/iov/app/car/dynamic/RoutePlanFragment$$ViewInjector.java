/*
 * Binds the fragment's time and distance labels, traffic switch, navigation info area and its
 * shadow into fields, and sends clicks on the navigation view to the fragment's onClick. It must
 * run on the inflated root before initMap hands the traffic switch its map manager. reset clears
 * the five fields.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.peldeno3.R;

public class RoutePlanFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RoutePlanFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.route_plan_time, "field 'mRoutePlanTime'");
        target.mRoutePlanTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.route_plan_distance, "field 'mRoutePlanDistance'");
        target.mRoutePlanDistance = (TextView) view;
        view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
        target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
        view = finder.findRequiredView(source, R.id.route_plan_infoArea, "field 'mNavLayout'");
        target.mNavLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.infoArea_shadow_view, "field 'mShadowView'");
        target.mShadowView = (ImageView) view;
        // The navigation view is bound only for its click listener and is not stored in a field,
        // so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.route_plan_navigation, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick();
                    }
                });
    }

    public static void reset(RoutePlanFragment target) {
        target.mRoutePlanTime = null;
        target.mRoutePlanDistance = null;
        target.mMapTrafficSwitchButton = null;
        target.mNavLayout = null;
        target.mShadowView = null;
    }
}
