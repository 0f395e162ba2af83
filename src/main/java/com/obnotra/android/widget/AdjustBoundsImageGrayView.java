/*
 * Image view that can show its content in grayscale through a zero-saturation color filter and
 * remembers whether it is gray.
 */
package com.obnotra.android.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

/**
 * 可切换为灰色显示的AdjustBoundsImageView（如离线车辆的车型图）
 */
public class AdjustBoundsImageGrayView extends AdjustBoundsImageView {
	/**
	 * Mirrors only the last setGray call; a filter set directly through setColorFilter leaves it
	 * unchanged.
	 */
	private boolean mGray = false;

	public AdjustBoundsImageGrayView(Context context) {
		super(context);
	}

	public AdjustBoundsImageGrayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdjustBoundsImageGrayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGray(boolean gray) {
		mGray = gray;
		if (gray) {
			ColorMatrix matrix = new ColorMatrix();
			// Saturation 0 maps every pixel to its gray value while keeping alpha.
			matrix.setSaturation(0);
			setColorFilter(new ColorMatrixColorFilter(matrix));
		} else {
			clearColorFilter();
		}
	}

	public boolean isGray() {
		return mGray;
	}
}
