/*
 * Posts a user-entered contact value and its kind to the discovery server's verify endpoint. The
 * uid and sid query parameters come from the annotated fields. The reply is parsed as the shared
 * base response with no extra result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class UpdateVerifyInfoTask extends AppServerRequest<UpdateVerifyInfoTask.QueryParams, UpdateVerifyInfoTask.BodyJO, AppServerResJO> {

    public UpdateVerifyInfoTask(final QueryParams queryParams,
                                final BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> responseListener) {
        super(Method.POST, DiscoveryServerUrl.VERIFY, queryParams, true, bodyJO, AppServerResJO.class, responseListener);
    }

    public static class QueryParams {
        /**
         * 用户id
         */
        @QueryParam(key = "uid")
        public String userId;

        /**
         * token
         */
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * type holds the digit code as a String, for example "1", not as an int.
     */
    public static class BodyJO {
        /**
         * 用户输入信息
         */
        public String keyword;

        /**
         * 用户输入信息类型 1:手机号，2:qq号，3:微信号
         */
        public String type;
    }
}
