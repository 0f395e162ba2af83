/*
 * Provides null-tolerant string checks (empty, blank, and all-of forms over varargs), joining,
 * masking of mobile numbers, a byte-length count, lenient int parsing and a clipboard setter;
 * isBlank underlies the vararg blank checks and parseInt.
 */
package cn.obnotra.iov.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Collection;

/**
 * Util Class for text checks
 */
public final class MyTextUtils {

    private MyTextUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * null, empty or only whitespace
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        // Character.isWhitespace decides, so spaces, tabs and line breaks count as blank but a
        // non-breaking space does not.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean isAllNotBlank(CharSequence... strs) {
        // A null array counts as failing, while an empty array passes because the loop finds
        // nothing blank.
        if (strs == null) {
            return false;
        }
        for (CharSequence str : strs) {
            if (isBlank(str)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllNotEmpty(CharSequence... strs) {
        if (strs == null) {
            return false;
        }
        for (CharSequence str : strs) {
            if (isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllBlank(CharSequence... strs) {
        // Unlike the other vararg checks, a null array here counts as all blank.
        if (strs == null) {
            return true;
        }
        for (CharSequence str : strs) {
            if (isNotBlank(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the items with separator, each wrapped in prefix and suffix (null for none).
     */
    public static String join(String separator, Collection<?> items, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder();
        // Null or empty items give an empty string, and a null item is appended as "null"; for
        // example ", " with [a, b] and "'" as prefix and suffix gives 'a', 'b'.
        if (items == null) {
            return "";
        }
        boolean first = true;
        for (Object item : items) {
            // The separator goes before every item except the first, so none trails the last item.
            if (!first) {
                sb.append(separator);
            }
            first = false;
            if (prefix != null) {
                sb.append(prefix);
            }
            sb.append(item);
            if (suffix != null) {
                sb.append(suffix);
            }
        }
        return sb.toString();
    }

    /**
     * 138****1234: the middle four digits of an eleven-digit mobile number are hidden.
     */
    public static String getHideMobileNo(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        // Keeps indexes 0 to 2 and everything from index 7 on, so "13812345678" becomes
        // "138****5678"; strings shorter than 11 come back unchanged.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * Length in bytes, counting a non-ASCII (e.g. Chinese) character as two.
     */
    public static int getByteLen(String str) {
        if (str == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            // Counts per UTF-16 char, so "ab中" gives 4, and a character stored as a surrogate pair
            // also gives 4.
            len += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return len;
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * 0 when the text is no number
     */
    public static int parseInt(String str) {
        if (isBlank(str)) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed first; text such as "4.2" or a value beyond int
            // range throws and yields 0, so a result of 0 cannot be told apart from a real zero.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
