/*
 * Robolectric tests that drive the most-used address screen, and the map chooser and set-address
 * screens it leads to, against a local server. Each test first scripts server replies with
 * mServer.on, then opens a screen through an intent that ActivityNav starts from a throwaway host
 * activity. It then polls with MainLooper.await until the expected text or request appears. The
 * recorded requests show what the screen sent. mServer is the only shared state: each setUp
 * creates it by logging in and each tearDown stops it.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.navi.setaddr.SetAddrActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import cn.obnotra.iov.app.sys.ActivityNav;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Most-used addresses: home, company and saved places come from the server; home is set from a point picked on the map; deleting one asks first; a server failure shows the load-failed tip. */
@RunWith(RobolectricTestRunner.class)
public class MostUsedAddrListActivityTest {
    /**
     * Per-test local server; routes are scripted with on(path, json) and every request it receives
     * is kept in requests() for later checks.
     */
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server comes back from the login helper, so routes are added to an already logged-in
        // server and each test starts from a new one.
        mServer = NaviTests.login();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Opens the screen the way the app does. ActivityNav starts an intent from a plain host
     * activity, the shadow hands back that intent, and the real activity is built from it. The
     * decor view is returned so texts can be gathered from the whole window. Register routes
     * before calling this so the screen's first list request finds them.
     */
    private View open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // "c1" is the cid that the list request must carry, as showsHomeCompanyAndSavedPlaces
        // checks.
        ActivityNav.car().startNaviMostUsed(host, "c1", null);
        return Robolectric.buildActivity(MostUsedAddrListActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
    }

    @Test
    public void showsHomeCompanyAndSavedPlaces() throws Exception {
        // A reply with all three kinds: a home, a company and one entry in the common list, which
        // also has a sub_address.
        mServer.on("/navlocation/collect/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"maxNum\":10,"
                + "\"home\":{\"id\":1,\"address\":\"长安街1号\",\"lat\":39.9,\"lng\":116.4},"
                + "\"company\":{\"id\":2,\"address\":\"国贸大厦\",\"lat\":39.91,\"lng\":116.46},"
                + "\"common\":[{\"id\":3,\"address\":\"北京南站\",\"sub_address\":\"车站路12号\",\"lat\":39.87,\"lng\":116.38}]}}");
        View screen = open();
        // The test waits for the saved place, then checks home and company in one snapshot; the
        // assertion message is the current screen text, for diagnosis.
        assertTrue(NaviTests.texts(screen), MainLooper.await(() -> NaviTests.texts(screen).contains("北京南站")));
        String shown = NaviTests.texts(screen);
        assertTrue(shown, shown.contains("长安街1号") && shown.contains("国贸大厦"));
        // The cid passed to startNaviMostUsed must reach the server as a query value.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("collect/list") && r.contains("cid=c1")));
    }

    @Test
    public void deletingHomeAsksThenSendsTheDeleteAndReloads() throws Exception {
        mServer.on("/navlocation/collect/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"maxNum\":10,"
                + "\"home\":{\"id\":7,\"address\":\"长安街1号\",\"lat\":39.9,\"lng\":116.4}}}");
        // The del route is scripted before the click so the delete gets a success reply.
        mServer.on("/navlocation/collect/del", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        View screen = open();
        assertTrue(MainLooper.await(() -> NaviTests.texts(screen).contains("长安街1号")));
        screen.findViewById(R.id.home_delete_btn).performClick();
        // The delete goes out only after the dialog's right button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        // Two list requests are the first load plus the reload that follows a successful delete.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .filter(r -> r.contains("collect/list")).count() == 2));
        String delete = mServer.requests().stream().filter(r -> r.contains("collect/del")).findFirst().get();
        // The id 7 comes from the listed home, and type 0 marks home, the same type the map-pick
        // test expects for a home add.
        assertTrue(delete, delete.contains("\"id\":7") && delete.contains("\"type\":0"));
    }

    @Test
    public void deletedHomeShowsTheSetPromptAgain() throws Exception {
        mServer.on("/navlocation/collect/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"maxNum\":10,"
                + "\"home\":{\"id\":7,\"address\":\"长安街1号\",\"lat\":39.9,\"lng\":116.4}}}");
        mServer.on("/navlocation/collect/del", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        View screen = open();
        assertTrue(MainLooper.await(() -> NaviTests.texts(screen).contains("长安街1号")));
        // The list route is replaced after the first load, so the reload after the delete returns
        // no home at all.
        mServer.on("/navlocation/collect/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"maxNum\":10}}");
        screen.findViewById(R.id.home_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        String prompt = screen.getContext().getString(R.string.go_setting);
        // With no home, the home field falls back to the go_setting prompt text and its delete
        // button is hidden.
        assertTrue(NaviTests.texts(screen), MainLooper.await(() -> prompt.equals(((TextView) screen.findViewById(R.id.home)).getText().toString())));
        assertEquals(View.GONE, screen.findViewById(R.id.home_delete_btn).getVisibility());
    }

    @Test
    public void serverFailureShowsLoadFailedTip() throws Exception {
        // A nonzero error code counts as a failed load, even though the reply is valid JSON.
        mServer.on("/navlocation/collect/list", "{\"error\":5,\"msg\":\"fail\"}");
        View screen = open();
        String failed = screen.getContext().getString(R.string.ui_tip_load_fail);
        assertTrue(NaviTests.texts(screen), MainLooper.await(() -> NaviTests.texts(screen).contains(failed)));
    }

    @Test
    public void homePickedOnTheMapIsSavedThenTheStartScreenOpens() throws Exception {
        mServer.on("/navlocation/collect/add", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        Context app = RuntimeEnvironment.getApplication();
        // Location permission and a simulated fix give the map chooser a current position to
        // centre on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location here = new Location("gps");
        here.setLatitude(39.9142);
        here.setLongitude(116.4112);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Activity host = Robolectric.setupActivity(Activity.class);
        // The 0 passed here matches the type 0 that the add request must carry, so the picked
        // point is saved as home for cid c1.
        ActivityNav.car().startNaviMapChooseLoc(host, MapChooseLocActivity.USE_TYPE_FOR_COLLECT, 0, "c1", null);
        MapChooseLocActivity activity = Robolectric.buildActivity(MapChooseLocActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View save = activity.findViewById(R.id.favorite_tv);
        // Once the map's centre is named, saving it sends it as home.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> {
            // The click is repeated on each poll because a click before the centre is named sends
            // nothing. The loop ends at the first add request.
            save.performClick();
            return mServer.requests().stream().anyMatch(r -> r.contains("collect/add"));
        }));
        String add = mServer.requests().stream().filter(r -> r.contains("collect/add")).findFirst().get();
        assertTrue(add, add.contains("\"type\":0") && add.contains("c1"));
        // A one-element array lets the lambda keep the intent it found, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(MainLooper.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        // After a successful save the chooser goes on to the destination list screen.
        assertEquals(NavigationDestListActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void unsetCompanyOffersSettingAndARecentPlaceIsSavedAsCompany() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // History is cleared first so the set-address list holds exactly one recent place, at
        // position 0.
        NavSearchHistoryController.clearHistoryList(app);
        NavSearchHistoryController.addNavSearchHistoryData(app, new NaviAddrInfo(-1L, "国贸大厦", 39.91, 116.46, "建国门外大街1号", "北京市", "131", 2));
        // Only a home is listed, so company is unset.
        mServer.on("/navlocation/collect/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"maxNum\":10,"
                + "\"home\":{\"id\":1,\"address\":\"长安街1号\",\"lat\":39.9,\"lng\":116.4}}}");
        mServer.on("/navlocation/collect/add", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.car().startNaviMostUsed(host, "c1", null);
        MostUsedAddrListActivity list = Robolectric.buildActivity(MostUsedAddrListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(MainLooper.await(() -> NaviTests.texts(list.getWindow().getDecorView()).contains("长安街1号")));
        assertEquals(app.getString(R.string.go_setting), ((TextView) list.findViewById(R.id.company)).getText().toString());
        // Tapping the unset company row opens the set-address screen, which is then built from
        // that intent.
        list.findViewById(R.id.comp_view).performClick();
        Intent set = shadowOf(list).getNextStartedActivity();
        assertEquals(SetAddrActivity.class.getName(), set.getComponent().getClassName());
        SetAddrActivity setAddr = Robolectric.buildActivity(SetAddrActivity.class, set).setup().get();
        RecyclerView recent = setAddr.findViewById(R.id.content_list);
        // A RecyclerView binds no rows until it is measured and laid out, so it is given an exact
        // 1080×1920 size. Without this, findViewHolderForAdapterPosition(0) returns null.
        recent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 1080, 1920);
        recent.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The set-address screen finishes once the chosen place is saved.
        assertTrue(MainLooper.await(setAddr::isFinishing));
        String add = mServer.requests().stream().filter(r -> r.contains("collect/add")).findFirst().get();
        // Type 1 marks company, and the request carries the recent place's name and the cid.
        assertTrue(add, add.contains("\"type\":1") && add.contains("国贸大厦") && add.contains("c1"));
    }
}
