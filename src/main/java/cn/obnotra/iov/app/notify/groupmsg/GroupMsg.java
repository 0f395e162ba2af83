/*
 * Serializable model of one group notification. The adapter reads it to pick a row layout, fill
 * text and avatars, and decide the agree-button state. Most fields are package-private, so only
 * this package reads them directly; id, status and send time are public.
 */
package cn.obnotra.iov.app.notify.groupmsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMsg implements Serializable {

    String txt;
    String type;
    List<MsgExtra> extra;
    String gname;
    String gavatar;
    String gid;

    String title;
    /**
     * Defaults to false, so a message is drawn as a person row unless this is set.
     */
    boolean group_style = false;

    MsgData data;
    String txt_with_link;

    ArrayList<TopicUserCarInfoMsg> actor_cars;

    String actor_url;
    int    actor_sex ;
    String gurl;

    int    actor_type;
    String actor_avatar;
    String actor_name;

    String gintro;// 群简介
    int g_mb_count;// 已有群成员数
    int g_mb_capacity;// 成员容量

    public String messageId;
    public String messageStatus; //0:未处理，1:接受/同意，2:拒绝
    public long msgSendTime;

    /**
     * The inner classes are not static, so each instance holds its enclosing GroupMsg and
     * serializing one also serializes that outer message.
     */
    public class MsgData implements Serializable {
        String bizid;
    }

    public class MsgExtra implements Serializable {
        String txt;
        String txt_with_link;
    }

    public class  TopicUserCarInfoMsg implements Serializable {
        public  String   band;
        public  String   cbrand;
        public  String   cid;
        public  String   license;

        public  String   nickname;

    }

}
