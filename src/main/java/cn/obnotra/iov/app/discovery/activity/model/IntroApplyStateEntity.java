/*
 * Serializable holder of an activity's state, apply state and participant count.
 */
package cn.obnotra.iov.app.discovery.activity.model;

import java.io.Serializable;

public class IntroApplyStateEntity implements Serializable {
    public int activityState; //活动的状态
    public int applyState;    //申请的状态
    public int participants;  //活动的参与人数
}
