package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 遇事不决get新消息
 */
public class PublicHelperMessageNewEvent {
}
