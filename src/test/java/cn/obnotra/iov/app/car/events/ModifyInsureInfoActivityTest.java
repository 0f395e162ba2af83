/*
 * Tests the insurance editor for car c1 against a LocalAppServer. setUp logs in and accepts any
 * edit, and open stubs base info with the given car JSON, then waits until the screen has
 * requested it. The insurer is changed by a round trip through InsuranceCompanyActivity, whose
 * result intent is fed back by hand through receiveResult because the two activities are built
 * separately. Saving happens from the header's right title, and each test is judged by the edit
 * request that was recorded, or by its absence.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.car.InsuranceCompanyActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyInsureInfoActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
        mServer.on("/owner/car/edit_v49", "{\"error\":0,\"msg\":\"\"}");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private ModifyInsureInfoActivity open(String car) throws Exception {
        // The given car JSON is wrapped as the reply's result.
        mServer.on("/owner/car/baseinfo/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":" + car + "}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startDayReportInsureInfoActivity(caller, "c1", 1, null);
        ModifyInsureInfoActivity activity = Robolectric.buildActivity(ModifyInsureInfoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // This wait is asserted: the base info request must be made.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("baseinfo/get_v32"))));
        // The result is ignored, so open goes on even if the expiry text never fills; the wait
        // only gives the reply time to be shown.
        MainLooper.await(() -> !((TextView) activity.findViewById(R.id.insurance_expire_time_tv)).getText().toString().isEmpty());
        return activity;
    }

    /** The car's insurance is shown; another insurer is picked from the server's list and saved. */
    @Test
    public void changeInsurerAndSave() throws Exception {
        // The stored insurer, city and dates together form a complete record, so saving is
        // allowed.
        ModifyInsureInfoActivity activity = open("{\"cid\":\"c1\",\"insurance\":\"PICC\",\"bxcity\":\"Chongqing\",\"bxcitycode\":\"50\","
                + "\"bxlasttime\":\"2026-03-01\",\"bxexpiretime\":\"2027-03-01\"}");
        assertEquals("PICC", ((TextView) activity.findViewById(R.id.insurance_company_tv)).getText().toString());

        // Stubbed just before the chooser opens, since the chooser fetches the company list.
        mServer.on("/get_insurance", "{\"error\":0,\"msg\":\"\",\"result\":[{\"id\":\"1\",\"name\":\"PICC\"},{\"id\":\"2\",\"name\":\"Ping An\"}]}");
        activity.findViewById(R.id.insurance_company_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        InsuranceCompanyActivity companies = Robolectric.buildActivity(InsuranceCompanyActivity.class, chooser).setup().get();
        ListView list = (ListView) companies.findViewById(R.id.insurance_company_list);
        // The adapter may be set late, so it is checked for null before its count is read.
        assertTrue(MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
        // Scans for the row whose Result carries the second insurer's name; rows that are not
        // Result items are skipped, so the index counts list positions.
        int pingAn = 0;
        while (!(list.getItemAtPosition(pingAn) instanceof GetInsuranceCompanyTask.ResJO.Result
                && "Ping An".equals(((GetInsuranceCompanyTask.ResJO.Result) list.getItemAtPosition(pingAn)).name))) {
            pingAn++;
        }
        // Picking a company finishes the chooser with its result intent.
        list.performItemClick(null, pingAn, pingAn);
        assertTrue(companies.isFinishing());
        // The chooser's result is handed back by hand under the request intent, because the two
        // activities are built separately.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        assertEquals("Ping An", ((TextView) activity.findViewById(R.id.insurance_company_tv)).getText().toString());

        activity.findViewById(R.id.header_right_title).performClick();
        String[] edit = new String[1];
        assertTrue(MainLooper.await(() -> (edit[0] = mServer.requests().stream()
                .filter(r -> r.contains("/owner/car/edit_v49")).findFirst().orElse(null)) != null));
        // The edit must carry the new insurer and keep the city that was loaded with the car.
        assertTrue(edit[0], edit[0].contains("\"cid\":\"c1\"") && edit[0].contains("\"insurance\":\"Ping An\"") && edit[0].contains("\"bxcity\":\"Chongqing\""));
        assertTrue(MainLooper.await(activity::isFinishing));
    }

    /** Insurance with a field missing is not sent. */
    @Test
    public void incompleteInsuranceIsNotSent() throws Exception {
        // There is no bxcity or bxcitycode here, so the record lacks its city.
        ModifyInsureInfoActivity activity = open("{\"cid\":\"c1\",\"insurance\":\"PICC\",\"bxlasttime\":\"2026-03-01\",\"bxexpiretime\":\"2027-03-01\"}");
        activity.findViewById(R.id.header_right_title).performClick();
        // Pumps the main looper 40 times with 10 ms pauses, about 400 ms in all, giving any
        // request time to appear before asserting that none did.
        for (int turn = 0; turn < 40; turn++) {
            MainLooper.await(() -> true);
            Thread.sleep(10);
        }
        assertFalse(mServer.requests().stream().anyMatch(r -> r.contains("/owner/car/edit_v49")));
        // The screen stays open, since nothing was saved.
        assertFalse(activity.isFinishing());
    }
}
