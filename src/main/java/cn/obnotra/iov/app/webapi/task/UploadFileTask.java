/*
 * Uploads one local file as a multipart POST to the common data server and passes the parsed JSON
 * reply to the given callback. It signs token data from the current session and a timestamp into
 * the query string. It then attaches the file under filedata with a fixed fileDir value and hands
 * the request to an async or sync HTTP client. A failure while preparing the request goes to the
 * callback as a task error and still yields a handle wrapping null.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientFactory;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandlerCallbackImpl;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import com.android.volley.ext.util.UrlUtils;
import com.loopj.android.http.RequestParams;

import java.io.FileInputStream;
import java.util.Map;

public class UploadFileTask {

    /**
     * Maps each kind of file to a fixed int code from 1 to 4, read through getValue.
     */
    public enum FileType {
        AVATAR(1),
        IMAGE(2),
        VOICE(3),
        OTHER(4);

        private int mValue;

        FileType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public final HttpTaskHandle execute(boolean isAsync, String userId, FileType fileType,
                                        String filePath, UploadFileTaskCallback callback) {
        // One tag is shared by the response handlers and the error path, so events for this call
        // can be matched.
        String tag = HttpTaskUtils.genTaskTag(this);

        AsyncHttpClientTaskHandle handle;
        try {
            AppHelper appHelper = AppHelper.getInstance();

            // Token data is read from the app's current session.
            Map<String, String> queryParams = QueryParamBuilder.create()
                    .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                    .putTimestamp()
                    .build();
            // The checksum is added once the map is complete, before the map becomes the query
            // string.
            queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
            String requestUrl = UrlUtils.getUrlWithQueryString(CommonDataServerUrl.UPLOAD_FILE, true, queryParams);

            String fileName = FileUtils.getFileName(filePath);
            // A blank file name is rejected before the file stream is opened; the exception lands
            // in the catch below and reaches the callback.
            if(MyTextUtils.isBlank(fileName)) {
                throw new RuntimeException("filename:" + fileName + ", is invalid");
            }

            RequestParams requestParams = new RequestParams();
            // Opening the stream throws if the file cannot be read, and that error also goes to
            // the catch block.
            requestParams.put("filedata", new FileInputStream(filePath), fileName);
            requestParams.put("fileDir", "appfile");

            // This wrapper has no query or body objects, hence the two nulls and the Void types.
            JsonResponseHandlerCallbackImpl<Void, Void, ResJO> httpCallback = new JsonResponseHandlerCallbackImpl<>(null, null, callback, tag);
            JsonResponseHandler<ResJO> jsonHttpCallback = new JsonResponseHandler<>(true, ResJO.class, httpCallback, tag);
            handle = new AsyncHttpClientTaskHandle(AsyncHttpClientFactory.create(isAsync)
                    .post(null,
                            requestUrl,
                            requestParams,
                            jsonHttpCallback));
        } catch (Throwable tr) {
            // Any throwable raised while preparing, including a missing file or a blank name, is
            // reported to the callback under this task's tag.
            HttpTaskUtils.handleTaskError(tag, "task error:", tr, callback);
            // A handle wrapping null is returned, so execute never returns null.
            handle = new AsyncHttpClientTaskHandle(null);
        }

        return handle;
    }

    public static final class ResJO {

        /**
         * 返回http请求状态码,200代表请求成功
         */
        public String status;

        /**
         * 文件上传后服务器端URL
         */
        public String url;

        /**
         * Compares status as text, so only exactly "200" counts; a null status gives false.
         */
        public boolean isSuccess() {
            return "200".equals(status);
        }
    }
}
