/*
 * Halves the width difference between anchor and popup, centring it; negative when popup is wider.
 */
package cn.obnotra.iov.app.util;

public class PopupWindowUtils {

    public static int calculateHorizontalOffset(int showAtViewWidth, int popViewWidth) {
        if (showAtViewWidth == popViewWidth) {
            return 0;
        }
        return (showAtViewWidth - popViewWidth) / 2;
    }

}
