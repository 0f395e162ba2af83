package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 左侧的点击事件
 */
public class LifeFilterEvent {

}
