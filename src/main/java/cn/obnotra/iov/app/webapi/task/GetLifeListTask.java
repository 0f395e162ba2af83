/*
 * Loads life-list page data with a GET carrying the user session, a lat/lng position, province and
 * city codes, a list type and a refresh flag. The class is its own ResponsePostProcessor: it
 * reports one ad event per banner in the parsed reply, then returns the reply unchanged. The
 * reply's result bundles the life-list entries (each an activity and a subject), banners,
 * recommend links, a param string, a fresh time, a last index and a sign URL.
 */
package cn.obnotra.iov.app.webapi.task;

import android.util.Base64;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.nio.charset.Charset;
import java.util.List;

public class GetLifeListTask extends AppServerRequest<GetLifeListTask.QueryParams, Void, GetLifeListTask.ResJO> implements ResponsePostProcessor<GetLifeListTask.QueryParams, Void, GetLifeListTask.ResJO> {

    public GetLifeListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, DiscoveryServerUrl.GET_LIFE_LIST, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "param")
        public String param;
        /**
         * Latitude and longitude are primitive doubles, so an unset position is 0.0 rather than
         * absent.
         */
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "lng")
        public double lng;
        @QueryParam(key = "province_code")
        public String province_code;
        @QueryParam(key = "city_code")
        public String city_code ;
        /**
         * The fields type and isfresh are ints, so each defaults to 0 when the caller leaves it
         * unset.
         */
        @QueryParam(key = "type")
        public int type;
        @QueryParam(key = "isfresh")
        public int isfresh;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO data) throws Throwable {
        // Banners are reported only when the reply, its result and a non-empty banner list are all
        // present. In every other case the reply passes through untouched.
        if ( data != null
                && data.result != null
                && data.result.banners != null
                && data.result.banners.size() > 0){
            for (ResJO.Banner banner:data.result.banners){
                // Each banner's jumpurl is turned into UTF-8 bytes and Base64-encoded with
                // NO_WRAP, so the value has no line breaks; a jumpurl of "ab" is sent as "YWI=".
                // Every banner uses the same event id ad1001, so three banners give three events
                // with that id.
                PeldenoStatsCommonAgent.onADEvent(AppHelper.getInstance().getContext(),
                        "ad1001",
                        Base64.encodeToString(banner.jumpurl.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
            }
        }
        return data;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            /**
             * Starts at -1 in a newly created ResultItem.
             */
            public int lastIndex = -1;
            public long freshtime;
            public String param;
            public List<LifeList> lifelist;
            public List<Banner> banners;
            public List<Recommend> recommends;
            public String sign_url;
        }
        public static class LifeList{
            public ActivityResJo activity;
            public TopicResJo subject;
        }
        public static class Recommend{
            public String name;
            public String des;
            public String url;
            public String picurl;
        }
        public static class Banner{
            public String imgpath;
            public String jumpurl;
        }
    }
}
