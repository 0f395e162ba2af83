/*
 * Declares a map search service that covers suggestions, POIs, route plans, geocoding and reverse
 * geocoding. Each kind pairs request methods with a setter for a callback interface that receives
 * the converted result. Request methods return only a boolean, and results come back through those
 * callbacks, so a caller sets the listener before issuing the request. destroy ends use of the
 * service.
 */
package cn.obnotra.iov.app.bmap.search;

import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeResult;
import cn.obnotra.iov.app.bmap.model.PoiBoundOption;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;

import java.util.List;

public interface ISearch {

    public boolean requestSuggestion(SuggestionOption option);

    public void setOnSuggestionSearchListener(OnSuggestionSearchListener listener);

    public boolean requestNearbyPoi(PoiNearbyOption option);

    public boolean requestInCityPoi(PoiCityOption option);

    public boolean requestBoundByPoi(PoiBoundOption option);

    /**
     * One listener serves all three POI request methods.
     */
    public void setOnPoiSearchListener(OnPoiSearchListener listener);

    /**
     * The option's subtype selects the kind of route. In BaiduSearch that is driving or walking,
     * and any other subtype returns false.
     */
    public boolean requestRoutePlan(RoutePlanOption option);

    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener);

    public boolean requestGeocode(GeoCodeOption option);

    public void setOnGeocodeListener(OnGeocodeListener listener);

    public boolean requestReverseGeocode(ReverseGeoCodeOption option);

    public void setOnReverseGeocodeListener(OnReverseGeocodeListener listener);

    public void destroy();

    public interface OnSuggestionSearchListener {

        /**
         * In BaiduSearch, resultList is null when the search fails.
         */
        public void onSuggestionSearch(List<SuggestionResult> resultList);
    }

    public interface OnPoiSearchListener {

        public void onPoiSearch(List<PoiResult> resultList);
    }

    public interface OnRoutePlanSearchListener {

        /**
         * In BaiduSearch, line is null when the search fails or no route is found.
         */
        public void onRoutePlanSearch(RoutePlanLine line);
    }

    public interface OnGeocodeListener {

        public void onGeoCodeResult(GeoCodeResult result);
    }

    public interface OnReverseGeocodeListener {

        public void onReverseGeoCodeResult(ReverseGeoCodeResult result);
    }

}
