/*
 * Opens the PK detail page with a PK result parsed from JSON and a canned history reply. It then
 * checks the two car names, the winner line and the history list. The result and car id go through
 * ActivityNavChat, so the activity reads them from the same intent extras the app uses. The
 * history request is asserted to carry the result's pkbatch.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.util.json.MyJsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PKDetailActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** A PK result names both cars and the winner, and lists the earlier PKs of the same series. */
    @Test
    public void pkResultAndHistoryShow() throws Exception {
        mServer.on("/pk/history/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"pkhistory\":["
                + "{\"pkid\":\"k1\",\"description\":\"Red won by 12 km\",\"time\":1765670400}]}}");
        // The winner value 2 goes with the champion, Red (c2), whom the winner line below must
        // name. The defier is Blue (c1).
        MessageBody.CntCarReceivePkResult pk = MyJsonUtils.jsonToBean("{\"pkbatch\":\"b7\",\"pkid\":\"k2\",\"type\":\"2\",\"winner\":2,"
                + "\"champion\":{\"cid\":\"c2\",\"carname\":\"Red\",\"values\":{\"value1\":120}},"
                + "\"defier\":{\"cid\":\"c1\",\"carname\":\"Blue\",\"values\":{\"value1\":80}}}", MessageBody.CntCarReceivePkResult.class);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The car id c1 belongs to the defier, and the page is expected to show that car, Blue, on
        // the left and its opponent on the right. The three trailing arguments are left null.
        ActivityNavChat.getInstance().startPkDetailActivity(caller, "c1", pk, null, null, null);
        PKDetailActivity activity = Robolectric.buildActivity(PKDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("Blue", ((TextView) activity.findViewById(R.id.car_rank_pk_left_name)).getText().toString());
        assertEquals("Red", ((TextView) activity.findViewById(R.id.car_rank_pk_right_name)).getText().toString());
        assertEquals(activity.getString(R.string.car_rank_pk_winner, "Red"),
                ((TextView) activity.findViewById(R.id.car_rank_pk_winner)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.pk_history_list);
        // The list carries header views, so its adapter is a HeaderViewListAdapter and the history
        // rows are counted on the wrapped adapter.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The request log serves as the failure message, so a miss shows what the page did ask the
        // server.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> rows.getCount() == 1));
        // Only a request naming batch b7 counts, which ties the history to this result's series.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/pk/history/list") && r.contains("b7")));
        // A FrameLayout parent gives the inflated row its layout params without adding the row to
        // the list.
        View row = rows.getView(0, null, new FrameLayout(activity));
        assertEquals("Red won by 12 km", ((TextView) row.findViewById(R.id.pk_history_description)).getText().toString());
        // With one history row present, the empty-history view must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.car_rank_pk_none_history).getVisibility());
    }
}
