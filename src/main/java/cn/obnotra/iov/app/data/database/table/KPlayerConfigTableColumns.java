/*
 * Column names for kplayerconfig. Both value columns carry a kconfig_ prefix.
 */
package cn.obnotra.iov.app.data.database.table;

public class KPlayerConfigTableColumns {

    public static final String ID = "_id";
    public static final String KEY = "kconfig_key";
    public static final String VALUE = "kconfig_value";
}
