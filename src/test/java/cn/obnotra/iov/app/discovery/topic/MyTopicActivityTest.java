/*
 * Checks the my-topics screen, which has two tabs backed by two endpoints: published topics and
 * topics the user has commented on. The screen is started through ActivityNav.user() from a
 * throwaway caller and the recorded intent is replayed. The test waits for the first tab's topic,
 * then switches the pager and waits for the second tab's comment.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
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

/** My topics: the ones I published, and on the second tab the ones I commented on. */
@RunWith(RobolectricTestRunner.class)
public class MyTopicActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void showsMyTopicsAndMyComments() throws Exception {
        // The first tab's list comes from this endpoint; its entry's subcontent is the text
        // awaited below.
        mServer.on("/life/subject/list490", OK + "{\"subjectlists\":[{\"subid\":\"t1\",\"subtype\":\"1\","
                + "\"subcontent\":\"My first drive\",\"userinfo\":{\"uid\":\"1001\",\"nickname\":\"Me\"}}]}}");
        mServer.on("/topic/owner/comment/list", OK + "{\"user\":{\"uid\":\"1001\",\"nickname\":\"Me\"},\"items\":[{\"commentid\":\"c1\",\"content\":\"Looks great\","
                + "\"subject\":{\"subid\":\"t9\",\"subtype\":\"1\",\"title\":\"Coast road\"}}]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.user().startMyTopic(caller, new PageInfo());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        MyTopicActivity activity = Robolectric.buildActivity(MyTopicActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "My first drive")));
        // This is a substring check, so any parameter in the request that contains "100" satisfies
        // it.
        assertTrue(request(mServer, "/life/subject/list490").contains("100"));
        ((ViewPager) activity.findViewById(R.id.my_topic_viewpager)).setCurrentItem(1, false);
        // "Looks great" is the content of the comment item in the second reply, so its appearance
        // proves that the second endpoint was read.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "Looks great")));
    }
}
