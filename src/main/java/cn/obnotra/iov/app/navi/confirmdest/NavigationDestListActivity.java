/*
 * Shows a destination picker list: a most-used header, a home/company row with travel times,
 * favourite or recommended addresses, a recent-search header, search history and a clear row.
 * onStart starts location updates and fetches the address list. A successful response stores the
 * addresses, rebuilds mList via addData and starts route-time searches, whose results are written
 * into the row at index 1. mList is the same list object the adapter reads, so each change is
 * followed by a notify call. Tapping the clear row wipes history; tapping an address starts
 * navigation from the last saved location.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationDestListActivity extends BaseActivity implements OnSwitchFragmentListener, RecyclerItemClickListener {

    @InjectView(R.id.search_input)
    EditText mSearchFilterView;
    @InjectView(R.id.search_back)
    TextView mBack;
    @InjectView(R.id.search_btn)
    TextView mSearchBtn;
    @InjectView(R.id.content_layout)
    ViewGroup mContentLayout;
    @InjectView(R.id.content_list)
    RecyclerView mContentRecycler;
    @InjectView(R.id.recording_btn)
    View mVoiceBtn;

    private NavigationDestListAdapter mListAdapter = null;

    private String mCid;

    /**
     * Shared with the adapter by reference. addData sets the row order: header, home/company row,
     * addresses, recent header, history, clear row.
     */
    private List<Object> mList = new ArrayList<>();
    /**
     * Caps how many common plus recommended addresses addFavoriteAddr adds; it is set from the
     * server response.
     */
    private int mMaxNum = 0;//推荐目标地个数

    private NaviAddrInfo mHomeInfo;
    private NaviAddrInfo mCompInfo;
    private ArrayList<NaviAddrInfo> mCommon;
    private ArrayList<NaviAddrInfo> mRecommend;
    private PeldenoMapLatLng myLocation;
    private NavVoiceFragment mNavVoiceFragment;
    private LocationClient mLocationClient;

    private ViewTipModule mTipModule = null;

    /**
     * Display strings for the home/company row. They are null until a route search or the
     * within-300-metre check fills them, and are reset to null on each successful fetch.
     */
    private String mToHomeTime;
    private String mToCompTime;

    public static Intent newIntent(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, NavigationDestListActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
        initRecyler();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1290002"};
    }

    @Override
    protected void onStart() {
        // The location client is created once and reused. Each start restarts location and
        // refetches the list, so returning to the screen refreshes the data.
        super.onStart();
        if (mLocationClient == null) {
            //定位我当前位置信息
            mLocationClient = new LocationClient(getApplicationContext(), false, true);
            mLocationClient.setOnDeviceLocationListener(new OnDeviceLocationLoadedListener() {
                @Override
                public void onDeviceLocationLoaded(PeldenoMapLatLng location) {
                    // Route times are recomputed on the first fix or when the position moves more
                    // than 300 metres; smaller moves only update myLocation. For example, a 250 m
                    // move keeps the old times.
                    if (myLocation == null || (int) PeldenoMapUtils.getDistance(myLocation, location) > 300) {
                        myLocation = location;
                        searchRouteTime();
                    } else {
                        myLocation = location;
                    }
                }
            });
        }
        mLocationClient.startLocation();
        getNaviAddrList();
    }

    private void initView() {
        setContentView(R.layout.activity_navi_confirm_dest);
        ButterKnife.inject(this);
        initSearchLayout();
    }

    private void initSearchLayout() {
        ViewUtils.visible(mBack, mVoiceBtn);
        mSearchFilterView.setHint("搜索地点");
        // Because the input takes no focus, a tap reaches the click listener that calls
        // toInputDest instead of starting text entry.
        mSearchFilterView.setFocusable(false);
    }

    private void initData(Bundle savedInstanceState) {
        mCid = IntentExtra.getCarId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);

        // The tip module's retry callback refetches the list through getNaviAddrList.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mContentRecycler, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getNaviAddrList();
            }
        });
    }

    private void initRecyler() {
        // mList is cleared, not replaced, because the adapter keeps this same list instance.
        mList.clear();
        mListAdapter = new NavigationDestListAdapter(mActivity, mList, this);
        // The home/company row asks this listener for its start point and gets the latest
        // myLocation, which is null before the first fix.
        mListAdapter.setGetStartPointListener(new PoiSearchView.GetStartPointListener() {
            @Override
            public PeldenoMapLatLng getStart() {
                return myLocation;
            }
        });
        mContentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mContentRecycler.setAdapter(mListAdapter);
    }

    /**
     * Appends the stored history followed by one clear row. With no history, only a
     * ClearSearchEntity(true) is added, so the row records that history is empty.
     */
    private void addSearchHistory() {
        List<NaviAddrInfo> list = NavSearchHistoryController.getSearchHistoryList(mActivity);
        if (list == null || list.isEmpty()) {
            mList.add(new ClearSearchEntity(true));
        } else {
            mList.addAll(list);
            mList.add(new ClearSearchEntity(false));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        // Location updates stop while the screen is not visible; onStart restarts them on the same
        // client.
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.cancelLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Checking first avoids unregistering an object the bus does not hold.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Required by OnSwitchFragmentListener and left empty here, as are the KPlay, map and mask
     * callbacks.
     */
    @Override
    public void switchToNearFragment(String condition) {

    }

    @Override
    public void switchToKPlayFragment() {

    }

    @Override
    public void switchToMapFragment() {

    }

    @Override
    public void switchToVoiceFragment() {
        // The voice fragment is created lazily and reused. The first call adds it to
        // fragemnt_content, and later calls show the same instance again.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (!isFinishing()) {
            // The car id and the fixed values 1 and -1 are passed on every call, before the
            // fragment is shown.
            mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCid, 1, -1);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (!mNavVoiceFragment.isAdded()) {
                ft.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                ft.show(mNavVoiceFragment);
            }
            ft.commit();
        }
    }

    @Override
    public void showMapMask() {

    }

    @Override
    public void hideVoiceFragment() {
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (!isFinishing()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Hiding keeps the fragment attached, so switchToVoiceFragment can show the same
            // instance later.
            ft.hide(mNavVoiceFragment);
            ft.commit();
        }
    }

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        switchToVoiceFragment();
    }

    @OnClick(R.id.search_back)
    void backUp() {
        finish();
    }

    @OnClick(R.id.search_input)
    void toInputDest() {
        ActivityNav.car().startNaviInputDest(mActivity, mCid, "", "", 1, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * Shows the loading state, then asks CarWebService for the address list for mCid. acceptResp
     * drops any response that arrives after the activity is destroyed.
     */
    private void getNaviAddrList() {
        mTipModule.showLodingState();
        CarWebService.getInstance().getNaviAddrList(true, mCid, new MyAppServerGetTaskCallback<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO>() {
            @Override
            public void onSuccess(GetNaviAddrListTask.QueryParams queryParams, Void httpStatusInfo, GetNaviAddrListTask.ResJO resJO) {
                mTipModule.showSuccessState();
                // A response that reports failure or has no result still leaves the loading state,
                // but the previous list stays as it was.
                if (resJO.isSuccess() && resJO.result != null) {
                    mHomeInfo = resJO.result.home;
                    mCompInfo = resJO.result.company;
                    mCommon = resJO.result.common;
                    mRecommend = resJO.result.recommend;
                    mMaxNum = resJO.result.maxNum;
                    // Times are cleared so addData builds the home/company row without stale
                    // values; searchRouteTime fills them afterwards.
                    mToHomeTime = null;
                    mToCompTime = null;
                    addData();
                    searchRouteTime();
                }
            }

            @Override
            public void onFailure(GetNaviAddrListTask.QueryParams queryParams, Void httpStatusInfo, GetNaviAddrListTask.ResJO resJO) {
                // A failed request shows an empty view with a retry button, while onError shows a
                // fail state with its own code.
                mTipModule.changeToEmpty();
                mTipModule.loadFailedWithButton(R.drawable.tip_no_data_cry, R.string.load_data_fail);
            }

            @Override
            public void onError(Throwable error) {
                mTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Fills up to mMaxNum slots with common addresses first and tops up with recommended ones. For
     * example, maxNum 5 with 3 common and 4 recommended gives the 3 common plus the first 2
     * recommended; 6 common gives only the first 5 common.
     */
    private void addFavoriteAddr() {
        int max = mMaxNum;
        //常用地址不足推荐地址补充
        if (mCommon != null) {
            if (max < mCommon.size()) {
                for (int i = 0; i < max; i++) {
                    mList.add(mCommon.get(i));
                }
                return;
            } else {
                mList.addAll(mCommon);
                // When the common addresses fill the cap exactly, max drops to 0 and no
                // recommended addresses are added.
                max = max - mCommon.size();
            }
        }
        // If mCommon is null, the full mMaxNum is spent on recommended addresses.
        if (mRecommend != null) {
            if (max < mRecommend.size()) {
                for (int i = 0; i < max; i++) {
                    mList.add(mRecommend.get(i));
                }
            } else {
                mList.addAll(mRecommend);
            }
        }
    }

    /**
     * Rebuilds the whole list from the cached fields rather than removing rows, so the layout
     * again matches addData's order.
     */
    private void clearSearchHistory() {
        NavSearchHistoryController.clearHistoryList(mActivity);
        addData();
    }

    /**
     * Rebuilds mList from scratch in a fixed order. The home/company row must stay at index 1
     * because updateHomeAndCompView writes to that position. The method ends with a full
     * notifyDataSetChanged.
     */
    private void addData() {
        mList.clear();
        mList.add(new MostUsedHeaderEntity(mCid));
        mList.add(new HomeAndCompEntity(mHomeInfo, mCompInfo, mToHomeTime, mToCompTime, mCid));
        addFavoriteAddr();
        mList.add(new RecentSearchHeaderEntity());
        addSearchHistory();
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Needs a location and at least one of home or company. A target within 300 metres gets the
     * just-near text at once. A farther target starts an asynchronous time-first driving route
     * search, whose callback writes the forecast time and refreshes row 1. For example, home 150 m
     * away and company 5 km away gives the near text for home immediately and a pending search for
     * company.
     */
    private void searchRouteTime() {
        if (myLocation == null || (mHomeInfo == null && mCompInfo == null)) {
            return;
        }
        if (mHomeInfo != null) {
            int distance = (int) PeldenoMapUtils.getDistance(new PeldenoMapLatLng(myLocation.lat, myLocation.lng), new PeldenoMapLatLng(mHomeInfo.lat, mHomeInfo.lng));
            if (distance <= 300) {
                mToHomeTime = getString(R.string.just_near);
            } else {
                // Each target gets its own search object. It is destroyed in its callback, or at
                // once if the request is not accepted.
                final PeldenoSearch search = new PeldenoSearch();
                search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
                    @Override
                    public void onRoutePlanSearch(RoutePlanLine route) {
                        // A null route leaves the previous time string unchanged.
                        if (route != null) {
                            mToHomeTime = getString(R.string.forecast_time, TimeUtils.getNaviDisplayTime(route.time));
                            updateHomeAndCompView();
                        }
                        search.destroy();
                    }
                });
                final DrivingRoutePlanOption planOption = new DrivingRoutePlanOption();
                planOption.setFrom(new PeldenoMapLatLng(myLocation.lat, myLocation.lng));
                planOption.setTo(new PeldenoMapLatLng(mHomeInfo.lat, mHomeInfo.lng));
                planOption.setPolicy(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
                if (!search.requestRoutePlan(planOption)) {
                    search.destroy();
                }
            }
        }
        if (mCompInfo != null) {
            int distance = (int) PeldenoMapUtils.getDistance(new PeldenoMapLatLng(myLocation.lat, myLocation.lng), new PeldenoMapLatLng(mCompInfo.lat, mCompInfo.lng));
            if (distance <= 300) {
                mToCompTime = getString(R.string.just_near);
            } else {
                final PeldenoSearch search = new PeldenoSearch();
                search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
                    @Override
                    public void onRoutePlanSearch(RoutePlanLine route) {
                        if (route != null) {
                            mToCompTime = getString(R.string.forecast_time, TimeUtils.getNaviDisplayTime(route.time));
                            updateHomeAndCompView();
                        }
                        search.destroy();
                    }
                });
                final DrivingRoutePlanOption planOption = new DrivingRoutePlanOption();
                planOption.setFrom(new PeldenoMapLatLng(myLocation.lat, myLocation.lng));
                planOption.setTo(new PeldenoMapLatLng(mCompInfo.lat, mCompInfo.lng));
                planOption.setPolicy(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
                if (!search.requestRoutePlan(planOption)) {
                    search.destroy();
                }
            }
        }
        // Pushes any near texts set above right away; search results arrive later through the
        // callbacks.
        updateHomeAndCompView();
    }

    /**
     * Runs only once the list has been built, and relies on index 1 holding the HomeAndCompEntity
     * that addData places there. The entity is updated in place and only that row is rebound.
     */
    private void updateHomeAndCompView() {
        if (mList.size() > 2) {
            HomeAndCompEntity item = (HomeAndCompEntity) mList.get(1);
            item.toHomeTime = mToHomeTime;
            item.toCompTime = mToCompTime;
            mListAdapter.notifyItemChanged(1);
        }
    }


    @Override
    public void onRecyclerItemClick(int pos) {
        // Out-of-range positions are ignored. Header and home/company rows do nothing here.
        if (mList == null || mList.size() <= pos) {
            return;
        }
        Object object = mList.get(pos);
        if (object instanceof ClearSearchEntity) {
            clearSearchHistory();
        } else if (object instanceof NaviAddrInfo) {
            NaviAddrInfo entity = (NaviAddrInfo) object;
            // Navigation starts from the last location saved in shared preferences, not from
            // myLocation. With no saved location, the tap does nothing.
            PeldenoMapLatLng start = SharedPreferencesUtils.getLastLoc(mActivity);
            if (start != null) {
                PeldenoMapNavigation.startBaiduNavi(mActivity, start, new PeldenoMapLatLng(entity.lat, entity.lng));
            }
        }
    }
}
