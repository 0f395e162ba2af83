/*
 * ScrollView that leaves vertical drags to a registered EditText while the EditText can use them.
 * On a move over the EditText, it checks whether the EditText can scroll further in the drag's
 * direction and, if so, does not intercept. Without a setEditext call it behaves as a plain
 * ScrollView. The y of the down event is kept to work out each move's direction.
 */
package cn.obnotra.iov.app.widget.customtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * ScrollView holding a multi-line EditText: while the edit text can still scroll its own text in
 * the direction of the drag, the drag goes to the edit text instead of this view.
 */
public class CustomScrollView extends ScrollView {
    private EditText mEditText;
    private float mLastY;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditext(EditText editText) {
        mEditText = editText;
    }

    /**
     * Both positions are in screen coordinates, the EditText's location on screen and the event's
     * raw point, so this view's own scroll offset does not affect the hit-test.
     */
    private boolean isTouchInEditText(MotionEvent ev) {
        if (mEditText == null) {
            return false;
        }
        int[] location = new int[2];
        mEditText.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x <= location[0] + mEditText.getWidth()
                && y >= location[1] && y <= location[1] + mEditText.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isTouchInEditText(ev)) {
            float dy = ev.getY() - mLastY;
            // A finger moving down (dy > 0) brings earlier text into view, so the check is for
            // scrolling up (-1); a finger moving up checks scrolling down (1).
            int direction = dy > 0 ? -1 : 1;
            if (mEditText.canScrollVertically(direction)) {
                // Not intercepting leaves the move with the child, so the EditText scrolls its
                // text and this view does not scroll.
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
