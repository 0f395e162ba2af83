/*
 * A Robolectric test of the set-address screen's search box. Typing fills a drop-down suggestion
 * list, and tapping a row starts the input-location results page for a result. The test looks for
 * the drop-down in every window root, then checks that typing again brings suggestions back
 * without opening another results page.
 */
package cn.obnotra.iov.app.navi.setaddr;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting an address by search: a tapped suggestion opens the results page, and typing afterwards suggests again. */
@RunWith(RobolectricTestRunner.class)
public class SetAddrActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The suggestion list of the drop-down window, or null while none is shown. */
    private static ListView suggestions() {
        // The drop-down is searched for in every root view that WindowManagerGlobal knows, not
        // only in the activity's own view tree.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View list = windows.getRootView(name).findViewById(R.id.suggestion_list);
            // A list counts only when it has an adapter, is shown and has at least one row laid
            // out, so a caller can tap row 0 at once.
            if (list instanceof ListView && ((ListView) list).getAdapter() != null && list.isShown()
                    && ((ListView) list).getChildCount() > 0) {
                return (ListView) list;
            }
        }
        return null;
    }

    @Test
    public void typingAfterATappedSuggestionSuggestsAgain() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Cid "c1"; the 1 is passed as it stands.
        ActivityNav.car().startNaviSetAddr(host, "c1", 1, null);
        SetAddrActivity activity = Robolectric.buildActivity(SetAddrActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Clears any start-for-result queued while the screen was set up, so the next one read is
        // the one the tap causes.
        shadowOf(activity).getNextStartedActivityForResult();
        EditText input = activity.findViewById(R.id.search_input);
        input.setText("北京");
        assertTrue(MainLooper.await(() -> suggestions() != null));
        ListView list = suggestions();
        View first = list.getChildAt(0);
        // The row is tapped at its centre with a down event and an up event, as a finger would, so
        // the list's own touch handling picks the item.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowActivity.IntentForResult results = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InputLocActivity.class.getName(), results.intent.getComponent().getClassName());
        // Back from the results page without a pick, the user types again.
        input.setText("北京南");
        // Typing after returning must not start another results page; it only brings suggestions
        // back.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(MainLooper.await(() -> suggestions() != null));
    }
}
