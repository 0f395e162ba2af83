/*
 * Uploads a stats log file as a multipart POST with app headers to a fixed common data server URL.
 * It builds its own form fields: timestamp, uid and filename are signed together, the checksum is
 * added as cs, and filename is then dropped before the file goes in as filedata. The headers carry
 * version, package, the fixed value 2, the current location and dynamic config data. A failure
 * while preparing is swallowed and yields a handle wrapping null, with no callback invoked.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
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
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.callback.UploadPeldenoStatsFileCallback;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import com.loopj.android.http.RequestParams;

import java.io.FileInputStream;
import java.util.Map;

import org.apache.http.Header;

public class UploadPeldenoStatsFileTask {

    public final HttpTaskHandle execute(boolean isAsync, String userId,
                                        String filePath,
                                        UploadPeldenoStatsFileCallback callback) {

        String tag = HttpTaskUtils.genTaskTag(this);
        AsyncHttpClientTaskHandle handle;

        try {

            // The URL is used as is, with no query string; every parameter goes in the form body.
            String requestUrl = CommonDataServerUrl.PELDENO_STATS_UPLOAD_LOG;
            String fileName = FileUtils.getFileName(filePath);

            // Checked before signing, because the file name is part of the checksum input.
            if(MyTextUtils.isBlank(fileName)) {
                throw new RuntimeException("filename:" + fileName + ", is invalid");
            }

            Map<String, String> queryParam = QueryParamBuilder.create()
                    .putTimestamp()
                    .put("uid", userId)
                    .put("filename", fileName)
                    .build();

            // Signs while filename is still in the map. For example, it signs timestamp, uid and
            // filename, but then sends timestamp, uid and cs.
            String checksum = AppServerUtils.generateChecksum(queryParam);
            queryParam.put("cs", checksum);
            // filename only takes part in the checksum, it is not sent as a form field
            queryParam.remove("filename");

            // The entries left in the map become plain form fields.
            RequestParams params = new RequestParams(queryParam);

            params.put("filedata", new FileInputStream(filePath), fileName);

            JsonResponseHandlerCallbackImpl<Void, Void, ResJO> httpCallback = new JsonResponseHandlerCallbackImpl<>(null, null, callback, tag);
            JsonResponseHandler<ResJO> jsonHttpCallback = new JsonResponseHandler<>(true, ResJO.class, httpCallback, tag);
            Log.i(tag,"requestUrl:"+requestUrl);
            Log.i(tag,"requestParams:"+params);

            // Uses the post overload that takes headers, so the app headers from getHeader travel
            // with the form.
            handle = new AsyncHttpClientTaskHandle(AsyncHttpClientFactory.create(isAsync)
                    .post(null,
                            requestUrl,
                            getHeader(),
                            params,
                            null,
                            jsonHttpCallback));
        } catch (Throwable tr) {
            // The error is neither logged nor passed to the callback; the caller only gets a
            // handle wrapping null.
            handle = new AsyncHttpClientTaskHandle(null);
        }

        return handle;
    }


    /**
     * Reads coordinates and region codes straight from the app's location result. If that result
     * is null, this throws inside execute's try block, and the upload is dropped there.
     */
    private Header[] getHeader() {
        AppHelper appHelper = AppHelper.getInstance();
        AddressResult address = appHelper.getLocationInfo();
        AppServerRequestHeaderParams headerParams = new AppServerRequestHeaderParams(
                appHelper.getVersionName(),
                appHelper.getPackageName(),
                String.valueOf(2),
                address.getLat(), address.getLng(),
                address.provCode, address.cityCode,
                appHelper.getDynamicConfigId(),
                appHelper.getDynamicConfigHash());

        return AppServerUtils.createRequestHeaders(headerParams);
    }

    /**
     * Adds no fields to the shared base response.
     */
    public static final class ResJO extends AppServerResJO {

    }
}
