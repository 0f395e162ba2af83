/*
 * Shows a map of places near a car for one kind of place (gas station, parking lot and so on) and
 * lets the user pick one and start navigation to it. onCreate reads the car position and place
 * kind from the Intent, builds the map and a hidden popup view, draws the car marker, then asks
 * for places: gas stations come from CarWebService and every other kind from a nearby POI search.
 * Both result paths replace the previous POI markers. Clicking a POI marker swaps it for the
 * popup, and the next map touch swaps the popup back. All of this shares the mCurrLatLng,
 * mCurrInsEnum, mPoiMarkers and popup fields.
 */
package cn.obnotra.iov.app.drive;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.widget.DriveModeMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.task.GetGasStationTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class NearInstructionActivity extends BaseActivity {

    /**
     * Type tags set on each marker so clearMapMarkers can remove a whole group at once: the car,
     * the nearby results, or the popup.
     */
    private static final String MARK_TYPE_CAR_POI = "mark_type_car_poi";
    private static final String MARK_TYPE_NEAR_POI = "mark_type_near_poi";
    private static final String MARK_TYPE_POI_POPUP = "mark_type_poi_popup";

    /**
     * Radius passed to PoiNearbyOption.setRadius for the nearby search; requestCustomInfo passes
     * the same value 2000 as a literal.
     */
    private static final int RANGE_DISTANCE = 2000;

    /**
     * Kind of place asked for, read from the Intent; it selects the header title, the search
     * keywords, the marker drawable name and the popup image.
     */
    public static NearInstructionEnum mCurrInsEnum;

    private String mCarId;
    private PeldenoMapManager mMapManager;
    private PeldenoSearch mPeldenoSearch;
    /**
     * Car position from the Intent; it is the search centre, the car marker position and the
     * navigation start.
     */
    private PeldenoMapLatLng mCurrLatLng;
    /**
     * POI marker taken off the map while its popup is shown, so the next map touch can put it
     * back.
     */
    private DriveModeMarker mClearMarker;

    /**
     * Markers of the latest result set only; each marker's position field equals its index here,
     * and the list is emptied whenever results are replaced.
     */
    private List<DriveModeMarker> mPoiMarkers = new ArrayList<>();

    /**
     * True from a POI marker click until the next map touch.
     */
    private boolean mPopupMarkerShowing;
    private View mMarkPopupView;
    private TextView mPopupMarkerTv;
    private TextView mPopupMarkerAddTv;
    private ImageView mPopupBigMarkerIv;

    /**
     * Location of the POI whose popup is shown, used as the navigation destination.
     */
    private PeldenoMapLatLng mPopupLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_instruction);

        // The steps depend on this order: the search and marker code read mCurrLatLng and
        // mCurrInsEnum from getIntentData, need mMapManager and mPeldenoSearch from initMap, and
        // the click listener needs the popup views built by initMarkPopupView.
        bindHeaderView();
        setLeftTitle();

        getIntentData();

        initMap();

        initMarkPopupView();

        showMyLocation();

        if (NearInstructionEnum.GAS_STATION.equals(mCurrInsEnum)) {
            requestCustomInfo(mCurrInsEnum);
        } else {
            onNearbyPoiSearch(mCurrInsEnum.getPoiKeywords());
        }

    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCurrInsEnum = IntentExtra.getNearInstruction(intent);

        double lat = IntentExtra.getPositionLat(intent);
        double lng = IntentExtra.getPositionLng(intent);
        mCurrLatLng = new PeldenoMapLatLng(lat, lng);

        // Only these two kinds set a header title; any other kind keeps whatever title the header
        // already has.
        switch (mCurrInsEnum) {
            case GAS_STATION:
                setHeaderTitle("加油站信息");
                break;
            case PARKING_PLACE:
                setHeaderTitle("停车场信息");
                break;
            default:

                break;
        }
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(PeldenoApplication.getInstance(), getFragmentManager(),false);
        // The built-in location layer is off because showMyLocation draws the car position from
        // the Intent as its own marker.
        mMapManager.setMyLocationEnabled(false);

        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Only nearby-result markers react; clicks on the car marker or the popup fall
                // through, and clicking a marker that is already selected does nothing.
                if (marker != null && marker instanceof DriveModeMarker) {
                    if (MARK_TYPE_NEAR_POI.equals(marker.getType())) {
                        DriveModeMarker dmMarker = (DriveModeMarker) marker;

                        if (!dmMarker.isSelected()) {
                            // Marks the clicked marker as the only selected one, so a second click
                            // on it is ignored while its popup is open.
                            for (int i = 0; i < mPoiMarkers.size(); i++) {
                                DriveModeMarker m = mPoiMarkers.get(i);
                                m.setSelected(m == dmMarker);
                            }

                            mClearMarker = dmMarker;
                            // The clicked marker is hidden and kept in mClearMarker; the popup is
                            // drawn at the same point in its place.
                            mMapManager.clearMapMarker(dmMarker);

                            // Any earlier popup is removed first, so at most one popup is on the
                            // map when the user clicks from one marker to another.
                            mMapManager.clearMapMarkers(MARK_TYPE_POI_POPUP);

                            mMapManager.removeView(mMarkPopupView);

                            mPopupMarkerTv.setText(dmMarker.getTitle());
                            mPopupMarkerAddTv.setText(dmMarker.getAddress());
                            mPopupBigMarkerIv.setImageResource(mCurrInsEnum.getPopupBigImgResId());

                            mPopupLatLng = dmMarker.getLatLng();

                            // The popup is placed twice: as an overlay item tagged
                            // MARK_TYPE_POI_POPUP, and as a view anchored at the same coordinates.
                            PeldenoMapMarker m = new PeldenoMapMarker();
                            m.setLatLng(mPopupLatLng);
                            m.setMarkerView(mMarkPopupView);
                            m.setType(MARK_TYPE_POI_POPUP);
                            mMapManager.addOverlayItem(m);
                            mMapManager.addView(mMarkPopupView, mPopupLatLng.lat, mPopupLatLng.lng, 0);
                            mPopupMarkerShowing = true;
                        }
                    }
                }
            }
        });

        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any touch event on the map while a popup is open closes it: every marker is
                // deselected, the popup is removed, and the hidden marker is added back.
                if (mPopupMarkerShowing) {
                    for (int i = 0; i < mPoiMarkers.size(); i++) {
                        DriveModeMarker m = mPoiMarkers.get(i);
                        m.setSelected(false);
                    }
                    mPopupMarkerShowing = false;
                    mMapManager.clearMapMarkers(MARK_TYPE_POI_POPUP);
                    mMapManager.removeView(mMarkPopupView);
                    mMapManager.addOverlayItem(mClearMarker);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                }
            }
        });

        mPeldenoSearch = new PeldenoSearch();
        // mPeldenoSearch must be created here before onCreate starts the first search.
        mPeldenoSearch.setOnPoiSearchListener(mOnPoiSearchListener);

        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    private void initMarkPopupView() {
        mMarkPopupView = LayoutInflater.from(mActivity).inflate(
                R.layout.drive_mode_map_mark_popup_layout, null);
        mPopupMarkerTv = (TextView) mMarkPopupView.findViewById(R.id.marker_tv);
        mPopupMarkerAddTv = (TextView) mMarkPopupView.findViewById(R.id.marker_tv_add);
        mPopupBigMarkerIv = (ImageView) mMarkPopupView.findViewById(R.id.big_marker_iv);

        // The navigation button routes from the car position to the POI of the popup now shown.
        View goToThereIv = mMarkPopupView.findViewById(R.id.go_to_there_iv);
        goToThereIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoMapNavigation.startBaiduNavi(mActivity,mCurrLatLng,
                        mPopupLatLng);
            }
        });
    }

    private void showMyLocation() {
        PeldenoMapMarker carPoint = new PeldenoMapMarker();
        carPoint.setLatLng(mCurrLatLng);
        carPoint.setMarkerSrcId(R.drawable.position_mask_car);
        carPoint.setType(MARK_TYPE_CAR_POI);

        // The car marker uses its own type tag, so clearing results or popups never removes it.
        mMapManager.addOverlayItem(carPoint);
        mMapManager.setCenter(mCurrLatLng);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
            mPeldenoSearch = null;
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
        }
    }

    private void requestCustomInfo(final NearInstructionEnum currInsEnum) {
        // Gas stations from the own service; falls back to the nearby POI search on onGoBaidu
        CarWebService.getInstance().getGasStationInformation(mCurrLatLng.lng, mCurrLatLng.lat, 2000, new CarWebService.GasStationInfoCallBack() {
            @Override
            public void onSuccessCustomGasPoi(List<GetGasStationTask.ResJO.Result.CustomGasPoi> data) {
                // Old results and any open popup are removed first, so a new response replaces the
                // markers instead of adding to them.
                clearPoiAndPopupMarkers();

                List<PeldenoMapLatLng> list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    GetGasStationTask.ResJO.Result.CustomGasPoi poi = data.get(i);

                    DriveModeMarker m = new DriveModeMarker();
                    m.setTitle(poi.name);

                    // Unlike the POI search path, these markers get only a name and position, with
                    // no address set.
                    PeldenoMapLatLng latLng = new PeldenoMapLatLng(poi.lat, poi.lng);
                    m.setLatLng(latLng);
                    // The drawable is looked up by name from the place kind; getIdentifier returns
                    // 0 if no drawable has that name.
                    m.setMarkerSrcId(getResources().getIdentifier(
                            mActivity.getPackageName() + ":drawable/"
                                    + mCurrInsEnum.getMarkerResName(), null, null));
                    m.setType(MARK_TYPE_NEAR_POI);
                    m.setPosition(i);

                    mMapManager.addOverlayItem(m);
                    mPoiMarkers.add(m);
                    list.add(latLng);
                }

                // The view is framed only when there is at least one result and both car
                // coordinates are above 1; for example a car at 0,0 leaves the map centred on the
                // car. If no range can be built from the points, it zooms to level 14 on the car.
                if (!data.isEmpty()) {
                    if (mCurrLatLng != null && mCurrLatLng.lat > 1 && mCurrLatLng.lng > 1) {
                        MapRange range = PeldenoMapUtils.getMapRange(list);
                        if (range != null) {
                            mMapManager.frameMap(range);
                        } else {
                            mMapManager.zoomAndCenterTo(14, mCurrLatLng);
                        }
                    }
                }
            }

            @Override
            public void onGoBaidu() {
                onNearbyPoiSearch(currInsEnum.getPoiKeywords());
            }

            @Override
            public void onFailure() {
                ToastUtils.show(mActivity, getString(R.string.residual_oil_failure));
            }

            @Override
            public void onData() {
                ToastUtils.show(mActivity, getString(R.string.residual_oil_no_data));
            }

            @Override
            public boolean acceptResp() {
                // Answers false once isDestroyedCompat reports the activity gone, so the callback
                // can tell whether a late response is still wanted.
                return !isDestroyedCompat();
            }

        });
    }

    /**
     * Listener for mPeldenoSearch results; it rebuilds the result markers the same way as the gas
     * station success path, but also sets each address from the search result.
     */
    ISearch.OnPoiSearchListener mOnPoiSearchListener = new ISearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearch(List<PoiResult> results) {
            clearPoiAndPopupMarkers();

            List<PeldenoMapLatLng> list = new ArrayList<>();
            // The loop index becomes the marker position, matching its index in mPoiMarkers.
            for (int i = 0; i < results.size(); i++) {
                PoiResult poi = results.get(i);

                DriveModeMarker m = new DriveModeMarker();
                m.setTitle(poi.getName());
                m.setAdd(poi.getAddress());

                PeldenoMapLatLng latlng = poi.getLocation();
                m.setLatLng(latlng);
                m.setMarkerSrcId(getResources().getIdentifier(
                        mActivity.getPackageName() + ":drawable/"
                                + mCurrInsEnum.getMarkerResName(), null, null));
                m.setType(MARK_TYPE_NEAR_POI);
                m.setPosition(i);

                mMapManager.addOverlayItem(m);
                mPoiMarkers.add(m);
                list.add(latlng);
            }

            if (!results.isEmpty()) {
                if (mCurrLatLng != null && mCurrLatLng.lat > 1 && mCurrLatLng.lng > 1) {
                    MapRange range = PeldenoMapUtils.getMapRange(list);
                    if (range != null) {
                        mMapManager.frameMap(range);
                    } else {
                        mMapManager.zoomAndCenterTo(14, mCurrLatLng);
                    }
                }
            }
        }



    };

    private void onNearbyPoiSearch(String keywords) {
        PoiNearbyOption option = new PoiNearbyOption();
        option.setKeyword(keywords);
        option.setLocation(mCurrLatLng);
        // Asks for at most 50 results within RANGE_DISTANCE of the car, matched by the keywords of
        // the place kind.
        option.setPageCapacity(50);
        option.setRadius(RANGE_DISTANCE);
        mPeldenoSearch.requestNearbyPoi(option);
    }

    /**
     * Resets the map to car-marker-only and empties mPoiMarkers, so the click and touch loops only
     * ever walk the current results.
     */
    private void clearPoiAndPopupMarkers() {
        mMapManager.clearMapMarkers(MARK_TYPE_NEAR_POI);
        mMapManager.clearMapMarkers(MARK_TYPE_POI_POPUP);
        mMapManager.removeView(mMarkPopupView);
        mPoiMarkers.clear();
    }

}
