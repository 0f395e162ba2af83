// Stand-in for the rangebar library's RangeBar (the served rangebar-1.0.0 lacks members the app calls): a bar of
// tickCount ticks with two thumbs dragged by touch; the nearer thumb follows the finger, snapping to ticks, and the
// callbacks added with addMyCallBack hear onRangeBarActionUp when the finger lifts after a drag.
package com.edmodo.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RangeBar extends View {

    public interface MyCallBack {
        void onRangeBarActionUp();
    }

    private final List<MyCallBack> mCallBacks = new ArrayList<MyCallBack>();
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private Context mContext;
    private int mTickCount = 3;
    private int mLeftIndex;
    private int mRightIndex = mTickCount - 1;
    private boolean mDraggingLeft;
    private boolean mDragged;

    public RangeBar(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as a tick count or colours are ignored here; the library's RangeBar
     * reads them from its styled attributes.
     */
    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mBarPaint.setColor(Color.LTGRAY);
        mBarPaint.setStrokeWidth(2 * density);
        mRangePaint.setColor(0xff33b5e5);
        mRangePaint.setStrokeWidth(4 * density);
        mThumbPaint.setColor(0xff33b5e5);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /** At least 2 ticks; the thumbs go to the ends. */
    public void setTickCount(int tickCount) {
        if (tickCount < 2) {
            throw new IllegalArgumentException("tickCount less than 2; invalid tickCount.");
        }
        mTickCount = tickCount;
        mLeftIndex = 0;
        mRightIndex = tickCount - 1;
        invalidate();
    }

    public int getTickCount() {
        return mTickCount;
    }

    public int getLeftIndex() {
        return mLeftIndex;
    }

    public int getRightIndex() {
        return mRightIndex;
    }

    /** Indices outside 0..tickCount-1, or left above right, are refused. */
    public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
        // A left index above the right one is refused here, while the library's RangeBar checks
        // only that each index lies in 0..tickCount-1.
        if (leftThumbIndex < 0 || rightThumbIndex >= mTickCount || leftThumbIndex > rightThumbIndex) {
            throw new IllegalArgumentException("A thumb index is out of bounds.");
        }
        mLeftIndex = leftThumbIndex;
        mRightIndex = rightThumbIndex;
        invalidate();
    }

    public void addMyCallBack(MyCallBack callBack) {
        if (callBack != null && !mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    private float left() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float tickWidth() {
        return (getWidth() - getPaddingRight() - mThumbRadius - left()) / (mTickCount - 1);
    }

    private float xOf(int index) {
        return left() + index * tickWidth();
    }

    private int indexAt(float x) {
        int index = Math.round((x - left()) / Math.max(1f, tickWidth()));
        return Math.max(0, Math.min(mTickCount - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mThumbRadius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(0), y, xOf(mTickCount - 1), y, mBarPaint);
        canvas.drawLine(xOf(mLeftIndex), y, xOf(mRightIndex), y, mRangePaint);
        canvas.drawCircle(xOf(mLeftIndex), y, mThumbRadius, mThumbPaint);
        canvas.drawCircle(xOf(mRightIndex), y, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggingLeft = Math.abs(event.getX() - xOf(mLeftIndex)) <= Math.abs(event.getX() - xOf(mRightIndex));
                mDragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Index changes here notify no change listener, unlike the library's RangeBar,
                // whose OnRangeBarChangeListener hears each change of the thumb indices.
                if (mDraggingLeft && index <= mRightIndex && index != mLeftIndex) {
                    mLeftIndex = index;
                    mDragged = true;
                    invalidate();
                } else if (!mDraggingLeft && index >= mLeftIndex && index != mRightIndex) {
                    mRightIndex = index;
                    mDragged = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mDragged) {
                    mDragged = false;
                    for (MyCallBack callBack : new ArrayList<MyCallBack>(mCallBacks)) {
                        callBack.onRangeBarActionUp();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
