/*
 * Checks that one required object and any number of extra objects are all non-null.
 */
package cn.obnotra.iov.app.util;

public final class MyObjectUtils {

    /**
     * 判断对象是否都非空
     */
    public static boolean isAllNotNull(Object object, Object... objects) {
        boolean result = false;
        // The first argument must be non-null. A null or empty extra array still counts as all
        // present, and the first null extra ends the scan with false.
        if (object != null) {
            if (objects != null && objects.length > 0) {
                for (Object objectItem : objects) {
                    if (objectItem == null) {
                        return result;
                    }
                }
            }

            result = true;
        }
        return result;
    }
}
