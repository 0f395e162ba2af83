/*
 * Wraps a click listener so only the first click in each interval is passed on; each wrapped view
 * keeps its own last-click time.
 */
package cn.obnotra.iov.app.util.rxkartor;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore repeated clicks
 */
public final class RxView {
    private static final long DEFAULT_INTERVAL_MS = 1000L;

    private RxView() {
    }

    public static void clickRepeat(View view, View.OnClickListener listener) {
        clickRepeat(view, DEFAULT_INTERVAL_MS, listener);
    }

    /**
     * Only the first click within each intervalMs reaches the listener.
     */
    public static void clickRepeat(View view, final long intervalMs, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starting at -intervalMs lets the first click through even soon after boot: at
            // elapsedRealtime 500 with interval 1000, 500 - (-1000) = 1500 passes.
            private long mLastClickTime = -intervalMs;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // Measured from the last accepted click: with clicks at 0, 600 and 1100 ms, 600 is
                // dropped and 1100 passes, since 1100 ≥ 1000.
                if (now - mLastClickTime >= intervalMs) {
                    mLastClickTime = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
