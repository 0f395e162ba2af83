/*
 * Loads image files from storage as downsampled bitmaps. Each request passes through loadDrawable,
 * which answers from an in-memory LRU cache or else decodes on a three-thread pool, caches the
 * bitmap and posts the callback to the main thread. The ImageView variant shows a placeholder
 * first and swaps in the result only if the view's tag still matches the path. Target width,
 * height and bitmap config are fixed at construction and apply to every decode.
 */
package cn.obnotra.iov.app.albumpicker.albumutils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.mitenix.peldeno3.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDCardImageLoader {

	private int mTargetWidth;
	private int mTargetHeight;
	private Config mScaleType;
	private ExecutorService mExecutorService = Executors
			.newFixedThreadPool(3);
	private LruCache<String, Bitmap> mImageCache;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The cache budget is in bytes: a 64 MB memory class gives 1024*1024*64/8 = 8388608. Apps with
	 * the large-heap flag use the larger memory class instead.
	 */
	public SDCardImageLoader(Config scaleType, int width, int heigth) {

		mScaleType = scaleType;
		mTargetWidth = width;
		mTargetHeight = heigth;
		Context context = PeldenoApplication.getInstance().getApplicationContext();

		int memClass = 0;
		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		memClass = am.getMemoryClass();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP))
				memClass = am.getLargeMemoryClass();
		}
		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = 1024 * 1024 * memClass / 8;

		mImageCache = new LruCache<String, Bitmap>(cacheSize) {
			// Each bitmap counts as row bytes times height, so sizes match the byte budget; a
			// 100x100 ARGB_8888 bitmap counts 400*100 = 40000.
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The cache size will be measured in bytes rather than number
				// of items.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap bmp, String imagePath);
	}

	public void loadImage(final String file,
			final ImageView imageView) {
		imageView.setImageResource(R.drawable.bg_load_placeholder_default);

		if (!TextUtils.isEmpty(file)) {
			loadDrawable(file, new ImageCallback() {

				@Override
				public void imageLoaded(Bitmap bmp, String imagePath) {
					// Only a view whose tag still equals this path is updated, so a late result
					// for a path the view no longer shows is dropped.
					if (imageView.getTag().equals(imagePath)) {
						if (bmp != null) {
							imageView.setImageBitmap(bmp);
						} else {
							imageView.setImageResource(R.drawable.bg_load_placeholder_default);
						}
					}
				}
			});
		}
	}

	public void loadImage(final String file, final ImageCallback callback) {
		if (!TextUtils.isEmpty(file)) {
			loadDrawable(file, callback);
		}
	}

	private void loadDrawable(final String filePath, final ImageCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("回调方法不能为空");
		}

		
		// A cache hit calls back at once on the caller's thread, while a miss calls back later on
		// the main thread.
		Bitmap bmp = mImageCache.get(filePath);
		if (bmp != null) {
			callback.imageLoaded(bmp, filePath);
		} else {
			mExecutorService.submit(new Runnable() {

				@Override
				public void run() {
					try {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						// The bounds-only pass reads the size without allocating pixels; a zero
						// size means the file could not be read as an image, and this is reported
						// as null.
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(filePath, opt);

						int picWidth = opt.outWidth;
						int picHeight = opt.outHeight;

						if (picWidth == 0 || picHeight == 0) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									callback.imageLoaded(null, filePath);
								}
							});
						} else {
							float widthScale = (float) picWidth
									/ (float) mTargetWidth;
							float heightScale = (float) picHeight
									/ (float) mTargetHeight;

							// The sample size is the smaller of the two ratios, truncated: a
							// 4000x3000 file with a 200x200 target gives min(20, 15) = 15, and a
							// file smaller than the target gives 0, which is raised to 1.
							opt.inSampleSize = (int) Math.min(widthScale,
									heightScale);
							if (opt.inSampleSize < 1) {
								opt.inSampleSize = 1;
							}
							// Any config other than ARGB_8888 doubles the sample size, so 15
							// becomes 30.
							if (!Config.ARGB_8888.equals(mScaleType)) {
								opt.inSampleSize *= 2;
							}
							opt.inJustDecodeBounds = false;
							opt.inPreferredConfig = mScaleType;

							final Bitmap bmp = BitmapFactory.decodeFile(
									filePath, opt);

							mImageCache.put(filePath, bmp);
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									callback.imageLoaded(bmp, filePath);
								}
							});
						}
					} catch (Exception e) {
						// Any failure in decoding or caching still reaches the callback, as null
						// on the main thread.
						e.printStackTrace();
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								callback.imageLoaded(null, filePath);
							}
						});
					}

				}
			});
		}
	}


	/**
	 * This drops every cached bitmap, so later loads decode from the file again.
	 */
	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.evictAll();
		}
	}

}
