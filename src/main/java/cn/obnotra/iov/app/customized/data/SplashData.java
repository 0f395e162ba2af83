/*
 * Serializable holder for one html string, null until assigned.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;

public class SplashData implements Serializable {
    public String html;
}
