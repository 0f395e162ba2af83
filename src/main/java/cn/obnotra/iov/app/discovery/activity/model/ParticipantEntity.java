/*
 * Serializable holder of one participant's data, with fields only and no logic: profile data,
 * level, location and a list of cars.
 */
package cn.obnotra.iov.app.discovery.activity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParticipantEntity implements Serializable {
    public String         uid;          // 用户id
    public String         nickname;     // 用户昵称
    public String         pic;          // 用户头像
    public int            gender;       // 用户性别
    public String         mobile;       // 用户手机
    public String         remark;       // 用户备注
    /**
     * This is a boxed Long, so unlike the primitive fields it can be null, and unboxing a null
     * value throws NullPointerException.
     */
    public Long           birth;        // 用户生日
    public String         vip;          // vip等级
    public int            lv;           // 车币等级（1～10）
    public String         des;          // 一句话座驾
    public double          lat = 0;
    public double          lng = 0;
    public int            metogether;   // 是否是我的周边车友
    public int            togethercnt;  // 一起参加过N次活动
    /**
     * Starts as an empty list, so iterating over a new instance needs no null check.
     */
    public List<CarInfo>   cars =  new ArrayList<>();// 车辆信息

    /**
     * One entry in cars, holding plain fields only.
     */
    public static class CarInfo {
        public String          id;           // 车辆id
        public String          cbrand;
        public String          license;
        public int             verify_state; // 验证状态
        public String          nickname;     // 车辆昵称
        public int             online;       // 车辆在线状态
    }
}
