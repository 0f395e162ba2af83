/*
 * Holds the string codes for ranking categories; the codes run from 0 for the list view to 5 for
 * comfort and do not follow declaration order.
 */
package cn.obnotra.iov.app.data.content;

public class RankingType {

    public static final String VALUE_TYPE_LIST = "0";

    public static final String VALUE_TYPE_DRIVE_TIME = "3";

    public static final String VALUE_TYPE_MILEAGE = "2";

    public static final String VALUE_TYPE_FUEL = "1";

    public static final String VALUE_TYPE_COMFORT = "5";

    public static final String VALUE_TYPE_SPEED = "4";
}
