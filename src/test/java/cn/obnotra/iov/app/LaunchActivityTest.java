/*
 * Robolectric tests of what follows the launcher screen: the welcome pages and login on a first
 * launch, login on a later launch without an account, and the ad page for a signed-in user. Each
 * test starts the activity from the manifest's launcher intent and uses MainLooper.await to turn
 * the main looper until the delayed next screen or view change appears. The app's singletons
 * persist across tests, so the logout before each test starts it without an account. The ad tests
 * serve both the ad settings and the ad page from a LocalAppServer and stop it at the end.
 */
package cn.obnotra.iov.app;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import backend.LocalAppServer;
import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void loggedOut() {
        // the app's singletons outlive a test: an account another test logged in is gone here
        AppHelper.getInstance().logout();
    }

    /** The intent of the screen that the launcher screen moves on to once its delay is over. */
    private static Intent nextScreenAfterLaunch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so the assertion below also checks
        // that the manifest names LaunchActivity as the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        // A one-element array lets the lambda pass the intent out, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // await turns the looper until the delayed start appears; if ten seconds pass without it,
        // await returns false and the test fails here.
        assertTrue(MainLooper.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void firstLaunchShowsTheWelcomePagesThenLogin() throws Exception {
        Intent welcome = nextScreenAfterLaunch();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        activity.findViewById(R.id.enter).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchWithoutAccountGoesToLogin() throws Exception {
        // After this call the launch goes straight to login, not to the welcome pages that the
        // test above sees.
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication());
        assertEquals(LoginActivity.class.getName(), nextScreenAfterLaunch().getComponent().getClassName());
    }

    /** A later launch, signed in, with an ad set up: once its page has loaded, the ad page shows in place of the launch picture. */
    @Test
    public void laterLaunchShowsTheAdPageOnceLoaded() throws Exception {
        // NaviTests.login returns the server it signed in against, and the test stops that server
        // at the end.
        LocalAppServer server = NaviTests.login();
        LaunchActivity activity = launchWithAd(server);
        WebView ad = activity.findViewById(R.id.load_web_wv);
        // Robolectric's WebView loads no pages, so the test calls the client's onPageFinished
        // itself with the URL the activity last asked for.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        assertTrue(MainLooper.await(() -> !activity.findViewById(R.id.launch_img).isShown()));
        assertTrue(ad.isShown());
        server.stop();
    }

    /** The ad page finishes loading twice (a redirect), then the user skips the ad: the home screen opens once. */
    @Test
    public void skippingAnAdWhosePageFinishedTwiceOpensHomeOnce() throws Exception {
        LocalAppServer server = NaviTests.login();
        LaunchActivity activity = launchWithAd(server);
        Application app = RuntimeEnvironment.getApplication();
        WebView ad = activity.findViewById(R.id.load_web_wv);
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        // A second finish for the same URL, as a redirect would produce; the home screen must
        // still start only once.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        assertTrue(MainLooper.await(() -> !activity.findViewById(R.id.launch_img).isShown()));
        // getNextStartedActivity removes the intent it returns, so this loop empties the queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the skip are not counted
        }
        activity.findViewById(R.id.jump).performClick();
        assertEquals(cn.obnotra.iov.app.home.MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Five seconds of looper time give any start held back by a delay or countdown time to
        // reach the queue, so the null below shows the skip opened home only once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        server.stop();
    }

    /** A later launch, signed in, whose ad is set up: returns once the ad page has been asked for. */
    private static LaunchActivity launchWithAd(LocalAppServer server) throws Exception {
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication());
        server.on("/ad/page.html", "<html><body>ad</body></html>");
        // The ad settings point url at the local server's page, so the WebView is asked to load a
        // stubbed page.
        server.on("/config/ad/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"data\":{\"url\":\"" + server.url()
                + "/ad/page.html\",\"ad_url\":\"http://127.0.0.1/ad\",\"dur\":3}}}");
        Application app = RuntimeEnvironment.getApplication();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        WebView ad = activity.findViewById(R.id.load_web_wv);
        // Returns only after the activity has received the ad settings and passed the page to the
        // WebView.
        assertTrue(MainLooper.await(() -> shadowOf(ad).getLastLoadedUrl() != null));
        return activity;
    }
}
