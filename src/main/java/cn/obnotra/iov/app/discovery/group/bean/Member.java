/*
 * Serializable group member record with profile fields, a role, a birth value and a list of cars.
 * Names follow a fixed order: remark first, then gcard, then nickname. getDisPalyName uses this
 * order for display, and the pinyin comparator uses it for sorting. The getters replace a blank
 * nickname or remark with an empty string.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class Member implements Serializable {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_MANAGER = 2;
    public static final int TYPE_MONSTER = 3;

    public Integer sex;
    public String uid;
    private String nickname;
    private String remark;
    public String gcard;
    public String vip;
    public String upic;

    /**
     * A new Member starts with role TYPE_MONSTER (3) until one is assigned.
     */
    public int role = TYPE_MONSTER;
    public List<Car> cars;
    public long birth;
    public String signature;

    public String getNickname() {
        return MyTextUtils.isBlank(nickname) ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return MyTextUtils.isBlank(remark) ? "" : remark;
    }

    public String getDisPalyName() {
        // A remark wins even over a group card; with neither, getNickname supplies the name or an
        // empty string.
        if (MyTextUtils.isNotEmpty(remark)) {
            return remark;
        } else if (MyTextUtils.isNotEmpty(gcard)) {
            return gcard;
        } else {
            return getNickname();
        }
    }


    public static final class GroupNamePinyinComparator implements Comparator<Member> {
        @Override
        public int compare(Member obj1, Member obj2) {

            // Each side's name is chosen on its own, remark then gcard then nickname, with the
            // remark read through getRemark. The three outer branches differ only in how they set
            // name1 and all pick name2 the same way. For example, a member with only a nickname
            // against one with a gcard compares the nickname with the gcard.
            String name1;
            String name2;
            if (MyTextUtils.isNotEmpty(obj1.getRemark())) {
                name1 = obj1.getRemark();
                if (MyTextUtils.isNotEmpty(obj2.getRemark())) {
                    name2 = obj2.getRemark();
                } else if (MyTextUtils.isNotEmpty(obj2.gcard)) {
                    name2 = obj2.gcard;
                } else {
                    name2 = obj2.getNickname();
                }
            } else if (MyTextUtils.isNotEmpty(obj1.gcard)) {
                name1 = obj1.gcard;
                if (MyTextUtils.isNotEmpty(obj2.getRemark())) {
                    name2 = obj2.getRemark();
                } else if (MyTextUtils.isNotEmpty(obj2.gcard)) {
                    name2 = obj2.gcard;
                } else {
                    name2 = obj2.getNickname();
                }
            } else {
                name1 = obj1.getNickname();
                if (MyTextUtils.isNotEmpty(obj2.getRemark())) {
                    name2 = obj2.getRemark();
                } else if (MyTextUtils.isNotEmpty(obj2.gcard)) {
                    name2 = obj2.gcard;
                } else {
                    name2 = obj2.getNickname();
                }
            }

            // The actual ordering and its direction come from PinyinCompareUtils.
            return PinyinCompareUtils.compare(name1, name2);
        }
    }

    public class Car {
        /**
         * Values for verify_state.
         */
        public static final int V_STATE_NO_VERIFY = 0;
        public static final int V_STATE_VERIFY_ING = 1;
        public static final int V_STATE_ALREADY_VERIFY = 2;

        public String cid;
        public String cpic;
        public String lisence;
        public String cname;
        public String cbrand;
        public String model;
        public int verify_state;
        public int onlined;
        public long btime;
        public long insert_time;
    }
}
