/*
 * Event naming, through its public mutable carId field, the vehicle whose apps changed.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class CarAppsChangedEvent {
    //车辆id
    public String carId;

    public CarAppsChangedEvent(String carId) {
        this.carId = carId;
    }
}
