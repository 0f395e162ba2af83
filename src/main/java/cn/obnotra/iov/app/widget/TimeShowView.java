/*
 * Shows a duration given in seconds as hours and minutes, or "--" when hasValue is false.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Driving time (seconds) as "N小时N分" or "N分"; "--" when there is no value.
 */
public class TimeShowView extends TextView {

    public TimeShowView(Context context) {
        super(context);
    }

    public TimeShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(boolean hasValue, double seconds) {
        if (!hasValue) {
            setText("--");
            return;
        }
        // Fractions and leftover seconds are dropped: 3725.9 seconds gives 62 minutes, shown as
        // 1小时2分, and 59 seconds gives 0分.
        long minutes = (long) seconds / 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        setText(hours > 0 ? hours + "小时" + minutes + "分" : minutes + "分");
    }
}
