/*
 * Draws a circular progress ring: a light-grey full circle as the track, with a blue arc over it
 * that starts at the top and sweeps clockwise. setProgress clamps the value and asks for a redraw,
 * and onDraw turns the stored progress into the arc's sweep angle.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100).
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private static final int MAX = 100;
    private int mProgress;
    private float mRoundWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp, converted to pixels, so the ring looks equally thick on every screen
        // density.
        mRoundWidth = 4 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
    }

    /**
     * Values are clamped to 0..100.
     */
    public synchronized void setProgress(int progress) {
        // Clamping keeps the sweep angle between 0 and 360 degrees, so 150 becomes 100 and -5
        // becomes 0.
        mProgress = Math.max(0, Math.min(progress, MAX));
        // postInvalidate rather than invalidate lets a worker thread call this as well as the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRoundWidth / 2;
        // The oval is inset by half the stroke width on every side, because a stroke is centred on
        // its path and would otherwise be clipped at the view's edges.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.rgb(0x2b, 0x8c, 0xe8));
        // An angle of -90 degrees is the top of the oval; a progress of 25 gives 360 * 25 / 100 =
        // 90 degrees, a quarter of the ring.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
    }
}
