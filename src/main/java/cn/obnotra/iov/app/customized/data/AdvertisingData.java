/*
 * Serializable holder; the strings start empty and dur starts at zero.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;

public class AdvertisingData implements Serializable {
    public String ad_url = "";
    public String url = "";
    public int dur = 0;
}
