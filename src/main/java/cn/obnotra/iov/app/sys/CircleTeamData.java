/*
 * Provides one shared instance that reads and saves circle team info through DbHelperCircleTeam.
 * Every call is keyed by the current user id from AppHelper rather than one supplied by the
 * caller.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;

public final class CircleTeamData {

    public CircleTeamInfo getCircleTeamInfo(String group) {
        return DbHelperCircleTeam.getCircleTeamInfo(getMyUserId(), group);
    }

    public boolean saveCircleTeamInfo(String group, ContentValues values) {
        // Calls deleteNotTeamItem for the current user before each save; only the result of the
        // save itself is returned.
        DbHelperCircleTeam.deleteNotTeamItem(getMyUserId());
        return DbHelperCircleTeam.saveCircleTeamInfo(getMyUserId(), group, values);
    }

    /**
     * Fetched from AppHelper on every call rather than cached in a field.
     */
    private String getMyUserId() {
        return AppHelper.getInstance().getUserId();
    }
    
    private static volatile CircleTeamData sInstance = null;
    private final Context mContext;
    
    private CircleTeamData(Context context) {
        
        mContext = context;
    }
    
    public static synchronized CircleTeamData getInstance(Context context) {
        
        if (sInstance == null) {
            sInstance = new CircleTeamData(context.getApplicationContext());
        }
        
        return sInstance;
    }
}
