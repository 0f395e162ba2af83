/*
 * Contract for loading, drawing and selecting nodes in crash playback.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import java.util.List;

public interface CrashPlayBackHandler<T> {
    public void dealData(List<T> carList);

    public T getCarBoard();

    public void updateSelectNode(T p);

    public void drawAll();


}
