/*
 * SlidingLayer whose constructors pass straight through and which never enables a drawing cache,
 * whatever any caller asks for.
 */
package cn.obnotra.iov.app.ui.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 没有cache的SlidingLayer
 */
public final class SlidingLayerNoCache extends SlidingLayer {

    public SlidingLayerNoCache(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlidingLayerNoCache(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayerNoCache(final Context context) {
        super(context);
    }

    @Override
    public void setDrawingCacheEnabled(final boolean drawingCacheEnabled) {
        // The argument is ignored, so every call turns the drawing cache off.
        super.setDrawingCacheEnabled(false);
    }
}
