/*
 * Opens a public account's page through the navigator against a stubbed info endpoint, for an
 * account not yet followed, and checks the follow flow. open() asserts the starting state every
 * test relies on. Each test then either clicks the follow button with the follow endpoint stubbed
 * to succeed or fail, or first re-stubs the info with authorisation fields.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A public account's page: its details, following it, and what a failed follow leaves. */
@RunWith(RobolectricTestRunner.class)
public class PublicDetailActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
        // Info for p1 with attention "0", the state in which the follow button is shown and the
        // action button hidden.
        mServer.on("/public/info/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"merchantid\":\"p1\",\"publicname\":\"Road Help\","
                + "\"public\":\"rh001\",\"des\":\"Help on the road\",\"ptype\":1,\"force\":0,\"attention\":\"0\",\"photo\":[]}}");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The description is awaited because it arrives with the info response. The other checks run
     * after it so they see the loaded state, including the account label built from the public
     * field.
     */
    private PublicDetailActivity open() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.publicAccount().startPublicDetailActivity(caller, "p1", "Road Help", new PageInfo());
        PublicDetailActivity activity = Robolectric.buildActivity(PublicDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(MainLooper.await(() -> "Help on the road".contentEquals(((TextView) activity.findViewById(R.id.desc_text)).getText())));
        assertEquals("公众号：rh001", ((TextView) activity.findViewById(R.id.account_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.attention_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.action_public_btn).getVisibility());
        return activity;
    }

    @Test
    public void followingAnAccountTellsTheServerAndOffersItsChat() throws Exception {
        // Success is an empty result; the follow request must carry the merchant id p1.
        mServer.on("/public/attention/edit", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        PublicDetailActivity activity = open();
        activity.findViewById(R.id.attention_btn).performClick();
        // After a successful follow, the follow button gives way to the action button and the
        // notification row appears.
        assertTrue(MainLooper.await(() -> activity.findViewById(R.id.action_public_btn).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.attention_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notification_layout).getVisibility());
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/public/attention/edit") && r.contains("p1")));
    }

    @Test
    public void failedFollowKeepsTheFollowButtonAndSaysSo() throws Exception {
        mServer.on("/public/attention/edit", "{\"error\":1,\"msg\":\"no\"}");
        PublicDetailActivity activity = open();
        activity.findViewById(R.id.attention_btn).performClick();
        // The expected text comes from the app's resources, so the test follows any change to that
        // string.
        String failure = mApp.getString(R.string.focus_failure);
        assertTrue(MainLooper.await(() -> ShadowToast.getLatestToast() != null
                && ManChatActivityTest.texts(ShadowToast.getLatestToast().getView()).contains(failure)));
        // A failed follow leaves both buttons as open() found them.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.attention_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.action_public_btn).getVisibility());
    }

    @Test
    public void anAccountWhoseAuthorizationIsRequiredCanStillBeFollowed() throws Exception {
        // Registering the same path again replaces the setUp stub. The added fields mark
        // authorisation as required and add an organisation and a terms address.
        mServer.on("/public/info/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"merchantid\":\"p1\",\"publicname\":\"Road Help\","
                + "\"public\":\"rh001\",\"des\":\"Help on the road\",\"ptype\":1,\"force\":0,\"attention\":\"0\",\"photo\":[],"
                + "\"isForce\":1,\"isDefault\":0,\"organization\":\"Road Help Ltd\",\"authUrl\":\"http://example.com/terms\"}}");
        PublicDetailActivity activity = open();
        // The service authorisation section shows, while the follow button stays enabled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.server_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.attention_btn).isEnabled());
    }
}
