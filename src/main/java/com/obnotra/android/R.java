package com.obnotra.android;

/**
 * 本库自带的R引用.
 */
public final class R {
	public static final class attr {
		public static final int cst_xfermode_src = 0x7f0100de;
	}

	public static final class styleable {
		public static final int[] XfermodeImageView = { R.attr.cst_xfermode_src };
		public static final int XfermodeImageView_cst_xfermode_src = 0;
	}
}
