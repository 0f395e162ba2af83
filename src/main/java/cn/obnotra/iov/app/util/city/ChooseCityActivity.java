/*
 * Shows a city picker: a ListView of cities grouped under letter rows, topped by four header views
 * for device location, vehicle cities, recent cities and hot cities. A search mode filters the
 * full city list into a RecyclerView. onCreate binds views, adds the headers and fills them from
 * CityData, stored location data, the intent and a hot-city web call. Typing is debounced through
 * mHandler into SearchRunnable, which switches between the list, the results and a no-data tip.
 * Every pick goes through resultCity, which saves it as recent, returns its name and code in the
 * launching intent and finishes.
 */
package cn.obnotra.iov.app.util.city;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ChooseCityAdapter;
import cn.obnotra.iov.app.discovery.activity.adapter.SearchCityResultAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetHotCityTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 选择城市
 */
public class ChooseCityActivity extends BaseActivity implements CityItemView.OnItemClickListener {
    /**
     * Intent extra holding the vehicle's city names as a string list; each becomes an entry under
     * the vehicle header unless it matches the located city's code.
     */
    public static final String INTENT_KEY_CAR_CITY = "intent_key_car_city";

    /**
     * The views below are filled by ButterKnife.inject in onCreate and are null before it runs.
     */
    @InjectView(R.id.city_list)
    ListView mListView;

    @InjectView(R.id.search_city_list)
    RecyclerView mRecyclerView;

    @InjectView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;

    @InjectView(R.id.quick_alphabetic_tv)
    TextView mAlphabeticTv;

    @InjectView(R.id.search_input)
    EditText mSearchEt;

    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;

    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;

    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;

    @InjectView(R.id.cancel)
    TextView mCancel;

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;

    /**
     * Header views added to the ListView in initView; their count of four is the offset
     * onItemClick subtracts from list positions.
     */
    private CityItemView mLocHead;

    private CityItemView mCarHead;

    private CityItemView mLastHead;

    private CityItemView mHotHead;

    private ChooseCityAdapter mCityAdapter;

    /**
     * Rows of the main list after the headers: letter rows interleaved with cities, handed to
     * ChooseCityAdapter in onCreate.
     */
    private List<CityBean> mCities = new ArrayList<CityBean>();

    /**
     * Full city list from CityData and the source searched by SearchRunnable; it is null until
     * getCities runs.
     */
    private List<CityBean> mFilterCities = null;

    private Handler mHandler = new Handler();

    /**
     * A single runnable instance, so that removeCallbacks in the text watcher and in onDestroy can
     * cancel the pending search.
     */
    private SearchRunnable mSearchRunnable = new SearchRunnable();

    /**
     * Search matches shown by SearchCityResultAdapter; cleared and refilled on each search, and
     * indexed by result-click positions.
     */
    private List<CityBean> mSearchCities = new ArrayList<CityBean>();

    private SearchCityResultAdapter mSearchCityResultAdapter = null;

    private LocationClient mLocationClient;

    private ViewTipModule mViewTipModule;

    /**
     * Vehicle city names from the intent; null when the extra is absent.
     */
    private ArrayList<String> mCarCities = null;

    /**
     * Recent cities delivered through the obtainLastCities callback; saveLastCity updates and
     * persists this list.
     */
    private List<CityBean> mLastCities = null;

    private List<CityBean> mHotCities = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCarCities = getIntent().getStringArrayListExtra(INTENT_KEY_CAR_CITY);
        String title = IntentExtra.getTitle(getIntent());
        setContentView(R.layout.activity_city_choose);
        bindHeaderView();
        // Must follow setContentView, since the lookups need the inflated layout; every use of an
        // injected field below depends on it.
        ButterKnife.inject(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.choose_city));

        mSearchEt.addTextChangedListener(mSearchWatcher);
        mLocationClient = new LocationClient(mActivity, false, false);
        // A non-blank title extra replaces the default header title set just above.
        if (MyTextUtils.isNotBlank(title)) {
            setHeaderTitle(title);
        }

        // initView runs before getCities because getCities adds entries to the header views that
        // initView creates.
        initView();
        getCities();
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                // Entering search mode hides the header and search bar and shows the input row
                // with its cancel text.
                showHeader(false);
                mSearchEt.requestFocus();
                ViewUtils.openSoftInput(mActivity, mSearchEt);
            }
        });


        // 隐藏输入键盘
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                // Returning false lets the list still handle the touch for scrolling and clicks.
                return false;
            }
        });

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mRecyclerView, false, null);
        // Created after getCities, so the adapter starts with the filled city rows.
        mCityAdapter = new ChooseCityAdapter(getApplicationContext(), mAlphabeticBar, mCities);
        mListView.setAdapter(mCityAdapter);
        mAlphabeticBar.setWidget(mListView, mAlphabeticTv);
        ViewUtils.visible(mAlphabeticBar);

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mSearchCityResultAdapter = new SearchCityResultAdapter(mActivity, mSearchCities, new OnSearchResultItemClickListener());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL, R.drawable.recycler_view_0_5_px_divider_shape));
        mRecyclerView.setAdapter(mSearchCityResultAdapter);
    }

    @Override
    public String[] getStatsPageInfo() {
        // Picks a statistics page id by comparing the title extra with three string resources; any
        // other title falls back to the base class.
        return getString(R.string.choose_city).equals(IntentExtra.getTitle(getIntent())) ? new String[]{"1920008"} :
                getString(R.string.insurance_city_select).equals(IntentExtra.getTitle(getIntent())) ? new String[]{"1930008"} :
                        getString(R.string.city_select).equals(IntentExtra.getTitle(getIntent())) ? new String[]{"1220004"} : super.getStatsPageInfo();
    }


    private void initView() {
        // Headers are added in this fixed order, so ListView positions 0 to 3 are these four
        // views.
        mLocHead = new CityItemView(mActivity, "我的位置", this);
        mCarHead = new CityItemView(mActivity, "车辆位置", this);
        mLastHead = new CityItemView(mActivity, "最近访问城市", this);
        mHotHead = new CityItemView(mActivity, "热门城市", this);
        mListView.addHeaderView(mLocHead);
        mListView.addHeaderView(mCarHead);
        mListView.addHeaderView(mLastHead);
        mListView.addHeaderView(mHotHead);
    }

    CityBean loc;

    /**
     * Fills the location and vehicle headers directly, starts the recent and hot-city loads, then
     * builds the letter-grouped main list.
     */
    private void getCities() {
        mCities.clear();
        GeoCodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(mActivity);
        // With stored location data, the located city fills the location header only if its name
        // is non-blank. With no stored data, a placeholder named 定位失败 with an empty code is shown
        // instead, and onItemClick(CityBean) treats it as a request to locate again.
        if (addressDO != null) {
            CityData.Address ad = CityData.getInstance(getApplicationContext()).getAddress(addressDO);
            String address = ad.city;
            if (MyTextUtils.isNotBlank(address)) {
                loc = new CityBean();
                // Strips a trailing 市 before the code lookup, e.g. 北京市 becomes 北京; endsWith
                // guarantees lastIndexOf points at that last character.
                loc.city_name = address.endsWith("市") ? address.substring(0, address.lastIndexOf("市")) : address;
                loc.city_code = CityData.getInstance(mActivity).getCityCode(loc.city_name);
                loc.py = "$";
                mLocHead.add(loc);
                mLocHead.visibleView();
                mLocHead.visibleSpace();
            }
        } else {
            loc = new CityBean();
            loc.city_name = "定位失败";
            loc.city_code = "";
            loc.py = "$";
            mLocHead.add(loc);
            mLocHead.visibleView();
            mLocHead.visibleSpace();
        }

        if (mCarCities != null && !mCarCities.isEmpty()) {
            for (String carCity : mCarCities) {
                CityBean carCityBean = new CityBean();
                carCity = carCity.endsWith("市") ? carCity.substring(0, carCity.lastIndexOf("市")) : carCity;
                carCityBean.city_name = carCity;
                carCityBean.city_code = CityData.getInstance(mActivity).getCityCode(carCityBean.city_name);
                // A vehicle city whose code equals the located city's code is skipped so the same
                // city is not listed twice; loc stays null when the stored data had a blank city.
                if (loc != null && carCityBean.city_code.equals(loc.city_code)) continue;
                carCityBean.py = "$";
                mCarHead.add(carCityBean);
                if (!mCarHead.isShown()) mCarHead.visibleView();
            }
        }
        // Both loads finish through callbacks, so their headers may fill after this method
        // returns.
        obtainLastCities();
        getHotCity();

        mFilterCities = CityData.getInstance(mActivity).getCities();
        // With no cities the main list stays empty; mCities was already cleared at the start.
        if (mFilterCities == null || mFilterCities.isEmpty()) return;
        int indexBase = mCities.size();
        HashMap<String, Integer> indexer = new HashMap<String, Integer>();
        for (int i = 0; i < mFilterCities.size(); i++) {
            CityBean bean = mFilterCities.get(i);
            String letter = bean.py.substring(0, 1).toUpperCase();
            // A letter row with code "0" is inserted at the first city of each new uppercase
            // initial. For example, py values beijing, baoding, chengdu give B, beijing, baoding,
            // C, chengdu. An initial seen again later gets no second row, so the grouping follows
            // the source order. py must be non-empty, and the "0" code makes resultCity ignore
            // clicks on letter rows.
            if (!indexer.containsKey(letter)) {
                CityBean b = new CityBean();
                b.city_name = letter;
                b.city_code = "0";
                b.py = letter;
                mCities.add(b);
                indexer.put(letter, indexBase + i);
                Log.d(tag, "索引  letter=" + letter + "; index=" + (indexBase + i));
            }
            mCities.add(bean);
        }
    }

    private void obtainLastCities() {
        // Loads the recent cities for the current user id and shows the header only when the list
        // is non-empty; this result is also the list that saveLastCity later updates.
        CityData.getInstance(mActivity).getLastCityList(getUserId_2(), new Action1<List<CityBean>>() {
            @Override
            public void call(List<CityBean> cityBeens) {
                mLastCities = cityBeens;
                if (mLastCities == null || mLastCities.isEmpty()) {
                    mLastHead.goneView();
                } else {
                    mLastHead.visibleView();
                    mLastHead.setData(mLastCities);
                }
            }
        });
    }

    @OnClick(R.id.edit_clear_btn)
    void clearKeywords() {
        // Setting empty text also fires mSearchWatcher, which restores the list the same way when
        // the text was non-empty.
        mSearchEt.setText("");
        ViewUtils.visible(mListView, mAlphabeticBar);
        ViewUtils.gone(mRecyclerView);
    }

    /**
     * true restores normal mode, with the header and search bar shown and the input row and cancel
     * hidden; false switches to search mode.
     */
    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mCancel, mInputSearchLayout);
        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mCancel, mInputSearchLayout);
        }
    }

    @OnClick(R.id.cancel)
    void onCancel(){
        cancel();
    }

    /**
     * Leaves search mode: hides the keyboard, clears the input (which resets the list through the
     * watcher) and shows the header again.
     */
    public void cancel() {
        ViewUtils.hideSoftInput(mActivity);
        mSearchEt.setText("");
        showHeader(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hidden header means search mode is active, so back exits search instead of closing the
        // activity; all other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mCommonHeaderView)) {
            cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnItemClick(R.id.city_list)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position counts the four header views, so position 5 maps to mCities index 1; positions
        // 0 to 3 and any past the list are ignored here.
        if (position >= 4 && position - 4 < mCities.size()) {
            CityBean bean = mCities.get(position - 4);
            resultCity(bean);
        }
    }

    private void saveLastCity(CityBean cityBean) {
        // With no list yet, a new one is started with this city and its time field is left unset.
        // Otherwise the time is set to now, every entry with the same code gets that time, and the
        // city is appended only when no code matched. The whole list is then saved for the user.
        if (mLastCities == null) {
            mLastCities = new ArrayList<>();
            mLastCities.add(cityBean);
        } else {
            boolean isJoin = false;
            cityBean.time = System.currentTimeMillis();
            for (CityBean bean : mLastCities) {
                if (cityBean.city_code.equals(bean.city_code)) {
                    bean.time = cityBean.time;
                    isJoin = true;
                }
            }
            if (!isJoin) mLastCities.add(cityBean);
        }
        CityData.getInstance(mActivity).saveLastCityList(getUserId_2(), mLastCities);
    }

    @Override
    public void onItemClick(CityBean bean) {
        // Called from the header views: the 定位失败 placeholder, or any entry with an empty code,
        // starts a new location attempt instead of returning a result.
        if ("定位失败".equals(bean.city_name) || "".equals(bean.city_code)) {
            updateLocation();
        } else {
            resultCity(bean);
        }
    }

    private void resultCity(CityBean bean) {
        // Blank codes and codes of 0 or less, such as the "0" of letter rows, are rejected without
        // a result; the code must parse as an integer.
        if (bean == null || !MyTextUtils.isNotBlank(bean.city_code) || Integer.valueOf(bean.city_code) <= 0)
            return;
        saveLastCity(bean);
        // The city goes back in the activity's own launching intent, so any other extras on it are
        // returned as well.
        IntentExtra.setCityName(getIntent(), bean.city_name);
        IntentExtra.setCityCode(getIntent(), bean.city_code);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void finish() {
        // Hides the keyboard on every exit path, including the one through resultCity.
        super.finish();
        ViewUtils.hideSoftInput(mActivity);
    }

    private TextWatcher mSearchWatcher = new TextWatcher() {
        // Last text seen; null until the first change, so an empty text before any earlier text
        // does not trigger a reset.
        private String beforeStr = null;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Debounce: each keystroke cancels the pending search and schedules it 300 ms later,
            // so four quick keystrokes run one search on the final text.
            if (s.length() > 0) {
                ViewUtils.visible(mClearBtn);
                mHandler.removeCallbacks(mSearchRunnable);
                mHandler.postDelayed(mSearchRunnable, 300);
            } else if (beforeStr != null && !beforeStr.equals(s.toString())) {
                ViewUtils.visible(mListView, mAlphabeticBar);
                ViewUtils.gone(mRecyclerView, mClearBtn, mMainLayout);
            }
            beforeStr = s.toString();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending search so it does not run after the activity is destroyed.
        if (mHandler != null && mSearchRunnable != null) {
            mHandler.removeCallbacks(mSearchRunnable);
        }
    }

    public void getHotCity() {
        CommonDataWebService.getInstance().getHotCity(true, new MyAppServerTaskCallback<GetHotCityTask.QueryParams, Void, GetHotCityTask.ResJO>() {

            @Override
            public void onSuccess(GetHotCityTask.QueryParams query, Void aVoid, GetHotCityTask.ResJO resJO) {
                if (resJO != null && resJO.result != null) {
                    mHotCities = new ArrayList<CityBean>();
                    for (GetHotCityTask.HotCity city : resJO.result) {
                        CityBean bean = new CityBean();
                        bean.city_code = city.code;
                        // Names come from the local CityData by code, falling back to the server's
                        // name when the local lookup is blank.
                        bean.city_name = CityData.getInstance(mActivity).getCityName(city.code);
                        bean.city_name = MyTextUtils.isBlank(bean.city_name) ? city.name : bean.city_name;
                        mHotCities.add(bean);
                    }
                } else {
                    mHotHead.goneView();
                }
                // The header shows only when there is at least one hot city; a null response or an
                // empty result hides it.
                if (mHotCities != null && !mHotCities.isEmpty()) {
                    mHotHead.visibleView();
                    mHotHead.setData(mHotCities);
                } else {
                    mHotHead.goneView();
                }
            }

            @Override
            public void onFailure(GetHotCityTask.QueryParams query, Void aVoid, GetHotCityTask.ResJO resJO) {

            }

            @Override
            public void onError(Throwable tr) {

            }
        });


    }

    /**
     * Shows a blocking dialog and starts a location request. On a location it waits 500 ms, closes
     * the dialog and rebuilds loc from the stored location data, replacing the header entry only
     * when a city name is present. A null location just closes the dialog.
     */
    private void updateLocation() {
        if (mLocationClient != null) {
            mBlockDialog = new BlockDialog(mActivity);
            mBlockDialog.show();
            mLocationClient.startLocation();
            mLocationClient.setOnDeviceLocationListener(new OnDeviceLocationLoadedListener() {
                @Override
                public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                    if (latLng != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBlockDialog != null && mBlockDialog.isShowing()) {
                                    mBlockDialog.dismiss();
                                }
                                GeoCodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(mActivity);
                                loc = new CityBean();

                                if (addressDO != null && MyTextUtils.isNotBlank(addressDO.addressCity)) {
                                    String city = addressDO.addressCity;
                                    // Same trailing 市 strip as in getCities, so the code lookup
                                    // uses the short name.
                                    loc.city_name = city.endsWith("市") ? city.substring(0, city.lastIndexOf("市")) : city;
                                    loc.city_code = CityData.getInstance(mActivity).getCityCode(loc.city_name);
                                    loc.py = "$";
                                    mLocHead.clearAndAdd(loc);
                                    mLocHead.visibleView();
                                }
                            }
                        }, 500);
                    } else if (mBlockDialog != null && mBlockDialog.isShowing()) {
                        mBlockDialog.dismiss();
                    }
                }
            });
        }
    }

    class OnSearchResultItemClickListener implements RecyclerItemClickListener {

        @Override
        public void onRecyclerItemClick(int position) {
            // Guards against a position past the current results.
            if (position < mSearchCities.size()) {
                CityBean bean = mSearchCities.get(position);
                resultCity(bean);
            }
        }
    }

    class SearchRunnable implements Runnable {
        @Override
        public void run() {
            // Reads the input when the search runs, not when it was scheduled, so the latest text
            // is searched.
            String keywords = mSearchEt.getText().toString().trim();
            Log.d(tag, "[SearchRunnable] keywords:" + keywords);
            if (MyTextUtils.isNotBlank(keywords) && mFilterCities != null && !mFilterCities.isEmpty()) {
                mSearchCities.clear();
                long time = System.currentTimeMillis();
                for (CityBean bean : mFilterCities) {
                    // Case-sensitive substring match on code, name or py, e.g. "bei" matches a py
                    // of beijing but "Bei" does not.
                    if (bean.city_code.contains(keywords) || bean.city_name.contains(keywords) || bean.py.contains(keywords)) {
                        mSearchCities.add(bean);
                    }
                }
                Log.d(tag, "[SearchRunnable] time=" + (System.currentTimeMillis() - time) + "; size=" + mSearchCities.size() + "; search result:" + String.valueOf(mSearchCities));

                // No match shows the no-data tip inside mMainLayout and hides both lists; matches
                // show the RecyclerView and hand the keywords to the adapter.
                if (mSearchCities.isEmpty()) {
                    ViewUtils.visible(mMainLayout);
                    ViewUtils.gone(mListView, mAlphabeticBar, mRecyclerView);
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.empty_data_suggest1));
                } else {
                    mViewTipModule.showSuccessState();
                    ViewUtils.visible(mRecyclerView, mMainLayout);
                    ViewUtils.gone(mListView, mAlphabeticBar);
                    mSearchCityResultAdapter.setKeyWords(keywords);
                    mSearchCityResultAdapter.notifyDataSetChanged();
                }
            } else {
                // Blank input or missing city data falls back to the full list.
                ViewUtils.visible(mListView, mAlphabeticBar);
                ViewUtils.gone(mMainLayout);
            }
        }
    }
}
