package cn.obnotra.iov.app.discovery.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.PageInfo;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private RecyclerView start() {
        ActivitiesActivity activity = Robolectric.buildActivity(ActivitiesActivity.class,
                ActivitiesActivity.newIntent(mApp, new PageInfo())).setup().get();
        return ((PullToRefreshRecyclerView) activity.findViewById(R.id.activities_list)).getRefreshableView();
    }

    @Test
    public void listsActivitiesAndOpensOne() throws Exception {
        mServer.on("/life/activity/list490", "{\"error\":0,\"msg\":\"\",\"result\":{\"param\":\"p2\",\"activitylists\":"
                + "[{\"actid\":77,\"acttype\":1,\"title\":\"Lake drive\",\"addr\":\"Chongqing\"}]}}");
        RecyclerView list = start();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> list.getAdapter().getItemCount() == 2
                && list.getAdapter().getItemViewType(1) == 1));
        View item = row(list, 1);
        assertEquals("Lake drive", ((TextView) item.findViewById(R.id.activity_title_tv)).getText().toString());
        item.performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ActivityIntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("list490") && r.contains("1001")));
    }

    @Test
    public void refusedListShowsTheServerMessageAndTheEmptyRow() throws Exception {
        mServer.on("/life/activity/list490", "{\"error\":500,\"msg\":\"City not served\"}");
        RecyclerView list = start();
        assertTrue(MainLooper.await(() -> toasts().contains("City not served")));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemViewType(1));
    }

    /** Taps the like button of the one listed activity, whose like state is iszan and count 4. */
    private TextView tapLike(int iszan) throws Exception {
        mServer.on("/life/activity/list490", OK + "{\"activitylists\":[{\"actid\":77,\"acttype\":1,\"title\":\"Lake drive\","
                + "\"znum\":4,\"iszan\":" + iszan + "}]}}");
        RecyclerView list = start();
        assertTrue(MainLooper.await(() -> list.getAdapter().getItemCount() == 2 && list.getAdapter().getItemViewType(1) == 1));
        View item = row(list, 1);
        item.findViewById(R.id.thumb_up_layout).performClick();
        return item.findViewById(R.id.thumb_up_number_tv);
    }

    @Test
    public void likingAnActivityCountsOneMore() throws Exception {
        mServer.on("/activity/praise/add", OK + "{}}");
        TextView count = tapLike(0);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "5".equals(count.getText().toString())));
        assertTrue(request(mServer, "/activity/praise/add").contains("77"));
        assertFalse(sent(mServer, "/activity/praise/del"));
    }

    @Test
    public void tappingALikedActivityTakesTheLikeBack() throws Exception {
        mServer.on("/activity/praise/del", OK + "{}}");
        TextView count = tapLike(1);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "3".equals(count.getText().toString())));
        assertFalse(sent(mServer, "/activity/praise/add"));
    }
}
