/*
 * Callback type whose single method acts on a given Uri.
 */
package cn.obnotra.iov.app.webview.appcall;

import android.net.Uri;

public interface AppCallProcesser {

    void process(Uri uri);

}
