/*
 * Static text checks that accept null, so callers need no separate null test.
 */
package cn.obnotra.iov.app.httpclient.util.http.util;

/**
 * Null-safe text checks.
 */
public final class TextUtils {

    public static boolean isEmpty(final CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(final CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            // Stops at the first non-whitespace character, so "  a" returns false on its third
            // character. An empty string returns true because the loop never runs.
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private TextUtils() {
    }
}
