/*
 * Holds the one column name for newtracelabel.
 */
package cn.obnotra.iov.app.data.database.table;

public class NewMergeTraceLabelColumns {

    public static final String TRACE_ID = "trace_id";
}
