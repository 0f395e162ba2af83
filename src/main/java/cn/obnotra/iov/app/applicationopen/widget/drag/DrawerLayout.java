/*
 * Extends the support DrawerLayout with a registry of DragRecyclerView strips, kept through weak
 * references so that registering never keeps a view alive. Every registered strip shares one
 * listener. When a strip reports a drag intercept, the listener records the strip's tag as the car
 * id and opens the right drawer, unless dragging is forbidden or the drawer is already open.
 * notifyRecyclerViewByCarid later finds strips by that same tag to refresh their adapters.
 */
package cn.obnotra.iov.app.applicationopen.widget.drag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Home drawer layout: besides the usual edge drag, a car card's app strip (a DragRecyclerView
 * tagged with its car id) opens the right drawer when dragged left past its end. getCarId tells
 * which car that was. Dragging can be forbidden, e.g. on tabs other than the first.
 */
public class DrawerLayout extends android.support.v4.widget.DrawerLayout {

    /**
     * Entries whose view has been collected are removed only by addRecyclerView; the notify
     * methods just skip them.
     */
    private final List<WeakReference<DragRecyclerView>> mRecyclerViews = new ArrayList<>();
    private boolean mForbidDrag;
    /**
     * Overwritten each time a strip opens the drawer, with null when that strip has no tag;
     * closing the drawer leaves it unchanged.
     */
    private String mCarId;

    private final DragRecyclerView.DragListener mDragListener = new DragRecyclerView.DragListener() {
        @Override
        public void onDragIntercept(DragRecyclerView rv, MotionEvent motionEvent) {
            // Returning while the drawer is open stops repeated intercepts of one gesture from
            // calling openDrawer again or overwriting the car id.
            if (mForbidDrag || isDrawerOpen(Gravity.RIGHT)) {
                return;
            }
            mCarId = rv.getTag() == null ? null : rv.getTag().toString();
            openDrawer(Gravity.RIGHT);
        }
    };

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lets the app strip of a car card open the right drawer.
     */
    public void addRecyclerView(DragRecyclerView view) {
        // One pass both removes cleared references and stops at a view that is already registered,
        // so adding the same strip twice leaves one entry.
        Iterator<WeakReference<DragRecyclerView>> it = mRecyclerViews.iterator();
        while (it.hasNext()) {
            DragRecyclerView rv = it.next().get();
            if (rv == null) {
                it.remove();
            } else if (rv == view) {
                return;
            }
        }
        view.setDragListener(mDragListener);
        mRecyclerViews.add(new WeakReference<>(view));
    }

    /**
     * Car id of the strip that last opened the drawer, null if none did.
     */
    public String getCarId() {
        return mCarId;
    }

    /**
     * Redraws the app strips of the given car.
     */
    public void notifyRecyclerViewByCarid(String carId) {
        if (carId == null) {
            return;
        }
        for (WeakReference<DragRecyclerView> ref : mRecyclerViews) {
            DragRecyclerView rv = ref.get();
            // Tags are compared through toString, the same form that the drag listener stores in
            // mCarId.
            if (rv != null && rv.getTag() != null && carId.equals(rv.getTag().toString())) {
                RecyclerView.Adapter adapter = rv.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void notifyRecyclerViewByCarid(List<String> carIds) {
        if (carIds == null) {
            return;
        }
        for (String carId : carIds) {
            notifyRecyclerViewByCarid(carId);
        }
    }

    /**
     * true keeps the drawers closed against any drag.
     */
    public void setForbidDrag(boolean forbidDrag) {
        // The strip listener checks this flag too, because openDrawer is a programmatic call that
        // the lock mode does not block.
        mForbidDrag = forbidDrag;
        setDrawerLockMode(forbidDrag ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED);
    }
}
