/*
 * Serializable holder for a topic's body: its id and text, its vote, top and perf counters, the
 * attached photos, and the list of quoted items it carries as CommentQuoteData.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;

import java.io.Serializable;
import java.util.List;

public class TopicDetailContent implements Serializable {
    public String topicId;         //话题ID
    public String topicContent;    //话题文本
    public int vote;
    public int top;
    public int perf;
    public List<PhotoResJo> topicImages;
    public List<CommentQuoteData> quoteInfo;
}
