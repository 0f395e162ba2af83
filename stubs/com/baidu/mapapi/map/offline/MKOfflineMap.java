// Stand-in for the Baidu map SDK's MKOfflineMap: there is no map data to download here, so the city list is the
// nationwide base package plus the provinces and cities of the search stand-in's place list (北京市 and 上海市 under the
// city ids 131 and 289 that the app groups as 直辖市, the others under made-up ids), and start/pause/remove keep a list of
// update elements the code can read: start marks a city's map as downloading and, on the next main-looper turn, as
// fully downloaded (ratio 100), pause as suspended, remove drops it; each change reaches the listener as
// TYPE_DOWNLOAD_UPDATE on the main looper.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {

    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;
    public static final int TYPE_VER_UPDATE = 4;

    /** A made-up package size per city, in bytes. */
    private static final int CITY_SIZE = 20 * 1024 * 1024;

    /** The city ids the app names for the place list's municipalities (RecordDataPool.BEIJING, SHANGHAI). */
    private static final Map<String, Integer> CITY_IDS = new LinkedHashMap<String, Integer>();

    static {
        CITY_IDS.put("北京市", 131);
        CITY_IDS.put("上海市", 289);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, MKOLUpdateElement> mElements = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private final ArrayList<MKOLSearchRecord> mCityList = new ArrayList<MKOLSearchRecord>();
    private MKOfflineMapListener mListener;

    public MKOfflineMap() {
        mCityList.add(record(1, "全国基础包", 0, CITY_SIZE));
        Map<String, MKOLSearchRecord> byProvince = new LinkedHashMap<String, MKOLSearchRecord>();
        Map<String, MKOLSearchRecord> byCity = new LinkedHashMap<String, MKOLSearchRecord>();
        for (StandInPlaces.Place place : StandInPlaces.all()) {
            if (byCity.containsKey(place.city)) {
                continue;
            }
            Integer id = CITY_IDS.get(place.city);
            MKOLSearchRecord city = record(id != null ? id : 1000 + byCity.size(), place.city, 2, CITY_SIZE);
            byCity.put(place.city, city);
            if (place.province.equals(place.city)) {
                mCityList.add(city);
                continue;
            }
            MKOLSearchRecord province = byProvince.get(place.province);
            if (province == null) {
                province = record(10 + byProvince.size(), place.province, 1, 0);
                province.childCities = new ArrayList<MKOLSearchRecord>();
                byProvince.put(place.province, province);
                mCityList.add(province);
            }
            province.childCities.add(city);
            province.size += city.size;
        }
    }

    private static MKOLSearchRecord record(int id, String name, int type, int size) {
        MKOLSearchRecord record = new MKOLSearchRecord();
        record.cityID = id;
        record.cityName = name;
        record.cityType = type;
        record.size = size;
        return record;
    }

    public boolean init(MKOfflineMapListener listener) {
        mListener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<MKOLSearchRecord>(mCityList);
    }

    /** The cities (not provinces) of the list, the first five. */
    public ArrayList<MKOLSearchRecord> getHotCityList() {
        // These come from this list in its order, where the SDK returns the hot cities its server
        // names.
        ArrayList<MKOLSearchRecord> hot = new ArrayList<MKOLSearchRecord>();
        for (MKOLSearchRecord record : allCities()) {
            if (hot.size() < 5) {
                hot.add(record);
            }
        }
        return hot;
    }

    private ArrayList<MKOLSearchRecord> allCities() {
        ArrayList<MKOLSearchRecord> cities = new ArrayList<MKOLSearchRecord>();
        for (MKOLSearchRecord record : mCityList) {
            if (record.cityType == 2) {
                cities.add(record);
            } else if (record.childCities != null) {
                cities.addAll(record.childCities);
            }
        }
        return cities;
    }

    private MKOLSearchRecord find(int cityID) {
        for (MKOLSearchRecord record : mCityList) {
            if (record.cityID == cityID) {
                return record;
            }
        }
        for (MKOLSearchRecord record : allCities()) {
            if (record.cityID == cityID) {
                return record;
            }
        }
        return null;
    }

    /** Null when the city's map was never started. */
    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return mElements.get(cityID);
    }

    /** Null when no city's map was started. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return mElements.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(mElements.values());
    }

    public boolean start(final int cityID) {
        final MKOLSearchRecord record = find(cityID);
        if (record == null) {
            return false;
        }
        MKOLUpdateElement element = mElements.get(cityID);
        if (element == null) {
            element = new MKOLUpdateElement();
            element.cityID = cityID;
            element.cityName = record.cityName;
            element.serversize = record.size;
            mElements.put(cityID, element);
        }
        element.status = MKOLUpdateElement.DOWNLOADING;
        element.ratio = 0;
        notifyChanged(cityID);
        final MKOLUpdateElement started = element;
        // No data is fetched and one later turn jumps from 0 to 100 percent, where the SDK
        // downloads the package and reports its progress in several updates.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Finishes unless paused or removed in between.
                if (mElements.get(cityID) == started && started.status == MKOLUpdateElement.DOWNLOADING) {
                    started.status = MKOLUpdateElement.FINISHED;
                    started.ratio = 100;
                    started.size = record.size;
                    notifyChanged(cityID);
                }
            }
        });
        return true;
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement element = mElements.get(cityID);
        if (element == null || element.status == MKOLUpdateElement.FINISHED) {
            return false;
        }
        element.status = MKOLUpdateElement.SUSPENDED;
        notifyChanged(cityID);
        return true;
    }

    public boolean remove(int cityID) {
        if (mElements.remove(cityID) == null) {
            return false;
        }
        notifyChanged(cityID);
        return true;
    }

    private void notifyChanged(final int cityID) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
