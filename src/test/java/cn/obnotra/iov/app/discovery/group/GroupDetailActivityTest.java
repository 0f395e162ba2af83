/*
 * Exercises GroupDetailActivity and the editors it opens, with LocalAppServer answering the group
 * info, join, label and edit endpoints. Each screen is built from the intent its opener recorded,
 * and any further screen it starts for a result is built from the intent taken off its shadow.
 * Each sub-screen saves to /group/info/edit itself and finishes. Its result code and intent are
 * then handed back to the editor through receiveResult by hand, as Robolectric does not link
 * separately built activities. The needcheck value in GROUP decides which join path the detail
 * page takes.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.CommonItemUserEditActivity;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's detail page: its name and number, its members, and joining from it. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {
    /**
     * A format template whose %d is needcheck: the tests fill in 0 for the member list, 2 for the
     * request screen and 1 for a direct join. Every fill has role 0 and one member, Mia.
     */
    private static final String GROUP = OK + "{\"gid\":\"g7\",\"gnumber\":\"700700\",\"gname\":\"Night riders\","
            + "\"role\":0,\"needcheck\":%d,\"gmember\":[{\"uid\":\"2002\",\"uname\":\"Mia\"}]}}";
    private LocalAppServer mServer;
    /**
     * Used to reach the location service for the simulated fix.
     */
    private Context mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The detail screen as ActivityNavDiscovery opens it. */
    private GroupDetailActivity open() {
        // A bare caller lets ActivityNav start the detail screen for g7, and the recorded intent
        // builds the real one.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActivityNav.discovery().startGroupDetailActivity(caller, "g7", new PageInfo());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGroupAndOpensItsMembers() throws Exception {
        // needcheck 0; the member row does not depend on the join path.
        mServer.on("/group/info/get", String.format(GROUP, 0));
        GroupDetailActivity activity = open();
        TextView name = activity.findViewById(R.id.text_group_name);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "Night riders".equals(name.getText().toString())));
        // The number is read without waiting, so it must be filled no later than the awaited name.
        assertEquals("700700", ((TextView) activity.findViewById(R.id.text_group_number)).getText().toString());
        assertTrue(request(mServer, "/group/info/get").contains("g7"));
        activity.findViewById(R.id.lin_group_member).performClick();
        // Taken with no await, so the member screen must be started within the click itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupMemberManagerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void joiningAGroupThatChecksOpensTheRequestScreen() throws Exception {
        // With needcheck 2 the bottom button must open JoinGroupActivity at once, without waiting
        // on the server.
        mServer.on("/group/info/get", String.format(GROUP, 2));
        GroupDetailActivity activity = open();
        TextView name = activity.findViewById(R.id.text_group_name);
        assertTrue(MainLooper.await(() -> "Night riders".equals(name.getText().toString())));
        activity.findViewById(R.id.lin_bottom).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JoinGroupActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void joiningAnOpenGroupJoinsAndOpensItsChat() throws Exception {
        mServer.on("/group/info/get", String.format(GROUP, 1));
        // With needcheck 1 the join reply's flag 1 and tip lead to the chat screen and a toast of
        // "Welcome".
        mServer.on("/group/member/join", OK + "{\"flag\":1,\"tip\":\"Welcome\"}}");
        GroupDetailActivity activity = open();
        TextView name = activity.findViewById(R.id.text_group_name);
        assertTrue(MainLooper.await(() -> "Night riders".equals(name.getText().toString())));
        activity.findViewById(R.id.lin_bottom).performClick();
        Intent[] next = new Intent[1];
        // The chat screen starts only after the join reply, so the started intent is polled for.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(cn.obnotra.iov.app.chat.CircleChatActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(toasts().contains("Welcome"));
        assertTrue(request(mServer, "/group/member/join").contains("g7"));
    }

    @Test
    public void dismissedGroupSaysSo() throws Exception {
        // An error 9998 reply, without the OK wrapper, must make the page show group_is_dismissed.
        mServer.on("/group/info/get", "{\"error\":9998,\"msg\":\"dismissed\"}");
        GroupDetailActivity activity = open();
        String text = activity.getString(R.string.group_is_dismissed);
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), text)));
    }

    /** The group editor as the detail page opens it for group g7, with the edit answered. */
    private GroupEditorActivity editor() {
        // The edit reply is registered before the editor is built, so every save in these tests is
        // answered.
        mServer.on("/group/info/edit", OK + "{}}");
        // Only gid and gname are set; the editor tests need nothing more from the group.
        GetGroupDetailTask.GroupInfo group = new GetGroupDetailTask.GroupInfo();
        group.gid = "g7";
        group.gname = "Night riders";
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActivityNav.discovery().startGroupEditActivity(caller, group, new PageInfo());
        return Robolectric.buildActivity(GroupEditorActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void editorRenamesTheGroup() throws Exception {
        GroupEditorActivity editor = editor();
        android.view.View screen = editor.getWindow().getDecorView();
        tap(screen, editor.getString(R.string.discovery_group_name));
        // The row opens its editor for a result; that intent is used both to build the name screen
        // and to hand its result back.
        Intent nameIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        CommonItemUserEditActivity name = Robolectric.buildActivity(CommonItemUserEditActivity.class, nameIntent).setup().get();
        ((android.widget.EditText) name.findViewById(R.id.common_item_input)).setText("Day riders");
        name.findViewById(R.id.header_right_title).performClick();
        // The name screen sends the edit and finishes on its own, before its result reaches the
        // editor.
        assertTrue(mServer.requests().toString(), MainLooper.await(name::isFinishing));
        String request = request(mServer, "/group/info/edit");
        assertTrue(request, request.contains("g7") && request.contains("Day riders"));
        // Passes the name screen's result code and intent to the editor by hand, after which the
        // new name must show.
        shadowOf(editor).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertTrue(shows(screen, "Day riders"));
    }

    @Test
    public void editorSavesATagPickedFromTheLabelList() throws Exception {
        // One team holding two labels, so the request can show that only the tapped one was saved.
        mServer.on("/group/label/list", OK + "{\"items\":[{\"teamid\":\"t1\",\"teamname\":\"Driving\",\"labels\":["
                + "{\"labelid\":\"l1\",\"labelname\":\"Night drives\"},{\"labelid\":\"l2\",\"labelname\":\"Road trips\"}]}]}}");
        GroupEditorActivity editor = editor();
        android.view.View screen = editor.getWindow().getDecorView();
        tap(screen, editor.getString(R.string.discovery_group_tags));
        Intent tagIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        GroupTagActivity tags = Robolectric.buildActivity(GroupTagActivity.class, tagIntent).setup().get();
        android.view.View tagScreen = tags.getWindow().getDecorView();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(tagScreen, "Road trips")));
        tap(tagScreen, "Road trips");
        tags.findViewById(R.id.header_right_title).performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(tags::isFinishing));
        String request = request(mServer, "/group/info/edit");
        // The edit must carry l2 and not l1, so only the tapped label is sent.
        assertTrue(request, request.contains("g7") && request.contains("l2") && !request.contains("l1"));
        shadowOf(editor).receiveResult(tagIntent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        // Unlike the name, the tag is awaited after the result is handed back.
        assertTrue(MainLooper.await(() -> shows(screen, "Road trips")));
    }

    @Test
    public void editorSavesAPlaceNearTheDeviceAsTheAddress() throws Exception {
        // Fine location is granted first, so the address screen can read the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(39.9130);
        here.setLongitude(116.4052);
        // The fix is stamped with the current time so it counts as current.
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        GroupEditorActivity editor = editor();
        android.view.View screen = editor.getWindow().getDecorView();
        tap(screen, editor.getString(R.string.discovery_group_address));
        Intent addressIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        GroupAlterAddressActivity address = Robolectric.buildActivity(GroupAlterAddressActivity.class, addressIntent).setup().get();
        android.view.View addressScreen = address.getWindow().getDecorView();
        // For this fix the address screen is expected to list a place named 王府井.
        assertTrue(MainLooper.await(() -> shows(addressScreen, "王府井")));
        tap(addressScreen, "王府井");
        // Tapping a place saves it and closes the screen, with no confirm button.
        assertTrue(mServer.requests().toString(), MainLooper.await(address::isFinishing));
        String request = request(mServer, "/group/info/edit");
        assertTrue(request, request.contains("g7") && request.contains("王府井"));
        shadowOf(editor).receiveResult(addressIntent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertTrue(shows(screen, "王府井"));
    }
}
