/*
 * Checks the maintenance-info edit screen against a local server that answers the car's base info
 * and the edit call. Setup opens the screen through the car navigator and waits until the loaded
 * total mileage is shown, so both tests start from a filled form. One test saves a valid
 * last-service mileage and reads the edit request the server received. The other enters a value
 * above the total and expects a refusal dialog, no edit request and an open screen.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static cn.obnotra.iov.app.car.ShownText.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyMaintainInfoActivityTest {
    /**
     * Started by the shared logged-in helper and stopped in tearDown; its canned answers and its
     * request log are what the tests assert on.
     */
    private LocalAppServer mServer;
    private ModifyMaintainInfoActivity mActivity;
    /**
     * The last-service mileage field, the only input the tests change.
     */
    private EditText mLastMile;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
        // The server sends the total as "13965.0"; setup waits for "13965" in the field, and the
        // save test expects "13965" in the request, so the value is sent as shown.
        mServer.on("/owner/car/baseinfo/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"mile\":\"13965.0\",\"mlast\":\"12000\",\"mmile\":\"5000\"}}");
        mServer.on("/owner/car/edit_v49", "{\"error\":0,\"msg\":\"\"}");
        // A bare host activity exists only so the navigator has something to start from; the
        // intent it records is then used to build the real screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startCompleteMaintainInfoActivity(caller, "c1", false, null);
        mActivity = Robolectric.buildActivity(ModifyMaintainInfoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        EditText total = (EditText) mActivity.findViewById(R.id.events_maintain_info_total_mileage_tv);
        // Assertions need the loaded mileages in place, so setup blocks until the total shows; on
        // a timeout the failure message lists every request the server saw.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "13965".equals(total.getText().toString())));
        mLastMile = (EditText) mActivity.findViewById(R.id.events_maintain_info_last_maintain_tv);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The car's mileages are shown; a new last-service mileage is saved with them and the screen closes. */
    @Test
    public void maintenanceIsSaved() throws Exception {
        // 13000 is below the total of 13965, so it passes the check that the refusal test trips.
        mLastMile.setText("13000");
        mActivity.findViewById(R.id.header_right_title).performClick();
        // A one-slot array lets the lambda keep the matched request for the later assertion, since
        // a lambda cannot assign a local variable.
        String[] edit = new String[1];
        assertTrue(MainLooper.await(() -> (edit[0] = mServer.requests().stream()
                .filter(r -> r.contains("/owner/car/edit_v49")).findFirst().orElse(null)) != null));
        // The other three values must come back unchanged from what the server first sent, with
        // only the last-service mileage replaced.
        assertTrue(edit[0], edit[0].contains("\"cid\":\"c1\"") && edit[0].contains("\"mile\":\"13965\"")
                && edit[0].contains("\"mlast\":\"13000\"") && edit[0].contains("\"mmile\":\"5000\""));
        assertTrue(MainLooper.await(mActivity::isFinishing));
    }

    /** A last service beyond the total mileage is refused with a message and not sent. */
    @Test
    public void lastServiceBeyondTotalIsRefused() throws Exception {
        // 20000 is above the total of 13965, which is the refused case.
        mLastMile.setText("20000");
        mActivity.findViewById(R.id.header_right_title).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog(), mActivity.getString(R.string.last_unable_grater_total_mil)));
        // Checked at once, without waiting: the refusal happens before any request would be sent.
        assertFalse(mServer.requests().stream().anyMatch(r -> r.contains("/owner/car/edit_v49")));
        assertFalse(mActivity.isFinishing());
    }
}
