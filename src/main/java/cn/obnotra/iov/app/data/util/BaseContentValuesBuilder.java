package cn.obnotra.iov.app.data.util;

import android.content.ContentValues;

/**
 * Base for builders that fill one ContentValues; build returns that same held instance, so later
 * writes remain visible to the caller.
 */
public abstract class BaseContentValuesBuilder {
	
	protected final ContentValues mValues;
	
	public BaseContentValuesBuilder() {
		this(new ContentValues());
	}

	public BaseContentValuesBuilder(ContentValues values) {
		this.mValues = values;
	}
	
	public ContentValues build() {
		return mValues;
	}
}
