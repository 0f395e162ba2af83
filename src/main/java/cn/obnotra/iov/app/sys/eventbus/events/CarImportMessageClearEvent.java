package cn.obnotra.iov.app.sys.eventbus.events;

/**
 *
 * 一键清除车的重要的消息
 */
public class CarImportMessageClearEvent {
    //车辆id
    public String carId;
}
