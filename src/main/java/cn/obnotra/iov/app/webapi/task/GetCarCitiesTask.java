/*
 * Issues a GET to the crawler server's car-attribution address with no query parameters. The Void
 * first type argument and the super call without a params object both reflect this. The reply
 * nests provinces, each with a name, an acronym and a list of City entries holding five string
 * fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.AppCrawlerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;

import java.util.ArrayList;

public class GetCarCitiesTask extends AppServerRequest<Void, Void, GetCarCitiesTask.ResJO> {

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result {
            public ArrayList<Province> provinces;
        }

        public static final class Province {
            public String name;
            public String acronym;
            public ArrayList<City> cities;
        }

        public static final class City {
            public String city;
            public String citycode;
            public String rin;
            public String vin;
            public String ein;
        }
    }

    /**
     * Only a callback is taken, because this task has no query parameters. That callback is typed
     * with Void for both parameters and body.
     */
    public GetCarCitiesTask(AppServerTaskCallback<Void, Void, ResJO> callback) {
        super(Request.Method.GET,
                AppCrawlerUrl.CUSTOM_QUERY_CAR_ATTRIBUTION,
                true, ResJO.class, callback);
    }

}
