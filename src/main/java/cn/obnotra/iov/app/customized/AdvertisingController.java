/*
 * Caches one HTML page in the configured ad folder and tells whether it may be shown.
 * `saveHtmlToFile` downloads into a shared temp.html and then moves it to a name derived from the
 * URL's MD5 hash. `isDisplayAD` looks for the file under that same name, so both methods must
 * derive it identically. `deleteADCache` empties the folder.
 */
package cn.obnotra.iov.app.customized;

import android.text.TextUtils;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.customized.data.AdvertisingData;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.webapi.callback.AdvertisingDownloadTaskCallback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.android.commons.codec.digest.DigestUtils;
import org.apache.http.Header;

public class AdvertisingController {

    public void saveHtmlToFile(String url, final AdvertisingDownloadTaskCallback callback) {
        // The same URL always maps to the same file name, which is how `isDisplayAD` later finds
        // the page.
        final String fileName = DigestUtils.md5Hex(url) + ".html";
        // Runs before the download, with the new target name passed in.
        FileUtils.deleteOtherFiles(Configs.getADSavePath(), fileName);

        // All downloads write to the same temp.html in the ad folder.
        final File tempFile = new File(Configs.getADSavePath() + File.separator + "temp.html");

        // If the temp file can't be created, the failure callback runs and no request is sent.
        if(!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                callback.onFailure();
                return;
            }
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new FileAsyncHttpResponseHandler(tempFile) {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                File targetFile = new File(Configs.getADSavePath() + File.separator + fileName);
                // An existing target is overwritten by copying; otherwise the temp file is renamed
                // into place, and the temp file is then deleted in both cases.
                if(targetFile.exists()) {
                    FileUtils.copyFile(tempFile.getAbsolutePath(), Configs.getADSavePath(), fileName);
                }else {
                    tempFile.renameTo(targetFile);
                }
                tempFile.delete();
                callback.onSuccess(statusCode, headers, file);
            }
        });
    }

    /**
     * True only when data is non-null, its URL is non-empty, the cached file for that URL exists
     * and `dur` is positive.
     */
    public boolean isDisplayAD(AdvertisingData data) {
        boolean result = true;
        if(data == null) {
            result = false;
        }
        if(data == null || TextUtils.isEmpty(data.url)) {
            result = false;
        }else {
            String fileName = DigestUtils.md5Hex(data.url) + ".html";
            File file = new File(Configs.getADSavePath() + File.separator + fileName);
            if(!file.exists()) {
                result = false;
            }
            if(data.dur <= 0) {
                result = false;
            }
        }
        return result;
    }

    public void deleteADCache() {
        FileUtils.deleteAllFileInPath(Configs.getADSavePath());
    }
}
