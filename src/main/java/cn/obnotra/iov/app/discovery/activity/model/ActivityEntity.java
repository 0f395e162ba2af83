/*
 * Serializable holder of one activity's data, with fields only and no logic: counts, times, costs,
 * location, membership and status flags, plus nested group, organizer and friend objects. Every
 * field is public and mutable. The list and nested objects start non-null and the location strings
 * start empty, so a newly created instance reads as empty rather than null.
 */
package cn.obnotra.iov.app.discovery.activity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityEntity implements Serializable {
    public String          detailurl;
    public String          title;
    public String          character;
    public String          nickname;
    public String          pic;
    public int             ccount;        //评论
    public int             vcount;        //浏览
    public int             zcount;        //点赞
    /**
     * Starts as an empty list; friendcnt below is a separate field and is not computed from this
     * list's size.
     */
    public List<FriendInfo> friends       = new ArrayList<>(); // 朋友节点列表
    public int             friendcnt;     // 朋友数量
    public long            applytime;
    public long            etime;
    public long            ptime;
    public double          ucost;
    public double          lcost;
    public String          rankurl;
    public String          toppic;
    public String          minmile;
    public String          mintime;
    public int             applyended;

    public long            stime;        // 活动开始时间
    public int             type;         // 活动类型:  1：线下活动  2：吖玩
    public int             acttype;      // 活动分类ID
    public int             applylimit;   // 报名人数上限
    /**
     * Nothing here keeps applycnt within applylimit; both are plain ints that are set
     * independently.
     */
    public int             applycnt = 0; // 已报名人数
    public String          province = "";// 省
    public String          city = "";    // 市
    public String          county = "";  // 县
    public String          addr = ""; // 活动地址
    public double          lat = 0;      // 纬度
    public double          lng = 0;      // 经度
    /**
     * This ismem is separate from Group.ismem, and this class does not keep the two in sync.
     */
    public int             ismem;        // 用户是否为群成员
    public String          orgid;        // 组织者id
    public String          gid;          // 群id
    public String          publisherid;  // 发布者id
    public long            actid;        // 活动id
    public int             zan;          // 点赞
    public String          merchantid;          // 商家id
    public String          merchant;
    public int             actst;        // 活动状态  0-未开始, 1-进行中, 2-已结束
    public int             applied;      // 报名状态 1 - 已报名, 0 - 未报名
    public int             collected;    // 收藏状态 1 - 收藏, 0 - 未收藏
    public int             onlinepaid;   // 是否接入在线支付 1-接入, 0-未接入
    public String          merchandiseid;  // 周边商品ID

    /**
     * Created eagerly so that callers can set group and organizer fields without allocating them
     * first.
     */
    public Group           group         = new Group(); // 群组
    public Organizer       organizer      = new Organizer();
    public static class Organizer {
        public String           id;
        public String           pic;
        public String nickname;
        public String remark;
        public String mobile;
    }
    public static class Group {
        public int     male;
        public int     female;
        public int     ismem;
        public String          id;
    }

    /**
     * Holds only an id and a picture for each entry of friends.
     */
    public static class FriendInfo {
        public String          id;
        public String          pic;
    }
}
