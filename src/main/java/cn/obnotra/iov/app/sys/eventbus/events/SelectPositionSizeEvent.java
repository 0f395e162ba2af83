/*
 * Event carrying one int size, fixed at construction and read-only afterwards.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class SelectPositionSizeEvent {
    private int size;

    public SelectPositionSizeEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
