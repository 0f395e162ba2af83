package cn.obnotra.iov.app.discovery.activity.model;

import java.io.Serializable;

public class IntroTopEntity implements Serializable {

    public String coverUrl; //活动封面
    public String activityAddr;
    public int applyCount; //活动报名人数
    public int activityState;
    public String activityName;
    public String activityOrganizer; //活动组织者
    /**
     * Held as display text, unlike the long timestamps in ActivityEntity.
     */
    public String activityTime; //活动开始结束时间
    public int activityType; // 1：线下活动  2：吖玩
    public int topViewType; // 类型，0 普通图片 1 GIF图
    public int applyLimit; //报名人数上限
    public int applyended;
}
