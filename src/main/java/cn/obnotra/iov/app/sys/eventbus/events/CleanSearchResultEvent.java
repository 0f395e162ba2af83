package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 用来清除实时搜索的历史结果
 */
public class CleanSearchResultEvent {
}
