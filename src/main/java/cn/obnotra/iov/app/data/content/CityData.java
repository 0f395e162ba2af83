/*
 * Holds the province and city table read from a bundled JSON resource and answers lookups between
 * names and codes over it. It also keeps a per-user list of recently chosen cities and a table
 * from full province name to short form. The first getInstance call builds the single instance,
 * which starts a background parse of the resource and fills the short-form map. Until the parse
 * finishes, cityList and mCities stay empty and every lookup returns its empty result. Name
 * lookups match by substring containment in compareChar, so a geocoded name with a suffix still
 * finds its table entry.
 */
package cn.obnotra.iov.app.data.content;

import android.content.Context;
import android.content.res.Resources;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bean.ProvinceBean;
import cn.obnotra.iov.app.thread.BackgroundExecutor;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class CityData {

    /**
     * Returned by getProvinceShort when no key of provinceShortMap occurs in the given province
     * name.
     */
    private static final String DEFAULT_PROVINCE_SHORT = "渝";
    /**
     * Created once by getInstance and shared by every caller after that.
     */
    private static volatile CityData sInstance;
    private Context mContext;
    /**
     * Parsed provinces, each carrying its own cities. It is volatile because the background task
     * in loadCityData replaces the reference while other threads read it. It stays an empty list
     * until then.
     */
    private volatile ArrayList<ProvinceBean> cityList = new ArrayList<>();
    /**
     * Every city from all provinces in one list, sorted by py ignoring case through
     * CityComparator, and swapped in by the same task.
     */
    private volatile ArrayList<CityBean> mCities = new ArrayList<>();
    /**
     * Maps a full province name to its short form; it is filled once by the constructor and only
     * read afterwards, by getProvinceShort.
     */
    HashMap<String, String> provinceShortMap = new HashMap<>();

    private CityData(Context context) {
        mContext = context;
        // Returns at once because the JSON is parsed on a background thread, so cityList and
        // mCities are still empty when the constructor ends.
        loadCityData();
        setProvinceShortMap();
    }

    /**
     * Synchronized so two first calls can't build two instances. The application context is kept
     * rather than the caller's, so the static instance doesn't hold on to an activity.
     */
    public static synchronized CityData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CityData(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Returns the live list, not a copy; a caller that modifies it changes what every lookup here
     * sees.
     */
    public ArrayList<ProvinceBean> getCityList() {
        return cityList;
    }

    public ArrayList<CityBean> getCities() {
        return mCities;
    }

    /**
     * Reads R.raw.city as a JSON array of provinces with Gson, builds the flattened sorted city
     * list, then publishes both lists. If parsing yields null, the fields keep their empty lists.
     * Any throwable is handed to the default uncaught exception handler rather than ending
     * silently on the worker thread.
     */
    @SuppressWarnings("unchecked")
    private void loadCityData() {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    String cityJsonStr = getCityJsonString(R.raw.city);
                    ArrayList<ProvinceBean> data;
                    Gson gson = new Gson();
                    data =
                            gson.fromJson(cityJsonStr,
                                    new TypeToken<ArrayList<ProvinceBean>>() {
                                    }.getType());

                    if (data != null) {
                        ArrayList<CityBean> cities = new ArrayList<>();
                        int len = data.size();
                        for (int i = 0; i < len; i++) {
                            // Each province adds its citys list, e.g. two provinces with 3 and 5
                            // cities give an 8-entry list before sorting.
                            cities.addAll(data.get(i).citys);
                        }
                        CityComparator comparator = new CityComparator();
                        Collections.sort(cities, comparator);
                        // Each field is assigned only after its list is complete, so a reader sees
                        // either the old empty list or the full one, never a half-built list.
                        mCities = cities;
                        cityList = data;
                    }
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });

    }

    /**
     * Reads the whole raw resource as UTF-8 and joins its lines with no separator, which JSON
     * tolerates because line breaks there are only whitespace between tokens. An IOException while
     * reading is printed, and the text read up to that point is returned.
     */
    private String getCityJsonString(int resId) {
        StringBuffer sb = null;
        BufferedReader reader = null;
        try {
            Resources res = mContext.getResources();
            InputStream in = res.openRawResource(resId);
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            sb = new StringBuffer("");
            String tmp;
            while ((tmp = reader.readLine()) != null) {
                sb.append(tmp);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader and the resource stream
            // it wraps.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Linear scan by exact province_code. It returns an empty string when no province matches,
     * which includes the time while the data is still loading.
     */
    public String getProvinceName(String provinceCode) {
        int len = cityList.size();
        for (int i = 0; i < len; i++) {
            ProvinceBean provinceBean = cityList.get(i);
            if (provinceBean.province_code.equals(provinceCode)) {
                return provinceBean.province;
            }
        }
        return "";

    }

    /**
     * Searches every province's cities for an exact city_code and returns the owning province's
     * code, or an empty string if no city has it.
     */
    public String getProvinceCode(String cityCode) {
        int len = cityList.size();
        for (int i = 0; i < len; i++) {
            ProvinceBean provinceBean = cityList.get(i);
            ArrayList<CityBean> citys = provinceBean.citys;
            int cityLen = citys.size();
            for (int j = 0; j < cityLen; j++) {
                CityBean cityBean = citys.get(j);
                if (cityBean.city_code.equals(cityCode)) {
                    return provinceBean.province_code;
                }
            }
        }
        return "";
    }

    /**
     * Same nested scan as getProvinceCode, but it returns the matching city's own name.
     */
    public String getCityName(String cityCode) {
        int len = cityList.size();
        for (int i = 0; i < len; i++) {
            ProvinceBean provinceBean = cityList.get(i);
            ArrayList<CityBean> citys = provinceBean.citys;
            int cityLen = citys.size();
            for (int j = 0; j < cityLen; j++) {
                CityBean cityBean = citys.get(j);
                if (cityBean.city_code.equals(cityCode)) {
                    return cityBean.city_name;
                }
            }
        }
        return "";
    }

    /**
     * Builds an Address from the geocoded province and city names, then fills in codes and py from
     * the table. A null input gives an Address whose fields are all empty strings.
     */
    public Address getAddress(GeoCodingAddressDO addressDO) {
        Address address;
        if (addressDO == null) {
            address = new Address();
            return address;
        }
        address = new Address(addressDO.addressProvince, addressDO.addressCity);
        setAddressCode(address);
        return address;
    }

    /**
     * A blank name skips the search and yields an empty string. The break leaves only the inner
     * loop, so the scan goes on through later provinces, and a later loose match replaces an
     * earlier one.
     */
    public String getCityCode(String cityName) {
        String codeC = "";
        if (!MyTextUtils.isBlank(cityName)) {
            for (ProvinceBean bean : cityList) {
                for (CityBean cityBean : bean.citys) {
                    if (compareChar(cityName, cityBean.city_name)) {
                        codeC = cityBean.city_code;
                        break;
                    }
                }
            }
        }
        return codeC;
    }

    /**
     * Turns the not-found empty string, or any blank code, into null.
     */
    public String getCityCodeForNetworkRequest(String cityName) {
        String codeC = getCityCode(cityName);

        if (MyTextUtils.isBlank(codeC)) {
            codeC = null;
        }

        return codeC;
    }

    /**
     * Applies the same blank-to-null conversion to the province code found from a city code.
     */
    public String getProvinceCodeForNetworkRequest(String cityCode) {
        String codeP = getProvinceCode(cityCode);

        if (MyTextUtils.isBlank(codeP)) {
            codeP = null;
        }

        return codeP;
    }

    /**
     * Finds the first province whose name loosely matches address.province, then the first of its
     * cities matching address.city. A province match stops the outer scan even when none of its
     * cities matched. Fields are written only when a value was found, so an unmatched province or
     * city keeps the empty-string default.
     */
    private void setAddressCode(Address address) {
        String codeP = "";
        String codeC = "";
        String py = "";
        for (ProvinceBean bean : cityList) {
            if (compareChar(address.province, bean.province)) {
                codeP = bean.province_code;
                for (CityBean cityBean : bean.citys) {
                    if (compareChar(address.city, cityBean.city_name)) {
                        codeC = cityBean.city_code;
                        py = cityBean.py;
                        break;
                    }
                }
                break;
            }
        }
        if (MyTextUtils.isNotBlank(codeP)) {
            address.province_code = codeP;
        }
        if (MyTextUtils.isNotBlank(codeC)) {
            address.city_code = codeC;
        }
        if (MyTextUtils.isNotBlank(py)) {
            address.py = py;
        }
    }

    /**
     * True when the longer string contains the shorter, e.g. ("重庆市", "重庆") is true. For equal
     * lengths the strings must be equal. An empty string is contained in every string, so it
     * matches any entry.
     */
    private boolean compareChar(String address1, String address2) {
        if (address1.length() > address2.length()) {
            return address1.contains(address2);
        }
        return address2.contains(address1);
    }

    /**
     * Loads the user's saved cities from shared preferences, using an empty list when none are
     * stored, and passes the sorted, trimmed list to action. No scheduler is given, so the chain
     * runs and calls action on the calling thread.
     */
    public void getLastCityList(String userId, Action1<List<CityBean>> action) {
        List<CityBean> cityList = SharedPreferencesUtils.getLastChooseCity(mContext, userId);
        if (cityList == null) {
            cityList = new ArrayList<>();
        }
        long limitTime = System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000;
        // newest first, at most three
        Observable.from(cityList)
                .toSortedList(new Func2<CityBean, CityBean, Integer>() {
                    @Override
                    public Integer call(CityBean c1, CityBean c2) {
                        // A pair with a null entry counts as equal instead of throwing.
                        if (c1 != null && c2 != null) {
                            // The reversed comparison puts the larger time first: with c1.time 5
                            // and c2.time 9 it returns 1, so the entry with time 9 sorts ahead.
                            return c2.time > c1.time ? 1 : (c2.time < c1.time ? -1 : 0);
                        }
                        return 0;
                    }
                }).flatMap(new Func1<List<CityBean>, Observable<CityBean>>() {
            @Override
            public Observable<CityBean> call(List<CityBean> cityBeen) {
                // Re-emits the sorted list one item at a time so that take can count entries.
                return Observable.from(cityBeen);
            }
        })
                .take(3)
                .toList()
                .subscribe(action);
    }

    /**
     * Beans with a blank code or name are ignored. Otherwise copies time onto entries in beans
     * with the same city_code, or adds the bean when none has it.
     */
    public void addLastCity(List<CityBean> beans, CityBean cityBean) {
        // Changes only the in-memory list, and beans must not be null; storing the result needs a
        // separate saveLastCityList call.
        if (cityBean == null || MyTextUtils.isBlank(cityBean.city_code)
                || MyTextUtils.isBlank(cityBean.city_name)) {
            return;
        }
        boolean isExist = false;
        for (CityBean bean : beans) {
            // There is no break, so every entry that shares the code gets the new time.
            if (cityBean.city_code.equals(bean.city_code)) {
                isExist = true;
                bean.time = cityBean.time;
            }
        }
        if (!isExist) beans.add(cityBean);
    }

    /**
     * Stores beans under userId through SharedPreferencesUtils; getLastCityList reads through the
     * same helper with the same id.
     */
    public void saveLastCityList(String userId, List<CityBean> beans) {
        SharedPreferencesUtils.saveLastChooseCity(mContext, userId, beans);
    }

    /**
     * Inner, non-static class, so creating one needs a CityData instance. Its fields default to
     * empty strings, and setAddressCode overwrites the codes and py only on a match.
     */
    public class Address {
        public Address() {
        }

        public Address(String province, String city) {
            super();
            this.province = province;
            this.city = city;
        }

        public String province = "";
        public String province_code = "";
        public String city = "";
        public String city_code = "";
        public String py = "";
    }

    /**
     * Orders cities by py without regard to case; loadCityData uses it to sort mCities.
     */
    class CityComparator implements Comparator<CityBean> {

        @Override
        public int compare(CityBean lhs, CityBean rhs) {
            return lhs.py.compareToIgnoreCase(rhs.py);
        }

    }

    /**
     * Returns the city name from the stored geocoded location, or null when no location is stored.
     */
    public String getLocationCity() {
        String city = null;
        GeoCodingAddressDO geoDo = SharedPreferencesUtils.getLocationData(mContext);
        if (geoDo != null) {
            //这里只要城市.不需要弄
            city = geoDo.addressCity;
        }
        return city;
    }

    /**
     * Keys are full province-level names without suffixes, and each value is the short form; one
     * entry maps to itself.
     */
    private void setProvinceShortMap() {
        provinceShortMap.put("北京", "京");
        provinceShortMap.put("天津", "津");
        provinceShortMap.put("河北", "冀");
        provinceShortMap.put("山西", "晋");
        provinceShortMap.put("内蒙古", "内蒙古");
        provinceShortMap.put("辽宁", "辽");
        provinceShortMap.put("吉林", "吉");
        provinceShortMap.put("黑龙江", "黑");
        provinceShortMap.put("上海", "沪");
        provinceShortMap.put("江苏", "苏");
        provinceShortMap.put("浙江", "浙");
        provinceShortMap.put("安徽", "皖");
        provinceShortMap.put("福建", "闽");
        provinceShortMap.put("江西", "赣");
        provinceShortMap.put("山东", "鲁");
        provinceShortMap.put("河南", "豫");
        provinceShortMap.put("湖北", "鄂");
        provinceShortMap.put("湖南", "湘");
        provinceShortMap.put("广东", "粤");
        provinceShortMap.put("海南", "琼");
        provinceShortMap.put("重庆", "渝");
        provinceShortMap.put("四川", "川");
        provinceShortMap.put("云南", "云");
        provinceShortMap.put("贵州", "贵");
        provinceShortMap.put("西藏", "藏");
        provinceShortMap.put("陕西", "陕");
        provinceShortMap.put("甘肃", "甘");
        provinceShortMap.put("青海", "青");
        provinceShortMap.put("宁夏", "宁");
        provinceShortMap.put("新疆", "新");
        provinceShortMap.put("香港", "港");
        provinceShortMap.put("台湾", "台");
        provinceShortMap.put("澳门", "澳");

    }

    /**
     * Returns the value of the first key that occurs in province, scanning keys in HashMap order.
     * For example, "四川省" contains "四川" and gives "川". With no matching key, the result is
     * DEFAULT_PROVINCE_SHORT.
     */
    public String getProvinceShort(String province) {
        String result = DEFAULT_PROVINCE_SHORT;
        ArrayList<String> keySet = new ArrayList<>(provinceShortMap.keySet());
        for (int i = 0; i < keySet.size(); i++) {
            if (province.contains(keySet.get(i))) {
                result = provinceShortMap.get(keySet.get(i));
                break;
            }
        }
        return result;
    }
}
