/*
 * Drives the car ranking screen against a local stub server that is logged in before each test and
 * stopped after it, so routes registered with on() never carry over. The stub answers the rank
 * request, the screen is opened through the same navigator call the app uses, and the test then
 * checks the shown values, the car id in the request and the intent started when a block is
 * tapped.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.obnotra.iov.app.car.ShownText.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        // loggedIn returns a server already serving a logged-in user; the on() calls in tests add
        // routes to that same server.
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The car's rankings show each value that has ranks, "no data" for one without, and a block opens its detail ranking. */
    @Test
    public void rankingsShowAndOpenDetail() throws Exception {
        // Mileage has friend rank 2 and overall rank 300, while fuel has both ranks 0; the test
        // expects the zero-ranked value to show the no-data text and no friend label.
        mServer.on("/user/rank/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"date\":1765670400,\"mile\":123.4,\"milefriend\":2,\"milekartor\":300,"
                + "\"fuel\":8.2,\"fuelfriend\":0,\"fuelkartor\":0}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startRanking only records the intent on the caller's shadow; the next line reads it back
        // so RankingActivity receives exactly the extras the navigator set.
        ActivityNavChat.getInstance().startRanking(caller, "c1", null);
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView mileage = (TextView) activity.findViewById(R.id.rank_mileage_tv);
        // The load is asynchronous, so the check polls the main looper until the mileage text
        // appears, with the request log as the failure message.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "123.4".equals(mileage.getText().toString())));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/user/rank/get") && r.contains("c1")));
        assertEquals("无数据", ((TextView) activity.findViewById(R.id.rank_fuel_tv)).getText().toString());
        assertTrue(shows(activity.findViewById(R.id.ranking_mil_layout), "300"));
        assertFalse(shows(activity.findViewById(R.id.ranking_fuel_layout), activity.getString(R.string.car_rank_friend)));
        activity.findViewById(R.id.ranking_mil_layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankDetailActivity.class.getName(), detail.getComponent().getClassName());
        // After the mileage block is tapped, the detail intent is expected to carry rank type "2"
        // and the same car id.
        assertEquals("2", IntentExtra.getRankType(detail));
        assertEquals("c1", IntentExtra.getCarId(detail));
    }
}
