/*
 * Formats a sender name for a card by cutting it to maxLength characters and adding an ellipsis.
 */
package cn.obnotra.iov.app.home.card.data.util;

import cn.obnotra.iov.app.util.MyTextUtils;

public final class CardUtils {

    public static String processSenderName(String displayName, int maxLength) {
        String s = "";
        if (MyTextUtils.isEmpty(displayName)) {
            s = "";
        } else {
            s = displayName;
            // Example: "abcdef" with maxLength 4 gives "abcd...". A maxLength of 0 or less keeps
            // the whole name.
            if (maxLength > 0 && s.length() > maxLength) {
                s = s.substring(0, maxLength);
                s = s + "...";
            }
        }
        return s;
    }
}
