/*
 * Serializable pair: a code for the kind of field that matched, and the matched value.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

public class MatchResJo implements Serializable {
    public static final int VALUE_TYPE_PHONE_NUMBER = 1;//手机号
    public static final int VALUE_TYPE_PELDENO_NUMBER = 2;//卡托号
    public static final int VALUE_TYPE_USER_NAME = 3;//用户昵称
    public static final int VALUE_TYPE_GROUP_NUMBER = 4;//群群号
    public static final int VALUE_TYPE_GROUP_NAME = 5;//群名称
    public static final int VALUE_TYPE_ACTIVITY_NAME = 6;//活动名称
    public static final int VALUE_TYPE_TOPIC_CONTENT = 7;//话题内容
    public static final int VALUE_TYPE_PUBLIC_NUMBER = 8;//公众号
    public static final int VALUE_TYPE_PUBLIC_NAME = 9;//公共帐号

    /**
     * Holds one of VALUE_TYPE_* 1 to 9; for example, 5 means a group name matched, and value then
     * holds that text.
     */
    public int type;
    public String value;
}
