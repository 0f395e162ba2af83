package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 列表刷新事件, 列表没有任何变化,但数据需要更新(刷新)
 */
public class ListRefreshEvent {

}
