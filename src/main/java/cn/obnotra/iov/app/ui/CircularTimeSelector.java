/*
 * Draws a circular progress arc with a draggable marker and maps the marker's angle onto a
 * piecewise time scale. setInitCircularTimer must run first. It supplies the minute/angle
 * breakpoint arrays, the marker and background bitmaps and the circle style. onLayout then derives
 * the centre, radius and arc bounds, and onDraw paints the background, the arc, the foreground and
 * the marker. Touches near the ring go through moved, which turns the pointer position into
 * degrees and calls setAngle. setAngle interpolates the time value and updates the percent and
 * progress, and setProgress notifies the OnSeekChangeListener. setInitMinute drives the same path
 * from a time value instead of a touch.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.mitenix.peldeno3.R;

public class CircularTimeSelector extends View {

    private float mTop;
    private float mBottom;
    private float mRight;
    private float mLeft;
    private float outerRadius;
    private float startPointX;
    private float startPointY;
    /**
     * Selects the stroke width, radius and colour, and OTHER_TEAM_CIRCLE also makes the view
     * ignore touches.
     */
    private circleType mCircleType;
    private float markPointX;
    private float markPointY;
    private Context mContext;
    private float cx;
    private float cy;
    private int width;
    private int height;
    private int mNowMinutes = 0;  // 当前时间刻度位置
    private int mNowSeconds = 0;
    /**
     * Sweep of the drawn arc in whole degrees; progress and progressPercent are derived from it in
     * setAngle.
     */
    private int angle = 0;
    /**
     * Canvas degrees where 90 is the bottom; onDraw rotates the canvas by 180 so the arc visibly
     * starts at the top.
     */
    private int startAngle = 90;
    private int progressPercent;
    private Bitmap progressMark;
    private Bitmap progressMarkPressed;
    private int barWidth = 8;
    private int progress;
    private int maxProgress = 100;
    /**
     * Half-width of the touch band around the ring; setInitCircularTimer sets it to 36dp.
     */
    private float adjustmentFactor = 20f;
    /**
     * True while a drag is inside the ring band; it picks the pressed marker bitmap.
     */
    private boolean IS_PRESSED = false;
    /**
     * Tells setProgress that setAngle is the caller, so the progress is not turned back into an
     * angle.
     */
    private boolean CALLED_FROM_ANGLE = false;
    private Bitmap mCircularseekbarDownBm;
    private Bitmap mCircularseekbarUpBm;
    /**
     * Marker position in degrees clockwise from the top; onDraw places the marker from it, and it
     * can be fractional while angle is rounded.
     */
    private float mDegrees;
    /**
     * Pointer angle from the previous drag event, used to tell which way a drag crosses the top.
     */
    private float mLastDegrees;
    /**
     * Top-left corner of the marker bitmap, recomputed on every onDraw.
     */
    private float dx, dy;

    private RectF rect = new RectF();
    /**
     * Parallel breakpoint arrays where mArrayAngle[i] is the angle at which the time value reaches
     * mArrayMinutes[i]. setAngle dereferences both, so they must be set before any angle or
     * progress change.
     */
    private int[] mArrayMinutes=null;
    private int[] mArrayAngle=null;
    /**
     * The default no-op listener lets setProgress notify without a null check.
     */
    private OnSeekChangeListener mListener = new OnSeekChangeListener() {

        @Override
        public void onProgressChange(CircularTimeSelector view, int newProgress) {
        }
    };
    private Paint circlePaint = new Paint();
    private Paint circleHeadPaint = new Paint();
    private Paint graduateTextPaint = new Paint();
    private Paint timeTextPaint;
    private CircularPoint centerPoint = new CircularPoint();

    /**
     * Each constructor only prepares the graduation paint and keeps the context; drawing needs the
     * bitmaps that setInitCircularTimer loads.
     */
    public CircularTimeSelector(Context context) {
        super(context);
        graduateTextPaint.setColor(getResources().getColor(R.color.gray_74));
        graduateTextPaint.setAntiAlias(true);
        mContext = context;
    }

    public CircularTimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        graduateTextPaint.setColor(getResources().getColor(R.color.gray_74));
        graduateTextPaint.setAntiAlias(true);

        mContext = context;
    }

    public CircularTimeSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        graduateTextPaint.setColor(getResources().getColor(R.color.gray_74));
        graduateTextPaint.setAntiAlias(true);
        mContext = context;
    }

    /**
     * The marker resource is decoded twice, once for the normal look and once for the pressed
     * look. The other two resources are drawn unrotated at the view's origin, one under the arc
     * and one over it.
     */
    public void setInitCircularTimer(int[] arrayMinutes,int[] arrayAngles,
                                     int mCircularSeekProgressresource, int MtotalCircularSeekResource,
                                     int MprogressCircularSeekResource, circleType mtype) {
        mArrayMinutes = arrayMinutes;
        mArrayAngle = arrayAngles;
        progressMark = BitmapFactory.decodeResource(mContext.getResources(),
                mCircularSeekProgressresource);
        progressMarkPressed = BitmapFactory.decodeResource(mContext.getResources(),
                mCircularSeekProgressresource);
        // The -180 bitmap rotation cancels the 180 canvas rotation applied when the marker is
        // drawn, so the marker appears upright.
        Matrix matrix = new Matrix();
        matrix.setRotate(-180);
        int w = progressMark.getWidth();
        int h = progressMark.getHeight();
        progressMark = Bitmap.createBitmap(progressMark, 0, 0, w, h, matrix, true);
        progressMarkPressed = Bitmap.createBitmap(progressMarkPressed, 0, 0, w, h, matrix, true);
        mCircularseekbarDownBm = BitmapFactory.decodeResource(mContext.getResources(),
                MtotalCircularSeekResource);
        mCircularseekbarUpBm = BitmapFactory.decodeResource(mContext.getResources(),
                MprogressCircularSeekResource);
        mCircleType = mtype;
        int bw;
        // SHARE_CIRCLE gets a 20dp stroke and the other types 15dp; at density 2.0 that is 40px
        // versus 30px.
        if (circleType.SHARE_CIRCLE == mCircleType) {
            bw = dip2px(20f);
        } else {
            bw = dip2px(15f);
        }
        circlePaint.setStrokeWidth(bw);
        setBarWidth(bw);
        setAdjustmentFactor(dip2px(36f));
        circlePaint.setAntiAlias(true);
        // Only OTHER_TEAM_CIRCLE gets the grey ring colour.
        if(circleType.OTHER_TEAM_CIRCLE == mCircleType) {
            circlePaint.setColor(getResources().getColor(R.color.gray_circle_bg));
        } else {
            circlePaint.setColor(getResources().getColor(R.color.circular_time_color));
        }
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Geometry comes from the laid-out size: the radius is 96dp for SHARE_CIRCLE and 82dp
     * otherwise. For example, a 400x400 view at density 2.0 gets centre (200,200), radius 164 and
     * arc bounds (36,36,364,364).
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        // Integer division happens before widening, so a 401px width gives cx = 200.
        cx = width / 2;
        cy = height / 2;
        if (circleType.SHARE_CIRCLE == mCircleType) {
            outerRadius = dip2px(96f);
        } else {
            outerRadius = dip2px(82f);
        }
        mLeft = cx - outerRadius;
        mRight = cx + outerRadius;
        mTop = cy - outerRadius;
        mBottom = cy + outerRadius;
        // start from bottom
        startPointX = cx;
        startPointY = cy + outerRadius;
        // Initial mark point only; onDraw recomputes it from mDegrees before it is used.
        markPointX = startPointX;
        markPointY = startPointY;
        centerPoint.x = cx;
        centerPoint.y = cy;
        rect.set(mLeft, mTop, mRight, mBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * Draw the circular seek bar
         */
        updateMarkPoint(mDegrees);
        dx = getXFromAngle();
        dy = getYFromAngle();
        canvas.drawBitmap(mCircularseekbarDownBm, 0, 0, null);
        canvas.save();
        canvas.rotate(-180, cx, cy);
        canvas.drawArc(rect, startAngle, angle, false, circlePaint);
        canvas.restore();
        canvas.drawBitmap(mCircularseekbarUpBm, 0, 0, null);
        canvas.save();
        canvas.rotate(180, cx, cy);
        drawMarkerAtProgress(canvas);
        canvas.restore();

        super.onDraw(canvas);
    }

    /**
     * Returns the point at the given radius and angle in screen coordinates, where 0 is right and
     * 90 is down because y grows downward. For example, centre (200,200), radius 164 and angle 90
     * give (200,364).
     */
    private static CircularPoint getRandomPoint(CircularPoint center, float radius, float angle) {
        CircularPoint point = new CircularPoint();
        point.x = (float) (center.x + Math.cos(angle * (Math.PI / 180)) * radius);
        point.y = (float) (center.y + Math.sin(angle * (Math.PI / 180)) * radius);
        return point;
    }

    /**
     * Uses the dx and dy computed earlier in onDraw, so it draws correctly only after they are
     * set.
     */
    public void drawMarkerAtProgress(Canvas canvas) {
        if (IS_PRESSED) {
            canvas.drawBitmap(progressMarkPressed, dx, dy, null);
        } else {
            canvas.drawBitmap(progressMark, dx, dy, null);
        }

    }

    /**
     * The marker is offset by half the larger bitmap so it is centred on the mark point;
     * markWidth / 2 is integer division.
     */
    public float getXFromAngle() {
        int size1 = progressMark.getWidth();
        int size2 = progressMarkPressed.getWidth();
        int markWidth = size1 > size2 ? size1 : size2;
        // Example: a 31px-wide marker gives 31 / 2 = 15, so x = markPointX - 15.
        float x = markPointX - (markWidth / 2);
        return x;
    }

    /**
     * Vertical counterpart of getXFromAngle, offset by half the taller bitmap.
     */
    public float getYFromAngle() {
        int size1 = progressMark.getHeight();
        int size2 = progressMarkPressed.getHeight();
        int markHeight = size1 > size2 ? size1 : size2;
        float y = markPointY - (markHeight / 2);
        return y;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        // interpolate the time value within the angle segment that contains the angle
        int i = 0;
        // With fewer than three breakpoints the loop is skipped and the time value is left
        // unchanged.
        while (mArrayAngle.length > 2 && mArrayAngle.length - 1 > i) {
            int poorAngle = mArrayAngle[i + 1] - mArrayAngle[i];
            int poorMinute = mArrayMinutes[i + 1] - mArrayMinutes[i];
            double area = angle - mArrayAngle[i];
            int contrast = angle % poorAngle;
            // The first segment with mArrayAngle[i] < angle <= mArrayAngle[i+1] is used. An angle
            // equal to a segment's upper breakpoint takes that breakpoint's minute value exactly.
            if (area > 0 && area <= poorAngle) {
                if (area == poorAngle) {
                    setNowSeconds(mArrayMinutes[i + 1]);
                } else {
                    // Example with angles {0,90,180} and minutes {0,1,3}: angle 135 falls in
                    // segment 1 with area 45, contrast = 135 % 90 = 45, and 45*2/90 + 1 = 2.
                    setNowSeconds(contrast * poorMinute / poorAngle + mArrayMinutes[i]);
                }
                break;
            }
            i++;
        }
        // Example: angle 90 gives percent 25 and, with maxProgress 100, progress 25.
        float percent = ((float) this.angle / 360f) * 100f;
        float progress = (percent / 100f) * (float) getMaxProgress();
        this.setProgressPercent(Math.round(percent));
        // With the flag set, setProgress only stores the value and notifies the listener instead
        // of recomputing the angle and calling setAngle again.
        this.CALLED_FROM_ANGLE = true;
        // With a first breakpoint of 0, angle 0 matches no segment, so the time value is reset
        // here explicitly.
        if(0==angle){
            setNowSeconds(0);
        }
        this.setProgress(Math.round(progress));
        this.CALLED_FROM_ANGLE = false;
    }

    /**
     *
     * @param initMinute 初始化值
     * @param isNewTime true等于：一天24小时处理， false等于：一天12小时处理
     */
    public void setInitMinute(float initMinute, boolean isNewTime) {
        // Negative values are ignored and leave the current position unchanged.
        if(initMinute < 0) {
            return;
        }
        float initDegrees = 0.0f;
        if(isNewTime) {
            initDegrees = getNewTimeDegrees(initMinute);
        } else {
            initDegrees = getOldTimeDegrees(initMinute);
        }
        // mDegrees keeps the exact angle for the marker, while setAngle gets the rounded value for
        // the arc and the time.
        mDegrees = initDegrees;
        setAngle(Math.round(mDegrees));
        invalidate();
    }

    /**
     * 一天24小时处理方式
     * 时间刻度（0、1、3、6、12、24、24+）
     * 角度刻度（0、90、180、225、270、315、360）
     * @param initMinute
     * @return
     */
    private float getNewTimeDegrees(float initMinute) {
        // Example: 9 falls in (6,12] and gives 225 + 3*7.5 = 247.5. Values above 24 grow by 0.9375
        // per unit and reach 360 at 72.
        if(initMinute <= 1) {
            return initMinute * 90.0f;
        } else if(initMinute > 1 && initMinute <= 3) {
            return 90 + (initMinute - 1) * 45.0f;
        } else if(initMinute > 3 && initMinute <= 6) {
            return 180 + (initMinute - 3) * 15.0f;
        } else if(initMinute > 6 && initMinute <= 12) {
            return 225 + (initMinute - 6) * 7.5f;
        } else if(initMinute > 12 && initMinute <= 24) {
            return 270 + (initMinute - 12) * 3.75f;
        } else {  //24+时间处理
            return 315 + (initMinute - 24) * 0.9375f;
        }
    }

    /**
     * 一天12小时处理方式
     * 时间刻度（0、60、300）
     * 角度刻度（0、180、360）
     * @param initMinute
     * @return
     */
    private float getOldTimeDegrees(float initMinute) {
        // 60 maps to 180, and 120 gives 180 + 45 = 225. The second segment reaches 360 at 300.
        if(initMinute <= 60) {
            return initMinute * 3.0f;
        } else if(initMinute > 60 && initMinute <= 300) {
            return 180 + (initMinute - 60) * 0.75f;
        }
        // out of range: keep the current position
        return mDegrees;
    }

    public void setSeekBarChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    public OnSeekChangeListener getSeekBarChangeListener() {
        return mListener;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Acts only when the value changes. A call from outside setAngle converts progress to percent
     * and angle with integer division, and the listener is notified in both cases. For example,
     * progress 33 of 100 gives 33% and 33*360/100 = 118 degrees, and the marker moves there.
     */
    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            if (!CALLED_FROM_ANGLE) {
                // maxProgress must be non-zero here, because it is the divisor.
                int newPercent = this.progress * 100 / maxProgress;
                int newAngle = newPercent * 360 / 100;
                this.setAngle(newAngle);
                this.setProgressPercent(newPercent);
                mDegrees = newAngle;
                invalidate();
            }
            mListener.onProgressChange(this, getProgress());
            CALLED_FROM_ANGLE = false;
        }
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public void setProgressColor(int color) {
        circlePaint.setColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // OTHER_TEAM_CIRCLE returns false so it takes no gestures. Other types consume every
        // event, treating DOWN and MOVE as drags and UP as a release.
        if (circleType.OTHER_TEAM_CIRCLE == mCircleType) {
            return false;
        }
        final float xPos = event.getX();
        final float yPos = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            moved(xPos, yPos, false);
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            moved(xPos, yPos, false);
            break;
        }
        case MotionEvent.ACTION_UP:
            moved(xPos, yPos, true);
            break;
        }
        return true;
    }

    private void moved(float pos_x, float pos_y, boolean up) {
        // The pointer becomes a distance from the centre and an angle clockwise from the top. For
        // example, a pointer directly right of the centre gives atan2(-r, 0) = -90, and (-90 +
        // 540) % 360 = 90.
        float c = (float) Math.sqrt(Math.pow(pos_x - cx, 2) + Math.pow(pos_y - cy, 2));
        float tempDegrees = (float) (Math.toDegrees(Math.atan2(cx - pos_x, pos_y - cy)) + 540) % 360;
        // if the progressMark is pressed
        if (c < outerRadius + adjustmentFactor && c > outerRadius - adjustmentFactor && !up) {
            IS_PRESSED = true;
            if (tempDegrees < 0) {
                tempDegrees += Math.PI * 2;
            }
            float degrees = tempDegrees;

            // While pinned at 360, events whose angle did not drop since the last event are
            // skipped. While at 0, events whose angle did not rise are skipped. Only mLastDegrees
            // is updated for skipped events.
            if ((mDegrees >= 360 && mLastDegrees <= degrees) || (mDegrees <= 0 && mLastDegrees >= degrees)) {
                mLastDegrees = degrees;
                return;
            }

            // snap to the end when dragging across the top of the circle
            float setDegrees = degrees;
            // Going from above 330 to below 30 while the pointer angle falls pins the value at
            // 360; the reverse crossing pins it at 0.
            if (mDegrees > 330 && mLastDegrees > degrees && degrees < 30) {
                setDegrees = 360;
            }
            else if (mDegrees < 30 && mLastDegrees < degrees && degrees > 330) {
                setDegrees = 0;
            }

            setAngle(Math.round(setDegrees));

            mDegrees = setDegrees;
            mLastDegrees = degrees;
        }
        else {
            // Outside the band, or on release, the marker only loses its pressed look and keeps
            // its angle.
            IS_PRESSED = false;
        }
        invalidate();
    }

    private void updateMarkPoint(float degrees) {
        // Adding 90 puts degree 0 at the bottom in screen coordinates, and the 180 canvas rotation
        // in onDraw then shows it at the top.
        CircularPoint markPoint = getRandomPoint(centerPoint, outerRadius, degrees + 90);
        markPointX = markPoint.x;
        markPointY = markPoint.y;
    }

    public float getAdjustmentFactor() {
        return adjustmentFactor;
    }

    public void setAdjustmentFactor(float adjustmentFactor) {
        this.adjustmentFactor = adjustmentFactor;
    }

    public int getNowMinutes() {
        return mNowMinutes;
    }

    private void setNowMinutes(int mNowMinutes) {
        this.mNowMinutes = mNowMinutes;
    }

    public int getNowSeconds() {
        return mNowSeconds;
    }

    private void setNowSeconds(int mNowSeconds) {
        this.mNowSeconds = mNowSeconds;
    }

    /**
     * Called from setProgress only when the stored progress actually changes.
     */
    public static interface OnSeekChangeListener {
        void onProgressChange(CircularTimeSelector view, int newProgress);
    }

    public enum circleType {
        MY_TEAM_CIRCLE, // 我的车队
        OTHER_TEAM_CIRCLE,  // 其他车队
        SHARE_CIRCLE    // 活动详情控件
    }

    private static class CircularPoint {
        float x; // x coordinate
        float y; // y coordinate
    }

    /**
     * Adds 0.5 before truncating, so the result is rounded to the nearest pixel; 15dp at density
     * 1.5 gives 22.5 + 0.5 = 23.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding.
     */
    public int px2dip(float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
