/*
 * Shows one photo through a matrix built from two parts: mBaseMatrix fits and centres the drawable
 * in the view, and mSuppMatrix holds the user's zoom and pan. applyMatrix combines them, clamps
 * the result so no gap shows at the edges, and draws it. The base is rebuilt whenever the frame
 * size changes or the photo is reset. Pinch, double tap and drag only act while transforms are
 * enabled and a drawable is set, and a pager can ask the intercept methods before taking a
 * horizontal drag.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for viewing one photo: the photo is fitted to the view, and while transforms are
 * enabled it can be zoomed by pinching or double tapping and moved when zoomed. A pager asks
 * interceptMoveLeft/Right whether a horizontal move belongs to the photo (it can still pan that
 * way) rather than to the pager.
 */
public class PhotoView extends ImageView {

    /**
     * The zoom cap, as a multiple of the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Zoom reached by double tapping a photo at its fitted size.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Draw matrix = base then supplementary: the fit is applied first, then the zoom and pan on
     * top of it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mTempRect = new RectF();
    private boolean mTransformsEnabled = true;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is required for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale read from mSuppMatrix is 1 at the fitted size.
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Kept between the fitted size and MAX_SCALE times it.
                if (scale * factor < 1f) {
                    // For example, at scale 1.5 a factor of 0.5 would give 0.75, so the factor
                    // becomes 1/1.5 and the result is exactly 1.
                    factor = 1f / scale;
                } else if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning only works when zoomed in, but the event is consumed either way.
                if (getScale() > 1f) {
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    // A double tap on a zoomed photo returns it to the fitted size; otherwise it
                    // zooms to DOUBLE_TAP_SCALE around the tap point.
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is reported as a click only once it is known not to be a double
                // tap.
                return performClick();
            }
        });
    }

    /**
     * Shows the bitmap fitted to the view, with no zoom.
     */
    public void bindPhoto(Bitmap bitmap) {
        setImageBitmap(bitmap);
        resetTransformations();
    }

    /**
     * Removes the photo.
     */
    public void clear() {
        // Only the zoom is reset; the base matrix is rebuilt later, by bindPhoto or a frame
        // change.
        setImageDrawable(null);
        mSuppMatrix.reset();
    }

    /**
     * While disabled the photo stays fitted and ignores touches.
     */
    public void enableImageTransforms(boolean enable) {
        mTransformsEnabled = enable;
        if (!enable) {
            resetTransformations();
        }
    }

    public void resetTransformations() {
        mSuppMatrix.reset();
        updateBaseMatrix();
    }

    /**
     * True when the point is on the view and the zoomed photo can still move left, i.e. its right
     * edge is beyond the view's right edge.
     */
    public boolean interceptMoveLeft(float x, float y) {
        RectF rect = getDisplayRect();
        // The extra pixel keeps rounding errors from making an edge that is already flush look
        // movable.
        return mTransformsEnabled && isOnView(x, y) && rect != null && rect.right > getWidth() + 1;
    }

    /**
     * True when the point is on the view and the zoomed photo can still move right.
     */
    public boolean interceptMoveRight(float x, float y) {
        RectF rect = getDisplayRect();
        return mTransformsEnabled && isOnView(x, y) && rect != null && rect.left < -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or empty, ordinary ImageView touch handling applies.
        if (!mTransformsEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // Scroll and tap detection are skipped during a pinch so the two gestures do not both move
        // the photo.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The fit depends on the view size, so it is rebuilt only when the frame really changed.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    private boolean isOnView(float xOnScreen, float yOnScreen) {
        int[] location = new int[2];
        // Compares in screen coordinates, so callers must pass raw screen positions, not
        // view-local ones.
        getLocationOnScreen(location);
        return xOnScreen >= location[0] && xOnScreen <= location[0] + getWidth()
                && yOnScreen >= location[1] && yOnScreen <= location[1] + getHeight();
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // The same RectF is returned on every call, so the next call overwrites the value a caller
        // holds.
        mTempRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mTempRect);
        return mTempRect;
    }

    /**
     * Fits and centres the drawable in the view.
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        // With a zero view size or a drawable of unknown size, the base stays identity and the
        // photo is drawn unscaled.
        if (d != null && getWidth() > 0 && getHeight() > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the zoomed photo from leaving gaps at the edges, then draws it.
     */
    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            if (rect.width() <= getWidth()) {
                // A photo narrower than the view is centred: view 1000, photo 800 at left 50 gives
                // dx = 100 - 50 = 50.
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                // A wider photo is pulled flush so it shows no gap: a left edge inside the view
                // moves to 0, or a right edge inside it moves to the view's edge.
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction is folded into mSuppMatrix so it persists into the next gesture, and
            // the draw matrix is then rebuilt with it.
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        }
        setImageMatrix(mDrawMatrix);
    }
}
