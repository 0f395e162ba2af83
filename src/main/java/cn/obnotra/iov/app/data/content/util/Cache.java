/*
 * Process-wide map from a content class to its TableInfo. Both access methods lock on the Cache
 * class, so reads and writes from different threads are serialized. A null TableInfo is never
 * stored, so getTableInfo returns null only for classes that were never put.
 */
package cn.obnotra.iov.app.data.content.util;

import cn.obnotra.iov.app.data.content.TableContent;

import java.util.HashMap;
import java.util.Map;

public final class Cache {
    private static Map<Class<? extends TableContent>, TableInfo> sTableInfos
            = new HashMap<>();

    public static synchronized TableInfo getTableInfo(Class<? extends TableContent> tableContent) {
        return sTableInfos.get(tableContent);
    }

    public static synchronized void putTableInfo(Class<? extends TableContent> tableContent,
                                                 TableInfo tableInfo) {
        if (tableInfo != null) {
            sTableInfos.put(tableContent, tableInfo);
        }
    }

}
