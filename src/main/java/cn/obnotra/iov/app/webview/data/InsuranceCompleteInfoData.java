/*
 * Holds a single car id string with no other fields.
 */
package cn.obnotra.iov.app.webview.data;

//完善信息
public class InsuranceCompleteInfoData {
    public String cid;//汽车ID
}
