/*
 * Null-tolerant substring test: a null on either side gives false, an empty keyword matches any
 * non-null string, and case folding uses toLowerCase in the default locale.
 */
package cn.obnotra.iov.app.util.search;

public final class StringSearchUtils {

    /**
     * 当ignoreCase为true时,根据keyword模糊匹配Str @具体实现是都转成小写,然后匹配 @
     * 
     * @param Str
     * @param keyword
     * @param ignoreCase
     */
    public static boolean matchByContain(String Str, String keyword, boolean ignoreCase) {
        if (Str == null || keyword == null) {
            return false;
        }

        if (ignoreCase) {
            return Str.toLowerCase().contains(keyword.toLowerCase());
        } else {
            return Str.contains(keyword);
        }
    }
}
