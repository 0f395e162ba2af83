/*
 * Single-method callback handed a MotionEvent each time it is invoked.
 */
package cn.obnotra.iov.app.bmap.listener;

import android.view.MotionEvent;

public interface OnMapViewTouchListener {
    void onTouch(MotionEvent event);
}
