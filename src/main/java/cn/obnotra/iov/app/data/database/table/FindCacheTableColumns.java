/*
 * Column name constants for find_cache. ID is the Android _id, TYPE names the one data column that
 * createTable marks not null, and the four counter names map to integer columns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.provider.BaseColumns;

public final class FindCacheTableColumns {

    public static final String ID = BaseColumns._ID;

    public static final String APP_VERSION = "app_version"; //发现页版本号

    public static final String CATEGORY = "category"; //发现页列表分类
    public static final String FILTER = "filter"; //发现页列表分类过滤

    public static final String TYPE = "type";

    public static final String DATA_ID = "data_id";
    public static final String DATA_STR = "data_str";

    public static final String BROWSE_NUMBER = "browse_number";
    public static final String COMMENT_NUMBER = "comment_number";
    public static final String PRAISED_NUMBER = "praised_number";
    public static final String PRAISE_STATE = "praise_state";
}
