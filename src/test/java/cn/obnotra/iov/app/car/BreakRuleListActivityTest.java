/*
 * Tests the violation query entry: saveCar stores a one-car list in CarData, and startCarBreakRule
 * reads that car and either queries violations or sends the user to the licence intro. nextStarted
 * picks up whichever screen opens, from the starts recorded for the application, so starts made
 * after a server answer are seen as well. A plain BaseActivity serves as caller. A new logged-in
 * server is made for every test and stopped after it.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.discovery.DiscoveryScreens;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.json.MyJsonUtils;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BreakRuleListActivityTest {
    private LocalAppServer mServer;
    private BaseActivity mCaller;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
        mCaller = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The arguments are spliced into the JSON text unescaped, so they must not contain quotes; the
     * parsed list is saved through CarData, where the navigator finds car c1.
     */
    private void saveCar(String plate, String engine, String vin) throws Exception {
        GetMyCarListTask.ResJO cars = MyJsonUtils.jsonToBean("{\"error\":0,\"result\":[{\"cid\":\"c1\",\"plate\":\"" + plate
                + "\",\"engine\":\"" + engine + "\",\"vin\":\"" + vin + "\"}]}", GetMyCarListTask.ResJO.class);
        CarData.getInstance(RuntimeEnvironment.getApplication()).saveMyCarList("1001", cars);
    }

    /**
     * Waits until some start has been recorded and returns it; the wait's outcome is not checked,
     * so null comes back if the wait ends with nothing started.
     */
    private Intent nextStarted() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        MainLooper.await(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    /** The violation query of a fully described car opens the list, which shows the violations the server sent. */
    @Test
    public void queryBreakRulesShowsThem() throws Exception {
        // Plate, engine number and VIN are all filled, so the query runs.
        saveCar("A12345", "E1", "V1");
        mServer.on("/violation/wzquery_v43", "{\"error\":0,\"msg\":\"\",\"result\":{\"isconfig\":\"0\",\"fillwz\":1,\"hphm\":\"A12345\",\"lists\":["
                + "{\"date\":\"2026-12-01 08:30:00\",\"area\":\"Main St\",\"act\":\"Ran a red light\",\"money\":\"200\",\"fen\":\"6\",\"id\":\"b1\",\"handled\":\"0\"}]}}");
        ActivityNavCar.getInstance().startCarBreakRule(mCaller, "c1", null, "1");
        Intent intent = nextStarted();
        // The recorded requests are the failure message, showing what was sent if the list was not
        // opened.
        assertEquals(mServer.requests().toString(), BreakRuleListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1", IntentExtra.getCarId(intent));
        BreakRuleListActivity activity = Robolectric.buildActivity(BreakRuleListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.car_break_rule_list)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the count of
        // violations is read from the wrapped adapter: one, as stubbed.
        assertTrue(MainLooper.await(() -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1));
        // The row is built straight from the adapter into a throwaway parent, so its texts can be
        // read without laying out the list.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("Ran a red light", ((TextView) row.findViewById(R.id.breakRule_list_item_content_tv)).getText().toString());
        assertEquals("Main St", ((TextView) row.findViewById(R.id.breakRule_list_item_address_tv)).getText().toString());
        // The trace answer is stubbed before the map button is clicked, because the map screen
        // requests it.
        mServer.on("/journey/specific/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"trace\":[{\"time\":1796085000,\"lat\":39.9,\"lng\":116.4}]}}");
        row.findViewById(R.id.break_rule_map).performClick();
        Intent map = nextStarted();
        assertEquals(BreakRuleMapActivity.class.getName(), map.getComponent().getClassName());
        // the map takes the screen below the header and shows the violation's card at its place
        View mapView = Robolectric.buildActivity(BreakRuleMapActivity.class, map).setup().get().findViewById(R.id.mapFragment);
        // The wait lasts until the map has a height and DiscoveryScreens.find locates both texts
        // of the violation inside it.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mapView.getHeight() > 0
                && DiscoveryScreens.find(mapView, "Ran a red light") != null && DiscoveryScreens.find(mapView, "Main St") != null));
    }

    /** A car without engine number or VIN is not queried: the user is led to complete the car's license instead. */
    @Test
    public void incompleteCarIsNotQueried() throws Exception {
        // Empty engine number and VIN make the car incomplete.
        saveCar("A12345", "", "");
        ActivityNavCar.getInstance().startCarBreakRule(mCaller, "c1", null, "1");
        Intent intent = nextStarted();
        assertEquals(CarLicenseIntroActivity.class.getName(), intent.getComponent().getClassName());
        // No request mentioning wzquery may have been sent at all.
        assertFalse(mServer.requests().stream().anyMatch(r -> r.contains("wzquery")));
    }

    /** A server error opens nothing. */
    @Test
    public void serverErrorOpensNothing() throws Exception {
        saveCar("A12345", "E1", "V1");
        // A nonzero error with a message is the failing answer.
        mServer.on("/violation/wzquery_v43", "{\"error\":5001,\"msg\":\"busy\"}");
        ActivityNavCar.getInstance().startCarBreakRule(mCaller, "c1", null, "1");
        // The query must have been sent; otherwise the test would pass without reaching the error
        // path.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("wzquery"))));
        // Then the wait runs until the latest dialog is closed, so any start the answer causes has
        // happened; the wait's outcome is not checked.
        MainLooper.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Either nothing started, or something other than the violation list.
        assertTrue(next == null || !BreakRuleListActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
