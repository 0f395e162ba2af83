package cn.obnotra.iov.app.navi.inputdest;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Typing a destination shows the places that complete it; "search" opens the results page for the text. */
@RunWith(RobolectricTestRunner.class)
public class InputDestActivityTest {

    /** The suggestion list of the drop-down window, or null while none is shown. */
    private static ListView suggestions() {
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
        ActivityNav.car().startNaviInputDest(host, "c1", "", "", 1, null);
        InputDestActivity activity = Robolectric.buildActivity(InputDestActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(activity).getNextStartedActivityForResult();
        return activity;
    }

    @Test
    public void typingSuggestsPlacesAndSearchOpensResults() throws Exception {
        InputDestActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_input)).setText("北京");
        assertTrue(MainLooper.await(() -> suggestions() != null && suggestions().getAdapter().getCount() == 2));
        ListView list = suggestions();
        assertEquals("北京站", ((SuggestionResult) list.getAdapter().getItem(0)).getKey());
        assertEquals("北京南站", ((SuggestionResult) list.getAdapter().getItem(1)).getKey());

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
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}
