/*
 * ImageView showing ui_loading_icon that spins about its centre once a second, without end, while
 * it is visible. setVisibility starts the spin when the view is made visible and clears it
 * otherwise. The constructor starts the spin if the view begins visible.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.mitenix.peldeno3.R;

/**
 * Spinning icon shown while a message is being sent or loaded; it spins only while visible.
 */
public class LoadingView extends ImageView {
    private final RotateAnimation mRotate;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ui_loading_icon);
        // Pivot values of 0.5 relative to self put the pivot at the centre of the view. The linear
        // interpolator keeps the speed even, so the loop shows no slowdown at each turn.
        mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotate.setDuration(1000);
        mRotate.setRepeatCount(Animation.INFINITE);
        mRotate.setInterpolator(new LinearInterpolator());
        if (getVisibility() == VISIBLE) {
            startAnimation(mRotate);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startAnimation(mRotate);
        } else {
            clearAnimation();
        }
    }
}
