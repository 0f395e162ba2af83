/*
 * Calls one listener whenever the view gets a non-zero size, and also right away when the listener
 * is set after layout has already sized the view, so callers can prepare drawing data whichever of
 * the two happens first.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that tells a listener once it has been given a size, so drawing data can be set then.
 */
public class BaseView extends View {

    public interface onSizeCompleteListener {
        void complete();
    }

    private onSizeCompleteListener mOnSizeCompleteListener;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeCompleteListener(onSizeCompleteListener listener) {
        mOnSizeCompleteListener = listener;
        // Covers a listener set after layout. onSizeChanged would not fire again until the size
        // changes, so without this check complete() would never be called.
        if (listener != null && getWidth() > 0 && getHeight() > 0) {
            listener.complete();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeCompleteListener != null && w > 0 && h > 0) {
            mOnSizeCompleteListener.complete();
        }
    }
}
