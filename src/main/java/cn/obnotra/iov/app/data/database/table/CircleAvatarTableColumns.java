/*
 * Column name constants for circle_avatar, with ID taken from BaseColumns._ID so the key column is
 * named _id.
 */
package cn.obnotra.iov.app.data.database.table;

import android.provider.BaseColumns;

public final class CircleAvatarTableColumns {
    public static final String ID = BaseColumns._ID;
    public static final String GROUP_ID = "group_id";
    public static final String CUSTOM_LOCAL_URL = "custom_local_url";
    public static final String IMAGE_STATUS = "image_status";

}
