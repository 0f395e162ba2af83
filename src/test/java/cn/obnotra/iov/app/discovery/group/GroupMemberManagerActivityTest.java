/*
 * Checks GroupMemberManagerActivity as reached from a loaded group detail page, with
 * LocalAppServer answering the info and member list endpoints. The open helper goes through the
 * detail screen, so the member screen gets the intent the detail page builds. Tests then check the
 * members shown under their role headings and the load-fail tip on a server error.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's member list, by role, as a member sees it from the detail page. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberManagerActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The member screen as a member reaches it from the group's detail page. */
    private GroupMemberManagerActivity open() throws InterruptedException {
        mServer.on("/group/info/get", OK + "{\"gid\":\"g7\",\"gname\":\"Night riders\",\"role\":1,\"gmember\":[{\"uid\":\"2002\",\"uname\":\"Mia\"}]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startGroupDetailActivity(caller, "g7", new PageInfo());
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        android.widget.TextView name = detail.findViewById(R.id.text_group_name);
        assertTrue(MainLooper.await(() -> "Night riders".equals(name.getText().toString())));
        detail.findViewById(R.id.lin_group_member).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(GroupMemberManagerActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheMembersUnderTheirRoles() throws Exception {
        // Mia has role 1 and a gcard, while Ann has role 3 and none. The screen is expected to
        // show Mia's gcard, Ann's nickname and the name_member_group_monster heading.
        mServer.on("/group/member/list", OK + "{\"items\":[{\"uid\":\"2002\",\"nickname\":\"Mia\",\"gcard\":\"Mia the driver\",\"role\":1},"
                + "{\"uid\":\"2001\",\"nickname\":\"Ann\",\"role\":3}]}}");
        GroupMemberManagerActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        String owner = activity.getString(R.string.name_member_group_monster);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "Mia the driver") && shows(screen, "Ann")
                && shows(screen, owner)));
        // The member list request must name the group it was opened for.
        assertTrue(request(mServer, "/group/member/list").contains("g7"));
    }

    @Test
    public void serverFailureShowsTheLoadFailedTip() throws Exception {
        // An error reply without the OK wrapper must bring up the load-fail tip.
        mServer.on("/group/member/list", "{\"error\":500,\"msg\":\"busy\"}");
        GroupMemberManagerActivity activity = open();
        String failed = activity.getString(R.string.ui_tip_load_fail);
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), failed)));
    }
}
