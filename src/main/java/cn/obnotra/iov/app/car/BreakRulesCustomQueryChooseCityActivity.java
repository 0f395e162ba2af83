/*
 * Lets the user pick a city. Two web calls can supply the province-to-city list, and the request
 * type in the launching intent chooses which one. The screen first shows an alphabet-indexed
 * province list; tapping a province swaps in that province's city list, and tapping a city returns
 * the city bean as the activity result. Both load paths build BreakRulesProvinceBean lists sorted
 * by acronym and pass them to onLoadDataSuccess, which inserts one-letter header rows and feeds
 * the alphabet bar. The province and city layers share the screen, and back closes the city layer
 * before it leaves the activity.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarCitiesTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleCitiesTask;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.mitenix.peldeno3.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class BreakRulesCustomQueryChooseCityActivity extends BaseActivity {
    /**
     * Extra key under which the chosen city bean is placed in the result intent.
     */
    public static final String RESULT_KEY_CITY_BEAN = "RESULT_KEY_CITY_BEAN";

    public enum RequestType {
        BREAK_RULES_CUSTOM_QUERY, // 车型大全查询城市
        BREAK_RULES_QUERY_CITY // 违章查询页面选择城市
    }

    /**
     * Read from the intent. It selects which web call loadCityData makes and whether a city pick
     * also updates the temporary car data. If it is null, onCreate finishes early.
     */
    private RequestType type;

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.activity_data_layout)
    LinearLayout mDataLayout;

    @InjectView(R.id.province_layer)
    View mProvinceLayerView;

    @InjectView(R.id.list_province)
    ListView mProvinceListView;

    @InjectView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;

    @InjectView(R.id.quick_alphabetic_tv)
    TextView mAlphabeticTv;

    @InjectView(R.id.city_layer)
    View mCityLayerView;

    @InjectView(R.id.province_name)
    TextView mProvinceNameView;

    @InjectView(R.id.list_city)
    ListView mCityListView;

    /**
     * Switches the main layout between the success, no-data and failure states. Its retry callback
     * reloads the data.
     */
    private ViewTipModule mViewTipModule;
    private QueryCityAdapter mProvinceAdapter;
    /**
     * Backing list of the province adapter, also read by the province click handler. It holds real
     * province beans interleaved with header rows that carry only a one-letter acronym and no
     * province name.
     */
    private List<BreakRulesProvinceBean> mProvinceBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        type = IntentExtra.getRequestMark(getIntent());
        // Returns before setContentView, so no views get injected in this case. isCityLayerShowing
        // checks for null because of this path.
        if (type == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.param_error));
            finish();
            return;
        }
        String title = IntentExtra.getTitle(intent);

        setContentView(R.layout.activity_break_rules_custom_query_choose_city);
        bindHeaderView();
        // Must come after setContentView and before every use of the injected fields below, or
        // those fields are still null.
        ButterKnife.inject(this);

        setLeftTitle();
        setHeaderTitle(title);

        setPageInfoStatic();

        addListener();

        // 字母排序ListView
        mProvinceAdapter = new QueryCityAdapter(mActivity, mProvinceBeans);
        // The adapter keeps the mProvinceBeans list itself, so later changes to that list appear
        // after notifyDataSetChanged.
        mProvinceListView.setAdapter(mProvinceAdapter);
        mAlphabeticBar.setWidget(mProvinceListView, mAlphabeticTv);
        ViewUtils.visible(mAlphabeticBar);

        // Created before the first loadCityData because every response callback reports its state
        // through it.
        mViewTipModule = new ViewTipModule(
                mActivity,
                mMainLayout,
                mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        loadCityData();
                    }
                }
        );

        loadCityData();
    }

    private void loadCityData() {
        // Called once from onCreate and again by the retry callback whenever the user retries.
        switch (type) {
            case BREAK_RULES_CUSTOM_QUERY:
                requestBreakRuleCityCustom();
                break;
            case BREAK_RULES_QUERY_CITY:
                requestBreakRuleCity();
                break;
            default:
                break;
        }
    }

    // 加载车型大全查询城市
    private void requestBreakRuleCityCustom() {
        // The server result is a JSON object keyed by province acronym, and parseJson turns it
        // into sorted beans.
        CarWebService.getInstance().getCitiesBreakRuleList(
                true,
                new MyAppServerGetTaskCallback<Void, QueryCarBreakRuleCitiesTask.ResJO>() {

                    @Override
                    public void onSuccess(Void aVoid, Void extra, QueryCarBreakRuleCitiesTask.ResJO resJO) {
                        // A null result shows the no-data state; any other result text is parsed.
                        if (resJO.result != null && resJO.result.toString().length() >= 0) {
                            String json = resJO.result.toString();
                            onLoadDataSuccess(parseJson(json));
                        } else {
                            mViewTipModule.showNoDataState();
                        }
                    }

                    @Override
                    public void onFailure(Void aVoid, Void extra, QueryCarBreakRuleCitiesTask.ResJO resJO) {
                        // onFailure and onError both show the failure state, told apart by the
                        // codes 1001 and 1002.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the activity is still alive to take the response.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * 解析车型大全城市查询列表JSON数据
     */
    private static ArrayList<BreakRulesProvinceBean> parseJson(String dataJson) {
        // Returns null if the outer JSON cannot be parsed. Otherwise it returns the beans built
        // before the first key that fails to convert.
        ArrayList<BreakRulesProvinceBean> data = null;
        try {
            JSONObject resultObj = new JSONObject(dataJson);

            ArrayList<String> sortedKeys = new ArrayList<>();

            Iterator<String> keys = resultObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // FB and XS are renamed to HUB and SXI so they sort under H and S. For example,
                // the keys BJ, XS, FB sort as BJ, HUB, SXI.
                if ("FB".equals(key)) {
                    key = "HUB";
                } else if ("XS".equals(key)) {
                    key = "SXI";
                }

                sortedKeys.add(key);
            }

            // Compares with English-locale collation.
            Collections.sort(sortedKeys, new Comparator<String>() {
                @Override
                public int compare(String s, String s2) {
                    return Collator.getInstance(Locale.ENGLISH).compare(s, s2);
                }
            });

            data = new ArrayList<>(sortedKeys.size());

            for (String key : sortedKeys) {
                try {
                    // Maps the key back to the original for the JSON lookup, then forward again so
                    // bean.acronym holds the sorting key. For HUB, the object under FB is read and
                    // its acronym is set to HUB.
                    if ("HUB".equals(key)) {
                        key = "FB";
                    } else if ("SXI".equals(key)) {
                        key = "XS";
                    }

                    BreakRulesProvinceBean bean = (BreakRulesProvinceBean) MyJsonUtils.jsonToBean(resultObj.getJSONObject(key).toString(), BreakRulesProvinceBean.class);

                    if ("FB".equals(key)) {
                        key = "HUB";
                    } else if ("XS".equals(key)) {
                        key = "SXI";
                    }

                    bean.acronym = key;
                    data.add(bean);
                } catch (Exception e) {
                    // Stops at the first key whose value is missing or fails conversion, keeping
                    // the beans already added.
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return data;
    }

    // 加载违章查询城市
    private void requestBreakRuleCity() {
        CarWebService.getInstance().getCitiesList(
                true,
                new MyAppServerGetTaskCallback<Void, GetCarCitiesTask.ResJO>() {
                    @Override
                    public void onSuccess(Void aVoid, Void extra, GetCarCitiesTask.ResJO resJO) {
                        if (resJO.result != null && resJO.result.provinces != null && resJO.result.provinces.size() >= 0) {
                            ArrayList<BreakRulesProvinceBean> provinceBeans = new ArrayList<>();
                            for (int i = 0; i < resJO.result.provinces.size(); i++) {
                                GetCarCitiesTask.ResJO.Province province = resJO.result.provinces.get(i);
                                BreakRulesProvinceBean provinceBean = new BreakRulesProvinceBean();
                                provinceBean.province = province.name;
                                provinceBean.acronym = province.acronym;

                                ArrayList<BreakRulesCityBean> cityBeans = new ArrayList<>();
                                // Copies city to city_name and citycode to city_code, and copies
                                // vin, ein and rin into Class, engine and regist.
                                for (int j = 0; j < province.cities.size(); j++) {
                                    GetCarCitiesTask.ResJO.City city = province.cities.get(j);
                                    BreakRulesCityBean cityBean = new BreakRulesCityBean();
                                    cityBean.city_name = city.city;
                                    cityBean.city_code = city.citycode;
                                    cityBean.Class = city.vin;
                                    cityBean.engine = city.ein;
                                    cityBean.regist = city.rin;
                                    cityBeans.add(cityBean);
                                }
                                provinceBean.citys = cityBeans;
                                provinceBeans.add(provinceBean);
                            }

                            // Sorting by acronym gives the grouped order that onLoadDataSuccess
                            // relies on to place the header rows.
                            Collections.sort(provinceBeans, new Comparator<BreakRulesProvinceBean>() {
                                @Override
                                public int compare(BreakRulesProvinceBean o1, BreakRulesProvinceBean o2) {
                                    return Collator.getInstance(Locale.ENGLISH).compare(o1.acronym, o2.acronym);
                                }
                            });
                            onLoadDataSuccess(provinceBeans);
                        } else {
                            mViewTipModule.showNoDataState();
                        }
                    }

                    @Override
                    public void onFailure(Void aVoid, Void extra, GetCarCitiesTask.ResJO resJO) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }
        );
    }

    private void addListener() {
        // 省份listView item click listener
        mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mProvinceBeans directly, header rows included. Header rows have
                // no province name, so tapping one does nothing.
                BreakRulesProvinceBean bean = mProvinceBeans.get(position);
                if (!TextUtils.isEmpty(bean.province)) {
                    showCityLayer(bean.province, bean.citys);
                }
            }
        });

        // 城市listView item click listener
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mCityAdapter is set by showCityLayer before the city list can receive any
                // clicks.
                BreakRulesCityBean bean = mCityAdapter.getItem(position);
                // Only the violation-query flow writes the city name and code into the stored
                // temporary car entity, and only if one exists. The bean is returned in both
                // flows.
                if (RequestType.BREAK_RULES_QUERY_CITY == type) {
                    CarEntity carEntity = CarData.getInstance(mActivity).getTempCarData();
                    if (carEntity != null) {
                        carEntity.setWzname(bean.city_name);
                        carEntity.setWzcode(bean.city_code);
                        CarData.getInstance(mActivity).updateTempCarData(carEntity);
                    }
                }

                Log.i(tag, "choose :" + bean.city_code + ":" + bean.city_name);

                // The launching intent is reused as the result, so its extras go back together
                // with the bean.
                Intent intent = getIntent();
                intent.putExtra(RESULT_KEY_CITY_BEAN, bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Expects data sorted by acronym so that each first letter forms one run; an unsorted list
     * would get a header row per run. Null or empty data leaves the province list empty.
     */
    private void onLoadDataSuccess(ArrayList<BreakRulesProvinceBean> data) {
        mViewTipModule.showSuccessState();

        mProvinceBeans.clear();
        if (data != null && !data.isEmpty()) {
            HashMap<String, Integer> alphaIndexer = new HashMap<>();

            // 每组首字母前插入一个只带字母的索引项
            for (int i = 0; i < data.size(); i++) {
                final BreakRulesProvinceBean bean = data.get(i);
                String letter = String.valueOf(bean.acronym.charAt(0));
                if (!alphaIndexer.containsKey(letter)) {
                    alphaIndexer.put(letter, i);
                    BreakRulesProvinceBean indexBean = new BreakRulesProvinceBean();
                    indexBean.acronym = letter.toUpperCase();
                    mProvinceBeans.add(indexBean);
                }
                mProvinceBeans.add(bean);
            }
        }
        mProvinceAdapter.notifyDataSetChanged();

        // Maps each letter to its first row in mProvinceBeans, which is its header row. With the
        // example above this gives A→0, B→2, C→4. The LinkedHashMap keeps the letters in list
        // order.
        LinkedHashMap<String, Integer> alphaIndexer = new LinkedHashMap<>();
        for (int i = 0; i < mProvinceBeans.size(); i++) {
            String letter = String.valueOf(mProvinceBeans.get(i).acronym.charAt(0));
            if (!alphaIndexer.containsKey(letter)) {
                alphaIndexer.put(letter, i);
            }
        }

        mAlphabeticBar.setAlphaIndexer(alphaIndexer);
    }

    /**
     * Hides the province layer and builds a fresh city adapter for the tapped province. The
     * adapter is kept in mCityAdapter for the city click handler.
     */
    private void showCityLayer(final String provinceName, ArrayList<BreakRulesCityBean> citys) {
        mProvinceLayerView.setVisibility(View.GONE);
        mProvinceNameView.setText(provinceName);

        mCityAdapter = new BreakRulesCityAdapter(citys, mActivity);
        mCityListView.setAdapter(mCityAdapter);
        mCityLayerView.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter of the city list currently shown. It is null while the province layer is visible.
     */
    private BreakRulesCityAdapter mCityAdapter;

    @OnClick(R.id.close_city_layer)
    void closeCityLayer() {
        mCityLayerView.setVisibility(View.GONE);
        mProvinceNameView.setText("");

        mCityAdapter = null;
        mCityListView.setAdapter(null);

        mProvinceLayerView.setVisibility(View.VISIBLE);
    }

    private boolean isCityLayerShowing() {
        // The null check covers the case where onCreate returned before the views were injected.
        return mCityLayerView != null && mCityLayerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back while the city layer is open returns to the province list and consumes the key
        // instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCityLayerShowing()) {
            closeCityLayer();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public String[] getStatsPageInfo() {
        // Fixed page id reported as this screen's stats page info.
        return new String[]{"1930010"};
    }
}
