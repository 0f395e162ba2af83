/*
 * Fetches a dynamic domain configuration with a GET to a URL the caller supplies, then stores and
 * applies it. The query sends the user and session ids along with the hash and id of the config
 * the client already holds. The reply's result is a DynamicDomainConfigData holding SSO cookie
 * domains, HTTP hosts and TCP host-port pairs, each keyed by name. Its static helpers store that
 * object as JSON in shared preferences and read it back with Gson. They hand it to
 * DynamicDomainManager when the server marks it for immediate use or when the environment changes.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.dynamicdomain.DynamicDomainManager;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.google.gson.Gson;

import java.util.List;

public class DynamicDomainGetTask extends AppServerRequest<DynamicDomainGetTask.QueryParams, Void,
        DynamicDomainGetTask.ResJO> {

    /**
     * Unlike the other tasks here, the URL is passed in rather than fixed, and the request has no
     * body.
     */
    public DynamicDomainGetTask(QueryParams queryParams,
                                AppServerTaskCallback<QueryParams, Void, ResJO>
                                        appServerTaskCallback, String url) {

        super(Method.GET, url, queryParams, true, ResJO.class, appServerTaskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String uid;

        @QueryParam(key = "sid")
        public String sid;

        @QueryParam(key = "confighash")
        public String confighash;

        @QueryParam(key = "configid")
        public String configid;
    }

    public static class ResJO extends AppServerResJO {
        public DynamicDomainConfigData result;
    }

    public static class DynamicDomainConfigData {
        public static final String TAG = "DynamicDomainConfigData";
        /**
         * Compared against forceuse: only "1" triggers an immediate refresh in setUpConfig. Any
         * other value, including "0" or null, leaves a server config saved but not applied.
         */
        public static final String USE_RIGHT_NOW = "1";
        public static final String USE_LATER = "0";

        public String confighash;
        public String forceuse;
        public String changeflag;
        public String configid;
        public Config config;

        public static class Config {
            public List<String> sso_cookie_domains;
            public List<HttpKeyHost> http_hosts;
            public List<TcpKeyHostPort> tcp_hosts;

            public static class HttpKeyHost {
                public String key;
                public String host;
            }

            public static class TcpKeyHostPort {
                public String key;
                public String host;
                public int port;
            }
        }

        /**
         * Returns null when preferences hold nothing. Otherwise Gson parses the stored string into
         * this class, so it must have the shape save wrote.
         */
        public static DynamicDomainConfigData getLocalConfigData(Context context) {
            DynamicDomainConfigData domainConfigData;
            String config = SharedPreferencesUtils.getDynamicDomainConfig(context);
            if (config == null) {
                Log.v(TAG, "本地没有配置");
                domainConfigData = null;
            } else {
                Gson gson = new Gson();
                domainConfigData = gson.fromJson(config, DynamicDomainConfigData.class);
                Log.v(TAG, "本地有配置");
            }
            return domainConfigData;
        }

        /**
         * A null object, or one whose config is null, is stored as an empty string and replaces
         * any earlier value.
         */
        private static void save(Context context, DynamicDomainConfigData domainConfigData) {
            String config = "";
            if (domainConfigData != null && domainConfigData.config != null) {
                Gson gson = new Gson();
                config = gson.toJson(domainConfigData);
            }
            SharedPreferencesUtils.saveDynamicDomainConifg(context, config);
        }

        /**
         * Replies without a config block are ignored here, so an empty server result never reaches
         * save and the stored config stays as it was.
         */
        public static void setUpConfigFromServer(Context context,
                                                 DynamicDomainConfigData domainConfigData) {
            if (domainConfigData != null && domainConfigData.config != null) {
                setUpConfig(context, domainConfigData, false);
            }
        }

        /**
         * Skips the null checks of setUpConfigFromServer: it always saves and always refreshes,
         * passing the data to the manager even when it is null.
         */
        public static void setUpConfigEnvChange(Context context,
                                                DynamicDomainConfigData domainConfigData) {
            setUpConfig(context, domainConfigData, true);
        }

        private static void setUpConfig(Context context,
                                        DynamicDomainConfigData domainConfigData, boolean isEnvChange) {
            // The stored copy is updated whether or not a refresh follows.
            save(context, domainConfigData);
            // Example: a server config with forceuse "1" is saved and refreshed at once, while
            // forceuse "0" is only saved. An environment change refreshes regardless of forceuse.
            boolean forceUse = domainConfigData != null && USE_RIGHT_NOW.equals(domainConfigData
                    .forceuse) ? true : false;
            if (forceUse || isEnvChange) {
                DynamicDomainManager.refreshDynamicdomain(context, domainConfigData);
            }
        }
    }

}
