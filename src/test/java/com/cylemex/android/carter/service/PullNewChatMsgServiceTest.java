/*
 * Runs PullNewChatMsgService against a LocalAppServer with a logged-in user, and reads the
 * AlarmManager shadow to learn when the next poll is due. poll() starts the service with the work
 * action, as its alarm would, and returns the delay of the alarm left once the work is done.
 * inFront sets the process importance the service sees. Whether the server was asked is judged
 * from the request strings mServer recorded.
 */
package com.cylemex.android.carter.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Polling the server for new chat messages while the app is in front, and the pace of the polls. */
@RunWith(RobolectricTestRunner.class)
public class PullNewChatMsgServiceTest {
    private LocalAppServer mServer;
    private Application mApp;
    private ShadowAlarmManager mAlarms;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13800000000");
        mAlarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void inFront(boolean front) {
        // The ActivityManager shadow reports exactly this one process, so the flag alone decides
        // whether the app counts as foreground or cached.
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(mApp.getPackageName(), 1, null);
        me.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(me));
    }

    /** Runs one poll as its alarm does and returns the delay to the next one in seconds. */
    private long poll() throws Exception {
        Intent work = new Intent(mApp, PullNewChatMsgService.class)
                .setAction("com.cylemex.android.carter.service.intent.action.ACTION_DO_WORK");
        Robolectric.buildService(PullNewChatMsgService.class, work).create().startCommand(0, 1);
        long[] next = new long[1];
        // the watchdog (120 s) is replaced by the next poll once the work is done
        assertTrue(MainLooper.await(() -> {
            ShadowAlarmManager.ScheduledAlarm alarm = mAlarms.peekNextScheduledAlarm();
            // next[0] is set inside the condition, so the delay measured when it first holds is
            // the one returned. A delay under 100 s can only be the next poll.
            return alarm != null && (next[0] = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) < 100 * 1000;
        }));
        // Exactly one alarm means the watchdog was replaced, not left beside the next poll.
        assertEquals(1, mAlarms.getScheduledAlarms().size());
        // Time passes while waiting, so the delay is rounded: for example, 59 970 ms gives 60.
        return Math.round(next[0] / 1000.0);
    }

    private boolean pulled() {
        // A pull is a GET for a page of 100 messages.
        return mServer.requests().stream().anyMatch(r -> r.startsWith("GET") && r.contains("size=100"));
    }

    @Test
    public void pollsEveryMinuteWhileInFront() throws Exception {
        inFront(true);
        mServer.on("/message/get", "{\"error\":0,\"msg\":\"\",\"result\":[]}");
        assertEquals(60, poll());
        assertTrue(mServer.requests().toString(), pulled());
    }

    @Test
    public void aFullPageIsConfirmedAndPulledAgainAtOnce() throws Exception {
        inFront(true);
        StringBuilder page = new StringBuilder();
        // Exactly 100 entries, m1 to m100, fill the requested page size.
        for (int i = 1; i <= 100; i++) page.append(i > 1 ? "," : "").append("{\"msgid\":\"m").append(i).append("\"}");
        mServer.on("/message/get", "{\"error\":0,\"msg\":\"\",\"result\":[" + page + "]}");
        // A full page means more may wait, so the next poll is expected after about 1 s instead of
        // 60. The page must also be confirmed with a /message/got request that names m100.
        assertEquals(1, poll());
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/message/got") && r.contains("m100"))));
    }

    @Test
    public void inTheBackgroundItOnlyWaits() throws Exception {
        // No reply is registered here, yet the test expects the 60 s pace and no pull at all.
        inFront(false);
        assertEquals(60, poll());
        assertFalse(pulled());
    }
}
