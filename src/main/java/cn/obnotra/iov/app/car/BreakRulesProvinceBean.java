/*
 * Holds one province: its code, acronym, display name and its cities, filled from web data. The
 * nested comparator orders provinces by name through PinyinCompareUtils.
 */
package cn.obnotra.iov.app.car;

import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.ArrayList;
import java.util.Comparator;

public final class BreakRulesProvinceBean {
    public String province_code;
    public String acronym;
    public String province;
    public ArrayList<BreakRulesCityBean> citys;

    public static final class PinyinComparator implements Comparator<BreakRulesProvinceBean> {
        @Override
        public int compare(BreakRulesProvinceBean obj1, BreakRulesProvinceBean obj2) {
            // Both province names must be non-null, or startsWith throws.
            String province1 = obj1.province;
            String province2 = obj2.province;
            //重庆首字由[重]改为[冲]，按读音排序
            if (province1.startsWith("重庆")) {
                // replace changes every 重 in the name, not only the first one.
                province1 = province1.replace("重", "冲");
            }
            if (province2.startsWith("重庆")) {
                province2 = province2.replace("重", "冲");
            }
            return PinyinCompareUtils.compare(province1, province2);
        }
    }
}
