/*
 * Plain data holder for one promoted item: title, subtitle, link, picture and time parameter.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

public class PopularizeInfo {
    public String title;
    public String subtitle;
    public String url;
    public String pic;
    public String timeParam;
}
