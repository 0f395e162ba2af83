/*
 * A lazily created singleton with no state of its own that forwards each call to static methods of
 * DbHelperBaiduCity. Through it, stored offline-map city search records are listed, looked up by
 * city id, searched by key, saved and cleared.
 */
package cn.obnotra.iov.app.sys;

import android.support.annotation.NonNull;

import cn.obnotra.iov.app.data.database.DbHelperBaiduCity;
import cn.obnotra.iov.app.setting.offlinemap.PeldenoOfflineMapSearchRecord;

import java.util.List;

public class BaiduOfflineMapData {
    private static volatile BaiduOfflineMapData sInstance;

    private BaiduOfflineMapData() {
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static BaiduOfflineMapData getInstance(){
        if(sInstance == null){
            sInstance = new BaiduOfflineMapData();
        }
        return sInstance;
    }

    public List<PeldenoOfflineMapSearchRecord> getAllCityData(){
        return DbHelperBaiduCity.getAllCityData();
    }

    public PeldenoOfflineMapSearchRecord getDataByCityId(int id){
        return DbHelperBaiduCity.getDataByCityId(id);
    }

    public boolean clearTable() {
        return DbHelperBaiduCity.clearTable();
    }

    /**
     * The list must not be null; how existing rows are treated is left to the database helper.
     */
    public void saveBaiduCityData(@NonNull List<PeldenoOfflineMapSearchRecord> offlineMapSearchRecordList){
        DbHelperBaiduCity.saveBaiduCityData(offlineMapSearchRecordList);
    }

    /**
     * Matching against searchKey happens entirely in the database helper.
     */
    public List<PeldenoOfflineMapSearchRecord> queryList(String searchKey) {
        return DbHelperBaiduCity.queryList(searchKey);
    }
}
