/*
 * Exposes one shared instance that reads a circle avatar record for a user and group from
 * DbHelperCircleAvatar and updates its image status there.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.CircleAvatar;
import cn.obnotra.iov.app.data.database.DbHelperCircleAvatar;
import cn.obnotra.iov.app.data.database.table.CircleAvatarTable;

public final class CircleAvatarData {

    public CircleAvatar getCircleAvatar(String myUserId, String group) {

        return DbHelperCircleAvatar.getCircleAvatar(myUserId, group);
    }

    /**
     * Passes ContentValues holding only the image status to saveCircleAvatar for this user and
     * group, and returns that call's result.
     */
    public boolean saveImageStatus(String myUserId, String group, String imageStatus) {
        ContentValues values = new CircleAvatarTable.ContentValuesBuilder()
                .imageStatus(imageStatus).build();
        return DbHelperCircleAvatar.saveCircleAvatar(myUserId, group, values);
    }
    
    private static volatile CircleAvatarData sInstance = null;
    private final Context mContext;
    
    private CircleAvatarData(Context context) {
        
        mContext = context;
    }
    
    /**
     * Keeps the application context; later calls return the first instance and ignore their
     * argument.
     */
    public static synchronized CircleAvatarData getInstance(Context context) {
        
        if (sInstance == null) {
            sInstance = new CircleAvatarData(context.getApplicationContext());
        }
        
        return sInstance;
    }
}
