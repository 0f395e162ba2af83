/*
 * Carries one boolean show flag, set by the constructor and read back through isShow().
 */
package cn.obnotra.iov.app.kplay.events;

public class PlayTrafficTipEvent {
    boolean isShow;

    public PlayTrafficTipEvent(boolean show) {
        isShow = show;
    }

    public boolean isShow() {
        return isShow;
    }
}
