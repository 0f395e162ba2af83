/*
 * Event holding the caller's list of vehicle ids by reference, not as a copy.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.List;

public class CarCardsUpdateEvent {
    //车辆ids
    public List<String> carIds;

    public CarCardsUpdateEvent(List<String> carIds) {
        this.carIds = carIds;
    }
}
