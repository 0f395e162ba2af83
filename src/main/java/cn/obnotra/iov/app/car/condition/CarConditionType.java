/*
 * Collects the string type codes that tell message kinds apart. The comments group them into
 * function, notice and to-do (deal_) messages, then fault, crash, insurance, violation and
 * inspection notices. Every member is a public static final String, so incoming type strings can
 * be compared against these constants instead of literals. Several events appear twice, once with
 * the deal_ prefix and once with notice_: illegal fire, illegal door opening, maintenance over,
 * insurance expiry and inspection expiry. Only the prefix tells the to-do form from the plain
 * notice.
 */
package cn.obnotra.iov.app.car.condition;

/**
 * 消息Type定义
 */
public class CarConditionType {
    //1. 功能消息
    public final static String WEB_BEIJING_OIL = "web_beijing_oil";//北京油价;

    //2. 通知消息
    public final static String NOTICE_SAFE_DRIVING = "notice_safe_driving";
    public final static String NOTICE_TOW = "notice_tow";
    public final static String NOTICE_OIL = "notice_oil";
    public final static String NOTICE_CARE_DRIVING = "notice_care_driving";

    //3. 待办消息
    public final static String DEAL_CRASH = "deal_crash";// 事故待办
    /**
     * The name ends in V435 but the value ends in _v2. The value also differs from DEAL_FAULT, so
     * the two fault to-dos are separate types.
     */
    public final static String DEAL_FAULT_V435 = "deal_fault_v2";//故障待办（v2）
    //3.0 其他待办
    public final static String DEAL_FAULT = "deal_fault";//故障待办
    public final static String DEAL_TOW = "deal_tow";//拖车待办
    public final static String DEAL_INSPECTION_EXPIRE = "deal_inspection_expire";//车辆年检即将到期
    public final static String DEAL_INSURANCE_EXPIRE = "deal_insurance_expire";//车辆保险即将到期
    public final static String DEAL_LICENSE_EXPIRE = "deal_license_expire";//驾驶证即将到期
    public final static String DEAL_NEVER_ONLINE = "deal_never_online";//从未连接
    //3.1 保养
    public final static String DEAL_MAINT_OVER = "deal_maint_over";//保养里程超出
    //3.2 安防待办
    public final static String DEAL_SECURITY = "deal_security";//安防消息
    public final static String DEAL_ILLEGAL_FIRE = "deal_illegal_fire";//熄火移动告警
    public final static String DEAL_ILLEGAL_OPEN_DOOR = "deal_illegal_open_door";//非法开门告警
    //3.3 待办事项
    public final static String DEAL_LICENSE_CLEAR_VIOLATION="deal_license_clear_violation";//驾驶证清分提醒
    public final static String DEAL_INSPECTION_EXPIRE_VIOLATION="deal_inspection_expire_violation";//年检逾期提醒


    //4. 通知（提示完善信息的通知）
    public final static String NOTICE_INSURANCE_COMPLETE_INFO = "notice_insurance_complete_info";
    public final static String NOTICE_VIOLATION_COMPLETE_INFO = "notice_violation_complete_info";
    public final static String NOTICE_LICENSE_COMPLETE_INFO = "notice_license_complete_info";
    public final static String NOTICE_MAINT_COMPLETE_INFO = "notice_maint_complete_info";
    public final static String NOTICE_INSPECTION_COMPLETE_INFO = "notice_inspection_complete_info";
    /**
     * Sits with the complete-info notices, but its value has no complete_info suffix.
     */
    public final static String NOTICE_UNBOUND = "notice_unbound";//车辆通知

    //4.1 保养
    public final static String NOTICE_MAINT_OVER = "notice_maint_over";//保养里程超出
    //4.2 安防提醒
    public final static String NOTICE_SECURITY = "notice_security";//绑定安防设备的通知
    public final static String NOTICE_ILLEGAL_FIRE = "notice_illegal_fire";//熄火移动告警
    public final static String NOTICE_ILLEGAL_OPEN_DOOR = "notice_illegal_open_door";//非法开门告警
    //5. 故障
    public final static String NOTICE_FAULT_V435 = "notice_fault_v2";
    public final static String NOTICE_FAULT = "notice_fault";//故障
    public final static String NOTICE_OBD_V435 = "notice_obd_v2";
    public final static String NOTICE_OBD = "notice_obd";//OBD诊断故障码
    //6. 事故
    public final static String NOTICE_CRASH = "notice_crash";// 事故通知
    //7.保险
    public final static String NOTICE_INSURANCE_EXPIRE = "notice_insurance_expire";//车辆保险即将到期
    //8.违章
    public final static String NOTICE_VIOLATION_UNTREATED = "notice_violation_untreated";//违章未处理提醒
    //9.年检
    public final static String NOTICE_INSPECTION_EXPIRE = "notice_inspection_expire";//车辆年检即将到期
}
