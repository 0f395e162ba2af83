/*
 * Drives the owner's car home screen and the pages it leads to against a stubbed LocalAppServer.
 * Each test stubs the paths it needs, opens the screen through ActivityNavCar as the app would,
 * and waits for text that comes from the server before asserting. setUp logs in through
 * ManChatActivityTest.loggedIn and tearDown stops that server, so no stub or recorded request
 * carries over into the next test. Requests are matched as strings by path and car id, and each
 * wait's failure message prints every recorded request.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.car.dynamic.CarDynamicActivity;
import cn.obnotra.iov.app.car.events.MemorabiliaActivity;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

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
public class UserCarHomeActivityTest {
    /**
     * Server for the current test, recreated in setUp; on registers a canned body per path and
     * requests lists what the app sent.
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
     * c1 is the car id that most stubs below answer for.
     */
    private UserCarHomeActivity open() {
        return open("c1");
    }

    private UserCarHomeActivity open(String carId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent is read off the caller's shadow and replayed into
        // UserCarHomeActivity, so the screen gets the navigator's real extras; the empty string
        // and null are passed for the navigator's other arguments.
        ActivityNavCar.getInstance().startUserCarHome(caller, carId, "", null);
        return Robolectric.buildActivity(UserCarHomeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * The cast is unchecked, so a wrong id fails with a ClassCastException or NullPointerException
     * rather than an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The home screen of a car with a device shows its plate, yesterday's fuel and the distance to the next service. */
    @Test
    public void boundCarShowsItsStatus() throws Exception {
        mServer.on("/owner/car/homeinfo/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"bind\":1,\"plate\":\"A12345\","
                + "\"status\":\"1\",\"fuel\":\"6.5\",\"maintain_mile\":\"800\"}}");
        UserCarHomeActivity activity = open();
        // The plate is the first sign that the home info arrived, so the other fields are read
        // only after it.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "A12345".equals(text(activity, R.id.car_home_plate_text))));
        // Confirms that the request carried the car id, not only that some homeinfo call was made.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/owner/car/homeinfo/get") && r.contains("c1")));
        // Fuel and mileage are formatted into string resources, for example fuel 6.5 fills
        // car_inform_desc; the expected text is built the same way, so a change of wording does
        // not break the test.
        assertEquals(activity.getString(R.string.car_inform_desc, "6.5"), text(activity, R.id.car_home_inform_text));
        assertEquals(activity.getString(R.string.car_maintain_mile_desc, "800"), text(activity, R.id.car_home_next_maintain_mile_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.car_home_map_main_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.car_home_next_maintain_mile_text).getVisibility());

        // Opening the map shows map_fun_layout; back must hide it again instead of leaving the
        // screen, after which send_btn shows again.
        activity.findViewById(R.id.car_home_open_map).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_fun_layout).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.map_fun_layout).getVisibility());
        assertTrue(MainLooper.await(() -> activity.findViewById(R.id.send_btn).getVisibility() == View.VISIBLE));
    }

    /** A failed position poll of a bound car is tried again after the interval, so the position keeps updating. */
    @Test
    public void failedPositionPollIsTriedAgain() throws Exception {
        mServer.on("/owner/car/homeinfo/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"bind\":1,\"plate\":\"A12345\",\"status\":\"1\"}}");
        // Every status poll fails with error 1, so two recorded requests prove a retry happened
        // after the first failure.
        mServer.on("/owner/car/status/get", "{\"error\":1,\"msg\":\"busy\"}");
        open();
        // The wait is bounded by MainLooper.await, so the poll interval must fit inside it.
        assertTrue(mServer.requests().toString(), MainLooper.await(
                () -> mServer.requests().stream().filter(r -> r.contains("/owner/car/status/get")).count() >= 2));
    }

    /** A car without a device shows the unbound layout instead of the map, and no fuel record. */
    @Test
    public void unboundCarShowsTheBindPrompt() throws Exception {
        // bind 0 marks the car as having no device.
        mServer.on("/owner/car/homeinfo/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"bind\":0,\"plate\":\"A12345\",\"fuel\":\"0\"}}");
        UserCarHomeActivity activity = open();
        assertTrue(MainLooper.await(() -> "A12345".equals(text(activity, R.id.car_home_plate_text))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.car_home_unbind_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.car_home_map_main_layout).getVisibility());
        // With fuel 0 the screen shows a fixed no-record text instead of a formatted fuel line.
        assertEquals("没有昨天的行车记录哟", text(activity, R.id.car_home_inform_text));
    }

    /**
     * The events that the car's report brings (read from the report page that the car home opens) are
     * listed on the car's events page. Own car id: the stored report rows outlive a test.
     */
    @Test
    public void reportEventsAreListedOnTheEventsPage() throws Exception {
        // Event times are in seconds, so both the report's event and its entry fall on the current
        // moment.
        long now = System.currentTimeMillis() / 1000;
        mServer.on("/owner/car/homeinfo/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c8\",\"bind\":1,\"plate\":\"A12345\",\"status\":\"1\"}}");
        // The report carries parms p4; once that value is saved, ReportActivity has handled the
        // reply.
        mServer.on("/report/day/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"parms\":\"p4\",\"days\":[],"
                + "\"event\":[{\"time\":" + now + ",\"lst\":[{\"eventid\":\"e1\",\"type\":1,\"time\":" + now + ",\"info\":\"First fill-up\",\"mile\":100,\"remark\":\"at home\"}]}]}}");
        mServer.on("/report/events/tip/get", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        UserCarHomeActivity home = open("c8");
        assertTrue(MainLooper.await(() -> "A12345".equals(text(home, R.id.car_home_plate_text))));
        home.findViewById(R.id.car_home_inform_layout).performClick();
        // Building ReportActivity is what makes the report request; the home screen's click only
        // starts the intent.
        Robolectric.buildActivity(ReportActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The events page is opened only after p4 is stored, so it finds the report's rows already
        // saved for c8.
        assertTrue(mServer.requests().toString(), MainLooper.await(
                () -> "p4".equals(SharedPreferencesUtils.getReportRequestParam(RuntimeEnvironment.getApplication(), "c8"))));

        home.findViewById(R.id.car_home_account_layout).performClick();
        MemorabiliaActivity events = Robolectric.buildActivity(MemorabiliaActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View list = events.findViewById(R.id.car_account_list_lv);
        // Both the event's info and its remark must be shown in the events list.
        assertTrue(MainLooper.await(() -> ShownText.shows(list, "First fill-up")));
        assertTrue(ShownText.shows(list, "at home"));
    }

    /** The car's real-time dynamics, opened from its app link as the car card does, show the current trip's figures. */
    @Test
    public void dynamicsShowTheCurrentTrip() throws Exception {
        mServer.on("/car/dynamic/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"traceid\":\"t1\",\"mile\":\"12.5\",\"hfuel\":\"7.8\",\"duration\":1800,\"points\":[]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The app link's ktrar_data JSON names type car_state and car c1; openUrl must turn it
        // into a CarDynamicActivity intent.
        PeldenoDataUtils.openUrl(caller, "peldeno://app?ktrar_data={\"type\":\"car_state\",\"data\":{\"id\":\"c1\"}}", PeldenoDataUtils.JUMP_MODE_NORMAL);
        CarDynamicActivity dynamic = Robolectric.buildActivity(CarDynamicActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // duration 1800 is in seconds: 1800 gives 0 hours, 30 minutes and 0 seconds, shown as
        // 00:30:00.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "00:30:00".equals(text(dynamic, R.id.track_time_tv))));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/car/dynamic/get") && r.contains("c1")));
        // Mileage and fuel are each searched inside their own layout, so neither value can be
        // matched in the other's place.
        assertTrue(ShownText.shows(dynamic.findViewById(R.id.track_mile_layout), "12.5"));
        assertTrue(ShownText.shows(dynamic.findViewById(R.id.track_oil_layout), "7.8"));
    }

    /** Another user's car opens its own home, which shows the owner and model the server sent under their labels. */
    @Test
    public void otherUsersCarShowsItsDetails() throws Exception {
        // This car comes with bind 0 and a rights object with gps 0.
        mServer.on("/other/car/info/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c9\",\"owernick\":\"Lily\",\"plate\":\"京B11111\","
                + "\"model\":\"一号车型\",\"hfuel\":\"7.2\",\"bind\":0,\"rights\":{\"gps\":0}}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Of startCarInfo's arguments, c9 is the car the stub answers for; the others are passed
        // through unchanged.
        ActivityNavCar.getInstance().startCarInfo(caller, "1001", "c9", "g1", "", "2002", "京B11111", "", null);
        OtherCarHomeActivity other = Robolectric.buildActivity(OtherCarHomeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View data = other.findViewById(R.id.top_content);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> ShownText.shows(data, "Lily")));
        // The owner label resource must be shown next to the owner name.
        assertTrue(ShownText.shows(data, other.getString(R.string.car_other_home_owner)));
        assertTrue(ShownText.shows(data, "一号车型"));
        // isShown also requires every ancestor to be visible, unlike the getVisibility checks
        // elsewhere.
        assertTrue(other.findViewById(R.id.car_home_default_img).isShown());
    }
}
