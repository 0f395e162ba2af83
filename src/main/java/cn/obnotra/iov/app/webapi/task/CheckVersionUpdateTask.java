/*
 * Builds the version-check GET request and interprets the server's answer. QueryParams carries the
 * device, the user, a platform code, the package name and the running release version. The reply
 * lands in ResJO.Result, whose helper methods decide whether to offer an update and how firmly.
 * The class is also its own ResponsePostProcessor, so process runs on each parsed reply and stores
 * any non-null result through SharedPreferencesUtils.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class CheckVersionUpdateTask
        extends AppServerRequest<CheckVersionUpdateTask.QueryParams, Void, CheckVersionUpdateTask.ResJO>
        implements ResponsePostProcessor<CheckVersionUpdateTask.QueryParams, Void, CheckVersionUpdateTask.ResJO> {

    public CheckVersionUpdateTask(QueryParams queryParams,
                                  AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // The other requests in this package pass true as the fourth argument; this one passes
        // false and sends no body.
        super(Method.GET, CommonDataServerUrl.CHECK_VERSION_UPDATE, queryParams, false,
                ResJO.class, callback);
    }

    public static class QueryParams {

        @QueryParam(key = "device_info")
        public String device_info;

        @QueryParam(key = "uid")
        public String userId;

        /**
         * The platform code is fixed at "2" unless the caller overwrites it.
         */
        @QueryParam(key = "os")
        public String os = "2";

        /**
         * This default and the version default below are evaluated when QueryParams is
         * constructed, so AppHelper's singleton must already be usable by then.
         */
        @QueryParam(key = "appid")
        public String appid = AppHelper.getInstance().getPackageName();

        @QueryParam(key = "version")
        public String version = AppHelper.getInstance().getReleaseVersionName();
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {

            // 0：没有更新 1：有更新但不强制用户更新 2：强制用户更新
            public static final String UPDATE_NEED = "1";
            public static final String UPDATE_FORCE = "2";

            public String update; // 是否需要更新
            public String version; // 最新版本
            public String des; // 更新信息
            public int showprompt; // 1:显示"下次再说"，2:不显示"下次再说"
            public String url;
            public String apkurl;

            /**
             * Both conditions must hold: the update code is "1" or "2", and the server version
             * differs from the running release name. For example, update "1" with a version equal
             * to the current name gives false. A null version never equals the current name, so it
             * counts as different.
             */
            public boolean needUpdate() {
                return (UPDATE_NEED.equals(update) || UPDATE_FORCE.equals(update))
                        && !AppHelper.getInstance().getReleaseVersionName().equals(version); // 与当前版本不同
            }

            public boolean isForceUpdate() {
                return UPDATE_FORCE.equals(update);
            }

            public String getVersionName() {
                return version != null ? version : "最新版本";
            }

            /**
             * Any value other than 2 shows the prompt, including 0 when the field is absent from
             * the reply.
             */
            public boolean isShowPrompt() {
                return showprompt != 2;
            }
        }
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resultResJO) throws Throwable {
        // Only a reply that carries a result is cached; the reply object itself is returned
        // unchanged.
        if (resultResJO != null && resultResJO.result != null) {
            SharedPreferencesUtils.setLatestVersonData(AppHelper.getInstance().getContext(), resultResJO.result);
        }
        return resultResJO;
    }
}
