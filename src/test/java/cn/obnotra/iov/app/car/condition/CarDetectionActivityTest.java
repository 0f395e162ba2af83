/*
 * Covers car detection from the score down to a single fault, then the failure state and the
 * insurance reminder, each against a stubbed LocalAppServer with a logged-in app. A test opens the
 * first screen through ActivityNavCar and follows each started intent by taking it from the
 * current activity's shadow and building the next activity with it, so every step uses the extras
 * the app really set. List rows are inflated straight from adapters to read their text, and whole
 * windows are searched with ShownText.shows.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.insure.InsuranceActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

import android.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.obnotra.iov.app.car.ShownText.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarDetectionActivityTest {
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
     * Opens detection for car c1 with the same navigator call the app uses.
     */
    private CarDetectionActivity openDetection() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startCarCondition(caller, "c1", null);
        return Robolectric.buildActivity(CarDetectionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads a TextView inside a row produced by adapter.getView, not a child attached to the list.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Detection shows the score and each checked category; a faulty category opens its result, and the fault there opens its cause and advice. */
    @Test
    public void detectAndOpenAFault() throws Exception {
        // The reply has two categories, fault with one deal and battery with none, which gives the
        // two rows asserted below.
        mServer.on("/detection/get_v435", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"score\":85,"
                + "\"fault\":{\"deals\":[{\"type\":\"deal_fault\",\"des\":\"Engine misfire\",\"data\":{\"cause\":\"Worn coil\",\"advice\":\"Replace the coil\"}}],\"notices\":[]},"
                + "\"battery\":{\"deals\":[],\"notices\":[]}}}");
        CarDetectionActivity activity = openDetection();
        TextView score = (TextView) activity.findViewById(R.id.car_detection_score);
        // Score 85 appears only once the reply is handled, so it marks the point where the list is
        // ready.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "85".equals(score.getText().toString())));
        ListView list = (ListView) activity.findViewById(R.id.car_detection_list);
        assertEquals(2, list.getAdapter().getCount());
        // A parent is passed to getView so rows inflate with layout params; the parent is never
        // shown.
        FrameLayout parent = new FrameLayout(activity);
        // Arguments 1 and 0 match the fault category's one deal and zero notices.
        assertEquals(activity.getString(R.string.car_detection_abnormal_count, 1, 0),
                text(list.getAdapter().getView(0, null, parent), R.id.car_condition_item_des));
        // A category with neither deals nor notices gets the plain normal text.
        assertEquals(activity.getString(R.string.car_detection_normal), text(list.getAdapter().getView(1, null, parent), R.id.car_condition_item_des));

        // A null view and id 0 are enough, because the click is by position; row 0 is the fault
        // category.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarDetectionResultActivity.class.getName(), intent.getComponent().getClassName());
        CarDetectionResultActivity result = Robolectric.buildActivity(CarDetectionResultActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.error_layout).getVisibility());
        ListView errors = (ListView) result.findViewById(R.id.error_list);
        assertEquals(1, errors.getAdapter().getCount());
        // The result page lists the fault by its des.
        assertEquals("Engine misfire", text(errors.getAdapter().getView(0, null, parent), R.id.car_condition_item_des));

        errors.performItemClick(null, 0, 0);
        intent = shadowOf(result).getNextStartedActivity();
        CarConditionFaultActivity fault = Robolectric.buildActivity(CarConditionFaultActivity.class, intent).setup().get();
        assertTrue(shows(fault.getWindow().getDecorView(), "Engine misfire"));
        assertTrue(shows(fault.getWindow().getDecorView(), "Worn coil"));
        assertTrue(shows(fault.getWindow().getDecorView(), "Replace the coil"));
        // Besides the cause and advice taken from data, the fault page shows the fault_no_effect
        // resource.
        assertTrue(shows(fault.getWindow().getDecorView(), fault.getString(R.string.fault_no_effect)));
    }

    /** A failed detection shows the failure state, not an empty score. */
    @Test
    public void serverFailureShowsFailState() throws Exception {
        // A nonzero error code makes this a failed detection reply.
        mServer.on("/detection/get_v435", "{\"error\":5001,\"msg\":\"busy\"}");
        CarDetectionActivity activity = openDetection();
        // Waits for the request first, so the failure text is only looked for once a reply could
        // have arrived.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/detection/get_v435"))));
        String fail = activity.getString(R.string.ui_tip_load_fail);
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), fail)));
        // The score view stays empty rather than showing a number.
        assertEquals("", ((TextView) activity.findViewById(R.id.car_detection_score)).getText().toString());
    }

    /** The insurance reminder shows its dates; 处理 and 买车险 open the insurance page at the server's url for the car. */
    @Test
    public void insuranceReminderOpensTheInsurancePage() throws Exception {
        mServer.on("/msg/ad/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"url\":\"http://127.0.0.1/insure.html\"}}");
        // Both dates go in as strings; end_value must show limit unchanged.
        GetCarConditionTask.NowAndLimitData data = new GetCarConditionTask.NowAndLimitData();
        data.now = "2026-12-01";
        data.limit = "2026-12-20";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The type deal_insurance_expire is what selects the insurance wording in common_tip.
        ActivityNavCar.getInstance().startCommonDetection(caller, "c1", "deal_insurance_expire", "车险", "即将到期", data, null);
        CommonDetectionActivity activity = Robolectric.buildActivity(CommonDetectionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("2026-12-20", ((TextView) activity.findViewById(R.id.end_value)).getText().toString());
        assertEquals(activity.getString(R.string.deal_insurance), ((TextView) activity.findViewById(R.id.common_tip)).getText().toString());
        activity.findViewById(R.id.handle_btn).performClick();
        // handle_btn shows an AlertDialog whose first list item is the buy_insurance text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.buy_insurance), dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);
        // A one-slot array lets the lambda keep the intent it found, because locals captured by
        // lambdas must be effectively final.
        Intent[] page = new Intent[1];
        // The insurance page is started only after the url reply, so the wait polls until any
        // intent has been started.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(InsuranceActivity.class.getName(), page[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1/insure.html", IntentExtra.getWebViewUrl(page[0]));
        // The url fetch must name car c1.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/msg/ad/get") && r.contains("c1")));
    }
}
