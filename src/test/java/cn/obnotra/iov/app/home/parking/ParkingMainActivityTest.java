/*
 * Robolectric tests of the nearby parking screen, which gets car c1's position from the car status
 * answer and then asks for parking areas and car parks around it. Each test logs in through
 * NaviTests, stubs the status and parking paths, and builds the screen with open(), which sets car
 * c1 on the intent. Checks poll until the lists have adapters and rows, and use request logs to
 * show which calls were made or skipped. The last test drives ParkingListFragment directly by
 * detaching and reattaching it and then feeding it data.
 */
package cn.obnotra.iov.app.home.parking;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Parking nearby: the car's position gives the nearby parking areas; without any position the page says so. */
@RunWith(RobolectricTestRunner.class)
public class ParkingMainActivityTest {
    /**
     * A fresh logged-in server per test, stopped in tearDown.
     */
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The car id must match cid c1 in the status stubs, which supply the position.
     */
    private ParkingMainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingMainActivity.class);
        IntentExtra.setCarId(intent, "c1");
        return Robolectric.buildActivity(ParkingMainActivity.class, intent).setup().get();
    }

    @Test
    public void carPositionListsNearbyParkingAreas() throws Exception {
        // The car stands at lat 39.93, lng 116.44.
        mServer.on("/owner/car/status/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"bind\":1,\"lat\":39.93,\"lng\":116.44}}");
        // Answered far-first: r1 is 0.0056 lat and 0.0153 lng from the car, r2 is 0.0156 and
        // 0.0273, so r1 is listed first only if the screen reorders the answer.
        mServer.on("/get_parking_region", "{\"error\":0,\"msg\":\"\",\"result\":["
                + "{\"regid\":\"r2\",\"name\":\"国贸\",\"lat\":39.9144,\"lng\":116.4673,\"num\":3},"
                + "{\"regid\":\"r1\",\"name\":\"三里屯\",\"lat\":39.9356,\"lng\":116.4553,\"num\":5}]}");
        ParkingMainActivity activity = open();
        ListView list = activity.findViewById(R.id.vicinity_listView);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Nearest first.
        assertEquals("三里屯", ((BusinessCircle) list.getAdapter().getItem(0)).name);
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("get_parking_region")));
    }

    @Test
    public void noCarNorPhonePositionSaysNoData() throws Exception {
        // Zero coordinates stand for no car position here; the test expects no other position to
        // be used either.
        mServer.on("/owner/car/status/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"bind\":1,\"lat\":0,\"lng\":0}}");
        ParkingMainActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        String noData = activity.getString(R.string.poi_failure);
        assertTrue(NaviTests.texts(screen), MainLooper.await(() -> NaviTests.texts(screen).contains(noData)));
        // Without a position the region request must not be sent at all.
        assertTrue(mServer.requests().stream().noneMatch(r -> r.contains("get_parking_region")));
    }

    @Test
    public void carPositionListsNearestCarParksWithFreeSpaces() throws Exception {
        mServer.on("/owner/car/status/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"bind\":1,\"lat\":39.93,\"lng\":116.44}}");
        // the nearest car parks are asked for once the nearby areas are there
        mServer.on("/get_parking_region", "{\"error\":0,\"msg\":\"\",\"result\":[{\"regid\":\"r1\",\"name\":\"三里屯\",\"lat\":39.9356,\"lng\":116.4553,\"num\":5}]}");
        mServer.on("/get_nearest_parking", "{\"error\":0,\"msg\":\"\",\"result\":{\"provider\":\"p\",\"parks\":["
                + "{\"park\":\"k1\",\"name\":\"太古里停车场\",\"adress\":\"三里屯路19号\",\"lat\":39.9358,\"lng\":116.4550,\"distence\":\"300米\",\"left\":12,\"total\":200}]}}");
        ParkingMainActivity activity = open();
        ListView parks = activity.findViewById(R.id.parking_list);
        // The list holds the data provider footer from the start.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> parks.getAdapter() != null && parks.getAdapter().getCount() > 1));
        // Builds the first row straight from the adapter, so no layout pass is needed to read its
        // texts.
        View row = parks.getAdapter().getView(0, null, parks);
        String texts = NaviTests.texts(row);
        // The row must show the park name, its 12 free spaces and its 200 total.
        assertTrue(texts, texts.contains("太古里停车场") && texts.contains("12") && texts.contains("200"));
    }

    /** A car park list whose view is made anew, as after a detach and attach, shows the car parks and their provider. */
    @Test
    public void carParkListShowsItsRowsInARecreatedView() throws Exception {
        ParkingMainActivity activity = open();
        ParkingListFragment list = new ParkingListFragment();
        // commitNow runs each transaction at once, so the detach and attach that follow act on an
        // added fragment.
        activity.getFragmentManager().beginTransaction().add(R.id.parking_fragment_container, list).commitNow();
        activity.getFragmentManager().beginTransaction().detach(list).commitNow();
        // Reattaching builds the fragment's view again, which is the state under test.
        activity.getFragmentManager().beginTransaction().attach(list).commitNow();
        ParkingInfo park = new ParkingInfo();
        park.name = "太古里停车场";
        park.distence = "300米";
        park.left = 12;
        park.total = 200;
        // Feeds one park with provider "p" straight into the fragment, bypassing the server.
        list.onGetParkingData(Collections.singletonList(park), "p");
        ListView parks = list.getView().findViewById(R.id.parking_list);
        // Two rows: the single park plus the provider footer.
        assertTrue(parks.getAdapter() != null && parks.getAdapter().getCount() == 2);
        assertTrue(NaviTests.texts(parks.getAdapter().getView(0, null, parks)).contains("太古里停车场"));
        // The footer row shows only the provider name.
        assertTrue(NaviTests.texts(parks.getAdapter().getView(1, null, parks)).equals("p|"));
    }
}
