/*
 * Lets the user search places by keyword, shows the results as numbered map markers and a
 * horizontal looping card pager, and then navigates, returns the keyword or feeds a favorite
 * adapter depending on the use type in the intent. onCreate reads the intent, binds views, builds
 * the map and search client, then installs listeners; the device-location callback
 * reverse-geocodes each fix into myLocation and starts the preset search on the first one.
 * search() picks an in-city or nearby request, shows a blocking dialog and posts a 45-second
 * timeout; onPoiSearch converts results, retries an empty nearby search city-wide, and
 * searchPoiSucceed copies them into mPoiList for pager and markers. Marker clicks and page changes
 * stay in sync through the "index" stored in each marker's extras.
 */
package cn.obnotra.iov.app.navi.inputloc;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.PoiSearchAdapter;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.PeldenoMapEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.obnotra.iov.app.widget.looppager.RecyclerViewPager;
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
import java.util.List;

/**
 * Receives search results as the search client's listener and voice results through the event bus;
 * of the fragment-switch callbacks only the voice ones do anything.
 */
public class InputLocActivity extends BaseActivity implements ISearch.OnPoiSearchListener, OnSwitchFragmentListener {

    @InjectView(R.id.search_input)
    EditText mSearchEdt;

    @InjectView(R.id.search_btn)
    TextView mSearchBtn;

    @InjectView(R.id.recording_btn)
    View mVoiceBtn;

    @InjectView(R.id.search_back)
    TextView mSearchBack;

    @InjectView(R.id.search_progress)
    ProgressBar searchProgress;

    @InjectView(R.id.poi_pager)
    LoopRecyclerViewPager poiPager;
    @InjectView(R.id.navi_layout)
    LinearLayout mNaviBtn;
    @InjectView(R.id.view_pager_layout)
    LinearLayout mPoiPagerLayout;

    @InjectView(R.id.kplay_arrow_layout)
    RelativeLayout mViewPagerArrowLayout;
    /**
     * Created lazily by switchToVoiceFragment or hideVoiceFragment and reused afterwards.
     */
    private NavVoiceFragment mNavVoiceFragment;
    private LinearLayoutManager mLinearLayoutManager;

    private PeldenoMapManager mMapManager;

    /**
     * Filled only in near-instruction mode by addOverlay, so that page changes can swap a marker's
     * icon without redrawing all markers; searchPoiSucceed empties it before each redraw.
     */
    private List<PeldenoMapMarker> mPoiMarkers = new ArrayList<>();

    /**
     * The near-instruction marker currently drawn with the popup image; its "index" extra is
     * compared with the new page so the old one can be turned back into a normal pin.
     */
    private PeldenoMapMarker mBigMarker;

    private String mCid;

    private Handler mHandle;

    /**
     * True from initData until onDestroy; adapter updates are skipped once it is false so late
     * callbacks don't touch a dying screen.
     */
    private boolean canUpdate;

    /**
     * mPoiList is what the pager adapter and markers show; mSearchPoiList holds the latest search
     * result and is copied into mPoiList by showPoiLocation.
     */
    private ArrayList<PoiResultEntity> mPoiList = new ArrayList<PoiResultEntity>();
    private ArrayList<PoiResultEntity> mSearchPoiList = new ArrayList<PoiResultEntity>();

    private String mSearchCity;  //当前搜索城市
    private PeldenoSearch mPeldenoSearch;
    /**
     * Tracks which request is in flight, so an empty nearby result can be retried city-wide; every
     * finished search puts it back to SEARCH_TYPE_SUGGEATION.
     */
    private int searchType = SEARCH_TYPE_SUGGEATION;
    /**
     * Set by the reverse-geocode callback, so it is null until the first device location arrives;
     * searches and navigation check it.
     */
    private PoiResultEntity myLocation;
    private String mSearchContent;
    /**
     * Passed as-is to the nearby request's radius.
     */
    private final static int RANGE_DISTANCE = 150000;  // 请求附近的范围
    /**
     * Applies to converted results, not to the request: requests ask for 50 per page, and
     * onPoiSearch keeps at most this many unless a near instruction is set.
     */
    private final static int PAGE_CAPACITY = 10;      // 一页保留的poi数量
    private final static int SEARCH_TYPE_SUGGEATION = 1;   //没有使用结构化搜索的类型
    private final static int SEARCH_TYPE_POI_NEARBY = 2;  //只能搜索近距离的poi点
    private final static int SEARCH_TYPE_POI_INCITY = 3; //使用结构化搜索，可以搜索出全市的搜索
    public static final String USE_TYPE_KEY = "input_loc_use_type_key";
    public static final int USE_TYPE_FOR_NAVIGATION = 0x01;  //导航时使用
    public static final int USE_TYPE_FOR_FAVORITE = 0x02;   //添加家、公司信息时使用
    public static final int USE_TYPE_FOR_NEARBY = 0x03;   //附近功能时使用

    /**
     * Read from the intent with USE_TYPE_FOR_NAVIGATION as the default; it decides pager and
     * navigation-button visibility, adapter mode and result type.
     */
    private int mUseType;   //使用目的
    private int mSetType = -1;  //家、公司、还是停车点
    private PoiSearchAdapter poiAdapter;
    /**
     * Current pager page mapped into mPoiList range, or -1 when the list is empty; marker clicks
     * compare against it to skip scrolling to the page already shown.
     */
    private int position;
    private static final String MARK_TYPE_NEAR_POI = "mark_type_near_poi";
    private static final String MARK_TYPE_POI_POPUP = "mark_type_poi_popup";
    private NearInstructionEnum mNearInstruction;
    private boolean mIsVoiceNav;
    private boolean mIsFromNavigation = false;
    /**
     * Timeout posted for 45 seconds by every request; if the dialog is still up when it runs, the
     * search is treated as having no results. Success, failure and onDestroy remove it.
     */
    private Runnable runnableDismiss = new Runnable() {

        @Override
        public void run() {
            if (mBlockDialog.isShowing()) {
                searchType = SEARCH_TYPE_SUGGEATION;
                mBlockDialog.dismiss();
                searchProgress.setVisibility(View.GONE);
                clearOverlay();
                ToastUtils
                        .show(mActivity, getString(R.string.no_search_recult));
                ViewUtils.gone(mPoiPagerLayout);
            }
        }
    };

    /**
     * Packs the extras that loadParams reads back; cid, city, search content, near instruction and
     * the navigation flag go through IntentExtra so both sides use the same keys.
     */
    public static Intent newIntent(Context context, PageInfo basePageInfo, int useType,
                                   int setType, String cid, String searchInfo, String cityName,
                                   NearInstructionEnum instruction, boolean isFromNavigation) {

        final Intent intent = new Intent(context, InputLocActivity.class);
        intent.putExtra("pageInfo", basePageInfo);
        intent.putExtra(USE_TYPE_KEY, useType);
        IntentExtra.setNaviSetAddrType(intent, setType);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setCityName(intent, cityName);
        IntentExtra.setSearchContent(intent, searchInfo);
        IntentExtra.setNearInstruction(intent, instruction);
        IntentExtra.setIsFromPublic(intent,isFromNavigation);
        return intent;

    }

    /**
     * Order matters: loadParams sets mUseType before initView and initListener branch on it,
     * initMap creates mMapManager before initListener adds map listeners, and initData creates the
     * dialog and handler that search() needs. The event bus is registered only once so
     * onEventMainThread isn't delivered twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadParams();
        initView();
        initMap();
        initListener();
        initData(savedInstanceState);
        PeldenoMapNavigation.iniMapEngine(mActivity);
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    /**
     * Gives one statistics page code per known use type and falls back to the base class for any
     * other value.
     */
    @Override
    public String[] getStatsPageInfo() {
        if (mUseType == USE_TYPE_FOR_NEARBY) {
            return new String[]{"1290013"};
        }
        if (mUseType == USE_TYPE_FOR_FAVORITE) {
            return new String[]{"1290010"};
        }
        if (mUseType == USE_TYPE_FOR_NAVIGATION) {
            return new String[]{"1290005"};
        }
        return super.getStatsPageInfo();
    }

    /**
     * A near instruction, when present, overrides any search text from the intent with its own
     * keywords.
     */
    private void loadParams() {
        final Intent intent = getIntent();
        mUseType = intent.getIntExtra(USE_TYPE_KEY, USE_TYPE_FOR_NAVIGATION);
        mSetType = IntentExtra.getNaviSetAddrType(intent);
        mCid = IntentExtra.getCarId(intent);
        mSearchContent = IntentExtra.getSearchContent(intent);
        mSearchCity = IntentExtra.getCityName(intent);
        mNearInstruction = IntentExtra.getNearInstruction(intent);
        mIsFromNavigation = IntentExtra.getIsFromPublic(intent);
        if (mNearInstruction != null) {
            mSearchContent = mNearInstruction.getPoiKeywords();
        }
    }

    /**
     * ButterKnife.inject must follow setContentView because it looks the views up in that layout.
     * Nearby mode hides the pager and navigation button, favorite mode shows the pager without the
     * button, and navigation keeps the layout's defaults.
     */
    private void initView() {
        setContentView(R.layout.activity_navi_input_loc);
        ButterKnife.inject(this);
        initSearchLayout();
        setPageInfoStatic();
        if (mUseType == USE_TYPE_FOR_NEARBY) {
            ViewUtils.gone(mPoiPagerLayout, mNaviBtn);
        } else if (mUseType == USE_TYPE_FOR_FAVORITE) {
            ViewUtils.visible(mPoiPagerLayout);
            ViewUtils.gone(mNaviBtn);
        }
    }


    /**
     * The field is made non-focusable so a tap reaches the click handler toInputDest instead of
     * opening the keyboard here.
     */
    private void initSearchLayout() {
        ViewUtils.visible(mSearchBtn, mVoiceBtn, mSearchBack);
        mSearchEdt.setFocusable(false);
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapManager.setMyLocationEnabled(true);
        // A marker tap selects its card: the marker's "index" extra is a position in mPoiList.
        // Example: tapping the marker with index 3 while page 0 is shown scrolls the pager to 3,
        // and the page-change listener then updates position and the markers.
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {

            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                if (marker != null) {
                    StatisticsUtils.onEvent(mActivity, "main_navigation_choose");
                    // Outside near-instruction mode the pager list is refreshed from the latest
                    // search results before scrolling.
                    if (mNearInstruction == null) {
                        showPoiLocation();
                    }
                    final int index = marker.getExtraInfo()
                            .getInt("index");
                    int count = poiAdapter.getItemCount();
                    if (count != 0 && position != index) {
                        // When the pager layout was hidden, the scroll is posted so it runs after
                        // the layout becomes visible and is measured; otherwise it scrolls at
                        // once.
                        if (mPoiPagerLayout.getVisibility() != View.VISIBLE) {
                            ViewUtils.visible(mPoiPagerLayout, mNaviBtn);
                            mPoiPagerLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    poiPager.scrollToPosition(index);
                                }
                            });
                        } else {
                            poiPager.scrollToPosition(index);
                        }
                    }
                }
            }
        });
        // Results of every request made through mPeldenoSearch arrive in onPoiSearch on this
        // activity.
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnPoiSearchListener(this);
    }

    private void initListener() {
        // The scale control is shown while the map moves and hidden one second after a move ends;
        // each callback checks mMapManager because onDestroy nulls it.
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapstatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapstatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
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
        // Navigation and nearby modes build the adapter with true and give it a start-point
        // supplier for distances; favorite mode builds it with false and hands it the car id and
        // set type instead.
        if (mUseType == USE_TYPE_FOR_NAVIGATION || mUseType == USE_TYPE_FOR_NEARBY) {
            poiAdapter = new PoiSearchAdapter(mActivity, true);
            poiAdapter.setStartPointListener(new PoiSearchView.GetStartPointListener() {
                // Read each time the adapter asks for it, so it uses the latest device location.
                // It is null until myLocation is set.
                @Override
                public PeldenoMapLatLng getStart() {
                    if (myLocation == null) {
                        return null;
                    }
                    return new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude());
                }
            });
        } else if (mUseType == USE_TYPE_FOR_FAVORITE) {
            poiAdapter = new PoiSearchAdapter(mActivity, false);
            poiAdapter.setFavoriteData(mCid, mSetType, NaviUtils.NOT_RECOMMEND);
        }
        mLinearLayoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL, false);
        poiPager.setTriggerOffset(0.5f);
        poiPager.setFlingFactor(0.25f);
        poiPager.setLayoutManager(mLinearLayoutManager);
        poiPager.setAdapter(poiAdapter);
        poiPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(boolean isOnGlobal, int oldPosition, int newPosition) {
                // The looping pager reports positions that can exceed the list size, so they are
                // folded back with a modulo. Example: 10 results and newPosition 23 give position
                // 3.
                if (mPoiList == null || mPoiList.isEmpty()) {
                    position = -1;
                    return;
                }
                position = newPosition % mPoiList.size();
                // In near-instruction mode only two markers change: the previous big marker gets
                // the normal near icon again and the new page's marker gets the popup image, then
                // the map centers on that poi. Otherwise addOverlay redraws everything with the
                // page's pin highlighted.
                if (mNearInstruction != null && mPoiMarkers.size() > position) {
                    mMapManager.clearMapMarkers(MARK_TYPE_POI_POPUP);
                    if (mBigMarker != null
                            && mBigMarker.getExtraInfo().getInt("index") != position) { // 之前的大图标恢复为普通图标
                        mMapManager.clearMapMarker(mBigMarker);
                        mBigMarker.setType(MARK_TYPE_NEAR_POI);
                        // The icon is looked up by resource name at run time; getIdentifier
                        // returns 0 when no drawable has that name.
                        int markerResId = getResources().getIdentifier(getPackageName() + ":drawable/" + mNearInstruction.getMarkerResName(),
                                null, null);
                        mBigMarker.setMarkerSrcId(markerResId);
                        mMapManager.addOverlayItem(mBigMarker);
                    }
                    mMapManager.clearMapMarker(mPoiMarkers.get(position));
                    mBigMarker = mPoiMarkers.get(position);
                    mBigMarker.setType(MARK_TYPE_POI_POPUP);
                    int markerResId = mNearInstruction.getPopupBigImgResId();
                    mBigMarker.setMarkerSrcId(markerResId);
                    mMapManager.addOverlayItem(mBigMarker);
                    PoiResultEntity poi = mPoiList.get(position);
                    mMapManager.setCenter(new PeldenoMapLatLng(poi.getLatitude(), poi
                            .getLongitude()));
                } else {
                    addOverlay(position);
                }
            }
        });
        // Every device fix is reverse-geocoded, and the address text becomes the "my position"
        // entry used for distances, nearby searches and navigation.
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(final PeldenoMapLatLng location) {
                AddressLoader.getInstance()
                        .loadAddress(location.lat, location.lng,
                                CoordinateType.BD09_LL, new AddressLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(double aLattitude,
                                                                 double aLongitude, CoordinateType aType, TextAware aTextAware) {
                                    }

                                    @Override
                                    public void onLoadingFailed(double aLattitude,
                                                                double aLongitude, CoordinateType aType, TextAware aTextAware, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(double aLattitude,
                                                                  double aLongitude, CoordinateType aType, TextAware aTextAware,
                                                                  CharSequence aResult) {
                                        // The key is built the same way as for the address memory
                                        // cache, so the stored geocoding record for this point can
                                        // be found to supply its city.
                                        String key = MemoryCacheUtil.generateKey(
                                                aLattitude, aLongitude, aType);
                                        GeoCodingAddressDO geocodingAddr = DbHelperGeocodingAddress
                                                .getAddress(key);
                                        PoiResultEntity poiResult = new PoiResultEntity();
                                        // Type 1 marks the device-location entry; search results
                                        // get 3, 4 or 5 by use type in onPoiSearch.
                                        poiResult.setType(1);
                                        poiResult.setAddress(aResult.toString() + "");
                                        poiResult.setName(getString(R.string.my_position));
                                        poiResult.setLongitude(aLongitude);
                                        poiResult.setLatitude(aLattitude);
                                        if (geocodingAddr != null) {
                                            poiResult.setCity(geocodingAddr.addressCity);
                                        }
                                        calculateDistance();
                                        // Only the first fix, and only when search text was passed
                                        // in, fills the field and starts the search; later fixes
                                        // just replace myLocation. The destroyed check keeps a fix
                                        // that arrives after destruction from starting a search.
                                        if (myLocation == null && MyTextUtils.isNotBlank(mSearchContent)) {
                                            mSearchEdt.setText(mSearchContent);
                                            myLocation = poiResult;
                                            if (isDestroyedCompat()) {
                                                return;
                                            }
                                            search(mSearchContent, false);
                                        } else {
                                            myLocation = poiResult;
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(double aLattitude,
                                                                   double aLongitude, CoordinateType aType, TextAware aTextAware) {
                                    }
                                });
            }
        });
    }

    /**
     * The dialog can't be cancelled by the user, so it stays up until a result, a failure or the
     * timeout dismisses it.
     */
    private void initData(Bundle aSavedInstanceState) {
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        canUpdate = true;
        mHandle = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    /**
     * canUpdate is cleared first so callbacks that arrive during teardown skip adapter updates;
     * the pending timeout is removed before the search client and map manager are released and
     * nulled.
     */
    @Override
    protected void onDestroy() {
        canUpdate = false;
        if (mHandle != null) {
            mHandle.removeCallbacks(runnableDismiss);
        }
        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
            mPeldenoSearch = null;
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The copy is skipped once the activity is being destroyed. The arrows are hidden with zero or
     * one result because there is no other page to move to.
     */
    private void showPoiLocation() {
        if (canUpdate) {
            mPoiList.clear();
            mPoiList.addAll(mSearchPoiList);
            poiAdapter.setDataList(mPoiList);
            calculateDistance();
        }
        if (mPoiList.size() <= 1) {
            ViewUtils.gone(mViewPagerArrowLayout);
        } else {
            ViewUtils.visible(mViewPagerArrowLayout);
        }
    }

    private void clearOverlay() {
        mMapManager.clearMapMarkers();
    }

    /**
     * 清空地图后重新添加所有 poi 的 marker.
     *
     * @param aposition mPoiList 中需要醒目显示并居中的 poi 位置，-1 表示没有.
     */
    private void addOverlay(int aposition) {
        // Other pins use a numbered red icon and the selected one a numbered blue icon, named by
        // position plus one: position 2 looks for ico_pin_red_3. In near-instruction mode every
        // pin uses the instruction's icon instead, and the map is framed to all pins.
        if (mPoiList != null && mPoiList.size() > 0) {
            mMapManager.clearMapMarkers();
            List<PeldenoMapLatLng> locationListInRange = new ArrayList<>();
            /*
             * 所有的非 aposition 的 poi 点。
			 */
            for (int i = 0; i < mPoiList.size(); i++) {
                if (i != aposition) {
                    final PoiResultEntity entity = mPoiList.get(i);
                    final PeldenoMapLatLng poi = new PeldenoMapLatLng(
                            entity.getLatitude(), entity.getLongitude());
                    int markerResId = getResources().getIdentifier(
                            getPackageName() + ":drawable/ico_pin_red_" + (i + 1),
                            null, null);
                    Bundle extraInfo = new Bundle();
                    // The marker click listener reads this "index" to find the matching card.
                    extraInfo.putInt("index", i);
                    PeldenoMapMarker overlayItem = new PeldenoMapMarker();
                    if (mNearInstruction != null) {
                        markerResId = getResources().getIdentifier(getPackageName() + ":drawable/" + mNearInstruction.getMarkerResName(),
                                null, null);
                        mPoiMarkers.add(overlayItem);
                        overlayItem.setType(MARK_TYPE_NEAR_POI);
                    }
                    overlayItem.setMarkerSrcId(markerResId);
                    overlayItem.setLatLng(poi);
                    overlayItem.setExtraInfo(extraInfo);
                    mMapManager.addOverlayItem(overlayItem);
                    locationListInRange.add(poi);
                }
            }
            /*
             * 添加 aposition 的 poi 点
			 */
            if (aposition != -1) {
                if (mPoiList.size() > aposition) {
                    PoiResultEntity entity = mPoiList.get(aposition);
                    PeldenoMapLatLng poi = new PeldenoMapLatLng(
                            entity.getLatitude(), entity.getLongitude());
                    int markerResId = getResources().getIdentifier(
                            getPackageName() + ":drawable/ico_pin_blue_"
                                    + (aposition + 1), null, null);
                    Bundle extraInfo = new Bundle();
                    extraInfo.putInt("index", aposition);
                    PeldenoMapMarker overlayItem = new PeldenoMapMarker();
                    if (mNearInstruction != null) {
                        markerResId = getResources().getIdentifier(getPackageName() + ":drawable/" + mNearInstruction.getMarkerResName(),
                                null, null);
                        // The selected marker is inserted at its own index so mPoiMarkers lines up
                        // with mPoiList. Example with 4 results and aposition 0 on an empty list:
                        // markers 1, 2, 3 are appended at 0, 1, 2, then marker 0 is inserted at 0
                        // and pushes them to 1, 2, 3.
                        mPoiMarkers.add(aposition, overlayItem);
                        overlayItem.setType(MARK_TYPE_NEAR_POI);
                    }
                    overlayItem.setMarkerSrcId(markerResId);
                    overlayItem.setLatLng(poi);
                    overlayItem.setExtraInfo(extraInfo);
                    mMapManager.addOverlayItem(overlayItem);
                    mMapManager.setCenter(poi);
                    locationListInRange.add(poi);
                }
            }
            if (mNearInstruction != null) {
                // When no range can be built from the collected points, the map zooms to level 14
                // around the device location instead.
                MapRange mapRange = PeldenoMapUtils.getMapRange(locationListInRange);
                if (mapRange != null) {
                    mMapManager.frameMap(mapRange);
                } else {
                    mMapManager.zoomAndCenterTo(14, new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                }
            }
        } else {
            // An empty list still clears old markers from a previous search.
            mMapManager.clearMapMarkers();
        }
    }

    /**
     * 计算每个 poi 与当前定位的距离
     */
    private void calculateDistance() {
        // Nothing is computed until myLocation is known; once it is, each entry gets its distance
        // from the device location and the cards are redrawn.
        if (myLocation != null && mPoiList != null) {
            for (PoiResultEntity entity : mPoiList) {
                entity.setDistance(PeldenoMapUtils
                        .getDistance(new PeldenoMapLatLng(
                                        myLocation.getLatitude(), myLocation
                                        .getLongitude()), new PeldenoMapLatLng(
                                        entity.getLatitude(), entity.getLongitude())
                        ));
            }
            if (canUpdate) {
                poiAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPoiSearch(List<PoiResult> results) {
        // Each result becomes an entry typed by use type; without a near instruction conversion
        // stops at PAGE_CAPACITY, so 50 returned results give 10 cards, while a near instruction
        // keeps all of them.
        ArrayList<PoiResultEntity> resultList = new ArrayList<PoiResultEntity>();
        if (results != null) {
            for (PoiResult info : results) {
                PoiResultEntity poi = new PoiResultEntity();
                if (mUseType == USE_TYPE_FOR_NAVIGATION) {
                    poi.setType(3);
                } else if (mUseType == USE_TYPE_FOR_FAVORITE) {
                    poi.setType(4);
                } else if (mUseType == USE_TYPE_FOR_NEARBY) {
                    poi.setType(5);
                }
                poi.setAddress(info.getAddress());
                poi.setCity(info.getCity());
                poi.setName(info.getName());
                poi.setLatitude(info.getLocation().lat);
                poi.setLongitude(info.getLocation().lng);
                resultList.add(poi);
                // 没有附近指令时最多保留一页的结果
                if (resultList.size() >= PAGE_CAPACITY && mNearInstruction==null) {
                    break;
                }

            }
        }
        // Only an empty nearby result is retried: the type switches to city-wide and a new request
        // goes to myLocation's city, or to an empty city when no location is known. Any other
        // empty result ends the search through searchPoiSucceed with an empty list.
        if (resultList.size() == 0) {
            if (searchType == SEARCH_TYPE_POI_NEARBY) {  //当前类型如果为附近搜索，使用全城搜索
                searchType = SEARCH_TYPE_POI_INCITY;
                if (myLocation != null) {
                    PoiCityOption option = new PoiCityOption();
                    option.setCity(myLocation.getCity() + "");
                    option.setKeyword(mSearchEdt.getText()
                            .toString());
                    option.setPageCapacity(50);
                    // A fresh timeout is posted for the retry; removeCallbacks in the success and
                    // failure paths removes every pending post of the runnable, including the
                    // first one.
                    mHandle.postDelayed(
                            runnableDismiss, 45000L);
                    // A false return means the request wasn't sent, so the failure path runs at
                    // once instead of waiting for the timeout.
                    if (mPeldenoSearch != null
                            && !mPeldenoSearch
                            .requestInCityPoi(option)) {
                        searchPoiFaild();
                    }
                } else {
                    PoiCityOption option = new PoiCityOption();
                    option.setCity("");
                    option.setKeyword(mSearchEdt.getText()
                            .toString());
                    option.setPageCapacity(50);
                    mHandle.postDelayed(
                            runnableDismiss, 45000L);
                    if (mPeldenoSearch != null
                            && !mPeldenoSearch
                            .requestInCityPoi(option)) {
                        searchPoiFaild();
                    }
                }
            } else {
                searchPoiSucceed(resultList);
            }
        } else {
            searchPoiSucceed(resultList);
        }
    }

    /**
     * Ends a search without results: stops the timeout, closes the dialog and progress bar,
     * removes markers and tells the user; the pager's old list is left as it was.
     */
    private void searchPoiFaild() {
        mHandle.removeCallbacks(runnableDismiss);
        searchType = SEARCH_TYPE_SUGGEATION;
        mBlockDialog.dismiss();
        searchProgress.setVisibility(View.GONE);
        clearOverlay();
        ToastUtils.show(mActivity, getString(R.string.no_search_recult));
    }

    /**
     * The previous results are dropped before the new ones are stored, even when the new list is
     * empty. Nearby mode has no case in the switch, so its pager visibility is left as initView
     * set it.
     */
    private void searchPoiSucceed(ArrayList<PoiResultEntity> resultList) {
        mSearchPoiList.clear();
        mHandle.removeCallbacks(runnableDismiss);
        searchType = SEARCH_TYPE_SUGGEATION;
        mBlockDialog.dismiss();
        searchProgress.setVisibility(View.GONE);
        mSearchPoiList.addAll(resultList);
        if (resultList.size() == 0) {
            clearOverlay();
            ToastUtils.show(mActivity, getString(R.string.no_search_recult));
            ViewUtils.gone(mPoiPagerLayout, mNaviBtn);
        } else {
            switch (mUseType) {
                case USE_TYPE_FOR_NAVIGATION:
                    ViewUtils.visible(mPoiPagerLayout, mNaviBtn);
                    break;
                case USE_TYPE_FOR_FAVORITE:
                    ViewUtils.visible(mPoiPagerLayout);
                    ViewUtils.gone(mNaviBtn);
                    break;
            }
            showPoiLocation();
            // Near-instruction mode rebuilds the marker list from scratch and draws the first
            // result highlighted; other modes bring the pager back to the first card.
            if (mNearInstruction != null && mSearchPoiList.size() > 0) {
                mPoiMarkers.clear();
                mBigMarker = null;
                addOverlay(0);
            } else if (mSearchPoiList.size() > 0) {
                poiPager.scrollToPosition(0);
            }
        }
    }

    @OnClick(R.id.search_btn)
    void onClickSearchBtn() {
        // Searches with whatever text the field currently holds.
        String key = mSearchEdt.getText().toString();
        search(key, false);
    }

    /**
     * An empty key does nothing. A given city name wins and searches that city; otherwise a known
     * location searches nearby within RANGE_DISTANCE, with the city-wide fallback in onPoiSearch;
     * without either, an in-city request with an empty city is sent. Each request shows the dialog
     * and posts the 45-second timeout.
     */
    private void search(String key, boolean isVoiceNav) {
        mIsVoiceNav = isVoiceNav;
        // A voice search writes the recognized text into the field, since it didn't come from
        // typing.
        if (isVoiceNav) {
            mSearchEdt.setText(key);
        }
        if (!key.equals("")) {
            searchProgress.setVisibility(View.VISIBLE);
            mBlockDialog.show();
            if (MyTextUtils.isNotBlank(mSearchCity)) {
                searchType = SEARCH_TYPE_POI_INCITY;
                PoiCityOption option = new PoiCityOption();
                option.setCity(mSearchCity);
                option.setKeyword(key);
                option.setPageCapacity(50);
                mHandle.postDelayed(runnableDismiss, 45000L);
                if (mPeldenoSearch != null
                        && !mPeldenoSearch
                        .requestInCityPoi(option)) {
                    searchPoiFaild();
                }
            } else if (myLocation != null) {
                searchType = SEARCH_TYPE_POI_NEARBY;
                PoiNearbyOption option = new PoiNearbyOption();
                option.setKeyword(key + "");
                option.setLocation(new PeldenoMapLatLng(myLocation
                        .getLatitude(), myLocation.getLongitude()));
                option.setPageCapacity(50);
                option.setRadius(RANGE_DISTANCE);
                mHandle.postDelayed(runnableDismiss, 45000L);
                if (mPeldenoSearch != null
                        && !mPeldenoSearch
                        .requestNearbyPoi(option)) {
                    searchPoiFaild();
                }
            } else {
                searchType = SEARCH_TYPE_POI_INCITY;
                PoiCityOption option = new PoiCityOption();
                option.setCity("");
                option.setKeyword(key);
                option.setPageCapacity(50);
                mHandle.postDelayed(runnableDismiss, 45000L);
                if (mPeldenoSearch != null
                        && !mPeldenoSearch
                        .requestInCityPoi(option)) {
                    searchPoiFaild();
                }
            }
        }
    }

    /**
     * No near, media or map fragment is shown on this screen, so these callbacks are empty.
     */
    @Override
    public void switchToNearFragment(String searchInfo) {

    }

    @Override
    public void switchToKPlayFragment() {

    }

    @Override
    public void switchToMapFragment() {

    }

    /**
     * Creates the voice fragment on first use, adds it to the content container the first time and
     * only shows it afterwards; nothing is committed once the activity is finishing.
     */
    @Override
    public void switchToVoiceFragment() {
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (!isFinishing()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (!mNavVoiceFragment.isAdded()) {
                transaction.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                transaction.show(mNavVoiceFragment);
            }
            transaction.commit();
        }
    }

    @Override
    public void showMapMask() {
    }

    @Override
    public void hideVoiceFragment() {
        // An instance is created here too, so hide always has a fragment to work on even before
        // the voice fragment was first shown.
        if ((mNavVoiceFragment == null)) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (!isFinishing()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(mNavVoiceFragment);
            transaction.commit();
        }
    }

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        switchToVoiceFragment();
        // The keyboard is hidden so it doesn't cover the voice fragment.
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Handles a voice result delivered on the main thread: the voice fragment is hidden and, when
     * an address came back, the preset city and near instruction are dropped so search() falls
     * back to location-based searching with normal pins.
     */
    public void onEventMainThread(PeldenoMapEvent event) {
        if (event != null) {
            hideVoiceFragment();
            if (event.getAddress() != null) {
                mSearchCity = null;
                mNearInstruction = null;
                search(event.getAddress(), true);
            }
        }

    }

    /**
     * 返回按钮操作
     */
    @OnClick(R.id.search_back)
    void back() {
        // The caller gets RESULT_OK with empty key words rather than a cancelled result.
        Intent intent = new Intent();
        intent.putExtra("key_words", "");
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.search_input)
    void toInputDest() {
        // When opened from navigation the current text, city and use type go to the
        // input-destination screen and this activity stays open; otherwise the text is returned to
        // the caller and this activity finishes.
        String key = mSearchEdt.getText().toString();
        if (mIsFromNavigation) {
            ActivityNav.car().startNaviInputDest(
                    mActivity,
                    mCid, key,
                    mSearchCity,
                    mUseType,
                    ((BaseActivity) mActivity).getPageInfo());
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_words", key);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @OnClick(R.id.left_arrow)
    void onLeftArrowClick() {
        // Moves one page back and wraps from the first card to the last. Example: current 0 with 5
        // results gives -1, then 4.
        int newPos = poiPager.getCurrentPosition() - 1;
        if (newPos < 0) {
            newPos += mPoiList.size();
        }
        poiPager.smoothScrollToPosition(Math.abs(newPos) % mPoiList.size());
    }

    @OnClick(R.id.right_arrow)
    void onRightArrowClick() {
        // Moves one page forward; the modulo wraps the last card to the first. Example: current 4
        // with 5 results gives 5 % 5 = 0.
        int newPos = poiPager.getCurrentPosition() + 1;
        if (newPos < 0) {
            newPos += mPoiList.size();
        }
        poiPager.smoothScrollToPosition(Math.abs(newPos) % mPoiList.size());
    }

    @OnClick(R.id.navi_layout)
    void onNavi() {
        // Navigation needs a device location with positive latitude and longitude; otherwise a
        // toast is shown and nothing starts.
        if (myLocation != null && myLocation.getLatitude() > 0 && myLocation.getLongitude() > 0) {
            // The actual position, not the looped one, indexes mPoiList, so it matches the card on
            // screen.
            PoiResultEntity entity = mPoiList.get(poiPager.getActualCurrentPosition());
            PeldenoMapLatLng poi
                    = new PeldenoMapLatLng(entity.getLatitude(), entity.getLongitude());
            PeldenoMapNavigation.startBaiduNavi(mActivity,
                    new PeldenoMapLatLng(myLocation
                            .getLatitude(), myLocation.getLongitude()), poi);
            // After navigation starts, the chosen poi is saved to search history with its city
            // code looked up from the city name and type 2.
            NavSearchHistoryController.addNavSearchHistoryData(mActivity, new NaviAddrInfo(
                    -1L, entity.getName(), entity.getLatitude(),
                    entity.getLongitude(), entity.getAddress(),
                    entity.getCity(), CityData.getInstance(mActivity)
                    .getCityCode(entity.getCity()), 2));
        } else {
            ToastUtils.show(mActivity, "地点信息不全");
        }
    }
}
