/*
 * Row model for the find_cache table, one cached item per row, annotated with its table and column
 * names. Each row holds the item's category, filter and type, its text in dataStr, and counts of
 * browses, comments and praises. The constants give the values that praiseState, category and type
 * take. toString prints only category, filter, type and dataStr.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

@Table(tableName = "find_cache", idColumnName = "_id")
public class FindCache extends TableContent {

    public static final int PRAISE_STATE_NO = 0;
    public static final int PRAISE_STATE_YES = 1;

    public static final int CATEGORY_LIFE = 1;
    public static final int CATEGORY_CARLOOPERS = 2;

    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_USER = "user";
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_POPULARIZE = "popularize";
    public static final String TYPE_RECOMMEND = "recommend";
    public static final String TYPE_LOCAL_TOPIC = "localTopic";

    @Column(name = "app_version")
    public String appVersion = "";

    //1-生活  2-车友
    @Column(name = "category")
    public int category = 0;

    @Column(name = "filter")
    public String filter = "";

    @Column(name = "type")
    public String type = "";

    @Column(name = "data_id")
    public String dataId = "";

    @Column(name = "data_str")
    public String dataStr = "";

    @Column(name = "browse_number")
    public int browseNumber = 0;

    @Column(name = "comment_number")
    public int commentNumber = 0;

    @Column(name = "praised_number")
    public int praisedNumber = 0;

    /**
     * A new row starts at PRAISE_STATE_NO; PRAISE_STATE_YES is the only other value defined here.
     */
    @Column(name = "praise_state")
    public int praiseState = PRAISE_STATE_NO;

    @Override
    public String toString() {
        return "category" + "(" + category + "); "
                + "filter" + "(" + filter + "); "
                + "type" + "(" + type + "); "
                + "dataStr" + "(" + dataStr + ")";
    }
}
