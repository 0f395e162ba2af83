/*
 * Callback for a tap on picture i of an app's picture list.
 */
package cn.obnotra.iov.app.applicationopen.model;

import java.util.List;

public interface PhotoCallBack {
    public  void onPhotoItemClick(List<String> app_pics, int i);
}
