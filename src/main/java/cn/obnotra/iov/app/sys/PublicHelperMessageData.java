/*
 * Reads stored public-helper messages for a user and group from the database through a singleton.
 * One overload returns only messages whose type code is "3"; the other passes a message id to the
 * database helper and returns its map result unchanged.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;

import java.util.ArrayList;
import java.util.Map;

public final class PublicHelperMessageData {
    private static final String TAG = PublicHelperMessageData.class.getSimpleName();

    private static volatile PublicHelperMessageData sInstance;

    private final Context mContext;

    public ArrayList<Message> getMessageList(String myUserId, String groupId) {
        return DbHelperPublicHelperMessage.getMessageList(myUserId, groupId);
    }

    public Map<String,Object> getImageMessageList(String myUserId, String groupId, String messageId){
        return DbHelperPublicHelperMessage.getPicMessageList(myUserId, groupId, messageId);
    }
    /**
     * Filters the full message list in memory, keeping non-null messages whose msgType equals "3"
     * in their original order.
     */
    public ArrayList<Message> getImageMessageList(String myUserId, String groupId) {
        ArrayList<Message> mgsArray = new ArrayList();
        ArrayList<Message> array = getMessageList(myUserId,groupId);
        for(Message itemMsg:array){
            if(itemMsg!= null && "3".equals(itemMsg.msgType)){
                mgsArray.add(itemMsg);
            }
        }
        return mgsArray;
    }

    public Message getMessage(String myUserId, String msgId) {
        return DbHelperPublicHelperMessage.getMessage(myUserId, msgId);
    }

    private PublicHelperMessageData(Context context) {
        mContext = context;
    }

    public static synchronized PublicHelperMessageData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PublicHelperMessageData(context.getApplicationContext());
        }
        return sInstance;
    }
}
