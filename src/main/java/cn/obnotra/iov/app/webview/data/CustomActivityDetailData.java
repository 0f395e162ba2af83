/*
 * Adds an id string to the chat room reply data inherited from BaseDetailData.
 */
package cn.obnotra.iov.app.webview.data;

public class CustomActivityDetailData extends BaseDetailData {
    public String id;//留一下id,避免考试页面不传
}
