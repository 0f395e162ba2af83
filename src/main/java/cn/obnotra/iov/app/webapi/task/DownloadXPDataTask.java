/*
 * Fetches an HTML page from a caller-supplied URL with a GET and saves it as an offline file. As
 * its own ResponsePostProcessor, process writes result.html to a file under the offline H5 path,
 * with a name built from the appid and cid query values, then returns the response unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;
import android.util.Log;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

public class DownloadXPDataTask
        extends AppServerRequest<DownloadXPDataTask.QueryParams, Void, DownloadXPDataTask.ResJO>
        implements ResponsePostProcessor<DownloadXPDataTask.QueryParams, Void, DownloadXPDataTask.ResJO> {

    /**
     * The URL is a parameter rather than a constant, so the caller chooses the endpoint; the
     * request has no body.
     */
    public DownloadXPDataTask(String url, QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> wrapServerCallback) {
        super(Request.Method.GET, url, queryParams, true,
                ResJO.class, wrapServerCallback);
    }


    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO) throws Throwable {
        // Writes only when the reply succeeded and carries a non-null, non-empty html; otherwise
        // nothing on disk changes, and an earlier file for the same appid and cid stays as it was.
        if(resJO.isSuccess()
                && resJO.result!=null && !TextUtils.isEmpty(resJO.result.html))
        {
            QueryParams queryParams = request.getQueryParams();

            String fileName = Configs.createXPFileName(
                    queryParams.appid,
                    queryParams.cid);
            Log.d("DownloadXPDataTask", "process() fileName=" + fileName);

            File file = new File(Configs.getOfflineH5Path(), fileName);
            // A missing file gets its parent folders and an empty file. An existing one is
            // deleted, and the FileOutputStream below creates it afresh, so old content never
            // mixes with new.
            if(!file.exists()){
                File parentFolder = new File(file.getParent());
                parentFolder.mkdirs();
                file.createNewFile();
            }
            else{
                file.delete();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Encodes as UTF-8, so the byte count can exceed the character count: "é" is one char
            // but two bytes.
            fileOutputStream.write(resJO.result.html.getBytes(Charset.forName("UTF-8")));
            fileOutputStream.close();
        }

        return resJO;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "appid")
        public String appid;

        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {

        /**
         * When result is null, or its html is null or empty, process writes no file.
         */
        public ResultItem result;

        public static class ResultItem{
            public String html;
        }
    }
}
