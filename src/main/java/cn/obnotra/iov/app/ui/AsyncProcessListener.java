/*
 * Callback pair that announces when an asynchronous operation begins and when it finishes.
 */
package cn.obnotra.iov.app.ui;

public interface AsyncProcessListener {

    void onProcessStart();

    void onProcessEnd();

}
