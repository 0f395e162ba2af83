package cn.obnotra.iov.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import backend.LocalAppServer;
import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.navi.NaviTests;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /** The VIEW intent another app sends, resolved as Android would: it must reach AuthActivity. */
    private static Intent authIntent(Application app) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("peldeno://auth?h5_url=http%3A%2F%2F127.0.0.1%2Fauth"
                + "&return_url=otherapp%3A%2F%2Fback%3F")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks the manifest: the link must reach
        // AuthActivity, and that activity must be exported.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(AuthActivity.class.getName(), target.activityInfo.name);
        assertTrue(target.activityInfo.exported);
        // Pins the intent to the resolved class so Robolectric can build the activity from it.
        return intent.setClassName(app, target.activityInfo.name);
    }

    @Test
    public void authorizationWithoutAccountAnswersFailureToTheCallingApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Signed out, create alone must answer failure with an empty JSON result and finish.
        AppHelper.getInstance().logout();
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, authIntent(app)).create().get();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, answer.getAction());
        assertEquals("otherapp://back?resultcode=" + AuthActivity.AUTH_FAIULRE + "&result={}", answer.getData().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInThePageResultGoesBackOnClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalAppServer server = NaviTests.login();
        try {
            AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, authIntent(app)).setup().get();
            assertFalse(activity.isFinishing());
            // The stored result only leaves when the header's close text is tapped.
            activity.notifyAuthResult(AuthActivity.AUTH_SUCCESS, "{\"code\":\"c1\"}");
            TextView close = activity.findViewById(R.id.header_left_sub_title);
            assertTrue(close.isShown());
            assertEquals(activity.getString(R.string.close), close.getText().toString());
            close.performClick();
            Intent answer = shadowOf(app).getNextStartedActivity();
            assertEquals("otherapp://back?resultcode=" + AuthActivity.AUTH_SUCCESS + "&result={\"code\":\"c1\"}", answer.getData().toString());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void pageOffTheAppsAuthHostIsNotOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalAppServer server = NaviTests.login();
        try {
            Intent intent = authIntent(app);
            // Only the page host is changed; the WebView must then load nothing and the activity
            // must finish.
            intent.setData(Uri.parse(intent.getDataString().replace("127.0.0.1", "pages.example")));
            AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
            assertNull(shadowOf((WebView) activity.findViewById(R.id.load_web_wv)).getLastLoadedUrl());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void resultGoesBackOnlyToTheAppThatOpenedThePage() {
        Application app = RuntimeEnvironment.getApplication();
        AppHelper.getInstance().logout();
        // An android-app referrer names the calling package, and the answer must be addressed to
        // that package only.
        Intent intent = authIntent(app).putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.otherapp"));
        Robolectric.buildActivity(AuthActivity.class, intent).create();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals("otherapp://back?resultcode=" + AuthActivity.AUTH_FAIULRE + "&result={}", answer.getData().toString());
        assertEquals("com.otherapp", answer.getPackage());
    }

    @Test
    public void pagesOwnResultGoesOnlyToTheAppThatOpenedIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalAppServer server = NaviTests.login();
        try {
            Intent intent = authIntent(app).putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.otherapp"));
            AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
            // Simulates the page's own callback link of type open_sdk_h5_callback; its answer is
            // expected with result code 0.
            PeldenoDataUtils.openUrl(activity, "peldeno://app?ktrar_data={\"type\":\"open_sdk_h5_callback\",\"data\":{\"code\":\"c1\"}}",
                    PeldenoDataUtils.JUMP_MODE_NORMAL);
            Intent answer = shadowOf(app).getNextStartedActivity();
            assertEquals("otherapp://back?resultcode=0&result={\"code\":\"c1\"}", answer.getData().toString());
            assertEquals("com.otherapp", answer.getPackage());
        } finally {
            server.stop();
        }
    }
}
