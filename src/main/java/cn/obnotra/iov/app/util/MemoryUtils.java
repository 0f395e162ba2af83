/*
 * Formats byte counts as short size strings, and checks whether external storage has room for a
 * download of a given size; both are stateless static helpers.
 */
package cn.obnotra.iov.app.util;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Util Class for data sizes and free storage
 */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    /**
     * 字节数：B / K / M / G
     */
    public static String formatDataSize(long size) {
        // Each branch divides by the unit just below its limit, so 1536 becomes "1.5K"; the fixed
        // locale keeps a dot as the decimal separator on any device.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fK", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fM", size / (1024f * 1024));
        }
        return String.format(Locale.CHINA, "%.1fG", size / (1024f * 1024 * 1024));
    }

    /**
     * 外部存储剩余空间是否够下载size字节的离线地图
     */
    public static boolean isDownloadBaiduDataEnough(long size) {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Casting before multiplying stops block count times block size from overflowing int;
            // free space exactly equal to size counts as not enough, and a path StatFs rejects
            // gives false.
            long available = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            return available > size;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
