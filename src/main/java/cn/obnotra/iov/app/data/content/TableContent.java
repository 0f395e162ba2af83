/*
 * Base for row objects. It keeps the row id and fills annotated fields from a database Cursor by
 * reflection, using the column names that TableInfo gives for each class. For joined queries,
 * createQueryColumnsStringWithAlias renames each column to tableName_column, and restore(cursor,
 * true) looks for those same aliases, so the two must be used together. Rows start with an unset
 * id of -1, which isEmptyContent reports.
 */
package cn.obnotra.iov.app.data.content;

import android.database.Cursor;

import cn.obnotra.iov.app.data.content.util.TableInfo;
import cn.obnotra.iov.app.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class TableContent implements Serializable
{
	private static final String TAG = TableContent.class.getSimpleName();
	private static final String COLUMN_ALIAS_SEPARATOR = "_";
	
	public static final int VALUE_NUM_NOT_SET = -3210;
	
	
	public static final String ID_COLUMN_FIELD_NAME = "mId";
	private static final long ID_COLUMN_VALUE_NOT_SET = -1;
	
	protected long mId = ID_COLUMN_VALUE_NOT_SET;
	
	public long getId() {return mId;}
	
	public void setId(long id) {mId = id;}
	
	public boolean isEmptyContent() {
		return mId == ID_COLUMN_VALUE_NOT_SET;
	}
	
	/**
	 * Reads plain column names, for cursors over a single table without aliases.
	 */
	public void restore(Cursor cursor) {
		restore(cursor, false);
	}
	
	/**
	 * A null or closed cursor leaves the object unchanged. A column missing from the cursor, an
	 * SQL NULL value, or a field type outside those listed also leaves that field at its current
	 * value. A failure on one field is logged, and the remaining fields still load.
	 */
	public void restore(Cursor cursor, boolean hasAlias) {
		if (cursor == null || cursor.isClosed()) {
			return;
		}
		
		TableInfo tableInfo = TableInfo.getTableInfo(this.getClass());
		final String tableName = tableInfo.getTableName();
		//assert column name has alias, then table name is necessary
		if (hasAlias && (tableName == null || tableName.isEmpty()) ) {
			throw new RuntimeException("tableName not exist");
		}
		
		List<String> columnNames = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
		
		for (Field field : tableInfo.getFields()) {
			// With aliases, field merchant_id of table public_info is looked up as
			// public_info_merchant_id, matching the AS names built by
			// createQueryColumnsStringWithAlias.
			String fieldName = hasAlias ? (tableName + COLUMN_ALIAS_SEPARATOR + tableInfo.getColumnName(field)) : tableInfo.getColumnName(field);
			Class<?> fieldType = field.getType();
			int columnIndex = columnNames.indexOf(fieldName);
			
			if (columnIndex >= 0) {
				field.setAccessible(true);
				try {
					Object value = null;
					if (cursor.isNull(columnIndex)) {
						value = null;
					} else if (fieldType.equals(Byte.class) || fieldType.equals(byte.class)) {
						value = cursor.getInt(columnIndex);
					} else if (fieldType.equals(Short.class) || fieldType.equals(short.class)) {
						value = cursor.getInt(columnIndex);
					} else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
						value = cursor.getInt(columnIndex);
					} else if (fieldType.equals(Long.class) || fieldType.equals(long.class)) {
						value = cursor.getLong(columnIndex);
					} else if (fieldType.equals(Float.class) || fieldType.equals(float.class)) {
						value = cursor.getFloat(columnIndex);
					} else if (fieldType.equals(Double.class) || fieldType.equals(double.class)) {
						value = cursor.getDouble(columnIndex);
					} else if (fieldType.equals(Boolean.class)  || fieldType.equals(boolean.class)) {
						// Booleans are stored as integers; any nonzero value reads as true.
						value = cursor.getInt(columnIndex) != 0;
					} else if (fieldType.equals(Character.class) || fieldType.equals(char.class)) {
						// Only the first character of the stored text is kept; an empty string
						// throws here and is caught below.
						String tmp = cursor.getString(columnIndex);
						value = tmp.charAt(0);
					} else if (fieldType.equals(String.class)) {
						value = cursor.getString(columnIndex);
					} else if (fieldType.equals(Byte[].class) || fieldType.equals(byte[].class)) {
						value = cursor.getBlob(columnIndex);
					}
					if (value != null) {
						field.set(this, value);
					}
				} catch (Exception e) {
					Log.e(TAG, "restore " + this + " error", e);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
	/**
	 * Builds a column list such as public_info.merchant_id AS
	 * public_info_merchant_id,public_info.merchant_logo AS public_info_merchant_logo, skipping
	 * fields without a column name. It throws when the class has no table name, since every alias
	 * depends on it.
	 */
	public static String createQueryColumnsStringWithAlias(Class<? extends TableContent> clazz) {
		TableInfo table = TableInfo.getTableInfo(clazz);
		String tableName = table.getTableName();
		if (tableName == null || tableName.isEmpty()) {
			throw new RuntimeException("tableName not exist");
		}
		
		StringBuilder columnNameWithAliasBuilder = new StringBuilder();
		
		boolean firstTime = true;
		for (Field field : table.getFields()) {
			String name = table.getColumnName(field);
			if (name == null || name.isEmpty()) {
				continue;
			}
			
			if (firstTime) {
				firstTime = false;
			} else {
				columnNameWithAliasBuilder.append(',');
			}
			
			columnNameWithAliasBuilder
				.append(tableName)
				.append('.')
				.append(name)
				.append(" AS ")
				.append(tableName)
				.append(COLUMN_ALIAS_SEPARATOR)
				.append(name);
		}
		
		return columnNameWithAliasBuilder.toString();
	}
	
}
