package cn.obnotra.iov.app.widget.pullrefresh;

import android.view.View;

/**
 * MyPtrLayout的回调接口，处理刷新状态变化、移动及能否下拉刷新的判断。
 */
public interface PtrHandler {

    /**
     * 视图刷新重置
     */
    void onRefreshReSet(MyPtrLayout frame);

    /**
     * 视图刷新进入请求准备状态时
     */
    void onRefreshRequest(MyPtrLayout frame);

    /**
     * 终止刷新，即从刷新状态恢复到原状态
     */
    void onRefreshComplete(MyPtrLayout frame);

    /**
     * 移动期间修改中间状态视图的界面
     */
    void onRefreshOnMove(MyPtrLayout frame);

    /**
     * 检查视图能否下拉刷新
     *
     * @param content 内容视图
     * @param header  头部视图
     */
    boolean checkCanDoRefresh(final MyPtrLayout frame, final View content, final View header);
}
