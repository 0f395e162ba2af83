/*
 * Event carrying an activity id and an action type, which is meant to be one of the two ACTTYPE
 * constants.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class ApplyActivityEvent {

    private long mActivityId;

    public static final int ACTTYPE_DEFAULT  = 0;            //报名活动
    public static final int ACTTYPE_CANCEL_APPLY = 1;        //取消报名


    //-1表示未初始化
    private int mActType = -1;


    /**
     * actType is stored as given without being checked against the constants, and because this
     * constructor always assigns it, the -1 initial value is replaced on construction.
     */
    public ApplyActivityEvent(long activityId, int actType ){
        mActivityId = activityId;
        mActType = actType;
    }

    public long getActivityId() {
        return mActivityId;
    }

    public int getActType() {
        return mActType;
    }

}
