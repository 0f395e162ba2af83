/*
 * Keeps one process-wide list of popup HTML messages. Callers replace the whole list or remove
 * single entries by message id, and every access goes through the synchronized methods on the
 * single instance.
 */
package cn.obnotra.iov.app.data.content;

import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.messages.factory.PopupMsgBody;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PointMessages {

    private static PointMessages mInstance;
    private List<PopupMsgBody.HtmlMsg> popupMessageList = new ArrayList<PopupMsgBody.HtmlMsg>();

    private PointMessages() {

    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static PointMessages getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new PointMessages();
        }

        return mInstance;
    }

    public synchronized List<PopupMsgBody.HtmlMsg> getPopupMessageList() {
        return popupMessageList;
    }

    public synchronized void setPopupMessageList(List<PopupMsgBody.HtmlMsg> popupMessageList) {
        // Copies the entries into the held list instead of keeping the caller's list, so later
        // changes to the argument do not reach it.
        this.popupMessageList.clear();
        this.popupMessageList.addAll(popupMessageList);
    }

    public synchronized void removePopupListById(String msgId) {
        // A null or empty id does nothing; null entries are skipped and only the first entry with
        // that id is removed.
        if (!TextUtils.isEmpty(msgId)) {
            Iterator<PopupMsgBody.HtmlMsg> iterator = popupMessageList.iterator();
            while (iterator.hasNext()) {
                PopupMsgBody.HtmlMsg msg = iterator.next();
                if (msg != null && msgId.equals(msg.msgId)) {
                    popupMessageList.remove(msg);
                    // Leaving right after the remove is needed, because a further next() on this
                    // ArrayList iterator would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }
}
