/*
 * Holds one car id plus an array of further car ids, cids.
 */
package cn.obnotra.iov.app.webview.data;

//打开吼车
public class CarSpecialMsgData {
    public String cid;//汽车ID(RC网关ID)
    public String[] cids;
}
