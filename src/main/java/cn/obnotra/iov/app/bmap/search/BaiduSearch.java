/*
 * Adapts the Baidu map SDK's suggestion, POI, route-plan and geocoder searches to ISearch. Option
 * models from the app are turned into SDK options on the way out, and SDK results are turned back
 * into app model objects. The constructor creates one SDK searcher per kind, and destroy releases
 * all four. Each request method only starts a search and returns the SDK's boolean. The converted
 * result arrives later through the SDK callback that the matching set...Listener method installed.
 * Forward and reverse geocoding share one GeoCoder, so their two handlers pass results to each
 * other.
 */
package cn.obnotra.iov.app.bmap.search;

import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiBoundOption;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.WalkingRoutePlanOption;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

public class BaiduSearch implements ISearch {

    /**
     * One SDK searcher per search kind. Each is created in the constructor and released in
     * destroy.
     */
    private SuggestionSearch mSuggestionSearch;
    private PoiSearch mPoiSearch;
    private RoutePlanSearch mRoutePlanSearch;
    private GeoCoder mGeoCoder;
    /**
     * The forward-geocode handler built by setOnGeocodeListener. The reverse handler passes
     * forward results to it, so it stays null until that setter runs, and until then forward
     * results are dropped.
     */
    private OnGetGeoCoderResultListener mGeoCodeHandler;
    /**
     * The reverse-geocode handler built by setOnReverseGeocodeListener. The forward handler passes
     * reverse results to it, and drops them while it is still null.
     */
    private OnGetGeoCoderResultListener mReverseGeoCodeHandler;

    /**
     * Creates all four SDK searchers eagerly. No result listener is attached here; that is left to
     * the set...Listener methods.
     */
    public BaiduSearch() {
        mSuggestionSearch = SuggestionSearch.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mGeoCoder = GeoCoder.newInstance();
    }

    @Override
    public void destroy() {
        mSuggestionSearch.destroy();
        mPoiSearch.destroy();
        mRoutePlanSearch.destroy();
        mGeoCoder.destroy();
    }

    @Override
    public boolean requestSuggestion(SuggestionOption option) {

        SuggestionSearchOption mSuggestionSearchOption = new SuggestionSearchOption();
        // City and keyword are always passed. A location is added only when the option carries
        // one, so a null location leaves the SDK option without a position.
        mSuggestionSearchOption.city(option.getCity()).keyword(option.getKeyword());
        if (option.getLocation() != null) {
            mSuggestionSearchOption.location(new LatLng(option.getLocation().lat, option.getLocation().lng));
        }
        // The boolean is the SDK's answer to the request, not the suggestions themselves. Those
        // come through the callback installed by setOnSuggestionSearchListener.
        return mSuggestionSearch.requestSuggestion(mSuggestionSearchOption);
    }

    /**
     * Installs an SDK callback that converts each suggestion into the app's SuggestionResult model
     * and hands the list to the given listener.
     */
    @Override
    public void setOnSuggestionSearchListener(OnSuggestionSearchListener listener) {

        final OnSuggestionSearchListener onSuggestionSearchListener = listener;
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult result) {

                // Stays null when the search failed or the SDK returned no list. The listener must
                // therefore handle null as well as an empty list.
                List<cn.obnotra.iov.app.bmap.model.SuggestionResult> resultList = null;
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<SuggestionResult.SuggestionInfo> list = result.getAllSuggestions();
                    if (list != null) {
                        resultList = new ArrayList<>();
                        for (SuggestionResult.SuggestionInfo info : list) {
                            cn.obnotra.iov.app.bmap.model.SuggestionResult entity = new cn.obnotra.iov.app.bmap.model.SuggestionResult();
                            entity.setCity(info.city);
                            entity.setDistrict(info.district);
                            entity.setKey(info.key);
                            // Entries without a point are skipped, so the list can be shorter than
                            // the SDK's. For example, three suggestions with one missing pt yield
                            // two entries.
                            if (info.pt != null) {
                                entity.setLocation(new PeldenoMapLatLng(info.pt.latitude, info.pt.longitude));
                                resultList.add(entity);
                            }
                        }
                    }
                }
                // A null listener is allowed. The result is then built and discarded.
                if (onSuggestionSearchListener != null) {
                    onSuggestionSearchListener.onSuggestionSearch(resultList);
                }
            }
        });

    }

    @Override
    public boolean requestNearbyPoi(PoiNearbyOption option) {

        // The option must carry a location, because it is read without a null check. Results are
        // always requested nearest first, whatever the option says.
        PoiNearbySearchOption mPoiNearbySearchOption = new PoiNearbySearchOption();
        mPoiNearbySearchOption.keyword(option.getKeyword())
                .location(new LatLng(option.getLocation().lat, option.getLocation().lng))
                .pageCapacity(option.getPageCapacity())
                .pageNum(option.getPageNum())
                .radius(option.getRadius())
                .sortType(PoiSortType.distance_from_near_to_far);
        return mPoiSearch.searchNearby(mPoiNearbySearchOption);
    }

    @Override
    public boolean requestInCityPoi(PoiCityOption option) {

        PoiCitySearchOption mPoiCitySearchOption = new PoiCitySearchOption();
        // Only city, keyword and paging are sent. A city search takes no location or radius.
        mPoiCitySearchOption.city(option.getCity())
                .keyword(option.getKeyword())
                .pageCapacity(option.getPageCapacity())
                .pageNum(option.getPageNum());
        return mPoiSearch.searchInCity(mPoiCitySearchOption);
    }

    @Override
    public boolean requestBoundByPoi(PoiBoundOption option) {

        PoiBoundSearchOption mPoiBoundSearchOption = new PoiBoundSearchOption();
        mPoiBoundSearchOption.keyword(option.getKeyword());
        mPoiBoundSearchOption.pageCapacity(option.getPageCapacity());
        mPoiBoundSearchOption.pageNum(option.getPageNum());

        // nortLatLng holds the northeast corner and westLatLng the southwest corner of the
        // option's bounds. The builder then forms the SDK bounds from these two points.
        LatLng nortLatLng = new LatLng(option.getLatLngBounds().getNortheast().lat, option.getLatLngBounds().getNortheast().lng);
        LatLng westLatLng = new LatLng(option.getLatLngBounds().getSouthwest().lat, option.getLatLngBounds().getSouthwest().lng);
        LatLngBounds mLatLngBounds = new LatLngBounds.Builder()
                .include(nortLatLng)
                .include(westLatLng)
                .build();
        mPoiBoundSearchOption.bound(mLatLngBounds);

        return mPoiSearch.searchInBound(mPoiBoundSearchOption);
    }

    /**
     * All three POI request methods share mPoiSearch, so this one callback receives nearby,
     * in-city and bound results alike and cannot tell them apart.
     */
    @Override
    public void setOnPoiSearchListener(OnPoiSearchListener listener) {

        final OnPoiSearchListener onPoiSearchListener = listener;
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {

                // Unlike the suggestion path, this list starts empty. The listener therefore gets
                // an empty list, not null, on error or when there are no POIs.
                List<cn.obnotra.iov.app.bmap.model.PoiResult> resultList = new ArrayList<>();
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {

                    List<PoiInfo> list = poiResult.getAllPoi();
                    if (list != null) {
                        for (PoiInfo info : list) {
                            // Keeps only plain points, bus stations and subway stations that have
                            // a location. Every other POI type is dropped.
                            if ((info.type == PoiInfo.POITYPE.POINT ||
                                    info.type == PoiInfo.POITYPE.BUS_STATION ||
                                    info.type == PoiInfo.POITYPE.SUBWAY_STATION) &&
                                    info.location != null) {
                                cn.obnotra.iov.app.bmap.model.PoiResult entity = new
                                        cn.obnotra.iov.app.bmap.model.PoiResult();
                                entity.setAddress(info.address);
                                entity.setCity(info.city);
                                entity.setLocation(new PeldenoMapLatLng(info.location.latitude,
                                        info.location.longitude));
                                entity.setName(info.name);
                                resultList.add(entity);
                            }
                        }
                    }
                }
                if (onPoiSearchListener != null) {
                    onPoiSearchListener.onPoiSearch(resultList);
                }
            }

            // Detail and indoor results are ignored, and no listener is called for them.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });

    }


    /**
     * Walking and driving results are converted the same way. The transit, mass-transit, indoor
     * and biking callbacks do nothing, which matches requestRoutePlan issuing only walking and
     * driving searches.
     */
    @Override
    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener) {

        final OnRoutePlanSearchListener onRoutePlanSearchListener = listener;
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

                // Stays null on a null result, on an SDK error, or when no route line came back.
                RoutePlanLine rpl = null;

                if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<WalkingRouteLine> rl = walkingRouteResult.getRouteLines();
                    if (rl != null && rl.size() > 0) {
                        // Only the first route line returned is used, and any alternatives are
                        // ignored.
                        WalkingRouteLine firstLine = rl.get(0);
                        List<WalkingRouteLine.WalkingStep> lswn = firstLine.getAllStep();
                        List<PeldenoMapLatLng> points = new ArrayList<>();
                        // The waypoints of all steps are joined in step order. For example, steps
                        // of 3 and 4 points give a 7-point line.
                        for (WalkingRouteLine.WalkingStep wn : lswn) {
                            List<LatLng> lls = wn.getWayPoints();
                            for (LatLng ll : lls) {
                                points.add(new PeldenoMapLatLng(ll.latitude, ll.longitude));
                            }
                        }
                        rpl = new RoutePlanLine();
                        rpl.line = points;
                        // Distance and duration are copied as the SDK reports them, with no unit
                        // conversion.
                        rpl.distance = firstLine.getDistance();
                        rpl.time = firstLine.getDuration();
                        // Start and end come from the line's starting and terminal nodes, not from
                        // the first and last waypoints.
                        rpl.start = new PeldenoMapLatLng(firstLine.getStarting().getLocation().latitude, firstLine.getStarting().getLocation().longitude);
                        rpl.end = new PeldenoMapLatLng(firstLine.getTerminal().getLocation().latitude, firstLine.getTerminal().getLocation().longitude);
                    }
                }

                if (onRoutePlanSearchListener != null) {
                    onRoutePlanSearchListener.onRoutePlanSearch(rpl);
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

                RoutePlanLine rpl = null;

                // Same conversion as the walking handler: only the first route line is used, every
                // step's waypoints are joined in order, and the result is null on error or when
                // there are no lines.
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<DrivingRouteLine> lst = drivingRouteResult.getRouteLines();
                    if (lst != null && lst.size() > 0) {
                        DrivingRouteLine line1 = lst.get(0);
                        List<DrivingRouteLine.DrivingStep> lswn = line1.getAllStep();
                        List<PeldenoMapLatLng> points = new ArrayList<>();
                        for (DrivingRouteLine.DrivingStep wn : lswn) {
                            List<LatLng> lls = wn.getWayPoints();
                            for (LatLng ll : lls) {
                                points.add(new PeldenoMapLatLng(ll.latitude, ll.longitude));
                            }
                        }
                        rpl = new RoutePlanLine();
                        rpl.line = points;
                        rpl.distance = line1.getDistance();
                        rpl.time = line1.getDuration();
                        rpl.start = new PeldenoMapLatLng(line1.getStarting().getLocation().latitude, line1.getStarting().getLocation().longitude);
                        rpl.end = new PeldenoMapLatLng(line1.getTerminal().getLocation().latitude, line1.getTerminal().getLocation().longitude);
                    }
                }

                if (onRoutePlanSearchListener != null) {
                    onRoutePlanSearchListener.onRoutePlanSearch(rpl);
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
    }

    /**
     * The start and end nodes are built before the type check, so op.getFrom() and op.getTo() must
     * be non-null for every option type.
     */
    @Override
    public boolean requestRoutePlan(RoutePlanOption op) {

        PlanNode from = PlanNode.withLocation(new LatLng(op.getFrom().lat, op.getFrom().lng));
        PlanNode to = PlanNode.withLocation(new LatLng(op.getTo().lat, op.getTo().lng));

        // Stays false for option types other than driving or walking. In that case no search is
        // started.
        boolean ret = false;

        if (op instanceof DrivingRoutePlanOption) {
            com.baidu.mapapi.search.route.DrivingRoutePlanOption opt = new com.baidu.mapapi.search.route.DrivingRoutePlanOption();
            DrivingRoutePlanOption dop = (DrivingRoutePlanOption) op;
            // Time-first is the default, and any policy value other than the three matched
            // constants falls back to it. For example, ROUTE_PLAN_POLICY_AVOID_JAM maps to
            // ECAR_AVOID_JAM, while an unmatched value gives ECAR_TIME_FIRST.
            com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy p = com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
            if (dop.getPolicy() == DrivingRoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST) {
                p = com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;
            } else if (dop.getPolicy() == DrivingRoutePlanOption.ROUTE_PLAN_POLICY_AVOID_JAM) {
                p = com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM;
            } else if (dop.getPolicy() == DrivingRoutePlanOption.ROUTE_PLAN_POLICY_FEE_FIRST) {
                p = com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST;
            }

            opt.from(from).to(to).policy(p);
            ret = mRoutePlanSearch.drivingSearch(opt);
        } else if (op instanceof WalkingRoutePlanOption) {
            com.baidu.mapapi.search.route.WalkingRoutePlanOption wop = new com.baidu.mapapi.search.route.WalkingRoutePlanOption();
            // Walking takes only the two endpoints; no policy applies.
            wop.from(from).to(to);
            ret = mRoutePlanSearch.walkingSearch(wop);
        }

        return ret;
    }

    @Override
    public boolean requestGeocode(GeoCodeOption option) {

        // Sends the address and city. The result reaches the forward handler through whichever
        // handler currently listens on the shared GeoCoder.
        com.baidu.mapapi.search.geocode.GeoCodeOption op = new com.baidu.mapapi.search.geocode.GeoCodeOption();
        op.address(option.getAddress());
        op.city(option.getCity());
        return mGeoCoder.geocode(op);
    }

    /**
     * Whichever of the two geocode setters runs last owns mGeoCoder's listener. Its handler passes
     * the other result kind on through the stored field, so both kinds reach their converters once
     * both setters have run.
     */
    @Override
    public void setOnGeocodeListener(OnGeocodeListener listener) {

        final OnGeocodeListener onGeocodeListener = listener;
        // The GeoCoder is shared with reverse geocoding; reverse results are passed on to the
        // handler installed by setOnReverseGeocodeListener.
        mGeoCodeHandler = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                // Null on any SDK error; otherwise the address and location are copied.
                cn.obnotra.iov.app.bmap.model.GeoCodeResult result = null;
                if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    result = new cn.obnotra.iov.app.bmap.model.GeoCodeResult();
                    result.setAddress(geoCodeResult.getAddress());
                    result.setLatLng(new PeldenoMapLatLng(geoCodeResult.getLocation().latitude,
                            geoCodeResult.getLocation().longitude));
                }
                if (onGeocodeListener != null) {
                    onGeocodeListener.onGeoCodeResult(result);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // If setOnReverseGeocodeListener has not run, reverse results are dropped here.
                if (mReverseGeoCodeHandler != null) {
                    mReverseGeoCodeHandler.onGetReverseGeoCodeResult(reverseGeoCodeResult);
                }
            }
        };
        mGeoCoder.setOnGetGeoCodeResultListener(mGeoCodeHandler);
    }

    @Override
    public boolean requestReverseGeocode(ReverseGeoCodeOption option) {

        // Only the location is sent. The result reaches the reverse handler through the shared
        // GeoCoder listener.
        com.baidu.mapapi.search.geocode.ReverseGeoCodeOption op = new com.baidu.mapapi.search.geocode.ReverseGeoCodeOption();
        op.location(new LatLng(option.getLatLng().lat, option.getLatLng().lng));
        return mGeoCoder.reverseGeoCode(op);
    }

    @Override
    public void setOnReverseGeocodeListener(OnReverseGeocodeListener listener) {

        final OnReverseGeocodeListener onReverseGeocodeListener = listener;
        // Shares the GeoCoder with forward geocoding; forward results are passed on to the
        // handler installed by setOnGeocodeListener.
        mReverseGeoCodeHandler = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (mGeoCodeHandler != null) {
                    mGeoCodeHandler.onGetGeoCodeResult(geoCodeResult);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                // Null on error. On success, the address parts come from getAddressDetail() and
                // the nearby POIs are converted into the app's PoiInfo list.
                cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult result = null;
                if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    result = new cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult();
                    result.setAddress(reverseGeoCodeResult.getAddress());
                    result.setLatLng(new PeldenoMapLatLng(reverseGeoCodeResult.getLocation().latitude,
                            reverseGeoCodeResult.getLocation().longitude));
                    result.setBusinessCircle(reverseGeoCodeResult.getBusinessCircle());
                    result.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                    result.setCity(reverseGeoCodeResult.getAddressDetail().city);
                    result.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
                    result.setStreet(reverseGeoCodeResult.getAddressDetail().street);
                    result.setStreetNumber(reverseGeoCodeResult.getAddressDetail().streetNumber);

                    List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                    // Starts empty, so a successful result with no POIs carries an empty list
                    // rather than null. Unlike the POI search callback, entries are not filtered
                    // by type.
                    List<cn.obnotra.iov.app.bmap.model.PoiInfo> peldenoPoiList = new ArrayList<>();
                    if (poiList != null) {
                        for (PoiInfo poi : poiList) {
                            cn.obnotra.iov.app.bmap.model.PoiInfo peldenoPoi = new
                                    cn.obnotra.iov.app.bmap.model.PoiInfo();
                            peldenoPoi.setAddress(poi.address);
                            peldenoPoi.setCity(poi.city);
                            peldenoPoi.setLocation(new PeldenoMapLatLng(poi.location.latitude, poi.location.longitude));
                            peldenoPoi.setName(poi.name);
                            peldenoPoiList.add(peldenoPoi);
                        }
                    }
                    result.setPoiList(peldenoPoiList);
                }
                if (onReverseGeocodeListener != null) {
                    onReverseGeocodeListener.onReverseGeoCodeResult(result);
                }
            }
        };
        mGeoCoder.setOnGetGeoCodeResultListener(mReverseGeoCodeHandler);
    }
}
