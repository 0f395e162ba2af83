/*
 * Holds the WeiXin payment request a page sends, mapped field by field from its JSON by Gson.
 */
package cn.obnotra.iov.app.webview.data;

import com.google.gson.annotations.SerializedName;

/**
 * WeiXin app payment request from the page; pay_data holds the signed fields of the pay request.
 */
public class WeiXinAppPayData {
    public PayData pay_data;

    public static class PayData {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        /**
         * package is a Java keyword, so this annotation maps the JSON key "package" onto
         * packageValue.
         */
        @SerializedName("package")
        public String packageValue;
        public String sign;
        public String extdata;
    }
}
