/*
 * Pages through a list of pictures, one zoomable photo page per position, and loads each page's
 * bitmap from its file path at full screen size in ARGB_8888. Each page registers a screen
 * listener keyed by its position when instantiated, and destroyItem removes it, so the map holds
 * only pages the pager keeps alive. The owner reports the selected page through
 * setChoosedPosition, which resets that page's zoom. It also forwards touch points to
 * onTouchIntercept, which asks only the selected page whether its photo wants a leftward or
 * rightward move. Taps on the photo or on the mask view both go to the one click listener.
 */
package cn.obnotra.iov.app.albumpicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity.OnScreenListener;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.photogallery.PhotoViewPager.InterceptType;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class PictureChooseAdapter extends PagerAdapter {

    /**
     * Callback for a tap on a page, fired by both the photo view and the mask view over it.
     */
    public interface OnPhotoViewClickListener {

        void onClick();
    }

    /**
     * Holds its own list filled from the constructor argument, so changes to the caller's list
     * afterwards do not alter getCount.
     */
    private ArrayList<PictureModel> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Selected page position; onTouchIntercept and setChoosedPosition consult only the listener
     * stored under this key. It is 0 until setChoosedPosition is called.
     */
    private int mChoosePosition;
    private OnPhotoViewClickListener mOnPhotoViewClickListener;

    private SDCardImageLoader mImageLoader;

    /**
     * Screen listeners of live pages keyed by position: put in instantiateItem, removed per
     * position in destroyItem, and locked while iterated.
     */
    private final Map<Integer, OnScreenListener> mOnScreenListeners = new HashMap<>();

    public PictureChooseAdapter(final Activity activity, ArrayList<PictureModel> list) {
        mInflater = LayoutInflater.from(activity);

        // Screen size is initialised before the loader reads it, so bitmaps are sized to the
        // display's width and height.
        ScreenUtils.initScreen(activity);
        mImageLoader = new SDCardImageLoader(Bitmap.Config.ARGB_8888, ScreenUtils.getScreenW(), ScreenUtils.getScreenH());

        mOnScreenListeners.clear();
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the view is attached to the container explicitly before
        // returning.
        View rootView = mInflater.inflate(R.layout.fragment_view_chat_photo, null);
        final PhotoView photoView = (PhotoView) (rootView.findViewById(R.id.photo_view));
        final ImageView failView = (ImageView) rootView.findViewById(R.id.fail_view);
        final ProgressBar mLoadingView = (ProgressBar) rootView.findViewById(R.id.loading);
        final View mClickMaskView = rootView.findViewById(R.id.click_mask_view);

        mClickMaskView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnPhotoViewClickListener != null) {
                    mOnPhotoViewClickListener.onClick();
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPhotoViewClickListener != null) {
                    mOnPhotoViewClickListener.onClick();
                }
            }
        });
        photoView.enableImageTransforms(true);
        // The path is captured so the load callback can reject a bitmap delivered for a different
        // path.
        final String filePathStr = mList.get(position).getPicUrl();

        mImageLoader.loadImage(filePathStr, new SDCardImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Bitmap imageDrawable, String filePath) {
                // The photo is shown only when the callback's path matches this page's non-empty
                // path and a bitmap arrived; otherwise the fail icon replaces the photo. In both
                // cases the spinner is hidden and the mask stays visible for taps.
                if (!TextUtils.isEmpty(filePathStr) && filePathStr.equals(filePath) && imageDrawable != null) {
                    photoView.bindPhoto(imageDrawable);

                    mClickMaskView.setVisibility(View.VISIBLE);
                    failView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                } else {
                    mClickMaskView.setVisibility(View.VISIBLE);
                    failView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    photoView.setVisibility(View.GONE);
                }
            }
        });
        // Lets the pager ask this page's photo whether it wants horizontal moves itself, and
        // resets the photo's transformations when the page becomes selected.
        OnScreenListener onScreenListener = new OnScreenListener() {

            @Override
            public boolean onInterceptMoveLeft(float activatedX, float activatedY) {
                return photoView.interceptMoveLeft(activatedX, activatedY);
            }

            @Override
            public boolean onInterceptMoveRight(float activatedX, float activatedY) {
                return photoView.interceptMoveRight(activatedX, activatedY);
            }

            @Override
            public void onViewActivated() {
                photoView.resetTransformations();
            }
        };
        // A later page at the same position replaces any listener already stored there.
        mOnScreenListeners.put(position, onScreenListener);

        container.addView(rootView);

        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the listener keeps a destroyed page from being asked about touches or reset.
        mOnScreenListeners.remove(position);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged
        // and rebuild them all.
        return POSITION_NONE;
    }

    public void setOnPhotoViewClickListener(OnPhotoViewClickListener listener) {
        mOnPhotoViewClickListener = listener;
    }

    /**
     * Records the selected position, then resets that page's photo if the page is instantiated;
     * the loop stops at the first match since map keys are unique.
     */
    public void setChoosedPosition(int choosedPosition) {
        mChoosePosition = choosedPosition;

        synchronized (mOnScreenListeners) {

            Iterator<Entry<Integer, OnScreenListener>> iterator = mOnScreenListeners.entrySet().iterator();

            Entry<Integer, OnScreenListener> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();

                OnScreenListener listener = entry.getValue();

                if (entry.getValue() != null && (entry.getKey() == mChoosePosition)) {
                    listener.onViewActivated();
                    break;
                }
            }
        }
    }

    /**
     * Combines the selected page's answers: both true gives BOTH, only left gives LEFT, only right
     * gives RIGHT, and neither, or no page at the selected position, gives NONE. Listeners of
     * other pages are skipped.
     */
    public PhotoViewPager.InterceptType onTouchIntercept(float x, float y) {

        synchronized (mOnScreenListeners) {
            boolean interceptLeft = false;
            boolean interceptRight = false;
            Iterator<Entry<Integer, OnScreenListener>> iterator = mOnScreenListeners.entrySet().iterator();

            Entry<Integer, OnScreenListener> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();

                OnScreenListener listener = entry.getValue();

                if (entry.getValue() != null && (entry.getKey() == mChoosePosition)) {
                    // Each direction is asked only while its flag is still false.
                    if (!interceptLeft) {
                        interceptLeft = listener.onInterceptMoveLeft(x, y);
                    }
                    if (!interceptRight) {
                        interceptRight = listener.onInterceptMoveRight(x, y);
                    }
                }
            }

            InterceptType type = InterceptType.NONE;

            if (interceptLeft && interceptRight) {
                type = InterceptType.BOTH;
            } else if (interceptLeft) {
                type = InterceptType.LEFT;
            } else if (interceptRight) {
                type = InterceptType.RIGHT;
            }
            return type;
        }
    }
}
