/*
 * Event carrying one POI keyword string, fixed at construction; null is stored as given.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class SwitchToDriveNearEvent {
    private String mPoiKeywords;

    public SwitchToDriveNearEvent(String poiKeywords) {
        mPoiKeywords = poiKeywords;
    }

    public String getPoiKeywords() {
        return mPoiKeywords;
    }
}
