/*
 * Package-private interface whose one method takes insets as a plain Object and a status-bar flag.
 */
package cn.obnotra.iov.app.applicationopen.widget.drag;

interface DrawerLayoutImpl {
    public void setChildInsets(Object insets, boolean drawStatusBar);
}
