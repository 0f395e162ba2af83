/*
 * Shows a check-mark image pinned to the layout's top-right corner and keeps it in step with a
 * chosen flag. setChoosed stores the flag and swaps between the checked and unchecked drawables,
 * and isChoosed reads the flag back.
 */
package cn.obnotra.iov.app.albumpicker.albumwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mitenix.peldeno3.R;

public class PicSelectView extends RelativeLayout {

	private Context mContext;
	private boolean mIsChoosed = false; // 当前是否已被选择
	private ImageView mImageView;

	public PicSelectView(Context context) {
		this(context, null);

	}

	public PicSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public PicSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	/**
	 * The indicator is built in code rather than inflated, wraps its drawable, and starts
	 * unchecked to match the flag's false initial value.
	 */
	private void initView() {
		mImageView = new ImageView(mContext);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(ALIGN_PARENT_TOP);
		mImageView.setLayoutParams(lp);
		mImageView.setImageResource(R.drawable.multiple_no_check_normal);
		this.addView(mImageView);
	}

	public void setChoosed(boolean isChoosed) {
		mIsChoosed = isChoosed;
		mImageView
				.setImageResource(mIsChoosed ? R.drawable.multiple_checked_normal
						: R.drawable.multiple_no_check_normal);
	}

	public boolean isChoosed() {
		return mIsChoosed;
	}

}
