/*
 * Makes an ImageView always adjust its bounds to the drawable's aspect ratio. On old platforms, or
 * for apps targeting old levels, it computes the missing dimension itself in onMeasure. The
 * compatibility flag is decided once during construction by initImageView. onMeasure rewrites the
 * measure specs before passing them to ImageView.
 */
package com.obnotra.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 始终启用setAdjustViewBounds的ImageView。<br>
 * 在系统版本或targetSdkVersion不高于17时，若只有宽或高一边为固定尺寸，按图片宽高比计算另一边的尺寸。
 */
public class AdjustBoundsImageView extends ImageView {
	public AdjustBoundsImageView(Context context, AttributeSet as) {
		super(context, as);

		initImageView(context);
	}

	public AdjustBoundsImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initImageView(context);
	}
	
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AdjustBoundsImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		initImageView(context);
	}
    
	public AdjustBoundsImageView(Context context) {
		super(context);

		initImageView(context);
	}

	/**
	 * True when the device runs API 17 or lower, or the app's targetSdkVersion is 17 or lower.
	 */
	private boolean mAdjustViewBoundsCompat = false;

	private void initImageView(Context context) {
		setAdjustViewBounds(true);

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mAdjustViewBoundsCompat = true;

		} else {
			ApplicationInfo ai = context.getApplicationInfo();
			mAdjustViewBoundsCompat = ai.targetSdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR1;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();

		if (mAdjustViewBoundsCompat && d != null) {
			// 使用setAdjustViewBounds时，针对Api 17及以下做兼容处理
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			boolean widthExplicit = (widthMode == MeasureSpec.EXACTLY);
			boolean heightExplicit = (heightMode == MeasureSpec.EXACTLY);
			// Only the case where exactly one side is EXACTLY gets rewritten; when both sides are
			// exact or both are flexible, the specs reach ImageView unchanged.
			boolean linkWidth = heightExplicit && !widthExplicit;
			boolean linkHeight = widthExplicit && !heightExplicit;
			if (linkWidth || linkHeight) {
				int dw = d.getIntrinsicWidth();
				int dh = d.getIntrinsicHeight();
				// Drawables without an intrinsic size report -1; clamping to 1 keeps the ratio
				// finite and avoids division by zero.
				if (dw <= 0) {
					dw = 1;
				}
				if (dh <= 0) {
					dh = 1;
				}
				if (linkHeight) {
					int width = MeasureSpec.getSize(widthMeasureSpec);
					// 宽度已确定，按比例计算高度
					int height = (int) ((width / ((float) dw / dh)));
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
				} else {
					int height = MeasureSpec.getSize(heightMeasureSpec);
					// 高度已确定，按比例计算宽度
					int width = (int) ((height / ((float) dh / dw)));
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
				}
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
