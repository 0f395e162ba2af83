package cn.obnotra.iov.app.discovery.carloopers.search;

import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Searching car friends, groups, activities and topics from the life page's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private SearchAllActivity search(String keyword) {
        SearchAllActivity activity = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText(keyword);
        activity.findViewById(R.id.search_btn).performClick();
        return activity;
    }

    @Test
    public void showsTheCarFriendsFound() throws Exception {
        mServer.on("/life/search", OK + "{\"userlist\":[{\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}]}}");
        SearchAllActivity activity = search("Mia");
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(activity.getWindow().getDecorView(), "Mia")));
        String request = request(mServer, "/life/search");
        assertTrue(mServer.requests().toString(), request != null && request.contains("keyword=Mia") && request.contains("user"));
    }

    @Test
    public void nothingFoundShowsTheEmptyTip() throws Exception {
        mServer.on("/life/search", OK + "{\"userlist\":[],\"grouplist\":[]}}");
        SearchAllActivity activity = search("zzz");
        String empty = activity.getString(R.string.empty_data_suggest15);
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), empty)));
    }

    @Test
    public void emptyKeywordSendsNothing() throws Exception {
        search("");
        settle();
        assertFalse(sent(mServer, "/life/search"));
    }
}
