/*
 * Plain response holder for one activity: location, start and end times, counters, flags, match
 * info, picture and the photos of participating friends.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.util.List;

public class ActivityResJo {
    public long         actid;
    public int          acttype;
    public String       lat;
    public String       lng;
    public long         stime;
    public long         etime;
    public String       title;
    public String       addr;
    public int          znum;//点赞数
    public int          vnum;//查看数
    public int          rnum;//参与数
    /**
     * These two start at 0, so an instance whose fields were never set reads as having no
     * applicants and open enrollment.
     */
    public int          applycnt = 0;//已报名人数
    public int          applyended = 0;//报名已结束
    public int          istop;//置顶no=0,yes=1
    public int          friendcnt = 0;//参与的好友数
    public int          type;
    public int          iszan;//是否点赞，已点=1，未点=0
    public MatchResJo   match;
    public String       pic;
    public long         ptime;//发布时间
    public String       character;//发布者身份
    /**
     * Each element carries only a photo path.
     */
    public List<PhotoResJo> friends;
}
