/*
 * Starts the search screen with a query through the navigator and drives its paging against a
 * stubbed /life/search endpoint. Every answer holds one result, so the row count tells which pages
 * are on screen. Pull-ups are fired by calling the list's refresh listener directly, and the
 * recorded requests show which page was asked for.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching public accounts, page by page. */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountSearchListActivityTest {
    private static final String FOUND = "{\"error\":0,\"msg\":\"\",\"result\":{\"spslist\":["
            + "{\"id\":\"p7\",\"name\":\"Tyre Care\",\"des\":\"Tyres fitted\",\"ptype\":\"1\"}]}}";
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Only search requests, in the order the server recorded them, so an index names the nth
     * search.
     */
    private List<String> searches() {
        return mServer.requests().stream().filter(r -> r.contains("/life/search")).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshListView view) throws Exception {
        // Reads the private listener field of the pull-to-refresh base class and calls its pull-up
        // handler, skipping the touch gesture. A rename of that field in the library breaks this
        // helper.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(view)).onPullUpToRefresh(view);
    }

    private static int rows(ListView list) {
        // The adapter's count includes header and footer views, so they are taken off to leave
        // result rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void afterARetriedPullUpTheNextPullUpAsksForPageTwo() throws Exception {
        mServer.on("/life/search", FOUND);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.publicAccount().startPublicAccountSearchList(caller, "Tyre", new PageInfo());
        PublicAccountSearchListActivity search = Robolectric.buildActivity(PublicAccountSearchListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        PullToRefreshListView view = search.findViewById(R.id.public_account_listview);
        ListView list = view.getRefreshableView();
        assertTrue(MainLooper.await(() -> rows(list) == 1));
        pullUp(view);
        assertTrue(MainLooper.await(() -> rows(list) == 2));

        // the next page fails; its retry loads page 1 again
        mServer.on("/life/search", "{\"error\":1,\"msg\":\"no\"}");
        // The failed page shows the tip, the last child of the main layout, after the third
        // search.
        pullUp(view);
        ViewGroup listMain = search.findViewById(R.id.activity_list_main_layout);
        View tip = listMain.getChildAt(listMain.getChildCount() - 1);
        assertTrue(MainLooper.await(() -> searches().size() == 3 && tip.isShown()));
        mServer.on("/life/search", FOUND);
        // A retry answered with FOUND reloads from page one, leaving a single row after the fourth
        // search.
        tip.performClick();
        assertTrue(MainLooper.await(() -> searches().size() == 4 && rows(list) == 1));

        pullUp(view);
        assertTrue(MainLooper.await(() -> searches().size() == 5));
        String next = searches().get(4);
        // The fifth search must ask for page 2. The (?s) flag lets the pattern span the request's
        // lines, and the parameter must end at & or whitespace so a longer page number does not
        // match.
        assertTrue(next, next.matches("(?s).*[?&]page=2(&|\\s).*"));
    }
}
