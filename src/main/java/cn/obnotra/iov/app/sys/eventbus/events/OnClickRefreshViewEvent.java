package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 点击了页面刷新按钮
 */
public class OnClickRefreshViewEvent {
}
