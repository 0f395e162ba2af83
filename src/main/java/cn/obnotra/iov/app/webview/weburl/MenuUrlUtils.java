/*
 * Picks the BaseWebUrl subclass for a menu function string: null or empty gives null, an http or
 * https scheme gives MenuHttpWebUrl, a leading slash gives MenuCommonWebUrl, and anything else
 * gives MenuSingleWebUrl.
 */
package cn.obnotra.iov.app.webview.weburl;

import android.net.Uri;

public class MenuUrlUtils {

    public static BaseWebUrl getMenuUrl(String menuFunction) {
        if (menuFunction == null || menuFunction.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(menuFunction);
        String uriScheme = uri.getScheme();
        if ("http".equals(uriScheme) || "https".equals(uriScheme)) {
            return new MenuHttpWebUrl(menuFunction);
        } else if (menuFunction.startsWith("/")) {
            return new MenuCommonWebUrl(menuFunction);
        } else {
            return new MenuSingleWebUrl(menuFunction);
        }
    }

}
