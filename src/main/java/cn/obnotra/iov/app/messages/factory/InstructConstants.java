/*
 * Collects the string codes that message bodies carry, plus the JSON key names used to read them.
 * MessageProcessFactory switches on these codes to choose a conversation preview text. Matching is
 * by exact whole string, so any letter prefix is part of the code. Several names share one value,
 * which matters because a Java switch cannot label the same value twice.
 */
package cn.obnotra.iov.app.messages.factory;

public final class InstructConstants {

    /**
     * Key of the instruct code inside a message body.
     */
    public static final String INSTRUCT_CODE_FIELD_NAME = "instruct";

    /**
     * Key of the nested content object; MessageProcessFactory passes it to getValueFromMsgBody,
     * then parses the result as a report or reads an address from it.
     */
    public static final String INSTRUCT_CNT_FIELD_NAME = "cnt";

    /**
     * Key of the display text field inside a message body.
     */
    public static final String INSTRUCT_TXT_FIELD_NAME = "txt";

    /**
     * Same digits as the later C-prefixed drive report code but a different prefix, so the two
     * never match each other.
     */
    public static final String INSTRUCT_BTN_DRIVE_REPORT = "B10030102";

    /** 车辆位置 */
    public static final String CAR_POSITION = "10010001";
    /** 当前路况 */
    public static final String TRAFFIC_REPORT = "10010004";
    /**  历史轨迹 */
    public static final String HISTORY_TRACE = "10010006";
    /**
     * Has its own case in processInstructMessage, which shows the body's instruct text.
     */
    public static final String HISTORY_TRACE_LIST = "10010007";
    /** 开启实时定位 */
    public static final String REALTIME_TRACE = "10010005";
    /** 车辆状态 */
    public static final String CAR_CONDITION = "10010002";
    /** 安全数据 */
    public static final String CAR_SECURITY = "10010003";
    /** 最新历史轨迹*/
    public static final String LAST_HISTORY_TRACE = "10010012";

    /** 新历史轨迹*/
    public static final String NEW_HISTORY_TRACE = "10010011";

    /** 车况异常*/
    public static final String CAR_CONDITION_COMMON_INSTRUCT = "B10030107";
    /** 车辆故障日报/月报*/
    public static final String BUTTON_CAR_REPORT_DAY = "B10030103";
    /**
     * Same value as CAR_REPORT_MONTH, so a code of this value takes the CAR_REPORT_MONTH branch in
     * processInstructMessage.
     */
    public static final String BUTTON_CAR_REPORT_MONTH = "B10030104";
    /**
     * Differs from MESSAGE_CARD_TRANSPOND_NEWS only in its prefix; processInstructMessage tests
     * only the C-prefixed one.
     */
    public static final String BUTTON_CARD_TRANSPOND_NEWS = "B10030201";
    /** 日报/月报 */
    public static final String CAR_REPORT_DAY = "B10030103";
    /**
     * processInstructMessage parses the nested content as a month report and prefers that report's
     * txt.
     */
    public static final String CAR_REPORT_MONTH = "B10030104";
    /**车辆故障*/
    public static final String BUTTON_CAR_FAULT = "B10030106";
    /**车况请求*/
    public static final String CAR_CONDITION_REQUEST = "C10030105";
    /**行驶报告*/
    public static final String DRIVE_REPORT_SHARE = "C10030101";
    /**卡丁车*/
    public static final String CAR_RANK_TYPE_SHARE = "10020101";

    /**
     * processInstructMessage has no case for this code, so the default branch shows the instruct
     * text.
     */
    public static final String CAR_DYNAMIC_SHARE = "10010022";
    /**活跃度*/
    public static final String DRIVE_ACTIVE = "10010023";
    /**
     * Handled by the default branch of processInstructMessage, which shows the instruct text.
     */
    public static final String CAR_CHAT_SCENE = "10010025";
    /** 卡丁车分享 */
    public static final String CAR_RANK_DETAIL_SHARE = "10020102";
    /** 实时轨迹分享 */
    public static final String REALTIME_TRACE_SHARE = "10010021";
    /** 卡吖优分享 */
    public static final String OFFICIAL_WEBSITE = "40010008";
    /**车主身份认证*/
    public static final String USER_CONFIRM = "30010001";

    /**车辆信息完善*/
    public static final String  PERFECT_CAR = "40010004";
    /**行程分段*/
    public static final String MERGE_TRACE = "10010024";
    /*开启车辆研究*/
    public static final String CONNECTION_MACHINE = "40010002";
    /** 首次里程设置 */
    public static final String START_MILE_SETTING = "40010006";
    /** 违章设置 */
    public static final String VIOLATION_SETTING = "40010007";
    /** 违章查询 */
    public static final String VIOLATION_QUERIES = "20010001";
    /**加油提醒*/
    public static final String FUEL = "10010009";
    /**保养提醒*/
    public static final String MILE = "10010010";
    /**进入设置里程*/
    public static final String COMPLETE_MILEAGE_INFO = "40010010";

    /**
     * Falls to the default branch of processInstructMessage.
     */
    public static final String COMPLETE_BREAK_RULE_INFO = "40010009";

    /**
     * Falls to the default branch of processInstructMessage.
     */
    public static final String COMPLETE_INSURANCE_INFO = "40010011";
    /*网络检测*/
    public static final String NETWORK_TEST = "40010003";
    /*时间轨迹分享*/
    public static final String TIME_TRACE_SHARE = "10010008";
    /**请求服务商 */
    public static final String REQUEST_SERVICE_PROVIDER = "requestService";
    /**联系客服 */
    public static final String CUSTOM_SERVICE = "40010012";
    /** 汽车事件 */
    public static final String CAR_EVNET = "70010003";
    /**请求服务*/
    public static final String PUBLIC_REQUEST_SERVICE = "80010001";
    /**确认公服（未完成）*/
    public static final String PUBLIC_SERVICE_CONFIRM_NO_DONE = "80010103";
    /**确认公服（已完成）*/
    public static final String PUBLIC_SERVICE_CONFIRM_DONE = "80010102";
    /**公服回应*/
    public static final String PUBLIC_SERVICE_RESPOND = "80010101";


    /** PK*/
    /**PK 挑战*/
    public static final String CAR_CHALLENGE_PK = "10020152";
    /**PK 开始*/
    public static final String CAR_START_PK = "10020151";
    /**PK 查看详情*/
    public static final String CAR_VIEW_PK_DETAIL = "10020153";
    /**PK 获胜分享*/
    public static final String CAR_WINNER_PK = "10020154";
    /**PK 主动中断 结果分享*/
    public static final String CAR_HOST_PK_RESULT = "10020155";
    /**PK Winner*/
    public static final String CAR_WINNER_PK_RESULT = "10020156";
    /**PK 共享 结果分享*/
    public static final String CAR_SHARE_PK_RESULT = "10020157";

    /**
     * Has an explicit case in processInstructMessage that shows the instruct text, which is also
     * what the default branch gives.
     */
    public static final String ANNUAL_AUDIT = "50010001";
    /**
     * Has an explicit case that gives the instruct text.
     */
    public static final String MAINTAIN = "50010002";
    /**
     * Has an explicit case that gives the instruct text.
     */
    public static final String INSURANCE = "50010003";
    /** 主机接入 */
    public static final String ADD_CAR = "40010001";

    /** 短链接 */
    public static final String KPLAY_COLLECTION_SHARE = "kplay_collection_share";
    /**
     * A word code rather than digits; the value, not the name, is what gets compared.
     */
    public static final String TOPIC_SHARE = "topic_share";
    /**
     * The value differs from the constant's name; matching uses the value.
     */
    public static final String EVENT_SHARE = "activity_share";
    /** 勋章墙分享 */
    public static final String MEDAL_WALL_SHARE = "C10030103";

    /** 汽车事件消息分享 */
    public static final String CRASH_REQ_SHARE = "req_car_collision_share";
    /**
     * Same value as VIOLATION_QUERIES, so this code takes the VIOLATION_QUERIES case in
     * processInstructMessage.
     */
    public static final String CAR_BREAK_RULE = "20010001";

    public static final String PELDENO_DATA_VIEW = "view";

    /**作为发送的标识符使用，
     * 代表一条没有instruct内容的消息*/
    public static final String MESSAGE_DEFAULT_INSTRUCT = "default";

    /**
     * Service-type values, a set separate from the instruct codes; processInstructMessage does not
     * test them.
     */
    public static final String SERVICE_TYPE_MAINTAIN = "1000";
    public static final String SERVICE_TYPE_RESCUE = "1005";
    public static final String SERVICE_TYPE_BREAK_RULE = "1003104";
    /**
     * Falls to the default branch of processInstructMessage.
     */
    public static final String INSURANCE_DETAIL = "50010010";
    /**
     * Deprecated but still named by a case in processInstructMessage, so removing it means editing
     * that switch too.
     */
    @Deprecated public static final String ANNUAL_AUDIT_ALREADY = "50010004";
    /**
     * Deprecated, yet still referenced by a case in processInstructMessage.
     */
    @Deprecated public static final String MAINTAIN_ALREADY = "50010005";
    /**
     * Deprecated, yet still referenced by a case in processInstructMessage.
     */
    @Deprecated public static final String INSURANCE_ALREADYLY = "50010006";
    /** 年检 */
    @Deprecated public static final String GO_ANNUAL_AUDIT = "50010007";
    /** 我要保养 */
    @Deprecated public static final String GO_MAINTAIN = "50010008";
    /** 我要理赔 */
    @Deprecated public static final String GO_INSURANCE = "50010009";

    /**
     * processInstructMessage shows the first card's title, or its summary, from this code's
     * cnt.cardmessage.
     */
    public static final String MESSAGE_CARD_TRANSPOND_NEWS = "C10030201";
    //人定位
    public static final String PERSON_POSITION = "60010001";
}
