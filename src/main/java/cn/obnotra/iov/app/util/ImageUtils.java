/*
 * Bitmap helpers: dp/px conversion, Base64 and byte conversion, and two-pass decoding that reads
 * the bounds, decodes a sampled bitmap and then scales it exactly. They also save to fixed-name
 * temp files in the cache and compose drawables for rotated car icons and group avatars. Methods
 * that create intermediate bitmaps recycle them and return a new bitmap the caller owns. Failures
 * are returned as null or false.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Util Class for bitmaps: decoding, scaling, rotating, saving
 */
public final class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * 聊天图片缩放后短边的最大像素
     */
    private static final int SHORT_SIDE_MAX_PX = 720;
    /**
     * 聊天列表缩略图的最大边长（dp）
     */
    private static final int CHAT_THUMBNAIL_MAX_DP = 120;

    private static final String QUOTE_IMAGE_NAME = "quote_temp.jpg";
    private static final String SHARE_IMAGE_NAME = "share_temp.jpg";
    private static final String CAR_LICENSE_IMAGE_NAME = "car_license_temp.jpg";
    private static final String CAR_LICENSE_CROP_IMAGE_NAME = "car_license_crop_temp.jpg";

    private ImageUtils() {
    }

    /**
     * 只读取图片尺寸，不解码像素
     */
    public static class BitmapBoundsInfo {
        private int width;
        private int height;

        /**
         * Reads only the header. Width and height stay 0 when opening the stream throws, and
         * BitmapFactory sets them to -1 when the data cannot be decoded.
         */
        public BitmapBoundsInfo(Context context, Uri uri) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, options);
                width = options.outWidth;
                height = options.outHeight;
            } catch (IOException e) {
                Log.w(TAG, "BitmapBoundsInfo failed:" + uri);
            } finally {
                closeQuietly(in);
            }
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. At density
        // 1.5, 33 dp gives 49.5 + 0.5, which is 50 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // At density 1.5, 50 px gives 33.3 + 0.5, which truncates to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static byte[] base64ToByteArray(String base64) {
        if (MyTextUtils.isBlank(base64)) {
            return null;
        }
        String data = base64;
        // Drops a data-URI header by keeping only the text after "base64,". Plain Base64 text is
        // decoded as it is.
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        try {
            // Bad Base64 makes Base64.decode throw IllegalArgumentException, which is turned into
            // null.
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "base64ToByteArray: not base64");
            return null;
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * PNG bytes of the bitmap, recycling it when needRecycle
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        byte[] result = bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);
        // The bitmap is recycled only after encoding, so callers must not use it again when
        // needRecycle is true.
        if (needRecycle && bitmap != null) {
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap bytes2Bimap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable returns its own bitmap, shared with the drawable. Other drawables
            // are drawn into a new ARGB_8888 bitmap at their intrinsic size, and a size of -1
            // becomes 1 px.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmapByPath(String path) {
        if (MyTextUtils.isBlank(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Finds the largest power of two that keeps both sides at or above the request. For
        // 4000x3000 with a request of 1000x750 it goes 2, then 4, and stops before 8 because
        // 4000/8 is below 1000. A non-positive request gives 1.
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 解码图片并缩放至不超过maxWidth x maxHeight；解码时按reqWidth x reqHeight取样以节省内存
     */
    public static Bitmap getImageThumbnail(Context context, String path, int reqWidth, int reqHeight,
                                           int maxWidth, int maxHeight) {
        if (MyTextUtils.isBlank(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The first pass decodes only the bounds. A missing or non-image file leaves the bounds
        // non-positive, and the method returns null before any pixels are decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The factor is capped at 1, so small images are never enlarged. A decoded 1000x750 image
        // with a 360x360 limit uses min(0.36, 0.48) = 0.36 and becomes 360x270, and Math.max keeps
        // each side at least 1 px.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same instance when the size does not change, so
            // the source is recycled only when a new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * 聊天列表中显示的图片缩略图
     *
     * @param localUri 本地文件路径或file://uri
     */
    public static Bitmap getChatListImageThumbnail(Context context, String localUri) {
        if (MyTextUtils.isBlank(localUri)) {
            return null;
        }
        String path = localUri.startsWith("file://") ? Uri.parse(localUri).getPath() : localUri;
        int max = dip2px(context, CHAT_THUMBNAIL_MAX_DP);
        return getImageThumbnail(context, path, max, max, max, max);
    }

    /**
     * 将图片缩放至短边不超过720像素后以JPEG保存
     *
     * @return 是否保存成功
     */
    public static boolean scaleImageByShortSide(Context context, String srcPath, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int shortSide = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // The sample size halves the short side while it stays at or above 720. A 4000x3000 image
        // gets size 4 and decodes to 1000x750, and the exact scale of 720/750 then gives 960x720.
        while (shortSide / (options.inSampleSize * 2) >= SHORT_SIDE_MAX_PX) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (side > SHORT_SIDE_MAX_PX) {
            float scale = SHORT_SIDE_MAX_PX / (float) side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        // Saved as JPEG at quality 85. The bitmap was created here, so it is recycled whether or
        // not the save succeeded.
        boolean result = saveBitmap(bitmap, destPath, Bitmap.CompressFormat.JPEG, 85);
        bitmap.recycle();
        return result;
    }

    private static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // If mkdirs fails, opening the stream throws FileNotFoundException and the method returns
        // false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Log.w(TAG, "saveBitmap failed:" + path);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static String tempPath(Context context, String name) {
        // The external cache folder is null when external storage is unavailable, so the internal
        // cache is used instead. Each temp name is fixed, so every save overwrites the previous
        // file of that kind.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, name).getPath();
    }

    /**
     * 引用（分享到话题）图片的临时文件路径
     */
    public static String getQuoteImageTempFilePath(Context context) {
        return tempPath(context, QUOTE_IMAGE_NAME);
    }

    public static boolean saveQuoteImageTempFilePath(Context context, Bitmap bitmap) {
        return saveBitmap(bitmap, getQuoteImageTempFilePath(context), Bitmap.CompressFormat.JPEG, 90);
    }

    public static String getShareImageTempFilePath(Context context) {
        return tempPath(context, SHARE_IMAGE_NAME);
    }

    public static boolean saveShareImageToTempFile(Context context, Bitmap bitmap) {
        return saveBitmap(bitmap, getShareImageTempFilePath(context), Bitmap.CompressFormat.JPEG, 90);
    }

    /**
     * @param crop true 为裁剪后的行驶证图片
     */
    public static String getCarLicenseImageTempFilePath(Context context, boolean crop) {
        return tempPath(context, crop ? CAR_LICENSE_CROP_IMAGE_NAME : CAR_LICENSE_IMAGE_NAME);
    }

    public static boolean saveCarLicenseImageToFile(Context context, Bitmap bitmap, boolean crop) {
        return saveBitmap(bitmap, getCarLicenseImageTempFilePath(context, crop), Bitmap.CompressFormat.JPEG, 90);
    }

    /**
     * 车辆图标按车头方向旋转（正北为0，顺时针），并按scale缩放
     */
    public static Drawable rotateImage(Context context, Bitmap bitmap, float angle, float scale) {
        Matrix matrix = new Matrix();
        // Scaling is applied before rotation, and createBitmap with filtering builds the result.
        // Any angle that is not a multiple of 90 enlarges the bounding box: a square of side s
        // rotated 45 degrees has a side of about 1.41s.
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return new BitmapDrawable(context.getResources(), rotated);
    }

    public static Drawable rotateImage(Context context, Bitmap bitmap, float angle) {
        return rotateImage(context, bitmap, angle, 1f);
    }

    public static Drawable rotateImage(Resources resources, int resId, float angle, float scale) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return new BitmapDrawable(resources, rotated);
    }

    public static Drawable rotateImage(Resources resources, int resId, float angle) {
        return rotateImage(resources, resId, angle, 1f);
    }

    /**
     * 旋转后的车辆图标中央叠加overlayResId（如熄火图标）
     */
    public static Drawable carOverLay(Context context, Bitmap carBitmap, int overlayResId, float angle, float scale) {
        Bitmap car = drawableToBitmap(rotateImage(context, carBitmap, angle, scale));
        return overlay(context, car, overlayResId);
    }

    public static Drawable carOverLay(Context context, Bitmap carBitmap, int overlayResId, float angle) {
        return carOverLay(context, carBitmap, overlayResId, angle, 1f);
    }

    public static Drawable carOverLay(Context context, int carResId, int overlayResId, float angle, float scale) {
        Bitmap car = drawableToBitmap(rotateImage(context.getResources(), carResId, angle, scale));
        return overlay(context, car, overlayResId);
    }

    public static Drawable carOverLay(Context context, int carResId, int overlayResId, float angle) {
        return carOverLay(context, carResId, overlayResId, angle, 1f);
    }

    private static Drawable overlay(Context context, Bitmap base, int overlayResId) {
        // Copied to a mutable ARGB_8888 bitmap because a Canvas needs a mutable target, and the
        // base is left untouched. The overlay is centred: a 20x20 overlay on a 60x60 base is drawn
        // at (20, 20). A missing overlay resource returns the plain copy.
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap over = BitmapFactory.decodeResource(context.getResources(), overlayResId);
        if (over != null) {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(over, (result.getWidth() - over.getWidth()) / 2f,
                    (result.getHeight() - over.getHeight()) / 2f, null);
        }
        return new BitmapDrawable(context.getResources(), result);
    }

    /**
     * 圈头像：最多四个成员头像拼成sizePx见方的图片，缺少的头像用defaultResId
     */
    public static Bitmap getNewGroupBitmap(Context context, int defaultResId, int sizePx, List<Bitmap> bitmaps) {
        // Uses at most four bitmaps, each in a half-size cell except the single case. With sizePx
        // 100: one image fills the square, and two sit side by side at (0,25)-(50,75) and
        // (50,25)-(100,75). Three put the first at top centre (25,0)-(75,50) and the others on the
        // bottom row. Four form a 2x2 grid.
        if (sizePx <= 0 || bitmaps == null || bitmaps.isEmpty()) {
            return null;
        }
        int count = Math.min(bitmaps.size(), 4);
        Bitmap result = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap defaultBitmap = null;
        int half = sizePx / 2;
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap == null) {
                // The default image is decoded at most once and shared by every missing slot. If
                // it also cannot be decoded, that slot stays transparent.
                if (defaultBitmap == null) {
                    defaultBitmap = BitmapFactory.decodeResource(context.getResources(), defaultResId);
                }
                bitmap = defaultBitmap;
            }
            if (bitmap == null) {
                continue;
            }
            Rect dst;
            if (count == 1) {
                dst = new Rect(0, 0, sizePx, sizePx);
            } else if (count == 2) {
                dst = new Rect(i * half, half / 2, (i + 1) * half, half / 2 + half);
            } else if (count == 3 && i == 0) {
                dst = new Rect(half / 2, 0, half / 2 + half, half);
            } else {
                int index = count == 3 ? i + 1 : i;
                int left = (index % 2) * half;
                int top = (index / 2) * half;
                dst = new Rect(left, top, left + half, top + half);
            }
            canvas.drawBitmap(bitmap, null, dst, null);
        }
        return result;
    }
}
