/*
 * Holds a single car id string with no other fields.
 */
package cn.obnotra.iov.app.webview.data;

//编辑投保信息
public class InsuranceEditInfoData {
    public String cid;//汽车ID
}
