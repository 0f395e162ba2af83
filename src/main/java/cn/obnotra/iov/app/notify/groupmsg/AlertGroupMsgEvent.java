/*
 * Carries a row action (agree, refuse, detail or long click) and that row's list position over
 * EventBus.
 */
package cn.obnotra.iov.app.notify.groupmsg;

public class AlertGroupMsgEvent {
    //Event用于接收信息发送来的处理请求

    public static final int TYPE_AGREE = 0;
    public static final int TYPE_REFUSE = 1;
    public static final int TYPE_DETAIL = 2;
    public static final int TYPE_LONG_CLICK = 3;
    public int actType = TYPE_AGREE;
    public int position;
}
