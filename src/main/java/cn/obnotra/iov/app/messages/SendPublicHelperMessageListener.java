/*
 * Callback telling a sender whether a public-helper message send succeeded or failed.
 */
package cn.obnotra.iov.app.messages;

public interface SendPublicHelperMessageListener {
    void onSuccess();

    void onFailure();
}
