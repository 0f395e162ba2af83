/*
 * Event describing a change to a topic or comment: an action type (update 1, delete 2, add 3), the
 * page it came from, and either counters or a full TopicResJo. Each of the three constructors
 * fills a different subset of fields and leaves the rest at their defaults, so a receiver should
 * read only the fields its constructor sets.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.webapi.entity.TopicResJo;

public class TopicInfoEvent {

    public static final int VALUE_CURRENT_ACTIVITY_TOPIC_LIST = 0;//话题列表页面
    public static final int VALUE_CURRENT_ACTIVITY_LIFE = 1;//生活页面
    public static final int VALUE_CURRENT_ACTIVITY_TOPIC_DETAIL = 3;//动态详情页面
    public static final int VALUE_CURRENT_ACTIVITY_TOPIC_DETAIL_COMMENT = 31;//动态详情页面评论操作
    public static final int VALUE_CURRENT_ACTIVITY_NEWEST_DYNAMIC = 5;//最新动态页面
    public static final int VALUE_CURRENT_ACTIVITY_TOPIC_MY_PUBLISH = 6;//我发布动态页面
    public static final int VALUE_CURRENT_ACTIVITY_TOPIC_MY_COLLECT = 7;//我的收藏动态页面
    public static final int VALUE_CURRENT_ACTIVITY_ACTIVITY_DETAIL = 8;//活动详情界面

    public static final int VALUE_EVENT_TYPE_UPDATE = 1;//更新动态
    public static final int VALUE_EVENT_TYPE_DELETE = 2;//删除动态
    public static final int VALUE_EVENT_TYPE_ADD = 3;//添加动态

    /**
     * Defaults to 0 when built by the two short constructors, which equals
     * VALUE_CURRENT_ACTIVITY_TOPIC_LIST, so such events look as if they came from the topic list
     * page.
     */
    private int currentAct;
    private int type;//1更新，2删除，3添加

    /**
     * Starts as an empty string, kept only by the TopicResJo constructor; the other two overwrite
     * it, possibly with null.
     */
    private String id = "";//topic id或者comment id
    private Integer praise;//点赞与否
    private Integer praiseNum;//赞列表页面关注的最新赞人数
    private Integer seeNum;//关注人数
    private Integer commentNum;//评论列表页面关注的最新评论数
    private TopicResJo mTopicInfo;//最新动态新话题内容

    /**
     * 话题详情 赞、评数等状态变化
     *
     * @param currentAct 当前页面，取值见VALUE_CURRENT_ACTIVITY_*
     * @param type       1更新，2删除，3添加
     * @param id         topic的id或者commentid
     * @param praise     赞与否
     */
    public TopicInfoEvent(int currentAct, int type, String id, Integer praise, Integer praiseNum, Integer commentNum, Integer seeNum) {
        // Arguments arrive as praiseNum, commentNum, seeNum, an order unlike the field
        // declarations, so callers must not swap the last two.
        this.currentAct = currentAct;
        this.type = type;
        this.id = id;
        this.praise = praise;
        this.praiseNum = praiseNum;
        this.commentNum = commentNum;
        this.seeNum = seeNum;
    }

    public TopicInfoEvent(int type, TopicResJo topicInfo) {
        this.type = type;
        this.mTopicInfo = topicInfo;
    }

    public TopicInfoEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getCurrentAct() {
        return currentAct;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public Integer getPraise() {
        return praise;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public Integer getSeeNum() {
        return seeNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public TopicResJo getTopicInfo() {
        return mTopicInfo;
    }
}
