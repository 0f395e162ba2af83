/*
 * Hosts CarloopersFragment in a plain BaseActivity and checks what it shows and what it asks
 * LocalAppServer for. The first test writes user 1001 and one car to the local databases before
 * the fragment is attached, so the own row has known content. The second test runs
 * CarlooperFilterActivity on its own and only then builds the fragment in a new host. Because the
 * filter's result intent never reaches that host, the sex and order choices can only reach the
 * fragment's list request through state both activities read.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car friends tab of discovery: the own row with its cars, car friends and groups the server suggests. */
@RunWith(RobolectricTestRunner.class)
public class CarloopersFragmentTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void showsSuggestedCarFriendsAndGroups() throws Exception {
        // One type 1 user entry (Leo) and one type 2 group entry (Night riders); the test expects
        // both kinds of row to show.
        mServer.on("/carfriend/index/list", OK + "{\"carfriendlist\":["
                + "{\"type\":1,\"user\":{\"timeParam\":\"t1\",\"userinfo\":{\"uid\":\"2003\",\"nickname\":\"Leo\"}}},"
                + "{\"type\":2,\"group\":{\"id\":\"g7\",\"name\":\"Night riders\",\"timeParam\":\"t2\"}}]}}");
        // The own row shows user 1001 and the cars the database holds for them; both are set here,
        // as the user database outlives a test in one JVM (with an earlier test's cars it was tall).
        ContentValues me = new ContentValues();
        me.put("user_id", "1001");
        me.put("nickname", "Ann");
        DbHelperUserInfo.saveMyInfo("1001", me);
        ContentValues car = new ContentValues();
        car.put("car_id", "c9");
        car.put("nickname", "Blue");
        DbHelperCarInfo.saveMyCarList("1001", Collections.singletonList(car));
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment before the next line runs, but its list still loads in
        // the background, hence the await.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, CarloopersFragment.newInstance()).commitNow();
        View screen = host.getWindow().getDecorView();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "Ann") && shows(screen, "Blue")
                && shows(screen, "Leo") && shows(screen, "Night riders")));
        assertTrue(sent(mServer, "/carfriend/index/list"));
    }

    @Test
    public void moreFilterAsksForTheChosenSexAndOrder() throws Exception {
        CarlooperFilterActivity filter = Robolectric.buildActivity(CarlooperFilterActivity.class).setup().get();
        View screen = filter.getWindow().getDecorView();
        // Options are tapped by their shown text, so the test follows the resource strings, not
        // view ids.
        tap(screen, filter.getString(R.string.woman));
        tap(screen, filter.getString(R.string.discovery_filter_last_online));
        tap(screen, filter.getString(R.string.confirm));
        assertTrue(filter.isFinishing());
        // The filter must set RESULT_OK before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // A fresh host and fragment, built only after the filter has finished.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, CarloopersFragment.newInstance()).commitNow();
        assertTrue(MainLooper.await(() -> sent(mServer, "/carfriend/index/list")));
        String request = request(mServer, "/carfriend/index/list");
        // The chosen woman and last-online options are expected to reach the JSON body as "sex":2
        // and "order":2.
        assertTrue(request, request.contains("\"sex\":2") && request.contains("\"order\":2"));
    }
}
