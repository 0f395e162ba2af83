/*
 * Clears the image loader's disk and memory caches, then deletes the files handled by
 * FileUtils.deleteXPFiles.
 */
package cn.obnotra.iov.app.util.app;

import cn.obnotra.iov.app.util.FileUtils;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public final class AppCacheUtils {
    public static void clearAllImageCache() {
        ImageLoaderHelper.clearDiscCache();
        ImageLoaderHelper.clearMemoryCache();
        FileUtils.deleteXPFiles();
    }
}
