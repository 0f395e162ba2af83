/*
 * Comment response extending BaseComment with the author's public info, identity, an optional
 * merchant account and constants for topic or activity comments.
 */
package cn.obnotra.iov.app.webapi.entity;

public class CommentInfoResJo extends BaseComment {
    public static final String VALUE_TYPE_COMMENT_TOPIC = "0";//话题评论
    public static final String VALUE_TYPE_COMMENT_ACTIVITY = "1";//活动评论

    public UserInfoCommonResJo userinfo;
    public String usertype;//用户身份
    public PublicColumResJo merchant;
}
