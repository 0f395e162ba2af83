/*
 * Holds one break-rule record: its id, its time as epoch milliseconds in a String, where it
 * happened, what it was, points, fine and a handled flag. It also has two orderings for lists of
 * records. DateDescComparator puts the newest records first. TypeSegmentor splits records into an
 * unhandled group and a handled group, using the key order in ListSortUtils.
 */
package cn.obnotra.iov.app.car;

import cn.obnotra.iov.app.util.ListSortUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One break-rule record. date holds epoch milliseconds as a String; type is 0 when unhandled and
 * above 0 when handled.
 */
public class BreakRuleEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String date;
    private String address;
    private String content;
    private String score;
    private String money;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Any type above 0 counts as handled, so a negative value is treated like 0 (unhandled).
     */
    public boolean hasHandle() {
        return type > 0;
    }

    /** Newest first; a date that is not a number counts as 0. */
    public static class DateDescComparator implements Comparator<BreakRuleEntity> {
        @Override
        public int compare(BreakRuleEntity lhs, BreakRuleEntity rhs) {
            long l = toLong(lhs.getDate());
            long r = toLong(rhs.getDate());
            // Reversed numeric order: with lhs 2000 and rhs 1000 this returns -1, so the later
            // record sorts first.
            return l < r ? 1 : (l == r ? 0 : -1);
        }

        private static long toLong(String s) {
            try {
                // A null date also makes Long.parseLong throw NumberFormatException, so it ends up
                // as 0 as well. Records with a null or non-numeric date therefore sort after every
                // record with a real timestamp.
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** Unhandled records (key 0) first, then handled ones (key 1). */
    public static class TypeSegmentor implements ListSortUtils.Segmentor<BreakRuleEntity, Integer> {
        /**
         * The order of this array decides the order of the groups. The same array instance is
         * returned on every call.
         */
        private static final Integer[] KEYS = {0, 1};

        @Override
        public Integer[] getSegmentKeyValues() {
            return KEYS;
        }

        @Override
        public Integer getSegmentKeyValue(BreakRuleEntity obj) {
            // Maps every record onto one of the two keys in KEYS, so no record falls outside a
            // group.
            return obj.hasHandle() ? 1 : 0;
        }
    }
}
