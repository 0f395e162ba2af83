package cn.obnotra.iov.app.webapi.entity;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;

import java.io.Serializable;
import java.util.List;

public class TopicResJo implements Serializable {
    /**
     * subtype is compared as a string against these codes, "1" and "8".
     */
    public static final String VALUE_TOPIC_TYPE_PERSON = "1"; //个人话题
    public static final String VALUE_TOPIC_TYPE_PUBLIC = "8"; //公共账号话题

    /**
     * Function codes are strings. The personal lists start at "100", apart from the feed codes "1"
     * to "6".
     */
    public static final String VALUE_TOPIC_FUNCTION_HOT = "1";//热门
    public static final String VALUE_TOPIC_FUNCTION_RECENT = "2";//最新
    public static final String VALUE_TOPIC_FUNCTION_NEARBY = "3";//附近发现
    public static final String VALUE_TOPIC_FUNCTION_SAME_BRAND = "4";//同款车友
    public static final String VALUE_TOPIC_FUNCTION_FRIENDS = "5";//我的好友
    public static final String VALUE_TOPIC_FUNCTION_SEARCH_TAG = "6";//话题标签搜索
    public static final String VALUE_TOPIC_FUNCTION_MY_PUBLISH = "100";//我发出的
    public static final String VALUE_TOPIC_FUNCTION_MY_COLLECT = "101";//我收藏的

    /**
     * Follow the 0 and 1 convention of the int flags below, such as iscoll, iszan and istop.
     */
    public static final int VALUE_SWITCH_NEGATIVE = 0;
    public static final int VALUE_SWITCH_CONFIRM = 1;

    public String subid;// Message ID or last message ID by LoadMore
    public String subtype;//话题类型：1-个人话题，8-公共账号话题
    public UserInfoCommonResJo userinfo;
    public String subcontent;//话题内容
    public int iscoll;//是否收藏，0 表示未收藏，1表示已收藏
    public int iszan;//是否称赞, 0表示未称赞，1表示已称赞
    public int isvote;//是否投票, 0表示未投票，1表示已投票
    public int isperf;//是否追捧, 0表示未追捧，1表示已追捧
    public long subtime;//'话题创建时间'
    public int znum;//'称赞数'
    public int vnum;//'投票数'
    public int rnum;//'评论数'
    public String detailurl;//话题详情 如不为空，跳转到H5
    public double lat;//“LAT”
    public double lng;//“LNG”
    public List<CommentQuoteData> quotes;
    public List<PhotoResJo> subpics;
    public MatchResJo match;
    public List<LabelResJo> labels;
    public PublicColumResJo merchant;
    public int istop;//是否置顶 1 是，0 否
}
