/*
 * Extends the scroll state callback: it pauses or resumes a given image loader as the list starts
 * and stops moving. Until setOnPauseParams is called it behaves as a plain RecyclerView.
 */
package cn.obnotra.iov.app.discovery.life.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView that pauses the image loader while it is dragged or flung (as set by
 * setOnPauseParams) and resumes it when the list comes to rest.
 */
public class AutoLoadRecyclerView extends RecyclerView {
    private ImageLoader mImageLoader;
    private boolean mPauseOnScroll;
    private boolean mPauseOnFling;

    public AutoLoadRecyclerView(Context context) {
        super(context);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be called again to swap the loader or flags. With both flags false, the loader is never
     * paused but is still resumed whenever scrolling stops.
     */
    public void setOnPauseParams(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        mImageLoader = imageLoader;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // With no loader set, scroll states reach only the base class.
        if (mImageLoader == null) {
            return;
        }
        switch (state) {
            case SCROLL_STATE_IDLE:
                // Coming to rest always resumes, whatever the flags are. For example, with
                // pauseOnScroll false and pauseOnFling true, a drag keeps loading, a fling pauses,
                // and the stop resumes.
                mImageLoader.resume();
                break;
            case SCROLL_STATE_DRAGGING:
                if (mPauseOnScroll) {
                    mImageLoader.pause();
                }
                break;
            case SCROLL_STATE_SETTLING:
                if (mPauseOnFling) {
                    mImageLoader.pause();
                }
                break;
        }
    }
}
