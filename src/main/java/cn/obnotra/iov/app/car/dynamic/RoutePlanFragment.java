/*
 * Provides one map page per route mode. getInstance stores the mode in the arguments, onCreate
 * reads it back, and onCreateView inflates that mode's layout and map before setting up the
 * markers and the map listener. The activity pushes each search result into onRoutePlanResult,
 * which places the start and end markers, draws the line, frames the map and fills in time and
 * distance. Hiding the page stops the map and clears its route and labels, while showing it
 * resumes the map. The fragment's lifecycle calls are also passed on to the map manager.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class RoutePlanFragment extends BaseFragment {

    @InjectView(R.id.route_plan_time)
    TextView mRoutePlanTime;
    @InjectView(R.id.route_plan_distance)
    TextView mRoutePlanDistance;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.route_plan_infoArea)
    LinearLayout mNavLayout;
    @InjectView(R.id.infoArea_shadow_view)
    ImageView mShadowView;

    /**
     * The mode is stored in the arguments bundle under "type", so it is restored along with the
     * arguments when the fragment is recreated.
     */
    public enum Function {
        DRIVING,
        WALKING;
    }

    /**
     * This is null when the fragment has no arguments. onCreateView switches on it, and a switch
     * on null throws, so the fragment needs the arguments that getInstance sets.
     */
    private Function mFunction;
    private PeldenoMapManager mMapManager;

    /**
     * Both markers share the type "start_EndPoint", so one clearMapMarkers call with that type
     * removes both when the page is hidden.
     */
    private PeldenoMapMarker mStartMarker;
    private PeldenoMapMarker mEndMarker;

    public static RoutePlanFragment getInstance(Function type) {
        RoutePlanFragment fragment = new RoutePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mFunction = (Function) args.getSerializable("type");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        switch (mFunction) {
            case DRIVING:
                rootView = inflater.inflate(R.layout.driving_plan_fragment, container, false);
                // Each map manager is tied to the map view id in the layout just inflated, so each
                // mode has its own map.
                mMapManager = PeldenoMapManager.create(getActivity(), this, R.id.drive_mapFragment);
                break;
            case WALKING:
                rootView = inflater.inflate(R.layout.walking_plan_fragment, container, false);
                mMapManager = PeldenoMapManager.create(getActivity(), this, R.id.walk_mapFragment);
                break;
        }

        // Views must be injected before initMap runs, because initMap hands the traffic switch the
        // map manager.
        ButterKnife.inject(this, rootView);

        initMap();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On hide, the route, markers and labels are wiped rather than kept, so the page is empty
        // until the activity delivers a new result. The map is also stopped while hidden.
        if (hidden) {
            if (mMapManager != null) {
                mMapManager.onStop();
                mMapManager.clearLine();
                mMapManager.clearMapMarkers("start_EndPoint");
                mRoutePlanTime.setText("");
                mRoutePlanDistance.setText("");
            }
        } else {
            if (mMapManager != null) {
                mMapManager.onResume();
            }
        }
    }


    private void initMap() {
        mMapTrafficSwitchButton.setMapManager(mMapManager);

        mStartMarker = new PeldenoMapMarker();
        mStartMarker.setMarkerSrcId(R.drawable.a_icon);
        mStartMarker.setType("start_EndPoint");

        mEndMarker = new PeldenoMapMarker();
        mEndMarker.setMarkerSrcId(R.drawable.b_icon);
        mEndMarker.setType("start_EndPoint");

        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // While the map moves, the scale stays visible and the accuracy display follows
                // the current zoom.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The scale is hidden one second after movement ends, and the manager is checked
                // again when the delayed task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Null results are ignored here. Markers are placed before the line is drawn, and then the map
     * is framed around the line.
     */
    public void onRoutePlanResult(RoutePlanLine result) {

        if (result != null) {

            // 设置起终点
            mStartMarker.setLatLng(result.start);
            mEndMarker.setLatLng(result.end);
            mMapManager.addOverlayItem(mStartMarker, mEndMarker);

            // 画线
            mMapManager.drawLine(new PeldenoMapLineOptions().points(result.line));

            // When getMapRange returns null, the map keeps its current view but the time and
            // distance are still filled in.
            MapRange mapRange = PeldenoMapUtils.getMapRange(result.line);
            if (mapRange != null) {
                mMapManager.frameMap(mapRange);
            }
            // Time and distance are turned into display text by TimeUtils and DistanceUtils.
            mRoutePlanTime.setText(TimeUtils.getRoutePlanTime(result.time));
            mRoutePlanDistance.setText(DistanceUtils.getRoutePlanDistance(result.distance));
        }

    }

    /**
     * This casts the host to RoutePlanActivity, so the fragment only works when that activity
     * hosts it.
     */
    @OnClick(R.id.route_plan_navigation)
    public void onClick() {
        ((RoutePlanActivity) mActivity).onNavClick();
    }

    /**
     * Driving always shows the navigation area. Walking shows it only when isSupportOpenBaiduMap
     * is true, since the activity's walking navigation opens the map app's walking route.
     */
    public void setNavBtnVisibility() {
        if (Function.DRIVING == mFunction || PeldenoMapUtils.isSupportOpenBaiduMap(mActivity)) {
            ViewUtils.visible(mNavLayout);
            ViewUtils.visible(mShadowView);
        } else {
            ViewUtils.gone(mNavLayout);
            ViewUtils.gone(mShadowView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        // Visibility is rechecked on every resume, so a change in isSupportOpenBaiduMap's answer
        // shows up when the page comes back.
        setNavBtnVisibility();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    /**
     * The map manager is released here. It is null only if onCreateView never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
        }
    }
}
