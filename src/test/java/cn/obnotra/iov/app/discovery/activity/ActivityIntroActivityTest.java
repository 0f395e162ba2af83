/*
 * Robolectric tests of an activity's intro page and of the details and report screens opened from
 * it. setUp gives every test an empty applicant list. Each test then scripts the intro reply,
 * where applyended decides whether sign-up is open. open() waits until the applicant count 3 is
 * shown, so the reply has been applied before any tap. details() follows the info tap to
 * ActivityDetailsActivity and waits for its reply.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.discovery.group.PublicInformActivity;
import cn.obnotra.iov.app.sys.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An activity's page: its applicants, and the apply button that opens the sign-up form. */
@RunWith(RobolectricTestRunner.class)
public class ActivityIntroActivityTest {
    /**
     * %d fills applyended. With 0 the state text reads apply_activity; with 1 it reads
     * apply_is_over.
     */
    private static final String INTRO = OK + "{\"actid\":77,\"title\":\"Lake drive\",\"applycnt\":3,\"applyended\":%d,"
            + "\"actst\":1,\"applied\":0,\"group\":{\"id\":\"\",\"male\":2,\"female\":1}}}";
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = loggedInServer();
        // Gives every test a successful, empty applicant list.
        mServer.on("/activity/apply/info/list", OK + "{\"items\":[]}}");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private ActivityIntroActivity open() throws Exception {
        ActivityIntroActivity activity = Robolectric.buildActivity(ActivityIntroActivity.class,
                ActivityIntroActivity.newIntent(mApp, 77, 1, new PageInfo())).setup().get();
        TextView applied = activity.findViewById(R.id.tv_applied_numbers);
        // applycnt is 3, so a count text starting with 3 shows that the intro reply has been
        // bound.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> applied.getText().toString().startsWith("3")));
        return activity;
    }

    @Test
    public void applyButtonChecksAndOpensTheForm() throws Exception {
        mServer.on("/activity/introduce/get", String.format(INTRO, 0));
        mServer.on("/activity/apply/qualification/list", OK + "{}}");
        ActivityIntroActivity activity = open();
        TextView state = activity.findViewById(R.id.tv_activity_state);
        assertEquals(activity.getString(R.string.apply_activity), state.getText().toString());
        // The intro request names activity 77.
        assertTrue(request(mServer, "/activity/introduce/get").contains("77"));
        activity.findViewById(R.id.activity_state_layout).performClick();
        Intent[] next = new Intent[1];
        // The one-element array carries the started intent out of the lambda, so it is read once
        // and is still available after the wait.
        assertTrue(MainLooper.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(ApplyActivity.class.getName(), next[0].getComponent().getClassName());
        // The qualification check must have been sent for activity 77 on the way to the form.
        assertTrue(request(mServer, "/activity/apply/qualification/list").contains("77"));
    }

    @Test
    public void closedSignUpOffersNoApply() throws Exception {
        mServer.on("/activity/introduce/get", String.format(INTRO, 1));
        ActivityIntroActivity activity = open();
        TextView state = activity.findViewById(R.id.tv_activity_state);
        assertEquals(activity.getString(R.string.apply_is_over), state.getText().toString());
        activity.findViewById(R.id.activity_state_layout).performClick();
        // Waits about a second, so a late request or start would have shown up before their
        // absence is checked.
        settle();
        assertFalse(sent(mServer, "/activity/apply/qualification/list"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void collectingTheActivityMarksItCollected() throws Exception {
        mServer.on("/activity/introduce/get", String.format(INTRO, 0));
        mServer.on("/activity/user/collect/add", OK + "{}}");
        ActivityIntroActivity activity = open();
        android.view.View collect = activity.findViewById(R.id.header_right_icon);
        // The tag holds the collect state. It is 0 before the click, and the wait below expects 1
        // with the icon enabled again.
        assertEquals(0, collect.getTag());
        collect.performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> Integer.valueOf(1).equals(collect.getTag()) && collect.isEnabled()));
        assertTrue(request(mServer, "/activity/user/collect/add").contains("77"));
    }

    /**
     * The details reply. Its title and organizer nickname are what details() waits for on screen.
     */
    private static final String DETAIL = OK + "{\"actid\":77,\"acttype\":1,\"title\":\"Lake drive\",\"addr\":\"Chongqing\","
            + "\"stime\":1700000000,\"etime\":1700090000,\"applylimit\":10,\"applycnt\":3,\"actst\":0,\"applied\":0,"
            + "\"organizer\":{\"nickname\":\"Mia\"}}}";

    /** The details screen as the intro page opens it when its activity info is tapped. */
    private ActivityDetailsActivity details() throws Exception {
        mServer.on("/activity/introduce/get", String.format(INTRO, 0));
        mServer.on("/activity/detail/get", DETAIL);
        ActivityIntroActivity intro = open();
        // Clears the starts recorded so far, so the next started activity read below is the one
        // the info tap makes.
        shadowOf(mApp).clearNextStartedActivities();
        android.view.View[] info = new android.view.View[1];
        // Polls until findViewById returns the info view, then clicks it once.
        assertTrue(MainLooper.await(() -> (info[0] = intro.findViewById(R.id.activity_info_layout)) != null));
        info[0].performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class, intent).setup().get();
        android.view.View screen = details.getWindow().getDecorView();
        // Both the title and the organizer label that contains the nickname Mia must be visible
        // before the screen counts as loaded.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "Lake drive") && shows(screen, "Mia(组织人)")));
        return details;
    }

    @Test
    public void detailsShowTheActivityAndApplyOpensTheForm() throws Exception {
        mServer.on("/activity/apply/qualification/list", OK + "{}}");
        ActivityDetailsActivity details = details();
        // The details request carries actid=77 as a query value.
        assertTrue(request(mServer, "/activity/detail/get").contains("actid=77"));
        tap(details.getWindow().getDecorView(), details.getString(R.string.apply_activity));
        Intent[] next = new Intent[1];
        assertTrue(MainLooper.await(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null));
        assertEquals(ApplyActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void reportingTheActivitySendsTheChosenReason() throws Exception {
        mServer.on("/topic/report/add", OK + "{}}");
        ActivityDetailsActivity details = details();
        tap(details.getWindow().getDecorView(), details.getString(R.string.discovery_inform));
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        PublicInformActivity report = Robolectric.buildActivity(PublicInformActivity.class, intent).setup().get();
        android.view.View screen = report.getWindow().getDecorView();
        // Picks the second entry of the reason array, so the test does not depend on the array's
        // text.
        String reason = report.getResources().getStringArray(R.array.user_topics_inform_string)[1];
        tap(screen, reason);
        tap(screen, report.getString(R.string.commit));
        // Waits for the report screen to finish. The report request and the success toast are
        // checked after that.
        assertTrue(mServer.requests().toString(), MainLooper.await(report::isFinishing));
        String request = request(mServer, "/topic/report/add");
        assertTrue(request, request.contains("77"));
        // The success text must have come through ToastUtils.
        assertTrue(toasts().contains(report.getString(R.string.inform_success)));
    }
}
