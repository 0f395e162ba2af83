/*
 * Serializable base whose subclasses each turn a stored value into a loadable URL.
 */
package cn.obnotra.iov.app.webview.weburl;

import java.io.Serializable;

public abstract class BaseWebUrl implements Serializable {
    public abstract String requestUrl();
}
