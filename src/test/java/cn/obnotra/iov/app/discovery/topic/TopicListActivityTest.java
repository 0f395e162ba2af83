/*
 * Checks the topic list opened for a label: the header shows the label between # signs, the list
 * endpoint is asked with the label's name, and an empty result shows the no-data prompt. openLabel
 * builds the condition map a label tap passes and starts the screen through ActivityNav from a
 * throwaway caller.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import java.util.HashMap;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topics of a label (#label#), as a label tap opens them. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private TopicListActivity openLabel() {
        // The condition map is handed to the navigator unchanged; its name value is what the list
        // request must contain.
        HashMap<String, String> condition = new HashMap<>();
        condition.put("type", "6");
        condition.put("name", "Roads");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startTopicList(caller, "Roads", condition, new PageInfo());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheTopicsOfTheLabel() throws Exception {
        mServer.on("/life/subject/list490", OK + "{\"param\":\"p2\",\"subjectlists\":[{\"subid\":\"t9\",\"subtype\":\"1\","
                + "\"subcontent\":\"Coast road at dawn\",\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}]}}");
        TopicListActivity activity = openLabel();
        View screen = activity.getWindow().getDecorView();
        // The header title is set at startup from the title passed to startTopicList, so it is
        // checked before any reply arrives.
        assertEquals("#Roads#", ((TextView) activity.findViewById(R.id.header_center_title)).getText().toString());
        // The result of the wait is kept in a variable so that a failure can report the request
        // log.
        boolean ok = MainLooper.await(() -> shows(screen, "Coast road at dawn"));
        assertTrue(mServer.requests().toString(), ok);
        assertTrue(request(mServer, "/life/subject/list490").contains("Roads"));
    }

    @Test
    public void labelWithoutTopicsSaysSo() throws Exception {
        mServer.on("/life/subject/list490", OK + "{\"subjectlists\":[]}}");
        TopicListActivity activity = openLabel();
        // The prompt is read from resources, and an empty subjectlists array must bring it up.
        String none = activity.getString(R.string.topic_no_data_prompt);
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), none)));
    }
}
