/*
 * String helpers that place a suffix into an image URL, either before the last dot or at the very
 * end for thumbnails.
 */
package cn.obnotra.iov.app.util;

public final class UrlUtils {

    private static final String IMAGE_URL_THUMBNAIL = "_resize_480x480";

    /**
     * url 后缀插入,
     * 
     * @param url
     *            url
     * @param suffix
     *            要插入的字符串
     * @return
     *         比如原url为：http://files.example:5432/dss/download
     *         /?key=tnv45/avg_head_2167f74.jpg
     *         ，插入后缀为"_resize_480x480"的结果为：http://files.example:5432/dss
     *         /download/?key=tnv45/avg_head_2167f74
     *         _resize_480x480.jpg。
     */
    public static String addSuffixOnFilename(String url, String suffix) {

        if (url == null || url.isEmpty()) {
            return url;
        }

        if (suffix == null || suffix.isEmpty()) {
            return url;
        }

        // The last '.' anywhere in the URL is taken as the extension start: "k/a.jpg" with "_x"
        // gives "k/a_x.jpg"; with no dot the suffix is simply appended.
        int extDotIndex = url.lastIndexOf('.');
        if (extDotIndex < 0) {
            url = url + suffix;
        }
        else {
            url = new StringBuilder(url.substring(0, extDotIndex))
                    .append(suffix).append(url.substring(extDotIndex))
                    .toString();
        }

        return url;
    }
    
    /**
     * 获取缩略图
     */
    public static String getThumbnailUrl(String uri){
    	if(MyTextUtils.isNotBlank(uri)){
    		// Unlike addSuffixOnFilename this appends after any extension: "a.jpg" gives
    		// "a.jpg_resize_480x480".
    		return uri + IMAGE_URL_THUMBNAIL;
    	}
    	return uri;
    }
}
