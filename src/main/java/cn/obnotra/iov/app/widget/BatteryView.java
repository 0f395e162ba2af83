/*
 * Battery gauge that draws a black or white battery bitmap at the view's top-left corner. Inside
 * the bitmap it fills a rectangle in the matching color, with a width that grows with the charge
 * percent. The constructor loads both bitmaps, takes the gauge size from the black one, and picks
 * a scale from the screen density that also scales the inner margin. updateBattery stores a new
 * charge and color and requests a redraw.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.mitenix.peldeno3.R;

public class BatteryView extends View {
    /**
     * Inner margin before scaling; the constructor multiplies it by mScale and truncates the
     * result to an int.
     */
    private int mInterval = 2; //单位dp
    private Paint mPaint;
    /**
     * Charge treated as a percent by onDraw; 50 until updateBattery is called.
     */
    private int mBattery = 50;
    private BatteryColor mColor;
    private Bitmap mBlackBitmap, mWhiteBitmap;
    private float mScale;
    private int mBmpWidth, mBmpHeight;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mColor = BatteryColor.BLACK;
        mBlackBitmap = ImageUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_battery_black, null));
        mWhiteBitmap = ImageUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_battery_white, null));
        // Only the black bitmap is measured, and its size drives the fill for both colors.
        mBmpWidth = mBlackBitmap.getWidth();
        mBmpHeight = mBlackBitmap.getHeight();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // mdpi maps to 0.5, hdpi to 0.75, xhdpi to 1, xxhdpi to 1.5 and xxxhdpi or higher to 2;
        // below mdpi mScale keeps its default of 0.
        if (dm.densityDpi >= DisplayMetrics.DENSITY_MEDIUM && dm.densityDpi < DisplayMetrics.DENSITY_HIGH) {
            mScale = 0.5f;
        } else if (dm.densityDpi >= DisplayMetrics.DENSITY_HIGH && dm.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            mScale = 0.75f;
        } else if (dm.densityDpi >= DisplayMetrics.DENSITY_XHIGH && dm.densityDpi < DisplayMetrics.DENSITY_XXHIGH) {
            mScale = 1f;
        } else if (dm.densityDpi >= DisplayMetrics.DENSITY_XXHIGH && dm.densityDpi < DisplayMetrics.DENSITY_XXXHIGH) {
            mScale = 1.5f;
        } else if (dm.densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
            mScale = 2f;
        }
        // The compound assignment truncates: hdpi gives 2 * 0.75 = 1.5, which becomes 1, xxhdpi
        // gives 3, and densities below mdpi give 0.
        mInterval *= mScale;
        Log.d("BatteryView", "Constructor() mScale=" + mScale + "; densityDpi=" + dm.densityDpi);
    }

    public void updateBattery(int battery, BatteryColor color) {
        mBattery = battery;
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.reset();
        mPaint.setAntiAlias(true);
        // The enum color selects both the outline bitmap here and the fill color below.
        if (mColor == BatteryColor.BLACK) {
            canvas.drawBitmap(mBlackBitmap, 0, 0, mPaint);
        } else if (mColor == BatteryColor.WHITE) {
            canvas.drawBitmap(mWhiteBitmap, 0, 0, mPaint);
        }

        mPaint.setColor(mColor.getColor());
        mPaint.setStyle(Paint.Style.FILL);
        float left = mInterval;
        float top = mInterval;
        // The percentage part uses integer division before the float is added: a 60 px wide bitmap
        // at xhdpi with mBattery 50 gives (60 - 8) * 50 / 100 = 26, plus 2 = 28.
        float right = (mBmpWidth - 4 * mInterval) * mBattery / 100 + 2 * mScale;
        float bottom = mBmpHeight - mInterval;
        Log.d("BatteryView", "onDraw() mBmpWidth=" + mBmpWidth + "; mBmpHeight=" + mBmpHeight + "; mScale=" + mScale + "; (" + left + ", " + top + ", " + right + ", " + bottom + ")");
        canvas.drawRect(left, top, right, bottom, mPaint);
    }

    /**
     * Each constant carries the ARGB fill color used for its bitmap.
     */
    public enum BatteryColor {
        BLACK(0xff000000), WHITE(0xffffffff);

        private int mColor;

        BatteryColor(int color) {
            mColor = color;
        }

        public int getColor() {
            return mColor;
        }
    }
}
