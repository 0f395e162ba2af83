/*
 * Plain event object that tells a bus subscriber which action was taken on which notification row.
 */
package cn.obnotra.iov.app.notify.servemsg;

public class ServerNotifyEvent {

    public static final int TYPE_DETAIL = 0x02;
    public static final int TYPE_LONG_CLICK = 0x03;

    /**
     * actType stays 0 unless the poster sets TYPE_DETAIL or TYPE_LONG_CLICK.
     */
    public int actType = 0x00;
    public int position;

}
