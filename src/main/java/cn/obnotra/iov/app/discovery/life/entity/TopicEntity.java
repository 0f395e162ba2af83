/*
 * Public fields of one topic post: author, text, photos, an optional quoted topic, counters,
 * praise flag and front labels.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import java.util.List;

public class TopicEntity {

    /**
     * Kept as a String here, while QuoteEntity keeps topicId as a long.
     */
    public String topicId;

    public long publishTime;

    public UserInfoEntity userInfo;

    public String topicContent;

    public List<String> topicPhotos;

    public QuoteEntity quoteEntity;

    public int browseCnt;

    public int praiseCnt;

    public int replyCnt;

    public boolean hasPraised;

    public TopicFrontLabel[] frontLabels;

}
