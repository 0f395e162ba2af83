/*
 * Robolectric tests for choosing a navigation destination. Typed text drives a suggestion
 * drop-down, the search button starts the results screen for result, and the map picker starts
 * guidance to its centre. Screens are opened through ActivityNav.car() on a host activity and
 * built from the intents it records. The map test sets mounted storage, the fine-location
 * permission and a location fix before the screen opens, and a further test checks that the map's
 * loading dialog ends by its timeout when no fix is given.
 */
package cn.obnotra.iov.app.navi.inputdest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.chat.MapNavigatorActivity;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Typing a destination shows the places that complete it; "search" opens the results page for the text; a point picked on the map is navigated to. */
@RunWith(RobolectricTestRunner.class)
public class InputDestActivityTest {

    /** The suggestion list of the drop-down window, or null while none is shown. */
    private static ListView suggestions() {
        // The drop-down list is not part of the activity's view tree, so the root view of every
        // name the window manager holds is searched; a list counts only once it has an adapter and
        // is shown.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View list = windows.getRootView(name).findViewById(R.id.suggestion_list);
            if (list instanceof ListView && ((ListView) list).getAdapter() != null && list.isShown()) {
                return (ListView) list;
            }
        }
        return null;
    }

    private static InputDestActivity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Car c1, two empty strings, 1 and null; the InputDestActivity is built from the intent
        // this records.
        ActivityNav.car().startNaviInputDest(host, "c1", "", "", 1, null);
        InputDestActivity activity = Robolectric.buildActivity(InputDestActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Drains one start-for-result record left by setup, if there is one, so later reads see
        // only starts the test's own taps cause.
        shadowOf(activity).getNextStartedActivityForResult();
        return activity;
    }

    @Test
    public void typingSuggestsPlacesAndSearchOpensResults() throws Exception {
        InputDestActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_input)).setText("北京");
        // Two suggestions must appear for the typed text, in the order checked below.
        assertTrue(MainLooper.await(() -> suggestions() != null && suggestions().getAdapter().getCount() == 2));
        ListView list = suggestions();
        assertEquals("北京站", ((SuggestionResult) list.getAdapter().getItem(0)).getKey());
        assertEquals("北京南站", ((SuggestionResult) list.getAdapter().getItem(1)).getKey());

        // Search must start InputLocActivity for result, with the typed text as its search
        // content, and clear the input field.
        activity.findViewById(R.id.search_btn).performClick();
        ShadowActivity.IntentForResult results = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InputLocActivity.class.getName(), results.intent.getComponent().getClassName());
        assertEquals("北京", IntentExtra.getSearchContent(results.intent));
        assertEquals("", ((EditText) activity.findViewById(R.id.search_input)).getText().toString());
    }

    @Test
    public void blankSearchOpensNothing() throws Exception {
        InputDestActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_input)).setText("   ");
        // Text of spaces only counts as blank: the search tap must start nothing for result.
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void pointPickedOnTheMapIsNavigatedTo() throws Exception {
        // Storage, permission and a fix stamped with the current time are all in place before the
        // screen is opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location here = new Location("gps");
        here.setLatitude(39.9142);
        here.setLongitude(116.4112);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        InputDestActivity input = open();
        input.findViewById(R.id.map_choose_view).performClick();
        Intent choose;
        // Skips other started intents until the one for MapChooseLocActivity.
        while ((choose = shadowOf(input).getNextStartedActivity()) != null && !MapChooseLocActivity.class.getName().equals(choose.getComponent().getClassName())) {
        }
        MapChooseLocActivity map = Robolectric.buildActivity(MapChooseLocActivity.class, choose).setup().get();
        // Once the map's centre is named, "navigate" starts guidance to it.
        Intent[] next = new Intent[1];
        // The tap is repeated on every check, since it starts guidance only after the centre has
        // been named; the started intent is kept in next.
        assertTrue(MainLooper.await(() -> {
            map.findViewById(R.id.navi_layout).performClick();
            return (next[0] = shadowOf(map).getNextStartedActivity()) != null;
        }));
        // navi_layout must still be visible, and the activity started must be
        // MapNavigatorActivity.
        assertEquals(View.VISIBLE, map.findViewById(R.id.navi_layout).getVisibility());
        assertEquals(MapNavigatorActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** With no device location to name, the map's loading dialog gives way after its timeout instead of blocking the screen. */
    @Test
    public void mapLoadingWithoutALocationEndsAfterTheTimeout() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Opened for navigation with no location simulated, so the loading dialog shown during
        // setup is left to its timer.
        ActivityNav.car().startNaviMapChooseLoc(host, MapChooseLocActivity.USE_TYPE_FOR_NAVI, 0, "c1", null);
        Robolectric.buildActivity(MapChooseLocActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Advances the main looper's clock by 45 seconds, running everything due in that span, so
        // the timeout must fall within it.
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());
    }
}
