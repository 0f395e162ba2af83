/*
 * Tests the track screens against a LocalAppServer logged in as user 1001. The list is opened
 * through the navigator with and without a gesture password, and the tests cover empty and failed
 * lists, opening a track's detail and its GPS point request, renaming and deleting a track, and
 * how sharing is counted. Each test registers canned replies by path with on() before building a
 * screen. It then polls with MainLooper.await until the asynchronous loads finish and asserts on
 * the recorded requests. next() waits on the application's shadow, not the caller's, so it also
 * catches starts made after the asynchronous gesture check.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import android.support.v7.widget.RecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.car.ShownText;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.statistics.PeldenoStatsManager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static cn.obnotra.iov.app.car.ShownText.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackListActivityTest {
    /**
     * One journey with trace id t9 and start 1700000000; the list and detail tests expect these
     * values back in intents and requests.
     */
    private static final String TRACK = "{\"traceid\":\"t9\",\"trackname\":\"home\",\"duration\":600,\"mil\":12.5,\"sti\":\"1700000000\",\"eti\":\"1700000600\",\"ismerge\":0}";
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Polls until an activity of class cls has been started. getNextStartedActivity removes each
     * intent it returns, so starts of other classes seen along the way are discarded. The
     * one-element array lets the lambda hand the match out, and the recorded requests become the
     * failure message.
     */
    private Intent next(Class<?> cls) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (next[0] = app.getNextStartedActivity()) != null
                && cls.getName().equals(next[0].getComponent().getClassName())));
        return next[0];
    }

    /** Without a gesture password the car's track list opens; a track opens its detail. */
    @Test
    public void listTracksAndOpenOne() throws Exception {
        // A status of 1 lets the list open directly; gesturePasswordGuardsTheList uses 2 to get
        // the pattern screen instead.
        mServer.on("/gesture/pass/query", "{\"error\":0,\"msg\":\"\",\"result\":{\"status\":1}}");
        SharedPreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "KEY_IS_SHOW_TRACK_PASSWORD_ACTIVITY", true);
        mServer.on("/car/journey/list", "{\"error\":0,\"msg\":\"\",\"result\":[" + TRACK + "]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startTrackListActivity(caller, "c1", "1001", 0, TrackListActivity.StartType.CHAT_CAR, null);
        Intent intent = next(TrackListActivity.class);
        TrackListActivity activity = Robolectric.buildActivity(TrackListActivity.class, intent).setup().get();
        // The list lives in the all_fragment fragment; getRefreshableView unwraps the
        // pull-to-refresh wrapper to reach the plain ListView.
        ListView list = ((PullToRefreshListView) activity.getFragmentManager().findFragmentById(R.id.all_fragment)
                .getView().findViewById(R.id.track_rule_list)).getRefreshableView();
        // Waits for more than one adapter item, because the click below takes position 1 as the
        // track's row.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> list.getAdapter().getCount() > 1));
        // The journey list request must carry the car id given to the navigator.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/car/journey/list") && r.contains("cid=c1")));
        list.performItemClick(null, 1, 1);
        Intent detail = next(TrackDetailActivity.class);
        assertEquals("t9", IntentExtra.getTraceId(detail));
        // The start time reaches the intent as a long, parsed from the track's sti string
        // "1700000000".
        assertEquals(1700000000L, IntentExtra.getTraceStartTime(detail));
        // Building the detail screen is what sends the GPS request, which must name the car and
        // the track's start time.
        Robolectric.buildActivity(TrackDetailActivity.class, detail).setup();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/car/gps/list") && r.contains("c1") && r.contains("1700000000"))));
    }

    /** A track's detail left before its track is drawn does not keep the next detail from loading its points. */
    @Test
    public void detailLeftEarlyLetsTheNextLoad() throws Exception {
        mServer.on("/car/gps/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"lat\":39.91,\"lng\":116.40,\"time\":1700000000},"
                + "{\"lat\":39.92,\"lng\":116.41,\"time\":1700000600}]}");
        Intent first = new Intent(RuntimeEnvironment.getApplication(), TrackDetailActivity.class);
        IntentExtra.setCarId(first, "c1");
        IntentExtra.setTraceId(first, "t9");
        IntentExtra.setTraceStartTime(first, 1700000000L);
        IntentExtra.setTraceEndTime(first, 1700000600L);
        IntentExtra.setTrackListStartType(first, TrackListActivity.StartType.CHAT_CAR);
        // Destroyed right after setup, before the GPS reply can be drawn, to leave the detail
        // early.
        Robolectric.buildActivity(TrackDetailActivity.class, first).setup().destroy();

        // A copy keeps the car id and start type; only the trace id and times are replaced, so the
        // second request can be told apart by 1700090000.
        Intent second = new Intent(first);
        IntentExtra.setTraceId(second, "t10");
        IntentExtra.setTraceStartTime(second, 1700090000L);
        IntentExtra.setTraceEndTime(second, 1700090600L);
        ActivityController<TrackDetailActivity> next =
                Robolectric.buildActivity(TrackDetailActivity.class, second).setup();
        // Passes only if the second detail sends its own point request even though the first was
        // destroyed mid-load.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/car/gps/list") && r.contains("1700090000"))));
        // Destroyed so the screen does not outlive the test.
        next.destroy();
    }

    /** Sharing a track from the car chat's list is counted apart from sending one's position (020301). */
    @Test
    public void sharingACarChatTrackIsCountedApartFromSendingAPosition() throws Exception {
        // the statistics keep the app they were made with; one made in an earlier test counts into that test's app
        Field stats = PeldenoStatsManager.class.getDeclaredField("ourInstance");
        // Clearing the singleton forces the statistics manager to be rebuilt with this test's
        // application, so events are counted where counted() reads them.
        stats.setAccessible(true);
        stats.set(null, null);
        mServer.on("/car/gps/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"lat\":39.91,\"lng\":116.40,\"time\":1700000000},"
                + "{\"lat\":39.92,\"lng\":116.41,\"time\":1700000600}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackDetailActivity.class);
        IntentExtra.setCarId(intent, "c1");
        IntentExtra.setTraceId(intent, "t9");
        IntentExtra.setTraceStartTime(intent, 1700000000L);
        IntentExtra.setTraceEndTime(intent, 1700000600L);
        IntentExtra.setTraceDomain(intent, new TrackInfo());
        // The CHAT_CAR_LIST start type is the case whose sharing must be counted as 020305, not
        // 020301.
        IntentExtra.setTrackListStartType(intent, TrackListActivity.StartType.CHAT_CAR_LIST);
        TrackDetailActivity detail = Robolectric.buildActivity(TrackDetailActivity.class, intent).setup().get();
        // Opens the share action; the loop below then clicks the header's right title to confirm
        // it.
        detail.findViewById(R.id.header_right_sub_icon).performClick();
        // until the points are in, confirming only shows that they are being read
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> {
            detail.findViewById(R.id.header_right_title).performClick();
            return counted("020301") + counted("020305") > 0;
        }));
        // The loop stops at the first click that counts, so exactly one 020305 event is expected
        // and no 020301.
        assertEquals(1, counted("020305"));
        assertEquals(0, counted("020301"));
    }

    /**
     * Reads the statistics library's per-user event sequence number for user 1001. The full class
     * name is needed because the app's own SharedPreferencesUtils is imported.
     */
    private static long counted(String event) {
        return cn.obnotra.iov.statistics.util.SharedPreferencesUtils.getKeyUserEventSeqNo(RuntimeEnvironment.getApplication(), "1001", event);
    }

    /** A car without tracks shows the empty state; a failing server shows the failure state. */
    @Test
    public void emptyAndFailedLists() throws Exception {
        // The intent is built directly, which skips the navigator and its gesture password query.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackListActivity.class);
        IntentExtra.setCarId(intent, "c1");
        IntentExtra.setTrackListStartType(intent, TrackListActivity.StartType.CHAT_CAR);
        mServer.on("/car/journey/list", "{\"error\":0,\"msg\":\"\",\"result\":[]}");
        TrackListActivity empty = Robolectric.buildActivity(TrackListActivity.class, intent).setup().get();
        View all = empty.getFragmentManager().findFragmentById(R.id.all_fragment).getView();
        String none = empty.getString(R.string.empty_data_suggest1);
        // Polls the fragment's view until the empty-data suggestion text is visible.
        assertTrue(MainLooper.await(() -> shows(all, none)));

        // The handler is replaced before the second screen is built, so only that screen gets the
        // non-zero error and should show the load failure text.
        mServer.on("/car/journey/list", "{\"error\":5001,\"msg\":\"busy\"}");
        TrackListActivity failed = Robolectric.buildActivity(TrackListActivity.class, intent).setup().get();
        View failedAll = failed.getFragmentManager().findFragmentById(R.id.all_fragment).getView();
        String fail = failed.getString(R.string.ui_tip_load_fail);
        assertTrue(MainLooper.await(() -> shows(failedAll, fail)));
    }

    /** With a gesture password set, the pattern is asked for before any track shows. */
    @Test
    public void gesturePasswordGuardsTheList() throws Exception {
        mServer.on("/gesture/pass/query", "{\"error\":0,\"msg\":\"\",\"result\":{\"status\":2}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startTrackListActivity(caller, "c1", "1001", 0, TrackListActivity.StartType.CHAT_CAR, null);
        // No list is started: the pattern screen comes first and carries the car id on.
        Intent intent = next(LockPatternActivity.class);
        assertEquals("c1", IntentExtra.getCarId(intent));
        // No journey list request has been sent while the pattern is still being asked for.
        assertFalse(mServer.requests().stream().anyMatch(r -> r.contains("/car/journey/list")));
    }

    /** A listed track is renamed from its row, and deleted on the delete screen that the list's menu opens; each sends its request. */
    @Test
    public void renameAndDeleteTrack() throws Exception {
        mServer.on("/car/journey/list", "{\"error\":0,\"msg\":\"\",\"result\":[" + TRACK + "]}");
        mServer.on("/track/editname", "{\"error\":0,\"msg\":\"\"}");
        mServer.on("/track/delete", "{\"error\":0,\"msg\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackListActivity.class);
        IntentExtra.setCarId(intent, "c1");
        IntentExtra.setTrackListStartType(intent, TrackListActivity.StartType.CHAT_CAR);
        TrackListActivity activity = Robolectric.buildActivity(TrackListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.getFragmentManager().findFragmentById(R.id.all_fragment)
                .getView().findViewById(R.id.track_rule_list)).getRefreshableView();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> list.getAdapter().getCount() > 1));
        // A row view for position 1 is built by the adapter under a throwaway FrameLayout parent,
        // and its edit button is clicked to start the rename screen.
        list.getAdapter().getView(1, null, new FrameLayout(activity)).findViewById(R.id.track_edit_name).performClick();
        Intent rename = next(EditTrackNameActivity.class);
        EditTrackNameActivity edit = Robolectric.buildActivity(EditTrackNameActivity.class, rename).setup().get();
        ((EditText) edit.findViewById(R.id.edt_track_name)).setText("work");
        // The header's right title submits the new name; the request must carry both the trace id
        // and "work".
        edit.findViewById(R.id.header_right_title).performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/track/editname") && r.contains("t9") && r.contains("work"))));

        // The list's more menu offers the delete screen (for a car that is not an enterprise device).
        GetMyCarListTask.ResJO cars = MyJsonUtils.jsonToBean("{\"error\":0,\"result\":[{\"cid\":\"c1\",\"plate\":\"A12345\"}]}", GetMyCarListTask.ResJO.class);
        // Stores c1 in the user's car list before the menu opens.
        CarData.getInstance(RuntimeEnvironment.getApplication()).saveMyCarList("1001", cars);
        activity.findViewById(R.id.header_right_icon).performClick();
        // The more menu shows as a dialog, so its text is searched in the latest dialog's decor
        // view.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String deleteWord = activity.getString(R.string.delete_track);
        assertTrue(MainLooper.await(() -> shows(menu, deleteWord)));
        assertTrue(ShownText.tap(menu, deleteWord));
        // The delete screen is started for a result, so its intent comes from the list activity's
        // started-for-result record.
        DeleteTrackActivity delete = Robolectric.buildActivity(DeleteTrackActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = ((PullToRefreshRecyclerView) delete.findViewById(R.id.track_rule_list)).getRefreshableView();
        // Waits for bound, laid-out children as well as adapter items, because getChildAt(0) needs
        // a real row view.
        assertTrue(MainLooper.await(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0));
        rows.getChildAt(0).findViewById(R.id.track_delete_imb).performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/track/delete") && r.contains("t9"))));
    }
}
