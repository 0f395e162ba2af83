/*
 * Robolectric tests of group search in DiscoverySearchResultActivity. searchGroups opens the
 * screen the way the app does, through ActivityNav from a plain caller activity, then types the
 * keyword and presses search. Tests script the /life/search reply and check either the found rows
 * or the failure tip.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.discovery.group.GroupDetailActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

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

/** Finding groups by name (the "find groups" entry) and opening one found. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverySearchResultActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private DiscoverySearchResultActivity searchGroups(String keyword) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes an empty keyword in MORE_GROUP_RESULT mode, and the keyword is typed on the
        // opened screen instead.
        ActivityNav.discovery().startDiscoveryResultActivity(caller, "", DiscoverySearchResultActivity.MORE_GROUP_RESULT, new PageInfo());
        // The intent the navigation started is the one built into the screen under test.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        DiscoverySearchResultActivity activity = Robolectric.buildActivity(DiscoverySearchResultActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText(keyword);
        activity.findViewById(R.id.search_btn).performClick();
        return activity;
    }

    @Test
    public void findsGroupsAndOpensOne() throws Exception {
        mServer.on("/life/search", OK + "{\"grouplist\":[{\"id\":\"g7\",\"name\":\"Night riders\",\"des\":\"We drive at night\"}]}}");
        DiscoverySearchResultActivity activity = searchGroups("riders");
        View screen = activity.getWindow().getDecorView();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "Night riders")));
        String request = request(mServer, "/life/search");
        // The request must carry the typed keyword and type=group in its query.
        assertTrue(request, request.contains("keyword=riders") && request.contains("type=group"));
        tap(screen, "Night riders");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id g7 from the reply is passed on to the group page in the intent.
        assertEquals("g7", IntentExtra.getGroupId(next));
    }

    @Test
    public void searchFailureShowsTheLoadFailedTip() throws Exception {
        mServer.on("/life/search", "{\"error\":500,\"msg\":\"busy\"}");
        DiscoverySearchResultActivity activity = searchGroups("riders");
        String failed = activity.getString(R.string.ui_tip_load_fail);
        // An error 500 reply must end with the load-fail text visible on the screen.
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), failed)));
    }
}
