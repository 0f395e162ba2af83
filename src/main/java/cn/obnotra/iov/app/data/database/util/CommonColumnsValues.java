/*
 * Holds one shared integer constant for numeric column values.
 */
package cn.obnotra.iov.app.data.database.util;

public final class CommonColumnsValues{
	
	public static final int NUM_NOT_SET = -3210;
}
