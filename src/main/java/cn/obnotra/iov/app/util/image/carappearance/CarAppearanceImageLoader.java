/*
 * Loads a car's exterior bitmap from a URL taken either from the locally cached car info in
 * CarData or from the caller, optionally with a status suffix added to the filename, and returns
 * whatever ServerImageLoader can give right away. Alongside that, it asks CarWebService for the
 * car's image URL and, once that request succeeds, loads the image again using the URL read back
 * from CarData. When a URL is already known, this server request is made at most once per carId
 * per LoadContext. Callers must call init before getInstance, get a LoadContext from
 * createLoadContext, then use the loadImage or loadStatusImage overloads. An optional
 * ServerLoadListener receives later bitmaps tagged with the carId.
 */
package cn.obnotra.iov.app.util.image.carappearance;

import android.content.Context;
import android.graphics.Bitmap;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UrlUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetCarAppearanceImageUrlCallback;
import cn.obnotra.iov.app.webapi.task.GetCarAppearanceImageUrlTask;

import java.util.HashSet;

public class CarAppearanceImageLoader {

    private static final String TAG = CarAppearanceImageLoader.class.getSimpleName();

    /**
     * Stays null until init runs; getInstance throws while it is null.
     */
    private static CarAppearanceImageLoader ourInstance = null;

    /**
     * Holds the application-wide Context rather than whatever Context was passed to init, so the
     * long-lived singleton does not keep that one alive.
     */
    private final Context mAppContext;


    /**
     * 加载汽车外观图。
     * <p>
     * 会首先从本地缓存的图片地址加载图片，如果该LoadContext内尚未检测过该车，
     * 则异步从服务器更新车型图地址，更新成功后重新获取图片。
     *
     * @param loadContext
     * @param carId
     * @return
     */
    public Bitmap loadImage(LoadContext loadContext, String carId) {
        // The cast picks the listener overload, because a bare null would also match
        // loadImage(LoadContext, String, String) and the call would be ambiguous.
        return loadImage(loadContext, carId, (ServerLoadListener) null);
    }

    /**
     * 同loadImage(LoadContext, String), 当从服务器加载成功的情况下会通过ServerLoadListener回调更新的图片
     *
     * @param loadContext
     * @param carId
     * @param listener
     * @return
     */
    public Bitmap loadImage(LoadContext loadContext, String carId, ServerLoadListener listener) {
        // A null suffix means the cached URL is used as is.
        return loadImageInternal(loadContext, carId, null, listener);
    }

    /**
     * 同loadImage，不过使用传入的carUrl加载图片，而不是本地缓存的图片地址
     *
     * @param loadContext
     * @param carId
     * @param carUrl
     * @return
     */
    public Bitmap loadImage(LoadContext loadContext, String carId, String carUrl) {
        return loadImage(loadContext, carId, carUrl, null);
    }

    public Bitmap loadImage(LoadContext loadContext, String carId, String carUrl, ServerLoadListener listener) {
        // Goes through the same path as the status variant, with no suffix.
        return loadImageInternalWithUrl(loadContext, carId, carUrl, null, listener);

    }


    /**
     * 同loadImage，不过加载的是指定状态的图片
     *
     * @param loadContext
     * @param carId
     * @param status      需要指定要加载的是图片的状态
     * @return
     */
    public Bitmap loadStatusImage(ImageStatus status, LoadContext loadContext, String carId) {
        // Cast for the same overload reason as in loadImage, since loadStatusImage also has a
        // String carUrl form.
        return loadStatusImage(status, loadContext, carId, (ServerLoadListener) null);
    }

    /**
     * 同loadStatusImage(ImageStatus, LoadContext, String)，当从服务器加载成功的情况下会通过ServerLoadListener回调更新的图片。
     *
     * @param loadContext
     * @param carId
     * @param listener
     * @param status
     * @return
     */
    public Bitmap loadStatusImage(ImageStatus status, LoadContext loadContext, String carId, ServerLoadListener listener) {
        // status must not be null, since getSuffix is called on it; for UNAVAILABLE the suffix
        // "-unavailable" is handed to UrlUtils.addSuffixOnFilename.
        return loadImageInternal(loadContext, carId, status.getSuffix(), listener);
    }

    /**
     * 指定了carUrl来加载
     */
    public Bitmap loadStatusImage(ImageStatus status, LoadContext loadContext, String carId, String carUrl) {
        return loadStatusImage(status, loadContext, carId, carUrl, null);
    }

    /**
     * 指定了carUrl来加载
     */
    public Bitmap loadStatusImage(ImageStatus status, LoadContext loadContext, String carId, String carUrl, ServerLoadListener listener) {
        return loadImageInternalWithUrl(loadContext, carId, carUrl, status.getSuffix(), listener);
    }

    /**
     * Differs from loadImageInternal only in the first load, which uses carUrl; any reload after a
     * successful server update reads the URL cached in CarData, not carUrl.
     */
    private Bitmap loadImageInternalWithUrl(LoadContext loadContext, String carId, String carUrl, String urlSuffixOrNull, ServerLoadListener externalListenerOrNull) {

        if (loadContext == null) {
            throw new NullPointerException("loadContext is null");
        }

        final String logTag = getLogTag(loadContext);

        Log.i(logTag, "loadImage carId:" + carId + ", carUrl:" + carUrl);

        Bitmap retBm;

        // A null or blank carId returns null with no network request and no listener call.
        if (!MyTextUtils.isBlank(carId)) {

            ServerImageLoader.LoadListener wrappedListener = null;

            if (externalListenerOrNull != null) {
                // Adapter that swaps the image URL reported by ServerImageLoader for the carId the
                // caller asked about.
                wrappedListener = new ServerImageLoader.LoadListener() {
                    @Override
                    public void onComplete(String imageUrl, Bitmap bm) {
                        externalListenerOrNull.onComplete(carId, bm);
                    }
                };
            }

            if (isImageUrlValid(carUrl)) {

                String imageUrl;
                if (urlSuffixOrNull == null) {
                    imageUrl = carUrl;
                } else {
                    imageUrl = UrlUtils.addSuffixOnFilename(carUrl, urlSuffixOrNull);
                }

                Log.i(logTag, "urlSuffix:" + urlSuffixOrNull + ", imageUrl:" + imageUrl);

                retBm = ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(
                        imageUrl, wrappedListener);// 保存更新前的listener，更新后就不会通知外部了

                // Example: the first call with context #1 and car "A" requests the URL from the
                // server; later calls with the same context and car only return the cache-or-load
                // result.
                if (!loadContext.isImageUrlUpdated(carId)) {

                    Log.i(logTag, "imageUrl not update in current loadContext" +
                            ", updateImageUrlFromServer, get image if update success, ");

                    // Because of this, the reload after a successful update does not reach the
                    // external listener; only the ServerImageLoader call above can notify it.
                    wrappedListener = null;// 这里已经包含加载服务器图片了，所以无需服务器加载回调
                    updateImageUrlFromServer(logTag, loadContext, carId,
                            new UpdateImageUrlCallback(logTag, carId, urlSuffixOrNull, true, wrappedListener));
                }

            } else {

                // This branch does not check loadContext, so every call without a usable URL
                // issues a new server request. The listener is kept so the bitmap loaded after a
                // successful update reaches the caller, while this call itself returns null.
                Log.i(logTag, "cachedImageUrl not found" +
                        ", updateImageUrlFromServer, get image if update success, call listener");

                // 下载成功后，需要通知外部进行图片更新
                updateImageUrlFromServer(logTag, loadContext, carId,
                        new UpdateImageUrlCallback(logTag, carId, urlSuffixOrNull, true, wrappedListener));
                retBm = null;

            }

            Log.i(logTag, "loadImage return " + (retBm == null ? null : retBm.toString()));

        } else {

            Log.i(logTag, "invalid carId, loadImage return null");
            retBm = null;

        }

        return retBm;

    }

    /**
     * The URL from CarData is read once here to choose the branch, then read again inside
     * getImageFromCacheOrLoadFromServer, which builds the actual request URL.
     */
    private Bitmap loadImageInternal(LoadContext loadContext, String carId, String urlSuffixOrNull, ServerLoadListener externalListenerOrNull) {

        if (loadContext == null) {
            throw new NullPointerException("loadContext is null");
        }

        final String logTag = getLogTag(loadContext);

        Log.i(logTag, "loadImage carId:" + carId + ", urlSuffix:" + urlSuffixOrNull);

        Bitmap retBm;

        if (!MyTextUtils.isBlank(carId)) {

            ServerImageLoader.LoadListener wrappedListener = null;

            if (externalListenerOrNull != null) {
                wrappedListener = new ServerImageLoader.LoadListener() {
                    @Override
                    public void onComplete(String imageUrl, Bitmap bm) {
                        externalListenerOrNull.onComplete(carId, bm);
                    }
                };
            }


            String cachedImageUrl = getImageUrlFromCache(logTag, carId);

            if (isImageUrlValid(cachedImageUrl)) {

                Log.i(logTag, "cachedImageUrl found:" + cachedImageUrl);

                // With a null wrappedListener, the bitmap comes back only through the return
                // value.
                retBm = getImageFromCacheOrLoadFromServer(logTag, carId, urlSuffixOrNull, wrappedListener);

                if (!loadContext.isImageUrlUpdated(carId)) {

                    Log.i(logTag, "imageUrl not update in current loadContext" +
                            ", updateImageUrlFromServer, get image if update success, ");

                    wrappedListener = null;// 这里已经包含加载服务器图片了，所以无需服务器加载回调
                    updateImageUrlFromServer(logTag, loadContext, carId,
                            new UpdateImageUrlCallback(logTag, carId, urlSuffixOrNull, true, wrappedListener));
                }

            } else {

                Log.i(logTag, "cachedImageUrl not found" +
                        ", updateImageUrlFromServer, get image if update success, call listener");

                // 下载成功后，需要通知外部进行图片更新
                updateImageUrlFromServer(logTag, loadContext, carId,
                        new UpdateImageUrlCallback(logTag, carId, urlSuffixOrNull, true, wrappedListener));
                retBm = null;

            }

            Log.i(logTag, "loadImage return " + (retBm == null ? null : retBm.toString()));

        } else {

            Log.i(logTag, "invalid carId, loadImage return null");
            retBm = null;

        }

        return retBm;

    }

    // Nullable
    private Bitmap getImageFromCacheOrLoadFromServer(String logTag, String carId, String urlSuffixOrNull, ServerImageLoader.LoadListener listenerOrNull) {

        Bitmap retBm = null;

        String cachedImageUrl = getImageUrlFromCache(logTag, carId);

        if (isImageUrlValid(cachedImageUrl)) {

            Log.i(logTag, "cachedImageUrl valid, getImageFromCacheOrLoadFromServer");

            String imageUrl;
            if (urlSuffixOrNull == null) {
                imageUrl = cachedImageUrl;
            } else {
                imageUrl = UrlUtils.addSuffixOnFilename(cachedImageUrl, urlSuffixOrNull);
            }

            Log.i(logTag, "urlSuffix:" + urlSuffixOrNull + ", imageUrl:" + imageUrl);

            retBm = ServerImageLoader.getInstance().
                    getImageFromCacheOrLoadFromServer(imageUrl, listenerOrNull);

        } else {

            Log.i(logTag, "cachedImageUrl invalid");

        }

        return retBm;

    }

    private void updateImageUrlFromServer(String logTag, LoadContext loadContext, String carId,
                                          GetCarAppearanceImageUrlCallback callback) {
        // The carId is marked as updated right after the request is issued, not when it completes.
        // So a pending or failed request still counts, and the same LoadContext will not ask again
        // for that car when a URL is present.
        Log.i(logTag, "updateImageUrlFromServer srart");
        CarWebService.getInstance().getCarAppearanceImageUrl(true, carId, callback);
        Log.i(logTag, "updateImageUrlFromServer record imageUrl updated");
        loadContext.setImageUrlUpdated(carId);
    }

    private static String getImageUrlFromCache(String logTag, String carId) {

        String imageUrl;

        // The lookup is scoped to the current user id as well as carId; a missing CarInfo gives
        // "", which isImageUrlValid rejects.
        final String userId = AppHelper.getInstance().getUserId();
        final CarData carData = AppHelper.getInstance().getCarData();

        CarInfo carInfo = carData.getCarInfo(userId, carId);
        if (carInfo == null) {
            imageUrl = "";
        } else {
            imageUrl = carInfo.appearanceImageUrl;
        }

        Log.i(logTag, "getImageUrlFromCache, imageUrl:" + imageUrl);
        return imageUrl;
    }

    private static String getLogTag(LoadContext loadContext) {
        // Example: a context with id 3 gives the tag "CarAppearanceImageLoader#3", so log lines
        // from one context can be grouped.
        return TAG + "#" + loadContext.getId();
    }

    private static boolean isImageUrlValid(String imageUrl) {
        // Null, empty and whitespace-only URLs all count as invalid here.
        return MyTextUtils.isNotBlank(imageUrl);
    }

    /**
     * Receives the carId rather than the image URL, so a caller showing several cars can match the
     * bitmap to its view.
     */
    public static interface ServerLoadListener {
        public void onComplete(String carId, Bitmap bm);
    }

    /**
     * Sets the scope of the "already refreshed from server" record; making a new context lets each
     * car be refreshed again.
     */
    public static class LoadContext {

        /**
         * Shared by all contexts, so ids start at 1 and rise by one for each context created.
         */
        private static int sIdCounter = 0;
        private final int mId;
        private final HashSet<String> mImageUrlUpdatedCarIds = new HashSet<String>();

        /**
         * Package-private; outside code gets instances from createLoadContext, which is
         * synchronized so that concurrent callers through it never get the same id.
         */
        LoadContext() {
            ++sIdCounter;
            mId = sIdCounter;
        }

        int getId() {
            return mId;
        }

        /**
         * A null carId is ignored, and adding the same carId twice changes nothing.
         */
        void setImageUrlUpdated(String carId) {
            if (carId != null) {
                this.mImageUrlUpdatedCarIds.add(carId);
            }
        }

        boolean isImageUrlUpdated(String carId) {
            return carId != null && this.mImageUrlUpdatedCarIds.contains(carId);
        }

    }

    /**
     * Each status adds a fixed suffix to the image filename, giving a separate image per car
     * state.
     */
    public static enum ImageStatus {

        UNAVAILABLE("-unavailable"),
        UNBOUND("-unbound");

        private final String mSuffix;

        ImageStatus(String suffix) {
            this.mSuffix = suffix;
        }

        public String getSuffix() {
            return this.mSuffix;
        }

    }

    /**
     * An inner, non-static class, so the success handler can call the loader's
     * getImageFromCacheOrLoadFromServer.
     */
    private final class UpdateImageUrlCallback extends GetCarAppearanceImageUrlCallback {

        private final String mLogTag;
        private final String mCarId;
        private final String mUrlSuffixOrNull;
        /**
         * Every construction in this class passes true.
         */
        private final boolean mNeedLoadImage;

        // Nullable
        private final ServerImageLoader.LoadListener mLoadListener;

        public UpdateImageUrlCallback(String logTag, String carId, String urlSuffixOrNull,
                                      boolean needLoadImage, ServerImageLoader.LoadListener loadListenerOrNull) {
            this.mLogTag = logTag;
            this.mCarId = carId;
            this.mUrlSuffixOrNull = urlSuffixOrNull;
            this.mNeedLoadImage = needLoadImage;
            this.mLoadListener = loadListenerOrNull;
        }

        /**
         * super.onSuccess runs first; the reload then reads the URL from CarData again, adds the
         * suffix and notifies mLoadListener if one is set.
         */
        @Override
        public void onSuccess(GetCarAppearanceImageUrlTask.QueryParams queryParams,
                              Void bodyParams, GetCarAppearanceImageUrlTask.ResJO result) {
            super.onSuccess(queryParams, bodyParams, result);
            Log.i(mLogTag, "updateImageUrlFromServer success");
            if (this.mNeedLoadImage) {
                getImageFromCacheOrLoadFromServer(mLogTag, mCarId, mUrlSuffixOrNull, mLoadListener);
            }
        }

        /**
         * Failure and error only log; no retry happens, and the carId stays marked in its
         * LoadContext.
         */
        @Override
        public void onFailure(GetCarAppearanceImageUrlTask.QueryParams queryParams,
                              Void bodyParams, GetCarAppearanceImageUrlTask.ResJO result) {
            super.onFailure(queryParams, bodyParams, result);
            Log.i(mLogTag, "updateImageUrlFromServer failed");
        }

        @Override
        public void onError(Throwable ex) {
            super.onError(ex);
            Log.i(mLogTag, "updateImageUrlFromServer error");
        }

    }

    /**
     * Synchronized on the loader instance, so the static id counter is updated by one caller at a
     * time for contexts made here.
     */
    public synchronized LoadContext createLoadContext() {
        return new LoadContext();
    }

    /**
     * Throws a RuntimeException until init has been called at least once.
     */
    public static CarAppearanceImageLoader getInstance() {
        if (ourInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return ourInstance;
    }

    /**
     * Create the singleton object with supplied Context.
     */
    public static void init(Context context) {
        // Only the first call creates the instance; later calls and their Contexts are ignored.
        if (ourInstance == null) {
            ourInstance = new CarAppearanceImageLoader(context);
        }
    }

    private CarAppearanceImageLoader(Context context) {
        mAppContext = context.getApplicationContext();
    }

}
