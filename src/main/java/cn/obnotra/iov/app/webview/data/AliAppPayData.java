/*
 * Carries a single pay_data string; no other fields or logic.
 */
package cn.obnotra.iov.app.webview.data;

public class AliAppPayData {
    public String pay_data;
}
