/*
 * Shows a city picker and returns the chosen city to the caller via setResult. getCities fills one
 * flat row list that drives the main ListView and its alphabet bar: optional "my location" rows,
 * optional vehicle-city rows, then every city under a header row per initial letter. Typing in the
 * search box posts a delayed SearchRunnable, which filters the full city list into a list shared
 * with the RecyclerView adapter and swaps which view is visible. Header rows carry city code "0",
 * so onItemClick can tell them apart from selectable rows.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ChooseCityAdapter;
import cn.obnotra.iov.app.discovery.activity.adapter.SearchCityResultAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市选择页面
 */
public class ChooseCCityActivity extends BaseActivity {

    private static final String INTENT_KEY_CAR_CITY = "intent_key_car_city";


    /**
     * These fields are package-visible rather than private so the generated injector can assign
     * them.
     */
    @InjectView(R.id.city_list) ListView mListView;
    @InjectView(R.id.search_city_list) RecyclerView mRecyclerView;
    @InjectView(R.id.quick_alphabetic_bar) QuickAlphabeticBar mAlphabeticBar;
    @InjectView(R.id.quick_alphabetic_tv) TextView mAlphabeticTv;
    @InjectView(R.id.et_search) EditText mSearchEt;
    @InjectView(R.id.edit_clear_btn) ImageButton mClearBtn;

    /**
     * Holds every row of the main list, headers included, so a ListView position indexes straight
     * into it.
     */
    private List<CityBean> mCities = new ArrayList<>();
    /**
     * The full city list from CityData without header rows; search runs over this, not over
     * mCities.
     */
    private List<CityBean> mFilterCities = null;
    private Handler mHandler = new Handler();
    private SearchRunnable mSearchRunnable = new SearchRunnable();
    /**
     * The search adapter keeps this same list object, so it must be cleared and refilled in place,
     * never reassigned.
     */
    private List<CityBean> mSearchCities = new ArrayList<>();
    private SearchCityResultAdapter mSearchCityResultAdapter = null;

    private ArrayList<String> mCarCities = null;

    /**
     * Vehicle city names are expected as full names, possibly ending in 市; getCities strips that
     * suffix for display.
     */
    public static Intent newIntent(Context context, ArrayList<String> cities, PageInfo pageInfo) {
        Intent intent = new Intent(context, ChooseCCityActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_CAR_CITY, cities);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before getCities, which builds the vehicle-city rows from it.
        mCarCities = getIntent().getStringArrayListExtra(INTENT_KEY_CAR_CITY);
        setContentView(R.layout.activity_choose_city);
        bindHeaderView();
        // Has to follow setContentView, since the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(mActivity);
        setLeftTitle();
        mSearchEt.addTextChangedListener(mSearchWatcher);
        getCities();
        // Returning false hides the keyboard on touch without consuming the event, so scrolling
        // and item clicks still work.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        // The adapter is given the alphabet bar before setWidget links the bar back to this list.
        mListView.setAdapter(new ChooseCityAdapter(getApplicationContext(), mAlphabeticBar, mCities));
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
        mSearchCityResultAdapter = new SearchCityResultAdapter(
                mActivity, mSearchCities, new OnSearchResultItemClickListener());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
        mRecyclerView.setAdapter(mSearchCityResultAdapter);
    }

    /**
     * Rebuilds mCities from scratch; the clear at the start is what lets the later isEmpty check
     * mean "no location rows were added".
     */
    private void getCities() {
        mCities.clear();
        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mActivity);
        if (locationData != null) {
            CityData.Address address = CityData
                    .getInstance(getApplicationContext()).getAddress(locationData);
            if (MyTextUtils.isNotBlank(address.city)) {
                CityBean loc = new CityBean();
                // The endsWith test makes lastIndexOf point at the final character, so for example
                // a name ending in 市 loses just that one suffix.
                loc.city_name = address.city.endsWith("市") ?
                        address.city.substring(0, address.city.lastIndexOf("市")) : address.city;
                // A distinct positive code marks the current-location row as selectable while
                // keeping it apart from real city codes.
                loc.city_code = String.valueOf(Integer.MAX_VALUE);
                loc.py = "$";

                CityBean locTitle = new CityBean();
                locTitle.city_name = "我的位置";
                // Code "0" makes this title row inert in onItemClick.
                locTitle.city_code = "0";
                locTitle.py = "$";

                mCities.add(locTitle);
                mCities.add(loc);
            }
        }
        if (mCarCities != null && !mCarCities.isEmpty()) {
            CityBean locTitle = new CityBean();
            locTitle.city_name = "我的车辆位置";
            locTitle.city_code = "0";
            locTitle.py = "$";


            // The location branch adds exactly two rows, so index 1 is the location city; 市 is put
            // back so it matches the full vehicle-city names and is not listed twice.
            if (!mCities.isEmpty()) {
                String locationCity = mCities.get(1).city_name.concat("市");
                if (mCarCities.contains(locationCity)) {
                    mCarCities.remove(locationCity);
                }

                // If the only vehicle city was the location city, the title is skipped so no empty
                // section appears.
                if (mCarCities.size() > 0) {
                    mCities.add(locTitle);
                }

                for (String city : mCarCities) {
                    CityBean bean = new CityBean();
                    bean.city_name = city.endsWith("市") ? city.substring(0, city.lastIndexOf("市")) : city;
                    bean.city_code = String.valueOf(Integer.MAX_VALUE - 1);
                    bean.py = "$";
                    mCities.add(bean);
                }
            } else {

                // With no location rows there is nothing to dedupe against, so the title is added
                // whenever vehicle cities exist.
                mCities.add(locTitle);
                for (String city : mCarCities) {
                    CityBean bean = new CityBean();
                    bean.city_name = city.endsWith("市") ? city.substring(0, city.lastIndexOf("市")) : city;
                    bean.city_code = String.valueOf(Integer.MAX_VALUE - 1);
                    bean.py = "$";
                    mCities.add(bean);
                }

            }
        }

        mFilterCities = CityData.getInstance(mActivity).getCities();

        if (mFilterCities != null && !mFilterCities.isEmpty()) {
            // The map only records which initials have already had a header; it is local and not
            // read after this loop.
            int letterIndex = mCities.size();
            HashMap<String, Integer> alphaIndexer = new HashMap<>();
            //加索引和数据
            for (int i = 0; i < mFilterCities.size(); i++) {
                CityBean bean = mFilterCities.get(i);
                // Takes the first character of py, so each city needs a non-empty py. A header is
                // inserted only before the first city with a new initial.
                String letter = bean.py.substring(0, 1).toUpperCase();
                if (!alphaIndexer.containsKey(letter)) {
                    CityBean letterBean = new CityBean();
                    letterBean.city_name = letter;
                    letterBean.city_code = "0";
                    letterBean.py = letter;
                    mCities.add(letterBean);
                    alphaIndexer.put(letter, letterIndex + i);
                    Log.d(tag, "索引  letter=" + letter + "; index=" + (letterIndex + i));
                }
                mCities.add(bean);
            }
        }
    }

    @OnItemClick(R.id.city_list)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityBean bean = mCities.get(position);
        // Header and title rows have code "0" and are ignored; selectable rows return only the
        // city name as a String under "city".
        if (Integer.valueOf(bean.city_code) > 0) {
            setResult(RESULT_OK, new Intent().putExtra("city", bean.city_name));
            finish();
        }
    }

    private TextWatcher mSearchWatcher = new TextWatcher() {
        private String beforeStr = null;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each keystroke cancels any pending search and reposts it, so the search runs once
            // the text has been unchanged for 300 ms.
            if (s.length() > 0) {
                ViewUtils.visible(mClearBtn);
                mHandler.removeCallbacks(mSearchRunnable);
                mHandler.postDelayed(mSearchRunnable, 300);
            } else {
                // Comparing with the previous text keeps the very first empty callback (beforeStr
                // still null) from toggling views; a change to empty restores the full list and
                // hides the clear button.
                if (beforeStr != null && !beforeStr.equals(s.toString())) {
                    ViewUtils.visible(mListView, mAlphabeticBar);
                    ViewUtils.gone(mRecyclerView, mClearBtn);
                }
            }
            beforeStr = s.toString();
        }
    };

    class SearchRunnable implements Runnable {

        public void run() {
            // Runs on the main thread through mHandler, so it can touch views directly.
            String keywords = mSearchEt.getText().toString().trim();
            Log.d(tag, "[SearchRunnable] keywords:" + keywords);
            // Blank keywords or no city data leave the current view state untouched, which also
            // makes a stale post after clearing harmless.
            if (!MyTextUtils.isNotBlank(keywords)
                    || mFilterCities == null || mFilterCities.isEmpty()) return;

            mSearchCities.clear();
            long start = System.currentTimeMillis();
            // Substring match, case-sensitive, against code, name or pinyin. For example, keywords
            // "hang" would match any city whose py contains "hang".
            for (CityBean bean : mFilterCities) {
                if (bean.city_code.contains(keywords)
                        || bean.city_name.contains(keywords)
                        || bean.py.contains(keywords)) {
                    mSearchCities.add(bean);
                }
            }

            Log.d(tag, "[SearchRunnable] time=" + (System.currentTimeMillis() - start) + "; size=" + mSearchCities.size() + "; search result:" + String.valueOf(mSearchCities));
            // No match falls back to the full list rather than showing an empty result view.
            if (mSearchCities.isEmpty()) {
                ViewUtils.visible(mListView, mAlphabeticBar);
                ViewUtils.gone(mRecyclerView);
            } else {
                ViewUtils.visible(mRecyclerView);
                ViewUtils.gone(mListView, mAlphabeticBar);
                mSearchCityResultAdapter.notifyDataSetChanged();
            }
        }
    }

    class OnSearchResultItemClickListener implements RecyclerItemClickListener {

        @Override
        public void onRecyclerItemClick(int position) {
            // Unlike onItemClick, this returns the whole CityBean under the same "city" key, so
            // the caller may receive either a String or a CityBean.
            setResult(RESULT_OK, new Intent().putExtra("city", (Serializable) mSearchCities.get(position)));
            finish();
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void clearKeywords() {
        // Setting empty text also fires the watcher, which hides the clear button; the explicit
        // calls below restore the list even when the watcher's change check does not.
        mSearchEt.setText("");
        ViewUtils.visible(mListView, mAlphabeticBar);
        ViewUtils.gone(mRecyclerView);
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard so it does not stay open over the returning screen.
        ViewUtils.hideSoftInput(mActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending search so it cannot run against views after destruction.
        if (mHandler != null && mSearchRunnable != null) {
            mHandler.removeCallbacks(mSearchRunnable);
        }
    }
}
