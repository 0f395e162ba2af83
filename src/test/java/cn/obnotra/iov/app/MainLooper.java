/*
 * Drives Robolectric's paused main looper in 50 ms steps until a test's condition holds, with one
 * sleep per turn so that the app's background threads can run on the wall clock. Before it turns,
 * it sends one empty message to the event bus's main-thread poster, so that posts a previous test
 * left pending do not block this test.
 */
package cn.obnotra.iov.app;

import android.os.Handler;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Turns the main looper for the tests, as the device's would go on. */
public final class MainLooper {
    private MainLooper() {
    }

    /**
     * Runs the main looper, its clock going on 50 ms a turn as it would, until condition holds,
     * for at most ten seconds of both the looper's clock and the wall clock (a loaded machine
     * turns the looper slower, and the app's background threads run on the wall clock).
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        wakeEventBus();
        // A wall-clock limit, used together with the count of looper turns.
        long end = System.currentTimeMillis() + 10000;
        // The loop goes on while either limit remains: 200 turns of 50 ms are ten seconds of
        // looper time, and end is ten seconds of wall time. It stops only when both have passed or
        // the condition holds.
        for (int turn = 0; turn < 200 || System.currentTimeMillis() < end; turn++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            // The sleep lets background threads reply on the wall clock between turns.
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * The app's event bus posts to the main thread only when its poster is idle; a test that ended
     * with a post pending leaves it waiting on a looper message that Robolectric cleared with that
     * test. One more message lets it run what is queued and go idle again.
     */
    private static void wakeEventBus() {
        try {
            // The poster is a private field, so it is read by reflection on its field name.
            Field poster = de.greenrobot.event.EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            ((Handler) poster.get(EventBusManager.global())).sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            // A missing field ends the test with an unchecked error instead of letting the bus
            // wait silently.
            throw new IllegalStateException(e);
        }
    }
}
