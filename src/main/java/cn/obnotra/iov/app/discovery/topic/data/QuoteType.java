/*
 * Holds the quote-type codes as strings, with one named constant for each kind of content a topic
 * can quote, such as a car position, a history trace, a PK challenge, a ranking share or a medal
 * wall. The class has no state and no methods, so callers use these string codes directly.
 */
package cn.obnotra.iov.app.discovery.topic.data;

public class QuoteType {
    public static final String QUOTE_CAR_POSITION = "1";
    public static final String QUOTE_HISTORY_TRACE = "2";
    public static final String QUOTE_CAR_REPORT = "3";
    public static final String QUOTE_BREAK_RULE = "4";
    public static final String QUOTE_CAR_CONDITION = "5";
    public static final String QUOTE_START_PK = "6";
    public static final String QUOTE_PK_WITH_SPONSOR = "7";
    public static final String QUOTE_CHALLENGE_WINNER = "8";
    public static final String QUOTE_RANK_SHARE = "9";
    public static final String QUOTE_PUBLIC_DETAIL = "10";
    public static final String QUOTE_CRASH_RESTORE = "11";
    public static final String QUOTE_TOPIC_DETAIL = "12";
    public static final String QUOTE_ACTIVITY_DETAIL = "13";
    public static final String QUOTE_PK_DETAIL = "14";
    public static final String QUOTE_SHOW_WAY = "15";
    public static final String QUOTE_MEDAL_WALL = "16";

    public static final String QUOTE_MERGE_TRACK = "18";
}
