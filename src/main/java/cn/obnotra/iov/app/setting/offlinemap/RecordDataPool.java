/*
 * Builds lookup maps from the offline map manager's full city list and its list of finished
 * downloads. It maps every top-level record, every city, each city's owning province, and a
 * grouped view holding only downloaded cities. One shared instance fills these maps in its
 * constructor and refills them in place whenever resetDataPool is called, so maps returned by the
 * getters change under their callers on each reload. The grouped view puts downloaded cities
 * matching the BEIJING, SHANGHAI, TIANJING and CHONQQING IDs under one extra group, listed ahead
 * of the provinces.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RecordDataPool {

    /**
     * Keyed by province ID, holding copies of provinces whose child lists contain only downloaded
     * cities; insertion order is kept so getDownloadProvinceList returns provinces in source-list
     * order.
     */
    private Map<Integer, PeldenoOfflineMapSearchRecord> allProvincesRecordMap = new LinkedHashMap<Integer, PeldenoOfflineMapSearchRecord>();
    /**
     * Every top-level record from the city list, whatever its cityType, keyed by cityID.
     */
    private Map<Integer, PeldenoOfflineMapSearchRecord> allData = new HashMap<Integer, PeldenoOfflineMapSearchRecord>();
    /**
     * Standalone cities plus every child city of every province, downloaded or not.
     */
    private Map<Integer, PeldenoOfflineMapSearchRecord> allRecordMap = new HashMap<Integer, PeldenoOfflineMapSearchRecord>();
    /**
     * Maps each child city's ID to its full province record; standalone cities have no entry.
     */
    private Map<Integer, PeldenoOfflineMapSearchRecord> allCityProvinceRecordMap = new HashMap<Integer, PeldenoOfflineMapSearchRecord>();

    /**
     * Holds the extra municipal group at most once, and only when at least one of its cities is
     * downloaded.
     */
    private List<PeldenoOfflineMapSearchRecord> mDirectList = new ArrayList<>();

    static final int PROVINCE_TYPE = 1;
    static final int CITY_TYPE = 2;
    static final int COUNTRY= 0;
    static final int BEIJING = 131;
    static final int SHANGHAI = 289;
    static final int TIANJING = 332;
    static final int CHONQQING = 132;

    private static volatile RecordDataPool mRecordDataPool;

    /**
     * The context is only used by the first call, to load the data; later calls return the same
     * instance and ignore it.
     */
    public static synchronized RecordDataPool getInstance(Context context) {
        if (mRecordDataPool == null)
            mRecordDataPool = new RecordDataPool(context);
        return mRecordDataPool;
    }

    private RecordDataPool(Context context) {
        updateDataPool(context);
    }

    private void updateDataPool(Context context) {
        List<PeldenoOfflineMapSearchRecord> list = PeldenoOfflineMapManager.getInstance(context).getOfflineCityList();
        List<PeldenoOfflineMapUpdateElement> mHaveDownloadList = PeldenoOfflineMapManager.getInstance(context).getFinishList(PeldenoOfflineMapManager.getInstance(context).getOfflineUpdateInfo());
        // A missing finish list is treated as nothing downloaded, so the grouped views come out
        // empty while the full lookup maps are still filled.
        if(mHaveDownloadList==null){
            mHaveDownloadList=new ArrayList<>();
        }

        // Only membership in this map is used, so a city listed twice in the finish list counts
        // once.
        Map<Integer, PeldenoOfflineMapUpdateElement> myMap = new HashMap<>();
        int i;
        for (i = 0; i < mHaveDownloadList.size(); i++) {
            PeldenoOfflineMapUpdateElement item = mHaveDownloadList.get(i);
            myMap.put(item.cityID, item);
        }
        PeldenoOfflineMapSearchRecord directRecord = getDirectCityProvince();

        // The maps are cleared only after the source lists are fetched and are then refilled, so a
        // reload rebuilds everything rather than merging with earlier data.
        allData.clear();
        allRecordMap.clear();
        allCityProvinceRecordMap.clear();
        allProvincesRecordMap.clear();
        mDirectList.clear();

        for (i = 0; i < list.size(); i++) {
            PeldenoOfflineMapSearchRecord data = list.get(i);

            allData.put(data.cityID, data);
            // Types other than province and city, such as COUNTRY, only reach allData.
            switch (data.cityType) {
                case PROVINCE_TYPE:
                    // Example: province 5 with children 10 and 11, only 11 downloaded, gives
                    // allRecordMap {10, 11}, allCityProvinceRecordMap {10→5, 11→5} and
                    // allProvincesRecordMap {5→copy with children [11]}.
                    for (int j = 0; j < data.childCities.size(); j++) {
                        PeldenoOfflineMapSearchRecord city = data.childCities.get(j);
                        allRecordMap.put(city.cityID, city);
                        allCityProvinceRecordMap.put(city.cityID, data);


                        if (myMap.containsKey(city.cityID)) {

                            if (allProvincesRecordMap.containsKey(data.cityID)) {
                                PeldenoOfflineMapSearchRecord record = allProvincesRecordMap.get(data.cityID);
                                record.childCities.add(city);
                            } else {
                                // The first downloaded child creates a copy of the province so the
                                // source record's full child list is left unchanged; size and
                                // status are taken from the full province.
                                PeldenoOfflineMapSearchRecord record = new PeldenoOfflineMapSearchRecord();
                                record.cityType = data.cityType;
                                record.cityID = data.cityID;
                                record.cityName = data.cityName;
                                record.size = data.size ;
                                record.status = data.status;
                                record.childCities = new ArrayList<>();
                                record.childCities.add(city);

                                allProvincesRecordMap.put(data.cityID,record);
                            }

                        }
                    }
                    break;
                case CITY_TYPE:
                    allRecordMap.put(data.cityID, data);
                    if (myMap.containsKey(data.cityID)) {
                        // Downloaded standalone cities with any other ID appear only in allData
                        // and allRecordMap, not in the grouped view.
                        if(data.cityID==131||data.cityID==289||data.cityID==332||data.cityID==132){
                            if (directRecord.childCities == null)
                                directRecord.childCities = new ArrayList<>();
                            directRecord.childCities.add(data);}
                    }
                    break;
            }
        }
        if (directRecord.childCities != null && directRecord.childCities.size() > 0)
            mDirectList.add(directRecord);

    }

    void resetDataPool(Context context) {
        updateDataPool(context);
    }

    /**
     * Returns a new record on each call with only a fixed name set; its childCities starts null
     * and is created by updateDataPool when the first matching city is added.
     */
    PeldenoOfflineMapSearchRecord getDirectCityProvince() {
        PeldenoOfflineMapSearchRecord directRecord = new PeldenoOfflineMapSearchRecord();
        directRecord.cityName = "直辖市";
        return directRecord;
    }

    /**
     * Builds a new list on each call: the municipal group first when present, then the province
     * copies in insertion order; the records themselves are the pool's own objects.
     */
    List<PeldenoOfflineMapSearchRecord> getDownloadProvinceList() {
        List<PeldenoOfflineMapSearchRecord> alist = new ArrayList<>();
        if (mDirectList.size() > 0)
            alist.addAll(mDirectList);
        Set<Map.Entry<Integer, PeldenoOfflineMapSearchRecord>> set = allProvincesRecordMap.entrySet();
        for (Iterator<Map.Entry<Integer, PeldenoOfflineMapSearchRecord>> iter = set.iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, PeldenoOfflineMapSearchRecord> data = iter.next();
            alist.add(data.getValue());
        }
        return alist;
    }

    Map<Integer, PeldenoOfflineMapSearchRecord> getAllData() {
        return allData;
    }

    Map<Integer, PeldenoOfflineMapSearchRecord> getAllRecordMap() {
        return allRecordMap;
    }

    Map<Integer, PeldenoOfflineMapSearchRecord> getAllCityProvinceRecordMap() {
        return allCityProvinceRecordMap;
    }

}
