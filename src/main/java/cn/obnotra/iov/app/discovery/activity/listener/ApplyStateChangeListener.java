/*
 * Declares one no-argument callback, onApplyStateChange, for implementers to handle.
 */
package cn.obnotra.iov.app.discovery.activity.listener;

public interface ApplyStateChangeListener {
    void onApplyStateChange();
}
