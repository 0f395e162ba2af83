/*
 * Binds a day-report medal view holder twice to the same card and day, then checks that the medal
 * layout holds a single child. The card's medal list is empty, so that one child is the no-medal
 * line, and the second bind must replace it rather than add another.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.report.bean.CalendarTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VHForDayReportMedalTest {

    /** A medal card bound again (scrolled back into view) shows its no-medal line once. */
    @Test
    public void rebindShowsTheLineOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with a null root, so the item stands alone and only the holder fills it.
        View item = activity.getLayoutInflater().inflate(R.layout.day_report_medal_item, null);
        VHForDayReportMedal holder = new VHForDayReportMedal(item, activity, "c1");
        DayReportMedalCard card = new DayReportMedalCard();
        // An empty, non-null medal list is the case that shows the no-medal line.
        card.medal = new ArrayList<>();
        CalendarTime day = new CalendarTime();
        day.tMonth = 12;
        day.tDay = 14;
        // tDaySeconds is in seconds, one day back from now.
        day.tDaySeconds = System.currentTimeMillis() / 1000 - 86400;
        holder.bindData(card, day);
        // The second bind acts like a recycled view bound again; if lines were appended, the count
        // would be 2.
        holder.bindData(card, day);
        assertEquals(1, ((LinearLayout) item.findViewById(R.id.medal_layout)).getChildCount());
    }
}
