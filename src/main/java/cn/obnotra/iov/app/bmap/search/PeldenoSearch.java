/*
 * Forwards each ISearch request and listener registration to one BaiduSearch delegate, which is
 * created with the object and never replaced, so callers only depend on ISearch. It also builds
 * preset option objects for those requests. Nearby, city and bound searches get a page capacity of
 * 50. City and bound searches start at page number 0, and nearby searches use a radius of 150000.
 * Each builder returns a new option, so callers can adjust it before passing it to the matching
 * request method.
 */
package cn.obnotra.iov.app.bmap.search;

import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.PeldenoLatLngBounds;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiBoundOption;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;

public class PeldenoSearch implements ISearch {
    /**
     * The single delegate behind every interface method. It is assigned once, and destroy() is
     * forwarded to it like everything else, so nothing here creates a fresh delegate after that
     * call.
     */
    private ISearch mSearch = new BaiduSearch();

    public PeldenoSearch() {
    }

    @Override
    public void destroy() {
        mSearch.destroy();
    }

    @Override
    public boolean requestSuggestion(SuggestionOption option) {
        // The boolean is whatever the delegate returns. This class adds no validation of the
        // option, including no null check.
        return mSearch.requestSuggestion(option);
    }

    @Override
    public void setOnSuggestionSearchListener(OnSuggestionSearchListener listener) {
        mSearch.setOnSuggestionSearchListener(listener);
    }

    @Override
    public boolean requestNearbyPoi(PoiNearbyOption option) {
        return mSearch.requestNearbyPoi(option);
    }

    @Override
    public boolean requestInCityPoi(PoiCityOption option) {
        return mSearch.requestInCityPoi(option);
    }

    @Override
    public boolean requestBoundByPoi(PoiBoundOption option) {
        return mSearch.requestBoundByPoi(option);
    }

    @Override
    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mSearch.setOnPoiSearchListener(listener);
    }

    @Override
    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener) {
        mSearch.setOnRoutePlanSearchListener(listener);
    }

    @Override
    public boolean requestRoutePlan(RoutePlanOption option) {
        return mSearch.requestRoutePlan(option);
    }

    @Override
    public boolean requestGeocode(GeoCodeOption option) {
        return mSearch.requestGeocode(option);
    }

    @Override
    public void setOnGeocodeListener(OnGeocodeListener listener) {
        mSearch.setOnGeocodeListener(listener);
    }

    @Override
    public boolean requestReverseGeocode(ReverseGeoCodeOption option) {
        return mSearch.requestReverseGeocode(option);
    }

    @Override
    public void setOnReverseGeocodeListener(OnReverseGeocodeListener listener) {
        mSearch.setOnReverseGeocodeListener(listener);
    }

    //获取根据经纬度获取地址信息选项类实例
    public ReverseGeoCodeOption getReverseGeoCodeOption(PeldenoMapLatLng latLng) {
        // A new instance is made on every call, so changing one returned option never affects
        // another caller's.
        ReverseGeoCodeOption mGeoCodeOption = new ReverseGeoCodeOption();
        mGeoCodeOption.setLatLng(latLng);
        return mGeoCodeOption;
    }

    //获取周边兴趣点搜索选项类实例
    public PoiNearbyOption getPoiNearbyOption(String key, PeldenoMapLatLng latLng) {
        // Only the location, keyword, page capacity and radius are set. Unlike the city and bound
        // builders, no page number is set, so PoiNearbyOption keeps its own default.
        PoiNearbyOption mPoiNearbyOption = new PoiNearbyOption();
        mPoiNearbyOption.setLocation(latLng);
        mPoiNearbyOption.setKeyword(key);
        mPoiNearbyOption.setPageCapacity(50);
        // The radius is passed in whatever unit PoiNearbyOption expects. This class does no
        // conversion.
        mPoiNearbyOption.setRadius(150000);
        return mPoiNearbyOption;
    }

    //获取城市内兴趣点搜索选项类实例
    public PoiCityOption getPoiCityOption(String key, String city) {
        PoiCityOption mPoiCityOption = new PoiCityOption();
        mPoiCityOption.setCity(city);
        mPoiCityOption.setKeyword(key);
        mPoiCityOption.setPageCapacity(50);
        // Page number 0 is fixed here. A caller fetching further pages has to raise it on the
        // returned option.
        mPoiCityOption.setPageNum(0);
        return mPoiCityOption;
    }

    //获取区域内兴趣点搜索
    public PoiBoundOption getPoiBoundOption(String key, PeldenoMapLatLng northLatLng, PeldenoMapLatLng southLatLng) {
        PeldenoLatLngBounds LatLngBounds = new PeldenoLatLngBounds();
        // A null corner is simply left unset rather than rejected, so the bounds can be
        // half-filled or empty and the option is still returned.
        if (northLatLng != null) {
            LatLngBounds.setNortheast(northLatLng);
        }
        if (southLatLng != null) {
            LatLngBounds.setSouthwest(southLatLng);
        }

        PoiBoundOption mPoiBoundOption = new PoiBoundOption();
        mPoiBoundOption.setLatLngBounds(LatLngBounds);
        mPoiBoundOption.setKeyword(key);
        mPoiBoundOption.setPageCapacity(50);
        mPoiBoundOption.setPageNum(0);
        return mPoiBoundOption;
    }

    //获取地点输入提示选项类实例
    public SuggestionOption getSuggestionOption(String key, String city, PeldenoMapLatLng latLng) {
        SuggestionOption option = new SuggestionOption();
        // Null city and keyword become empty strings, while latLng is passed through unchanged and
        // may be null.
        option.setCity(city == null ? "" : city);
        option.setKeyword(key == null ? "" : key);
        option.setLocation(latLng);
        return option;
    }

}
