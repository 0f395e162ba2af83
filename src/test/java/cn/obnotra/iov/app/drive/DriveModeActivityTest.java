/*
 * Checks drive mode, whose pages live in one container and are switched by hiding and showing
 * rather than replacing. open() starts it through ActivityNav for car c1 and keeps the controller
 * so a test can drive its lifecycle. openMapWithCar registers a car position and gets past the
 * intro. Tests then tap buttons and wait until shown() reports the expected page. The intro
 * appears only on the first visit, so later opens land directly on the map.
 */
package cn.obnotra.iov.app.drive;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.drive.drivekplay.KplayFragment;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.PeldenoMapEvent;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drive mode: the first visit with a car shows the intro, a tap on it opens the map; asking for music opens the music page;
 * nearby places around the car get markers; voice opens the voice page; with several shared groups, one is picked to join.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveModeActivityTest {
    /**
     * Comes from NaviTests.login() in setUp and is stopped after each test.
     */
    private LocalAppServer mServer;
    /** The last drive mode opened, to stop and restart it. */
    private ActivityController<DriveModeActivity> mDrive;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
        // Bound before any test, since the music page is one of the pages drive mode can open.
        NaviTests.bindMusicService();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private DriveModeActivity open(boolean music) {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.car().startDriveMode(host, "c1", music, null);
        // Each call replaces mDrive, so lifecycle calls always act on the latest drive mode.
        mDrive = Robolectric.buildActivity(DriveModeActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return mDrive.get();
    }

    /** The page of drive mode on screen: the pages are added once and then only hidden and shown. */
    private static Fragment shown(DriveModeActivity activity) {
        // The first visible page in the drive content container is returned; a hidden page is
        // skipped even though it is still added.
        for (Fragment page : activity.getFragmentManager().getFragments()) {
            if (page.getId() == R.id.drive_mode_content && page.isVisible()) {
                return page;
            }
        }
        // If none is visible, whatever the manager reports for the container is returned, which
        // may be null.
        return activity.getFragmentManager().findFragmentById(R.id.drive_mode_content);
    }

    @Test
    public void firstVisitShowsIntroThenMap() throws Exception {
        DriveModeActivity activity = open(false);
        assertTrue(shown(activity) instanceof DriveModeSplashFragment);
        shown(activity).getView().performClick();
        assertTrue(MainLooper.await(() -> shown(activity) instanceof DriveMapFragment && shown(activity).isVisible()));
        // After the intro is tapped away, a POST whose body contains "type":1 must have been sent;
        // the request log is shown on failure.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.startsWith("POST") && r.contains("\"type\":1"))));
        // The intro is seen once: the next drive mode opens on the map.
        assertTrue(shown(open(false)) instanceof DriveMapFragment);
    }

    @Test
    public void musicRequestOpensMusicPage() throws Exception {
        // Opening with the music flag must land on the music page.
        assertTrue(shown(open(true)) instanceof KplayFragment);
    }

    /** Drive mode on its map (the intro tapped away) with the car at the stand-in's 王府井 places. */
    private DriveModeActivity openMapWithCar() throws Exception {
        mServer.on("/car/dynamic/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"points\":[{\"lat\":39.9142,\"lng\":116.4112,\"head\":0,\"time\":1700000000}]}}");
        DriveModeActivity activity = open(false);
        // The intro is tapped only if it shows, because a previous visit may already have marked
        // it as seen.
        if (shown(activity) instanceof DriveModeSplashFragment) {
            shown(activity).getView().performClick();
        }
        assertTrue(MainLooper.await(() -> shown(activity) instanceof DriveMapFragment && shown(activity).isVisible()));
        // The car-position request must have been made before the caller uses the map.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/car/dynamic/get"))));
        return activity;
    }

    @Test
    public void nearbyParkingAroundTheCarIsMarkedOnTheMap() throws Exception {
        DriveModeActivity activity = openMapWithCar();
        View near = activity.findViewById(R.id.near_btn);
        // The button waits for the car's position; then the panel of five places opens.
        assertTrue(MainLooper.await(() -> {
            near.performClick();
            return shown(activity) instanceof DriveNearFragment;
        }));
        String panel = NaviTests.texts(shown(activity).getView());
        // All five category labels must be present in the panel's combined text.
        for (int word : new int[]{R.string.navi_gas_station, R.string.navi_parking, R.string.navi_food, R.string.navi_hotel, R.string.navi_bank}) {
            assertTrue(panel, panel.contains(activity.getString(word)));
        }
        shown(activity).getView().findViewById(R.id.parking_place_layout).performClick();
        assertTrue(MainLooper.await(() -> shown(activity) instanceof DriveMapFragment));
        MapView map = find(activity.getWindow().getDecorView(), MapView.class);
        // The map must carry a marker that has an icon and whose latitude is within 1e-4 of the
        // expected place.
        assertTrue(MainLooper.await(() -> map.getMap().getOverlays().stream().anyMatch(o -> o instanceof Marker
                && ((Marker) o).getIcon() != null && Math.abs(((Marker) o).getPosition().latitude - 39.92119) < 1e-4)));
    }

    @Test
    public void voiceOpensTheVoicePageAndCloseReturnsToTheMap() throws Exception {
        DriveModeActivity activity = openMapWithCar();
        activity.findViewById(R.id.recording_btn).performClick();
        assertTrue(MainLooper.await(() -> shown(activity) instanceof NavVoiceFragment));
        String speak = activity.getString(R.string.please_speaking);
        assertTrue(MainLooper.await(() -> NaviTests.texts(shown(activity).getView()).contains(speak)));
        // Closing the voice page must bring back the map page.
        shown(activity).getView().findViewById(R.id.close_recording_btn).performClick();
        assertTrue(MainLooper.await(() -> shown(activity) instanceof DriveMapFragment));
    }

    @Test
    public void leavingWhileTheVoicePageListensLetsTheNextTapListenAgain() throws Exception {
        DriveModeActivity activity = openMapWithCar();
        activity.findViewById(R.id.recording_btn).performClick();
        assertTrue(MainLooper.await(() -> shown(activity) instanceof NavVoiceFragment));
        // A second into listening the page offers to stop; the driver leaves drive mode two and a
        // half seconds later, still listening, and comes back.
        String stop = activity.getString(R.string.stop_speaking);
        assertTrue(MainLooper.await(() -> NaviTests.texts(shown(activity).getView()).contains(stop)));
        // Moves the main looper's clock forward 2.5 seconds while the page is still listening.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // This runs drive mode through leaving and returning on the same controller, so the same
        // activity and pages come back.
        mDrive.pause().stop().restart().start().resume();
        // The voice page is fetched after the restart, so the tap goes to the page as it is now.
        View voice = shown(activity).getView();
        voice.findViewById(R.id.speak_view).performClick();
        String speak = activity.getString(R.string.please_speaking);
        assertTrue(MainLooper.await(() -> NaviTests.texts(voice).contains(speak)));
    }

    @Test
    public void aPlaceSearchOnTheMapLetsGoOfTheScreenWhenThePlacesArrive() throws Exception {
        DriveModeActivity activity = openMapWithCar();
        DriveMapFragment map = (DriveMapFragment) shown(activity);
        EventBusManager.global().post(new PeldenoMapEvent("天安门"));
        // The search shows the map page's block dialog, and it must be the latest dialog.
        assertTrue(MainLooper.await(() -> ShadowDialog.getLatestDialog() == map.mBlockDialog));
        // The stand-in's places answer at once, long before the 45 s timeout.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(map.mBlockDialog.isShowing());
    }

    @Test
    public void severalSharedGroupsArePickedFromAListThenTheChosenOneOpens() throws Exception {
        GroupData groups = GroupData.getInstance(RuntimeEnvironment.getApplication());
        // Both groups are saved under user 1001 with the same type, so both count as shared
        // groups.
        groups.saveGroupInfo("1001", "g1", new GroupInfo.ContentValuesBuilder().groupId("g1").groupType("6").groupName("车友会").build());
        groups.saveGroupInfo("1001", "g2", new GroupInfo.ContentValuesBuilder().groupId("g2").groupType("6").groupName("自驾游").build());
        mServer.on("/team/kplay/map/status/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"locsign\":[{\"gid\":\"g1\"},{\"gid\":\"g2\"}]}}");
        DriveModeActivity activity = openMapWithCar();
        String back = activity.getString(R.string.back_to_share_location);
        View share = activity.findViewById(R.id.share_location_btn);
        // Once the statuses arrive, the share button shows the back-to-share text, and only then
        // is it tapped.
        assertTrue(MainLooper.await(() -> NaviTests.texts(share).contains(back)));
        share.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker gets both ids in the order the status reply listed them.
        assertArrayEquals(new String[]{"g1", "g2"}, IntentExtra.getGroupIds(pick));
        CarJoinGroupActivity join = Robolectric.buildActivity(CarJoinGroupActivity.class, pick).setup().get();
        View screen = join.getWindow().getDecorView();
        assertTrue(NaviTests.texts(screen), NaviTests.texts(screen).contains("车友会") && NaviTests.texts(screen).contains("自驾游"));
        android.support.v7.widget.RecyclerView list = find(screen, android.support.v7.widget.RecyclerView.class);
        // Position 1 is g2, the second id, so the chat must open for g2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chat = shadowOf(join).getNextStartedActivity();
        assertEquals(CircleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g2", IntentExtra.getGroupId(chat));
    }

    /**
     * Searches depth-first, checking a view before its children, and returns the first view of the
     * type, or null; leaf views skip the loop because they are not a ViewGroup.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
