package cn.obnotra.iov.app.car;

import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.ArrayList;
import java.util.Comparator;

public final class BreakRulesProvinceBean {
    public String province_code;
    public String acronym;
    public String province;
    public ArrayList<BreakRulesCityBean> citys;

    /**
     * Orders provinces by the pinyin of their name. The province field must be non-null on both
     * sides.
     */
    public static final class PinyinComparator implements Comparator<BreakRulesProvinceBean> {
        @Override
        public int compare(BreakRulesProvinceBean obj1, BreakRulesProvinceBean obj2) {
            String str1 = obj1.province;
            String str2 = obj2.province;
            //重庆首字由[重]改为[冲]，按读音排序
            if (str1.startsWith("重庆")) {
                // The swap is made only on the local copy used for comparing. The bean's name is
                // unchanged.
                str1 = str1.replace("重", "冲");
            }
            if (str2.startsWith("重庆")) {
                str2 = str2.replace("重", "冲");
            }
            return PinyinCompareUtils.compare(str1, str2);
        }
    }
}
