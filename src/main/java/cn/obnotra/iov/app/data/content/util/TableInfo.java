/*
 * Describes how a TableContent subclass maps to a table. The first call for a class scans its
 * annotations and fields, and later calls reuse the Cache entry. The scan climbs the class
 * hierarchy, taking every @Column field and also the inherited id field, which it names after
 * @Table's idColumnName. The field list and the field-to-column map together drive how rows are
 * read and written.
 */
package cn.obnotra.iov.app.data.content.util;

import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table name and column fields of a TableContent class, read once from its @Table and @Column
 * annotations (and the id field mId, under the @Table idColumnName) and kept in Cache.
 */
public final class TableInfo {

    private final String mTableName;
    private final List<Field> mFields = new ArrayList<>();
    private final Map<Field, String> mColumnNames = new HashMap<>();

    public static TableInfo getTableInfo(Class<? extends TableContent> clazz) {
        // Memoised per class, because reflection is slow compared with a map lookup.
        TableInfo tableInfo = Cache.getTableInfo(clazz);
        if (tableInfo == null) {
            tableInfo = new TableInfo(clazz);
            Cache.putTableInfo(clazz, tableInfo);
        }
        return tableInfo;
    }

    private TableInfo(Class<? extends TableContent> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // Without @Table the table name is null and no id column is added.
        mTableName = table == null ? null : table.tableName();
        // Fields of the subclass are collected first, then those of each superclass, so
        // KPlayerConfig yields key and value before the id.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    addField(field, column.name());
                } else if (table != null && TableContent.ID_COLUMN_FIELD_NAME.equals(field.getName())
                        && c == TableContent.class) {
                    addField(field, table.idColumnName());
                }
            }
        }
    }

    private void addField(Field field, String columnName) {
        mFields.add(field);
        mColumnNames.put(field, columnName);
    }

    public String getTableName() {
        return mTableName;
    }

    public List<Field> getFields() {
        return mFields;
    }

    public String getColumnName(Field field) {
        return mColumnNames.get(field);
    }
}
