// Stand-in for KJFrame's KJHttp (an HTTP library no registry serves): a small working replacement for the download
// part the code uses, over HttpURLConnection (see DownloadController), one download at a time.
package org.kymjs.kjframe;

import org.kymjs.kjframe.http.DownloadController;
import org.kymjs.kjframe.http.DownloadTaskQueue;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.KJHttpAccess;

public class KJHttp {

    private final DownloadTaskQueue mQueue = KJHttpAccess.newQueue(1);

    /** Queues a download of url into storeFilePath; an existing download of the same pair is kept. */
    public DownloadTaskQueue download(String storeFilePath, String url, HttpCallBack callback) {
        if (KJHttpAccess.find(mQueue, storeFilePath, url) == null) {
            KJHttpAccess.add(mQueue, storeFilePath, url, callback);
        }
        return mQueue;
    }

    /** Null when there is no download of this pair. */
    public DownloadController getDownloadController(String storeFilePath, String url) {
        return KJHttpAccess.find(mQueue, storeFilePath, url);
    }
}
