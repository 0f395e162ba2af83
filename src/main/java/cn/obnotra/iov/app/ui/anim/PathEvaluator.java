/*
 * Supplies points along a Path for a ValueAnimator. The animated fraction is mapped to that share
 * of the path's measured length, so the start and end values the animator passes in play no part.
 */
package cn.obnotra.iov.app.ui.anim;

import android.animation.TypeEvaluator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

public class PathEvaluator implements TypeEvaluator<PointF> {

    /**
     * Scratch buffer overwritten on every lookup; each caller still gets its own new PointF.
     */
    private final float mLastPosition[] = new float[2];
    private final PathMeasure mPathMeasure;

    public PathEvaluator(final Path path) {
        mPathMeasure = new PathMeasure(path, false);
    }

    /**
     * Point at distance 0, meant to serve as the animator's first value.
     */
    public PointF getStartPosition() {
        return getPosition(0f);
    }

    @Override
    public PointF evaluate(final float fraction, final PointF startValue, final PointF endValue) {
        return getPosition(fraction);
    }

    private PointF getPosition(final float fraction) {
        mPathMeasure.getPosTan(mPathMeasure.getLength() * fraction, mLastPosition, null);
        return new PointF(mLastPosition[0], mLastPosition[1]);
    }
}
