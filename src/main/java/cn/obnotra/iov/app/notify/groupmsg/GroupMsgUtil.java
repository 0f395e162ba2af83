/*
 * String and int codes that the adapter compares with GroupMsg.type and actor_type. The first
 * three type codes are the ones that make the adapter show the agree button.
 */
package cn.obnotra.iov.app.notify.groupmsg;

public class GroupMsgUtil {

    public static final   String TYPE_APPLY_JOIN ="apply_join"; //申请加入
    public static final   String TYPE_INVITE_ME ="invite_me";  //邀请加入
    public static final   String TYPE_INVITEGROUPRELATE ="invite_group_relate";  //邀请群关联
    public static final   String TYPE_REFUSEMEJOIN ="refuse_me_join";  //拒绝加入
    public static final   String TYPE_KICK_ME   ="kick_me"; //被踢出

    /* actor 类型 */
    public static final   int ACTOR_TYPE_PERSON   = 1;          //用户
    public static final   int ACTOR_TYPE_PUBLIC   = 8;          //主题群/广场群
}
