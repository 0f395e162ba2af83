/*
 * Event pairing a city id with a raw int status for subscribers.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class ElementChangeEvent {
    //城市id
    public int cityId;
    public int status;


    public ElementChangeEvent(int cityId, int status){
        this.cityId = cityId;
        this.status = status;
    }

}
