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

    private GroupMemberManagerActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startGroupMemberManagerActivity(caller, "g7", 1, 1, new PageInfo());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(GroupMemberManagerActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheMembersUnderTheirRoles() throws Exception {
        mServer.on("/group/member/list", OK + "{\"items\":[{\"uid\":\"2002\",\"nickname\":\"Mia\",\"gcard\":\"Mia the driver\",\"role\":1},"
                + "{\"uid\":\"2001\",\"nickname\":\"Ann\",\"role\":3}]}}");
        GroupMemberManagerActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        String owner = activity.getString(R.string.name_member_group_monster);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "Mia the driver") && shows(screen, "Ann")
                && shows(screen, owner)));
        assertTrue(request(mServer, "/group/member/list").contains("g7"));
    }

    @Test
    public void serverFailureShowsTheLoadFailedTip() throws Exception {
        mServer.on("/group/member/list", "{\"error\":500,\"msg\":\"busy\"}");
        GroupMemberManagerActivity activity = open();
        String failed = activity.getString(R.string.ui_tip_load_fail);
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), failed)));
    }
}
