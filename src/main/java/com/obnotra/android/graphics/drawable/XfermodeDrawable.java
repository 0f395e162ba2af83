/*
 * Draws a bitmap masked or blended by a second drawable. The bitmap is rendered into an offscreen
 * layer, the source drawable is drawn on top through a PorterDuff xfermode injected into its own
 * Paint, and the layer is composited back. The static drawXfermodeDrawable holds the blending step
 * and is also called by the Xfermode image views. fromDrawable turns other drawables, including
 * each layer of a LayerDrawable, into instances of this class. Blending happens only when both the
 * source drawable and the xfermode are non-null.
 */
package com.obnotra.android.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import cn.obnotra.iov.app.util.Log;

import com.obnotra.android.graphics.GraphicUtils;

import java.io.InputStream;
import java.lang.reflect.Method;

public class XfermodeDrawable extends BitmapDrawable {
	private static final String TAG = XfermodeDrawable.class.getSimpleName();

	/**
	 * DST_IN keeps the bitmap only where the source drawable is opaque, so the source acts as a
	 * shape mask.
	 */
	private static final Xfermode DEFAULT_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	private Drawable mXfermodeSrcDrawable;
	private Xfermode mXfermode;

	public XfermodeDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		init(DEFAULT_XFERMODE);
	}

	public XfermodeDrawable(Resources res, Bitmap bitmap, Xfermode xfermode) {
		super(res, bitmap);
		init(xfermode);
	}

	public XfermodeDrawable(Resources res, String filepath) {
		super(res, filepath);
		init(DEFAULT_XFERMODE);
	}

	public XfermodeDrawable(Resources res, String filepath, Xfermode xfermode) {
		super(res, filepath);
		init(xfermode);
	}

	public XfermodeDrawable(Resources res, InputStream is) {
		super(res, is);
		init(DEFAULT_XFERMODE);
	}

	public XfermodeDrawable(Resources res, InputStream is, Xfermode xfermode) {
		super(res, is);
		init(xfermode);
	}

	private void init(Xfermode xfermode) {
		mXfermode = xfermode;
	}

	@Override
	public void setXfermode(Xfermode xfermode) {
		// Compared by reference; only a different object triggers a redraw.
		if (mXfermode != xfermode) {
			mXfermode = xfermode;

			invalidateSelf();
		}
	}

	public void setXfermodeSrcDrawable(Drawable drawable) {
		if (mXfermodeSrcDrawable != drawable) {
			mXfermodeSrcDrawable = drawable;

			invalidateSelf();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (mXfermodeSrcDrawable == null || mXfermode == null) {
			super.draw(canvas);
		} else {
			int saveCount = canvas.getSaveCount();
			// The layer isolates the blend: without it the xfermode would combine the source with
			// everything already on the canvas, such as backgrounds, rather than with this bitmap
			// alone; restoreToCount then composites and pops the layer.
			canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
			super.draw(canvas);
			drawXfermodeDrawable(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	private void drawXfermodeDrawable(Canvas canvas) {
		drawXfermodeDrawable(canvas, mXfermodeSrcDrawable, mXfermode, getBounds());
	}

	public static void drawXfermodeDrawable(Canvas canvas, Drawable xfermodeSrcDrawable, Xfermode xfermode, Rect bounds) {
		if (xfermodeSrcDrawable != null) {
			if (xfermode != null) {
				Paint drawablePaint = getDrawablePaint(xfermodeSrcDrawable);
				if (drawablePaint != null) {
					// The xfermode is set on the source drawable's own Paint, so it stays on that
					// drawable afterwards; if no Paint is found, the source is drawn with whatever
					// mode its Paint already has.
					drawablePaint.setXfermode(xfermode);
				}
			}

			// Bounds are reset on every call so the source always covers the given rectangle.
			xfermodeSrcDrawable.setBounds(bounds);
			xfermodeSrcDrawable.draw(canvas);
		}
	}

	private static Paint getDrawablePaint(Drawable drawable) {
		Paint paint = null;
		if (drawable != null) {
			// getCurrent resolves state-based container drawables to the drawable actually shown.
			Drawable current = drawable.getCurrent();
			if (current != null) {
				// 沿继承链反射查找声明的getPaint方法，直到Object为止
				String objectClassName = Object.class.getName();
				Class<?> cls = current.getClass();
				String className = cls.getName();

				while (className != null && !className.equals(objectClassName)) {
					try {
						// getDeclaredMethod sees only methods declared by this exact class; a
						// missing method or a failing invoke throws, is logged, and the search
						// moves on to the superclass, as it also does when getPaint returns null.
						Method getPaint = cls.getDeclaredMethod("getPaint");
						if (getPaint != null) {
							paint = (Paint) getPaint.invoke(current);
						}

						if (paint != null) {
							Log.i(TAG, "find getPaint method in class " + className);
							break;
						}
					} catch (Exception e) {
						Log.i(TAG, "cannot find getPaint method in class " + className);
					}
					cls = cls.getSuperclass();
					className = cls.getName();
				}
			}
		}
		return paint;
	}

	/**
	 * 将Drawable转换为XfermodeDrawable. 如果是LayerDrawable, 则将各层转换为XfermodeDrawable.<br>
	 * 如果无法从Drawable生成位图, 则返回原Drawable.
	 */
	public static Drawable fromDrawable(Resources res, Drawable drawable) {
		if (drawable != null && !(drawable instanceof XfermodeDrawable)) {
			if (drawable instanceof LayerDrawable) { // 逐层转换为XfermodeDrawable
				LayerDrawable layerDrawable = (LayerDrawable) drawable;
				int count = layerDrawable.getNumberOfLayers();
				for (int i = 0; i < count; i++) {
					Drawable layer = layerDrawable.getDrawable(i);
					// Layers are replaced in place, and the recursion converts nested
					// LayerDrawables too; the same LayerDrawable instance is returned.
					layerDrawable.setDrawable(i, fromDrawable(res, layer));
				}

				drawable = layerDrawable;

			} else { // 直接转换为XfermodeDrawable
				Bitmap bm = GraphicUtils.drawableToBitmap(drawable);
				if (bm != null) {
					drawable = new XfermodeDrawable(res, bm);
				} else {
					Log.w(TAG, "Failed to create bitmap from drawable!");
				}
			}
		}
		return drawable;
	}
}
