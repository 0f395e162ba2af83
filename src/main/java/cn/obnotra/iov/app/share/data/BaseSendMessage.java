/*
 * Declares the share operations that every share payload implements, one for each channel, plus
 * the integer channel codes that ShareSelectTimeActivity and FindShareMessage switch on. The class
 * is Serializable, so subclass fields must be serializable too.
 */
package cn.obnotra.iov.app.share.data;

import android.content.Context;

import java.io.Serializable;

public abstract class BaseSendMessage implements Serializable {

    /**
     * Codes 4, 5 and 9 have no case in ShareSelectTimeActivity's switch, so they share nothing
     * there.
     */
    public static final int SHARE_TO_SMS = 1;
    public static final int SHARE_TO_WEIXIN_FRIEND = 2;
    public static final int SHARE_TO_WEIXIN_FRIEND_CIRCLE = 3;
    public static final int SHARE_TO_PELDENO = 4;
    public static final int SHARE_TO_DISTORY = 5;
    public static final int SHARE_TO_QQ = 6;
    public static final int SHARE_TO_QZONE = 7;
    public static final int SHARE_TO_WEIBO = 8;
    public static final int SHARE_TO_COPY_LINK = 9;

    /**
     * Returns whether an in-app message was sent; AppShareMsg and FindShareMessage return false,
     * and ActivityShareMessage returns the controller's result.
     */
    public abstract boolean shareByMessage(Context context, String groupId, String groupType);
    public abstract void shareBySMS(Context context);
    public abstract void shareByWeiXin(Context context,boolean isCircle);
    public abstract void shareByFind(Context context);
    public abstract void shareByQQ(Context context);
    public abstract void shareByQzone(Context context);
    public abstract void shareByWeibo(Context context);
    public abstract void shareByCopy(Context context);

}
