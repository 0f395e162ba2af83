/*
 * Holds a single cid string with no other fields or logic.
 */
package cn.obnotra.iov.app.webview.data;

public class PlateData {

    //汽车id
    public String cid;
}
