/*
 * Opens the drive report snapshot with only a last-month report and checks that the month's
 * mileage is shown. The snapshot gets its data from the navigator's intent, built from a plain
 * caller activity, so no server or login is needed.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportSnapshotActivityTest {

    /** A drive report without a day report (no driving yesterday) still shows last month's figures. */
    @Test
    public void monthReportShowsWithoutDayReport() {
        // Only day and mile are set; the other fields keep their defaults.
        MessageBody.ReceivedCntDriveReport.LastmonthReport month = new MessageBody.ReceivedCntDriveReport.LastmonthReport();
        month.day = "2026-11-01";
        month.mile = 321.5;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // null is passed where a day report would go, which is the case under test; "1" and "c1"
        // are passed as given.
        ActivityNavCar.getInstance().startDriveReportSnapshot(caller, null, month, "1", "c1", null);
        ReportSnapshotActivity activity = Robolectric.buildActivity(ReportSnapshotActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Expects 321.5, the value set on month.mile, as the shown text.
        assertEquals("321.5", ((TextView) activity.findViewById(R.id.month_total_mileage_tv)).getText().toString());
    }
}
