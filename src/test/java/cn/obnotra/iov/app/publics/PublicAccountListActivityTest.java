/*
 * Opens the followed-accounts list through the navigator with a stubbed follow list, and checks
 * its rows and what a tap starts. Rows are found by their text through the shared chat-test helper
 * and tapped through the ListView's item click, so the screen's own click handling runs. A tap on
 * a merchant row first asks the server for a group and starts the chat only on its answer, which
 * is why those tests wait for the started intent. The last tests follow the search and a merchant
 * chat from this list.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.chat.ServiceProviderChatActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Followed public accounts: listed from the server; a tap opens the account's or the merchant's chat. */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountListActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The followed entries are pasted into the result array, so an empty string gives an empty
     * list.
     */
    private PublicAccountListActivity open(String followed) {
        mServer.on("/public/attention/list", "{\"error\":0,\"msg\":\"\",\"result\":[" + followed + "]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.publicAccount().startPublicAccount(caller, null, new PageInfo(), true);
        return Robolectric.buildActivity(PublicAccountListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static View row(ListView list, String text) {
        return ManChatActivityTest.rowIn(list, text);
    }

    /**
     * The position passed is the row's child index plus the first visible position, which is its
     * adapter position. The row must already be visible, because tap does not check for a missing
     * row.
     */
    private static void tap(ListView list, String text) {
        View row = row(list, text);
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
    }

    @Test
    public void followedAccountsAreListedAndATapOpensTheirChat() throws Exception {
        PublicAccountListActivity activity = open(
                "{\"merchantid\":\"p1\",\"publicname\":\"Road Help\",\"type\":\"8\",\"ptype\":\"1\",\"gid\":\"pg1\"},"
                + "{\"merchantid\":\"m1\",\"publicname\":\"Auto Shop\",\"type\":\"3\"}");
        ListView list = activity.findViewById(R.id.public_account_listview);
        assertTrue(MainLooper.await(() -> row(list, "Road Help") != null && row(list, "Auto Shop") != null));

        // A type 8 entry with its own group opens the public account chat carrying pg1, so the
        // intent is checked right away without waiting.
        tap(list, "Road Help");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicAccountChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("pg1", IntentExtra.getGroupId(chat));

        // A type 3 entry has no group of its own. The tap asks /group/find with the merchant id
        // and opens the service provider chat with the returned group.
        mServer.on("/group/find", "{\"error\":0,\"msg\":\"\",\"result\":{\"gid\":\"sg9\"}}");
        tap(list, "Auto Shop");
        // A one-element array lets the lambda store the intent it found, since a lambda can
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(MainLooper.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(ServiceProviderChatActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("sg9", IntentExtra.getGroupId(next[0]));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/group/find") && r.contains("m1")));
    }

    @Test
    public void theLetterOfStarredMerchantsHeadsThemBelowTheStarredBlock() throws Exception {
        PublicAccountListActivity activity = open(
                "{\"merchantid\":\"m1\",\"publicname\":\"Tyre Care\",\"type\":\"3\"},"
                + "{\"merchantid\":\"m2\",\"publicname\":\"Tyre Shop\",\"type\":\"3\"}");
        ListView list = activity.findViewById(R.id.public_account_listview);
        assertTrue(MainLooper.await(() -> row(list, "Tyre Shop") != null));
        // getView with no recycled view builds a fresh row for every adapter position, including
        // rows off screen, so the whole order is collected.
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(ManChatActivityTest.texts(list.getAdapter().getView(i, null, list)));
        }
        // the starred header and its two merchants, then the letter over all followed accounts
        assertEquals(rows.toString(), 3, rows.indexOf("[T]"));
    }

    @Test
    public void merchantWhoseGroupCannotBeFoundOpensNothing() throws Exception {
        PublicAccountListActivity activity = open("{\"merchantid\":\"m2\",\"publicname\":\"Tyre Shop\",\"type\":\"3\"}");
        ListView list = activity.findViewById(R.id.public_account_listview);
        assertTrue(MainLooper.await(() -> row(list, "Tyre Shop") != null));
        // The stub is set after the list has loaded, so only the group lookup fails. A toast is
        // awaited, and then no activity may have been started.
        mServer.on("/group/find", "{\"error\":1,\"msg\":\"no such group\"}");
        tap(list, "Tyre Shop");
        assertTrue(MainLooper.await(() -> ShadowToast.getLatestToast() != null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNothingFollowedTheScreenOffersTheSearch() throws Exception {
        PublicAccountListActivity activity = open("");
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/public/attention/list"))));
        MainLooper.await(() -> ManChatActivityTest.texts(activity.getWindow().getDecorView()).contains("还没有关注任何公众号~"));
        assertTrue(ManChatActivityTest.texts(activity.getWindow().getDecorView()).contains("还没有关注任何公众号~"));
    }

    @Test
    public void anAccountSearchedFromTheListIsFoundAndItsPageOpens() throws Exception {
        // The search result is stubbed before anything opens. The list itself is empty, and its
        // right header icon leads to the search screen.
        mServer.on("/life/search", "{\"error\":0,\"msg\":\"\",\"result\":{\"spslist\":["
                + "{\"id\":\"p7\",\"name\":\"Tyre Care\",\"des\":\"Tyres fitted\",\"ptype\":\"1\"}]}}");
        PublicAccountListActivity activity = open("");
        activity.findViewById(R.id.header_right_icon).performClick();
        PublicAccountSearchListActivity search = Robolectric.buildActivity(PublicAccountSearchListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.search_input)).setText("Tyre");
        search.findViewById(R.id.search_btn).performClick();
        // The rows live in the list inside the pull-to-refresh wrapper. isShown is awaited as
        // well, so a row that is found but hidden fails.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                search.findViewById(R.id.public_account_listview)).getRefreshableView();
        assertTrue(MainLooper.await(() -> row(list, "Tyre Care") != null && row(list, "Tyre Care").isShown()));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/life/search") && r.contains("Tyre")));
        tap(list, "Tyre Care");
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(PublicDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aDraftToTheMerchantIsKeptWhenTheMenuPanelIsClosed() throws Exception {
        // A single merchant, reached through the same group lookup as in the first test, to open
        // the service provider chat.
        PublicAccountListActivity activity = open("{\"merchantid\":\"m1\",\"publicname\":\"Auto Shop\",\"type\":\"3\"}");
        ListView list = activity.findViewById(R.id.public_account_listview);
        assertTrue(MainLooper.await(() -> row(list, "Auto Shop") != null));
        mServer.on("/group/find", "{\"error\":0,\"msg\":\"\",\"result\":{\"gid\":\"sg9\"}}");
        tap(list, "Auto Shop");
        Intent[] next = new Intent[1];
        assertTrue(MainLooper.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        ServiceProviderChatActivity chat = Robolectric.buildActivity(ServiceProviderChatActivity.class, next[0]).setup().get();
        android.widget.EditText input = chat.findViewById(R.id.message_send_tv);
        input.setText("Open on Sunday?");
        // Opening the list panel and coming back through its keyboard button must leave the typed
        // draft in place and the send button shown.
        chat.findViewById(R.id.chat_list_btn).performClick();
        chat.findViewById(R.id.more_list_panel_keyboard).performClick();
        assertEquals("Open on Sunday?", input.getText().toString());
        assertTrue(chat.findViewById(R.id.send_btn).isShown());
    }
}
