/*
 * Event carrying one int position, set once in the constructor.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class EventTopArrowEvent {
    private int position;

    public EventTopArrowEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
