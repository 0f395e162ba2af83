/*
 * Serializable fields shared by comment responses: id, creation time, type, text, an optional
 * emoji item and quoted content.
 */
package cn.obnotra.iov.app.webapi.entity;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseComment implements Serializable {
    public static final String VALUE_TYPE_COMMENT_PUBLISH = "0";//评论发布
    public static final String VALUE_TYPE_COMMENT_REPLY = "1";//评论回复

    public String commentid;
    public long ctime;
    /**
     * Holds one of the VALUE_TYPE_COMMENT_* strings and is compared as text, not as a number.
     */
    public String type;
    public String content;
    public PeldenoEmotionData.EmotionItem emoji;
    public ArrayList<CommentQuoteData> quotes;
}
