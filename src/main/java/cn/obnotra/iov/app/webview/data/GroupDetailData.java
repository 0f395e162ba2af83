/*
 * Carries a single id string with no other fields or logic.
 */
package cn.obnotra.iov.app.webview.data;

public class GroupDetailData {

    public String id;//汽车ID
}
