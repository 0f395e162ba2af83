package com.cylemex.android.geocoding.addressloader.util;

/**
 * 数据被加载的来源枚举
 *
 */
public enum LoadedFrom {
    /** 从网络加载 */
    NETWORK,
    /** 从一个文件系统缓存目录文件加载 */
    DISC_CACHE
}
