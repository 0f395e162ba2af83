/*
 * Assembles one statistics record as a single string made of up to five fields, with an optional
 * trailing newline. Each build* call stores its text as a StringBuilder under a fixed slot key in
 * mMap: 0 to 4 for the fields, 5 for the newline. Setting a slot again replaces the earlier value,
 * and each call returns this, so calls can be chained in any order. build() then joins the field
 * slots in key order with ';' and appends the newline slot last.
 */
package cn.obnotra.iov.statistics;

import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StatisticBuilder implements Serializable {
    public static final String SEPARATE_1 = ";";
    public static final String SEPARATE_2 = "|";
    /**
     * Replaced with a fresh builder on every build(), so it holds only the text of the most recent
     * build().
     */
    public StringBuilder mBuilder = new StringBuilder();
    public Map<Integer, StringBuilder> mMap = new HashMap<>();

    public static StatisticBuilder create() {
        return new StatisticBuilder();
    }

    public String build() {
        createBuilder();
        return mBuilder.toString();
    }

    /**
     * 用于第一个位置的统计
     */
    public StatisticBuilder buildStatisticType(int statisticType) {
        StringBuilder builder = new StringBuilder();
        builder.append(statisticType);

        mMap.put(0, builder);
        return this;
    }

    /**
     * 用于第二个位置的CommonData,自定义参数
     */
    public StatisticBuilder buildCommonData(int clientType, String osVersion,
                                            String appVersion, long logSeqNo, long eventSeqNo) {
        StringBuilder builder = new StringBuilder();
        // Example: buildCommonData(1, "9", "2.0", 5, 7) stores 1|9|2.0|5|7 in slot 1.
        builder.append(clientType).append(SEPARATE_2);
        builder.append(osVersion).append(SEPARATE_2);
        builder.append(appVersion).append(SEPARATE_2);
        builder.append(logSeqNo).append(SEPARATE_2);
        builder.append(eventSeqNo);

        mMap.put(1, builder);
        return this;
    }

    /**
     * 用于第三个位置的统计
     */
    public StatisticBuilder buildEventId(String eventId) {
        StringBuilder builder = new StringBuilder(eventId);

        mMap.put(2, builder);
        return this;
    }

    /**
     * 用于第四个位置的统计
     */
    public StatisticBuilder buildTimeStamp(long timeStamp) {
        StringBuilder builder = new StringBuilder();
        builder.append(timeStamp);

        mMap.put(3, builder);
        return this;
    }

    /**
     * 用于第五个位置的统计，可接受多个参数，每个参数一个格子，所有参数都以｜分隔
     */
    public StatisticBuilder buildBusinessData(String... businessDatas) {
        StringBuilder builder = new StringBuilder();
        // A null varargs array leaves slot 4 as it was; null entries inside the array are skipped,
        // so ("a", null, "b") gives a|b.
        if (businessDatas != null) {
            for (String businessData : businessDatas) {
                if (businessData != null) {
                    builder.append(businessData).append(SEPARATE_2);
                }
            }

            // Each kept entry adds a trailing '|', and the last one is removed here, so "a|b|"
            // becomes "a|b".
            if (builder.length() > 0) {
                String lastChar = builder.toString().charAt(builder.length() - 1) + "";
                if (SEPARATE_2.equals(lastChar)) {
                    builder.deleteCharAt(builder.length() - 1);
                }
            }
            // An array of only nulls still stores an empty builder, which replaces any earlier
            // business data.
            mMap.put(4, builder);
        }
        return this;
    }

    public StatisticBuilder buildNewLine() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n");

        mMap.put(5, builder);
        return this;
    }

    private StringBuilder createBuilder() {
        // The builder is reset here so that calling build() twice returns the same text instead of
        // appending a second copy.
        mBuilder = new StringBuilder("");

        // Slots are read by key 0 to 4, so field order is fixed whatever order the build* calls
        // came in. Only slots that MyTextUtils.isNotBlank accepts are appended, each one followed
        // by ';'.
        for (int i = 0; i < 5; i++) {
            StringBuilder value = mMap.get(i);
            if (MyTextUtils.isNotBlank(value)) {
                mBuilder.append(value).append(SEPARATE_1);
            }
        }

        // 删除最后的字符
        if (mBuilder.length() > 0) {
            // Example: with slot 0 set to 3 and slot 2 set to 1100001, the text is 3;1100001;
            // before this trim and 3;1100001 after it.
            String lastChar = mBuilder.toString().charAt(mBuilder.length() - 1) + "";
            if (SEPARATE_1.equals(lastChar)) {
                mBuilder.deleteCharAt(mBuilder.length() - 1);
            }
        }

        // The newline is added after the trim, so the record ends in "\n" and not ";\n", and the
        // trailing ';' is still found and removed.
        StringBuilder enterBuilder = mMap.get(5);
        if (enterBuilder != null) {
            mBuilder.append(enterBuilder);
        }
        return mBuilder;
    }
}
