/*
 * Moves an animated view along an android Path. Each frame maps the animation's interpolated time
 * to a distance along the measured path, translates the transformation matrix to the point there,
 * and passes the same coordinates to an optional listener.
 */
package cn.obnotra.iov.app.ui.anim;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PathAnimation extends Animation {

    public interface PathAnimationListener {
        void onApplyTransformation(Animation animation, float interpolatedTime, float x, float y);
    }

    private PathMeasure measure;// 用于获取路径
    /**
     * Two-slot buffer that getPosTan fills with x and y; it is reused on every frame.
     */
    private float[] pos;
    private PathAnimationListener mListener;

    public PathAnimation(Path path) {
        pos = new float[2];
        measure = new PathMeasure(path, false);// 初始化path
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The interpolated time scales the total length, so for a 200-unit path a time of 0.25
        // gives the point 50 units from the start.
        measure.getPosTan(measure.getLength() * interpolatedTime, pos, null);// 动态获取x,y这两个点在路径上的位置
        float x = pos[0];
        float y = pos[1];

        // setTranslate resets the matrix to a pure translation, so the path's coordinates are
        // offsets from the view's own position.
        t.getMatrix().setTranslate(x, y);// Change the position of the object
        if (mListener != null) {
            mListener.onApplyTransformation(this, interpolatedTime, x, y);
        }
    }

    public void setPathAnimationListener(PathAnimationListener listener) {
        mListener = listener;
    }
}
