/*
 * Tests the add-friend search. search() starts the search screen through the app's navigator,
 * types a query and taps search, then builds the result list screen from the intent it started; it
 * returns null when nothing was started. Tests stub /friend/find and check the rendered row, the
 * empty hint and the query sent. setUp logs in user 1001 without stubbing a profile.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendSearchActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Types text on the add-friend screen, taps search, and opens what it starts (null if nothing). */
    private FriendSearchListActivity search(String text) {
        // A plain host activity captures the navigator's intent, so the screen is built with the
        // extras the app would pass.
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startAddFriend(host, null, false);
        FriendSearchActivity screen = Robolectric.buildActivity(FriendSearchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.friend_search_input_edit)).setText(text);
        screen.findViewById(R.id.friend_search_btn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // An empty query starts no list screen, which emptySearchOpensNothing relies on.
        return next == null ? null : Robolectric.buildActivity(FriendSearchListActivity.class, next).setup().get();
    }

    @Test
    public void searchByMobileListsTheMatchingDriver() throws Exception {
        mServer.on("/friend/find", "{\"error\":0,\"msg\":\"\",\"result\":[{\"uid\":\"2002\",\"nickname\":\"Lily\","
                + "\"mobile\":\"13912345678\",\"match\":2,\"friend\":2}]}");
        FriendSearchListActivity list = search("13912345678");
        // The list sits inside a pull-to-refresh wrapper; getRefreshableView gives the inner
        // ListView, whose adapter counts header and footer views.
        ListView listView = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.friend_search_list)).getRefreshableView();
        // Data rows exist only when the count exceeds headers plus footers; with one match it is
        // exactly one more.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> listView.getAdapter() != null
                && listView.getAdapter().getCount() > listView.getHeaderViewsCount() + listView.getFooterViewsCount()));
        // The first data row comes right after the headers.
        View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
        assertEquals("Lily", ((TextView) row.findViewById(R.id.friend_add_nickName)).getText().toString());
        assertEquals("手机号:13912345678", ((TextView) row.findViewById(R.id.friend_add_account)).getText().toString());
        String request = mServer.requests().stream().filter(r -> r.contains("/friend/find")).findFirst().get();
        // The query goes out as condition and page parameters.
        assertTrue(request, request.contains("condition=13912345678") && request.contains("page="));
    }

    @Test
    public void noMatchShowsTheEmptyHint() throws Exception {
        mServer.on("/friend/find", "{\"error\":0,\"msg\":\"\",\"result\":[]}");
        FriendSearchListActivity list = search("nobody");
        String hint = list.getString(R.string.empty_data_suggest15);
        View root = list.getWindow().getDecorView();
        // texts from MyAccountActivityTest flattens the whole window, so the hint is found
        // wherever it is placed.
        assertTrue(MainLooper.await(() -> MyAccountActivityTest.texts(root).contains(hint)));
    }

    @Test
    public void emptySearchOpensNothing() {
        assertNull(search(""));
    }
}
