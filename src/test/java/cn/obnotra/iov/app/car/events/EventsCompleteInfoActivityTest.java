/*
 * Checks the report's complete-info screen for car c1. setUp logs in and stubs the car's base info
 * for every test, and the screen is opened through ActivityNavCar with its intent replayed under
 * Robolectric. Once the completeness text appears, the insurance row is tapped, which must start
 * EditCarInsuranceInfoActivity for a result.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.car.EditCarInsuranceInfoActivity;
import cn.obnotra.iov.app.car.ShownText;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsCompleteInfoActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
        // Stubbed in setUp so that it applies to every test in the class.
        mServer.on("/owner/car/baseinfo/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"mile\":\"13965.0\",\"mlast\":\"12000\",\"mmile\":\"5000\"}}");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The report's complete-info screen lists its rows under their names; the insurance row opens the insurance editor. */
    @Test
    public void insuranceRowOpensTheEditor() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().starDayReportCompleteInfoActivity(caller, "c1", 1, null);
        EventsCompleteInfoActivity activity = Robolectric.buildActivity(EventsCompleteInfoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Waiting for the fixed completeness label makes sure the rows are built before the tap.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> ShownText.shows(activity.findViewById(R.id.data_layout), "完整度")));
        // tap matches the row's label exactly and clicks the nearest ancestor that listens for
        // clicks, which is the row.
        assertTrue(ShownText.tap(activity.findViewById(R.id.data_layout), activity.getString(R.string.insurance_detail)));
        // The editor is started for a result, so it is read from getNextStartedActivityForResult
        // rather than getNextStartedActivity.
        assertEquals(EditCarInsuranceInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
