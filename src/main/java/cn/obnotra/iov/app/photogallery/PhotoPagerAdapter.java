/*
 * Pages through an array of image paths or URLs, one PhotoViewFragment per entry. The adapter
 * records the fragment the pager makes primary, so getItemData can return that page's loaded
 * bitmap. Each fragment loads its image once per view creation. Entries with a URI scheme load a
 * thumbnail and then the full image through the image loader, and entries without a scheme are
 * decoded from a local file. The loading, success and failure views are then switched to match.
 * Fragments talk to the host activity through IPhotoViewActivity, registering as screen listeners
 * while resumed and forwarding taps.
 */
package cn.obnotra.iov.app.photogallery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UrlUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class PhotoPagerAdapter extends BasePhotoPagerAdapter {

    private String[] mPhotoFullFilePaths;

    public PhotoPagerAdapter(FragmentManager fm, String[] fileNames) {
        super(fm);
        // A null array leaves the field null, which getCount reports as zero pages.
        if (fileNames != null) {
            mPhotoFullFilePaths = fileNames;
        }
    }

    private PhotoViewFragment mCurrentFragment;

    @Override
    public int getCount() {
        return mPhotoFullFilePaths == null ? 0 : mPhotoFullFilePaths.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment that holds only its path, stored in the arguments Bundle
        // so the path survives re-creation of the fragment.
        return PhotoViewFragment.newInstance(mPhotoFullFilePaths[position]);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only ever creates PhotoViewFragment instances.
        mCurrentFragment = (PhotoViewFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Bitmap getItemData() {
        // Returns null before any page has become primary, and also while the current page's image
        // has not finished loading.
        return mCurrentFragment == null ? null : mCurrentFragment.getItemBitmap();
    }

    public static final class PhotoViewFragment extends Fragment implements IPhotoViewActivity.OnScreenListener {

        private static final String ARG_FILEPATH = "filePath";

        @InjectView(R.id.fail_view)
        ImageView mFailView;
        @InjectView(R.id.loading)
        View mLoadingView;
        @InjectView(R.id.click_mask_view)
        View mClickMaskView;
        @InjectView(R.id.photo_view)
        PhotoView mPhotoView;

        private String mFilePath;
        /**
         * Set once a bitmap is bound, so refreshViews does not load again for the same view;
         * onCreateView clears it because a re-created view has a new PhotoView to fill.
         */
        private boolean mIsPhotoShowed;
        private Bitmap mBitmap;

        public static PhotoViewFragment newInstance(String filePath) {
            PhotoViewFragment f = new PhotoViewFragment();
            Bundle args = new Bundle();
            args.putString(ARG_FILEPATH, filePath);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Missing arguments leave mFilePath null, which refreshViews shows as the failure
            // view.
            mFilePath = getArguments() != null ? getArguments().getString(ARG_FILEPATH) : null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mIsPhotoShowed = false;

            View rootView = inflater.inflate(R.layout.fragment_view_chat_photo, container, false);
            // inject must run before any of the four view fields is used; until then they are
            // null.
            ButterKnife.inject(this, rootView);

            mPhotoView.enableImageTransforms(true);

            // Both the photo and the mask forward taps, so a tap reaches the host in the loading
            // and failure states too, when the photo view is gone.
            mPhotoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }

            });
            mClickMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }
            });
            refreshViews();
            return rootView;
        }


        public Bitmap getItemBitmap() {
            return mBitmap;
        }

        private void refreshViews() {

            if (mIsPhotoShowed) {
                return;
            }

            if (mFilePath != null && !MyTextUtils.isEmpty(mFilePath)) {

                Uri uri = Uri.parse(mFilePath);
                String scheme = uri.getScheme();
                // Example: a string with scheme http takes the image loader route, while
                // /sdcard/a.jpg has no scheme and is decoded directly from the file.
                if (scheme != null && !scheme.isEmpty()) {
                    // 当网络原图未下载完之前，先显示缩略图
                    ImageLoader.getInstance().loadImage(UrlUtils.getThumbnailUrl(mFilePath),
                            ImageLoaderHelper.OPTIONS_SERVER_IMAGE, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // The thumbnail goes into mFailView only while the photo view
                                    // is GONE, meaning loading or failed; if the full image has
                                    // already been shown, the thumbnail result is ignored.
                                    if (bitmap != null && mPhotoView != null && mPhotoView.getVisibility() == View.GONE) {
                                        mFailView.setImageBitmap(bitmap);
                                        mFailView.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                    // 加载网络图片
                    ImageLoader.getInstance().loadImage(mFilePath, ImageLoaderHelper.OPTIONS_SERVER_IMAGE, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String url, View view) {
                            showLoadingView();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            showFailView();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            // A completed load with a null bitmap is shown as a failure.
                            if (bitmap != null) {

                                showSuccessView();
                                // mPhotoView is null after onDestroyView, so a load that finishes
                                // after the view is gone stores nothing and leaves mIsPhotoShowed
                                // false.
                                if (mPhotoView != null) {
                                    mBitmap = bitmap;
                                    mPhotoView.bindPhoto(bitmap);
                                    mIsPhotoShowed = true;
                                }

                            } else {
                                showFailView();
                            }
                        }

                    });
                } else {
                    // 打开本地图片
                    final Bitmap bmp = BitmapFactory.decodeFile(mFilePath);
                    if (bmp != null) {
                        showSuccessView();
                        if (mPhotoView != null) {
                            mBitmap = bmp;
                            mPhotoView.bindPhoto(mBitmap);
                            mIsPhotoShowed = true;
                        }
                    } else {
                        showFailView();
                    }
                }
            } else {
                showFailView();
            }
        }

        /**
         * showLoadingView leaves mFailView as it was, so a thumbnail placed there stays visible
         * during the full load; the click mask is made visible in all three states.
         */
        private void showLoadingView() {
            mClickMaskView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            if (mPhotoView != null)
                mPhotoView.setVisibility(View.GONE);
        }

        private void showSuccessView() {
            mClickMaskView.setVisibility(View.VISIBLE);
            mFailView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            if (mPhotoView != null)
                mPhotoView.setVisibility(View.VISIBLE);
        }

        private void showFailView() {
            mClickMaskView.setVisibility(View.VISIBLE);
            mFailView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            if (mPhotoView != null)
                mPhotoView.setVisibility(View.GONE);
        }

        @Override
        public void onDestroyView() {
            if (mPhotoView != null) {
                // Setting the field to null is what the load callbacks and the screen-listener
                // methods check to know the view is gone.
                mPhotoView.clear();
                mPhotoView = null;
            }
            super.onDestroyView();
        }

        @Override
        public void onPause() {
            // The listener is registered only between onResume and onPause, so paused pages get no
            // screen callbacks.
            super.onPause();
            ((IPhotoViewActivity) getActivity()).removeScreenListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            ((IPhotoViewActivity) getActivity()).addScreenListener(this);
        }

        @Override
        public void onViewActivated() {
            // Whenever a page is activated, every other resumed page resets its photo
            // transformations, so a page starts untransformed when the user returns to it.
            boolean isFragmentActive = ((IPhotoViewActivity) getActivity()).isFragmentActive(this);
            if (!isFragmentActive) {
                if (mPhotoView != null) {
                    mPhotoView.resetTransformations();
                }
            }
        }

        @Override
        public boolean onInterceptMoveLeft(float xOnScreen, float yOnScreen) {
            // Only the active page can intercept; it passes the screen coordinates to its
            // PhotoView's own check, and an inactive page or a destroyed view returns false.
            boolean isFragmentActive = ((IPhotoViewActivity) getActivity()).isFragmentActive(this);
            if (isFragmentActive) {
                return mPhotoView != null ? mPhotoView.interceptMoveLeft(xOnScreen, yOnScreen) : false;
            }
            return false;
        }

        @Override
        public boolean onInterceptMoveRight(float xOnScreen, float yOnScreen) {
            boolean isFragmentActive = ((IPhotoViewActivity) getActivity()).isFragmentActive(this);
            // Mirrors onInterceptMoveLeft for the opposite direction, with the same active-page
            // and null-view rules.
            if (isFragmentActive) {
                return mPhotoView != null ? mPhotoView.interceptMoveRight(xOnScreen, yOnScreen) : false;
            }
            return false;
        }
    }
}
