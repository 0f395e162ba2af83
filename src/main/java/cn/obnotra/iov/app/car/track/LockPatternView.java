/*
 * Draws nine circles in a centred square of cells, records the cells the finger passes through on
 * touch down and move, and joins them with lines, plus a trailing line to the finger while a
 * drawing is in progress. When the finger lifts or the gesture is cancelled, the listener gets a
 * copy of the cell list. The list is reused and cleared on each new touch down, or when the owner
 * calls clearPattern.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern pad for LockPatternActivity. Cells are numbered 0-8 row by row; when the
 * finger lifts the listener gets the cells in the order they were crossed.
 */
public class LockPatternView extends View {

    /**
     * Called once per gesture with the cells in the order they were joined; never called for a
     * gesture that touched no cell.
     */
    public interface OnPatternListener {
        void onPatternDetected(List<Integer> pattern);
    }

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each cell appears at most once, in crossing order.
     */
    private final ArrayList<Integer> mPattern = new ArrayList<>();
    private OnPatternListener mListener;
    /**
     * Last touch point, used by onDraw for the trailing line.
     */
    private float mTouchX, mTouchY;
    /**
     * True between touch down and touch up or cancel; only then is the trailing line to the finger
     * drawn.
     */
    private boolean mInProgress;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(4);
        mLinePaint.setStrokeWidth(8);
        mLinePaint.setColor(Color.parseColor("#FFB400"));
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void clearPattern() {
        mPattern.clear();
        mInProgress = false;
        invalidate();
    }

    /**
     * The grid is square and uses the shorter side: a 300x450 view gives cells of 100.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * The spare width is split on both sides to centre the grid; in a 300x450 view centerX(4) is 0
     * + 100 * 1.5 = 150.
     */
    private float centerX(int cell) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (cell % 3 + 0.5f);
    }

    /**
     * cell / 3 is the row; in a 300x450 view the grid starts (450 - 300) / 2 = 75 down, so
     * centerY(0) is 75 + 50 = 125.
     */
    private float centerY(int cell) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (cell / 3 + 0.5f);
    }

    /**
     * Returns the lowest-numbered cell whose centre is within the hit radius, or -1 when the point
     * hits none.
     */
    private int hitCell(float x, float y) {
        // The hit radius is a third of a cell (33.3 for a 100 cell), a little larger than the
        // drawn circle's quarter cell (25).
        float radius = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            // There is no break here: a touch down clears the old pattern and falls through, so
            // the cell under the first touch is recorded as well.
            case MotionEvent.ACTION_DOWN:
                mPattern.clear();
                mInProgress = true;
            case MotionEvent.ACTION_MOVE:
                int cell = hitCell(mTouchX, mTouchY);
                // A cell already in the pattern is skipped when crossed again.
                if (cell >= 0 && !mPattern.contains(cell)) {
                    mPattern.add(cell);
                }
                break;
            // Cancel is treated like a lift, so an interrupted gesture is still reported.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mInProgress = false;
                // A copy is passed, so the listener can call clearPattern without changing the
                // list it received.
                if (mListener != null && !mPattern.isEmpty()) {
                    mListener.onPatternDetected(new ArrayList<>(mPattern));
                }
                break;
        }
        // Every event redraws, so the trailing line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Joined cells are drawn in the highlight colour and the rest in gray.
        float radius = cellSize() / 4;
        for (int i = 0; i < 9; i++) {
            mCirclePaint.setColor(mPattern.contains(i) ? Color.parseColor("#FFB400") : Color.GRAY);
            canvas.drawCircle(centerX(i), centerY(i), radius, mCirclePaint);
        }
        // Lines join consecutive cells in the order they were crossed; a pattern of one cell draws
        // no line.
        for (int i = 1; i < mPattern.size(); i++) {
            canvas.drawLine(centerX(mPattern.get(i - 1)), centerY(mPattern.get(i - 1)),
                    centerX(mPattern.get(i)), centerY(mPattern.get(i)), mLinePaint);
        }
        // The trailing line runs from the last joined cell to the current touch point.
        if (mInProgress && !mPattern.isEmpty()) {
            int last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mLinePaint);
        }
    }
}
