package cn.obnotra.iov.app.report.widget.day;

/**
 * 日历状态枚举
 */
public enum DayStatus {
    /**正常*/
    NORMAL(1),
    /**显示列表*/
    EXPEND(2),
    /**奖章数量表示*/
    MEDAL(4),
    /**事件消息*/
    EVENT(8),
    /**状态选中*/
    SELECT(16),
    /**今天*/
    TODAY(32),
    /**服务到期，试用期*/
    FESTIVAL_TEST(64),
    /**工作日*/
    FESTIVAL_WORK(128),
    /**标注节日*/
    FESTIVAL_NAME(256);

    /**
     * Each type is a distinct power of two, so several statuses can be combined in one int mask.
     */
    public int type;

    DayStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
