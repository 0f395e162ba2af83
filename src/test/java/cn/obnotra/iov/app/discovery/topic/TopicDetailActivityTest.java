/*
 * Robolectric tests of the topic detail screen against a stubbed LocalAppServer. setUp stubs a
 * one-comment list that every test shares. open() stubs the detail answer, asks ActivityNav to
 * start the screen from a throwaway caller and builds TopicDetailActivity from the recorded
 * intent, so the screen gets the same extras the app would pass. Later stubs for liking and
 * commenting are added once the screen has loaded, and results are checked through polled screen
 * text, logged requests and toasts.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a topic with its comments, and commenting on it. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
        // Shared by all tests: one comment, "Nice road", whose presence shows the comment list has
        // loaded.
        mServer.on("/life/comment/list490", OK + "{\"param\":\"c2\",\"commentlist\":[{\"commentid\":\"c1\",\"type\":\"0\","
                + "\"usertype\":\"1\",\"content\":\"Nice road\",\"userinfo\":{\"uid\":\"2003\",\"nickname\":\"Leo\"}}]}}");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Takes the whole detail response body, so a test can pass either a normal topic or an error
     * envelope.
     */
    private TopicDetailActivity open(String detail) throws Exception {
        mServer.on("/life/subject/detail490", detail);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for topic t9, the subid used in every stubbed detail.
        ActivityNav.discovery().startTopicDetail(caller, false, false, "t9", new PageInfo(), -1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTopicAndItsCommentsAndSendsAComment() throws Exception {
        TopicDetailActivity activity = open(OK + "{\"subid\":\"t9\",\"subtype\":\"1\",\"subcontent\":\"Great road today\","
                + "\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}}");
        View screen = activity.getWindow().getDecorView();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "Great road today") && shows(screen, "Nice road")));
        // The detail request must name the topic id given to the navigator.
        assertTrue(request(mServer, "/life/subject/detail490").contains("t9"));

        // Stubbed only after loading, so this answer is used only by the send below.
        mServer.on("/topic/comment/add", OK + "{\"id\":\"c5\"}}");
        // the comment box asks for a comment (not a friend's remark, 备注)
        assertEquals("评论", ((EditText) activity.findViewById(R.id.message_send_tv)).getHint().toString());
        ((EditText) activity.findViewById(R.id.message_send_tv)).setText("Me too");
        activity.findViewById(R.id.comments_send_btn).performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "Me too")));
        String request = request(mServer, "/topic/comment/add");
        // The comment must go by POST and carry the text, the topic id t9 and the author uid 2002
        // from the stubbed userinfo.
        assertTrue(request, request.startsWith("POST") && request.contains("Me too") && request.contains("t9") && request.contains("2002"));
        assertTrue(toasts().contains("评论成功"));
    }

    @Test
    public void aTopicWithItsAuthorMatchLabelsAndMerchantSerializes() throws Exception {
        TopicResJo topic = MyJsonUtils.jsonToBean("{\"subid\":\"t9\",\"subtype\":\"8\",\"subcontent\":\"Great road today\","
                + "\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\",\"cars\":[{\"cid\":\"c1\",\"bind\":1}]},"
                + "\"match\":{\"type\":7,\"value\":\"road\"},\"labels\":[{\"id\":\"l1\",\"name\":\"Rider\",\"type\":\"0\"}],"
                + "\"merchant\":{\"id\":\"p1\",\"name\":\"Road news\",\"match\":{\"type\":9,\"value\":\"news\"}}}", TopicResJo.class);
        // writeObject throws NotSerializableException if any nested object in the parsed topic is
        // not serializable (the author's cars, match, labels, merchant and its match), so the test
        // passes only if it returns normally.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(topic);
    }

    @Test
    public void likingTheTopicCountsOneMore() throws Exception {
        mServer.on("/topic/subject/praise/add", OK + "{}}");
        TopicDetailActivity activity = open(OK + "{\"subid\":\"t9\",\"subtype\":\"1\",\"subcontent\":\"Great road today\","
                + "\"znum\":4,\"iszan\":0,\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}}");
        View screen = activity.getWindow().getDecorView();
        assertTrue(MainLooper.await(() -> shows(screen, "4")));
        // Taps the view that shows the like count 4, as stubbed in znum with iszan 0.
        tap(screen, "4");
        // One like on an unliked topic raises 4 to 5.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "5")));
        String request = request(mServer, "/topic/subject/praise/add");
        assertTrue(request, request.contains("t9"));
    }

    @Test
    public void failedCommentIsNotAdded() throws Exception {
        TopicDetailActivity activity = open(OK + "{\"subid\":\"t9\",\"subtype\":\"1\",\"subcontent\":\"Great road today\","
                + "\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}}");
        View screen = activity.getWindow().getDecorView();
        assertTrue(MainLooper.await(() -> shows(screen, "Nice road")));
        // Registered after the comments load, so only the send gets the error answer.
        mServer.on("/topic/comment/add", "{\"error\":7,\"msg\":\"Too fast\"}");
        ((EditText) activity.findViewById(R.id.message_send_tv)).setText("Me too");
        activity.findViewById(R.id.comments_send_btn).performClick();
        assertTrue(MainLooper.await(() -> toasts().contains("Too fast")));
        // Checked right after the toast appears, and the typed text must not have been added as a
        // comment.
        assertFalse(shows(screen, "Me too"));
    }

    @Test
    public void deletedTopicClosesTheScreen() throws Exception {
        // An error answer to the detail request makes the screen finish and toast the server's
        // message.
        TopicDetailActivity activity = open("{\"error\":9998,\"msg\":\"Topic deleted\"}");
        assertTrue(MainLooper.await(activity::isFinishing));
        assertTrue(toasts().contains("Topic deleted"));
    }
}
