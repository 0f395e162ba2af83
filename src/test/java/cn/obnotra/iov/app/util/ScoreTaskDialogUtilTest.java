/*
 * Drives ScoreTaskDialogUtil entry points against a LocalAppServer with a logged-in user and a
 * stored car list, then checks which action sheet appears and which activity it starts. setUp logs
 * in user 1001, points the app at the server and opens a ChooseCityActivity only to serve as a
 * host. It drains any activities started on the way, so started() later returns only what the
 * score task launched. Each test seeds the stored car list with cars() before calling the util.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.city.ChooseCityActivity;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Score tasks (from the web pages) lead through the common action sheet to the page that earns the score. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTaskDialogUtilTest {
    /**
     * Server the app is pointed at in setUp; it is stopped after every test.
     */
    private LocalAppServer mServer;
    private Application mApp;
    private Activity mHost;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        // Saves user 1001 with session s1 as logged in; cars() stores its list under the same user
        // id.
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13800000000");
        // Building the host may start other activities, and the following loop drains them so
        // started() sees only what the score task opens.
        mHost = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        while (shadowOf(mApp).getNextStartedActivity() != null) ;
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Wraps the car objects in the car-list envelope (error 0, result array) and saves it for user
     * 1001. An empty string gives an empty list.
     */
    private void cars(String json) {
        CarData.getInstance(mApp).saveMyCarList("1001",
                new Gson().fromJson("{\"error\":0,\"result\":[" + json + "]}", GetMyCarListTask.ResJO.class));
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals text exactly, or null when none matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the row of the shown action sheet that reads text. */
    private void tap(String text) {
        // Idling the main looper first lets a sheet posted to the looper show before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof CommonActionDialog && sheet.isShowing());
        View row = find(sheet.getWindow().getDecorView(), text);
        // The matched text view may not carry the listener, so the next loop climbs to the nearest
        // ancestor that does. The click must also dismiss the sheet.
        assertNotNull(text, row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        assertFalse(sheet.isShowing());
    }

    /**
     * Pops the next started activity intent; returns null when none remains.
     */
    private Intent started() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void noCarOffersToAddOne() {
        // No cars at all, so the only offer is to add one.
        cars("");
        ScoreTaskDialogUtil.carReport(mHost);
        tap("去添加车辆");
        assertEquals("cn.obnotra.iov.app.car.AddNewCarActivity", started().getComponent().getClassName());
    }

    @Test
    public void noBoundCarOffersToBindTheChosenUnboundOne() {
        // Three unbound cars (bind 2): one with an empty nickname and a plate, one with a
        // nickname, one with neither.
        cars("{\"cid\":\"c1\",\"bind\":\"2\",\"nickname\":\"\",\"plate\":\"京A12345\"},"
                + "{\"cid\":\"c2\",\"bind\":\"2\",\"nickname\":\"小白\",\"plate\":\"京B12345\"},"
                + "{\"cid\":\"c3\",\"bind\":\"2\"}");
        ScoreTaskDialogUtil.driveModel(mHost);
        // The first sheet says no car can earn the score. Choosing to bind a box starts nothing
        // yet; it opens a second sheet of the unbound cars, labelled by nickname, else plate, else
        // 未命名车辆.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂无可获得积分的车辆"));
        tap("去绑定盒子");
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "京A12345"));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未命名车辆"));
        // Picking 小白 opens the bind guide for c2, passed as the car id extra.
        tap("小白");
        Intent guide = started();
        assertEquals("cn.obnotra.iov.app.car.BindCarDeviceGuideActivity", guide.getComponent().getClassName());
        assertEquals("c2", IntentExtra.getCarId(guide));
    }

    @Test
    public void oneBoundCarOpensItsReportDirectly() {
        // One bound car (bind 1, with a din) and one unbound car: no sheet is shown, and the bound
        // car's report opens straight away.
        cars("{\"cid\":\"c1\",\"bind\":\"1\",\"din\":\"D1\"},{\"cid\":\"c2\",\"bind\":\"2\"}");
        ScoreTaskDialogUtil.carReport(mHost);
        Intent report = started();
        assertTrue(report.getComponent().getClassName().endsWith(".ReportActivity"));
        assertEquals("c1", IntentExtra.getCarId(report));
    }
}
