/*
 * Response holder for a promotion entry with picture, link, titles and a time parameter.
 */
package cn.obnotra.iov.app.webapi.entity;

import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;

public class PopularizeResJo {
    public String          pic;
    public String          url;
    public String          title;
    public String          subtitle;
    public String          timeParam;

    /**
     * Builds a new PopularizeInfo holding the same five values under identical field names.
     */
    public PopularizeInfo revertData() {
        PopularizeInfo popularizeInfoNew = new PopularizeInfo();
        popularizeInfoNew.pic            = pic;
        popularizeInfoNew.title          = title;
        popularizeInfoNew.subtitle       = subtitle;
        popularizeInfoNew.url            = url;
        popularizeInfoNew.timeParam      = timeParam;
        return popularizeInfoNew;
    }
}
