package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.setting.offlinemap.OfflineMapActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline map: a city of the city list is queued for download on Wi-Fi and then listed downloaded in the manage list; without a network nothing is queued. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
    }

    /** Opens offline maps from the settings and clicks the download button of the city list row named city. */
    private static OfflineMapActivity downloadFromCityList(String city) throws Exception {
        return downloadFromCityList(openOfflineMaps().get(), city);
    }

    /** Opens offline maps from the settings. */
    private static ActivityController<OfflineMapActivity> openOfflineMaps() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startSetting(host, null);
        host = Robolectric.buildActivity(SettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        host.findViewById(R.id.offline_map).performClick();
        return Robolectric.buildActivity(OfflineMapActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static OfflineMapActivity downloadFromCityList(OfflineMapActivity activity, String city) throws Exception {
        activity.findViewById(R.id.city_list_text).performClick();
        ListView list = activity.findViewById(R.id.all_city_listview);
        View[] button = new View[1];
        // The rows of the city list as the list lays them out (the hot cities come first).
        assertTrue(MainLooper.await(() -> {
            for (int i = 0; i < list.getChildCount() && button[0] == null; i++) {
                button[0] = findRowButton(list.getChildAt(i), city);
            }
            return button[0] != null;
        }));
        // 下载 stands at the row's right, apart from the city name.
        assertTrue(button[0].getLeft() + " " + list.getWidth(), button[0].getLeft() > list.getWidth() / 2);
        button[0].performClick();
        return activity;
    }

    private static View findRowButton(View view, String city) {
        if (view.getId() == R.id.download_city_name && city.equals(((TextView) view).getText().toString())) {
            for (View row = (View) view.getParent(); row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                View button = row.findViewById(R.id.download_right_btn);
                if (button != null) {
                    return button;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRowButton(((ViewGroup) view).getChildAt(i), city);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean queued(String city) {
        return PeldenoOfflineMapManager.getInstance(RuntimeEnvironment.getApplication()).getOfflineUpdateInfo()
                .stream().anyMatch(e -> city.equals(e.cityName));
    }

    private static int queuedCount() {
        return PeldenoOfflineMapManager.getInstance(RuntimeEnvironment.getApplication()).getOfflineUpdateInfo().size();
    }

    @Test
    public void cityIsQueuedForDownloadOnWifi() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        OfflineMapActivity activity = downloadFromCityList("北京市");
        String added = activity.getString(R.string.already_add_download_queue);
        assertTrue(String.valueOf(NaviTests.toast()), MainLooper.await(() -> added.equals(NaviTests.toast())));
        assertTrue(queued("北京市"));
        // The manage list shows the downloaded city in its group (北京市 under 直辖市) with its state.
        activity.findViewById(R.id.load_manage_text).performClick();
        ExpandableListView done = activity.findViewById(R.id.have_downloaded_list);
        assertTrue(MainLooper.await(() -> done.isShown() && done.getExpandableListAdapter().getGroupCount() == 1));
        done.expandGroup(0);
        NaviTests.settle();
        assertTrue(NaviTests.texts(done), NaviTests.texts(done).contains("直辖市|北京市|20.0M|" + activity.getString(R.string.have_download)));
        // the recommended list shown while nothing was downloaded is gone
        assertFalse(NaviTests.texts(activity.getWindow().getDecorView()), NaviTests.texts(activity.getWindow().getDecorView()).contains("推荐下载"));
    }

    /** Closing offline maps, after a download was started there, leaves none of its download lists on the event bus. */
    @Test
    public void closedScreenLeavesNoDownloadListOnTheBus() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ActivityController<OfflineMapActivity> screen = openOfflineMaps();
        ListView downloading = screen.get().findViewById(R.id.downloading_list);
        Object first = downloading.getAdapter();
        downloadFromCityList(screen.get(), "广州市");
        assertTrue(MainLooper.await(() -> downloading.getAdapter() != first));
        Object second = downloading.getAdapter();
        screen.pause().stop().destroy();
        assertFalse(EventBusManager.global().isRegistered(first));
        assertFalse(EventBusManager.global().isRegistered(second));
    }

    /** Offline maps left before the cars' position comes back, failed or found, stays closed quietly when it comes. */
    @Test
    public void leftBeforeCarPositionComesBack() throws Exception {
        leaveBeforeCarPosition(1);
        mServer.on("/owner/car/gps/status/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"items\":[{\"cid\":\"c1\",\"lat\":39.91,\"lng\":116.40}]}}");
        leaveBeforeCarPosition(2);
    }

    private void leaveBeforeCarPosition(int asked) throws Exception {
        // the answer is handed over on the main looper, which turns only once the screen is gone
        Robolectric.buildActivity(OfflineMapActivity.class).create().start().resume().pause().stop().destroy();
        assertTrue(MainLooper.await(() -> mServer.requests().stream().filter(r -> r.contains("/owner/car/gps/status/list")).count() == asked));
        NaviTests.settle();
    }

    @Test
    public void noNetworkQueuesNothing() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, false);
        int before = queuedCount();
        OfflineMapActivity activity = downloadFromCityList("上海市");
        assertEquals(activity.getString(R.string.no_network_can_not_download), NaviTests.toast());
        NaviTests.settle();
        assertEquals(before, queuedCount());
    }
}
