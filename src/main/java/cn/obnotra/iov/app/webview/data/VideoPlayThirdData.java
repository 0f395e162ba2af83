/*
 * Holds two URIs: one for a video, one for opening another app.
 */
package cn.obnotra.iov.app.webview.data;

public class VideoPlayThirdData {

    public String uri;//第三方应用视频URI
    public String appuri;//唤起的第三方应用URI
}
