// Part of the stand-in for KJFrame's HTTP library: lets KJHttp (another package) make the queue and its tasks.
package org.kymjs.kjframe.http;

public final class KJHttpAccess {

    private KJHttpAccess() {
    }

    public static DownloadTaskQueue newQueue(int maxCount) {
        return new DownloadTaskQueue(maxCount);
    }

    public static DownloadController find(DownloadTaskQueue queue, String storeFilePath, String url) {
        return queue.get(storeFilePath, url);
    }

    public static void add(DownloadTaskQueue queue, String storeFilePath, String url, HttpCallBack callback) {
        queue.add(new DownloadController(queue, storeFilePath, url, callback));
    }
}
