/*
 * Holds a single car id string, cid, with no other state.
 */
package cn.obnotra.iov.app.webview.data;

/**
 * 查违章的地址
 * 打开汽车保险用
 */
public class CarIdData {
    public String cid;
}
