/*
 * Checks that DateActionSheetWithoutDayPickerDialog, given a begin time and closed with done,
 * hands its listener that same date.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;

import cn.mitenix.peldeno3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The date sheet of the car's insurance and inspection dates: done reports the date it shows. */
@RunWith(RobolectricTestRunner.class)
public class DateActionSheetWithoutDayPickerDialogTest {

    @Test
    public void beginTimeIsPickedInItsOwnMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateActionSheetWithoutDayPickerDialog sheet = new DateActionSheetWithoutDayPickerDialog(activity);
        String[] picked = new String[1];
        // The listener's month is 1-based: Calendar.DECEMBER is 11 and the expected string reads
        // 12, while year and day pass through unchanged.
        sheet.setOnDoneListener((year, month, day) -> picked[0] = year + "-" + month + "-" + day);
        sheet.setBeginTime(2030, Calendar.DECEMBER, 5);
        // The sheet is shown before done_btn is looked up and clicked.
        sheet.show();
        sheet.findViewById(R.id.done_btn).performClick();
        assertEquals("2030-12-5", picked[0]);
    }
}
