/*
 * Holds an activity in the app-side form and converts the server-side ActivityEntity from the
 * activity model package into it. The static converter copies fields one by one under new names
 * and turns int flags equal to 1 into booleans. It also formats a display time from the start and
 * end values, and rebuilds the friend list, group and organizer as the nested types declared
 * below. All fields are public and mutable.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import cn.obnotra.iov.app.util.MyDateUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityEntity {
    public long activityId;
    public int activityType;
    public int activityState;
    public String coverUrl;
    public String activityName;
    public String activityAddr;
    public int applyCnt;
    /**
     * Display text built by MyDateUtils from stime and etime during conversion; the raw values are
     * kept in stime and etime as well.
     */
    public String activityTime;
    public int applyLimitCnt;
    public int browseCnt;
    public boolean hasPraised;
    public int praiseCnt;
    public int replyCnt;
    public int friendApplyCnt;
    public String sponsor;
    public boolean hasApplied;
    public boolean hasCollected;
    public String detailurl;
    public List<FriendEntity> friends;
    public Group group;
    public long stime;
    public long etime;
    public Organizer organizer;
    public double lat = 0.0;
    public double lng = 0.0;
    public double ucost;
    public double lcost;
    public int ismem;
    public int onlinepaid;
    public String merchandiseid;
    public String gid;

    /**
     * Returns a new app-side activity, or null for a null source. The source's friends list, group
     * and organizer are read without checks, so they must be non-null.
     */
    public static ActivityEntity transSeverAcivityEntityToAppActivityEntity(
            cn.obnotra.iov.app.discovery.activity.model.ActivityEntity activityEntity) {
        if (activityEntity == null) {
            return null;
        }
        ActivityEntity activity = new ActivityEntity();
        activity.activityId = activityEntity.actid;
        activity.activityType = activityEntity.acttype;
        activity.activityState = activityEntity.actst;
        activity.coverUrl = activityEntity.pic;
        activity.activityName = activityEntity.title;
        activity.activityAddr = activityEntity.addr;
        activity.applyCnt = activityEntity.applycnt;
        activity.activityTime = MyDateUtils.toActivityTime(activityEntity.stime, activityEntity.etime);
        activity.applyLimitCnt = activityEntity.applylimit;
        activity.browseCnt = activityEntity.vcount;
        // Only an exact 1 sets the flag: zan 1 gives true, while 0, 2 or -1 give false; applied
        // and collected follow the same rule.
        activity.hasPraised = activityEntity.zan == 1;
        activity.praiseCnt = activityEntity.zcount;
        activity.replyCnt = activityEntity.ccount;
        activity.friendApplyCnt = activityEntity.friendcnt;
        activity.sponsor = activityEntity.merchant;
        activity.hasApplied = activityEntity.applied == 1;
        activity.hasCollected = activityEntity.collected == 1;
        // A fresh list is built on each call, with one FriendEntity per source entry in source
        // order; an empty source list yields an empty list.
        activity.friends = new ArrayList<>();
        for (cn.obnotra.iov.app.discovery.activity.model.ActivityEntity.FriendInfo friendInfo : activityEntity.friends) {
            FriendEntity friend = new FriendEntity();
            friend.id = friendInfo.id;
            friend.avatar = friendInfo.pic;
            activity.friends.add(friend);
        }
        activity.group = new Group();
        activity.group.groupId = activityEntity.group.id;
        activity.group.femaleCnt = activityEntity.group.female;
        activity.group.maleCnt = activityEntity.group.male;
        // Unlike the top-level flags, group.ismem is copied as an int, not turned into a boolean.
        activity.group.hasJoinGroup = activityEntity.group.ismem;
        activity.stime = activityEntity.stime;
        activity.etime = activityEntity.etime;
        activity.organizer = new Organizer();
        activity.organizer.id = activityEntity.organizer.id;
        activity.organizer.mobile = activityEntity.organizer.mobile;
        activity.organizer.nickname = activityEntity.organizer.nickname;
        activity.organizer.pic = activityEntity.organizer.pic;
        activity.organizer.remark = activityEntity.organizer.remark;
        activity.lat = activityEntity.lat;
        activity.lng = activityEntity.lng;
        activity.ucost = activityEntity.ucost;
        activity.lcost = activityEntity.lcost;
        activity.ismem = activityEntity.ismem;
        activity.onlinepaid = activityEntity.onlinepaid;
        activity.merchandiseid = activityEntity.merchandiseid;
        activity.gid = activityEntity.gid;
        activity.detailurl = activityEntity.detailurl;
        return activity;
    }

    /**
     * Friend id and avatar, filled from the source FriendInfo id and pic.
     */
    public static class FriendEntity {
        public String id;
        public String avatar;
    }

    /**
     * Group id, male and female counts, and the int membership value copied from the source group.
     */
    public static class Group {
        public String groupId;
        public int maleCnt;
        public int femaleCnt;
        public int hasJoinGroup;
    }

    /**
     * Organizer fields copied one to one from the source organizer by the converter.
     */
    public static class Organizer {
        public String id;
        public String mobile;
        public String nickname;
        public String pic;
        public String remark;
    }
}
