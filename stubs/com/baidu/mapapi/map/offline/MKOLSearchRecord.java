// Stand-in for the Baidu map SDK's MKOLSearchRecord: a city (or province, with its cities) that has an offline map.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {

    public int cityID;
    public String cityName;
    public int size;
    /** 0 the nationwide base package, 1 a province, 2 a city. */
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities;
}
