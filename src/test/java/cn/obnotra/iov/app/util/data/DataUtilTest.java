/*
 * Runs DataUtil formatters with German as the default locale, whose decimal separator is a comma,
 * and restores the old locale in finally so later tests are unaffected.
 */
package cn.obnotra.iov.app.util.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The costs, mileage, fuel and speeds the reports and track lists show. */
@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    @Test
    public void figuresKeepTheirValueOnADeviceWithADecimalComma() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // 12.34 keeps one decimal and a point, while 12.04 shows no decimals at all.
            assertEquals("12.3km", DataUtil.formatMile(12.34, true));
            assertEquals("12", DataUtil.dayReportDataFormat(12.04));
        } finally {
            Locale.setDefault(before);
        }
    }
}
