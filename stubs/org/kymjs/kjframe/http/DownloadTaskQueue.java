// Stand-in for KJFrame's DownloadTaskQueue: the downloads of a KJHttp, run at most maxCount at a time, in order.
package org.kymjs.kjframe.http;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskQueue {

    private final int mMaxCount;
    private final List<DownloadController> mTasks = new ArrayList<DownloadController>();
    private final List<DownloadController> mRunning = new ArrayList<DownloadController>();

    DownloadTaskQueue(int maxCount) {
        mMaxCount = Math.max(1, maxCount);
    }

    synchronized void add(DownloadController task) {
        mTasks.add(task);
        startNext();
    }

    synchronized DownloadController get(String storeFilePath, String url) {
        for (DownloadController task : mTasks) {
            if (task.isFor(storeFilePath, url)) {
                return task;
            }
        }
        return null;
    }

    synchronized void finished(DownloadController task) {
        mTasks.remove(task);
        mRunning.remove(task);
        startNext();
    }

    synchronized void remove(DownloadController task) {
        finished(task);
    }

    private void startNext() {
        for (DownloadController task : mTasks) {
            if (mRunning.size() >= mMaxCount) {
                return;
            }
            if (!mRunning.contains(task)) {
                mRunning.add(task);
                task.start();
            }
        }
    }

    /** Stops every download and empties the queue. */
    public void clearAll() {
        List<DownloadController> tasks;
        synchronized (this) {
            tasks = new ArrayList<DownloadController>(mTasks);
        }
        for (DownloadController task : tasks) {
            task.removeTask();
        }
    }
}
