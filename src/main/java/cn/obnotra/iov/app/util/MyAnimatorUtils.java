/*
 * Toggles a view horizontally between its origin and one full width off to the left, using one
 * animation on the X property.
 */
package cn.obnotra.iov.app.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class MyAnimatorUtils {

	/**
     * 改变View的X属性实现View位移
	 * @param btnView 要位移的View
     * @param duration 动画持续时间
     */
	public static void showOrHideViewByXChange(View btnView, long duration) {
		float w = btnView.getWidth();
		float location = btnView.getX();
		
		// Only an X of exactly 0 counts as shown; any other X, including a point reached
		// mid-animation, animates back to 0. Example: a view 120 wide at X 0 moves to -120.
		if (location == 0) {
			// 位于原点 --> 向左移出自身宽度
			ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(btnView, "X", -w);
			translateAnimator.setDuration(duration);
			translateAnimator.start();
		} else {
			// 不在原点 --> 移回原点
			ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(btnView, "X", 0);
			translateAnimator.setDuration(duration);
			translateAnimator.start();
		}
	}
}
