package cn.obnotra.iov.app;

import org.robolectric.shadows.ShadowLooper;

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
        long end = System.currentTimeMillis() + 10000;
        for (int turn = 0; turn < 200 || System.currentTimeMillis() < end; turn++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
