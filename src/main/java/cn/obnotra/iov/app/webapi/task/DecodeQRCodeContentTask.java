/*
 * Sends scanned QR code text to the server for decoding. The raw content goes in the POST body,
 * with uid and sid in the query string. The decoded text comes back in result.content, and the
 * reply goes to the callback without post-processing.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class DecodeQRCodeContentTask extends AppServerRequest<DecodeQRCodeContentTask.QueryParams,
        DecodeQRCodeContentTask.BodyJO, DecodeQRCodeContentTask.ResJO> {


    public DecodeQRCodeContentTask(QueryParams queryParams,
                                   BodyJO bodyJO,
                                   AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, CommonDataServerUrl.DECODE_QRCODE, queryParams, true, bodyJO, ResJO.class, callback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        // 用于验证用户权限和签名
        @QueryParam(key = "sid")
        public String sessionId;

    }

    public static class BodyJO {

        // 扫码得到的内容
        public String content;
    }

    public static class ResJO extends AppServerResJO{
        public ResultItem result;

        /**
         * ResultItem is static nested, unlike CreateGroupTask's ResultItem, so it needs no
         * enclosing ResJO instance.
         */
        public static class ResultItem {
            public String content;
        }

    }
}
