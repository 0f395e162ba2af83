/*
 * Event carrying one address string to subscribers, stored as given.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class PeldenoMapEvent {
    private String mAddress;

    public PeldenoMapEvent(String address){
        this.mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }
}
