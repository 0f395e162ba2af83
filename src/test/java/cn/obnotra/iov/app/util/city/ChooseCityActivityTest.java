/*
 * Robolectric tests of the city picker against a LocalAppServer that serves the hot-city list.
 * setUp waits until the shared CityData has its city list. open() launches the picker the way its
 * caller does, through ActivityNavCommon from a host activity, and start() builds it from the
 * for-result intent. start() then waits for the hot city that only the server supplies. findText
 * searches the shown view tree by exact text, and assertPicked checks that a pick finished the
 * picker with RESULT_OK and the city's name and code.
 */
package cn.obnotra.iov.app.util.city;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        // Two hot cities: 宁波 with code 330200, which the pick tests expect back, and 新城 with
        // 999900, which exists only in this reply.
        mServer.on("/config/hotcity/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"code\":\"330200\",\"name\":\"宁波\"},{\"code\":\"999900\",\"name\":\"新城\"}]}");
        // CityData is a singleton, so every test opens the picker only after its city list is
        // filled.
        assertTrue(MainLooper.await(() -> !CityData.getInstance(mApp).getCities().isEmpty()));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Opens the picker the way its caller does, with the cars' cities. */
    private ChooseCityActivity open(ArrayList<String> carCities) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7; the car cities are passed as given, including null.
        ActivityNavCommon.getInstance().startSelectCityActivity(host, carCities, 7, null);
        return start(host);
    }

    private ChooseCityActivity start(Activity host) throws Exception {
        // Takes and removes the host's pending for-result intent, so start() is called once per
        // launch.
        ShadowActivity.IntentForResult sent = shadowOf(host).getNextStartedActivityForResult();
        ActivityController<ChooseCityActivity> c = Robolectric.buildActivity(ChooseCityActivity.class, sent.intent).setup();
        // the hot cities come from the server
        assertTrue(MainLooper.await(() -> findText(c.get().getWindow().getDecorView(), "新城") != null));
        return c.get();
    }

    /**
     * Depth-first search that returns the first shown TextView with exactly this text, or null.
     * The isShown check skips views that are hidden, for example while search mode covers the
     * list.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * A pick has to finish the picker with RESULT_OK and put the chosen city's name and code into
     * the result intent.
     */
    private static void assertPicked(ChooseCityActivity a, String name, String code) {
        ShadowActivity s = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertEquals(name, IntentExtra.getCityName(s.getResultIntent()));
        assertEquals(code, IntentExtra.getCityCode(s.getResultIntent()));
    }

    @Test
    public void pickAHotCityReturnsItAndRemembersIt() throws Exception {
        ChooseCityActivity a = open(new ArrayList<>(Arrays.asList("杭州市")));
        // the car's city is listed without its trailing 市, the hot city under the local name
        assertNotNull(findText(a.getWindow().getDecorView(), "杭州"));
        findText(a.getWindow().getDecorView(), "宁波").performClick();
        assertPicked(a, "宁波", "330200");

        // A fresh picker without car cities. 宁波 must appear under the recent-cities label's
        // parent, not just among the hot cities, so the earlier pick was stored.
        ChooseCityActivity again = open(null);
        View last = findText(again.getWindow().getDecorView(), "最近访问城市");
        assertNotNull(last);
        assertNotNull(findText((View) last.getParent(), "宁波"));
    }

    @Test
    public void aCityNotYetRecentIsAddedToTheRecentList() {
        CityBean ningbo = new CityBean();
        ningbo.city_code = "330200";
        ningbo.city_name = "宁波";
        ningbo.time = 1L;
        ArrayList<CityBean> recent = new ArrayList<>(Arrays.asList(ningbo));
        CityBean hangzhou = new CityBean();
        hangzhou.city_code = "330100";
        hangzhou.city_name = "杭州";
        hangzhou.time = 2L;
        // 杭州's code 330100 is not yet in the list, so it is appended: size goes from 1 to 2 and
        // the new city sits at index 1.
        CityData.getInstance(mApp).addLastCity(recent, hangzhou);
        assertEquals(2, recent.size());
        assertEquals("330100", recent.get(1).city_code);
    }

    @Test
    public void theLocatedCityLeadsAndIsNotRepeatedAmongTheCarCities() throws Exception {
        GeoCodingAddressDO here = new GeoCodingAddressDO();
        here.addressProvince = "浙江省";
        here.addressCity = "杭州市";
        // Saves 杭州市 in Zhejiang as the last known location for the picker to read when it opens.
        SharedPreferencesUtils.saveLocationData(mApp, here);
        ChooseCityActivity a = open(new ArrayList<>(Arrays.asList("杭州市", "宁波市")));
        View located = findText(a.getWindow().getDecorView(), "我的位置");
        View cars = findText(a.getWindow().getDecorView(), "车辆位置");
        // 杭州 appears under "我的位置" and is dropped from "车辆位置", while 宁波 stays there and picks with
        // code 330200.
        assertNotNull(findText((View) located.getParent(), "杭州"));
        assertNull(findText((View) cars.getParent(), "杭州"));
        findText((View) cars.getParent(), "宁波").performClick();
        assertPicked(a, "宁波", "330200");
    }

    @Test
    public void theHeaderShowsTheCallersTitleAndGoesBackWithoutAResult() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageInfo from = new PageInfo();
        // An 8-character caller title with static title 1; the back label must show its first 5
        // characters followed by "...".
        from.setTitle("我的爱车保险信息");
        from.setStaticTitle(1);
        // Request code 8 and a header title "投保城市" passed by the caller.
        ActivityNavCommon.getInstance().startSelectCityActivity(host, 8, "投保城市", from);
        ChooseCityActivity a = start(host);
        assertEquals("投保城市", ((TextView) a.findViewById(R.id.header_center_title)).getText().toString());
        TextView back = a.findViewById(R.id.header_left_title);
        assertEquals("我的爱车保...", back.getText().toString());
        back.performClick();
        assertTrue(a.isFinishing());
        // Going back finishes without a pick, so the result stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void letterRowsPickNothingCityRowsPickTheirCity() throws Exception {
        ChooseCityActivity a = open(null);
        android.widget.ListView list = a.findViewById(R.id.city_list);
        // after 4 headers: the "B" letter row, then 北京
        shadowOf(list).performItemClick(4);
        // The letter row is not a city, so tapping it leaves the picker open.
        assertFalse(a.isFinishing());
        shadowOf(list).performItemClick(5);
        assertPicked(a, "北京", "110100");
    }

    @Test
    public void aTapOnAHeaderRowPicksNothing() throws Exception {
        ChooseCityActivity a = open(null);
        android.widget.ListView list = a.findViewById(R.id.city_list);
        // Position 0 is one of the header rows, so tapping it must pick nothing.
        shadowOf(list).performItemClick(0);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aFailedRelocationLetsGoOfTheScreen() throws Exception {
        ChooseCityActivity a = open(null);
        // Tapping the failed-location text shows a dialog that must close by itself.
        findText(a.getWindow().getDecorView(), "定位失败").performClick();
        android.app.Dialog block = ShadowDialog.getLatestDialog();
        assertTrue(block.isShowing());
        assertTrue(MainLooper.await(() -> !block.isShowing()));
    }

    @Test
    public void theLetterBarJumpsToTheLettersCities() throws Exception {
        ChooseCityActivity a = open(null);
        QuickAlphabeticBar bar = a.findViewById(R.id.quick_alphabetic_bar);
        TextView prompt = a.findViewById(R.id.quick_alphabetic_tv);
        android.widget.ListView list = a.findViewById(R.id.city_list);
        int sRow = 0;
        while (!(list.getItemAtPosition(sRow) instanceof CityBean && "S".equals(((CityBean) list.getItemAtPosition(sRow)).city_name))) sRow++;
        // The S row must start below the visible range, so making it visible needs a jump.
        assertTrue(list.getLastVisiblePosition() < sRow);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // Sends ACTION_DOWN at x=10, one pixel lower each time, until the prompt reads "S" or the
        // bar's height is reached.
        for (int y = 0; y < bar.getHeight() && !"S".equals(prompt.getText().toString()); y++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        }
        // Runs 100 ms of queued main-thread work so the list's jump to the letter takes effect.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(prompt.isShown());
        assertTrue(list.getFirstVisiblePosition() <= sRow && sRow <= list.getLastVisiblePosition());
    }

    @Test
    public void searchFindsByPinyinAndClearingShowsTheListAgain() throws Exception {
        ChooseCityActivity a = open(null);
        // Entering search mode shows the input and hides the header.
        a.findViewById(R.id.search_layout).findViewById(R.id.common_search_layout).performClick();
        EditText input = a.findViewById(R.id.search_input);
        assertTrue(input.isShown());
        assertFalse(a.findViewById(R.id.header_layout).isShown());
        // "zzz" matches no city, so after the 400 ms idle the search has run and 北京 is gone from
        // the screen.
        input.setText("zzz");
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertNull(findText(a.getWindow().getDecorView(), "北京"));
        // The pinyin "ning" must match exactly one city in the search results.
        input.setText("ning");
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        android.support.v7.widget.RecyclerView results = a.findViewById(R.id.search_city_list);
        assertEquals(1, results.getAdapter().getItemCount());
        // Clearing the input shows the full city list again, and cancel leaves search mode and
        // brings the header back.
        a.findViewById(R.id.edit_clear_btn).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(a.findViewById(R.id.city_list).isShown());
        a.findViewById(R.id.cancel).performClick();
        assertTrue(a.findViewById(R.id.header_layout).isShown());
    }
}
