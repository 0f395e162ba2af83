/*
 * Shows the driving routes between a start and end point passed in the intent and lets the user
 * pick one before starting navigation. onCreate reads the endpoints and builds the map, then
 * searchLine fires four route searches, one per planning policy, whose callbacks fill mSearchMap
 * and count down a shared latch. A worker thread waits on that latch, orders and deduplicates the
 * results into mSearchLines, and posts back to the UI thread. There, start and end markers are
 * placed and one to three route cards are filled through showResultRouteInfo. Tapping a card
 * reselects the policy, and the navigation button starts navigation with the last chosen policy.
 */
package cn.obnotra.iov.app.navi.confirmroute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ConfirmRouteActivity extends BaseActivity {

    /**
     * Pairs a planning policy id with the route it produced; entries sit in mSearchLines in a
     * fixed policy order.
     */
    public static class SearchRouteResult {

        int policy;

        public RoutePlanLine line;
    }

    private static final int SEARCH_TYPE_SUGGEATION = 1;

    @InjectView(R.id.first_policy_layout)
    View mFirstView;

    @InjectView(R.id.first_policy_name)
    TextView mFirstName;

    @InjectView(R.id.first_policy_time)
    TextView mFirstTime;

    @InjectView(R.id.first_policy_distance)
    TextView mFirstDistance;

    @InjectView(R.id.second_policy_layout)
    View mSecondView;

    @InjectView(R.id.second_policy_name)
    TextView mSecondName;

    @InjectView(R.id.second_policy_time)
    TextView mSecondTime;

    @InjectView(R.id.second_policy_distance)
    TextView mSecondDistance;

    @InjectView(R.id.third_policy_layout)
    View mThirdView;

    @InjectView(R.id.third_policy_name)
    TextView mThirdName;

    @InjectView(R.id.third_policy_time)
    TextView mThirdTime;

    @InjectView(R.id.third_policy_distance)
    TextView mThirdDistance;

    @InjectView(R.id.vertical_line)
    View mVerticalLine;

    @InjectView(R.id.more_route_layout)
    LinearLayout mMoreRouteLayout;

    @InjectView(R.id.single_route_layout)
    RelativeLayout mSingleRouteLayout;

    @InjectView(R.id.single_route_time)
    TextView mSingleRouteTime;

    @InjectView(R.id.single_route_distance)
    TextView mSingleRouteDis;

    @InjectView(R.id.tactics_text)
    TextView mSingleTactics;

    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;

    private PeldenoMapManager mMapManager;

    private int searchType = SEARCH_TYPE_SUGGEATION;

    private boolean isNaviRelevant;

    private PoiResultEntity myLocation;

    private Handler mHandler = new Handler();

    /**
     * Policy of the selected card, passed on by startNavi; it starts as time-first and changes
     * only when a card is tapped.
     */
    private int mChoosePolicy = DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST;

    /**
     * Counts the four pending searches of the current batch. A non-null value means a batch is
     * running, and it is set back to null on the UI thread once results are handled.
     */
    private CountDownLatch mCountDownLatch;

    private List<SearchRouteResult> mSearchLines = new ArrayList<>();

    /**
     * Filled by search callbacks and keyed by policy; a policy whose search failed or returned no
     * line has no entry.
     */
    private Map<Integer, RoutePlanLine> mSearchMap = new HashMap<>();

    private String mCid;

    /**
     * UI-thread handler, created in initData, through which ShowRouteLines posts results back from
     * its worker thread.
     */
    private Handler mHandle;

    private PeldenoMapLatLng mStartLoc;

    private PeldenoMapLatLng mEndLoc;

    private View.OnClickListener mPolicyViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The policy id comes back from the content description that showResultRouteInfo
            // writes as a decimal string, and a null or blank description is ignored.
            if (view.getContentDescription() != null &&
                    MyTextUtils.isNotBlank(view.getContentDescription().toString())) {
                int policy = Integer.valueOf(view.getContentDescription().toString());
                mChoosePolicy = policy;
                showResultRouteInfo(policy);
            }
        }
    };

    /**
     * Packs the page info under the key "pageInfo" and the endpoints and flag through IntentExtra;
     * loadParams reads the same three IntentExtra values back.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo,
                                   PeldenoMapLatLng startLoc,
                                   PeldenoMapLatLng endLoc,
                                   boolean isNaviRelevant) {
        Intent intent = new Intent(context, ConfirmRouteActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setStartLocation(intent, startLoc);
        IntentExtra.setEndLocation(intent, endLoc);
        IntentExtra.setIsNaviRelevant(intent, isNaviRelevant);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. loadParams must set mStartLoc and mEndLoc before initMap frames them,
        // initView injects the views that initMap and initListener use, and initData creates
        // mBlockDialog and mHandle before searchLine shows the dialog and starts the worker that
        // posts through mHandle.
        loadParams();
        initView();
        initMap();
        initListener();
        initData(savedInstanceState);
        PeldenoMapNavigation.iniMapEngine(mActivity);
        // Registration is skipped if this instance is already registered; onDestroy unregisters
        // it.
        if(!EventBusManager.global().isRegistered(this)){
            EventBusManager.global().register(this);
        }
        searchLine();
    }

    private void loadParams() {
        Intent intent = getIntent();
        mStartLoc = IntentExtra.getStartLocation(intent);
        mEndLoc = IntentExtra.getEndLocation(intent);
        isNaviRelevant = IntentExtra.getIsNaviRelevant(intent);
    }

    private void initView() {
        setContentView(R.layout.activity_navi_confirm_route);
        bindHeaderView();
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.route));
        setPageInfoStatic();
        setLeftTitle();
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapManager.setMyLocationEnabled(true);
        mMapTrafficSwitchButton.setMapManager(mMapManager);

        // Frames the map on the box covering both endpoints; if getMapRange returns null, the map
        // keeps its default view.
        List<PeldenoMapLatLng> latLngs = new ArrayList<>();
        latLngs.add(mStartLoc);
        latLngs.add(mEndLoc);

        MapRange mapRange = PeldenoMapUtils.getMapRange(latLngs);
        if (mapRange != null)
            mMapManager.frameMap(mapRange);
    }

    private void initListener() {
        mFirstView.setOnClickListener(mPolicyViewClickListener);
        mSecondView.setOnClickListener(mPolicyViewClickListener);
        mThirdView.setOnClickListener(mPolicyViewClickListener);
        mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_road");
            }
        });
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // During a pan or zoom the scale control is shown and accuracy follows the zoom.
                // The null check covers callbacks that arrive after onDestroy has released the
                // manager.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale control one second after movement stops, again skipping it if
                // the activity has been destroyed by then.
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
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                // Each device location fix is reverse-geocoded. Only a completed lookup updates
                // myLocation, so failures or cancellations leave the previous value in place.
                AddressLoader.getInstance().loadAddress(latLng.lat, latLng.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textYouWantToSet) {

                    }

                    @Override
                    public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware codedObject, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware codedObject, CharSequence loadedText) {
                        String key = MemoryCacheUtil.generateKey(lat, lng, coordinateType);
                        // The city comes from the stored geocoding record under the same cache key
                        // as the loaded address; with no record, the city stays unset.
                        GeoCodingAddressDO result = DbHelperGeocodingAddress.getAddress(key);

                        // The map is centred only on the first completed lookup, while myLocation
                        // is still null, and later fixes update myLocation without moving the map.
                        if (myLocation == null && mMapManager != null)
                            mMapManager.setCenter(new PeldenoMapLatLng(lat, lng));
                        myLocation = new PoiResultEntity();
                        myLocation.setType(1);
                        myLocation.setAddress(loadedText.toString() + "");
                        myLocation.setName(getString(R.string.my_position));
                        myLocation.setLongitude(lng);
                        myLocation.setLatitude(lat);
                        if (result != null) {
                            myLocation.setCity(result.addressCity);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware codedObject) {

                    }
                });
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        // Made non-cancelable so the progress dialog stays up while route searches are pending;
        // ShowRouteLines dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        mHandle = new Handler();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null)
            mMapManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null)
            mMapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        // Nulling mMapManager is what the posted runnables and map callbacks check to skip their
        // work after destruction.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }

    private void clearOverlay() {
        mMapManager.clearMapMarkers();
    }

    /**
     * Receives SuggestionResult events from the global bus registration made in onCreate, and a
     * null event is ignored. Navigation starts from the geocoded myLocation, so it needs both a
     * current map location and a completed address lookup; otherwise a failure toast is shown.
     */
    public void onEventMainThread(SuggestionResult suggestionResult) {
        if (suggestionResult != null) {
            if (mMapManager.getCurrLocation() == null
                    || myLocation == null) {
                ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
            } else {
                PeldenoMapNavigation.startBaiduNavi(mActivity, new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()), new PeldenoMapLatLng(suggestionResult.getLocation().lat, suggestionResult.getLocation().lng));
            }
        }
    }

    private void searchLine() {
        // A non-null latch means a batch is still running, so a repeated call does nothing. The
        // count of 4 must match the four getRouteLine calls below, since each counts down once.
        // mSearchMap is cleared so results from an earlier batch cannot leak in.
        if (mCountDownLatch == null) {
            mCountDownLatch = new CountDownLatch(4);
            mSearchMap.clear();
            getRouteLine(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
            getRouteLine(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST);
            getRouteLine(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_AVOID_JAM);
            getRouteLine(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_FEE_FIRST);
            // The worker thread blocks on the latch, which keeps the waiting off the UI thread.
            new Thread(new ShowRouteLines()).start();
        }
    }

    private void getRouteLine(final int policy) {
        // Shown for each of the four calls, while a single dismiss in ShowRouteLines closes it.
        mBlockDialog.show();
        final PeldenoSearch search = new PeldenoSearch();
        search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
            @Override
            public void onRoutePlanSearch(RoutePlanLine routePlanLine) {
                // A null line leaves no entry for this policy, but the latch still counts down so
                // the batch can finish.
                if (routePlanLine != null) {
                    mSearchMap.put(policy, routePlanLine);
                }
                search.destroy();
                mCountDownLatch.countDown();
            }
        });

        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        drivingRoutePlanOption.setFrom(mStartLoc);
        drivingRoutePlanOption.setTo(mEndLoc);
        drivingRoutePlanOption.setPolicy(policy);
        // When requestRoutePlan returns false, the search is released and the latch counted down
        // here, so a request that could not be sent still completes its share of the batch.
        if (!search.requestRoutePlan(drivingRoutePlanOption)) {
            search.destroy();
            mCountDownLatch.countDown();
        }
    }

    // Waits for all policy searches, then shows the distinct routes on the UI thread
    private class ShowRouteLines implements Runnable {

        @Override
        public void run() {
            try {
                // Blocks until all four searches have counted down.
                mCountDownLatch.await();
                // If no policy produced a route, only the dialog is dismissed and mCountDownLatch
                // is cleared.
                if (!mSearchMap.isEmpty()) {
                    mSearchLines.clear();
                    // Walks the policies in a fixed order, starting with time-first, so card order
                    // does not depend on which search finished first; policies without a line are
                    // skipped.
                    for (int policy : new int[]{
                            DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST,
                            DrivingRoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST,
                            DrivingRoutePlanOption.ROUTE_PLAN_POLICY_AVOID_JAM,
                            DrivingRoutePlanOption.ROUTE_PLAN_POLICY_FEE_FIRST
                    }) {
                        SearchRouteResult node = new SearchRouteResult();
                        node.policy = policy;
                        node.line = mSearchMap.get(policy);
                        if (node.line != null) {
                            mSearchLines.add(node);
                        }
                    }
                    // Drop routes whose distance equals an earlier one
                    for (int i = 0;i<mSearchLines.size();i++){
                        for (int j=i+1;j<mSearchLines.size();j++){
                            if (mSearchLines.get(j).line.distance==mSearchLines.get(i).line.distance){
                                // Removing at j shifts later items down, so j-- rechecks the same
                                // index. For example, distances 12, 10, 12, 10 for time, distance,
                                // jam and fee leave only time (12) and distance (10).
                                mSearchLines.remove(j);
                                j--;
                            }
                        }
                    }
                    // UI work is posted through mHandle because views and the map must be touched
                    // on the UI thread, and the null check skips it if the activity was destroyed
                    // while waiting.
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapManager == null) return;
                            if (mBlockDialog.isShowing()) mBlockDialog.dismiss();
                            showStartAndEndLocation();
                            // The first display highlights the time-first card.
                            showResultRouteInfo(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
                            // Clearing the latch last is what lets searchLine start a new batch.
                            mCountDownLatch = null;
                        }
                    });
                } else {
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapManager == null) return;
                            if (mBlockDialog.isShowing()) mBlockDialog.dismiss();
                            mCountDownLatch = null;
                        }
                    });
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Redraws the route lines and cards for the given policy. Cards show at most three routes in
     * mSearchLines order. Unselected routes are drawn first in the not-selected colour with a
     * stroke colour, and the selected route is drawn last. Once the lines are cleared, nothing
     * more is drawn when mSearchLines is empty.
     */
    private void showResultRouteInfo(int choose_policy) {
        mMapManager.clearLine();
        if (!mSearchLines.isEmpty()) {
            // The divider is visible only with three or more routes; for example, two distinct
            // routes hide it.
            if(mSearchLines.size()<3){
                ViewUtils.gone(mVerticalLine);
            }else {
                ViewUtils.visible(mVerticalLine);
            }
            View[] policyViews = new View[]{
                    mFirstView,
                    mSecondView,
                    mThirdView
            };

            TextView[] policyNames = new TextView[]{
                    mFirstName,
                    mSecondName,
                    mThirdName
            };

            TextView[] policyTimes = new TextView[]{
                    mFirstTime,
                    mSecondTime,
                    mThirdTime
            };

            TextView[] policyDistances = new TextView[]{
                    mFirstDistance,
                    mSecondDistance,
                    mThirdDistance
            };
            // All three cards are hidden first so a card left over from an earlier, larger result
            // set does not stay visible.
            ViewUtils.gone(policyViews);
            int showLinePos = 0;
            // With one route, the compact single-route layout replaces the cards and showLinePos
            // stays 0, so that route is drawn as the selected line.
            if (mSearchLines.size() == 1) {
                ViewUtils.gone(mMoreRouteLayout);
                ViewUtils.visible(mSingleRouteLayout);
                mSingleRouteTime.setText(TimeUtils.getNaviDisplayTime(mSearchLines.get(0).line.time));
                mSingleRouteDis.setText(DistanceUtils.getNaviDistance(mSearchLines.get(0).line.distance));
                mSingleTactics.setText(getPolicyName(mSearchLines.get(0).policy));
            } else {
                ViewUtils.gone(mSingleRouteLayout);
                ViewUtils.visible(mMoreRouteLayout);
                for (int i = 0; i < mSearchLines.size() && i < 3; i++) {
                    policyNames[i].setText(getPolicyName(mSearchLines.get(i).policy));
                    policyTimes[i].setText(TimeUtils.getNaviDisplayTime(mSearchLines.get(i).line.time));
                    policyDistances[i].setText(DistanceUtils.getNaviDistance(mSearchLines.get(i).line.distance));
                    // Stores the policy id that mPolicyViewClickListener reads back on a tap.
                    policyViews[i].setContentDescription(mSearchLines.get(i).policy + "");
                    if (mSearchLines.get(i).policy == choose_policy) {
                        policyViews[i].setBackgroundResource(R.drawable.navi_route_choosed_background);
                        policyNames[i].setTextColor(getResources().getColor(R.color.white));
                        policyTimes[i].setTextColor(getResources().getColor(R.color.white));
                        policyDistances[i].setTextColor(getResources().getColor(R.color.white));
                        // Remembers which route to draw last as the selected line.
                        showLinePos = i;
                    } else {
                        policyViews[i].setBackgroundColor(getResources().getColor(R.color.white));
                        PeldenoMapLineOptions options = new PeldenoMapLineOptions();
                        options.points(mSearchLines.get(i).line.line)
                                .color(getResources().getColor(R.color.not_selected_color)).with(12).strokeColor(getResources().getColor(R.color.blue_99c7ea));
                        mMapManager.drawLine(options);
                        policyNames[i].setTextColor(getResources().getColor(R.color.black_666));
                        policyTimes[i].setTextColor(getResources().getColor(R.color.black_666));
                        policyDistances[i].setTextColor(getResources().getColor(R.color.black_666));
                    }
                    ViewUtils.visible(policyViews[i]);
                }
            }
            // Drawn after the unselected lines, with no colour set and the same width of 12.
            PeldenoMapLineOptions options = new PeldenoMapLineOptions();
            options.points(mSearchLines.get(showLinePos).line.line).with(12);
            mMapManager.drawLine(options);
        }
    }


    /**
     * Maps a policy id to its label; an id outside the four known policies yields an empty string.
     */
    private String getPolicyName(int policy) {
        String name = "";
        if (policy == DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST) {
            name = getString(R.string.time_first);
        } else if (policy == DrivingRoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST) {
            name = getString(R.string.distance_first);
        } else if (policy == DrivingRoutePlanOption.ROUTE_PLAN_POLICY_AVOID_JAM) {
            name = getString(R.string.avoid_jam);
        } else if (policy == DrivingRoutePlanOption.ROUTE_PLAN_POLICY_FEE_FIRST) {
            name = getString(R.string.fee_first);
        }
        return name;
    }

    /**
     * Clears the previous markers first so repeated result displays do not stack start and end
     * pins.
     */
    private void showStartAndEndLocation() {
        mMapManager.clearMapMarkers();
        PeldenoMapMarker startMark = new PeldenoMapMarker();
        startMark.setMarkerSrcId(R.drawable.a_icon);
        startMark.setLatLng(mStartLoc);
        mMapManager.addOverlayItem(startMark);
        PeldenoMapMarker endMark = new PeldenoMapMarker();
        endMark.setMarkerSrcId(R.drawable.b_icon);
        endMark.setLatLng(mEndLoc);
        mMapManager.addOverlayItem(endMark);
    }

    @OnClick(R.id.start_navi_btn)
    void startNavi() {
        // Navigation uses the endpoints from the intent, not myLocation, and converts the chosen
        // card's policy into the navigation policy.
        PeldenoMapNavigation.startBaiduNavi(mActivity, mStartLoc, mEndLoc, DrivingRoutePlanOption.toNaviPolicy(mChoosePolicy));
    }

    @OnClick(R.id.team_share_phone_location)
    void locMyself() {
        // Does nothing until the map manager has a current location.
        if (mMapManager.getCurrLocation() != null)
            mMapManager.setCenter(mMapManager.getCurrLocation());
    }


}
