/*
 * Static file-system helpers that report failure as false, null or an empty list instead of
 * throwing IOException, and that close their streams quietly in finally. Recursive deletion
 * underlies deleteDir, deleteAllFileInPath and deleteOtherFiles. Methods that write create any
 * missing parent folders before opening the file.
 */
package cn.obnotra.iov.app.util;

import android.graphics.Bitmap;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.config.Configs;

/**
 * Util Class for files and folders
 */
public final class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {
    }

    /**
     * Close errors are swallowed so they neither replace a method's result nor throw from a
     * finally block.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Joins path parts with the file separator.
     */
    public static String joinPath(String first, String... more) {
        // Each part is resolved against the previous one through File, so joinPath("a", "b", "c")
        // gives "a/b/c". With no extra parts it returns the first part as File normalises it.
        File file = new File(first);
        for (String part : more) {
            file = new File(file, part);
        }
        return file.getPath();
    }

    public static String getFileName(String filePath) {
        return filePath == null ? null : new File(filePath).getName();
    }

    /**
     * Creates the parent folders of the file if missing.
     */
    public static boolean createDirForFile(File file) {
        File parent = file.getParentFile();
        // True when there is no parent folder, when it already exists, or when mkdirs succeeds.
        return parent == null || parent.exists() || parent.mkdirs();
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted, and a null file returns false.
        return file != null && (!file.exists() || file.delete());
    }

    public static boolean deleteFile(String filePath) {
        return filePath != null && deleteFile(new File(filePath));
    }

    /**
     * Deletes the folder and everything in it.
     */
    public static boolean deleteDir(String dirPath) {
        return dirPath != null && deleteRecursively(new File(dirPath));
    }

    /**
     * Children are deleted before the folder because File.delete fails on a non-empty folder. A
     * failure is remembered but the walk keeps going, so as much as possible is removed. listFiles
     * is null for a plain file.
     */
    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        boolean result = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                result &= deleteRecursively(child);
            }
        }
        return file.delete() && result;
    }

    /**
     * Deletes everything in the folder, keeping the folder.
     */
    public static boolean deleteAllFileInPath(String dirPath) {
        // A null path, a missing folder or a plain file makes listFiles null, and the method
        // returns true with nothing deleted.
        File[] children = dirPath == null ? null : new File(dirPath).listFiles();
        boolean result = true;
        if (children != null) {
            for (File child : children) {
                result &= deleteRecursively(child);
            }
        }
        return result;
    }

    /**
     * Deletes every file in the folder but the one named keepFileName.
     */
    public static boolean deleteOtherFiles(String dirPath, String keepFileName) {
        File[] children = dirPath == null ? null : new File(dirPath).listFiles();
        boolean result = true;
        if (children != null) {
            for (File child : children) {
                // Only top-level names are compared, so a subfolder with the kept name survives
                // whole. A null keepFileName keeps nothing.
                if (!child.getName().equals(keepFileName)) {
                    result &= deleteRecursively(child);
                }
            }
        }
        return result;
    }

    /**
     * Deletes the downloaded offline H5 pages.
     */
    public static boolean deleteXPFiles() {
        return deleteAllFileInPath(Configs.getOfflineH5Path());
    }

    /**
     * Names of the files in the folder; empty when the folder is missing.
     */
    public static List<String> getFilesNameInDir(String dirPath) {
        List<String> names = new ArrayList<>();
        File[] children = dirPath == null ? null : new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                // Lists plain files only, not subfolders and not recursively, in whatever order
                // listFiles gives.
                if (child.isFile()) {
                    names.add(child.getName());
                }
            }
        }
        return names;
    }

    /**
     * Paths of the files in the folder; empty when the folder is missing.
     */
    public static List<String> getFilePathsInDir(String dirPath) {
        List<String> paths = new ArrayList<>();
        File[] children = dirPath == null ? null : new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    paths.add(child.getPath());
                }
            }
        }
        return paths;
    }

    /**
     * @return the lower-case hex MD5 of the file, or null when it cannot be read
     */
    public static String getMd5ByFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // md5Hex from commons-codec reads the stream to its end.
            return DigestUtils.md5Hex(in);
        } catch (IOException e) {
            Log.w(TAG, "getMd5ByFile failed:" + file);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Copies the file into targetDirPath under targetFileName.
     */
    public static boolean copyFile(String srcPath, String targetDirPath, String targetFileName) {
        File target = new File(targetDirPath, targetFileName);
        // If the folders cannot be created, opening the output throws and the method returns
        // false. An existing target is truncated.
        createDirForFile(target);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copyFile failed:" + srcPath);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * @return the whole file as text, or null when it cannot be read
     */
    public static String readString(String filePath, String charsetName) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length. The loop repeats because one read may
            // return fewer bytes than asked, and if the file ends early only the bytes read are
            // decoded.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int len;
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            return new String(data, 0, offset, charsetName);
        } catch (IOException e) {
            Log.w(TAG, "readString failed:" + filePath);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * An unknown charset name throws UnsupportedEncodingException, which is an IOException, so the
     * result is false. append chooses between adding and replacing.
     */
    private static boolean writeString(File file, String content, String charsetName, boolean append) {
        createDirForFile(file);
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), charsetName);
            // Null content writes nothing but still creates the file, or empties it when not
            // appending.
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeString failed:" + file);
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * Replaces the file's content with the text.
     */
    public static boolean writeString(String filePath, String content, String charsetName) {
        return writeString(new File(filePath), content, charsetName, false);
    }

    /**
     * Appends the text (UTF-8) to the file in the folder, creating both if missing.
     */
    public static boolean appendStringToFile(String dirPath, String fileName, String content) {
        return writeString(new File(dirPath, fileName), content, "UTF-8", true);
    }

    private static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        createDirForFile(file);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the best JPEG quality. The PNG encoder ignores it.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "saveBitmap failed:" + file);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Saves the bitmap as JPEG. When path is a folder, the file is named by the current time.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        // A folder path gets a file named from System.currentTimeMillis() plus ".jpg". Any other
        // path is used as given, whatever its extension.
        if (file.isDirectory()) {
            file = new File(file, System.currentTimeMillis() + ".jpg");
        }
        return saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveBitmapToPngFile(Bitmap bitmap, String filePath) {
        return saveBitmap(bitmap, new File(filePath), Bitmap.CompressFormat.PNG);
    }
}
