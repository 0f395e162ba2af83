/*
 * Holds the device's current position, a place name and a destination, as passed to the navigation
 * dialog.
 */
package cn.obnotra.iov.app.car.track.data;

public class NaviData {

    public double deviceLat;// 设备当前lat
    public double deviceLng;// 设备当前lng
    public String address;// 地名
    public double destinationLat;//目的地
    public double destinationLng;
}
