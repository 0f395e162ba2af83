package cn.obnotra.iov.app.setting.offlinemap;

import java.io.Serializable;

/**
 * Download state of one city's offline map, adapted from the map SDK's update element by
 * PeldenoOfflineMapManager.
 */
public class PeldenoOfflineMapUpdateElement implements Serializable {

    /**
     * 城市名
     */
    public String cityName;

    /**
     * 城市ID
     */
    public int cityID;

    /**
     * 下载状态 1：下载中；2：等待中；3：暂停；4：完成；5：已停止；0 初始化
     */
    public int status;

    /**
     * 离线包大小
     */
    public int size;

    /**
     * 下载进度百分比
     */
    public int ratio;

    /**
     * 是否有更新
     */
    public boolean update;
}
