/*
 * Robolectric tests for the news notification settings screen, run against the local app server
 * that NaviTests.login starts and signs into. Each test scripts one server path with on(...),
 * opens the screen through ActivityNav from a bare host activity and taps the sound switch. It
 * then polls with MainLooper.await until the recorded requests, the stored notification setting or
 * the switch itself show the expected outcome. storedSound reads the stored value the screen
 * starts from, so toggleSound can check that the switch mirrors it before clicking.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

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

/** Notification settings: a switch is sent to the server and kept once accepted; a refused change is not kept. */
@RunWith(RobolectricTestRunner.class)
public class NewsNotificationActivityTest {
    /**
     * Local server from NaviTests.login; it records each request as a string and answers the paths
     * scripted with on.
     */
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
        // the owner info that login asks for turns sound on; its answer is stored on a request thread
        MainLooper.await(NewsNotificationActivityTest::storedSound);
    }

    @After
    public void tearDown() {
        // Each test gets its own server from setUp, so that server is stopped here.
        mServer.stop();
    }

    /**
     * Reads user 1001's stored notification setting and asks parserSwitch for switch 1, the value
     * toggleSound compares with the sound CheckBox.
     */
    private static boolean storedSound() {
        return SharedPreferencesUtils.getNotificationSetting(RuntimeEnvironment.getApplication(), "1001").parserSwitch(1);
    }

    /**
     * Opens the screen the way the app does: ActivityNav starts it from a throwaway host, and the
     * intent it queued is replayed into a built activity. The switch must first equal the stored
     * value, so a click is known to change it. The clicked CheckBox is returned so a caller can
     * watch it being set back.
     */
    private CheckBox toggleSound() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().starNewsNotificationActivity(host, null);
        NewsNotificationActivity activity = Robolectric.buildActivity(NewsNotificationActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CheckBox sound = activity.findViewById(R.id.setting_news_notification_switch_sound);
        assertEquals(storedSound(), sound.isChecked());
        sound.performClick();
        return sound;
    }

    @Test
    public void soundSwitchIsSentAndKept() throws Exception {
        // Scripted success reply (error 0), so the screen should keep the new value.
        mServer.on("/user/privacy/disturb/edit", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        boolean before = storedSound();
        toggleSound();
        // The request carries "2" when sound was on and is being turned off, and "1" when it was
        // off; for example before=true gives "2".
        String sent = before ? "\"2\"" : "\"1\"";
        // The assertion message is the list of requests, so a failure shows what was actually
        // sent.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("disturb/edit") && r.contains(sent))));
        // The value is stored only after the reply, so it is polled rather than read once.
        assertTrue(MainLooper.await(() -> storedSound() != before));
    }

    @Test
    public void refusedSwitchIsNotKept() throws Exception {
        // Error 9 is a refusal, so the stored value must stay as it was.
        mServer.on("/user/privacy/disturb/edit", "{\"error\":9,\"msg\":\"no\"}");
        boolean before = storedSound();
        toggleSound();
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("disturb/edit"))));
        // The request arriving does not mean its reply was handled; settle turns the looper so
        // that a value wrongly kept would show up in the check below.
        NaviTests.settle();
        assertEquals(before, storedSound());
    }

    /** Each car row shows whether the server has the car's message notices on. */
    @Test
    public void carRowShowsItsNoticeStatus() throws Exception {
        // One car whose overallright is "1"; its row is expected to show the already_open text.
        mServer.on("/owner/car/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"cid\":\"c1\",\"nickname\":\"小白\",\"plate\":\"京A12345\",\"overallright\":\"1\"}]}");
        // the car list kept from an earlier visit
        boolean[] kept = {false};
        // Fetches the car list once before the screen opens so that it is stored; the callback
        // sets the flag when the fetch succeeds.
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void bodyParams, GetMyCarListTask.ResJO result) {
                kept[0] = true;
            }
        });
        assertTrue(MainLooper.await(() -> kept[0]));
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().starNewsNotificationActivity(host, null);
        NewsNotificationActivity activity = Robolectric.buildActivity(NewsNotificationActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView cars = activity.findViewById(R.id.car_list_view);
        String open = activity.getString(R.string.already_open);
        // Polls until the rows' texts contain already_open; the failure message is the rows' text.
        assertTrue(NaviTests.texts(cars), MainLooper.await(() -> NaviTests.texts(cars).contains(open)));
    }

    @Test
    public void refusedSwitchIsSwitchedBack() throws Exception {
        mServer.on("/user/privacy/disturb/edit", "{\"error\":9,\"msg\":\"no\"}");
        boolean before = storedSound();
        CheckBox sound = toggleSound();
        // After the refused reply, the CheckBox itself is set back to its value from before the
        // click.
        assertTrue(MainLooper.await(() -> sound.isChecked() == before));
    }
}
