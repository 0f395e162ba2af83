/*
 * Robolectric tests of the car app list and detail screens against a LocalAppServer, with user
 * 1001 signed in and the app's package given a release version name. Each screen is opened through
 * ActivityNavCar from a plain host activity. The tests then wait, with MainLooper.await and find,
 * until the expected texts show. They check the requests sent to the server, the apps saved for
 * each car through AppHelper's car data, and what tapping open does.
 */
package cn.obnotra.iov.app.applicationopen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarAppListActivityTest {
    /**
     * A one-app list answer used by several tests; appNeedingANewerReleaseDoesNotOpen adds an
     * app_req_version to it by text replacement.
     */
    private static final String APPS = "{\"error\":0,\"msg\":\"\",\"result\":[{\"info\":{\"app_id\":\"app7\",\"app_name\":\"Parking Finder\","
            + "\"app_intro\":\"Find a spot\",\"app_url\":\"http://127.0.0.1:1/park\"}}]}";
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        // Signs in user 1001, the id under which the tests below read and save each car's apps.
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
        // The installed app carries a release version, as a built package does.
        PackageInfo self = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0);
        // With 5.2.1 installed, the 99.0.0 that one test requires is newer than the app.
        self.versionName = "5.2.1";
        shadowOf(mApp.getPackageManager()).installPackage(self);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private CarAppListActivity open(String carId) {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The navigator builds the intent for the car's list, and the host's shadow captures it on
        // the next line.
        ActivityNavCar.getInstance().starAllAppListActivity(host, carId, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CarAppListActivity.class, intent).setup().get();
    }

    /**
     * Depth first; returns the first shown TextView whose text equals text exactly, or null.
     * isShown requires every ancestor to be visible, so rows that are hidden do not match.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listShowsAppsAndAddSavesTheAppForTheCar() throws Exception {
        mServer.on("/apps/list", APPS);
        mServer.on("/user/app/add", "{\"error\":0,\"msg\":\"\"}");
        CarAppListActivity activity = open("car9");
        View root = activity.getWindow().getDecorView();
        String add = activity.getString(R.string.btn_add);
        // Waits until both the app's name and its add button show; the message lists the requests
        // sent so far.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> find(root, "Parking Finder") != null && find(root, add) != null));
        String request = mServer.requests().stream().filter(r -> r.contains("/apps/list")).findFirst().get();
        // The list request carries the car id and asks for the first page.
        assertTrue(request, request.contains("car9") && request.contains("page=1"));
        find(root, add).performClick();
        // The add request must name the app.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/user/app/add") && r.contains("app7"))));
        // The app must also be saved locally for the car under user 1001.
        assertTrue(MainLooper.await(() -> {
            ArrayList<CarAppInfo> added = AppHelper.getInstance().getCarData().getMyCarAppList("1001", "car9");
            return added != null && added.stream().anyMatch(a -> "app7".equals(a.app_id));
        }));
        // The row now offers to open the app, which shows its page.
        String openText = activity.getString(R.string.application_open);
        assertTrue(MainLooper.await(() -> find(root, openText) != null));
        find(root, openText).performClick();
        // The started intent is taken from the list activity's shadow, not from the application's.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The open tap passes the app_url from the list answer to the web view screen.
        assertEquals("http://127.0.0.1:1/park", IntentExtra.getWebViewUrl(page));
    }

    @Test
    public void detailPageAddsTheAppToTheCar() throws Exception {
        mServer.on("/app/detail/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"info\":{\"app_id\":\"app7\",\"app_name\":\"Parking Finder\","
                + "\"app_detail\":\"Finds a spot near you\",\"app_org\":\"Park Co\",\"app_url\":\"http://127.0.0.1:1/park\"}}}");
        mServer.on("/user/app/add", "{\"error\":0,\"msg\":\"\"}");
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNavCar.getInstance().starCarAppDetailActivity(host, "car8", "app7", true, null); // a car of its own: the added app stays in the database
        CarAppDetailActivity activity = Robolectric.buildActivity(CarAppDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        String add = activity.getString(R.string.btn_add);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> find(root, "Finds a spot near you") != null && find(root, "Park Co") != null
                && find(root, add) != null));
        find(root, add).performClick();
        String openText = activity.getString(R.string.application_open);
        // Once added, the open button replaces the add button.
        assertTrue(MainLooper.await(() -> find(root, openText) != null && find(root, add) == null));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/user/app/add") && r.contains("app7") && r.contains("car8")));
    }

    @Test
    public void appNeedingANewerReleaseDoesNotOpen() throws Exception {
        // Inserts "app_req_version":"99.0.0" just before app_intro, so the listed app requires a
        // newer release than 5.2.1.
        mServer.on("/apps/list", APPS.replace("\"app_intro\"", "\"app_req_version\":\"99.0.0\",\"app_intro\""));
        CarAppInfo added = new CarAppInfo();
        added.app_id = "app7";
        added.app_name = "Parking Finder";
        // Saving the app for car11 in advance makes its row offer open instead of add.
        assertTrue(AppHelper.getInstance().getCarData().saveCarAppInfo("1001", "car11", added));
        CarAppListActivity activity = open("car11");
        View root = activity.getWindow().getDecorView();
        String openText = activity.getString(R.string.application_open);
        assertTrue(MainLooper.await(() -> find(root, openText) != null));
        find(root, openText).performClick();
        // No screen opens; a dialog shows instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addRefusedByServerSavesNothing() throws Exception {
        mServer.on("/apps/list", APPS);
        // A server refusal: error 1.
        mServer.on("/user/app/add", "{\"error\":1,\"msg\":\"no\"}");
        CarAppListActivity activity = open("car10");
        View root = activity.getWindow().getDecorView();
        String add = activity.getString(R.string.btn_add);
        assertTrue(MainLooper.await(() -> find(root, add) != null));
        find(root, add).performClick();
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/user/app/add"))));
        // The add request was sent, but its reply may not have been handled yet; settle turns the
        // looper before the local check.
        settle();
        ArrayList<CarAppInfo> added = AppHelper.getInstance().getCarData().getMyCarAppList("1001", "car10");
        assertFalse(added != null && added.stream().anyMatch(a -> "app7".equals(a.app_id)));
    }

    /** Lets the reply already sent be handled: some turns of the main looper. */
    private static void settle() throws InterruptedException {
        // The counter sits in an array so that the lambda can change it. await checks after each
        // 50 ms turn and ends when the count reaches 41, which is 41 turns, or 2050 ms of looper
        // time.
        int[] turns = {0};
        MainLooper.await(() -> ++turns[0] > 40);
    }
}
