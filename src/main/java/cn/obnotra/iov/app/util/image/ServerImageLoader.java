/*
 * Singleton that shows server-supplied image URLs from the Universal Image Loader disk cache,
 * downloading them first when they are missing. init must run before getInstance, and it stores
 * the application context. The main lookup decodes a cached file directly and returns it. For an
 * image that is not cached, it starts a download through ImageLoaderHelper and returns null; the
 * listener later receives a bitmap decoded from the disk cache. The listener is called only when a
 * bitmap is obtained.
 */
package cn.obnotra.iov.app.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 加载指定URL的图片，用于由后台服务器下发图片地址（URL）后，将图片下载下来并显示在UI上
 */
public class ServerImageLoader {
    /**
     * Set by the first init call; getInstance throws until then.
     */
    private static ServerImageLoader ourInstance;
    private static final String TAG = ServerImageLoader.class.getSimpleName();

    private final Context mAppContext;

    /**
     * URLs that MyTextUtils.isNotBlank rejects are reported as not cached.
     */
    private static boolean isImageUrlValid(String uri) {
        return MyTextUtils.isNotBlank(uri);
    }

    private static boolean isImageCacheExist(String uri) {
        boolean result = false;

        if (isImageUrlValid(uri)) {
            ImageLoader imageLoader = ImageLoader.getInstance();

            // The lookup uses the shared ImageLoader's disk cache, so it finds only files that
            // loader stored.
            File cachedFile = DiskCacheUtils.findInCache(uri, imageLoader.getDiskCache());
            if (cachedFile != null && cachedFile.exists()) {
                result = true;
            }
        }

        return result;
    }

    public Bitmap getImageFromCacheOrLoadFromServer(@Nullable String uri) {
        return getImageFromCacheOrLoadFromServer(uri, null);
    }

    public Bitmap getImageFromCacheOrLoadFromServer(@Nullable String uri, @Nullable LoadListener listener) {
        return getImageFromCacheOrLoadFromServer(true, uri, listener);
    }

    /**
     * The return value is non-null only when the disk cache already held a decodable file; a
     * download returns null even when synchronous, and its bitmap arrives only through the
     * listener.
     */
    public Bitmap getImageFromCacheOrLoadFromServer(boolean async,@Nullable String uri, @Nullable LoadListener listener) {
        final String logTag = TAG;
        Log.i(logTag, "getImageFromCacheOrLoadFromServer start");

        Bitmap bitmap = null;

        // A cached file that fails to decode is not downloaded again; the call returns null and
        // the listener gets no callback.
        if (isImageCacheExist(uri)) {
            Bitmap cachedBitmap = getImageFromCache(uri);
            if (cachedBitmap != null) {
                Log.w(logTag, "getImageFromCache cachedBitmap found");
                executeServerLoadListener(logTag, uri, listener, true, cachedBitmap);

                bitmap = cachedBitmap;
            } else {
                Log.w(logTag, "getImageFromCache cachedBitmap not found");
                executeServerLoadListener(logTag, uri, listener, false, null);
            }
        } else {
            loadImageFromServer(async,logTag, uri, listener);
        }

        return bitmap;
    }

    private void loadImageFromServer(boolean async,final String logTag, final String uri, final LoadListener listener) {
        Log.i(logTag, "loadImageFromServer start");
        // In async mode this returns at once and the result comes through the
        // ImageLoadingListener; in sync mode the calling thread blocks until the download ends.
        if (async) {
            Log.i(logTag, "async load");
            ImageLoaderHelper.loadServerImage(uri, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    Log.i(logTag, "loadImageFromServer started");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Log.e(logTag, "loadImageFromServer failed, failReason:" + failReason.getType(), failReason.getCause());
                    onLoadImageFromServerResult(false, logTag, uri, listener);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.i(logTag, "loadImageFromServer complete, bitmap size:" + loadedImage.getByteCount());
                    // The loaded bitmap itself is not passed on; onLoadImageFromServerResult
                    // decodes the file from the disk cache instead.
                    onLoadImageFromServerResult(true, logTag, uri, listener);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // A cancelled load reaches no listener.
                    Log.i(logTag, "loadImageFromServer cancelled");
                }
            });
        } else {
            Log.i(logTag, "sync load");
            Bitmap bitmap = ImageLoaderHelper.loadServerImageSync(uri);
            onLoadImageFromServerResult(bitmap != null, logTag, uri, listener);
        }

    }

    /**
     * With no listener, the bitmap is not decoded from the cache at all.
     */
    private void onLoadImageFromServerResult(boolean result, final String logTag, final String uri, final LoadListener listener) {
        if (result) {
            if (listener != null) {
                Bitmap bitmap = getImageFromCache(uri);
                if (bitmap != null) {
                    executeServerLoadListener(logTag, uri, listener, true, bitmap);
                } else {
                    Log.w(logTag, "loadImageFromServer complete, but getImageFromCache failed");
                    executeServerLoadListener(logTag, uri, listener, false, null);
                }
            } else {
                Log.i(logTag, "loadListener is null");
            }
        } else {
            executeServerLoadListener(logTag, uri, listener, false, null);
        }
    }

    /**
     * Only a successful, non-null bitmap reaches the listener; failures produce no callback.
     */
    private void executeServerLoadListener(String logTag, String uri, LoadListener listener, boolean result, Bitmap bitmap) {
        if (listener == null) {
            Log.i(logTag, "loadListener is null");
        } else {
            if (result && bitmap != null) {
                Log.i(logTag, "loadListener call onComplete, bitmap size:" + bitmap.getByteCount());
                listener.onComplete(uri, bitmap);
            }
        }
    }

    private Bitmap getImageFromCache(@Nullable String uri) {
        final String logTag = TAG;
        Context context = mAppContext;

        ImageLoader imageLoader = ImageLoader.getInstance();
        File cachedImageFile = DiskCacheUtils.findInCache(uri, imageLoader.getDiskCache());
        if (cachedImageFile != null && cachedImageFile.exists()) {
            Log.i(logTag, "getImageFromCache cachedImageFile found:" + cachedImageFile.getPath());
            // The file is decoded as if drawn for 320 dpi and scaled to the device density, e.g. a
            // 100x100 px file on a 480 dpi screen becomes 150x150.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = DisplayMetrics.DENSITY_XHIGH;
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            options.inTargetDensity = densityDpi;
            options.inScreenDensity = densityDpi;

            Bitmap bitmap = null;
            // Throwable is caught so decoding errors such as OutOfMemoryError become a null
            // bitmap.
            try {
                bitmap = BitmapFactory.decodeFile(cachedImageFile.getPath(), options);
            } catch (Throwable t) {
                Log.e(logTag, "getImageFromCache create bitmap error", t);
            }
            if (bitmap != null) {
                Log.i(logTag, "getImageFromCache create bitmap success, bitmap size:" + bitmap.getByteCount());
            } else {
                Log.i(logTag, "getImageFromCache create bitmap failed");
            }

            return bitmap;
        } else {
            Log.i(logTag, "getImageFromCache cachedImageFile not found");
            return null;
        }
    }

    public static ServerImageLoader getInstance() {
        if (ourInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return ourInstance;
    }

    /**
     * Later calls are ignored, even with a different Context.
     */
    public static void init(Context context) {
        if (ourInstance == null) {
            ourInstance = new ServerImageLoader(context);
        }
    }

    private ServerImageLoader(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity.
        mAppContext = context.getApplicationContext();
    }

    public interface LoadListener {
        void onComplete(String imageUrl, Bitmap bitmap);
    }
}
