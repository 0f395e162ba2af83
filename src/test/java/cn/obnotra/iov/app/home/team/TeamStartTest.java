/*
 * Covers team travel screens, each started through ActivityNav from a plain host activity and then
 * built from the recorded intent. FocusCirclesForTeamActivity filters the joined circles by the
 * end times of their teams. SelectCircleForTeamActivity asks for a circle, confirms it in a dialog
 * and posts the team creation. TeamMemberActivity keeps only team members out of the group list.
 * DestinationActivity sends the chosen destination to the server. Screens started for a result
 * report their choice through the result code and the result intent.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Car group travel (team): picking a circle offers only circles whose last team has ended; confirming
 * starts the team in it and opens its map; a refusal by the server is shown. The team's members are listed under
 * their head and one is picked; the team destination is chosen and shared with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamStartTest {
    /**
     * Each test gets a new server from NaviTests.login, and tearDown stops it.
     */
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void pickingACircleOffersOnlyCirclesWithoutRunningTeam() throws Exception {
        // Two circles of gtype 2 are stubbed. Only the team status answer decides which one is
        // offered.
        mServer.on("/group/joined/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"items\":["
                + "{\"gid\":\"g1\",\"gname\":\"车友会\",\"gtype\":2},{\"gid\":\"g2\",\"gname\":\"自驾游\",\"gtype\":2}]}}");
        // The end time is in seconds, one hour from now, so g2's team is still running. g1 ended
        // at 1000, long ago, so only g1 is offered.
        long future = System.currentTimeMillis() / 1000 + 3600;
        mServer.on("/team/status/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"gids\":["
                + "{\"gid\":\"g1\",\"end\":1000},{\"gid\":\"g2\",\"end\":" + future + "}]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startFocusCirclesForTeam(host, 2049, null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The screen is started for a result, and it is built from that recorded intent.
        FocusCirclesForTeamActivity activity = Robolectric.buildActivity(FocusCirclesForTeamActivity.class, started.intent).setup().get();
        ListView list = activity.findViewById(R.id.list_circles);
        // Waiting for any circle and then asserting exactly one makes sure the filter, not the
        // loading time, left g2 out.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> countCircles(list) > 0));
        assertEquals(1, countCircles(list));
        int position = 0;
        // The list also holds rows that are not circles, so the scan stops at the first circle
        // row. One is known to exist.
        while (!(list.getItemAtPosition(position) instanceof GetGroupListTask.ResJO.Items)) {
            position++;
        }
        list.performItemClick(null, position, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked circle's id comes back in the result intent.
        assertEquals("g1", IntentExtra.getGroupId(shadowOf(activity).getResultIntent()));
    }

    /**
     * Counts only circle rows. A list without an adapter counts as 0.
     */
    private static int countCircles(ListView list) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof GetGroupListTask.ResJO.Items) {
                n++;
            }
        }
        return n;
    }

    /**
     * Goes from the select screen up to a confirmed team: new circle, then the first row, which
     * asks for a circle, then the given circle fed back as the answer, then the dialog's right
     * button. The activity is returned so callers can check what it started next.
     */
    private SelectCircleForTeamActivity confirmTeamIn(String gid, String name) throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.car().startSelectCircleForTeam(host, "c1", null);
        SelectCircleForTeamActivity activity = Robolectric.buildActivity(SelectCircleForTeamActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // "New circle", then "choose a circle" (the first row of its list) asks for a circle.
        activity.findViewById(R.id.create_new_circle_item).performClick();
        MainLooper.await(() -> true);
        ((ListView) activity.findViewById(R.id.friend_lv)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FocusCirclesForTeamActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The circle request is also recorded as a plain start. Draining it here leaves only what
        // follows the confirmation for later checks, such as the null check on refusal.
        shadowOf(activity).getNextStartedActivity();
        Intent picked = new Intent();
        IntentExtra.setGroupId(picked, gid);
        IntentExtra.setDisplayName(picked, name);
        // This delivers the circle as if the circle screen had returned it with RESULT_OK.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        // Picking a circle brings up a confirmation dialog, and its right button confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.alert_dialog_right_btn).performClick();
        return activity;
    }

    @Test
    public void confirmingStartsTheTeamAndOpensItsMap() throws Exception {
        // The create call answers with group g1, whose map is expected to open.
        mServer.on("/team/group/exist/create", "{\"error\":0,\"msg\":\"\",\"result\":{\"gid\":\"g1\",\"gtype\":2,\"num\":1}}");
        SelectCircleForTeamActivity activity = confirmTeamIn("g1", "车友会");
        // The array lets the lambda keep the intent it polled.
        Intent[] next = new Intent[1];
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals("g1", IntentExtra.getGroupId(next[0]));
        String request = mServer.requests().stream().filter(r -> r.contains("exist/create")).findFirst().get();
        // The request carries the picked group and the car id c1 that the screen was started with.
        assertTrue(request, request.contains("\"gid\":\"g1\"") && request.contains("\"cid\":\"c1\""));
    }

    @Test
    public void serverRefusalIsShown() throws Exception {
        // A non-zero error is a refusal, and its msg must be toasted word for word.
        mServer.on("/team/group/exist/create", "{\"error\":7,\"msg\":\"车队已满\"}");
        SelectCircleForTeamActivity activity = confirmTeamIn("g1", "车友会");
        assertTrue(String.valueOf(NaviTests.toast()), MainLooper.await(() -> "车队已满".equals(NaviTests.toast())));
        // Because the circle request was drained, null means nothing was started after the
        // refusal.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void teamMembersAreListedUnderTheHeadAndOneIsPicked() throws Exception {
        // Three group members are stubbed. 1009 is not in the team list passed below, so it must
        // not appear.
        mServer.on("/group/member/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"items\":["
                + "{\"uid\":\"1001\",\"nickname\":\"Tom\"},{\"uid\":\"1002\",\"nickname\":\"李雷\"},{\"uid\":\"1009\",\"nickname\":\"路人\"}]}}");
        // Only mid is set on each team member, which shows the names come from the group member
        // answer.
        ArrayList<GetGroupTeamMemberListTask.ResJO.Member> team = new ArrayList<>();
        for (String mid : new String[]{"1001", "1002"}) {
            GetGroupTeamMemberListTask.ResJO.Member member = new GetGroupTeamMemberListTask.ResJO.Member();
            member.mid = mid;
            team.add(member);
        }
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.chat().startTeamJoinMember(host, "g1", "1001", "", team, 0, 7, null);
        TeamMemberActivity activity = Robolectric.buildActivity(TeamMemberActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> NaviTests.texts(screen).contains("李雷")));
        // Only the team's members: the group member outside the team is left out.
        assertTrue(NaviTests.texts(screen), NaviTests.texts(screen).contains("Tom") && !NaviTests.texts(screen).contains("路人"));
        ListView list = activity.findViewById(R.id.public_account_listview);
        int position = 0;
        // Skips rows that are not members, and members other than 1002, to reach that member's
        // row.
        while (!(list.getItemAtPosition(position) instanceof cn.obnotra.iov.app.discovery.group.bean.Member)
                || !"1002".equals(((cn.obnotra.iov.app.discovery.group.bean.Member) list.getItemAtPosition(position)).uid)) {
            position++;
        }
        list.performItemClick(null, position, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked member's uid comes back in the result intent.
        assertEquals("1002", IntentExtra.getUserId(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void aChosenDestinationIsSharedWithTheTeam() throws Exception {
        mServer.on("/team/passpoint/edit", "{\"error\":0,\"msg\":\"\"}");
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.chat().startTeamDestination(host, "g1", null, 9, null);
        DestinationActivity activity = Robolectric.buildActivity(DestinationActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // With no destination yet, the first row shows the input prompt.
        assertTrue(NaviTests.texts(screen), NaviTests.texts(screen).contains(activity.getString(R.string.input_destination)));
        android.support.v7.widget.RecyclerView list = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                activity.findViewById(R.id.destinations_list)).getRefreshableView();
        // Tapping the first row's destination text starts a place chooser for a result.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.destination_tv).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        PassPointResJo place = new PassPointResJo();
        place.type = PassPointResJo.VALUE_TYPE_DESTINATION;
        place.address = "国贸大厦";
        place.lat = 39.91;
        place.lng = 116.46;
        // The extras give the row position 0 and the chosen place under the keys the screen reads
        // them from.
        Intent chosen = new Intent().putExtra("choose_position_key", 0).putExtra("destination_choose_location_key", place);
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, chosen);
        MainLooper.await(() -> true);
        assertTrue(NaviTests.texts(screen), NaviTests.texts(screen).contains("国贸大厦"));
        // The header's right title submits. The result turns RESULT_OK only after the server has
        // answered.
        activity.findViewById(R.id.header_right_title).performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK));
        String request = mServer.requests().stream().filter(r -> r.contains("passpoint/edit")).findFirst().get();
        assertTrue(request, request.contains("国贸大厦") && request.contains("g1"));
        // The result intent carries the pass points, with the chosen address first.
        assertEquals("国贸大厦", IntentExtra.getPassPoints(shadowOf(activity).getResultIntent()).get(0).address);
    }
}
