/*
 * Builds chat message texts about a car, rankings or PK contests from string-resource templates.
 * Every method is static and follows one pattern: it fetches a resource through the context
 * returned by AppHelper.getInstance(), then passes it to String.format with the caller's
 * arguments, usually just carShowName. No state is shared, so calls can come in any order, but
 * each needs AppHelper to already hold a context. The methods differ only in which resource they
 * read and how many arguments they pass.
 */
package cn.obnotra.iov.app.chat.util;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.mitenix.peldeno3.R;

public class MessageStrFactory {
    /**
     * The resource is looked up on every call, so the text follows the context's current
     * resources; String.format then applies the default locale to any locale-sensitive conversion.
     */
    public static String getP2CCarPositionMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_car_position_my_message);
        // A null carShowName is rendered as "null" by %s, and arguments the template does not use
        // are ignored.
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2CCarHistoryPositionMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_car_history_position_my_message);
        // A template with more specifiers than arguments makes String.format throw
        // MissingFormatArgumentException, so single-argument templates like this one may use
        // carShowName at most.
        return String.format(carPositionStr,carShowName);
    }

    public static String getP2CCarRealTimeTrackMyMsg(String carShowName) {
        // Reads the current-position resource despite the real-time-track method name, so edits to
        // that resource change this message.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_car_current_position_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2CCarDynamicMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_car_dynamic_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2CCarConditionMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_car_condition_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2CCarBreakRuleMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_car_break_rule_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2CCarInformMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_car_inform_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2CCarPKMyMsg(String carShowName,String pkType) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_car_pk_car_message);
        // Two arguments in order, carShowName then pkType: the first %s gets the car name and the
        // second the PK type, and positional specifiers such as %2$s can reorder them in
        // translations.
        return String.format(carPositionStr,carShowName,pkType);
    }
    public static String getP2CChallengePKMyMsg(String carShowName,String pkType,String hostName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_challenge_pk_car_message);
        // Three arguments in order, carShowName, pkType, hostName; for a template such as "%s vs
        // %s by %s" with "A", "B", "C" the result is "A vs B by C".
        return String.format(carPositionStr,carShowName,pkType,hostName);
    }
    public static String getP2CGetCarPositionMyMsg(String carShowName) {
        // The getP2CGet methods read p2c_get_ templates, separate from the p2c_ ones above, though
        // they take the same single argument.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_get_car_position_my_message);
        return String.format(carPositionStr,carShowName);
    }

    public static String getP2CGetCarBreakRuleMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_get_car_break_rule_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2CGetCarConditionMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_get_car_condition_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2CGetCarFueleMyDateMsg(String carShowName) {
        // Reads a template with a _date suffix, yet only carShowName is passed, so the template
        // receives no date value from the caller.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_get_car_fuelc_my_message_date);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2CGetCarMileageMyDateMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_get_car_mileage_my_message_date);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2PCarPositionMyMsg(String carShowName) {
        // These P2P methods match the P2C methods with the same suffix in argument use, reading
        // p2p_ resources instead.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_car_position_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2PCarHistoryPositionMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_car_history_position_my_message);
        return String.format(carPositionStr,carShowName);
    }

    public static String getP2PCarRealTimeTrackMyMsg(String carShowName) {
        // Like its P2C counterpart, this real-time-track method reads a current-position resource.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_car_current_position_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2PCarDynamicMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_car_dynamic_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2PCarConditionMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_car_condition_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2carCarPositionMyMsg(String carShowName) {
        // The P2car methods read p2car_ templates, and each still takes only carShowName.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2car_car_position_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2carCarHistoryPositionMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2car_car_history_position_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2CCarHistoryTraceMyMsg(String carShowName) {
        // Placed among the P2car methods but reads a p2c_ template.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_car_history_trace_my_message);
        return String.format(carPositionStr,carShowName);
    }

    public static String getP2carCarConditionMyMsg(String carShowName) {
        // Reads p2car_car_condition_my_message; getP2carCarConditionMsg below reads a different
        // resource for a similar name.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2car_car_condition_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2carCarBreakRuleMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2car_car_break_rule_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2carCarFuelcMyDateMsg(String carShowName) {
        // The fuel and mileage date variants read _date-suffixed p2car_ templates with the same
        // single argument.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2car_car_fuelc_my_message_date);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2carCarMileageMyDateMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2car_car_mileage_my_message_date);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2carCarMaintainMyMsg(String carShowName) {
        // Maintenance, insurance and examination messages each read their own p2car_ template;
        // adding another topic means a new resource plus a method of this same shape.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2car_car_maintain_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2carCarInsuranceMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2car_car_insurance_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2carCarExaminedMyMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2car_car_examined_my_message);
        return String.format(carPositionStr,carShowName);
    }
    public static String getP2carCarConditionMsg(String carShowName) {
        // Unlike getP2carCarConditionMyMsg, this reads gave_me_your_drive_condition, a resource
        // outside the p2car_ naming, so it is formatted from a separate template.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.gave_me_your_drive_condition);
        return String.format(carPositionStr,carShowName);
    }

//    ranking_list
    /**
     * 圈排行榜
     */
    public static String getP2CircleRankingListMsg(String carShowName) {
        // From here on, methods come in pairs that read a p2c_ or p2p_ resource for the same
        // topic; swapping one for its partner changes only which template is used.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_ranking_list_my_message);
        return String.format(carPositionStr,carShowName);
    }

    /**
     * 点对点排行榜
     */
    public static String getP2PRankingListMsg(String carShowName) {
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_ranking_list_my_message);
        return String.format(carPositionStr,carShowName);
    }

    /**圈排行耗油**/
    public static String getP2CircleRankingFuelMsg(String carShowName){
        // Fuel messages: the ranking methods read ranking_fuel templates and the PK methods read
        // pk_fuel templates, each in a p2c_ and a p2p_ form.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_ranking_fuel_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**点对点排行耗油**/
    public static String getP2PRankingFuelMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_ranking_fuel_my_message);
        return String.format(carPositionStr,carShowName);
    }

    /**圈pk耗油**/
    public static String getP2CirclePkFuelMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_pk_fuel_my_message);
        return String.format(carPositionStr,carShowName);
    }

    /**点对点pk耗油**/
    public static String getP2PPkFuelMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_pk_fuel_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**圈排行里程**/
    public static String getP2CircleRankingMileageMsg(String carShowName){
        // Mileage messages follow the same four-way split as fuel: ranking or PK, each with a p2c_
        // and a p2p_ template.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_ranking_mileage_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**点对点排行里程**/
    public static String getP2PRankingMileageMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_ranking_mileage_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**圈排行pk里程**/
    public static String getP2CirclePkMileageMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_pk_mileage_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**点对点pk里程**/
    public static String getP2PPkMileageMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_pk_mileage_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**圈排行开车**/
    public static String getP2CircleRankingDrivingTimeMsg(String carShowName){
        // Driving-time messages read the ranking_driving_time and pk_driving_time templates in the
        // same four-way split.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_ranking_driving_time_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**点对点排行开车**/
    public static String getP2PRankingDrivingTimeMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_ranking_driving_time_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**圈pk开车**/
    public static String getP2CirclePkDrivingTimeMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_pk_driving_time_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**点对点pk开车**/
    public static String getP2PPkDrivingTimeMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_pk_driving_time_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**圈排行挑战**/
    public static String getP2CircleRankingSpeedMsg(String carShowName){
        // The speed methods read the ranking_speed and pk_speed templates.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_ranking_speed_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**点对点排行挑战**/
    public static String getP2PRankingSpeedMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_ranking_speed_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**圈pk挑战**/
    public static String getP2CirclePkSpeedMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_pk_speed_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**点对点pk挑战**/
    public static String getP2PPkSpeedMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_pk_speed_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**圈排行以动制动**/
    public static String getP2CircleRankingDriveActionMsg(String carShowName){
        // The drive-action methods read the comfort templates (p2c_ranking_comfort and its three
        // siblings), so changing their text means editing those resources.
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_ranking_comfort_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**点对点排行以动制动**/
    public static String getP2PRankingDriveActionMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_ranking_comfort_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**圈pk以动制动**/
    public static String getP2CirclePkDriveActionMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2c_pk_comfort_my_message);
        return String.format(carPositionStr,carShowName);
    }
    /**点对点pk以动制动**/
    public static String getP2PPkDriveActionMsg(String carShowName){
        String carPositionStr =  AppHelper.getInstance().getContext().getString(R.string.p2p_pk_comfort_my_message);
        // As everywhere in this class, a template containing a % that is neither a valid specifier
        // nor %% makes String.format throw an IllegalFormatException.
        return String.format(carPositionStr,carShowName);
    }
}
