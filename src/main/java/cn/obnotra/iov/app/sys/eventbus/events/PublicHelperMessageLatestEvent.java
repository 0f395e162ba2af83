/*
 * Marker event with no fields; posting it alone is the signal.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class PublicHelperMessageLatestEvent {
    /**
     * 应该刷新本地最新消息
     */
}
