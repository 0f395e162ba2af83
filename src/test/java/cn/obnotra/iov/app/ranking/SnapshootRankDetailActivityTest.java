/*
 * Checks that the shared rank-detail screen keeps its friend list when the activity is re-created.
 * A RankingDetailResult is parsed from JSON and handed to the navigator, so the data travels in
 * the intent and no server is involved. The activity is set up, recreated through its controller,
 * and the test polls until the friend list holds both entries.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.util.json.MyJsonUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SnapshootRankDetailActivityTest {

    /** A shared rank detail still lists the friends after the screen is re-created (rotation). */
    @Test
    public void friendRankingShowsAfterRecreate() throws Exception {
        // friend.top holds two entries, which is the wrapped adapter count of 2 expected below;
        // the peldeno block has an empty top list.
        GetRankingDetailTask.ResJO.RankingDetailResult rank = MyJsonUtils.jsonToBean("{\"date\":1765670400,"
                + "\"friend\":{\"rank\":2,\"rankdiff\":1,\"values\":{\"value1\":80},\"top\":["
                + "{\"manname\":\"Li\",\"carname\":\"Red\",\"rank\":1,\"values\":{\"value1\":120}},"
                + "{\"manname\":\"Me\",\"carname\":\"Blue\",\"rank\":2,\"values\":{\"value1\":80}}]},"
                + "\"peldeno\":{\"rank\":9,\"values\":{\"value1\":80},\"top\":[]}}",
                GetRankingDetailTask.ResJO.RankingDetailResult.class);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavChat.getInstance().startRankDetailShare(caller, "c1", "2", "s1", "http://x", rank, null);
        ActivityController<SnapshootRankDetailActivity> controller = Robolectric.buildActivity(
                SnapshootRankDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // recreate() destroys and rebuilds the activity, and controller.get() then returns the new
        // instance, which is why the activity is fetched only after this call.
        controller.recreate();
        Activity activity = controller.get();
        // A one-element array lets the lambda store the looked-up list, because a lambda can only
        // capture effectively final locals.
        ListView[] list = new ListView[1];
        // The list carries header views, so its adapter is a HeaderViewListAdapter; the count
        // comes from the wrapped adapter so that headers are not counted.
        assertTrue(MainLooper.await(() -> (list[0] = activity.findViewById(R.id.rank_friend_mileage_list)) != null
                && list[0].getAdapter() != null
                && ((HeaderViewListAdapter) list[0].getAdapter()).getWrappedAdapter().getCount() == 2));
    }
}
