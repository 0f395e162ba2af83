/*
 * Plain holder for one in-app push: setters fill it and getters return the title, text and url
 * exactly as stored. Nothing is checked or defaulted here.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * In-app push message: a title, a text and the url it opens. Any field may be null.
 */
public class AppPushMessage {

    private String title;
    private String text;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
