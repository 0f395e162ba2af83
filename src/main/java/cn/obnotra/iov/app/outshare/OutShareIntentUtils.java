/*
 * Turns the intent that started an activity into a list of local image file paths. ACTION_SEND
 * handles one image and ACTION_SEND_MULTIPLE handles up to maxPic images. Each image URI either
 * has its DATA column read from the media store, is copied into the cache directory by
 * copyToCache, or has its own path used. Paths that resolve inside the app's data directory are
 * dropped through isAppPrivatePath, while copied cache files are added without that check. Any
 * other action, or a MIME type that does not start with "image/", gives an empty list.
 */
package cn.obnotra.iov.app.outshare;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class OutShareIntentUtils {


    /**
     * The result can be shorter than the number of shared URIs, because unreadable content and
     * private paths are skipped rather than reported.
     */
    public static ArrayList<CharSequence> getOutSharePicFilePath(Activity context, int maxPic) {
        ArrayList<CharSequence> picPath = new ArrayList<>();
        Intent intent = context.getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            if (intent.getType().startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // A share with no stream extra yields an empty list.
                if (imageUri != null) {
                    Log.v("从其他APP分享的", imageUri.getPath());
                    // Media-store URIs are resolved to a file path through the DATA column. Other
                    // content URIs are copied to a cache file; remaining URIs use their path as it stands.
                    if(!imageUri.getPath().contains("external/images/media")) {
                        if ("content".equals(imageUri.getScheme())) {
                            String copied = copyToCache(context, imageUri);
                            if (copied != null) {
                                picPath.add(copied);
                            }
                        } else if (!isAppPrivatePath(context, imageUri.getPath())) {
                            picPath.add(imageUri.getPath());
                        }
                    } else {
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = null;
                        try {
                            cursor = context.managedQuery(imageUri,
                                    proj, // Which columns to return
                                    null,       // WHERE clause; which rows to return (all rows)
                                    null,       // WHERE clause selection arguments (none)
                                    null); // Order-by clause

                            // Only the first row of the query result is read; the DATA column
                            // holds the file path behind the media URI.
                            int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            String img_path = cursor.getString(actual_image_column_index);
                            // The file path taken from the media store goes through the same
                            // private-directory check as a plain file path.
                            if (!isAppPrivatePath(context, img_path)) {
                                picPath.add(img_path);
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            if (intent.getType().startsWith("image/")) {
                List<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris != null) {
                    // Example with maxPic 9: 4 URIs lower the loop bound to 4; 12 URIs keep it at
                    // 9, show the max_9 toast and ignore the last 3. Exactly 9 URIs also show the
                    // toast, since the test is strictly less than.
                    if (imageUris.size() < maxPic) {
                        maxPic = imageUris.size();
                    } else {
                        ToastUtils.showToast(context, context.getString(R.string.max_9), true);
                    }
                    for (int i = 0; i < maxPic; i++) {
                        Log.v("从其他APP分享的", imageUris.get(i).getPath());
                        // Each URI takes the same three routes as the single-image branch above.
                        if(!imageUris.get(i).getPath().contains("external/images/media")) {
                            if ("content".equals(imageUris.get(i).getScheme())) {
                                String copied = copyToCache(context, imageUris.get(i));
                                if (copied != null) {
                                    picPath.add(copied);
                                }
                            } else if (!isAppPrivatePath(context, imageUris.get(i).getPath())) {
                                picPath.add(imageUris.get(i).getPath());
                            }
                        } else {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor c = null;
                            try {
                                c = context.managedQuery(imageUris.get(i),
                                        proj, // Which columns to return
                                        null,       // WHERE clause; which rows to return (all rows)
                                        null,       // WHERE clause selection arguments (none)
                                        null); // Order-by clause

                                int actual_image_column_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                c.moveToFirst();
                                String img_path = c.getString(actual_image_column_index);
                                if (!isAppPrivatePath(context, img_path)) {
                                    picPath.add(img_path);
                                }
                            } finally {
                                if (c != null) {
                                    c.close();
                                }
                            }
                        }
                    }
                }
            }
        }

        return picPath;
    }

    /**
     * Both paths are made canonical so that "..", symbolic links and relative forms resolve to
     * their real location before comparison. Example with data dir /data/data/x: /data/data/x/f is
     * private, while /data/data/x2/f is not, because the prefix test includes the separator. A
     * null path counts as not private, and an IOException counts as private, so that path is
     * dropped.
     */
    private static boolean isAppPrivatePath(Activity context, String path) {
        if (path == null) {
            return false;
        }
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Copies the content behind the URI into a file in the cache directory. Gives its path, or
     * null when the content cannot be read.
     */
    private static String copyToCache(Activity context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        File file = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream from the resolver is treated like unreadable content.
            if (in == null) {
                return null;
            }
            // With a null suffix, createTempFile uses ".tmp", so each copy gets a unique name
            // starting with "share" in the cache directory.
            file = File.createTempFile("share", null, context.getCacheDir());
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            // The partly written file is deleted so that no truncated copy is left in the cache
            // after a failed read or write.
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }


}
