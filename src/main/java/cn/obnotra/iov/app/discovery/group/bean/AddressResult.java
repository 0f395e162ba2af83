/*
 * Holds one place that can be saved with a group, serialized and sorted: coordinates, province,
 * city, POI name and address. The PoiResult constructor copies a search hit. When a last known
 * location is stored, it also computes the distance to that location and a short label for it.
 * compare orders results nearest first by the raw distance. getBody looks up the city code from
 * cityName and builds the group edit request body, using the Context passed to a Context
 * constructor.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;

import java.io.Serializable;
import java.util.Comparator;

public class AddressResult implements Serializable, Comparator<AddressResult> {
    public double lat;

    public double lng;

    public String provName;
    public String provCode;

    public String cityName;

    public String name;

    public String address;

    public String distance;

    public double _distance;

    public String cityCode;
    /**
     * Transient, so it is dropped when the object is serialized.
     */
    private transient Context context;

    public String getLat() {
        // A coordinate of exactly 0.0 counts as unset and comes back as an empty string; getLng
        // does the same.
        if (0.0 == lat) {
            return "";
        }
        return String.valueOf(lat);
    }

    public String getLng() {
        if (0.0 == lng) {
            return "";
        }
        return String.valueOf(lng);
    }

    public AddressResult() {}

    public AddressResult(double lat, double lng, String provName, String provCode, String cityName, String cityCode) {
        this.lat = lat;
        this.lng = lng;
        this.provName = provName;
        this.provCode = provCode;
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public AddressResult(Context context) {
        this.context = context;
    }

    public AddressResult(PoiResult poiResult, Context context) {
        address = poiResult.getAddress();
        name = poiResult.getName();
        cityName = poiResult.getCity();

        lat = poiResult.getLocation().lat;
        lng = poiResult.getLocation().lng;

        PeldenoMapLatLng latLng = new PeldenoMapLatLng(lat, lng);
        PeldenoMapLatLng mPeldenoLatLng = SharedPreferencesUtils.getLastLoc(context);
        if (mPeldenoLatLng != null) {
            _distance = PeldenoMapUtils.getDistance(mPeldenoLatLng, latLng);
            // Under 500 m the label is "<500m". From 500 to 999 m it is whole meters, for example
            // 742.6 gives "742m". From 1000 m up it is kilometers with one decimal, for example
            // 1234 gives "1.2km". A negative distance leaves distance null, and with no stored
            // location both distance and _distance keep their defaults.
            if (_distance >= 0) {
                if (_distance < 1000) {
                    if (_distance >= 500) {
                        distance = String.format("%dm", (int) _distance);
                    } else {
                        distance = String.format("<500m");
                    }
                } else {
                    distance = String.format("%.1fkm", _distance / 1000);
                }
            }
        }
    }

    public PeldenoMapLatLng getLocation() {
        return new PeldenoMapLatLng(lat, lng);
    }

    public EditGroupInfoTask.BodyJOBuilder getBody(String groupId) {

        // cityCode is recomputed from cityName on every call, replacing any code set by a
        // constructor.
        cityCode = CityData.getInstance(context).getCityCode(cityName);
        return EditGroupInfoTask.BodyJOBuilder
                        .create()
                        .groupAddress(lat, lng, name, cityName, cityCode)
                        .groupId(groupId);
    }

    @Override
    public int compare(AddressResult lhs, AddressResult rhs) {
        return lhs._distance > rhs._distance ? 1 : lhs._distance < rhs._distance ? -1 : 0;
    }
}
