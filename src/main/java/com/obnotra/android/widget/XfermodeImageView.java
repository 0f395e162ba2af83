/*
 * An ImageView that blends a second drawable over its content and chooses the blend mode on every
 * draw from the image's intrinsic size. onDraw compares the image against a minimum width and
 * height: 46x40 dp by default, or the view's suggested minimum when that is nonzero. It picks
 * DST_ATOP for small images and DST_IN otherwise. It then draws the content into an offscreen
 * layer and blends the source over the full view through XfermodeDrawable.drawXfermodeDrawable.
 * The source is set from the cst_xfermode_src attribute or the setters, and all of them go through
 * setXfermodeSrcDrawable.
 */
package com.obnotra.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obnotra.android.R;
import com.obnotra.android.graphics.GraphicUtils;
import com.obnotra.android.graphics.drawable.XfermodeDrawable;

/**
 * 以Xfermode混合显示Drawable的ImageView
 * <p>
 * 通过setXfermodeSrcBitmap(Bitmap bm)/setXfermodeSrcResource(int resId)/setXfermodeSrcDrawable(Drawable drawable)这一组函数设置混合的图形.<br/>
 * 图片尺寸小于最小宽高时，改用DST_ATOP混合模式.
 * </p>
 */
public class XfermodeImageView extends ImageView {

	public XfermodeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0, 0);
	}

	public XfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context, attrs, defStyleAttr, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public XfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		initView(context, attrs, defStyleAttr, defStyleRes);
	}

	public XfermodeImageView(Context context) {
		super(context);

		initView(context, null, 0, 0);
	}

	private static final Xfermode DEFAULT_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	/**
	 * DST_ATOP keeps the image only inside the source's shape, but also shows the source itself
	 * where the image is transparent, so a small image does not leave empty areas in the shape.
	 */
	private static final Xfermode DEFAULT_XFERMODE_DEST_TOP = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
	private static final int CHAT_IMAGE_THUMBNAIL_WIDTH_MIN_DP = 46;
	private static final int CHAT_IMAGE_THUMBNAIL_HEIGHT_MIN_DP = 40;

	private Drawable mXfermodeSrcDrawable;
	private Xfermode mXfermode;
	private int mXfermodeSrcResource;
	private int minWidth;
	private int minHeight;

	private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		mXfermode = DEFAULT_XFERMODE;
		// Stored in pixels; at density 2.0, 46 dp becomes 92 px and 40 dp becomes 80 px.
		minWidth = dip2px(CHAT_IMAGE_THUMBNAIL_WIDTH_MIN_DP);
		minHeight = dip2px(CHAT_IMAGE_THUMBNAIL_HEIGHT_MIN_DP);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XfermodeImageView, defStyleAttr, defStyleRes);
			mXfermodeSrcDrawable = a.getDrawable(R.styleable.XfermodeImageView_cst_xfermode_src);
			a.recycle();
		}
	}

	public void setXfermodeSrcDrawable(Drawable drawable) {
		if (mXfermodeSrcDrawable != drawable) {
			mXfermodeSrcResource = 0;
			mXfermodeSrcDrawable = drawable;
		}
	}

	/**
	 * 根据手机的分辨率从 dp的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		final float scale = this.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest integer: 46 dp at
		// density 0.75 is 34.5, which becomes 35 instead of 34.
		return (int) (dpValue * scale + 0.5f);
	}

	public void setXfermodeSrcBitmap(Bitmap bm) {
		setXfermodeSrcDrawable(new BitmapDrawable(getResources(), bm));
	}

	public void setXfermodeSrcResource(int resId) {
		if (mXfermodeSrcResource != resId) {
			setXfermodeSrcDrawable(GraphicUtils.getDrawable(getContext(), resId));
			mXfermodeSrcResource = resId;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable dstDrawable = this.getDrawable();
		// With no image drawable, the mode chosen on the previous draw is kept.
		if (dstDrawable != null) {
			int dstW = dstDrawable.getIntrinsicWidth();
			int dstH = dstDrawable.getIntrinsicHeight();

			// 这里手动设置 最小宽高
			minWidth = (getSuggestedMinimumWidth() == 0 ? minWidth : getSuggestedMinimumWidth());
			minHeight = (getSuggestedMinimumHeight() == 0 ? minHeight : getSuggestedMinimumHeight());

			// Either side being too small is enough: a 100x30 px image against minimums of 92x80
			// px switches to DST_ATOP.
			if (dstW < minWidth || dstH < minHeight) {
				mXfermode = DEFAULT_XFERMODE_DEST_TOP;
			} else {
				mXfermode = DEFAULT_XFERMODE;
			}
		}

		if (mXfermodeSrcDrawable == null || mXfermode == null) {
			super.onDraw(canvas);
		} else {
			// 在独立图层中先绘制ImageView自身内容，再以Xfermode混合绘制源Drawable
			int saveCount = canvas.getSaveCount();
			canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

			super.onDraw(canvas);
			Rect bounds = new Rect(0, 0, getWidth(), getHeight());
			XfermodeDrawable.drawXfermodeDrawable(canvas, mXfermodeSrcDrawable, mXfermode, bounds);

			canvas.restoreToCount(saveCount);
		}
	}
}
