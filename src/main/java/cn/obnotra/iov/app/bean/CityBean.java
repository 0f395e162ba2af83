/*
 * Serializable city record, also held in ProvinceBean's citys list, with an extra long time value.
 */
package cn.obnotra.iov.app.bean;

import java.io.Serializable;

public final class CityBean implements Serializable {

    public String city_code; // 城市编码
    public String city_name; // 城市名称
    public String py;        // 城市全拼
    public long time ;

}
