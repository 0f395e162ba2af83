/*
 * Serializable holder for a topic's footer data: the publish time, the like, comment, view and
 * praise counts, the publisher and the topic's coordinates.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import java.io.Serializable;

public class TopicDetailBottom implements Serializable {
    public long promulgateTime;
    public int zan;
    public int commentNum;
    public int seeNum;
    public int praiseNum;     //<!--点赞人数集合 -->
    public String promulgatorId;
    public String promulgatorType;
    public String topicId;
    public double lng;
    public double lat;
}
