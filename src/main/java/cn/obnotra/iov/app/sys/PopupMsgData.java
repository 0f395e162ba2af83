/*
 * Serves popup messages for a user from the database through a singleton, and drops unread entries
 * whose body does not parse into a card message by marking them read. It also holds a single
 * in-memory popup tag that callers can set, read and clear.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.DbHelperPopupMsg;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;

import java.util.ArrayList;

public class PopupMsgData {
    private static volatile PopupMsgData sInstance;

    private final Context mContext;

    private String popupTag = null;

    public PopupMsg getMessage(String myUserId, String msgId) {
        return DbHelperPopupMsg.getMessage(myUserId, msgId);
    }

    /**
     * Entries whose body cannot be parsed are marked read in the database and removed from the
     * returned list. Decrementing i after removal keeps the next element from being skipped: for
     * [A, bad, C], removing bad at i = 1 makes i 0, then the loop moves to i = 1, which is C.
     */
    public ArrayList<PopupMsg> getUnreadMsgList(String myUserId) {
        ArrayList<PopupMsg> mList = DbHelperPopupMsg.getUnreadMsgList(myUserId);
        for (int i = 0; i < mList.size(); i++) {
            PopupMsg mMessage = mList.get(i);
            PopupMsgBody.CardMsg mCardMsg = PopupMsgBody.jsonToData(mMessage.msgBody);
            if (mCardMsg == null) {
                DbHelperPopupMsg.setMessageRead(myUserId, mMessage.msgId);
                mList.remove(i);
                i--;
            }
        }
        return mList;
    }

    /**
     * Runs the full unread query, so it has the same side effect of marking unparseable messages
     * read.
     */
    public boolean hasUnreadPopupMsg(String myUserId) {
        ArrayList<PopupMsg> mList = getUnreadMsgList(myUserId);
        return mList != null && mList.size() != 0;
    }

    public void setPopupTag(String mPopupTag) {
        this.popupTag = mPopupTag;
    }

    public void clearPopupTag() {
        this.popupTag = null;
    }

    public String getPopupTag() {
        return popupTag;
    }

    private PopupMsgData(Context context) {
        mContext = context;
    }

    public static synchronized PopupMsgData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PopupMsgData(context.getApplicationContext());
        }
        return sInstance;
    }
}
