/*
 * Pins down MyTextUtils rules with one Robolectric test. An eleven-digit mobile number keeps only
 * its first three and last four digits, a seven-digit one is left whole, and whitespace counts as
 * blank but not as empty.
 */
package cn.obnotra.iov.app.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The text rules screens rely on: masked mobile numbers, byte lengths for input limits, lenient numbers. */
@RunWith(RobolectricTestRunner.class)
public class MyTextUtilsTest {

    @Test
    public void textRules() {
        assertEquals("138****5678", MyTextUtils.getHideMobileNo("13812345678"));
        assertEquals("1381234", MyTextUtils.getHideMobileNo("1381234"));
        // Each of the two Chinese characters counts 2 and each Latin letter counts 1, giving 7.
        assertEquals(2 + 2 + 3, MyTextUtils.getByteLen("平安abc"));
        // Surrounding spaces are tolerated, but any other non-digit makes the whole value 0.
        assertEquals(0, MyTextUtils.parseInt(" x1 "));
        assertEquals(12, MyTextUtils.parseInt(" 12 "));
        assertTrue(MyTextUtils.isBlank(" \t"));
        assertFalse(MyTextUtils.isEmpty(" "));
        assertFalse(MyTextUtils.isAllNotBlank("a", " "));
    }
}
