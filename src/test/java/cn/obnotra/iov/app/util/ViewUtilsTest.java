/*
 * Opens InsuranceCompanyActivity against a logged-in server that returns two insurers, then checks
 * the list rows before and after a search key is typed. Without a key both names show in the
 * server's order. With 平安, only the matching row stays, and its first two characters carry a
 * single foreground colour span as long as the key.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.LocalAppServer;
import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.car.InsuranceCompanyActivity;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.ActivityNav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Highlighted names in search lists: the name shows whether or not the search key matches it. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /**
     * Builds a fresh row view for the position and reads the company name from it.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.car_insurance_company_name)).getText().toString();
    }

    @Test
    public void namesShowWithoutAKeyAndAMatchIsColoured() throws Exception {
        // NaviTests.login returns the server used here. It is stopped in finally, so a failed
        // assertion does not leave it running.
        LocalAppServer server = NaviTests.login();
        try {
            server.on("/get_insurance", "{\"error\":0,\"msg\":\"\",\"result\":[{\"id\":\"1\",\"name\":\"平安保险\"},{\"id\":\"2\",\"name\":\"人保财险\"}]}");
            Activity host = Robolectric.setupActivity(Activity.class);
            // The activity is built from the intent the navigator started, so it gets the same
            // extras a caller passes.
            ActivityNav.car().starInsuranceCompanyActivityForResult(host, "c1", 1, null);
            InsuranceCompanyActivity activity = Robolectric.buildActivity(InsuranceCompanyActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            ListView list = activity.findViewById(R.id.insurance_company_list);
            // The rows arrive from /get_insurance after setup, so the test waits until both are
            // listed.
            assertTrue(MainLooper.await(() -> list.getAdapter().getCount() == 2));
            assertEquals("平安保险", row(list, 0));
            assertEquals("人保财险", row(list, 1));
            ((EditText) activity.findViewById(R.id.search_input)).setText("平安");
            // The filter applies on setText, with no looper idling needed.
            assertEquals(1, list.getAdapter().getCount());
            CharSequence name = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.car_insurance_company_name)).getText();
            assertEquals("平安保险", name.toString());
            ForegroundColorSpan[] spans = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            assertEquals(0, ((Spanned) name).getSpanStart(spans[0]));
            // Span 0 to 2 covers exactly 平安, the two characters of the key.
            assertEquals(2, ((Spanned) name).getSpanEnd(spans[0]));
        } finally {
            server.stop();
        }
    }
}
