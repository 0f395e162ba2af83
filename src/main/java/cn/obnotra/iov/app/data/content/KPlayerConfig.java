/*
 * A key/value row of the kplayerconfig table; the @Column names map the fields to columns, and _id
 * comes from TableContent.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * One player setting of the user: a key and its value, stored in KPlayerConfigTable.
 */
@Table(tableName = "kplayerconfig",
        idColumnName = "_id")
public class KPlayerConfig extends TableContent {

    @Column(name = "kconfig_key")
    private String key;
    @Column(name = "kconfig_value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
