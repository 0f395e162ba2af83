/*
 * Frame layout that hides by shifting itself one full width to the right with translationX and
 * shows by shifting back to 0. mIsOpened records the target state and is set before any animation
 * starts, so isOpened reflects where the layer is heading.
 */
package cn.obnotra.iov.app.ui.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layer that slides in over the screen from the right edge and out again.
 */
public class SlidingLayer extends FrameLayout {
    private static final int ANIM_DURATION_MS = 300;
    private boolean mIsOpened;

    public SlidingLayer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlidingLayer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayer(final Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // While closed, every size change re-applies the offset, so a new width still puts the
        // layer just off-screen.
        if (!mIsOpened) {
            setTranslationX(w);
        }
    }

    public boolean isOpened() {
        return mIsOpened;
    }

    public void openLayer(boolean smoothAnim) {
        mIsOpened = true;
        if (smoothAnim) {
            animate().translationX(0).setDuration(ANIM_DURATION_MS).start();
        } else {
            setTranslationX(0);
        }
    }

    public void closeLayer(boolean smoothAnim) {
        mIsOpened = false;
        if (smoothAnim) {
            // The offset is the width at the moment of the call.
            animate().translationX(getWidth()).setDuration(ANIM_DURATION_MS).start();
        } else {
            setTranslationX(getWidth());
        }
    }
}
