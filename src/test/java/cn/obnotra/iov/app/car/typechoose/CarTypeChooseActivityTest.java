/*
 * Tests the car brand and type picker against a local server that answers the brand list and, for
 * type filtering, the series list. The filter mode in the intent decides the flow: in mode 0
 * picking a brand finishes the screen with that brand, and in mode 1 the same pick loads that
 * brand's series list, where picking a type finishes with the type. A third test builds the screen
 * without an intent and checks that a failing brand list shows the load-failure text.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.IntentExtra;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.obnotra.iov.app.car.ShownText.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarTypeChooseActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Filter by brand (as ActivityNavCar.startFilterCarBrandOrType(.., 0) starts it): the brand picked is returned. */
    @Test
    public void choosingABrandReturnsIt() throws Exception {
        // Brands come grouped under a letter key; both sit under "A", with ids 7 and 8.
        mServer.on("/config/car/brand/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"A\":[{\"bid\":\"7\",\"bna\":\"Audi\",\"path\":\"\"},"
                + "{\"bid\":\"8\",\"bna\":\"Alfa\",\"path\":\"\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarTypeChooseActivity.class);
        IntentExtra.setFilterCarBrandOrType(intent, 0);
        CarTypeChooseActivity activity = Robolectric.buildActivity(CarTypeChooseActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.car_brand_choose_list_gv);
        // The adapter is set only once the list has loaded, so both the null check and the count
        // are needed.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        int alfa = 0;
        // The grid can also hold items that are not CarBrandBean, such as the letter groups, so
        // the position is found by type and name instead of assumed; with Audi listed first, Alfa
        // is not the first brand.
        while (!(grid.getAdapter().getItem(alfa) instanceof CarBrandBean && "Alfa".equals(((CarBrandBean) grid.getAdapter().getItem(alfa)).getBna()))) {
            alfa++;
        }
        grid.performItemClick(null, alfa, alfa);
        // Checked at once, without waiting: picking a brand in mode 0 finishes the screen during
        // the click.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the picked brand's bid "8" and its name.
        assertEquals("8", IntentExtra.getFilterCarBrandId(shadowOf(activity).getResultIntent()));
        assertEquals("Alfa", IntentExtra.getFilterCarBrandName(shadowOf(activity).getResultIntent()));
    }

    /** Filter by type (startFilterCarBrandOrType(.., 1)): after the brand, its series list opens and the type picked is returned. */
    @Test
    public void choosingABrandThenATypeReturnsTheType() throws Exception {
        mServer.on("/config/car/brand/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"A\":[{\"bid\":\"7\",\"bna\":\"Audi\",\"path\":\"\"}]}]}");
        // One series, x1, holding two types; the list shown after the brand pick has exactly these
        // two rows.
        mServer.on("/config/car/series/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"xid\":\"x1\",\"xna\":\"A series\",\"path\":\"\",\"ct\":["
                + "{\"tid\":\"t3\",\"tna\":\"A3\",\"path\":\"\"},{\"tid\":\"t4\",\"tna\":\"A4\",\"path\":\"\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarTypeChooseActivity.class);
        IntentExtra.setFilterCarBrandOrType(intent, 1);
        CarTypeChooseActivity activity = Robolectric.buildActivity(CarTypeChooseActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.car_brand_choose_list_gv);
        assertTrue(MainLooper.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        int audi = 0;
        // Takes the first brand item, the only brand in this answer, skipping any grouping items
        // ahead of it.
        while (!(grid.getAdapter().getItem(audi) instanceof CarBrandBean)) {
            audi++;
        }
        grid.performItemClick(null, audi, audi);
        // The series list appears only after the brand click, so its view is waited for before it
        // is looked up.
        assertTrue(MainLooper.await(() -> activity.findViewById(R.id.car_series_choose_list_v) != null));
        StickyListHeadersListView series = (StickyListHeadersListView) activity.findViewById(R.id.car_series_choose_list_v);
        assertTrue(MainLooper.await(() -> series.getAdapter() != null && series.getAdapter().getCount() == 2));
        // The series request must name brand 7, the bid of the brand that was picked.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/config/car/series/list") && r.contains("7")));
        // Clicks go to the wrapped ListView; position 1 is A4, the second type, so t4 is expected
        // back.
        series.getWrappedList().performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals("t4", IntentExtra.getTypeId(shadowOf(activity).getResultIntent()));
        assertEquals("A4", IntentExtra.getTypeName(shadowOf(activity).getResultIntent()));
    }

    /** A failing brand list shows the failure state instead of an empty grid. */
    @Test
    public void brandListFailureShowsFailState() throws Exception {
        mServer.on("/config/car/brand/list", "{\"error\":5001,\"msg\":\"busy\"}");
        // Built without an intent, so the filter mode is whatever the screen uses when none is
        // given.
        CarTypeChooseActivity activity = Robolectric.buildActivity(CarTypeChooseActivity.class).setup().get();
        String fail = activity.getString(R.string.ui_tip_load_fail);
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), fail)));
    }
}
