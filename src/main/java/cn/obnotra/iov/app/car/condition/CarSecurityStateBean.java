/*
 * Holds one list row's data; the type defaults to -1, which the adapter shows as an empty row.
 */
package cn.obnotra.iov.app.car.condition;

public class CarSecurityStateBean {
    public int mCarSecurityStateType = -1;

    public double lat;
    public double lng;

    public long correntTime;//当前时间

    public String correntEvent;//当前事件

    public long drivingTime;//本次行驶时间
    public String drivingDistance;//本次行驶距离
}
