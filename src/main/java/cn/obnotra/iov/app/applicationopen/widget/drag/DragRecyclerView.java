/*
 * A horizontal list that, once scrolled to its end, hands a leftward drag to a listener instead of
 * scrolling. dispatchTouchEvent records the press x before the event reaches onTouchEvent, which
 * compares each move against it. When the move goes left and the last item is fully visible,
 * sendDownEvent builds a synthetic press at the current point and passes it to the DragListener
 * set through setDragListener.
 */
package cn.obnotra.iov.app.applicationopen.widget.drag;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DragRecyclerView extends RecyclerView {

    private DragListener mListener;
    /**
     * X of the latest press in view coordinates, read by onTouchEvent on each move.
     */
    float oldX = 0;

    public void setDragListener(DragListener listener) {
        mListener = listener;
    }

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        switch(action){
            // Recorded here rather than in onTouchEvent so the value is set even when a child
            // consumes the press.
            case MotionEvent.ACTION_DOWN:
                oldX = ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result;
        final int action = MotionEventCompat.getActionMasked(e);
        switch(action){
            case MotionEvent.ACTION_MOVE:
                // Needs a LinearLayoutManager; any other manager fails the cast. Example: press at
                // x=300, move to x=280 with item itemCount-1 fully visible, so the move is
                // consumed and passed on; with an empty list both sides are -1 and it is consumed
                // too.
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                if(e.getX() < oldX && lastVisibleItemPosition == manager.getItemCount() - 1) {
                    // True is returned even with no listener set, so the move is swallowed instead
                    // of scrolling.
                    sendDownEvent(e);
                    result = true;
                } else {
                    result = super.onTouchEvent(e);
                }
                break;
            default:
                result = super.onTouchEvent(e);
        }
        return result;
    }

    private void sendDownEvent(MotionEvent mLastMoveEvent) {
        final MotionEvent last = mLastMoveEvent;
        MotionEvent down;
        try {
            // Keeps the move's down time, so the synthetic press carries the same gesture start
            // time.
            down = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());
        } catch (NullPointerException e) {
            return;
        }

        if (mListener != null) {
            mListener.onDragIntercept(this, down);
        }
    }

    public interface DragListener {
        void onDragIntercept(DragRecyclerView rv, MotionEvent motionEvent);
    }
}
