/*
 * Static drawable helpers: one loads a drawable by resource id through the API available on the
 * running Android version, the other renders any drawable into a bitmap.
 */
package com.obnotra.android.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * 图形相关工具
 */
public final class GraphicUtils {
	private GraphicUtils() {
	}

	/**
	 * 按资源id取Drawable，兼容各系统版本
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(Context context, int resId) {
		// Context.getDrawable exists from API 21 on; older releases use the deprecated
		// Resources.getDrawable, which the annotation silences.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return context.getDrawable(resId);
		}
		return context.getResources().getDrawable(resId);
	}

	/**
	 * 将Drawable绘制为Bitmap；无固有尺寸时返回null
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap rather than a new one.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size, such as a ColorDrawable reporting -1, yield null.
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Bounds are set before drawing so the drawable fills exactly the new bitmap.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
