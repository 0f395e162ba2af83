package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;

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
 * starts the team in it and opens its map; a refusal by the server is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamStartTest {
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
        mServer.on("/group/joined/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"items\":["
                + "{\"gid\":\"g1\",\"gname\":\"车友会\",\"gtype\":2},{\"gid\":\"g2\",\"gname\":\"自驾游\",\"gtype\":2}]}}");
        long future = System.currentTimeMillis() / 1000 + 3600;
        mServer.on("/team/status/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"gids\":["
                + "{\"gid\":\"g1\",\"end\":1000},{\"gid\":\"g2\",\"end\":" + future + "}]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startFocusCirclesForTeam(host, 2049, null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        FocusCirclesForTeamActivity activity = Robolectric.buildActivity(FocusCirclesForTeamActivity.class, started.intent).setup().get();
        ListView list = activity.findViewById(R.id.list_circles);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> countCircles(list) > 0));
        assertEquals(1, countCircles(list));
        int position = 0;
        while (!(list.getItemAtPosition(position) instanceof GetGroupListTask.ResJO.Items)) {
            position++;
        }
        list.performItemClick(null, position, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("g1", IntentExtra.getGroupId(shadowOf(activity).getResultIntent()));
    }

    private static int countCircles(ListView list) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof GetGroupListTask.ResJO.Items) {
                n++;
            }
        }
        return n;
    }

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
        shadowOf(activity).getNextStartedActivity();
        Intent picked = new Intent();
        IntentExtra.setGroupId(picked, gid);
        IntentExtra.setDisplayName(picked, name);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.alert_dialog_right_btn).performClick();
        return activity;
    }

    @Test
    public void confirmingStartsTheTeamAndOpensItsMap() throws Exception {
        mServer.on("/team/group/exist/create", "{\"error\":0,\"msg\":\"\",\"result\":{\"gid\":\"g1\",\"gtype\":2,\"num\":1}}");
        SelectCircleForTeamActivity activity = confirmTeamIn("g1", "车友会");
        Intent[] next = new Intent[1];
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals("g1", IntentExtra.getGroupId(next[0]));
        String request = mServer.requests().stream().filter(r -> r.contains("exist/create")).findFirst().get();
        assertTrue(request, request.contains("\"gid\":\"g1\"") && request.contains("\"cid\":\"c1\""));
    }

    @Test
    public void serverRefusalIsShown() throws Exception {
        mServer.on("/team/group/exist/create", "{\"error\":7,\"msg\":\"车队已满\"}");
        SelectCircleForTeamActivity activity = confirmTeamIn("g1", "车友会");
        assertTrue(String.valueOf(NaviTests.toast()), MainLooper.await(() -> "车队已满".equals(NaviTests.toast())));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
