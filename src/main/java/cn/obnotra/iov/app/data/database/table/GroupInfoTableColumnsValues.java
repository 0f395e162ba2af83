/*
 * Text codes for flag and type values in group rows: "1" and "0" pairs for on and off, plus group
 * type codes.
 */
package cn.obnotra.iov.app.data.database.table;

public final class GroupInfoTableColumnsValues {

    public static final String MESSAGE_REMIND_ON = "1";
    public static final String MESSAGE_REMIND_OFF = "0";

    public static final String CIRCLE_FOCUS_ON = "1";
    public static final String CIRCLE_FOCUS_OFF = "0";

    /**
     * The group type codes run 1, 2, 3, 5 and 6; no constant here has the value "4".
     */
    public static final String GROUP_TYPE_PERSON_TO_PERSON = "1";
    public static final String GROUP_TYPE_PERSON_TO_CAR = "2";
    public static final String GROUP_TYPE_PERSON_TO_4S = "3";
    public static final String GROUP_TYPE_PERSON_TO_SA = "5";
    public static final String GROUP_TYPE_CIRCLE = "6";
}
