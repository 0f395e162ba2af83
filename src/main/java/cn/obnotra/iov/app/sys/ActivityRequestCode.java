/*
 * Integer codes grouped by screen area: 1001–1010 for capture, lock pattern and choosers,
 * 2001–2074 for car, user, group, track and team screens, 9001 for image choosing, and 4900 for
 * the device-binding guide. Codes are compared by value only, so two constants with the same
 * number are indistinguishable to whatever receives them, and a switch cannot list both as
 * separate cases.
 */
package cn.obnotra.iov.app.sys;

/**
 * Constants only, with values assigned by hand, so a new code needs a number that no other
 * constant here already uses.
 */
public class ActivityRequestCode {
    //摄像头二维码识别 拦截器
    public final static int REQUEST_CODE_CAPTURE_QR_CODE = 1001;

    //手势密码
    public final static int REQUEST_CREATE_LOCK_PATTERN = 1002;
    public final static int REQUEST_CLEAR_LOCK_PATTERN = 1003;
    public final static int REQUEST_CODE_CAR_TYPE_CHOOSE = 1004;
    public final static int REQUEST_CODE_CAR_SHAPE_CHOOSE = 1005;
    public final static int REQUEST_CODE_CHOOSE_CITY = 1006;
    public final static int REQUEST_CODE_FILTER_CAR_BRAND_CHOOSE = 1007;
    public final static int REQUEST_CODE_FILTER_CAR_TYPE_CHOOSE = 1008;
    public final static int REQUEST_CODE_REQUEST_CODE_FINISH = 1009;
    /**
     * 1010 continues the 100x block after 1009 instead of sitting beside 1003, so the lock-pattern
     * codes are not contiguous.
     */
    public final static int REQUEST_CLEAR_LOCK_PATTERN_BYSMS = 1010;

    // 图片选择拦截器
    public final static int REQUEST_CODE_CHOOSE_IMAGE = 9001;

    //车辆管理界面
    public final static int REQUEST_EDIT_CAR_PLATE = 2001;
    public final static int REQUEST_EDIT_CAR_FRAME_NO = 2002;
    public final static int REQUEST_EDIT_CAR_NICK_NAME = 2003;
    public final static int REQUEST_EDIT_CAR_ENGINES = 2004;
    public final static int REQUEST_EDIT_CAR_DRIVING_FILE_NUMBER = 2005;
    public final static int REQUEST_EDIT_CAR_INSURANCE_COMPANY = 2006;
    public final static int REQUEST_EDIT_CAR_PERMISSION = 2007;
    public final static int REQUEST_EDIT_CAR_BIND_DEVICE = 2008;
    public final static int REQUEST_EDIT_CAR_UN_BIND_DEVICE = 2009;
    public final static int REQUEST_ADD_CAR = 2010;
    public final static int REQUEST_INSURANCE_LIST = 2011;
    public final static int REQUEST_CAR_EVENTS_TOTAL_MILEAGE = 2012;
    public final static int REQUEST_CAR_EVENTS_LAST_MILEAGE = 2013;
    public final static int REQUEST_CAR_EVENTS_THIS_MILEAGE = 2014;
    public final static int REQUEST_USER_NAME = 2015;
    public final static int REQUEST_TELEPHONE = 2016;
    public final static int REQUEST_USER_POSITION = 2017;
    public final static int REQUEST_USER_ADDRESS = 2018;
    public final static int REQUEST_CAR_POSTION = 2019;
    public final static int REQUEST_CAR_ADDRESS = 2020;
    public final static int REQUEST_SELECT_CAR = 2021;
    public final static int REQUEST_SELECT_CIRCLE = 2022;
    public final static int REQUEST_SELECT_NEW_MESSAGE_PUSH_TYPE = 2023;
    public final static int REQUEST_UPDATE_USER_DRIVER_LIVENSE_NUM = 2024;
    public final static int REQUEST_NEW_MESSAGE_PUSH_SWITCH = 2025;
    public final static int REQUEST_CODE_CAR_REGISTERED_TIME = 2026;
    public final static int REQUEST_CODE_CAR_FIRST_INSURE_TIME = 2027;
    public final static int REQUEST_CODE_CAR_FUEL_GRADE = 2028;
    public final static int REQUEST_CODE_CAR_AVATAR = 2029;
    /**
     * 2030 is also REQUEST_CODE_USER_NICHNAME below, so these two codes cannot be told apart.
     */
    public final static int REQUEST_CODE_COMPLETE_INFO = 2030;

    //完善用户信息
    public final static int REQUEST_CODE_USER_NICHNAME = 2030;
    public final static int REQUEST_CODE_USER_REAL_NAME = 2031;
    public final static int REQUEST_CODE_USER_ID_NUMBER = 2032;
    public final static int REQUEST_CODE_USER_MOOD = 2033;
    public final static int REQUEST_CODE_USER_PELDENO_NUMBER = 2034;
    public final static int REQUEST_CODE_QUOTE_HISTORY_TRACK = 2035;
    public final static int REQUEST_CODE_QUOTE_CAR_DAY_REPORT = 2036;
    /**
     * 2044 sits out of order here: 2037–2043 follow below, and 2045 continues after
     * REQUEST_CODE_QUOTE_BREAK_RULE.
     */
    public final static int REQUEST_CODE_QUOTE_CAR_POSITION = 2044;
    /**
     * 2031 is also REQUEST_CODE_USER_REAL_NAME, so a result for this code matches that one too.
     */
    public final static int REQUEST_CODE_CAPTURE_IMAGE = 2031;

    //创建群组界面内容
    public final static int REQUEST_CODE_GROUP_NAME = 2037;
    public final static int REQUEST_CODE_GROUP_DESC = 2038;
    public final static int REQUEST_CODE_GROUP_TAG = 2039;
    public final static int REQUEST_CODE_GROUP_ADDRESS = 2040;
    public final static int REQUEST_CODE_GROUP_ADDRESS_SEARCH = 2041;
    public final static int REQUEST_CODE_GROUP_ADDRESS_RESULT = 2042;

    /**
     * 2043 fills the gap left before 2044 above.
     */
    public final static int REQUEST_CODE_QUOTE_BREAK_RULE = 2043;
    public final static int REQUEST_CODE_QUOTE_CAR_MONTH_REPORT = 2045;
    public final static int REQUEST_CODE_QUOTE_CAR_YEAR_REPORT = 2046;
    public final static int REQUEST_CODE_QUOTE_CAR_CONDITION = 2047;
    public final static int REQUEST_CODE_TEAM_MEMBER = 2048;
    public final static int REQUEST_SELECT_CIRCLE_FOR_TEAM = 2049;

    public final static int REQUEST_CODE_CAR_OWNER = 2050;
    public final static int REQUEST_CODE_CAR_CONDITION = 2051;
    public final static int REQUEST_CODE_INTEREST_TAG = 2052;
    public final static int REQUEST_CODE_INTEREST_TAGS = 2053;
    public final static int REQUEST_CODE_DRIVER_ID = 2054;
    public final static int REQUEST_CODE_SEARCH_LABEL = 2055;
    public final static int REQUEST_CODE_EDIT_USER_INFO = 2056;
    public final static int REQUEST_CODE_SELECT_CITY = 2057;
    public final static int REQUEST_CODE_EDIT_CAR = 2058;
    public final static int REQUEST_CODE_DAY_REPORT_NOTIFY = 2059;
    public final static int REQUEST_CODE_FRIEND_REMARK = 2060;
    public final static int REQUEST_CODE_GROUP_VISITING_CARD = 2061;
    public final static int REQUEST_CODE_DELETE_TRACK = 2062;
    public final static int REQUEST_CODE_EDIT_NAME = 2063;
    public final static int REQUEST_CODE_MERGE_TRACK_PREVIEW = 2064;
    public final static int REQUEST_CODE_SELECT_MERGE_TRACK = 2065;
    /**
     * Despite its RESULT_ prefix, it takes the next number in the same 20xx sequence as the
     * request codes around it.
     */
    public final static int RESULT_CODE_TRACK_SEARCH = 2066;
    public final static int REQUEST_CODE_SELECT_COLLECT_TRACK = 2067;
    /**
     * 2067 is also REQUEST_CODE_SELECT_COLLECT_TRACK, so handlers comparing against either
     * constant react to both.
     */
    public final static int REQUEST_CODE_SCAN_QRCODE = 2067;
    public final static int REQUEST_CODE_SELECT_SEARCH_MERGE_TRACK = 2068;
    public final static int REQUEST_CODE_INPUT_LOC = 2069;
    public final static int REQUEST_CODE_REPORT_REFRESH = 2070;
    public final static int REQUEST_CODE_CAR_HOME = 2071;

    //车队
    public final static int REQUEST_CODE_TEAM_TRANSFER = 2072;
    public final static int REQUEST_CODE_TEAM_DESTINATION = 2073;
    public final static int REQUEST_CODE_CAR_LICENSE_CERTIFY = 2074;

    /**
     * Standalone value outside the other blocks; it stays distinct only while the 20xx sequence
     * stays below 4900.
     */
    public final static int REQUEST_CODE_BIND_CAR_DEVICE_GUIDE = 4900;
}
