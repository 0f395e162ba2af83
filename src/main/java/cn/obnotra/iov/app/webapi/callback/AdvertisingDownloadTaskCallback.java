/*
 * Provides no-op hooks for a file download's success, which receives status, headers and file, and
 * for its failure.
 */
package cn.obnotra.iov.app.webapi.callback;

import java.io.File;

import org.apache.http.Header;

public class AdvertisingDownloadTaskCallback {

    public void onSuccess(int statusCode, Header[] headers, File file) {}

    public void onFailure() {}
}
