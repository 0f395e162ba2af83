/*
 * Captures a view as a bitmap and finds the newest image added to shared storage within the last
 * minute. The two methods share no state and can be called in any order.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.view.View;

public final class ScreenshotUtils {

    public static Bitmap takeShot(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // The cache is dropped first so getDrawingCache renders the view's current content,
            // not an older copy.
            view.destroyDrawingCache();
            boolean cacheEnabled = view.isDrawingCacheEnabled();
            if (!cacheEnabled) {
                view.setDrawingCacheEnabled(true);
            }
            // The cache is copied into a new bitmap, so the result doesn't depend on the drawing
            // cache after the flag is restored.
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            // Restores the caller's setting: if caching was off and is now on, it is turned back
            // off; if it was already on, nothing changes.
            if (!cacheEnabled == view.isDrawingCacheEnabled()) {
                view.setDrawingCacheEnabled(cacheEnabled);
            }
        } catch (Exception e) {
            // Any failure is only logged, and null is returned.
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String getLatestScreenshotPath(Context context) {
        String path = null;
        long beginTime = System.currentTimeMillis();
        // Cut-off in seconds, 60 before now. Example: beginTime 120500 ms gives 120 - 60 = "60".
        String qtime = String.valueOf(beginTime / 1000 - 60);
        Uri externalContentUri = Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {Images.ImageColumns._ID, Images.ImageColumns.DATA,
                Images.ImageColumns.DATE_ADDED, };
        // Matches JPEG or PNG images added at or after the cut-off; sorting by _ID descending puts
        // the newest row first.
        String selection = "( mime_type=? OR mime_type=? ) and date_added >= ? ";
        String[] selectionArgs = {"image/jpeg", "image/png", qtime};
        String sortOrder = Images.ImageColumns._ID + " DESC";
        Cursor cursor = context.getContentResolver().query(externalContentUri, projection, selection, selectionArgs, sortOrder);
        // Only the first row is read; with no match the cursor is closed and path stays null.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(Images.ImageColumns._ID));
            path = cursor.getString(cursor.getColumnIndex(Images.ImageColumns.DATA));
            cursor.close();
            Log.d("ScreenshotUtils", "getLatestScreenshotPath() id=" + id + ";  path=" + path);
        } else if (cursor != null) {
            cursor.close();
        }
        long endTime = System.currentTimeMillis();
        Log.d("ScreenshotUtils", "getLatestScreenshotPath() cost time = " + (endTime - beginTime));
        return path;
    }

}
