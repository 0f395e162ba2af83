/*
 * Shared application constants: the chat page size, a notification validity period, numbered
 * invalidation types, a system settings action, a drive-mode car id, and pairs of broadcast action
 * names with the intent extra key each one carries.
 */
package cn.obnotra.iov.app;

public class Constans {
    /**
     * Both the minimum load size and the step added by each pull for older messages.
     */
    public static final long CHAT_PAGING_NUM = 40;
    /**
     * Five days in milliseconds, 432,000,000. It is computed in int arithmetic, which fits, and
     * then widened to long.
     */
    public static final long PUSH_NOTIFY_VALID_DATES = 5 * 24 * 60 * 60 * 1000;
    public static final int INVALIDATION_TYPE_LOGIN_OR_REGISTER = 1;
    public static final int INVALIDATION_TYPE_BIND_MOBILE = 2;
    public static final int INVALIDATION_TYPE_UNBAND_CAR_DEVICE = 3;
    public static final int INVALIDATION_TYPE_UPDATE_LOGIN_PASSWORD = 4;
    public static final int INVALIDATION_TYPE_UPDATE_PAY_PASSWORD = 5;
    public static final int INVALIDATION_TYPE_UPDATE_BIND_MOBILE = 6;
    public static final int INVALIDATION_TYPE_UPDATE_GESTURE_PASSWORD = 7;
    /**
     * The system intent action that opens this app's notification settings.
     */
    public static final String APP_NOTIFICATION_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS";

    // 开车模式停车需要携带目标设备id
    public static String sEnterDriveModeCarId;

    //Receiver
    // 熄火推车机
    public static final String ACTION_CAR_IGNITION = "cn.mitenix.peldeno3.Intent.CAR_IGNITION";
    /**
     * Each ACTION_ string below is paired with the extra key that follows it.
     */
    public static final String INTENT_KEY_CAR_IGNITION_CAR_ID = "intent_key_car_ignition";

    // 车附近提醒推车机
    public static final String ACTION_CAR_NEAR_PROMPT = "cn.mitenix.peldeno3.Intent.CAR_NEAR_PROMPT";
    public static final String INTENT_KEY_CAR_NEAR_PROMPT = "intent_key_car_near_prompt";

    // 鹰眼-目标监控推车机
    public static final String ACTION_TARGET_SETTING = "cn.mitenix.peldeno3.Intent.TARGET_SETTING";
    public static final String INTENT_KEY_TARGET_SETTING = "intent_key_target_setting";

    // 车友进入附近提醒(1500 米)
    public static final String ACTION_NEAR_PROMPT_FOR_1500 = "cn.mitenix.peldeno3.Intent.NEAR_PROMPT_FOR_1500";
    public static final String INTENT_KEY_NEAR_PROMPT_FOR_1500 = "intent_key_near_prompt_for_1500";

    // 队长转让
    public static final String ACTION_TEAM_LEADER_TRANSFER = "cn.mitenix.peldeno3.Intent.TEAM_LEADER_TRANSFER";
    public static final String INTENT_KEY_TEAM_LEADER_TRANSFER = "intent_key_team_leader_transfer";

    // 车附近到访提醒推车机
    public static final String ACTION_ORDER_CAR_NEAR_PROMPT = "cn.mitenix.peldeno3.Intent.ORDER_CAR_NEAR_PROMPT";
    public static final String INTENT_KEY_ORDER_CAR_NEAR_PROMPT = "intent_key_order_car_near_prompt";
}
