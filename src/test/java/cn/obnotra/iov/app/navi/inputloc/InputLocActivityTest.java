/*
 * Drives the destination search results page. searchFor builds InputLocActivity from the intent
 * ActivityNav starts, types the key and clicks "search", and the tests then wait for the result
 * pager, the "nothing found" toast or a started navigator. The parking tests reach the same page
 * from NavigationActivity's nearby panel. They find the MapView in the decor tree and locate pins
 * by the "index" extra each Marker carries. tapPin taps the marker's icon on screen through the
 * map projection, and pins counts the markers for an index so the tests can check that a repeated
 * search leaves no extra pins.
 */
package cn.obnotra.iov.app.navi.inputloc;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.navi.NavigationActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import cn.obnotra.iov.app.chat.MapNavigatorActivity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching a destination: the result pager lists the matching places and "navigate" starts guidance to one, an unknown name shows "nothing found". */
@RunWith(RobolectricTestRunner.class)
public class InputLocActivityTest {

    private InputLocActivity searchFor(String key) throws Exception {
        // A plain activity only serves as the caller that records the start intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent carries the navigation use type, the key and the city 北京.
        ActivityNav.car().startNaviInputLoc(caller, InputLocActivity.USE_TYPE_FOR_NAVIGATION, -1, "c1", key, "北京", null, null);
        InputLocActivity activity = Robolectric.buildActivity(InputLocActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText(key);
        activity.findViewById(R.id.search_btn).performClick();
        return activity;
    }

    @Test
    public void searchShowsMatchingPlacesOfTheCity() throws Exception {
        InputLocActivity activity = searchFor("国贸");
        RecyclerView pager = activity.findViewById(R.id.poi_pager);
        // The test waits until the pager has an adapter with at least one place.
        assertTrue(MainLooper.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_pager_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navi_layout).getVisibility());
    }

    @Test
    public void unknownPlaceSaysNothingFound() throws Exception {
        InputLocActivity activity = searchFor("不存在的地方");
        String nothing = activity.getString(R.string.no_search_recult);
        // NaviTests.toast reads the app's own toast view, which must show the no-result text.
        assertTrue(MainLooper.await(() -> nothing.equals(NaviTests.toast())));
        assertEquals(View.GONE, activity.findViewById(R.id.view_pager_layout).getVisibility());
    }

    /** The device stands by 王府井, as the location service reports it. */
    private static void deviceAtWangfujing() {
        Context app = RuntimeEnvironment.getApplication();
        // The permission is granted before the location is simulated, so the location service
        // reports this fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location here = new Location("gps");
        here.setLatitude(39.9142);
        here.setLongitude(116.4112);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void navigateStartsGuidanceToTheShownPlace() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        deviceAtWangfujing();
        InputLocActivity activity = searchFor("国贸");
        RecyclerView pager = activity.findViewById(R.id.poi_pager);
        assertTrue(MainLooper.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0));
        android.content.Intent[] next = new android.content.Intent[1];
        // Navigate is clicked again on every poll until an activity has been started.
        assertTrue(MainLooper.await(() -> {
            activity.findViewById(R.id.navi_layout).performClick();
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        }));
        assertEquals(MapNavigatorActivity.class.getName(), next[0].getComponent().getClassName());
        // Starting guidance also saves the place in the search history.
        assertTrue(NavSearchHistoryController.getSearchHistoryList(activity).stream().anyMatch(a -> a.address.contains("国贸")));
    }

    @Test
    public void nearbyParkingFromTheNaviMapListsACarParkAndMarksIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        deviceAtWangfujing();
        NavigationActivity navi = Robolectric.buildActivity(NavigationActivity.class, NavigationActivity.newIntent(app, null, "c1")).setup().get();
        // The nearby panel must be open before its parking entry can be clicked.
        navi.findViewById(R.id.near_btn).performClick();
        assertEquals(View.VISIBLE, navi.findViewById(R.id.near_layout).getVisibility());
        navi.findViewById(R.id.park_layout).performClick();
        Intent next = shadowOf(navi).getNextStartedActivity();
        InputLocActivity activity = Robolectric.buildActivity(InputLocActivity.class, next).setup().get();
        // The stand-in's car park by 王府井 gets a marker with the parking icon.
        MapView map = find(activity.getWindow().getDecorView(), MapView.class);
        // The test waits for a Marker with an icon whose latitude is within 0.0001 of 39.92119.
        assertTrue(MainLooper.await(() -> map.getMap().getOverlays().stream().anyMatch(o -> o instanceof Marker
                && ((Marker) o).getIcon() != null && Math.abs(((Marker) o).getPosition().latitude - 39.92119) < 1e-4)));
        // The card stays hidden until a pin other than the current page's is tapped: the second car park's pin shows its card with 导航.
        assertEquals(View.GONE, activity.findViewById(R.id.view_pager_layout).getVisibility());
        // The extra index 1 marks the second result's pin.
        Marker second = (Marker) map.getMap().getOverlays().stream().filter(o -> o instanceof Marker && o.getExtraInfo() != null
                && o.getExtraInfo().getInt("index", -1) == 1).findFirst().get();
        android.graphics.Point p = map.getMap().getProjection().toScreenLocation(second.getPosition());
        // The tap aims at half the icon's height above the projected point. For example, a
        // 60-pixel icon projected at y 500 is tapped at y 470.
        float y = p.y - second.getIcon().getBitmap().getHeight() / 2f;
        // DOWN and UP are sent at the same time and place, so the map sees a tap and not a drag or
        // a long press.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, y, 0));
        assertTrue(MainLooper.await(() -> activity.findViewById(R.id.view_pager_layout).getVisibility() == View.VISIBLE
                && NaviTests.texts(activity.findViewById(R.id.poi_pager)).contains("停车场")));
        assertTrue(NaviTests.texts(activity.findViewById(R.id.navi_layout)).contains(activity.getString(R.string.navigation)));
    }

    @Test
    public void searchingAgainLeavesNoPinOfTheEarlierResults() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        deviceAtWangfujing();
        NavigationActivity navi = Robolectric.buildActivity(NavigationActivity.class, NavigationActivity.newIntent(app, null, "c1")).setup().get();
        navi.findViewById(R.id.near_btn).performClick();
        navi.findViewById(R.id.park_layout).performClick();
        InputLocActivity activity = Robolectric.buildActivity(InputLocActivity.class, shadowOf(navi).getNextStartedActivity()).setup().get();
        MapView map = find(activity.getWindow().getDecorView(), MapView.class);
        // The first search of the parking page must have drawn exactly one pin for index 1.
        assertTrue(MainLooper.await(() -> pins(map, 1) == 1));
        tapPin(map, 1);
        assertTrue(MainLooper.await(() -> activity.findViewById(R.id.view_pager_layout).getVisibility() == View.VISIBLE));
        // The same search again draws the pins afresh; moving to the first place must not bring back the earlier second pin.
        String key = ((EditText) activity.findViewById(R.id.search_input)).getText().toString();
        ((EditText) activity.findViewById(R.id.search_input)).setText(key);
        activity.findViewById(R.id.search_btn).performClick();
        // After the redraw, each of the first two results has exactly one pin.
        assertTrue(MainLooper.await(() -> pins(map, 0) == 1 && pins(map, 1) == 1));
        tapPin(map, 0);
        NaviTests.settle();
        // Moving to the first place and letting the looper run must leave index 1 with a single
        // pin, not a second copy.
        assertEquals(1, pins(map, 1));
    }

    /** How many pins on the map stand for the result at index. */
    private static long pins(MapView map, int index) {
        // Markers without extra info, and extras without an index key (read as -1), are never
        // counted.
        return map.getMap().getOverlays().stream().filter(o -> o instanceof Marker && o.getExtraInfo() != null
                && o.getExtraInfo().getInt("index", -1) == index).count();
    }

    private static void tapPin(MapView map, int index) {
        // findFirst().get() throws NoSuchElementException when no pin carries this index.
        Marker pin = (Marker) map.getMap().getOverlays().stream().filter(o -> o instanceof Marker && o.getExtraInfo() != null
                && o.getExtraInfo().getInt("index", -1) == index).findFirst().get();
        android.graphics.Point p = map.getMap().getProjection().toScreenLocation(pin.getPosition());
        float y = p.y - pin.getIcon().getBitmap().getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, y, 0));
    }

    /**
     * The search is depth-first in child order and checks the view itself first. It returns the
     * first match, or null when nothing in the tree has the type.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
