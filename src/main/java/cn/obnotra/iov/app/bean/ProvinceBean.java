/*
 * Serializable province record that owns its cities; CityBean and ArrayList are Serializable too,
 * so a province serializes together with its list.
 */
package cn.obnotra.iov.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProvinceBean implements Serializable {

    public String province_code; // 省份编码
    public String province;      // 省份名称
    public String py;            // 省份全拼
    public String acronym;       // 省份简拼
    public ArrayList<CityBean> citys;
}
