/*
 * Sorts a mixed list with PinyinCompareUtils.compare and checks the full resulting order. The
 * order also shows where null lands: after every name that starts with a letter, but before a name
 * that starts with a symbol.
 */
package cn.obnotra.iov.app.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The order group and car lists are shown in: by pinyin, Chinese before Latin of the same letter, symbols last. */
@RunWith(RobolectricTestRunner.class)
public class PinyinCompareUtilsTest {

    @Test
    public void namesSortByPinyin() {
        List<String> names = new ArrayList<>(Arrays.asList("张三车队", "#1群", "bob", "李四", "阿明", "Anna", null, "北京车友"));
        names.sort(PinyinCompareUtils::compare);
        assertEquals(Arrays.asList("阿明", "Anna", "北京车友", "bob", "李四", "张三车队", null, "#1群"), names);
        // Only the initial of the first character comes back, in upper case.
        assertEquals("Z", PingYinUtil.converterToFirstSpell("张三"));
    }
}
