/*
 * Pairs a car id with its licence verification state as an int code.
 */
package cn.obnotra.iov.app.webview.data;

public class CarLicenseCertification {

    public String cid;//汽车ID(RC网关ID, YE设备ID)
    public int verify_state;//2:未认证，4:官方认证行驶证成功
}
