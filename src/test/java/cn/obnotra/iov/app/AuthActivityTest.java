package cn.obnotra.iov.app;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.sys.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Test
    public void authorizationWithoutAccountAnswersFailureToTheCallingApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppHelper.getInstance().logout();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("peldeno://auth?h5_url=http%3A%2F%2F127.0.0.1%2Fauth"
                + "&return_url=otherapp%3A%2F%2Fback%3F")).setClass(app, AuthActivity.class);
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).create().get();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, answer.getAction());
        assertEquals("otherapp://back?resultcode=" + AuthActivity.AUTH_FAIULRE + "&result={}", answer.getData().toString());
        assertTrue(activity.isFinishing());
    }
}
