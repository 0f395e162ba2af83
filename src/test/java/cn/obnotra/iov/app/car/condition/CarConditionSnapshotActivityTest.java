/*
 * Builds a car condition score in which only the dp category holds a fault item and opens the
 * snapshot screen with it through the car navigator. It then checks which result image each
 * category shows by reading the drawable resource behind the image's background. Before each test
 * a LocalAppServer logs in the test user, and after the test the server is stopped.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A car condition snapshot marks each checked category by whether it reported fault items. */
@RunWith(RobolectricTestRunner.class)
public class CarConditionSnapshotActivityTest {
    /**
     * One server per test, started in setUp and stopped in tearDown, so each test starts with no
     * handlers or recorded requests from an earlier test.
     */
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
     * With no arguments the detail's items are left as the model sets them, not set to an empty
     * list, so the test covers a category with no item list at all.
     */
    private static CarConditionScoreModel.ItemDetail category(CarConditionErrorEntity... items) {
        CarConditionScoreModel.ItemDetail detail = new CarConditionScoreModel.ItemDetail();
        if (items.length > 0) {
            detail.items = new ArrayList<>();
            for (CarConditionErrorEntity item : items) {
                detail.items.add(item);
            }
        }
        return detail;
    }

    /**
     * Returns the resource id that Robolectric records for a drawable built from a resource, which
     * identifies the view's background.
     */
    private static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void onlyTheChassisFaultMarksTheChassisCheck() throws Exception {
        CarConditionErrorEntity fault = new CarConditionErrorEntity();
        fault.name = "Brake pads";
        fault.des = "Worn";
        CarConditionScoreModel score = new CarConditionScoreModel();
        score.score = "90";
        score.dl = category();
        score.dp = category(fault);
        score.cs = category();
        score.xh = category();
        score.sj = category();
        score.xc = category();
        // Under Robolectric the navigator does not launch the screen: the intent it sends is taken
        // from the caller's shadow and used to build the snapshot activity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startCarConditionSnapShot(caller, score, null, 1500000000L, null);
        CarConditionSnapshotActivity activity = Robolectric.buildActivity(CarConditionSnapshotActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Only dp was given a fault, so it alone gets the warning background, and the other
        // categories checked get the success background; sj and xc are not asserted.
        assertEquals(R.drawable.check_warn_bg, background(activity, R.id.car_condition_dp_result_img));
        assertEquals(R.drawable.check_success_bg, background(activity, R.id.car_condition_cs_result_img));
        assertEquals(R.drawable.check_success_bg, background(activity, R.id.car_condition_xh_result_img));
        assertEquals(R.drawable.check_success_bg, background(activity, R.id.car_condition_dl_result_img));
    }
}
