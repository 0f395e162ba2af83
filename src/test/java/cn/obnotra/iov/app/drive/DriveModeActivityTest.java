package cn.obnotra.iov.app.drive;

import android.app.Activity;
import android.app.Fragment;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.drive.drivekplay.KplayFragment;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.ActivityNav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drive mode: the first visit with a car shows the intro, a tap on it opens the map; asking for music opens the music page. */
@RunWith(RobolectricTestRunner.class)
public class DriveModeActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
        NaviTests.bindMusicService();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private DriveModeActivity open(boolean music) {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.car().startDriveMode(host, "c1", music, null);
        return Robolectric.buildActivity(DriveModeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static Fragment shown(DriveModeActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.drive_mode_content);
    }

    @Test
    public void firstVisitShowsIntroThenMap() throws Exception {
        DriveModeActivity activity = open(false);
        assertTrue(shown(activity) instanceof DriveModeSplashFragment);
        shown(activity).getView().performClick();
        assertTrue(MainLooper.await(() -> shown(activity) instanceof DriveMapFragment && shown(activity).isVisible()));
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.startsWith("POST") && r.contains("\"type\":1"))));
        // The intro is seen once: the next drive mode opens on the map.
        assertTrue(shown(open(false)) instanceof DriveMapFragment);
    }

    @Test
    public void musicRequestOpensMusicPage() throws Exception {
        assertTrue(shown(open(true)) instanceof KplayFragment);
    }
}
