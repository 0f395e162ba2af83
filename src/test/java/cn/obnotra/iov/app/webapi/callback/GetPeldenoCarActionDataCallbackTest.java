/*
 * Checks that GetPeldenoCarActionDataCallback.onSuccess, given an empty PeldenoCarActionData and
 * null for its first two arguments, lets no thread die of an uncaught exception. A collecting
 * default handler stands in while the callback runs and while any thread it started finishes.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertTrue;

/** The car actions the app fetches at launch and keeps for the reports. */
@RunWith(RobolectricTestRunner.class)
public class GetPeldenoCarActionDataCallbackTest {

    @Test
    public void anAnswerWithoutEventsCrashesNoThread() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // Threads alive before the call. Only threads that are new after it get joined, each
            // for at most 5 s, so a crash on a background thread is collected before the
            // assertion.
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            new GetPeldenoCarActionDataCallback().onSuccess(null, null, new PeldenoCarActionData());
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!running.contains(t)) t.join(5000);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
