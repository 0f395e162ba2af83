/*
 * Provides static steps shared by the navi tests. login starts a local server, points the app at
 * it, answers the owner info request and saves a logged-in user, then waits until that request has
 * been seen. bindMusicService registers the app's own player service binder with the shadow
 * application. The remaining helpers read what is shown: settle runs the main looper for about a
 * second, texts flattens the visible text of a view tree, and toast reads the app's last toast.
 */
package cn.obnotra.iov.app.navi;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.kplay.KMusicPlayService;
import cn.obnotra.iov.app.kplay.KMusicPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the navi part's tests: a logged-in user against the local server, screen texts, the last toast. */
public final class NaviTests {
    /**
     * Private, so the class is used only through its static methods.
     */
    private NaviTests() {
    }

    /** Starts the local server, points the app at it and logs user 1001 in as the app does after login. */
    public static LocalAppServer login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalAppServer server = new LocalAppServer();
        // The app is pointed at the server before the answer is registered and the user is saved,
        // so the requests that login triggers reach this server.
        server.pointApp(app);
        server.on("/user/owner/info/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1001\",\"mobile\":\"13812345678\",\"nickname\":\"Tom\","
                + "\"validate\":1,\"pushtype\":\"1\",\"dont_disturb_mode\":\"0\",\"sound_mode\":\"1\",\"vibration_mode\":\"1\"}}");
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(app, "1001", "s1", "p1001", "13812345678");
        // Waits until a request path containing get_v32 has arrived. The await's result is
        // ignored, so login returns the server even if that request never comes.
        MainLooper.await(() -> server.requests().stream().anyMatch(r -> r.contains("get_v32")));
        return server;
    }

    /** Lets the music player bind the app's own player service, as the system would (the home and drive screens start it). */
    public static void bindMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the bind intent to the app's own package.
        Intent bind = new Intent(KMusicPlayer.KPLAY_SERVICE_FLAG).setPackage(app.getPackageName());
        // The shadow application answers this bind intent with the binder of a freshly created
        // KMusicPlayService, so a bind call resolves within the test.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, KMusicPlayService.class),
                Robolectric.buildService(KMusicPlayService.class, bind).create().get().onBind(bind));
    }

    /** Runs the main looper for about a second, for answers that should change nothing. */
    public static void settle() throws InterruptedException {
        // The deadline is fixed once, and the await condition turns true only after the clock
        // passes it.
        long end = System.currentTimeMillis() + 1000;
        MainLooper.await(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the visible TextViews under view, each followed by "|". */
    public static String texts(View view) {
        // An invisible view contributes nothing, and neither does anything beneath it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Any TextView subclass is taken as one text and is not searched further. For example, a
        // visible "A" next to a gone "B" yields "A|".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The text of the app's last toast (its own toast view), or null. */
    public static String toast() {
        // Reads the show_drawable_txt view inside the toast's own view rather than any text the
        // toast was given.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.show_drawable_txt)).getText().toString();
    }
}
