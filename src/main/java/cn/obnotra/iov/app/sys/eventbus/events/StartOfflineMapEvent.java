/*
 * Event carrying a city id and size; getStartDownloadCityId simply returns the public cityId
 * field.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class StartOfflineMapEvent {

    public int cityId;
    public int size;

    public StartOfflineMapEvent(int cityId,int size) {
        this.cityId = cityId;
        this.size = size;
    }
    public int getStartDownloadCityId() {
        return cityId;
    }
}
