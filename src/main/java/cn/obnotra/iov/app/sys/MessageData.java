/*
 * Singleton that reads a user's group chat messages through DbHelperMessage, mostly by forwarding
 * myUserId and groupId. getGroupImageMessageList adds in-memory filtering over the full group
 * list. getInstance builds the single instance on first call and keeps the application context.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;

import java.util.ArrayList;
import java.util.Map;

public final class MessageData {
    private static final String TAG = MessageData.class.getSimpleName();

    private final Context mContext;

    private static volatile MessageData sInstance;

    private MessageData(Context context) {
        mContext = context;
    }

    public static synchronized MessageData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageData(context.getApplicationContext());
        }
        return sInstance;
    }

    public int getDividingMsgId(String myUserId, String groupId) {
        return DbHelperMessage.getDividingMsgId(myUserId, groupId);
    }

    public ArrayList<Message> getGroupMessageList(String myUserId, String groupId) {
        return DbHelperMessage.getGroupMessageList(myUserId, groupId);
    }
    /**
     * The limit is passed straight to DbHelperMessage, so how many rows come back and which ones
     * depends on that helper.
     */
    public ArrayList<Message> getGroupMessageList(String myUserId, String groupId, long limit) {
        return DbHelperMessage.getGroupMessageList(myUserId, groupId, limit);
    }

    /**
     * Unlike getGroupImageMessageList, this asks the database helper directly and passes messageId
     * along, returning the helper's map unchanged.
     */
    public Map<String, Object> getGroupImageMessages(String myUserId, String groupId,
            String messageId) {
        return DbHelperMessage.getGroupImageMessageList(myUserId, groupId, messageId);
    }

    /**
     * Loads every message of the group, then keeps those of type "3", so the cost grows with the
     * whole history. Null entries are skipped.
     */
    public ArrayList<Message> getGroupImageMessageList(String myUserId, String groupId) {
        ArrayList<Message> ret = new ArrayList<Message>();
        ArrayList<Message> allMessage = getGroupMessageList(myUserId, groupId);
        for (Message msg : allMessage) {
            if (msg != null) {
                // "3" is the picture message type
                if ("3".equals(msg.msgType)) {
                    ret.add(msg);
                }
            }
        }
        return ret;
    }


    public Message getMessage(String myUserId, String msgId) {
        return DbHelperMessage.getMessage(myUserId, msgId);
    }


}
