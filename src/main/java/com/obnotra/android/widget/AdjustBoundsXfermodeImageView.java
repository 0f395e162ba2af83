/*
 * Adds a second drawable blended over the image content of the aspect-ratio ImageView. onDraw
 * renders the view's normal content into an offscreen layer, then calls
 * XfermodeDrawable.drawXfermodeDrawable with DST_IN over the full view rectangle, then restores
 * the layer. The source comes from the cst_xfermode_src attribute or from one of three setters,
 * and all of the setters end in setXfermodeSrcDrawable.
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

import com.obnotra.android.R;
import com.obnotra.android.graphics.GraphicUtils;
import com.obnotra.android.graphics.drawable.XfermodeDrawable;

/**
 * 以Xfermode混合显示Drawable的ImageView
 * <p>
 * 通过setXfermodeSrcBitmap(Bitmap bm)/setXfermodeSrcResource(int resId)/setXfermodeSrcDrawable(Drawable drawable)这一组函数设置混合的图形.
 * </p>
 */
public class AdjustBoundsXfermodeImageView extends AdjustBoundsImageView {
	
	public AdjustBoundsXfermodeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0, 0);
	}
	
	public AdjustBoundsXfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initView(context, attrs, defStyleAttr, 0);
	}
	
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AdjustBoundsXfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		initView(context, attrs, defStyleAttr, defStyleRes);
	}
	
	public AdjustBoundsXfermodeImageView(Context context) {
		super(context);
		
		initView(context, null, 0, 0);
	}
	
	private static final Xfermode DEFAULT_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	private Drawable mXfermodeSrcDrawable;
	private Xfermode mXfermode;
	/**
	 * Resource ID of the current source, or 0 when the source was set as a drawable or bitmap; it
	 * lets setXfermodeSrcResource skip reloading the same ID.
	 */
	private int mXfermodeSrcResource;

	private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		mXfermode = DEFAULT_XFERMODE;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XfermodeImageView, defStyleAttr, defStyleRes);
			mXfermodeSrcDrawable = a.getDrawable(R.styleable.XfermodeImageView_cst_xfermode_src);
			a.recycle();
		}
	}

	public void setXfermodeSrcDrawable(Drawable drawable) {
		if (mXfermodeSrcDrawable != drawable) {
			// Because the ID is cleared here, setXfermodeSrcResource must store its ID after
			// calling this method, not before.
			mXfermodeSrcResource = 0;
			mXfermodeSrcDrawable = drawable;
		}
	}
	
	public void setXfermodeSrcBitmap(Bitmap bm) {
		// Each call creates a new BitmapDrawable, so it never matches the current source in the
		// identity check.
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
		
		if (mXfermodeSrcDrawable == null || mXfermode == null) {
			super.onDraw(canvas);
			
		} else {
			// 在独立图层中先绘制ImageView自身内容，再以Xfermode混合绘制源Drawable
			int saveCount = canvas.getSaveCount();
			canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
			
			super.onDraw(canvas);
			
			// Bounds span the whole view, padding included, so the source is stretched over the
			// full width and height.
			Rect bounds = new Rect(0, 0, getWidth(), getHeight());
			XfermodeDrawable.drawXfermodeDrawable(canvas, mXfermodeSrcDrawable, mXfermode, bounds);
			
			canvas.restoreToCount(saveCount);
		}
	}
}
