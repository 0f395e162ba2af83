/*
 * Drives the map screen of drive mode. It shows the car position, nearby points of interest, a
 * popup for the chosen point with a route button, a music-player bar and a share-location button
 * whose behaviour comes from periodic polling. onCreateView binds the views, and onActivityCreated
 * then builds dialogs, animators, the map with its listeners, the marker popup and the player bar,
 * registers for bus events and restores state kept over a rotation. Car position flows from
 * MapCarDynamicController into mCurrLatLng, and nearby search, following and navigation read it
 * from there. Nearby categories arrive as NearInstructionEvent and become markers through either
 * the car web service or the map POI search. onStart and onStop (and hide and show) start and stop
 * polling and car updates, and onDestroy releases everything through mHandler, the bus, the search
 * and the map.
 */
package cn.obnotra.iov.app.drive;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.drive.widget.DriveModeMarker;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.navi.KeyAdapter;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.PoiSearchAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NearInstructionEvent;
import cn.obnotra.iov.app.sys.eventbus.events.SwitchToDriveNearEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.SoundPoolManager;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicStateTask;
import cn.obnotra.iov.app.webapi.task.GetGasStationTask;
import cn.obnotra.iov.app.webapi.task.KplayMapStatusTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.DriveModeInstructionView;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DriveMapFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the car id and onActivityCreated reads it back.
     */
    private static final String KEY_CAR_ID = "key_car_id";

    // polling interval of the share-location group request
    private static final int DEFAULT_TIME_INTERVAL = 10000;
    /**
     * Delay before mFollowRunnable returns to car-following after a pan or traffic toggle: 30 *
     * 1000L = 30000 ms.
     */
    private static final long CHANGE_TO_FOLLOW_MODE_TIME = 30 * 1000L;

    /**
     * Markers are tagged with one of these type strings so clearMapMarkers can remove one group
     * (popup, navigation target or nearby result) without touching the others or the car marker.
     */
    private static final String MARK_TYPE_POI_POPUP = "mark_type_poi_popup";
    private static final String MARK_TYPE_POI_NAV = "mark_type_poi_nav";
    private static final String MARK_TYPE_NEAR_POI = "mark_type_near_poi";
    /**
     * Static, so the last chosen nearby category is shared by all instances and survives this
     * fragment. nearby() forwards its keywords, and marker icons and the popup image are read from
     * it.
     */
    public static NearInstructionEnum mCurrInsEnum;
    /**
     * Values stored in searchType to record which kind of search was started last; runnableDismiss
     * puts it back to the suggestion value 1.
     */
    private static final int SEARCH_TYPE_SUGGESTION = 1;
    private static final int SEARCH_TYPE_POI_NEARBY = 2;
    private static final int SEARCH_TYPE_POI_IN_CITY = 3;
    /**
     * Radius in metres for the gas-station request; onNearbyPoiSearch and search use the same 2000
     * as a literal.
     */
    private static final int RANGE_DISTANCE = 2000;//m


    /**
     * The annotated view fields are filled by the injector during onCreateView and set to null
     * again by ButterKnife.reset in onDestroyView.
     */
    @InjectView(R.id.traffic_toggle_btn)
    DriveModeInstructionView mMapTrafficSwitchButton;
    @InjectView(R.id.share_location_btn)
    DriveModeInstructionView mShareLocationBtn;
    @InjectView(R.id.follow_btn)
    DriveModeInstructionView mFollowView; // follow my car.
    /**
     * Bound like the rest, but hidden straight after inflation in onCreateView.
     */
    @InjectView(R.id.search_btn)
    Button mSearchBtn;
    @InjectView(R.id.kplay_bar_layout_map)
    RelativeLayout mKplayBar;
    @InjectView(R.id.kplay_bar_play_layout)
    RelativeLayout mKplayLayout;
    @InjectView(R.id.icon_play_music)
    CircularImage mKplayMusicIcon;
    @InjectView(R.id.kplay_play_name)
    TextView mKplayMusicName;
    @InjectView(R.id.kplay_bar_normal_layout)
    RelativeLayout mKplayNormalLayout;
    @InjectView(R.id.icon_play_state)
    ImageView mKplayStateIv;
    @InjectView(R.id.map_option_layout)
    RelativeLayout mMapOptionLayout;
    @InjectView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @InjectView(R.id.search_input_et)
    EditText mSearchInputEt;
    @InjectView(R.id.edit_clear_btn)
    Button editClearBtn;
    @InjectView(R.id.search_progress)
    ProgressBar searchProgress;
    @InjectView(R.id.view_pager_layout)
    RelativeLayout mViewPagerLayout;
    @InjectView(R.id.kplay_arrow_layout)
    RelativeLayout mViewPagerArrowLayout;
    /**
     * Landscape left column of controls; mAnimLeftIn and mAnimLeftOut slide it and set its
     * visibility.
     */
    @InjectView(R.id.map_left_option_layout)
    LinearLayout mLandLeftLayout;

    private PeldenoMapManager mMapManager;
    /**
     * Car position from mCarDataCallBack. Null, or zero in either coordinate, means no fix;
     * following, nearby search and rotation restore all test for this.
     */
    private PeldenoMapLatLng mCurrLatLng;
    /**
     * Position of the selected nearby marker; the popup's go button routes from mCurrLatLng to it.
     */
    private PeldenoMapLatLng mPopupLatLng;
    private String mCarId;
    private MapCarDynamicController mMapCarDynamicController;
    private PeldenoSearch mPeldenoSearch;
    private View mMarkPopupView;
    private TextView mPopupMarkerTv;
    private TextView mPopupMarkerAddTv;
    private ImageView mPopupBigMarkerIv;
    /**
     * Nearby-result markers on the map in result order. Marker clicks walk this list so that only
     * one is selected, and clearPoiAndPopupMarkers empties it together with the map group so the
     * two stay in step.
     */
    private List<DriveModeMarker> mPoiMarkers = new ArrayList<DriveModeMarker>();

    /**
     * True while a selected marker's popup is on the map; the next map touch uses it to close the
     * popup and put the hidden marker back.
     */
    private boolean mPopupMarkerShowing;
    private LinearLayoutManager mLinearLayoutManager;
    private WithImageButton mFooterTextView;

    private KMusicPlayer mKMusicPlayer;
    private AnimationDrawable animationDrawable;//红点动画
    private Animation mAnimRing;

    /**
     * Animators for the search bar, map controls, bottom area and landscape left column. Their
     * listeners make the target visible when an in-animation starts and gone when an out-animation
     * ends, so visibility follows the animations.
     */
    private Animator mAnimIconIn;
    private Animator mAnimIconOut;
    private Animator mAnimIn;
    private Animator mAnimOut;
    private Animator mAnimInBottom;
    private Animator mAnimOutBottom;

    private Animator mAnimLeftIn;
    private Animator mAnimLeftOut;

    /**
     * Host activity cast in onAttach; used to switch to the player, nearby and voice screens.
     */
    private OnSwitchFragmentListener mCallback;
    protected BlockDialog mBlockDialog;
    /**
     * Only the location part of car updates is used; it replaces mCurrLatLng even when null, which
     * then makes the location checks fail.
     */
    MapCarDynamicController.CarDataCallBack mCarDataCallBack = new MapCarDynamicController.CarDataCallBack() {

        @Override
        public void getCarCurrLocation(PeldenoMapLatLng latLng) {
            mCurrLatLng = latLng;
            if (mCurrLatLng != null) {
                Log.d(tag, "getCarCurrLocation() latLng=" + mCurrLatLng.toString());
            }
        }

        @Override
        public void GetCarDynamicData(GetCarDynamicStateTask.ResJO.Result resultData) {
        }
    };
    /**
     * Groups from the last successful share-location poll. Its size picks what the share button
     * does: zero opens sharing, one opens that group, more opens a chooser.
     */
    private ArrayList<KplayMapStatusTask.ResJO.GroupInfo> mGroupIds = new ArrayList<>();
    /**
     * The marker removed from the map while its popup stands in for it. The map touch listener
     * re-adds it, and new nearby events and the navigation button set it to null so an old marker
     * is not restored over new results.
     */
    private DriveModeMarker mClearMarker;
    /**
     * Starts true; applied in initMap and flipped by trafficToggle.
     */
    private boolean mTrafficEnable = true;
    private Handler mHandler = new Handler();
    /**
     * Which bottom swap is running. The two shared bottom animators read it in their listeners to
     * decide which view to show on start or hide on end, so it must be set before they start.
     */
    private int bottomAnimationType = 1;
    /**
     * Values for bottomAnimationType: 1 (portrait) and 2 (landscape) mean search is opening and
     * the POI pager comes in; 0 (portrait) and 3 (landscape) mean search is closing and the pager
     * leaves.
     */
    private int TYPE_MKPLAYBAR_SHOW_ING = 1;
    private int TYPE_MKPLAYBAR_SHOW_ING_LAND = 2;
    private int TYPE_POIPAGER_SHOW_ING = 0;
    private int TYPE_POIPAGER_SHOW_ING_LAND = 3;


    /**
     * The car id goes into the arguments bundle, so it is restored with the fragment;
     * onActivityCreated reads it from there.
     */
    public static DriveMapFragment newInstance(String carId) {
        DriveMapFragment mapFragment = new DriveMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CAR_ID, carId);
        mapFragment.setArguments(bundle);
        return mapFragment;
    }

    /**
     * Fails at once with a ClassCastException naming the activity if the host does not implement
     * OnSwitchFragmentListener, since the player, nearby and voice buttons switch screens through
     * it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallback = (OnSwitchFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSwitchFragmentListener!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drive_mode_map, container, false);
        // Binds annotated fields and click handlers; every later lifecycle step uses these fields.
        ButterKnife.inject(this, rootView);
        // The POI info view has no annotation, so it is looked up by hand here.
        mPoiSearchView = (PoiSearchView) rootView.findViewById(R.id.poi_info);
        ViewUtils.gone(mSearchBtn);
        return rootView;
    }


    /**
     * 初始化底部播放栏
     */
    private void initKplayBar() {
        // The state icon's background must be an AnimationDrawable or this cast throws;
        // setKplayBarStatus and play-state events start and stop it.
        animationDrawable = (AnimationDrawable) mKplayStateIv.getBackground();
        mAnimRing = AnimationUtils.loadAnimation(mActivity, R.anim.circle_img_view_ever);
        // Both bar variants are hidden first, then exactly one is shown: the idle layout when
        // nothing is current, otherwise the playing layout filled from the current track.
        ViewUtils.gone(mKplayNormalLayout, mKplayLayout);
        mKMusicPlayer = KMusicPlayer.getInstance();

        MusicInfo musicInfo = mKMusicPlayer.getCurrentPlay();
        if (musicInfo == null) {
            ViewUtils.visible(mKplayNormalLayout);
        } else {
            ViewUtils.visible(mKplayLayout);
            setKplayMusicInfo(musicInfo);
        }
    }

    private void setKplayMusicInfo(MusicInfo musicInfo) {
        mKplayMusicName.setText(musicInfo.adname);
        // A track with no cover path gets a fixed placeholder; otherwise the image loader fetches
        // the cover with the default avatar options.
        if (musicInfo.adpath == null) {
            mKplayMusicIcon.setImageResource(R.drawable.kplay_bar_bottom_null_play_img);
        } else {
            ImageLoaderHelper.displayImage(musicInfo.adpath, mKplayMusicIcon,
                    ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
        }
    }

    /**
     * 底部播放栏点击事件
     */
    @OnClick(R.id.kplay_bar_layout_map)
    void setKplayBarOnClick() {
        // Without a host callback no screen switch or sound happens, but the statistics events
        // below are still sent.
        if (this.mCallback != null) {
            SoundPoolManager.getInstance().playSound(107);
            this.mCallback.switchToKPlayFragment();
        }
        StatisticsUtils.onEvent(mActivity, "driving_bottom");
        // Portrait and landscape report different event codes; the same split is used for the
        // statistics calls throughout this fragment.
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200001006");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200011005");
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        if (ViewUtils.isPortrait(mActivity)) {
            return new String[]{"1200001"};
        } else {
            return new String[]{"1200011"};
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments exist only when the fragment was made through newInstance.
        mCarId = getArguments().getString(KEY_CAR_ID);


        // initMap creates mMapManager and mPeldenoSearch, which the popup setup, the bus events
        // and recoverMapStatus all use, so it must come before them. initData creates the block
        // dialog that search uses.
        initData();
        initAnimation();
        initMap();

        initMarkPopupView();
        autoPlayMusic();
        initKplayBar();

        // Guarded so a repeated onActivityCreated on the same instance does not register twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        recoverMapStatus();
    }

    /* 横竖屏切换恢复地图 */
    public void recoverMapStatus() {
        // Only a DriveModeActivity host supplies saved JSON; any other host leaves it empty and
        // nothing is restored. The four values are read as strings in order. A missing key stops
        // parsing at that key, and the fields read before it keep their new values.
        String jsonStatus = "";
        if (mActivity instanceof DriveModeActivity) {
            DriveModeActivity activity = (DriveModeActivity) mActivity;
            jsonStatus = activity.mJsonStatus;
        }
        if (!TextUtils.isEmpty(jsonStatus)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStatus);
                mIsNavOpen = Boolean.parseBoolean(jsonObject.getString("isnavopen"));
                mTag = jsonObject.getString("tag");
                mIsNavMapOverlay = Boolean.parseBoolean(jsonObject.getString("isnavmapoverlay"));
                mEditText = jsonObject.getString("edittext");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An open search bar is reopened without animation; otherwise a saved category tag is
            // replayed as a nearby event.
            if (mIsNavOpen) {
                showMapOptionOrSearch(false, false);
            } else {
                if (!TextUtils.isEmpty(mTag)) {
                    // Waits 1000 ms so the car position can arrive first. If there is still no
                    // fix, a failure toast is shown and BACK clears nearby markers. A tag that
                    // matches none of the five categories' keywords does nothing.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrLatLng != null && mCurrLatLng.lat != 0 && mCurrLatLng.lng != 0) {
                                if (mTag.equals(NearInstructionEnum.GAS_STATION.getPoiKeywords())) {
                                    onEventMainThread(new NearInstructionEvent(NearInstructionEnum.GAS_STATION));
                                } else if (mTag.equals(NearInstructionEnum.PARKING_PLACE.getPoiKeywords())) {
                                    onEventMainThread(new NearInstructionEvent(NearInstructionEnum.PARKING_PLACE));
                                } else if (mTag.equals(NearInstructionEnum.DELICIOUS_FOOD.getPoiKeywords())) {
                                    onEventMainThread(new NearInstructionEvent(NearInstructionEnum.DELICIOUS_FOOD));
                                } else if (mTag.equals(NearInstructionEnum.HOTEL.getPoiKeywords())) {
                                    onEventMainThread(new NearInstructionEvent(NearInstructionEnum.HOTEL));
                                } else if (mTag.equals(NearInstructionEnum.BANK.getPoiKeywords())) {
                                    onEventMainThread(new NearInstructionEvent(NearInstructionEnum.BANK));
                                }
                            } else {
                                ToastUtils.showFailure(mActivity, getString(R.string.car_poi_failure));
                                onEventMainThread(new NearInstructionEvent(NearInstructionEnum.BACK));
                            }
                        }
                    }, 1000);

                }
            }
        }
    }


    /**
     * Does nothing when the manager or its view is already gone. Otherwise it destroys the map and
     * nulls the field, so later null checks skip map calls.
     */
    public void releaseMap() {
        if (mMapManager != null && mMapManager.getMapView() != null) {
            mMapManager.getMapView().removeAllViews();
            mMapManager.onDestroy();
            mMapManager = null;
        }

    }

    /**
     * Applies the value to the map when one exists and always saves it to preferences, so the
     * choice persists even before the map is built.
     */
    private void setMapTraffic(boolean value) {
        if (mMapManager != null) {
            mMapManager.setTrafficEnabled(value);
        }
        SharedPreferencesUtils.saveMapTrafficSet(mActivity, value);
    }

    /**
     * Requires mMapManager to be non-null; callers check it first.
     */
    private void setCarLocOverlay(float zoom) {
        mMapManager.setMaxAccuracy();
        if (mMapCarDynamicController != null) {
            mMapCarDynamicController.showCarAccuracy(zoom);
            mMapCarDynamicController.setCarAccuracy();
        }
    }

    /**
     * Creates the map manager, then registers its marker, touch, status, load and device-location
     * listeners before building the car controller, which receives the same manager. The search
     * input is made non-focusable, so tapping it opens the destination picker instead of typing
     * here.
     */
    private void initMap() {
        ViewUtils.gone(mViewPagerLayout);
        mMapManager = PeldenoMapManager.create(PeldenoApplication.getInstance(), getFragmentManager(), false);
        setMapTraffic(mTrafficEnable);
        mMapManager.setMyLocationEnabled(false);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Only nearby-result markers open a popup, and clicking the marker that is already
                // selected does nothing.
                if (marker != null && marker instanceof DriveModeMarker && MARK_TYPE_NEAR_POI.equals(marker.getType())) {
                    DriveModeMarker dmMarker = (DriveModeMarker) marker;
                    if (!dmMarker.isSelected()) {
                        // The identity comparison selects the clicked marker and deselects all
                        // others in one pass.
                        for (int i = 0; i < mPoiMarkers.size(); i++) {
                            DriveModeMarker m = mPoiMarkers.get(i);
                            m.setSelected(m == dmMarker);
                        }
                        // The chosen marker leaves the map while its popup stands in for it, and
                        // is remembered so the next map touch can add it back. Any earlier popup
                        // is removed first, so at most one shows.
                        mClearMarker = dmMarker;
                        mMapManager.clearMapMarker(mClearMarker);
                        mMapManager.clearMapMarkers(MARK_TYPE_POI_POPUP);
                        mMapManager.removeView(mMarkPopupView);
                        mMapManager.setCenter(dmMarker.getLatLng());
                        mPopupMarkerTv.setText(dmMarker.getTitle());
                        mPopupMarkerAddTv.setText(dmMarker.getAddress());
                        // Nearby markers are only created after a NearInstructionEvent has set
                        // mCurrInsEnum, so it is set whenever this runs.
                        mPopupBigMarkerIv.setImageResource(mCurrInsEnum.getPopupBigImgResId());
                        mPopupLatLng = dmMarker.getLatLng();
                        // The popup is added both as a typed overlay marker, so clearMapMarkers
                        // can find it, and as a view placed at the same coordinates.
                        PeldenoMapMarker popupMarker = new PeldenoMapMarker();
                        popupMarker.setLatLng(mPopupLatLng);
                        popupMarker.setMarkerView(mMarkPopupView);
                        popupMarker.setType(MARK_TYPE_POI_POPUP);
                        mMapManager.addOverlayItem(popupMarker);
                        mMapManager.addView(mMarkPopupView,
                                mPopupLatLng.lat, mPopupLatLng.lng, 0);
                        mPopupMarkerShowing = true;
                    }
                }
                if (marker != null && MARK_TYPE_POI_NAV.equals(marker.getType())) {
                    StatisticsUtils.onEvent(mActivity, "main_navigation_choose");
                }
            }
        });
        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any touch on the map closes an open popup: all markers are deselected, the popup
                // marker and view are removed, and the hidden marker is re-added.
                if (mPopupMarkerShowing) {
                    for (int i = 0; i < mPoiMarkers.size(); i++) {
                        mPoiMarkers.get(i).setSelected(false);
                    }
                    mPopupMarkerShowing = false;
                    mMapManager.clearMapMarkers(MARK_TYPE_POI_POPUP);
                    mMapManager.removeView(mMarkPopupView);
                    if (mClearMarker != null) {
                        mMapManager.addOverlayItem(mClearMarker);
                    }
                }
                switch (event.getAction()) {
                    // A press hides the keyboard and any suggestion drop-down.
                    case MotionEvent.ACTION_DOWN:
                        dismissSoftInput();
                        dismissDropDown();
                        break;
                    // Dragging leaves car-following: the follow button appears, the controller
                    // stops centring the car, and the 30 s return timer restarts unless the search
                    // bar is visible.
                    case MotionEvent.ACTION_MOVE:
                        ViewUtils.visible(mFollowView);
                        if (mMapCarDynamicController != null) {
                            mMapCarDynamicController.setCarCenter(false);
                        }
                        dismissFollowBtn();
                        break;
                }
            }
        });
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }


            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The popup is hidden while the map moves and shown again when movement ends; the
                // scale bar shows during a change and is hidden 1000 ms after it finishes.
                ViewUtils.invisible(mMarkPopupView);
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                    if (mMapCarDynamicController != null) {
                        mMapCarDynamicController.showCarAccuracy(mapStatus.zoom);
                    }
                }

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                ViewUtils.visible(mMarkPopupView);
                // The car accuracy overlay is set up on the first finished status change only,
                // since the flag is then cleared.
                if (mMapManager != null && isMapFirstLoadFinish) {
                    setCarLocOverlay(mapStatus.zoom);
                    isMapFirstLoadFinish = false;
                }
                // A fresh Handler is used here, so mHandler's removal calls in onDestroy cannot
                // cancel it; the runnable checks mMapManager for null instead.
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
        mMapManager.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // While no status change has finished yet, the overlay is set up 300 ms after load
                // with the map's current zoom.
                if (isMapFirstLoadFinish) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapManager != null) {
                                setCarLocOverlay(mMapManager.getZoom());
                            }
                        }
                    }, 300);
                }
            }
        });
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {

                // Each device location is reverse-geocoded, and the address becomes myLocation,
                // the fixed my-location entry of the POI pager.
                AddressLoader.getInstance().loadAddress(latLng.lat, latLng.lng,
                        CoordinateType.BD09_LL, new AddressLoadingListener() {
                            @Override
                            public void onLoadingStarted(double latitude, double longitude, CoordinateType type, TextAware textAware) {
                            }

                            @Override
                            public void onLoadingFailed(double latitude, double longitude, CoordinateType type, TextAware textAware, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(double latitude, double longitude, CoordinateType type, TextAware textAware, CharSequence text) {
                                // The city comes from the geocoding database under the same cache
                                // key the loader uses; with no row it stays unset.
                                String memoryCacheKey = MemoryCacheUtil.generateKey(latitude, longitude, type);
                                GeoCodingAddressDO addressData = DbHelperGeocodingAddress.getAddress(memoryCacheKey);
                                myLocation = new PoiResultEntity();
                                myLocation.setType(1);
                                myLocation.setAddress("" + text.toString());
                                myLocation.setName("我的位置");
                                myLocation.setLongitude(longitude);
                                myLocation.setLatitude(latitude);
                                if (addressData != null) {
                                    myLocation.setCity(addressData.addressCity);
                                }
                                // The pager list is rebuilt only while the search bar is open and
                                // no keyword search has run yet.
                                if (!isInputChange && !mShowMapOption) {
                                    showMyLocation();
                                }
                                // Distances are refreshed before the info view is bound with -1
                                // positions.
                                calculateDistance();
                                mPoiSearchView.bindData(-1, myLocation, -1, false);

                            }

                            @Override
                            public void onLoadingCancelled(double latitude, double longitude, CoordinateType type, TextAware textAware) {

                            }
                        });

            }
        });

        // The controller receives the car id, the map manager and mCarDataCallBack; the lifecycle
        // methods pause, resume and destroy it alongside the fragment.
        mMapCarDynamicController = new MapCarDynamicController(mActivity,
                mCarId, 1.17F, "2", mMapManager, mCarDataCallBack);

        // nav option
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnSuggestionSearchListener(mOnSuggestionSearchListener);
        mPeldenoSearch.setOnPoiSearchListener(mOnPoiSearchListener);

        mSearchInputEt.setFocusable(false);
        mSearchInputEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DriveModeActivity) mActivity).mOnlyInDriveModePage = false;
                // The line above casts the host to DriveModeActivity, so this tap throws on any
                // other host.
                ActivityNav.car().startNaviConfirmDest(mActivity, mCarId, ((BaseActivity) mActivity).getPageInfo());
            }
        });
        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    /**
     * True until the first map status change finishes; it gates the one-time car accuracy setup in
     * both the status and load listeners.
     */
    private boolean isMapFirstLoadFinish = true;

    private void initData() {
        mKeyAdapter = new KeyAdapter(mActivity);

        mBlockDialog = new BlockDialog(mActivity);
        // The user cannot dismiss it; only a POI result or the 45 s timeout in runnableDismiss
        // closes it.
        mBlockDialog.setCancelable(false);

        // canUpdate stays true until onDestroy; showMyLocation rebuilds the pager list only while
        // it holds.
        canUpdate = true;
    }

    private void initAnimation() {
        mAnimIconIn = AnimatorInflater.loadAnimator(mActivity, R.animator.drive_map_icon_show);
        mAnimIconIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils.visible(mMapOptionLayout);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimIconOut = AnimatorInflater.loadAnimator(mActivity, R.animator.drive_map_icon_dimiss);
        mAnimIconOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(mMapOptionLayout);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimIn = AnimatorInflater.loadAnimator(mActivity, R.animator.drive_map_nav_in);
        mAnimIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils.visible(mSearchLayout);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimOut = AnimatorInflater.loadAnimator(mActivity, R.animator.drive_map_nav_out);
        mAnimOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(mSearchLayout);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimInBottom = AnimatorInflater.loadAnimator(mActivity, R.animator.drive_map_nav_in_bottom);
        mAnimInBottom.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When a bottom in-animation starts, the entering view is made visible: the POI
                // pager for types 1 and 2 (only if myLocation exists) or the player bar for type
                // 0. Type 3 changes nothing here.
                if (bottomAnimationType == TYPE_MKPLAYBAR_SHOW_ING) {
                    if (myLocation != null) {
                        ViewUtils.visible(mViewPagerLayout);
                    }
                } else if (bottomAnimationType == TYPE_POIPAGER_SHOW_ING) {
                    ViewUtils.visible(mKplayBar);
                } else if (bottomAnimationType == TYPE_MKPLAYBAR_SHOW_ING_LAND) {
                    if (myLocation != null) {
                        ViewUtils.visible(mViewPagerLayout);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimOutBottom = AnimatorInflater.loadAnimator(mActivity, R.animator.drive_map_nav_out_bottom);
        mAnimOutBottom.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When a bottom out-animation ends, the leaving view is set gone: the player bar
                // for type 1, the pager for type 0. The landscape types leave visibility as the
                // animation ends it.
                if (bottomAnimationType == TYPE_MKPLAYBAR_SHOW_ING) {
                    ViewUtils.gone(mKplayBar);
                } else if (bottomAnimationType == TYPE_POIPAGER_SHOW_ING) {
                    ViewUtils.gone(mViewPagerLayout);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimLeftIn = AnimatorInflater.loadAnimator(mActivity, R.animator.fragment_slide_left_enter);
        mAnimLeftIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils.visible(mLandLeftLayout);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimLeftOut = AnimatorInflater.loadAnimator(mActivity, R.animator.fragment_slide_left_exit);
        mAnimLeftOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(mLandLeftLayout);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Inflated without a parent because it is later attached to the map at a marker; its title,
     * address and image views are kept for the marker click handler to fill.
     */
    private void initMarkPopupView() {
        mMarkPopupView = LayoutInflater.from(mActivity).inflate(
                R.layout.drive_mode_map_mark_popup_layout, null);
        mPopupMarkerTv = (TextView) mMarkPopupView.findViewById(R.id.marker_tv);
        mPopupMarkerAddTv = (TextView) mMarkPopupView.findViewById(R.id.marker_tv_add);
        mPopupBigMarkerIv = (ImageView) mMarkPopupView.findViewById(R.id.big_marker_iv);
        mMarkPopupView.findViewById(R.id.go_to_there_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DriveModeActivity) mActivity).mOnlyInDriveModePage = false;
                // Routes from the car position to the selected marker.
                PeldenoMapNavigation.startBaiduNavi(mActivity, mCurrLatLng, mPopupLatLng);
            }
        });
    }

    /**
     * 自动播放开关未设置时默认打开；开关打开且未暂停时开始播放
     */
    private void autoPlayMusic() {
        String autoPlay = DbHelperKPlayerConfig.queryKMusicSetAutoSwitch(getUserId());
        Log.e(tag, "autoPlayMusic() autoPlay=" + autoPlay);
        // A null setting means it was never saved; it is written as "1", so the auto-play default
        // is on and later reads find it.
        if (autoPlay == null) {
            DbHelperKPlayerConfig.saveKMusicSetAutoSwitch(getUserId(), "1");
            autoPlay = "1";
        }
        Log.e(tag, "autoPlayMusic() autoPlay=" + autoPlay + "; isPause?" + !KMusicPlayer.getInstance().isPause());
        // Playback starts only when the setting is "1" and the player is not paused; any other
        // stored value keeps auto-play off.
        if ("1".equals(autoPlay) && !KMusicPlayer.getInstance().isPause()) {
            KMusicPlayer.getInstance().play(mActivity);
        }
    }

    /**
     * Share-location polling follows onStart/onStop and also hide/show in onHiddenChanged.
     */
    @Override
    public void onStart() {
        super.onStart();
        startGetGroups();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Car updates resume before the map, and the player-bar animation is synced 300 ms later
        // through mHandler, so onDestroy can still cancel that step.
        if (mMapCarDynamicController != null) {
            mMapCarDynamicController.onResume();
        }
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setKplayBarStatus();
            }
        }, 300);
        // Opens a timed statistics event per orientation; onPause or hiding closes it with the
        // same code.
        if (!ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onStartTimeEvent("2011");
        } else {
            PeldenoStatsCommonAgent.onStartTimeEvent("2001");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2011");
        } else {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2001");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapCarDynamicController != null) {
            mMapCarDynamicController.onPause();
        }
        stopGetGroups();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding pauses car updates, stops polling and ends the timed event; showing reverses each
        // step and also resyncs the player-bar animation.
        if (hidden) {
            if (mMapCarDynamicController != null) {
                mMapCarDynamicController.onPause();
            }
            stopGetGroups();
            if (!ViewUtils.isPortrait(mActivity)) {
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2011");
            } else {
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2001");
            }
        } else {
            if (mMapCarDynamicController != null) {
                mMapCarDynamicController.onResume();
            }
            startGetGroups();
            setKplayBarStatus();
            if (!ViewUtils.isPortrait(mActivity)) {
                PeldenoStatsCommonAgent.onStartTimeEvent("2011");
            } else {
                PeldenoStatsCommonAgent.onStartTimeEvent("2001");
            }
        }
    }

    /**
     * 按播放状态设置播放栏动画
     */
    private void setKplayBarStatus() {
        // The state icon animation and the rotating cover run only while the player reports it is
        // playing, and both stop otherwise.
        if (!mKMusicPlayer.isPlaying()) {
            animationDrawable.stop();
            if (mKplayMusicIcon != null) {
                mKplayMusicIcon.clearAnimation();
            }
        } else {
            animationDrawable.start();
            if (mKplayMusicIcon != null) {
                mKplayMusicIcon.startAnimation(mAnimRing);
            }
        }
    }


    /**
     * canUpdate is cleared first so late geocode callbacks stop rebuilding the list, then the bus
     * stops delivering events. After that the controller, every queued mHandler message and the
     * search are released before the map is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        canUpdate = false;
        EventBusManager.global().unregister(this);
        if (mMapCarDynamicController != null) {
            mMapCarDynamicController.onDestroy();
            mMapCarDynamicController = null;
        }
        // Removes the polling runnable, the follow runnable and every other queued message, such
        // as the delayed restore and animation steps.
        removeCallbacks();
        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
            mPeldenoSearch = null;
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
        }

        // The map manager field is not nulled here; releaseMap is the path that clears it.
        mMapCarDynamicController = null;
        mFollowView = null;
        mShareLocationBtn = null;
        mMapTrafficSwitchButton = null;
        System.gc();
    }

    /**
     * Re-centres on the car and hides the button only when the car has a non-zero position;
     * otherwise the tap does nothing.
     */
    @OnClick(R.id.follow_btn)
    void followLocation() {
        if (isValidLatLng()) {
            mMapManager.setCenter(mCurrLatLng);
            ViewUtils.gone(mFollowView);
        }
    }

    /**
     * Zero in either coordinate counts as no fix; nearby() and recoverMapStatus repeat the same
     * test inline.
     */
    private boolean isValidLatLng() {
        return mCurrLatLng != null && mCurrLatLng.lat != 0 && mCurrLatLng.lng != 0;
    }

    @OnClick(R.id.near_btn)
    void nearby() {
        SoundPoolManager.getInstance().playSound(102);
        StatisticsUtils.onEvent(mActivity, "driving_nearby");
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200001003");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200011003");
        }
        // Without a car fix a toast is shown and no switch happens.
        if (mCurrLatLng == null || mCurrLatLng.lat == 0 || mCurrLatLng.lng == 0) {
            ToastUtils.show(mActivity, getString(R.string.car_poi_failure));
        } else {
            String poiKeywords = "";
            if (mCurrInsEnum != null) {
                poiKeywords = mCurrInsEnum.getPoiKeywords();
            }
            if (mCallback != null) {
                mCallback.switchToNearFragment(poiKeywords);
            }
            // The keywords go to the nearby screen both through the host callback and as a sticky
            // bus event; they are empty when no category has been chosen yet.
            EventBusManager.global().postSticky(new SwitchToDriveNearEvent(poiKeywords));
        }
    }

    /**
     * Sets the nearby flag so the next POI result draws markers, forgets any hidden marker, and
     * stores the category statically and in mTag for rotation restore. BACK only clears markers.
     * Gas stations ask the car web service first, and every other category runs a map POI search
     * around the car.
     */
    public void onEventMainThread(NearInstructionEvent event) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            isNearInstructionEvent = true;
            mClearMarker = null;
            mCurrInsEnum = event.getInstruction();
            mTag = mCurrInsEnum.getPoiKeywords();
            if (NearInstructionEnum.BACK.equals(mCurrInsEnum)) {
                clearPoiAndPopupMarkers();
            } else if (NearInstructionEnum.GAS_STATION.equals(mCurrInsEnum)) {
                requestCustomInfo(mCurrInsEnum);
            } else {
                onNearbyPoiSearch(mCurrInsEnum.getPoiKeywords());
            }
        }
    }

    /**
     * A chosen suggestion starts navigation from myLocation to its coordinates. Without a device
     * location or a geocoded myLocation, a retry toast is shown instead.
     */
    public void onEventMainThread(SuggestionResult event) {
        if (event != null) {
            if (mMapManager.getCurrLocation() == null || myLocation == null) {
                ToastUtils.show(mActivity, getString(R.string.position_fail_try_later));
            } else {
                PeldenoMapNavigation.startBaiduNavi(mActivity, new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()), new PeldenoMapLatLng(
                        event.getLocation().lat, event.getLocation().lng));
            }
        }
    }

    /**
     * Set by each nearby event and cleared once the next POI result has drawn its markers; results
     * arriving while it is false draw none.
     */
    private boolean isNearInstructionEvent = false;

    /**
     * Requires mCurrLatLng to be non-null. The service can answer with custom stations, hand over
     * to the map POI search (onGoBaidu), or report failure or no data.
     */
    private void requestCustomInfo(final NearInstructionEnum currInsEnum) {
        CarWebService.getInstance().getGasStationInformation(mCurrLatLng.lng,
                mCurrLatLng.lat,
                RANGE_DISTANCE,
                new CarWebService.GasStationInfoCallBack() {
                    @Override
                    public void onSuccessCustomGasPoi(List<GetGasStationTask.ResJO.Result.CustomGasPoi> data) {
                        // Old nearby markers and any popup are removed before the new stations are
                        // drawn, so two result sets never mix.
                        clearPoiAndPopupMarkers();
                        List<PeldenoMapLatLng> latLngs = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            GetGasStationTask.ResJO.Result.CustomGasPoi poi = data.get(i);
                            DriveModeMarker marker = new DriveModeMarker();
                            marker.setTitle(poi.name);
                            PeldenoMapLatLng latLng = new PeldenoMapLatLng(poi.lat, poi.lng);
                            marker.setLatLng(latLng);
                            // The icon is looked up by drawable name from the current category;
                            // getIdentifier returns 0 when no drawable has that name.
                            marker.setMarkerSrcId(getResources().getIdentifier(
                                    mActivity.getPackageName() + ":drawable/" + mCurrInsEnum.getMarkerResName(), null, null));
                            marker.setType(MARK_TYPE_NEAR_POI);
                            // Position stores the index in the result list, tying each marker back
                            // to its entry.
                            marker.setPosition(i);
                            mMapManager.addOverlayItem(marker);
                            mPoiMarkers.add(marker);
                            latLngs.add(latLng);
                        }
                        // With at least one result, the camera moves only when both car
                        // coordinates exceed 1. It frames all results when a range can be
                        // computed, otherwise it zooms to level 14 on the car.
                        if (!data.isEmpty()) {
                            if (mCurrLatLng != null && mCurrLatLng.lat > 1 && mCurrLatLng.lng > 1) {
                                MapRange mapRange = PeldenoMapUtils.getMapRange(latLngs);
                                if (mapRange != null) {
                                    mMapManager.frameMap(mapRange);
                                } else {
                                    mMapManager.zoomAndCenterTo(14.0F, mCurrLatLng);
                                }
                            }
                        }
                    }

                    @Override
                    public void onGoBaidu() {
                        // Each UI callback first checks the fragment is still attached, since
                        // getString and the activity are needed.
                        if (isAdded() && getActivity() != null) {
                            onNearbyPoiSearch(currInsEnum.getPoiKeywords());
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (isAdded() && getActivity() != null) {
                            ToastUtils.show(mActivity, getString(R.string.residual_oil_failure));
                        }
                    }

                    @Override
                    public void onData() {
                        if (isAdded() && getActivity() != null) {
                            ToastUtils.show(mActivity, getString(R.string.residual_oil_no_data));
                        }
                    }

                    // Tells the service whether the fragment still wants the answer: false once it
                    // is destroyed.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void onNearbyPoiSearch(String keywords) {
        // Up to 50 results within 2000 m of the car; they arrive through mOnPoiSearchListener,
        // where isNearInstructionEvent decides whether markers are drawn.
        PoiNearbyOption nearbyOption = new PoiNearbyOption();
        nearbyOption.setKeyword(keywords);
        nearbyOption.setLocation(mCurrLatLng);
        nearbyOption.setPageCapacity(50);// 最大返回数量
        nearbyOption.setRadius(2000);
        mPeldenoSearch.requestNearbyPoi(nearbyOption);
    }

    private void clearPoiAndPopupMarkers() {
        // Removes both marker groups and the popup view and empties mPoiMarkers, so the list
        // matches the map.
        mMapManager.clearMapMarkers(MARK_TYPE_NEAR_POI);
        mMapManager.clearMapMarkers(MARK_TYPE_POI_POPUP);
        mMapManager.removeView(mMarkPopupView);
        mPoiMarkers.clear();
    }

    private void showMapOptionOrSearch(boolean showMapOption, boolean isShowAnim) {
        // True shows the map controls and false the search bar. With animation the orientation's
        // animators run. Without it the search bar is always shown and the controls hidden; the
        // one non-animated caller, recoverMapStatus, passes false.
        mShowMapOption = showMapOption;

        // show or hide anim
        if (isShowAnim) {
            showAnim(showMapOption);
        } else {
            if (ViewUtils.isPortrait(mActivity)) {
                ViewUtils.visible(mSearchLayout);
                ViewUtils.gone(mMapOptionLayout, mKplayBar);
            } else {
                ViewUtils.visible(mSearchLayout);
                ViewUtils.gone(mLandLeftLayout, mMapOptionLayout);
            }
        }

        // Returning to the controls clears the input, re-enters follow mode at once and hides the
        // follow button. Opening search lists my location, cancels the pending follow switch and
        // stops car centring, so the map stays where it is. mIsNavOpen records which side is open
        // for rotation restore.
        if (showMapOption) {
            mSearchInputEt.setText(""); // reset search edit text
            if (mHandler != null) {
                mHandler.post(mFollowRunnable);
            }
            ViewUtils.gone(mFollowView);
            mIsNavOpen = false; // recording the information of drive mode
        } else {
            showMyLocation();
            if (mHandler != null) {
                mHandler.removeCallbacks(mFollowRunnable);
            }
            if (mMapCarDynamicController != null) {
                mMapCarDynamicController.setCarCenter(false);
            }
            mIsNavOpen = true;
        }
    }

    private void showAnim(boolean showMapOption) {
        if (!ViewUtils.isPortrait(mActivity)) {
            if (showMapOption) {
                showOutAnimLand();//左边栏和地图控件出现，搜索栏隐藏
            } else {
                showInAnimLand();//搜索栏出现，左边栏和地图控件隐藏
            }
        } else {
            if (showMapOption) {
                showOutAnim();//地图控件出现，搜索栏隐藏
            } else {
                showInAnim();//搜索栏出现，地图控件隐藏
            }
        }
    }

    private void showInAnim() {
        mAnimIn.setTarget(mSearchLayout);
        mAnimIn.start();
        // Set before either bottom animator starts, because their listeners read it on start and
        // on end.
        bottomAnimationType = TYPE_MKPLAYBAR_SHOW_ING;
        mAnimOutBottom.setTarget(mKplayBar);
        mAnimOutBottom.start();
        // The pager enters 150 ms after the player bar starts leaving; mHandler is used so
        // onDestroy can cancel it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimInBottom.setTarget(mViewPagerLayout);
                mAnimInBottom.start();
            }
        }, 150);
        mAnimIconOut.setTarget(mMapOptionLayout);
        mAnimIconOut.start();
    }

    private void showInAnimLand() {
        mAnimIn.setTarget(mSearchLayout);
        mAnimIn.start();
        mAnimLeftOut.setTarget(mLandLeftLayout);
        mAnimLeftOut.start();
        mAnimIconOut.setTarget(mMapOptionLayout);
        mAnimIconOut.start();
        // Landscape has no player-bar swap: the left column and controls leave, and the pager
        // enters at once.
        bottomAnimationType = TYPE_MKPLAYBAR_SHOW_ING_LAND;
        mAnimInBottom.setTarget(mViewPagerLayout);
        mAnimInBottom.start();
    }

    private void showOutAnim() {
        mAnimOut.setTarget(mSearchLayout);
        mAnimOut.start();
        // Portrait close: the pager leaves now, and 150 ms later the player bar comes back while
        // the controls fade in.
        bottomAnimationType = TYPE_POIPAGER_SHOW_ING;
        mAnimOutBottom.setTarget(mViewPagerLayout);
        mAnimOutBottom.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimInBottom.setTarget(mKplayBar);
                mAnimInBottom.start();
            }
        }, 150);
        mAnimIconIn.setTarget(mMapOptionLayout);
        mAnimIconIn.start();
    }

    private void showOutAnimLand() {
        mAnimOut.setTarget(mSearchLayout);
        mAnimOut.start();
        mAnimLeftIn.setTarget(mLandLeftLayout);
        mAnimLeftIn.start();
        mAnimIconIn.setTarget(mMapOptionLayout);
        mAnimIconIn.start();
        // Type 3 lets the pager's out-animation run while the end listener leaves its visibility
        // untouched.
        bottomAnimationType = TYPE_POIPAGER_SHOW_ING_LAND;
        mAnimOutBottom.setTarget(mViewPagerLayout);
        mAnimOutBottom.start();
    }

    @OnClick({R.id.back_btn, R.id.recording_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // Back clears the input, hides the keyboard and animates back to the map controls.
                mSearchInputEt.setText("");
                ViewUtils.hideSoftInput(mActivity);
                showMapOptionOrSearch(true, true); // back to map option
                break;
            case R.id.recording_btn:
                // Without a host callback the recording button does nothing at all, statistics
                // included.
                if (mCallback != null) {
                    if (ViewUtils.isPortrait(mActivity)) {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1200003001");
                    } else {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1200013001");
                    }
                    ViewUtils.hideSoftInput(mActivity);
                    mCallback.switchToVoiceFragment();
                }
                break;
        }
    }

    // 导航开关
    @OnClick(R.id.navigation_btn)
    void navigation() {
        SoundPoolManager.getInstance().playSound(103);
        StatisticsUtils.onEvent(mActivity, "driving_navigation");
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200001001");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200011001");
        }
        // Opens search with animation, then removes nearby markers and forgets the hidden selected
        // marker so the next map touch cannot restore it.
        showMapOptionOrSearch(false, true);
        clearPoiAndPopupMarkers();
        mClearMarker = null;
    }

    @OnClick(R.id.traffic_toggle_btn)
    void trafficToggle() {
        SoundPoolManager.getInstance().playSound(104);
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200001002");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200011002");
        }
        dismissFollowBtn();
        // Flips the setting, applies and saves it, and updates the button; dismissFollowBtn above
        // restarts the 30 s return timer.
        mTrafficEnable = !mTrafficEnable;
        setMapTraffic(mTrafficEnable);
        mMapTrafficSwitchButton.toggleTraffic(mTrafficEnable);
    }

    @OnClick(R.id.share_location_btn)
    void shareLocation() {
        SoundPoolManager.getInstance().playSound(105);
        // With no polled groups this opens the share chooser and logs sharing; otherwise it
        // returns to an existing share.
        if (mGroupIds.isEmpty()) {
            TeamUtils.showTeamSharePlat(mActivity,
                    mCarId, false, true,
                    ((BaseActivity) mActivity).getPageInfo());
            StatisticsUtils.onEvent(mActivity, "driving_sharing");
            if (ViewUtils.isPortrait(mActivity)) {
                PeldenoStatsCommonAgent.onEvent(mActivity, "1200001004");
            } else {
                PeldenoStatsCommonAgent.onEvent(mActivity, "1200011004");
            }
        } else {
            // One group opens its map chat only if local group data for the current user knows it
            // with a non-empty id; the statistics are sent either way.
            if (mGroupIds.size() == 1) {
                GroupInfo groupInfo = GroupData.getInstance(mActivity).getGroupInfo(
                        AppHelper.getInstance().getUserId(), mGroupIds.get(0).gid);

                if (groupInfo != null && MyTextUtils.isNotEmpty(groupInfo.groupId)) {
                    ActivityNav.chat().startCircleChatStartMap(mActivity, groupInfo.groupId,
                            groupInfo.groupType, ((BaseActivity) mActivity).getPageInfo());
                }
                StatisticsUtils.onEvent(mActivity, "driving_return_sharing");
                PeldenoStatsCommonAgent.onEvent(mActivity, "1200001005");
            } else {
                // Several groups: all ids are collected in poll order, for example gids [a, b]
                // give a two-element array, and the join screen lets the user pick one.
                String groupIds[] = new String[mGroupIds.size()];
                for (int i = 0; i < mGroupIds.size(); i++) {
                    groupIds[i] = mGroupIds.get(i).gid;
                }
                StatisticsUtils.onEvent(mActivity, "driving_return_sharing");
                PeldenoStatsCommonAgent.onEvent(mActivity, "1200001005");
                ActivityNavCar.getInstance().startCarJoinGroup(mActivity,
                        groupIds, ((BaseActivity) mActivity).getPageInfo());
            }
        }
    }

    private void clearOverlay() {
        mMapManager.clearMapMarkers(MARK_TYPE_POI_NAV);
    }

    public void onEventMainThread(KplayStateEvent event) {
        //在底部栏和底部播放栏切换处理
        if (event.getMusicInfo() != null) {
            // Any event carrying a track switches the bar to the playing layout showing that
            // track, before the state is looked at.
            ViewUtils.gone(mKplayNormalLayout);
            ViewUtils.visible(mKplayLayout);
            setKplayMusicInfo(event.getMusicInfo());
        }
        //红点设置
        switch (event.getPlayState()) {
            // State 1 starts the state and cover animations if they are not running, state 2 stops
            // them, and any other value returns to the idle layout. The drawable is re-read from
            // the icon if it was never set.
            case 1:
                if (animationDrawable == null) {
                    animationDrawable = (AnimationDrawable) mKplayStateIv.getBackground();
                }
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                    mKplayMusicIcon.startAnimation(mAnimRing);
                }
                break;
            case 2:
                if (animationDrawable == null) {
                    animationDrawable = (AnimationDrawable) mKplayStateIv.getBackground();
                }
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    mKplayMusicIcon.clearAnimation();
                }
                break;
            default:
                ViewUtils.gone(mKplayLayout);
                ViewUtils.visible(mKplayNormalLayout);
                break;
        }
    }

    /**
     * The next poll is scheduled only from these callbacks, 10 000 ms after each answer, whatever
     * its outcome, and only while polling is started. A null result keeps the previous groups and
     * button text.
     */
    private void getShareLocGroups() {
        CarWebService.getInstance().getKplayMapStatus(true, mCarId,
                new MyAppServerGetTaskCallback<KplayMapStatusTask.QueryParams, KplayMapStatusTask.ResJO>() {
                    @Override
                    public void onSuccess(KplayMapStatusTask.QueryParams params, Void request, KplayMapStatusTask.ResJO data) {
                        // A result replaces the list, even with zero groups. An empty or missing
                        // locsign gives the share label, and any group gives the back-to-share
                        // label.
                        if (data.result != null) {
                            mGroupIds.clear();
                            if (data.result.locsign != null && !data.result.locsign.isEmpty()) {
                                mGroupIds.addAll(data.result.locsign); // 有权限的组id
                            }
                            if (mGroupIds.isEmpty()) {
                                mShareLocationBtn.setInstruction(getString(R.string.share_location)); // 设置文本
                            } else {
                                mShareLocationBtn.setInstruction(getString(R.string.back_to_share_location)); // 设置文本
                            }
                        }
                        // Every outcome reschedules, so a failed request does not end polling.
                        scheduleNextPoll();
                    }

                    @Override
                    public void onFailure(KplayMapStatusTask.QueryParams params, Void request, KplayMapStatusTask.ResJO data) {
                        scheduleNextPoll();
                    }

                    @Override
                    public void onError(Throwable e) {
                        scheduleNextPoll();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * One runnable instance, so post, removeCallbacks and rescheduling all refer to the same
     * object.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            getShareLocGroups();
        }
    };

    /**
     * The flag is set before posting so the first answer reschedules. An earlier post is not
     * removed, but each answer's scheduleNextPoll removes pending copies first, so overlapping
     * starts collapse into one 10 s chain.
     */
    private void startGetGroups() {
        mPollingGroups = true;
        if (mHandler != null) {
            mHandler.post(mRunnable);
        }
    }

    /**
     * Clearing the flag also stops a request already in flight from scheduling another, since
     * scheduleNextPoll checks it.
     */
    private void stopGetGroups() {
        mPollingGroups = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private boolean mPollingGroups;

    /**
     * Example: an answer at 0 ms queues the next request for 10000 ms; stopGetGroups at 4000 ms
     * removes it, and an answer arriving after that schedules nothing.
     */
    private void scheduleNextPoll() {
        if (mPollingGroups && mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, DEFAULT_TIME_INTERVAL);
        }
    }

    /**
     * Returns to follow mode by hiding the button and letting the controller keep the car centred.
     * showMapOptionOrSearch(true) posts it at once and dismissFollowBtn posts it after 30 s.
     */
    private Runnable mFollowRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.gone(mFollowView);
            if (mMapCarDynamicController != null) {
                mMapCarDynamicController.setCarCenter(true);
            }
        }
    };

    private void dismissFollowBtn() {
        if (mHandler != null) {
            // The countdown restarts only while the search bar is not visible, so search mode
            // never snaps back to the car. Each call removes the earlier post, which pushes the
            // deadline out instead of stacking runnables.
            if (mSearchLayout.getVisibility() != View.VISIBLE) {
                mHandler.removeCallbacks(mFollowRunnable);
                mHandler.postDelayed(mFollowRunnable, CHANGE_TO_FOLLOW_MODE_TIME);
            }
        }
    }

    private void removeCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.removeCallbacks(mFollowRunnable);
            // The null token clears every remaining message on mHandler, including the delayed
            // restore, player-bar and animation steps.
            mHandler.removeCallbacksAndMessages(null); // 移除所有回调和消息
        }
    }

    /**
     * After this the injected fields are null, so code running later must not assume them set.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private static final int PAGE_CAPACITY = 10;
    private KeyAdapter mKeyAdapter;
    private PopupWindow mDropDown;
    private boolean isInputChange;
    private String mSearchCity;
    private boolean mIsHideBaiDu;


    PoiSearchView mPoiSearchView;
    /**
     * Geocoded device position, replaced on each device-location update. It stays null until the
     * first geocode completes; search then falls back to a city search and the pager stays hidden.
     */
    public PoiResultEntity myLocation;

    private boolean canUpdate;
    /**
     * Rotation-restore state: recoverMapStatus fills these from the host's saved JSON, and
     * mIsNavOpen and mTag are updated as the user opens search or picks a category.
     */
    public boolean mIsNavOpen = false;
    public boolean mIsNavMapOverlay = false;
    public String mEditText = "";
    public String mTag = "";
    /**
     * True while the map controls, not the search bar, are shown; the geocode callback only
     * rebuilds the list when it is false.
     */
    private boolean mShowMapOption = true;

    /**
     * SUGGESTION RESULT
     */
    ISearch.OnSuggestionSearchListener mOnSuggestionSearchListener = new ISearch.OnSuggestionSearchListener() {
        @Override
        public void onSuggestionSearch(List<SuggestionResult> result) {
            // Keeps the first suggestion for each key and drops later repeats; keys [A, B, A] give
            // [A, B]. A null result gives an empty list.
            final ArrayList<SuggestionResult> keyList = new ArrayList<>();

            if (result != null) {
                for (SuggestionResult info : result) {
                    boolean isContains = false;
                    for (SuggestionResult item : keyList) {
                        if (item.getKey().equals(info.getKey())) {
                            isContains = true;
                        }
                    }
                    if (!isContains) {
                        keyList.add(info);
                    }
                }
            }
            // Each kept suggestion is serialized to a JSON string in the same order.
            ArrayList<String> keyStrList = new ArrayList<>();
            for (SuggestionResult item : keyList) {
                keyStrList.add(MyJsonUtils.beanToJson(item));
            }
        }
    };
    private ArrayList<PoiResultEntity> mPoiList = new ArrayList<PoiResultEntity>();
    private ArrayList<PoiResultEntity> mSearchPoiList = new ArrayList<PoiResultEntity>();
    private PoiSearchAdapter poiAdapter;

    private int searchType = SEARCH_TYPE_SUGGESTION;
    private int position;
    private float lastX;
    private float lastY;
    private ListView mListView;

    private long lastTime;
    /**
     * Detects a tap on a list item by hand. The press remembers the row under it, movement beyond
     * the touch slop between events cancels it, and a release within 200 ms on a valid row counts
     * as a click. Only that click returns true; other events go on to the list.
     */
    View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    lastTime = System.currentTimeMillis();

                    // pointToPosition gives the adapter row under the press, or INVALID_POSITION
                    // when none.
                    position = ((ListView) v).pointToPosition((int) lastX, (int) lastY);
                    if (position != ListView.INVALID_POSITION && mListView.getChildAt(position) != null) {

                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    float curX = event.getX();
                    float curY = event.getY();
                    int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // Movement is compared with the previous event, and lastX and lastY then move
                    // on to the current point.
                    if (Math.abs(curX - lastX) > touchSlop || Math.abs(curY - lastY) > touchSlop) {
                        position = ListView.INVALID_POSITION;
                    }
                    lastX = curX;
                    lastY = curY;

                    break;
                case MotionEvent.ACTION_UP:
                    curX = event.getX();
                    curY = event.getY();
                    touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (Math.abs(curX - lastX) > touchSlop || Math.abs(curY - lastY) > touchSlop) {
                        position = ListView.INVALID_POSITION;
                    }
                    // a short tap on a list item counts as a click
                    if (position != ListView.INVALID_POSITION && position < mKeyAdapter.getCount()
                            && System.currentTimeMillis() - lastTime < 200) {

                        // Reached when, for example, row 2 of a 5-row adapter is pressed and
                        // released 150 ms later within the slop. A release at 250 ms, or a move
                        // past the slop, leaves result false.
                        isInputChange = true;
                        searchType = SEARCH_TYPE_POI_NEARBY;
                        result = true;
                        StatisticsUtils.onEvent(mActivity, "main_navigation_recommend");
                    }

                    break;
            }
            return result;
        }
    };

    /**
     * POI RESULT
     */
    ISearch.OnPoiSearchListener mOnPoiSearchListener = new ISearch.OnPoiSearchListener() {

        @Override
        public void onPoiSearch(List<PoiResult> result) {
            // A result first cancels the 45 s timeout, then ends the busy state if the dialog is
            // still up.
            mHandler.removeCallbacks(runnableDismiss);
            if (mBlockDialog.isShowing()) {
                mBlockDialog.dismiss();
                ViewUtils.gone(searchProgress);
                ViewUtils.visible(editClearBtn);
            }
            // clear markers
            clearPoiAndPopupMarkers();

            // Markers are drawn only after a nearby-category event. A keyword search from search()
            // reaches here with the flag false, so it clears markers and draws none.
            if (isNearInstructionEvent) {
                List<PeldenoMapLatLng> latLngs = new ArrayList<>();
                // Each result becomes a selectable nearby marker with title and address, using the
                // category's icon and its index as position.
                for (int i = 0; i < result.size(); i++) {
                    PoiResult poi = result.get(i);
                    DriveModeMarker marker = new DriveModeMarker();
                    marker.setTitle(poi.getName());
                    marker.setAdd(poi.getAddress());
                    marker.setLatLng(poi.getLocation());
                    marker.setMarkerSrcId(getResources().getIdentifier(
                            mActivity.getPackageName() + ":drawable/" + mCurrInsEnum.getMarkerResName(), null, null));
                    marker.setType(MARK_TYPE_NEAR_POI);
                    marker.setPosition(i);
                    mMapManager.addOverlayItem(marker);
                    mPoiMarkers.add(marker);
                    latLngs.add(poi.getLocation());
                }
                // Same camera rule as the gas-station path: frame all results when a range exists,
                // else zoom to 14 on the car, and only when both car coordinates exceed 1.
                if (!result.isEmpty()) {
                    if (mCurrLatLng != null && mCurrLatLng.lat > 1 && mCurrLatLng.lng > 1) {
                        MapRange mapRange = PeldenoMapUtils.getMapRange(latLngs);
                        if (mapRange != null) {
                            mMapManager.frameMap(mapRange);
                        } else {
                            mMapManager.zoomAndCenterTo(14.0F, mCurrLatLng);
                        }
                    }
                }
                // Cleared so the next result, unless another nearby event comes first, draws
                // nothing.
                isNearInstructionEvent = false;
            }
        }
    };

    /**
     * Only a drop-down that exists and is showing is dismissed.
     */
    private void dismissDropDown() {
        if (mDropDown != null && mDropDown.isShowing()) {
            mDropDown.dismiss();
        }
    }

    /**
     * With isNavVoice the key is also written into the input with the cursor after its last
     * character; the flag is kept in mIsHideBaiDu.
     */
    public void search(final String key, boolean isNavVoice) {
        mIsHideBaiDu = isNavVoice;
        if (isNavVoice) {
            mSearchInputEt.setText(key);
            mSearchInputEt.setSelection(key.length());
        }
        // A blank key does nothing. Otherwise the busy state is shown and a search is chosen: a
        // city search when a search city is known, a nearby search around myLocation within 2000 m
        // when it exists, and a city search with an empty city otherwise.
        if (!MyTextUtils.isBlank(key)) {
            ViewUtils.gone(editClearBtn);
            ViewUtils.visible(searchProgress);
            mBlockDialog.show();

            dismissSoftInput();
            dismissDropDown();

            isInputChange = true;

            // Each branch posts the 45 s timeout before sending its request, so a result that
            // arrives straight away still finds it to remove.
            if (MyTextUtils.isNotBlank(mSearchCity)) {
                searchType = SEARCH_TYPE_POI_IN_CITY;
                PoiCityOption mPoiCityOption = new PoiCityOption();
                mPoiCityOption.setCity(mSearchCity);
                mPoiCityOption.setKeyword(key);
                mPoiCityOption.setPageCapacity(50);// 最大返回数量
                mHandler.postDelayed(runnableDismiss, 45000L);
                if (!mPeldenoSearch.requestInCityPoi(mPoiCityOption)) {

                }
            } else if (myLocation != null) {
                // The nearby branch searches around the geocoded device position, not the car
                // position used by category searches.
                searchType = SEARCH_TYPE_POI_NEARBY;
                PoiNearbyOption mPoiNearbyOption = new PoiNearbyOption();
                mPoiNearbyOption.setKeyword("" + key);
                mPoiNearbyOption.setLocation(new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                mPoiNearbyOption.setPageCapacity(50);// 最大返回数量
                mPoiNearbyOption.setRadius(2000);
                mHandler.postDelayed(runnableDismiss, 45000L);
                if (!mPeldenoSearch.requestNearbyPoi(mPoiNearbyOption)) {

                }
            } else {
                // Last fallback when neither a city nor a device position is known; the city is
                // sent as an empty string.
                searchType = SEARCH_TYPE_POI_IN_CITY;
                PoiCityOption mPoiCityOption = new PoiCityOption();
                mPoiCityOption.setCity("");
                mPoiCityOption.setKeyword(key);
                mPoiCityOption.setPageCapacity(50);// 最大返回数量
                mHandler.postDelayed(runnableDismiss, 45000L);
                if (!mPeldenoSearch.requestInCityPoi(mPoiCityOption)) {

                }
            }
        }
    }

    // search timeout: hide the progress and report no result
    private Runnable runnableDismiss = new Runnable() {
        @Override
        public void run() {
            // Acts only if the dialog is still showing, that is, no result came within 45 s. It
            // then resets searchType, restores the clear button, removes navigation-target markers
            // and shows a no-result toast.
            if (mBlockDialog.isShowing()) {
                searchType = 1;
                mBlockDialog.dismiss();
                ViewUtils.gone(searchProgress);
                ViewUtils.visible(editClearBtn);
                clearOverlay();
                ToastUtils.show(mActivity, getString(R.string.no_search_recult));
            }
        }
    };

    private void showMyLocation() {
        ViewUtils.gone(mViewPagerArrowLayout);
        // While canUpdate holds, the list is reset to just myLocation and the pager shown; with no
        // location the list is left empty and the pager's visibility unchanged. The arrow layout
        // is hidden in every case.
        if (canUpdate) {
            mPoiList.clear();
            if (myLocation != null) {
                ViewUtils.visible(mViewPagerLayout);
                mPoiList.add(myLocation);
            }
        }
    }

    /**
     * 计算两个坐标的距离，更新信息
     */
    private void calculateDistance() {

        // Each entry gets its distance from myLocation, so the my-location entry itself gets the
        // distance to its own point.
        if (myLocation != null && mPoiList != null) {
            for (PoiResultEntity poi : mPoiList) {
                poi.setDistance(PeldenoMapUtils.getDistance(new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()),
                        new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude())));
            }
            if (canUpdate) {
            }
        }
    }

    /**
     * Wraps the keyboard hide so the touch handler and search share one call.
     */
    private void dismissSoftInput() {
        ViewUtils.hideSoftInput(mActivity);
    }
}
