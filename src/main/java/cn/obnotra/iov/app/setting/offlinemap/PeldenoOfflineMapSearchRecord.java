/*
 * Serializable record for a country, province or city entry, told apart by comparing cityType with
 * the type constants. In the adapters, a group record lists its cities in childCities.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import java.io.Serializable;
import java.util.ArrayList;

public class PeldenoOfflineMapSearchRecord implements Serializable {

    /**
     * 国家
     */
    public static final int COUNTRY = 0;

    /**
     * 省级
     */
    public static final int PROVINCE_TYPE = 1;

    /**
     * 市级
     */
    public static final int CITY_TYPE = 2;


    /**
     * 城市名
     */
    public String cityName;

    /**
     * 地址ID
     */
    public int cityID;

    /**
     * 这个城市的状态
     */
    public int status;

    /**
     * 该城市的大小
     */
    public int size;

    public int cityType;

    public ArrayList<PeldenoOfflineMapSearchRecord> childCities;
}
