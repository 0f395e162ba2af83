/*
 * Turns the ticking of Chronometer into a countdown to a wall-clock end time. One internal tick
 * listener redraws the text from the seconds left, passes the tick on to the caller's listener,
 * and stops the view and fires the complete listener once when the time runs out. setBase resets
 * the completion flag and redraws at once, so a new end time can be set and counted down again.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * A Chronometer that counts down to its base. Here the base is a wall-clock end time in
 * milliseconds (System.currentTimeMillis()), and the text shows the time left with the custom
 * format, whose arguments are hours, minutes and seconds. When the time is up it stops and calls
 * the complete listener once.
 */
public class CountdownChronometer extends Chronometer {

    /**
     * Default shows hours, minutes and seconds with two digits each, e.g. 01:02:05.
     */
    private String mChronoFormat = "%1$02d:%2$02d:%3$02d";
    private OnChronometerTickListener mTickListener;
    private OnChronometerTickListener mCompleteListener;
    private boolean mCompleted;

    public CountdownChronometer(Context context) {
        this(context, null);
    }

    public CountdownChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered through super because the override below only stores the caller's listener,
        // so callers can never replace this one.
        super.setOnChronometerTickListener(new OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long remain = getRemainSeconds();
                updateCountdownText(remain);
                if (mTickListener != null) {
                    mTickListener.onChronometerTick(chronometer);
                }
                // The flag makes completion fire only once, even if another tick arrives before
                // stop takes effect.
                if (remain <= 0 && !mCompleted) {
                    mCompleted = true;
                    stop();
                    if (mCompleteListener != null) {
                        mCompleteListener.onChronometerTick(chronometer);
                    }
                }
            }
        });
    }

    public void setCustomChronoFormat(String chronoFormat) {
        mChronoFormat = chronoFormat;
    }

    /**
     * @param base end time in epoch milliseconds
     */
    @Override
    public void setBase(long base) {
        // Cleared before the new base is set, so a countdown that already ended can complete
        // again.
        mCompleted = false;
        super.setBase(base);
        // Field initialisers have not run while the superclass constructor is still executing, so
        // the format may still be null if setBase is called then.
        if (mChronoFormat != null) {
            updateCountdownText(getRemainSeconds());
        }
    }

    @Override
    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        mTickListener = listener;
    }

    /**
     * Called once when the countdown reaches zero.
     */
    public void setOnCompleteListener(OnChronometerTickListener listener) {
        mCompleteListener = listener;
    }

    private long getRemainSeconds() {
        // Integer division rounds down: 90500 ms left gives 90 seconds; an end time in the past
        // gives 0, not a negative number.
        return Math.max(0, (getBase() - System.currentTimeMillis()) / 1000);
    }

    private void updateCountdownText(long remainSeconds) {
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds.
        long hours = remainSeconds / 3600;
        long minutes = remainSeconds % 3600 / 60;
        long seconds = remainSeconds % 60;
        setText(String.format(Locale.getDefault(), mChronoFormat, hours, minutes, seconds));
    }
}
