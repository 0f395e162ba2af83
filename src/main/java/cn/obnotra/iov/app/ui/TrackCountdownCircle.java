/*
 * Draws a circular countdown ring: a background bitmap, a thick arc starting at the bottom of a
 * circle, and round dots at both ends of the arc. setTotalTime fixes the degrees per time unit.
 * Each setSurplusTime call turns total minus the given time into the arc's sweep and redraws.
 * onLayout computes the circle's center and bounding box, which onDraw then uses.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.mitenix.peldeno3.R;

public class TrackCountdownCircle extends View {
    private Context mContext;

    int bgOffset;
    Bitmap mInnerBm;
    float cx;
    float cy;
    private float outerRadius;
    private Paint circlePaint;
    private Paint circleHeadPaint;
    //开始角度为底部
    private int startAngle = 90;
    //进度基于360度，开始角度为底部
    private float angle = (float) 360;
    private RectF rect = new RectF();

    long mTotalTime = 0;
    float graduateAngle = 1;

    public TrackCountdownCircle(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TrackCountdownCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mInnerBm = BitmapFactory.decodeResource(getResources(), R.drawable.track_countdown_bg);

        //进度条颜色
        circlePaint = new Paint();
        circlePaint.setColor(0xfffdcb16);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);

        //进度条粗细度
        int bw = dip2px(13);
        circlePaint.setStrokeWidth(bw);

        //进度条头部颜色
        circleHeadPaint = new Paint();
        circleHeadPaint.setColor(0xfffdcb16);
    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Integer division, so a view 201 px wide puts cx at 100.
        cx = getWidth() / 2;
        cy = getHeight() / 2;

        outerRadius = dip2px(46);

        float mLeft = cx - outerRadius;
        float mRight = cx + outerRadius;
        float mTop = cy - outerRadius;
        float mBottom = cy + outerRadius;

        rect.set(mLeft, mTop, mRight, mBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap is drawn at the view's top-left at its own size, not scaled to the view. The
        // first dot then sits at the bottom of the circle, where the arc starts at 90 degrees.
        canvas.drawBitmap(mInnerBm, 0, 0, null);

        //绘制进度条圆角
        canvas.drawCircle(cx, cy + outerRadius, dip2px(6.5f),
                circleHeadPaint);
        //绘制进度
        canvas.drawArc(rect, startAngle, angle, false,
                circlePaint);
        //在进度的末端绘制一个点
        canvas.save();  //保存先前的状态
        // Rotating the canvas by the sweep around the center carries the bottom point to the arc's
        // end, so the same drawCircle call lands the second dot there.
        canvas.rotate(angle, cx, cy); //旋转画布
        canvas.drawCircle(cx, cy
                + outerRadius, dip2px(6.5f), circleHeadPaint); //倒圆角
    }

    public int dip2px(float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density; //屏幕密度
        // Rounds to nearest: 6.5 dp at density 2 gives 13.5, then 13 px.
        return (int) (dipValue * scale + 0.5f); // 四舍五入取整
    }

    public void setTotalTime(long totalTime){
        if(totalTime>0){
            mTotalTime = totalTime;
            // A total of 60 gives 6 degrees per unit. Zero or negative totals are ignored and the
            // earlier values are kept.
            graduateAngle = 360f/totalTime;
        }
    }

    public void setSurplusTime(long countdownTime){
        // With a total of 60 and a countdownTime of 15, the sweep is 45 × 6 = 270 degrees. A
        // countdownTime above the total gives a negative result and leaves the arc unchanged.
        long surplusTime = mTotalTime - countdownTime;
        if(surplusTime>=0) {
            angle = surplusTime * graduateAngle;
            invalidate();
        }
    }
}
