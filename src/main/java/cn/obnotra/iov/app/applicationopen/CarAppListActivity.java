/*
 * Shows a paged, pull-to-refresh list of all apps for one car, filtered by city and province
 * codes, and gives the adapter the user's already-added apps alongside it. onCreate binds views,
 * reads the car id and the stored location to choose the city, builds the list and starts the
 * first load. Pull-down, the tip's retry and a new city choice reload from page one, while pull-up
 * asks for the page after mCurrentPage. mAllAppList collects pages until the next full reload, and
 * a sticky event-bus subscription re-reads the added apps when a CarAppsChangedEvent arrives.
 */
package cn.obnotra.iov.app.applicationopen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.adapter.CarAppListAdapter;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppsChangedEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetAllApplicationTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class CarAppListActivity extends BaseActivity {

    /**
     * Page size sent with each request; a reply with at least this many entries keeps pull-up
     * enabled for another page.
     */
    public static final int SIZE = 20;

    /**
     * Matched in onActivityResult to recognise the city picker's result.
     */
    private static final int REQ_CODE_SELECT_CITY = 2057;

    @InjectView(R.id.app_list_recyclerView)
    PullToRefreshRecyclerView mAppsRecyclerView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    /**
     * Car id from the launching intent; when it is empty, onEventMainThread accepts change events
     * for any car.
     */
    private String mCid;

    private CarAppListAdapter mCarAppListAdapter;
    /**
     * Items from every page received since the last successful full reload, in arrival order.
     */
    private ArrayList<CarAppInfo> mAllAppList = new ArrayList<>();
    /**
     * Apps already added to this car, handed to the adapter together with mAllAppList on every
     * setData call.
     */
    private ArrayList<CarAppInfo> mAddedAppList;
    private ViewTipModule mViewTipModule;
    /**
     * City and province codes sent with each request; both stay null when no location is stored
     * and no city has been picked.
     */
    private String mCityCode;
    private String mProvinceCode;

    /**
     * Last page number received, counted from 1 as sent to the server; 0 means nothing loaded yet.
     */
    private int mCurrentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_application_list);
        bindHeaderView();

        // Must run before initView, whose recycler setup and ViewTipModule use the injected views.
        ButterKnife.inject(this);

        // Runs before initView because the adapter needs mCid and the first request needs the city
        // codes.
        initData();

        initView();

        // The check keeps the activity from registering twice; onDestroy undoes this registration.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().registerSticky(this);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1220002"};
    }

    private void initData() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        // Snapshot of the added apps; it is only refreshed by onEventMainThread.
        mAddedAppList = getAppHelper().getCarData().getMyCarAppList(getUserId_2(), mCid);

        //如果本地没有定位信息 则给界面标题 设置 为请选择城市
        GeoCodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(mActivity);
        // A stored city name is turned into a city code, the province code is derived from that
        // code, and the shown name is looked up again from the code.
        if (addressDO != null && MyTextUtils.isNotEmpty(addressDO.addressCity)) {
            String cityName = addressDO.addressCity;
            mCityCode = CityData.getInstance(mActivity).getCityCodeForNetworkRequest(cityName);
            mProvinceCode = CityData.getInstance(mActivity).getProvinceCodeForNetworkRequest(mCityCode);
            String name = CityData.getInstance(mActivity).getCityName(mCityCode);
            // An empty lookup result falls back to the generic city label.
            if (!MyTextUtils.isNotEmpty(name)) {
                name = getString(R.string.city);
            }
            setCity(name);
        } else {
            setCity(getString(R.string.city));
        }
    }

    private void setCity(String name) {
        setRightTextAndIcon(name, R.drawable.down_arrow_selector);
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.all_application));

        initRecyclerView();

        // Created before the first getAllAppData call, which calls showLodingState on it; the
        // retry callback reloads from page one.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mAppsRecyclerView,
                false, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getAllAppData(true);
            }
        });

        getAllAppData(true);
    }

    private void initRecyclerView() {
        mAppsRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mCarAppListAdapter = new CarAppListAdapter(mActivity, mCid);
        mAppsRecyclerView.setAdapter(mCarAppListAdapter);
        // Both directions start enabled; each successful reply narrows or restores the mode.
        mAppsRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mAppsRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getAllAppData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getAllAppData(false);
            }
        });
    }

    /**
     * isNotifyAll true requests server page 1; false requests the page after mCurrentPage.
     * Example: after two pages mCurrentPage is 2, so pull-up sends page 3 and pull-down sends page
     * 1.
     */
    private void getAllAppData(final boolean isNotifyAll) {
        mViewTipModule.showLodingState();
        final int page = !isNotifyAll ? mCurrentPage : 0;
        AppWebService.getInstance().getAllAppList(mCid, page + 1, SIZE, mCityCode, mProvinceCode,
                new MyAppServerGetTaskCallback<GetAllApplicationTask.QueryParams, GetAllApplicationTask.ResJO>() {
                    @Override
                    public void onSuccess(GetAllApplicationTask.QueryParams queryParams, Void deserializedData, GetAllApplicationTask.ResJO resJO) {
                        // The refresh indicator is stopped in success, failure and error alike.
                        mAppsRecyclerView.onRefreshComplete();

                        // The old items are cleared only once a reply arrives, not when the
                        // request starts.
                        if (isNotifyAll) {
                            mAllAppList.clear();
                        }
                        int addListSize = 0;
                        if (resJO != null && resJO.result != null && resJO.result.size() > 0) {
                            // Counts raw result entries, including ones skipped below for having
                            // no info, so paging follows the server's count.
                            addListSize = resJO.result.size();
                            // The page advances only on a non-empty reply; an empty reply leaves
                            // mCurrentPage unchanged.
                            mCurrentPage = page + 1;

                            // add
                            for (GetAllApplicationTask.ResJO.ResultItem resultItem : resJO.result) {
                                if (resultItem != null && resultItem.info != null) {
                                    mAllAppList.add(resultItem.info);
                                }
                            }
                        }

                        // Example with SIZE 20: a reply of 20 entries keeps pull-up; a reply of 13
                        // allows pull-down only.
                        if (addListSize >= SIZE) {
                            mAppsRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mAppsRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        // With an empty list the adapter is not handed new data; only the empty
                        // tip is shown.
                        if (mAllAppList.isEmpty()) {
                            mViewTipModule.showDefaultEmptyStatus();
                        } else {
                            mCarAppListAdapter.setData(mAllAppList, mAddedAppList);
                            mViewTipModule.showSuccessState();
                        }
                    }

                    @Override
                    public void onFailure(GetAllApplicationTask.QueryParams queryParams,
                                          Void deserializedData, GetAllApplicationTask.ResJO failResult) {
                        mAppsRecyclerView.onRefreshComplete();
                        mViewTipModule.loadFailedWithButton(R.drawable.tip_netwoek_sleep,
                                R.string.add_application_failure);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        mAppsRecyclerView.onRefreshComplete();
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * The right header title shows the current city; tapping it opens the city picker under
     * REQ_CODE_SELECT_CITY.
     */
    @OnClick(R.id.header_right_title)
    void selectedCity() {
        ActivityNav.common().startSelectCityActivity(mActivity, REQ_CODE_SELECT_CITY,
                getString(R.string.city_select), getPageInfo());
    }

    /**
     * Called through the event bus; with an empty mCid any car's change is taken, otherwise only
     * events for this car, and the added list is re-read for the event's car id.
     */
    public void onEventMainThread(CarAppsChangedEvent carAppsChangedEvent) {
        if (carAppsChangedEvent != null) {
            if (!MyTextUtils.isNotEmpty(mCid) || mCid.equals(carAppsChangedEvent.carId)) {
                mAddedAppList = getAppHelper().getCarData().getMyCarAppList(getUserId_2(), carAppsChangedEvent.carId);
                mCarAppListAdapter.setData(mAllAppList, mAddedAppList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusManager.global().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a timed stats event that onStop ends with the same id.
        PeldenoStatsCommonAgent.onStartTimeEvent("290506");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SELECT_CITY && resultCode == RESULT_OK
                && data != null) {
            String cityName = IntentExtra.getCityName(data);
            String cityCode = IntentExtra.getCityCode(data);
            // Only a non-empty code that differs from the current one triggers a reload; picking
            // the same city again does nothing.
            if (MyTextUtils.isNotEmpty(cityCode) && !cityCode.equals(mCityCode)) {
                mCityCode = cityCode;
                mProvinceCode = CityData.getInstance(mActivity).getProvinceCode(mCityCode);
                setCity(cityName);
                // Needed when the new city's first reply is empty: getAllAppData advances
                // mCurrentPage only on a non-empty reply, so the old city's page count would
                // otherwise remain for pull-up.
                mCurrentPage = 0;
                getAllAppData(true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "290506");
    }
}
