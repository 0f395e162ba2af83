/*
 * Shows a grid of images whose URLs come from the launching Intent, loading each cell through
 * Universal Image Loader with a fade-in and a progress bar. Tapping a cell opens the photo detail
 * screen with the whole URL list and the tapped index, so the viewer starts at that image and can
 * page through the rest.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片网格页，点击图片查看大图
 */
public class PhotoGridActivity extends BaseActivity {

    /**
     * Set by getIntentExtra before init. The adapter reads its length and entries, so it must not
     * be null.
     */
    private String[] imageUrlList;
    DisplayImageOptions options;
    GridView photoGrid;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Fade-in length in milliseconds, passed to FadeInBitmapDisplayer for each loaded image.
     */
    private static final int CAR_ICON_FADE_IN_TIME = 2000;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_grid_act);
        bindHeaderView();
        // The URL list is read before init attaches the adapter that uses it.
        getIntentExtra();
        init();
    }

    void init(){
        setLeftTitle();
        setHeaderTitle(getString(R.string.merchant_photo));
        setPageInfoStatic();
        // Copies the default avatar options and swaps in a 2000 ms fade-in displayer.
        options = ImageLoaderHelper.cloneOptionsBuilder(ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT).displayer(new FadeInBitmapDisplayer(CAR_ICON_FADE_IN_TIME)).build();
        photoGrid = (GridView)findViewById(R.id.gridview);
        photoGrid.setAdapter(new ImageAdapter());
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The full array and the tapped position are passed; tapping the third cell opens
                // the viewer at index 2.
                BasePhotoViewActivity.PhotosData data = new BasePhotoViewActivity.PhotosData();
                data.currentItemIndex = position;
                data.filePath = imageUrlList;
                ActivityNav.publicAccount().startPhotoDetailActivity(mActivity,data, mPageInfo);
            }
        });
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        imageUrlList = IntentExtra.getImageUrlList(intent);
    }

    public class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageUrlList.length;
        }

        /**
         * No item objects are exposed; the adapter works by position only.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            // View holder pattern: a new cell is inflated and its image and progress views are
            // cached in its tag, while a recycled cell reuses the cached holder.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.photo_grid_item, parent, false);
                holder = new ViewHolder();
                assert view != null;
                holder.imageView = (ImageView) view.findViewById(R.id.image);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Each bind starts a load for this position's URL. The listeners update this cell's
            // holder, showing the bar from 0 when loading starts and hiding it on success or
            // failure.
            imageLoader.displayImage(imageUrlList[position], holder.imageView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.progressBar.setProgress(0);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Progress as a rounded percentage: 512 of 2048 gives 25.
                            holder.progressBar.setProgress(Math.round(100.0f * current / total));
                        }
                    });

            return view;
        }
    }

    /**
     * Per-cell cache of the image and progress views, stored as the cell's tag.
     */
    static class ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
    }
}
