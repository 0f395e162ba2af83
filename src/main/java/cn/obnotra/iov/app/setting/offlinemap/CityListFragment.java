/*
 * Builds the offline-map city list as a sectioned ListView with these categories: the device's
 * current city, the cities where the user's cars are, hot cities and all cities. The host must
 * call initMyCitylistFragment after the view is created, because it reads the views injected in
 * onCreateView. Car cities arrive asynchronously. A web call returns car coordinates, and each one
 * is converted from WGS84 to Baidu coordinates and reverse-geocoded. Each resulting record is
 * merged into a list that backs a category the adapter already shows. The fragment listens on the
 * global event bus from onActivityCreated until onDestroyView, and redraws rows when an
 * ElementChangeEvent arrives.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarsLocationTask;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CityListFragment extends BaseFragment {

    /**
     * Record for the device's current offline-map city, or null; car cities with the same cityID
     * are left out so that city appears only once.
     */
    private PeldenoOfflineMapSearchRecord myPosition;
    private PeldenoOfflineMapManager mOfflineMapManager;
    private ListView mListView;
    /**
     * Car cities, kept unique by cityID; the same instance becomes cityCategoryData.records, so
     * later additions show after notifyDataSetChanged without rebuilding the category.
     */
    private List<PeldenoOfflineMapSearchRecord> mCarPositionList = new ArrayList<>();
    private CityPageItemView.BigItemListAdapter adapter;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.search_result_listview)
    ListView mSearchResultListView;

    /**
     * Shared with the adapter; the order is my position (optional), car position (optional,
     * inserted later), hot cities, all cities.
     */
    List<CityPageItemView.BigItemListAdapter.CategoryData> categoryList = new ArrayList<>();
    /**
     * Created lazily on the first car city; while null, no car category is in categoryList.
     */
    private CityPageItemView.BigItemListAdapter.CategoryData cityCategoryData = null;
    /**
     * The "my position" category, set only when a current city was found; it decides where the car
     * category is inserted.
     */
    private CityPageItemView.BigItemListAdapter.CategoryData categoryData = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.city_list_fragment, null);
        mListView = (ListView) view.findViewById(R.id.all_city_listview);

        // Binds the @InjectView fields and the @OnClick handler, which initView and cleanInputText
        // depend on.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids registering twice if onActivityCreated runs again for the same
        // instance.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    /**
     * 初始化当前城市列表
     */
    public void initMyCitylistFragment() {
        // The manager must be set before initData, which reads the current, hot, car and all-city
        // lists from it.
        mOfflineMapManager = PeldenoOfflineMapManager.getInstance(mActivity);
        initView();
        initData();

    }

    private void showEdit(boolean isShow) {

        if (isShow) {
            ViewUtils.gone(mSearchLayout);
            ViewUtils.visible(mInputSearchLayout);
            mEditText.requestFocus();
            ViewUtils.openSoftInput(mActivity, mEditText);
        } else {
            ViewUtils.visible(mSearchLayout);
            ViewUtils.gone(mInputSearchLayout);
            // Clearing the text on close means a reopened search starts empty.
            mEditText.setText("");
            ViewUtils.hideSoftInput(mActivity);
        }
    }


    private void initData() {
        adapter = new CityPageItemView.BigItemListAdapter(categoryList, mActivity);
        mListView.setAdapter(adapter);

        // When this is null, no "my position" category is added and car cities are not filtered
        // against it.
        myPosition = mOfflineMapManager.getCurrentOfflineMap(mActivity);
        if (null != myPosition) {
            categoryData = new CityPageItemView.BigItemListAdapter.CategoryData();
            categoryData.name = getString(R.string.my_position);
            categoryData.records = new ArrayList<>();
            categoryData.records.add(myPosition);
            categoryList.add(categoryData);
        }

        // The callback can run once per car whose geocode returns, in any order and possibly after
        // the hot and all categories are already in place.
        getCarPositionList(new OnGetCarPositionListener() {
            @Override
            public void onCarPositionCome(PeldenoOfflineMapSearchRecord carCityRecord) {
                if (carCityRecord != null) {
                    boolean isHave = false;
                    // Linear scan by cityID; two cars in the same city give a single entry.
                    for (int i = 0; i < mCarPositionList.size(); i++) {
                        PeldenoOfflineMapSearchRecord record = mCarPositionList.get(i);
                        if (record.cityID == carCityRecord.cityID) {
                            isHave = true;
                            break;
                        }
                    }
                    if (isHave == false) {
                        if (myPosition != null) {
                            if (myPosition.cityID != carCityRecord.cityID) {
                                mCarPositionList.add(carCityRecord);
                            }
                        } else {
                            mCarPositionList.add(carCityRecord);
                        }
                    }

                    // The category is created only once the list has an entry, so no empty car
                    // section is shown.
                    if (mCarPositionList.size() > 0) {
                        if (cityCategoryData == null) {
                            cityCategoryData = new CityPageItemView.BigItemListAdapter.CategoryData();
                            cityCategoryData.name = mResources.getString(R.string.car_position);
                            cityCategoryData.records = mCarPositionList;
                            // Example: with a current city, [my, hot, all] becomes [my, car, hot,
                            // all]; without one, the car category goes first at index 0.
                            if (categoryData != null) {
                                categoryList.add(1, cityCategoryData);
                            } else {
                                categoryList.add(0, cityCategoryData);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });

        CityPageItemView.BigItemListAdapter.CategoryData hotCategoryData = new CityPageItemView.BigItemListAdapter.CategoryData();
        hotCategoryData.name = getString(R.string.hot_city);
        hotCategoryData.records = mOfflineMapManager.getHotCityList();

        CityPageItemView.BigItemListAdapter.CategoryData allCategoryData = new CityPageItemView.BigItemListAdapter.CategoryData();
        allCategoryData.name = getString(R.string.all_city);
        List<PeldenoOfflineMapSearchRecord> allData = mOfflineMapManager.getOfflineCityList();
        // Only the first record with cityID 1 is relabelled with the nationwide base data string;
        // the loop stops there.
        for (int i = 0; i < allData.size(); i++) {
            PeldenoOfflineMapSearchRecord data = allData.get(i);
            if (data.cityID == 1) {
                data.cityName = getString(R.string.nationwide_base_data);
                break;
            }
        }
        allCategoryData.records = allData;

        // Hot and all-city categories are appended after the optional "my position" entry.
        categoryList.add(hotCategoryData);
        categoryList.add(allCategoryData);
        adapter.notifyDataSetChanged();
    }

    private void initView() {

        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showEdit(true);
                // The helper is given the search result list, input, clear button and city list;
                // this fragment keeps no reference to it.
                new OfflineMapSearchPageUtil(mActivity, mSearchResultListView, mEditText, mClearBtn, mListView);
            }
        });

    }


    private void getCarPositionList(final OnGetCarPositionListener listener) {

        CarWebService.getInstance().getCarsLocation(true,
                new MyAppServerGetTaskCallback<CarsLocationTask.QueryParams, CarsLocationTask.ResJO>() {
                    @Override
                    public void onSuccess(CarsLocationTask.QueryParams queryParams, Void streamData, CarsLocationTask.ResJO resositoryData) {
                        if (resositoryData != null && resositoryData.result != null) {
                            ArrayList<CarsLocationTask.ResJO.ResultItem> data = resositoryData.result.items;
                            if (data != null && data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    final CarsLocationTask.ResJO.ResultItem item = data.get(i);
                                    // A car is skipped only when both lat and lng are zero or
                                    // below, e.g. (0, 0).
                                    if (item.lat > 0 || item.lng > 0) {
                                        // Each car starts its own reverse geocode, so results
                                        // reach the listener independently.
                                        getCarLcoation(PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(item.lat, item.lng)),
                                                listener);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(CarsLocationTask.QueryParams queryParams, Void streamData, CarsLocationTask.ResJO resositoryData) {
                        // Failure and error give the same toast; the other categories stay as they
                        // were.
                        ToastUtils.show(mActivity,
                                mResources.getString(R.string.get_car_position_failed));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(mActivity,
                                mResources.getString(R.string.get_car_position_failed));
                    }
                });
    }

    private void getCarLcoation(PeldenoMapLatLng latLng, final OnGetCarPositionListener listener) {
        // One search object per coordinate; it is destroyed either in the result callback or right
        // away when the request is refused.
        final PeldenoSearch mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null) {
                    String city = reverseGeoCodeResult.getCity();
                    String province = reverseGeoCodeResult.getProvince();
                    // The record may be null when no offline map matches the province and city;
                    // the listener ignores null.
                    PeldenoOfflineMapSearchRecord record = mOfflineMapManager.getCarPositionCityOfflineMap(province, city);
                    listener.onCarPositionCome(record);
                }
                // Destroyed even when the result is null, so every answered request releases its
                // search object.
                mPeldenoSearch.destroy();
            }
        });
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.setLatLng(latLng);
        // When the request is refused, the object is destroyed here, because the result callback
        // is the only other place that destroys it.
        if (!mPeldenoSearch.requestReverseGeocode(option)) {
            mPeldenoSearch.destroy();
        }
    }

    /**
     * Receives one possibly-null city record per geocoded car.
     */
    public interface OnGetCarPositionListener {
        void onCarPositionCome(PeldenoOfflineMapSearchRecord record);
    }

    //清空输入内容
    @OnClick(R.id.edit_clear_btn)
    void cleanInputText() {
        mEditText.setText("");
        // The clear button is hidden because there is no text left to clear.
        ViewUtils.gone(mClearBtn);
    }

    /**
     * Returns true only when the input layout was visible and has now been closed back to the
     * search bar; returns false and changes nothing otherwise.
     */
    public boolean judgeShowSearchLayout() {
        boolean wasShown = false;
        if (ViewUtils.isVisible(mInputSearchLayout)) {
            showEdit(false);
            wasShown = true;
        }
        return wasShown;
    }

    public void onEventMainThread(ElementChangeEvent event){
        if(event!=null){
            // Only redraws the existing categories; categoryList itself is not rebuilt.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in onDestroyView to match the registration in onActivityCreated, so no
        // events reach a fragment whose view is gone.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }
}
