/*
 * Lets the user search for a place on a map, either to start navigation or to pick a location that
 * is returned to the calling activity. Typing drives a two-phase flow. While searchType is the
 * suggestion mode, each text change requests keyword suggestions, which are shown in a drop-down.
 * Picking a suggestion, pressing search or a voice result switches to a POI search: in the picked
 * city, near myLocation or city-wide, with a nearby search that finds nothing retried city-wide.
 * Results fill mSearchPoiList, are copied into mPoiList for the horizontal pager and drawn as
 * numbered pins, and the pager page and tapped pin stay in step through position. A posted
 * runnable ends any search with no reply after 45 s, and a SetLocationEvent sets the result intent
 * and finishes.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.PeldenoMapEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.obnotra.iov.app.widget.looppager.RecyclerViewPager;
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
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class ShareSetLocationActivity extends BaseActivity implements View.OnTouchListener, TextWatcher
        , ISearch.OnPoiSearchListener, ISearch.OnSuggestionSearchListener
        , OnSwitchFragmentListener {

    /**
     * Intent extra keys read in loadParams. LOCATION_KEY and CHOOSE_POSITION_KEY are also the keys
     * of the result intent set when a SetLocationEvent arrives.
     */
    public static final String LOCATION_KEY = "destination_choose_location_key";
    public static final String USE_TYPE_KEY = "map_use_type_key";
    public static final String ICON_KEY = "map_key_icon";
    public static final String CHOOSE_POSITION_KEY = "choose_position_key";

    /**
     * Values for USE_TYPE_KEY. Navigation is the default when the extra is absent. Any other value
     * titles the page as a location chooser and hides the map action buttons.
     */
    public static final int USE_TYPE_FOR_NAVIGATION = 1;
    public static final int USE_TYPE_FOR_CHOOSE_PATH_LOCATION = 2;
    public static final int USE_TYPE_FOR_CHOOSE_DESTINATION = 3;

    private static final int PATH_LOCATION_RES = R.drawable.set_path_location_down_btn;
    private static final int DESTINATION_RES = R.drawable.set_destination_down_btn;

    @InjectView(R.id.search_input)
    EditText mSearchEdt;

    @InjectView(R.id.edit_clear_btn)
    Button editClearBtn;

    @InjectView(R.id.search_progress)
    ProgressBar searchProgress;

    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;

    @InjectView(R.id.map_action_layout)
    LinearLayout mMapActionLayout;

    @InjectView(R.id.poi_pager)
    LoopRecyclerViewPager poiPager;

    @InjectView(R.id.view_pager_layout)
    RelativeLayout mPoiPagerLayout;

    @InjectView(R.id.kplay_arrow_layout)
    RelativeLayout mViewPagerArrowLayout;

    /**
     * Drawable placed at the start of the search box in chooser modes. 0 means no icon.
     */
    private int mIconId;
    private PeldenoMapManager mMapManager;
    /**
     * Suggestion and history drop-down, created on first use by showDropDown and reused
     * afterwards. mListView and mFooterTextView live inside it.
     */
    private PopupWindow mDropDown;
    private ListView mListView;
    private WithImageButton mFooterTextView;
    private KeyAdapter keyAdapter;
    private PeldenoSearch mPeldenoSearch;

    private LinearLayoutManager mLinearLayoutManager;
    private PoiSearchAdapter poiAdapter;
    /**
     * True from initData until onDestroy. Every change to the pager adapter checks it, so
     * callbacks that arrive after destroy leave the adapter alone.
     */
    private boolean canUpdate;

    /**
     * What the pager currently shows: either the single myLocation entry or a copy of
     * mSearchPoiList. Pager positions and the "index" stored on each pin refer to this list.
     */
    private ArrayList<PoiResultEntity> mPoiList = new ArrayList<>();
    /**
     * Last POI search result, kept apart from mPoiList so that a pin click can put it back into
     * the pager after showMyLocation has replaced the content.
     */
    private ArrayList<PoiResultEntity> mSearchPoiList = new ArrayList<>();
    /**
     * Serves two uses. It holds the selected pager entry, reduced modulo the list size, which
     * marker clicks compare against. It also holds the drop-down row under the finger in onTouch,
     * where -1 means the gesture is no longer a tap.
     */
    private int position;

    private Handler mHandle;

    /**
     * Radius sent with every nearby POI search.
     */
    private static final int RANGE_DISTANCE = 150000;
    /**
     * afterTextChanged reads searchType. In the suggestion mode a text change asks for
     * suggestions. Any other value means the new text is a chosen keyword, and it starts a POI
     * search. Each way a POI search ends (success, failure or timeout) resets it to the suggestion
     * mode.
     */
    private static final int SEARCH_TYPE_SUGGEATION = 1;
    private static final int SEARCH_TYPE_POI_NEARBY = 2;
    private static final int SEARCH_TYPE_POI_INCITY = 3;
    private int searchType = SEARCH_TYPE_SUGGEATION;
    /**
     * Set once the address passed in by the caller has been searched, so later location fixes do
     * not search it again.
     */
    private boolean mSearchInitAddr = false;

    /**
     * Maximum number of POI results onPoiSearch keeps, even though each request asks for 50.
     */
    private static final int PAGE_CAPACITY = 10;
    /**
     * Device position as a pager entry of type 1, built after reverse geocoding. It stays null
     * until the first fix has been geocoded, and searches and distance updates have separate paths
     * for that case.
     */
    private PoiResultEntity myLocation;

    private int mUseType;
    /**
     * Address handed in by the caller. It is replaced by the chosen pass point before being
     * returned.
     */
    private PassPointResJo mSelectAddr;
    /**
     * City of the picked suggestion. When it is not blank, POI searches are limited to this city
     * instead of the area near myLocation. Every suggestion request clears it.
     */
    private String mSearchCity;
    /**
     * Tap detection state for the drop-down list: when the press started and the last pointer
     * coordinates.
     */
    private long lastTime;
    private float lastX;
    private float lastY;
    /**
     * Becomes true once the user picks or submits a keyword. After that, location fixes no longer
     * swap the pager back to myLocation.
     */
    private boolean isInputChange;
    /**
     * Set by a voice search so that its setText does not start a second search through
     * afterTextChanged. That text change clears it again.
     */
    private boolean mIsVoiceNav;
    private NavVoiceFragment mNavVoiceFragment;
    /**
     * Caller's index, echoed back unchanged in the result intent. It is -1 when the caller did not
     * supply one.
     */
    private int mPosition;

    /**
     * Builds the launch intent. useType should be one of the USE_TYPE constants. iconId 0 means no
     * icon in the search box.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, PassPointResJo location, int useType, int iconId, int position) {
        Intent intent = new Intent(context, ShareSetLocationActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        intent.putExtra(LOCATION_KEY, location);
        intent.putExtra(USE_TYPE_KEY, useType);
        intent.putExtra(ICON_KEY, iconId);
        intent.putExtra(CHOOSE_POSITION_KEY, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. loadParams must set mUseType and mIconId before initView reads them.
        // initView injects the views that initMap and initListener use. initMap creates
        // mMapManager, on which initListener registers its callbacks.
        super.onCreate(savedInstanceState);
        loadParams();
        initView();
        initMap();
        initListener();
        initData(savedInstanceState);
        PeldenoMapNavigation.iniMapEngine(mActivity);

        // The check keeps the activity from being registered twice. onDestroy unregisters it with
        // the same check.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1270005"};
    }

    @Override
    protected void onStart() {
        super.onStart();
        PeldenoStatsCommonAgent.onStartTimeEvent("1501");
    }

    /**
     * Missing extras default to navigation mode, no icon and position -1. mSelectAddr may be null.
     */
    private void loadParams() {
        Intent intent = getIntent();
        mSelectAddr = (PassPointResJo) intent.getSerializableExtra(LOCATION_KEY);
        mUseType = intent.getIntExtra(USE_TYPE_KEY, USE_TYPE_FOR_NAVIGATION);
        mIconId = intent.getIntExtra(ICON_KEY, 0);
        mPosition = intent.getIntExtra(CHOOSE_POSITION_KEY, -1);
    }

    private void initView() {
        // The content view must be set before ButterKnife.inject, because the injector looks up
        // every bound view in this layout.
        setContentView(R.layout.activity_share_set_location);
        bindHeaderView();
        ButterKnife.inject(this);

        // Both chooser modes share the chooser title and hide the map action layout. Only
        // navigation mode keeps the action buttons.
        if (mUseType != USE_TYPE_FOR_NAVIGATION) {
            setHeaderTitle(getString(R.string.choose_location));
            mMapActionLayout.setVisibility(View.GONE);

            if (mIconId != 0) {
                mSearchEdt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(mIconId), null, null, null);
            }
        } else {
            setHeaderTitle(getString(R.string.navigation));
        }
        setPageInfoStatic();
        setLeftTitle();
    }

    private void initMap() {
        // The search object reports to this activity through both listener interfaces. Results
        // arrive in onSuggestionSearch and onPoiSearch.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnSuggestionSearchListener(this);
        mPeldenoSearch.setOnPoiSearchListener(this);
    }

    private void initListener() {

        // The scale control appears while the map moves and hides again one second after the move
        // finishes.
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The runnable checks mMapManager again because onDestroy sets it to null,
                // possibly during the one-second delay.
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
        mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_road");
            }
        });
        mSearchEdt.addTextChangedListener(this);
        // Tapping an empty box shows past searches. Each history entry is turned into a
        // SuggestionResult JSON string so history and live suggestions share one adapter. The true
        // flag adds the clear-history footer.
        mSearchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_search");
                if ("".equals(mSearchEdt.getText().toString())) {
                    List<NaviAddrInfo> history = NavSearchHistoryController.getSearchHistoryList(mActivity);
                    ArrayList<String> keyStrList = new ArrayList<String>();
                    if (history != null) {
                        for (int i = 0; i < history.size(); i++) {
                            SuggestionResult sr = new SuggestionResult();
                            sr.setKey(history.get(i).address);
                            sr.setCity(history.get(i).cityName);
                            keyStrList.add(MyJsonUtils.beanToJson(sr));
                        }
                    }
                    showDropDown(keyStrList, true);
                }
            }
        });
        // In chooser modes the pager cards use the same pin icon as the mode's search box.
        poiAdapter = new PoiSearchAdapter(mActivity, true);
        if (mUseType == USE_TYPE_FOR_CHOOSE_PATH_LOCATION) {
            poiAdapter.setIconResId(R.drawable.set_path_location_down_btn);
        } else if (mUseType == USE_TYPE_FOR_CHOOSE_DESTINATION) {
            poiAdapter.setIconResId(R.drawable.set_destination_down_btn);
        }
        mLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);

        poiPager.setTriggerOffset(0.5f);
        poiPager.setFlingFactor(0.25f);
        poiPager.setLayoutManager(mLinearLayoutManager);
        poiPager.setAdapter(poiAdapter);

        // newPosition is reduced modulo the list size before use. With 3 entries, newPosition 7
        // selects entry 1. That entry is then redrawn as the blue, centred pin. An empty list only
        // resets position to 0.
        poiPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(boolean isOnGlobal, int oldPosition, int newPosition) {

                if ((mPoiList == null) || (mPoiList.isEmpty())) {
                    position = 0;
                } else {
                    position = newPosition % mPoiList.size();
                    addOverlay(position);
                }
            }
        });
        // A press on the map hides the keyboard and the drop-down. Other touch actions are
        // ignored.
        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dismissSoftInput();
                        dismissDropDown();
                        break;
                    default:
                        break;
                }
            }
        });
        // The pin's bundle carries the mPoiList index set in addOverlay. showPoiLocation first
        // restores the search results, in case the pager showed myLocation. If the pin is already
        // the selected entry, the pins are only redrawn. Otherwise the pager scrolls there, and
        // its page-change callback redraws them.
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {

                StatisticsUtils.onEvent(mActivity,"main_navigation_choose");

                showPoiLocation();
                Bundle bundle = marker.getExtraInfo();
                int index = bundle.getInt("index");
                int count = poiAdapter.getItemCount();
                if (count != 0) {
                    if (position == index) {
                        addOverlay(index);
                    } else {
                        poiPager.smoothScrollToPosition(index);
                    }
                }
            }
        });
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                // Each device fix is reverse geocoded to build myLocation. Failures and
                // cancellations are ignored, so myLocation keeps its previous value.
                AddressLoader.getInstance().loadAddress(latLng.lat, latLng.lng,
                        CoordinateType.BD09_LL, new AddressLoadingListener() {
                            @Override
                            public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                            }

                            @Override
                            public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence text) {
                                // The geocoding reply can arrive after the activity is gone.
                                // Nothing is updated then.
                                if (isDestroyedCompat()) {
                                    return;
                                }

                                // The city comes from the stored geocoding row under the same key
                                // the memory cache uses. If no row exists, myLocation has no city.
                                String key = MemoryCacheUtil.generateKey(lat, lng, coordinateType);
                                GeoCodingAddressDO address = DbHelperGeocodingAddress.getAddress(key);

                                myLocation = new PoiResultEntity();
                                myLocation.setType(1);
                                myLocation.setAddress(text.toString() + "");
                                myLocation.setName(getString(R.string.my_position));
                                myLocation.setLongitude(lng);
                                myLocation.setLatitude(lat);
                                if (address != null) {
                                    myLocation.setCity(address.addressCity);
                                }

                                // The pager switches to myLocation only in navigation mode, and
                                // only before any keyword has been chosen.
                                if (!isInputChange && mUseType == USE_TYPE_FOR_NAVIGATION) {
                                    showMyLocation();
                                }
                                // Recomputes the distance of every entry in mPoiList from the new
                                // position.
                                calculateDistance();

                                // In chooser modes the caller's address is searched once, on the
                                // first geocoded fix, so a nearby search can use myLocation.
                                if (mUseType != USE_TYPE_FOR_NAVIGATION && !mSearchInitAddr && mSelectAddr != null && MyTextUtils.isNotBlank(mSelectAddr.address)) {
                                    mSearchInitAddr = true;
                                    mSearchEdt.setText(mSelectAddr.address);
                                    search(mSelectAddr.address, false);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                            }
                        });
            }
        });

    }

    private void initData(Bundle savedInstanceState) {
        keyAdapter = new KeyAdapter(mActivity);
        // mBlockDialog is inherited from BaseActivity. It cannot be cancelled, so only a search
        // result, a failure or the timeout closes it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        canUpdate = true;
        // mHandle is created here, after initListener. It is used only from later callbacks: the
        // timeout posts and removals.
        mHandle = new Handler();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Clearing the restored text goes through afterTextChanged, which also hides the
        // drop-down, empties the pager and clears the pins.
        mSearchEdt.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mMapManager) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mMapManager) {
            mMapManager.onStop();
        }
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "1501");
    }

    @Override
    protected void onDestroy() {
        // canUpdate becomes false first, so late callbacks stop touching the adapter. The pending
        // search timeout is removed. mMapManager is nulled, which the delayed scale-control
        // runnable checks.
        canUpdate = false;
        if (null != mHandle) {
            mHandle.removeCallbacks(runnableDismiss);
        }
        if (null != mPeldenoSearch) {
            mPeldenoSearch.destroy();
        }
        if (null != mMapManager) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        dismissDropDown();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the drop-down, then normal back handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDropDown();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dismissSoftInput() {
        // Without a focused view there is no window token to hide the keyboard from.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showDropDown(ArrayList<String> list, boolean isHistory) {
        // The footer and the popup are each built on first use and kept for the activity's
        // lifetime.
        if (mFooterTextView == null) {
            mFooterTextView = new WithImageButton(mActivity);
            mFooterTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT
                    , ViewUtils.dip2px(mActivity, 44f)));
            mFooterTextView.setGravity(Gravity.CENTER);
            mFooterTextView.setButtonText("清空搜索记录");
            mFooterTextView.setButtonTextColor(getResources().getColor(R.color.btn_black_text_color_selector));
            mFooterTextView.showTopDivider(false);
            mFooterTextView.setBackgroundColor(getResources().getColor(R.color.white));

            mFooterTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDropDown();
                    // Closes the list, then clears the stored navigation history for the current
                    // user id.
                    SharedPreferencesUtils.clearNavHistoryRecord(mActivity, getUserId_2());
                }
            });
        }
        if (mDropDown == null) {
            View dropView = LayoutInflater.from(this).inflate(R.layout.poi_search_drop_down, null);
            mDropDown = new PopupWindow(dropView, AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mActivity, 213f));
            // A background drawable is set on the popup, and the popup stays focusable with the
            // keyboard visible so typing can continue while suggestions show.
            mDropDown.setBackgroundDrawable(new ColorDrawable(0));
            mDropDown.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDropDown.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mDropDown.setOutsideTouchable(false);
            mListView = (ListView) dropView.findViewById(R.id.suggestion_list);
            mListView.setAdapter(keyAdapter);
            // This activity's onTouch handles row taps on the list.
            mListView.setOnTouchListener(this);

        }
        // The footer is removed every time and added back only for history, so it never shows
        // under live suggestions. Removing a footer that was never added may throw, and that
        // exception is ignored.
        try {
            mListView.removeFooterView(mFooterTextView);
        } catch (Exception e) {

        }
        if (isHistory) {
            mListView.addFooterView(mFooterTextView);
        }
        // Fewer than 3 rows wrap the popup's height. From 3 rows up, the height is fixed at 213
        // dp, the height it was created with.
        if (list.size() < 3) {
            mDropDown.setHeight(AbsListView.LayoutParams.WRAP_CONTENT);
        } else {
            mDropDown.setHeight(ViewUtils.dip2px(mActivity, 213f));
        }
        // An empty list hides the whole list view, footer included.
        mListView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        keyAdapter.setData(mSearchEdt.getText().toString(), list);
        // The popup is shown under the search layout only while the activity is not destroyed,
        // since it needs a live window.
        if (!isDestroyedCompat()) {
            mDropDown.showAsDropDown(findViewById(R.id.search_layout), 0, 0);
        }
    }

    private void dismissDropDown() {
        if (null != mDropDown && mDropDown.isShowing()) {
            mDropDown.dismiss();
        }
    }

    /**
     * Empties the pager and hides it. After destroy the method does nothing.
     */
    private void dismissAllLocation() {
        if (canUpdate) {
            mPoiList.clear();
            poiAdapter.setDataList(mPoiList);
            ViewUtils.gone(mPoiPagerLayout);
        }
    }

    /**
     * Shows only myLocation in the pager, or hides the pager if the location is not known yet. The
     * arrows are always hidden, because a single entry cannot be paged.
     */
    private void showMyLocation() {
        ViewUtils.gone(mViewPagerArrowLayout);
        if (canUpdate) {
            mPoiList.clear();
            if (myLocation == null) {
                ViewUtils.gone(mPoiPagerLayout);
            } else {
                ViewUtils.visible(mPoiPagerLayout);
                mPoiList.add(myLocation);
                poiAdapter.setDataList(mPoiList);
            }
        }
    }

    /**
     * Puts the latest search results back into the pager and refreshes their distances. The arrow
     * layout is hidden only when exactly one entry is shown.
     */
    private void showPoiLocation() {

        if (canUpdate) {
            ViewUtils.visible(mPoiPagerLayout);
            mPoiList.clear();
            mPoiList.addAll(mSearchPoiList);
            poiAdapter.setDataList(mPoiList);
            calculateDistance();
        }

        if (mPoiList.size() == 1) {
            ViewUtils.gone(mViewPagerArrowLayout);
        } else {
            ViewUtils.visible(mViewPagerArrowLayout);
        }
    }

    /**
     * Removes every pin from the map.
     */
    private void clearOverlay() {
        mMapManager.clearMapMarkers();
    }

    /**
     * Redraws all pins. Every entry other than position becomes a red pin numbered i+1. The entry
     * at position is drawn last as a blue pin, and the map centres on it. With -1 all pins are red
     * and the map is not moved. For example, with position 2 the third entry uses ico_pin_blue_3
     * and the others use red pins 1, 2, 4 and up.
     */
    private void addOverlay(int position) {
        if (mPoiList != null && mPoiList.size() > 0) {
            mMapManager.clearMapMarkers();
            for (int i = 0; i < mPoiList.size(); i++) {
                if (i != position) {
                    PoiResultEntity poi = mPoiList.get(i);
                    PeldenoMapLatLng point = new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude());
                    // Drawables are looked up by name. getIdentifier returns 0 when no drawable
                    // has that name, so numbered pins have to exist for every index the list can
                    // reach, up to PAGE_CAPACITY.
                    int indentify = getResources().getIdentifier(getPackageName() + ":drawable/ico_pin_red_" + (i + 1), null, null);
                    Bundle extraInfo = new Bundle();
                    extraInfo.putInt("index", i);
                    PeldenoMapMarker marker = new PeldenoMapMarker();
                    marker.setMarkerSrcId(indentify);
                    marker.setLatLng(point);
                    marker.setExtraInfo(extraInfo);
                    mMapManager.addOverlayItem(marker);
                }
            }
            // The bounds check lets a stale position larger than the list simply skip the blue
            // pin.
            if (position != -1 && mPoiList.size() > position) {
                PoiResultEntity poi = mPoiList.get(position);
                PeldenoMapLatLng point = new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude());
                int indentify = getResources().getIdentifier(getPackageName() + ":drawable/ico_pin_blue_" + (position + 1), null, null);
                Bundle extraInfo = new Bundle();
                extraInfo.putInt("index", position);
                PeldenoMapMarker marker = new PeldenoMapMarker();
                marker.setMarkerSrcId(indentify);
                marker.setLatLng(point);
                marker.setExtraInfo(extraInfo);
                mMapManager.addOverlayItem(marker);
                mMapManager.setCenter(point);
            }
        } else {
            mMapManager.clearMapMarkers();
        }
    }

    /**
     * Sets each entry's distance from myLocation in place. It does nothing until myLocation
     * exists, which is why the location callback calls it again. When the pager holds myLocation
     * itself, that entry gets a distance to itself.
     */
    private void calculateDistance() {
        if (myLocation != null && mPoiList != null) {
            for (PoiResultEntity poi : mPoiList) {
                poi.setDistance(PeldenoMapUtils.getDistance(new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude())
                        , new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude())));
            }

            if (canUpdate) {
                poiAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Timeout for a POI search. It is posted 45000 ms (45 s) before each request. If the block
     * dialog is still showing when it runs, the search ends as if nothing was found. Results and
     * failures remove it first.
     */
    private Runnable runnableDismiss = new Runnable() {
        @Override
        public void run() {
            if (mBlockDialog.isShowing()) {
                searchType = SEARCH_TYPE_SUGGEATION;
                mBlockDialog.dismiss();
                searchProgress.setVisibility(View.GONE);
                editClearBtn.setVisibility(View.VISIBLE);
                dismissAllLocation();
                clearOverlay();
                ToastUtils.show(mActivity, getString(R.string.no_search_recult));
            }
        }
    };

    /**
     * Resets the search UI for an empty box. No request is made.
     */
    private void searchInputClear() {
        editClearBtn.setVisibility(View.GONE);
        searchProgress.setVisibility(View.GONE);
        dismissDropDown();
        dismissAllLocation();
        clearOverlay();
    }

    /**
     * A suggestion request that cannot be sent shows an empty drop-down rather than an error
     * message.
     */
    private void searchSuggeationFaild() {
        editClearBtn.setVisibility(View.VISIBLE);
        searchProgress.setVisibility(View.GONE);
        showDropDown(new ArrayList<String>(), false);
    }

    /**
     * The reply is ignored if the box was emptied while the request ran, so stale suggestions do
     * not pop up.
     */
    private void searchSuggeationSucceed(ArrayList<String> result) {
        if (!mSearchEdt.getText().toString().equals("")) {
            editClearBtn.setVisibility(View.VISIBLE);
            searchProgress.setVisibility(View.GONE);
            showDropDown(result, false);
        }
    }

    /**
     * Leaves the same end state as the timeout, but removes the pending timeout first.
     */
    private void searchPoiFaild() {
        mHandle.removeCallbacks(runnableDismiss);
        searchType = SEARCH_TYPE_SUGGEATION;
        mBlockDialog.dismiss();
        searchProgress.setVisibility(View.GONE);
        editClearBtn.setVisibility(View.VISIBLE);
        dismissAllLocation();
        clearOverlay();
        ToastUtils.show(mActivity, getString(R.string.no_search_recult));
    }

    /**
     * Ends the search UI and stores the results. A non-empty list is shown starting from the first
     * page. An empty list ends like a failure, with a no-result toast.
     */
    private void searchPoiSucceed(ArrayList<PoiResultEntity> list) {
        mSearchPoiList.clear();
        mHandle.removeCallbacks(runnableDismiss);
        searchType = SEARCH_TYPE_SUGGEATION;
        mBlockDialog.dismiss();
        searchProgress.setVisibility(View.GONE);
        editClearBtn.setVisibility(View.VISIBLE);
        mSearchPoiList.addAll(list);
        if (list.size() == 0) {
            dismissAllLocation();
            clearOverlay();
            ToastUtils.show(mActivity, getString(R.string.no_search_recult));
        } else {
            showPoiLocation();
            if (mSearchPoiList.size() > 0) {
                poiPager.scrollToPosition(0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Main search dispatcher. Empty text clears everything. A change made by a voice search is
     * skipped once. In the suggestion mode the text becomes a suggestion request, using
     * myLocation's city if known. In a POI mode the text becomes a POI search: in mSearchCity if
     * that is set, else within RANGE_DISTANCE of myLocation, else city-wide with an empty city.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().equals("")) {
            searchInputClear();
        } else {
            if (mIsVoiceNav) {
                mIsVoiceNav = false;
            } else {
                if (searchType == SEARCH_TYPE_SUGGEATION) {
                    // A new keyword drops the city of any earlier picked suggestion.
                    mSearchCity = null;
                    editClearBtn.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.VISIBLE);
                    dismissDropDown();
                    if (myLocation != null) {
                        SuggestionOption mSuggestionOption = new SuggestionOption();
                        mSuggestionOption.setCity("" + myLocation.getCity());
                        mSuggestionOption.setKeyword(s.toString());
                        if (!mPeldenoSearch.requestSuggestion(mSuggestionOption)) {
                            searchSuggeationFaild();
                        }
                    } else {
                        SuggestionOption mSuggestionOption = new SuggestionOption();
                        mSuggestionOption.setCity("");
                        mSuggestionOption.setKeyword(s.toString());
                        if (!mPeldenoSearch.requestSuggestion(mSuggestionOption)) {
                            searchSuggeationFaild();
                        }
                    }
                } else {
                    editClearBtn.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.VISIBLE);
                    mBlockDialog.show();
                    dismissSoftInput();
                    dismissDropDown();
                    if (MyTextUtils.isNotBlank(mSearchCity)) {
                        searchType = SEARCH_TYPE_POI_INCITY;
                        PoiCityOption mPoiCityOption = new PoiCityOption();
                        mPoiCityOption.setCity(mSearchCity);
                        mPoiCityOption.setKeyword(s.toString());
                        mPoiCityOption.setPageCapacity(50);
                        // The timeout is posted before the request, so if the request cannot be
                        // sent, searchPoiFaild can remove it again straight away.
                        mHandle.postDelayed(runnableDismiss, 45000);
                        if (!mPeldenoSearch.requestInCityPoi(mPoiCityOption)) {
                            searchPoiFaild();
                        }
                    } else {
                        if (myLocation != null) {
                            searchType = SEARCH_TYPE_POI_NEARBY;
                            PoiNearbyOption mPoiNearbyOption = new PoiNearbyOption();
                            mPoiNearbyOption.setKeyword(s.toString());
                            mPoiNearbyOption.setLocation(new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                            mPoiNearbyOption.setPageCapacity(50);
                            mPoiNearbyOption.setRadius(RANGE_DISTANCE);
                            mHandle.postDelayed(runnableDismiss, 45000);
                            if (!mPeldenoSearch.requestNearbyPoi(mPoiNearbyOption)) {
                                searchPoiFaild();
                            }
                        } else {
                            searchType = SEARCH_TYPE_POI_INCITY;
                            PoiCityOption mPoiCityOption = new PoiCityOption();
                            mPoiCityOption.setCity("");
                            mPoiCityOption.setKeyword(s.toString());
                            mPoiCityOption.setPageCapacity(50);
                            mHandle.postDelayed(runnableDismiss, 45000);
                            if (!mPeldenoSearch.requestInCityPoi(mPoiCityOption)) {
                                searchPoiFaild();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Detects a tap on a drop-down row by hand. ACTION_DOWN records the row under the finger and
     * the press time. A move beyond the touch slop sets position to -1. On ACTION_UP the tap
     * counts only if it lands on an adapter row and lasted under 200 ms. A tap switches to the
     * nearby POI mode and writes the row's keyword into the box, so afterTextChanged runs the POI
     * search. Only an accepted tap is consumed, so scrolling stays with the list.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float curX = event.getX();
                float curY = event.getY();
                ViewConfiguration vc = ViewConfiguration.get(view.getContext());
                int touchSlop = vc.getScaledTouchSlop();
                if (Math.abs(curX - lastX) > touchSlop || Math.abs(curY - lastY) > touchSlop) {
                    position = -1;
                }
                lastX = curX;
                lastY = curY;
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getX();
                lastY = event.getY();
                lastTime = System.currentTimeMillis();

                // The cast holds because this listener is set only on mListView.
                ListView listView = (ListView) view;
                position = listView.pointToPosition((int) lastX, (int) lastY);
            }
            break;
            case MotionEvent.ACTION_UP: {
                float curX = event.getX();
                float curY = event.getY();
                ViewConfiguration vc = ViewConfiguration.get(view.getContext());
                int touchSlop = vc.getScaledTouchSlop();
                if (Math.abs(curX - lastX) > touchSlop || Math.abs(curY - lastY) > touchSlop) {
                    position = -1;
                }
                // With 4 suggestions, the footer row is position 4. It fails position < getCount
                // and is left to the footer's own click listener.
                if (position == -1 || position >= keyAdapter.getCount()
                        || System.currentTimeMillis() - lastTime >= 200) {
                    break;
                }
                isInputChange = true;
                searchType = SEARCH_TYPE_POI_NEARBY;
                StatisticsUtils.onEvent(mActivity,"main_navigation_recommend");
                if (null != keyAdapter.getItem(position)) {
                    // The row's city becomes mSearchCity before setText, so the search started by
                    // the text change is limited to that city when the city is not blank.
                    mSearchCity = keyAdapter.getItem(position).getCity();
                    mSearchEdt.setText(keyAdapter.getItem(position).getKey());
                }
                consumed = true;
            }
            break;
            default:
                break;
        }
        return consumed;
    }

    @OnClick(R.id.edit_clear_btn)
    void onClickClearBtn() {
        // Emptying the text goes through afterTextChanged, which clears the drop-down, pager and
        // pins.
        mSearchEdt.setText("");
    }

    @OnClick(R.id.search_btn)
    void onClickSearchBtn() {
        String key = mSearchEdt.getText().toString();
        search(key, false);
    }

    /**
     * Starts a POI search for key at once, whatever searchType holds. It uses the same city,
     * nearby or city-wide choice as afterTextChanged. For a voice search, mIsVoiceNav is set
     * before setText so the resulting text change is skipped. An empty key starts nothing.
     */
    private void search(String key, boolean isVoiceNav) {
        mIsVoiceNav = isVoiceNav;
        if (isVoiceNav) {
            mSearchEdt.setText(key);
        }
        if (!key.equals("")) {
            editClearBtn.setVisibility(View.GONE);
            searchProgress.setVisibility(View.VISIBLE);
            mBlockDialog.show();
            dismissSoftInput();
            dismissDropDown();
            // Marks the keyword as chosen, so later location fixes leave the search results in the
            // pager.
            isInputChange = true;

            if (MyTextUtils.isNotBlank(mSearchCity)) {
                searchType = SEARCH_TYPE_POI_INCITY;
                PoiCityOption mPoiCityOption = new PoiCityOption();
                mPoiCityOption.setCity(mSearchCity);
                mPoiCityOption.setKeyword(key);
                mPoiCityOption.setPageCapacity(50);
                mHandle.postDelayed(runnableDismiss, 45000);
                if (!mPeldenoSearch.requestInCityPoi(mPoiCityOption)) {
                    searchPoiFaild();
                }
            } else {
                if (myLocation != null) {
                    searchType = SEARCH_TYPE_POI_NEARBY;
                    PoiNearbyOption mPoiNearbyOption = new PoiNearbyOption();
                    mPoiNearbyOption.setKeyword("" + key);
                    mPoiNearbyOption.setLocation(new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                    mPoiNearbyOption.setPageCapacity(50);
                    mPoiNearbyOption.setRadius(RANGE_DISTANCE);
                    mHandle.postDelayed(runnableDismiss, 45000);
                    if (!mPeldenoSearch.requestNearbyPoi(mPoiNearbyOption)) {
                        searchPoiFaild();
                    }
                } else {
                    searchType = SEARCH_TYPE_POI_INCITY;
                    PoiCityOption mPoiCityOption = new PoiCityOption();
                    mPoiCityOption.setCity("");
                    mPoiCityOption.setKeyword(key);
                    mPoiCityOption.setPageCapacity(50);
                    mHandle.postDelayed(runnableDismiss, 45000);
                    if (!mPeldenoSearch.requestInCityPoi(mPoiCityOption)) {
                        searchPoiFaild();
                    }
                }
            }
        }
    }

    @OnClick(R.id.person_nav_btn)
    void onClickPersonBtn() {
        StatisticsUtils.onEvent(mActivity,"main_navigation_position");
        // With a known fix, the pager shows only myLocation. addOverlay(-1) then draws it as one
        // red pin numbered 1, and the map centres on the current fix.
        if (mMapManager.getCurrLocation() != null) {
            showMyLocation();
            addOverlay(-1);
            mMapManager.setCenter(mMapManager.getCurrLocation());
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        }
    }

    @Override
    public void onPoiSearch(List<PoiResult> result) {
        // Converts at most PAGE_CAPACITY results, so 10 of the 50 requested. Each result's
        // location supplies the coordinates.
        ArrayList<PoiResultEntity> resultList = new ArrayList<>();
        if (null != result) {
            for (PoiResult info : result) {
                PoiResultEntity poi = new PoiResultEntity();
                poi.setAddress(info.getAddress());
                poi.setCity(info.getCity());
                poi.setName(info.getName());
                poi.setLatitude(info.getLocation().lat);
                poi.setLongitude(info.getLocation().lng);
                resultList.add(poi);
                if (resultList.size() >= PAGE_CAPACITY) {
                    break;
                }
            }
        }
        // An empty nearby result is retried once as a city-wide search, with myLocation's city or
        // an empty city, and the timeout is posted again. searchType becomes the in-city mode
        // before the retry, so an empty retry ends in searchPoiSucceed as a no-result toast
        // instead of looping.
        if (resultList.size() == 0) {
            if (searchType == SEARCH_TYPE_POI_NEARBY) {
                searchType = SEARCH_TYPE_POI_INCITY;
                if (myLocation != null) {
                    PoiCityOption mPoiCityOption = new PoiCityOption();
                    mPoiCityOption.setCity("" + myLocation.getCity());
                    mPoiCityOption.setKeyword(mSearchEdt.getText().toString());
                    mPoiCityOption.setPageCapacity(50);
                    mHandle.postDelayed(runnableDismiss, 45000);
                    if (!mPeldenoSearch.requestInCityPoi(mPoiCityOption)) {
                        searchPoiFaild();
                    }
                } else {
                    PoiCityOption mPoiCityOption = new PoiCityOption();
                    mPoiCityOption.setCity("");
                    mPoiCityOption.setKeyword(mSearchEdt.getText().toString());
                    mPoiCityOption.setPageCapacity(50);
                    mHandle.postDelayed(runnableDismiss, 45000);
                    if (!mPeldenoSearch.requestInCityPoi(mPoiCityOption)) {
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

    @Override
    public void onSuggestionSearch(List<SuggestionResult> result) {
        // Drops later suggestions whose key equals an earlier one, keeping the first occurrence
        // and the order. Keys A, B, A give A, B. Each kept item goes to the drop-down as a JSON
        // string.
        ArrayList<SuggestionResult> keyList = new ArrayList<>();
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
        ArrayList<String> keyStrList = new ArrayList<>();
        for (SuggestionResult item : keyList) {
            keyStrList.add(MyJsonUtils.beanToJson(item));
        }
        searchSuggeationSucceed(keyStrList);
    }

    /**
     * Starts navigation from myLocation to the event's location. Both a current map fix and a
     * geocoded myLocation are required; otherwise a failure toast is shown.
     */
    public void onEventMainThread(SuggestionResult event) {
        if (event != null) {
            if (mMapManager.getCurrLocation() != null && myLocation != null) {
                PeldenoMapNavigation.startBaiduNavi(mActivity
                        , new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude())
                        , new PeldenoMapLatLng(event.getLocation().lat, event.getLocation().lng));
            } else {
                ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
            }
        }
    }

    @Override
    public void switchToNearFragment(String tag) {

    }

    @Override
    public void switchToKPlayFragment() {

    }

    @Override
    public void switchToMapFragment() {

    }

    /**
     * Creates the voice fragment once. The first time it is added to fragemnt_content, and later
     * calls only show it. No transaction is committed while the activity is finishing.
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

        // An instance is created if none exists, so the hide transaction always has a fragment to
        // target.
        if (mNavVoiceFragment == null) {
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
        dismissDropDown();
        switchToVoiceFragment();

        // The drop-down and keyboard are closed so the voice fragment is not covered.
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Handles a voice result: hides the voice fragment and searches the spoken address as a voice
     * search, so the text change it causes is skipped.
     */
    public void onEventMainThread(PeldenoMapEvent event) {
        if (event != null) {
            hideVoiceFragment();
            if (event.getAddress() != null) {
                search(event.getAddress(), true);
            }
        }
    }

    /**
     * Returns the chosen pass point together with the caller's position, under the same keys used
     * to launch the activity, and then closes.
     */
    public void onEventMainThread(SetLocationEvent event) {
        mSelectAddr = event.getPasspoint();

        Intent data = new Intent();
        data.putExtra(CHOOSE_POSITION_KEY, mPosition);
        data.putExtra(LOCATION_KEY, mSelectAddr);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Moves one entry back, wrapping around. With 3 entries on page 0, newPos -1 becomes 2. A
     * larger looping position is reduced by the modulo, so page 7 gives 6 % 3 = 0.
     */
    @OnClick(R.id.left_arrow)
    void onLeftArrowClick() {
        int newPos = poiPager.getCurrentPosition();
        newPos--;
        if (newPos < 0) {
            newPos += mPoiList.size();
        }
        poiPager.smoothScrollToPosition(Math.abs(newPos) % mPoiList.size());
    }

    /**
     * Moves one entry forward, with the modulo wrapping past the end. With 3 entries on page 2,
     * newPos 3 gives 3 % 3 = 0, the first entry.
     */
    @OnClick(R.id.right_arrow)
    void onRightArrowClick() {
        int newPos = poiPager.getCurrentPosition();
        newPos++;
        if (newPos < 0) {
            newPos += mPoiList.size();
        }
        poiPager.smoothScrollToPosition(Math.abs(newPos) % mPoiList.size());
    }
}
