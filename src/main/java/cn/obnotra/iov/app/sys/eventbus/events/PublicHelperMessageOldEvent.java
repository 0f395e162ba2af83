package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 遇事不决get老消息
 */
public class PublicHelperMessageOldEvent {
}
