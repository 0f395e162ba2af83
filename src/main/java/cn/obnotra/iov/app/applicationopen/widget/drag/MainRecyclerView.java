/*
 * A vertical list that leaves horizontal or small drags with its children. onInterceptTouchEvent
 * remembers the raw press point and lets RecyclerView consider intercepting a move only once it is
 * mostly vertical.
 */
package cn.obnotra.iov.app.applicationopen.widget.drag;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;

public class MainRecyclerView extends RecyclerView {
    public MainRecyclerView(Context context) {
        this(context, null);
    }

    private float oldRawX = 0;
    private float oldRawY = 0;

    public MainRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, since ScreenUtils is initialised from it before px2dp
        // is used.
        ScreenUtils.initScreen((Activity) context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean result;
        // Unmasked action, so multi-pointer actions fall to the default branch.
        final int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                oldRawX = e.getRawX();
                oldRawY = e.getRawY();
                result = super.onInterceptTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates do not depend on the list's own position. Example:
                // dx=10px and dy=30px give a ratio of 3, so if 30px is at least 5dp RecyclerView
                // decides.
                float dx = Math.abs(e.getRawX() - oldRawX);
                float dy = Math.abs(e.getRawY() - oldRawY);
                // only a clearly vertical move of at least 5dp may be intercepted
                if (ScreenUtils.px2dp(dy) >= 5 && (dx == 0 || dy / dx > 1)) {
                    result = super.onInterceptTouchEvent(e);
                } else {
                    // Returning false leaves the move with the child under the finger.
                    result = false;
                }
                break;
            default:
                result = super.onInterceptTouchEvent(e);
        }
        return result;
    }
}
