/*
 * Animation that rewrites the target view's layout height on every frame, interpolating between
 * the two heights.
 */
package cn.obnotra.iov.app.ui.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height from one value to another.
 */
public class ExpandAnimation extends Animation {
    private final View mView;
    private final int mFromHeight;
    private final int mToHeight;

    public ExpandAnimation(View view, int fromHeight, int toHeight) {
        mView = view;
        mFromHeight = fromHeight;
        mToHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // Linear mix truncated to int, e.g. 0 to 200 at time 0.5 gives 100. The view must already
        // have LayoutParams.
        params.height = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
        mView.setLayoutParams(params);
    }

    /**
     * True because the view's size changes during the run.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
