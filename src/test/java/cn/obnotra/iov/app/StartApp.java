/*
 * Follows the app's screens from the launcher intent, at most six of them, opening each from the
 * intent the previous screen started. Between looper turns it creates and starts any services the
 * app started. For each screen it prints the class and the visible texts, and it taps through the
 * welcome pages and the login screen when no screen follows them on its own. The last screen it
 * reached is drawn to a PNG file.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.LocalAppServer;
import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.navi.NaviTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as Android would: the application class from the
 * manifest, then the activity that the launcher intent resolves to, against the back-end stand-in
 * (stubs/backend) filled from stubs/backend/answers.json or -Dbackend.answers=FILE. It does the
 * host's part that Robolectric doesn't: binds the music service that the home screen binds, runs
 * the services the app starts and fires the alarms it sets when they are due. It follows the screens that the app moves on to, taps enter on
 * the welcome pages, types -Dmobile and -Dcode into the sign-in screen and taps sign in (without
 * them it stops there), prints each screen's class and visible texts, and saves the last one as
 * target/start.png. Run it with: mvn -q test -Dtest=StartApp -Dmobile=13800000001 -Dcode=1234
 * (it is not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The app that Robolectric created for this run, from whose shadow the started activities and
     * services are taken.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Raised by one for every service start, so each startCommand gets its own start id.
     */
    private int mStartId;

    @Test
    public void start() throws Exception {
        LocalAppServer server = new LocalAppServer()
                .answersFrom(new File(System.getProperty("backend.answers", "stubs/backend/answers.json")));
        server.pointApp(mApp);
        NaviTests.bindMusicService();
        ShadowAlarmManager.setAutoSchedule(true);
        String mobile = System.getProperty("mobile");
        String code = System.getProperty("code");

        String pkg = mApp.getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // The first activity that answers the launcher intent; get(0) throws if the manifest
        // declares none.
        ResolveInfo launcher = mApp.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(pkg, launcher.activityInfo.name);
        Activity screen = null;
        // Stops after six screens, or as soon as a screen starts no other.
        for (int i = 0; i < 6 && intent != null; i++) {
            // The activity class is loaded by the name in the intent's component, and asSubclass
            // rejects a class that is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
            Intent[] next = new Intent[1];
            // runStartedServices always returns true, so it runs on every check, before the check
            // for a started activity. The result is ignored: on timeout next[0] stays null and the
            // loop ends after this screen.
            MainLooper.await(() -> runStartedServices() && (next[0] = shadowOf(mApp).getNextStartedActivity()) != null);
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.println("Texts: " + texts(screen.getWindow().getDecorView(), new StringBuilder()));
            intent = next[0];
            // The welcome pages wait for enter to be tapped, and the login screen waits for its
            // fields; a screen that started nothing is driven here.
            if (intent == null && screen instanceof WelcomeActivity) {
                screen.findViewById(R.id.enter).performClick();
                intent = shadowOf(mApp).getNextStartedActivity();
            } else if (intent == null && screen instanceof LoginActivity && mobile != null && code != null) {
                ((EditText) screen.findViewById(R.id.login_account_edit)).setText(mobile);
                ((EditText) screen.findViewById(R.id.login_verification_code)).setText(code);
                screen.findViewById(R.id.login_enter_btn).performClick();
                MainLooper.await(() -> runStartedServices() && (next[0] = shadowOf(mApp).getNextStartedActivity()) != null);
                intent = next[0];
            }
        }
        View root = screen.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because createBitmap throws for a zero width or
        // height, as on an unlaid-out view.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
        server.stop();
    }

    /** Creates and starts each service that the app started since the last turn, as Android would. */
    private boolean runStartedServices() {
        // Each getNextStartedService call removes the service it returns, so every service is
        // started once.
        for (Intent service = shadowOf(mApp).getNextStartedService(); service != null; service = shadowOf(mApp).getNextStartedService()) {
            ResolveInfo info = mApp.getPackageManager().resolveService(service, 0);
            try {
                Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
                // Creates the service, then delivers the start with flags 0 and the next start id,
                // as the system would after starting it.
                Robolectric.buildService(type, service).create().startCommand(0, ++mStartId);
            } catch (ClassNotFoundException | RuntimeException e) {
                // A failing service is printed and skipped, so the remaining services and screens
                // still run.
                System.out.println("Service " + service + " failed: " + e);
            }
        }
        // Returns true so that it can lead an && in an await condition.
        return true;
    }

    /**
     * Walks the tree depth first and appends each visible, non-empty TextView's text in brackets.
     * A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
