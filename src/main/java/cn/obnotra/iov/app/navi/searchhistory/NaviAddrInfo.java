/*
 * Serializable address record that round-trips through JSON for the search history. getJsonObject
 * writes all eight fields, and jsonToData reads them back into a new instance.
 */
package cn.obnotra.iov.app.navi.searchhistory;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviAddrInfo implements Serializable {
    public String address;
    public double lat;
    public double lng;
    public String sub_address;
    public long id;
    public int gpsType;

    public String cityName;
    public String cityCode;

    /**
     * Takes id first, unlike the field order, so callers must pass arguments in this constructor's
     * order.
     */
    public NaviAddrInfo(long id, String address, double lat, double lng, String sub_address, String cityName, String cityCode, int gpsType){
        this.address = address;
        this.lat     = lat;
        this.lng     = lng;
        this.sub_address = sub_address;
        this.id      = id;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.gpsType  = gpsType;
    }

    /**
     * Every key except sub_address, cityName and cityCode is required; those read back as null when
     * absent. A missing required key throws JSONException, and getSearchHistoryList then
     * stops at that entry.
     */
    public static NaviAddrInfo jsonToData(JSONObject object) throws JSONException {
        NaviAddrInfo data = new NaviAddrInfo(object.getLong("id"), object.getString("address"), object.getDouble("lat"),
                object.getDouble("lng"), object.optString("sub_address", null), object.optString("cityName", null), object.optString("cityCode", null), object.getInt("gpsType"));

        return data;
    }

    /**
     * In org.json, putting a null value removes the key. A null sub_address, cityName or cityCode
     * is therefore left out and reads back as null. A null address is also left out, and then
     * jsonToData throws. A NaN or infinite lat or lng makes put throw JSONException.
     */
    public JSONObject getJsonObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("address", address);
        object.put("lat", lat);
        object.put("lng", lng);
        object.put("sub_address", sub_address);
        object.put("id",id);
        object.put("cityName",cityName);
        object.put("cityCode",cityCode);
        object.put("gpsType",gpsType);
        return object;
    }
}
