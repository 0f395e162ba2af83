// Stand-in for the android-spinnerwheel library's wheel: a vertical picker that shows the current item between its
// neighbours (the middle row), moves by one item per row dragged, and calls the clicking listeners with the index
// of a tapped row.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * In the library, AbstractWheel is an abstract View that draws and scrolls its items itself. This
 * stub is a concrete LinearLayout with one child view per visible row.
 */
public class AbstractWheel extends LinearLayout {

    private static final int VISIBLE_ITEMS = 3;

    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
    private final int mTouchSlop;
    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private float mDownY;
    private boolean mDragging;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** An index outside the items is ignored; the stand-in moves at once, animated or not. */
    public void setCurrentItem(int index, boolean animated) {
        if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
            return;
        }
        mCurrentItem = index;
        rebuild();
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.remove(listener);
    }

    /** The rows: the current item in the middle, its neighbours (or empty rows) around it. */
    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int first = mCurrentItem - VISIBLE_ITEMS / 2;
        for (int i = first; i < first + VISIBLE_ITEMS; i++) {
            View row = mAdapter.getItem(i, null, this);
            if (row == null) {
                // an empty row as high as the current one (a bare View would take all the height it is offered)
                row = mAdapter.getItemsCount() > 0 ? mAdapter.getItem(mCurrentItem, null, this) : null;
                row = row != null ? row : new View(getContext());
                row.setVisibility(INVISIBLE);
            } else {
                row.setAlpha(i == mCurrentItem ? 1f : 0.4f);
            }
            final int index = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(mClickingListeners)) {
                        listener.onItemClicked(AbstractWheel.this, index);
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - mDownY) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int rowHeight = getChildCount() > 0 ? Math.max(1, getChildAt(0).getHeight()) : Math.max(1, getHeight() / VISIBLE_ITEMS);
                int rows = (int) ((mDownY - event.getY()) / rowHeight);
                if (rows != 0 && mAdapter != null) {
                    // A drag moves by whole rows and stops when the finger stops, with none of the
                    // library's fling or settling scroll. The stub also has no changing or
                    // scrolling listeners to notify.
                    int target = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, mCurrentItem + rows));
                    setCurrentItem(target);
                    mDownY -= rows * rowHeight;
                }
                return true;
            default:
                mDragging = false;
                return true;
        }
    }
}
