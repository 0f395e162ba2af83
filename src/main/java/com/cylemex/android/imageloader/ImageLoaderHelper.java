/*
 * Wraps Universal Image Loader: init configures the singleton, static DisplayImageOptions give
 * each image category its placeholder for loading, empty uri and failure, and display methods pick
 * the matching options. Helpers add progress-bar handling, grayscale car models, circle avatars
 * read from a local file whose cached copies are dropped while incomplete, and GIF display through
 * GifDrawable from the disk cache. Every method goes through ImageLoader.getInstance(), so init
 * must run first.
 */
package com.cylemex.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.data.content.CircleAvatar;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UrlUtils;

import com.obnotra.android.widget.AdjustBoundsImageGrayView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 对universal-image-loader的封装：初始化配置、各类图片的默认显示选项及显示方法
 */
public final class ImageLoaderHelper {
    private static final String TAG = ImageLoaderHelper.class.getSimpleName();

    /**
     * 用户头像
     */
    public static final DisplayImageOptions OPTIONS_AVATAR_DEFAULT = createOptions(R.drawable.icon_def_ring_avatar_user);
    /**
     * 45dp头像
     */
    public static final DisplayImageOptions OPTIONS_DEF_AVATAR_45 = createOptions(R.drawable.icon_def_ring_avatar_user);
    /**
     * 服务器下发的图片
     */
    public static final DisplayImageOptions OPTIONS_SERVER_IMAGE = createOptions(R.drawable.ui_image_loading_default);
    /**
     * 轨迹、地图缩略图
     */
    public static final DisplayImageOptions OPTIONS_TRACE_THUMBNAIL_DEFAULT = createOptions(R.drawable.ui_image_loading_default);
    /**
     * 消息图片
     */
    public static final DisplayImageOptions OPTIONS_MESSAGE_IMAGE_DEFAULT = createOptions(R.drawable.ui_image_loading_default);
    /**
     * These options share the caching, EXIF and RGB_565 settings of createOptions and differ only
     * in the placeholder drawable.
     */
    public static final DisplayImageOptions OPTIONS_KPLAY_LIST_BG = createOptions(R.drawable.kplay_bar_layout_default_music_img);
    public static final DisplayImageOptions OPTIONS_KPLAY_DRIVE_BG = createOptions(R.drawable.kplay_bar_layout_default_music_img);
    public static final DisplayImageOptions OPTIONS_RECTANGLE_BG = createOptions(R.drawable.ui_image_loading_default);
    public static final DisplayImageOptions OPTIONS_NEW_CARD = createOptions(R.drawable.ui_image_loading_default);
    public static final DisplayImageOptions OPTIONS_DEF_ACTIVITY_BG = createOptions(R.drawable.ui_image_loading_default);
    public static final DisplayImageOptions OPTIONS_REPORT_BANNER = createOptions(R.drawable.ui_image_loading_default);
    public static final DisplayImageOptions OPTIONS_GROUP_CAR = createOptions(R.drawable.ui_image_default_car);
    /**
     * The three private option sets below are used only by this class's display methods.
     */
    private static final DisplayImageOptions OPTIONS_GROUP_AVATAR = createOptions(R.drawable.ui_image_default_group);
    private static final DisplayImageOptions OPTIONS_CAR_MODEL = createOptions(R.drawable.ui_image_default_car);
    private static final DisplayImageOptions OPTIONS_ALBUM_BG = createOptions(R.drawable.ui_image_loading_default);
    /**
     * No placeholders and the library's default bitmap config; used as the loader default and
     * where the caller handles the result itself.
     */
    private static final DisplayImageOptions OPTIONS_NO_DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    private ImageLoaderHelper() {
    }

    /**
     * One drawable serves loading, empty uri and failure; RGB_565 takes 2 bytes per pixel instead
     * of 4 and drops alpha, so a 100x100 image needs 20000 bytes instead of 40000.
     */
    private static DisplayImageOptions createOptions(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static void init(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        Context appContext = context.getApplicationContext();
        // Thread priority 3 (NORM_PRIORITY 5 minus 2) keeps loading below normal-priority threads,
        // the disk cache is 50*1024*1024 = 52428800 bytes, LIFO serves the newest request first,
        // and only one size per uri is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new MyImageDownloader(appContext))
                .defaultDisplayImageOptions(OPTIONS_NO_DEFAULT)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions.Builder cloneOptionsBuilder(DisplayImageOptions options) {
        // Starts a builder from existing options so a caller can change one setting without
        // touching the shared constant.
        return new DisplayImageOptions.Builder().cloneFrom(options);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener, progressListener);
    }

    public static void displayAvatar(String uri, ImageView imageView) {
        displayImage(uri, imageView, OPTIONS_AVATAR_DEFAULT);
    }

    public static void displayPhotoImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, OPTIONS_SERVER_IMAGE);
    }

    public static void displayAlbumBg(String uri, ImageView imageView) {
        displayImage(uri, imageView, OPTIONS_ALBUM_BG);
    }

    public static void displayCarAppearanceImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, OPTIONS_CAR_MODEL);
    }

    /**
     * @param gray 车辆离线/未绑定时以灰色显示
     */
    public static void displayCarModel(String uri, ImageView imageView, boolean gray) {
        // The gray view keeps its own state; other views get a zero-saturation filter directly,
        // and clearing it when not gray undoes a filter set by an earlier call on the same view.
        if (imageView instanceof AdjustBoundsImageGrayView) {
            ((AdjustBoundsImageGrayView) imageView).setGray(gray);
        } else if (gray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            imageView.clearColorFilter();
        }
        displayImage(uri, imageView, OPTIONS_CAR_MODEL);
    }

    public static void displayFromDrawable(int resId, ImageView imageView) {
        displayImage("drawable://" + resId, imageView, OPTIONS_NO_DEFAULT);
    }

    /**
     * @param thumbnail true 时显示服务器生成的缩略图
     */
    public static void displayThumbnail(boolean thumbnail, String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(thumbnail ? UrlUtils.getThumbnailUrl(uri) : uri, imageView, options);
    }

    /**
     * 圈头像：由成员头像拼接生成的本地图片
     */
    public static void displayCircleAvatar(String groupId, ImageView imageView) {
        // A null url falls to the library's empty-uri handling, which shows the group placeholder.
        String url = checkAndGetCircleAvatarUrl(groupId);
        displayImage(url, imageView, OPTIONS_GROUP_AVATAR);
    }

    /**
     * 组头像：有自定义头像时显示之，否则显示拼接的圈头像
     */
    public static void displayGroupAvatar(String groupId, String avatarUrl, ImageView imageView) {
        if (MyTextUtils.isNotBlank(avatarUrl)) {
            displayImage(avatarUrl, imageView, OPTIONS_GROUP_AVATAR);
        } else {
            displayCircleAvatar(groupId, imageView);
        }
    }

    /**
     * 获取圈头像uri；头像未完整生成时清除其缓存，以便下次显示时重新生成
     *
     * @return 圈头像uri，无记录时为null
     */
    public static String checkAndGetCircleAvatarUrl(String groupId) {
        if (MyTextUtils.isBlank(groupId)) {
            return null;
        }
        AppHelper appHelper = AppHelper.getInstance();
        CircleAvatar circleAvatar = appHelper.getCircleAvatarData().getCircleAvatar(appHelper.getUserId(), groupId);
        // No record or a blank local path yields null.
        if (circleAvatar == null || MyTextUtils.isBlank(circleAvatar.customLocalUrl)) {
            return null;
        }
        String url = circleAvatar.customLocalUrl;
        // While the composite image is not complete, the cached copies under its path are evicted
        // so the next display reads the file again instead of reusing an earlier copy.
        if (!CircleAvatar.IMAGE_STATUS_COMPLETE.equals(circleAvatar.imageStatus)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
            DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
        }
        return url;
    }

    /**
     * 加载坐标点缩略图，加载期间显示进度条
     *
     * @param defaultResId 加载失败时显示的图片，0为不显示
     */
    public static void loadPointThumbnail(final ProgressBar progressBar, final ImageView imageView, String uri,
                                          final int defaultResId) {
        // OPTIONS_NO_DEFAULT sets no placeholder, so the listener alone toggles the progress bar
        // and applies defaultResId on failure.
        ImageLoader.getInstance().displayImage(uri, imageView, OPTIONS_NO_DEFAULT, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Zero leaves whatever the view already shows after a failure.
                if (defaultResId != 0) {
                    imageView.setImageResource(defaultResId);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Cancellation hides the bar as well, so it does not stay visible when the view is
                // given another image.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void displayGif(Context context, String url, ImageView imageView, boolean play) {
        displayGif(context, url, imageView, play, null);
    }

    /**
     * 下载gif到磁盘缓存后以GifDrawable显示
     *
     * @param play false 时只显示第一帧
     */
    public static void displayGif(Context context, final String url, final ImageView imageView, final boolean play,
                                  final ImageLoadingListener listener) {
        // The url tag lets the completion callback tell whether the view was asked for another GIF
        // meanwhile.
        imageView.setTag(R.id.ui_image_loader_gif_url, url);
        // loadImage does not bind the view, so the callbacks' own view argument is ignored and
        // imageView is passed to the listener instead.
        ImageLoader.getInstance().loadImage(url, OPTIONS_NO_DEFAULT, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingStarted(imageUri, imageView);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, imageView, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The view may have been rebound to another url meanwhile.
                if (!imageUri.equals(imageView.getTag(R.id.ui_image_loader_gif_url))) {
                    return;
                }
                // The bitmap decoded by the loader is a single still frame, so the animation is
                // read from the downloaded file in the disk cache.
                File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
                GifDrawable gifDrawable = null;
                if (file != null && file.exists()) {
                    try {
                        gifDrawable = new GifDrawable(file);
                    } catch (IOException e) {
                        // A file GifDrawable cannot parse falls back to the decoded bitmap below.
                        Log.w(TAG, "displayGif not a gif:" + imageUri);
                    }
                }
                if (gifDrawable != null) {
                    if (!play) {
                        gifDrawable.stop();
                    }
                    imageView.setImageDrawable(gifDrawable);
                } else {
                    imageView.setImageBitmap(loadedImage);
                }
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, imageView, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingCancelled(imageUri, imageView);
                }
            }
        });
    }

    public static void loadImage(String uri, ImageLoadingListener listener) {
        // Both loaders use OPTIONS_NO_DEFAULT and deliver the bitmap only through the listener.
        ImageLoader.getInstance().loadImage(uri, OPTIONS_NO_DEFAULT, listener);
    }

    public static void loadServerImage(String uri, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(uri, OPTIONS_NO_DEFAULT, listener);
    }

    public static Bitmap loadServerImageSync(String uri) {
        // Blocks the calling thread until the bitmap is loaded or loading fails.
        return ImageLoader.getInstance().loadImageSync(uri, OPTIONS_NO_DEFAULT);
    }

    public static void cancelDisplayTask(ImageView imageView) {
        // Stops a pending load for the view so a late result does not overwrite what was bound
        // since.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    public static void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public static void clearDiscCache() {
        ImageLoader.getInstance().clearDiskCache();
    }
}
