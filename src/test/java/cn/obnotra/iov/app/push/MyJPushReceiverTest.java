/*
 * Sends push payloads through each provider's receiver or service, as the system would deliver
 * them, and reads back what the shadow NotificationManager holds. setUp logs in, resets
 * NotifyManager's unread count and marks the app's process as cached, so by default every push
 * arrives while the app is in the background. A notification's PendingIntent is fired to stand in
 * for a tap, and the next started activity is inspected. That covers LaunchActivity's extras and,
 * for the other providers, the MainActivity that LaunchActivity starts in turn.
 */
package cn.obnotra.iov.app.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import com.huawei.android.pushagent.PushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONObject;
import cn.obnotra.iov.app.LaunchActivity;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages from JPush, Xiaomi, Huawei and Umeng become one notification per chat while the app is in the background; a tap opens the push's own page. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest {
    private Application mApp;
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
        // The unread count is reset before each test, so a count left by an earlier push cannot
        // change the merged text expected below.
        NotifyManager.clearUnreadMsgNumber();
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Replaces the process list the shadow ActivityManager reports with one entry for this app at
     * the given importance. This is how the receivers see the app as background or foreground.
     */
    private void appIn(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                mApp.getPackageName(), 1, new String[]{mApp.getPackageName()});
        info.importance = importance;
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /**
     * Sends the broadcast a JPush message-received event would produce, scoped to this package. It
     * then idles the main looper so the receiver and any notification work it posts finish before
     * the test asserts.
     */
    private void push(String extra, String text) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(mApp.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, text);
        mApp.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void chatPushShowsANotificationWhoseTapOpensTheApp() throws Exception {
        push("{\"id\":\"t1\",\"msg_type\":17,\"chat_id\":\"g77\",\"badge\":1}", "Lily: hello");
        assertEquals(1, shown().size());
        assertEquals("Lily: hello", text(shown().get(0)));

        // The notification's own PendingIntent is fired, so the test checks what a real tap would
        // open.
        PendingIntent tap = shown().get(0).contentIntent;
        tap.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), opened.getComponent().getClassName());
        // KEY_MESSAGE_TYPE must carry msg_type 17 from the push's extra JSON through to
        // LaunchActivity.
        assertEquals(17, opened.getIntExtra(PushMessageIdReceiver.KEY_MESSAGE_TYPE, 0));
    }

    @Test
    public void tappingTheOlderOfTwoNotificationsOpensItsOwnPush() throws Exception {
        push("{\"id\":\"o1\",\"msg_type\":17,\"chat_id\":\"g77\"}", "Lily: hello");
        push("{\"id\":\"o2\",\"msg_type\":5}", "Service notice");
        assertEquals(2, shown().size());
        // The order of the notification list is not relied on, so the older one is picked by its
        // text.
        Notification older = text(shown().get(0)).contains("Lily") ? shown().get(0) : shown().get(1);
        older.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        // The older notification must still open type 17, not the 5 of the push posted after it,
        // so each notification keeps its own intent extras.
        assertEquals(17, opened.getIntExtra(PushMessageIdReceiver.KEY_MESSAGE_TYPE, 0));
    }

    @Test
    public void pushesOfOneChatMergeAndARepeatedIdIsShownOnce() throws Exception {
        push("{\"id\":\"p1\",\"msg_type\":17,\"chat_id\":\"g77\"}", "one");
        // A second push with id p1 is a repeat and must add nothing.
        push("{\"id\":\"p1\",\"msg_type\":17,\"chat_id\":\"g77\"}", "one again");
        push("{\"id\":\"p2\",\"msg_type\":17,\"chat_id\":\"g77\"}", "two");
        push("{\"id\":\"p3\",\"msg_type\":17,\"chat_id\":\"g88\"}", "other chat");
        // p1 and p2 share chat g77 and merge into one notification, while p3 in chat g88 gets its
        // own, giving two in all.
        assertEquals(2, shown().size());
        String texts = text(shown().get(0)) + "|" + text(shown().get(1));
        // The merged text is expected to start with the prefix holding 2, one for each distinct id
        // p1 and p2, followed by the latest text, two.
        assertTrue(texts, texts.contains("【2条】two") && texts.contains("other chat"));
    }

    @Test
    public void miHuaweiAndUmengPushesEachOpenTheirOwnPageWhenTapped() throws Exception {
        MiPushMessage mi = new MiPushMessage();
        mi.setPassThrough(1);
        mi.setContent(payload("x1", 5, "https://m.test/mi"));
        // Each entry point gets the same payload shape with its own id, type and URL. The two
        // broadcasts are aimed directly at the app's receiver classes, and the second carries the
        // JSON as UTF-8 bytes. The service gets the payload nested under body.custom inside a JSON
        // string extra.
        mApp.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setClass(mApp, MyMiPushReceiver.class)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, mi));
        mApp.sendBroadcast(new Intent(PushReceiver.ACTION_PUSH_MESSAGE).setClass(mApp, MyHwPushReceiver.class)
                .putExtra(PushReceiver.EXTRA_MESSAGE, payload("h1", 6, "https://m.test/hw").getBytes("UTF-8")));
        JSONObject umeng = new JSONObject().put("msg_id", "u1")
                .put("body", new JSONObject().put("custom", payload("u1", 7, "https://m.test/um")));
        Robolectric.buildService(UmengPushService.class, new Intent().putExtra("body", umeng.toString())).create().startCommand(0, 1);
        // Waits for all three instead of asserting at once, since the service path may post its
        // notification later.
        assertTrue(MainLooper.await(() -> shown().size() == 3));

        for (Notification n : shown()) {
            n.contentIntent.send();
            ShadowLooper.idleMainLooper();
            Intent launch = shadowOf(mApp).getNextStartedActivity();
            // LaunchActivity is built from the tap's intent and must go on to start MainActivity
            // with the web view URL.
            Activity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
            Intent home = shadowOf(launcher).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertEquals("https://m.test/" + text(n), IntentExtra.getWebViewUrl(home));
        }
    }

    private static String payload(String id, int type, String url) {
        return "{\"id\":\"" + id + "\",\"msg_type\":" + type + ",\"text\":\"" + url.substring(url.lastIndexOf('/') + 1)
                + "\",\"url\":\"" + url + "\"}";
    }

    @Test
    public void noNotificationInForegroundForTestPushesOrBadPayloads() throws Exception {
        // A payload flagged is_test and one that is not JSON at all must both be dropped without a
        // notification or an exception.
        push("{\"id\":\"p4\",\"msg_type\":5,\"is_test\":1}", "test push");
        push("not json", "broken");
        // Switching to foreground importance before the third push checks that a valid push is not
        // notified while the app is open.
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        push("{\"id\":\"p5\",\"msg_type\":5}", "while open");
        assertEquals(0, shown().size());
    }
}
