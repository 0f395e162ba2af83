package cn.obnotra.iov.app.webview.data;

//分享历史轨迹
public class CarMergeTrackData {

    /**
     * An int, so an absent flag reads as 0, meaning do not merge.
     */
    public int ismerge;//生成轨迹（0:否，1:是 ）
    public String shareid;//轨迹分享
}
