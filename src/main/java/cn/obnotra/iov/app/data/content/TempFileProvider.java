/*
 * Hands out read-write file descriptors for fixed temporary image files behind content URIs, and
 * computes the same file paths for direct use. init must run before any URI is used or matched,
 * because it builds the static URIs and the UriMatcher. openFile maps a URI to a code, maps the
 * code to a path, and opens that file with truncation; the other provider operations do nothing.
 * Topic image URIs are registered only when getTopicImageUri is called, so a topic URI opens only
 * after that call for its index.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public final class TempFileProvider extends ContentProvider
{
	private static Uri AUTHORITY_URI;
	public static Uri CONTENT_URI_CROP_IMAGE;
	public static Uri CONTENT_URI_CAPTURE_IMAGE;
	
	private static final String CONTENT_PATH_CAPTURE_IMAGE = "captureimage";
	private static final String CONTENT_PATH_CROP_IMAGE = "cropimage";
	private static final String CONTENT_PATH_TOPIC_IMAGE = "topicimage";
	
	/**
	 * The share and quote codes are never added to the matcher, so their files are reachable
	 * through getTempFilePath but not through openFile.
	 */
	public static final int CODE_CAPTURE_IMAGE = 101;
	public static final int CODE_CROP_IMAGE = 102;
	public static final int CODE_SHARE_IMAGE = 103;
	public static final int CODE_QUOTE_IMAGE = 104;
	/**
	 * Topic codes run from 1040 to 1040 + 0x7FFF, one for each index from 0 to 0x7FFF.
	 */
	private static final int CODE_TOPIC_IMAGE_FIRST = 1040;
	private static final int CODE_TOPIC_IMAGE_MAX = CODE_TOPIC_IMAGE_FIRST + 0x7FFF;
	
	private static UriMatcher sURLMatcher;
	
	public static void init(String authority) {
		AUTHORITY_URI = Uri.parse("content://" + authority);
		CONTENT_URI_CAPTURE_IMAGE = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH_CAPTURE_IMAGE);
		CONTENT_URI_CROP_IMAGE = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH_CROP_IMAGE);
		
		sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sURLMatcher.addURI(authority, CONTENT_PATH_CAPTURE_IMAGE, CODE_CAPTURE_IMAGE);
		sURLMatcher.addURI(authority, CONTENT_PATH_CROP_IMAGE, CODE_CROP_IMAGE);
	}
	
	@Override
	public boolean onCreate() {return true;}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {return null;}
	
	@Override
	public String getType(Uri uri) {return "*/*";}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {return null;}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {return 0;}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {return 0;}
	
	/**
	 * An unmatched URI gives code -1 (NO_MATCH), for which getTempFilePath returns null; opening
	 * then fails inside getTempFilePfd, and null is returned.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return getTempFilePfd(sURLMatcher.match(uri));
	}
	
	/**
	 * Creates the parent directory if needed, and returns null if that step or the open fails.
	 * MODE_TRUNCATE empties an existing file on every open, so each caller starts with a blank
	 * file.
	 */
	private ParcelFileDescriptor getTempFilePfd(int code) {
		String tempFile = getTempFilePath(getContext(), code);
		ParcelFileDescriptor pfd = null;
		try {
			File f = new File(tempFile);
			File parent = f.getParentFile();
			if (!parent.exists() && !parent.mkdirs()) {
				return pfd;
			}
			pfd = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
		} catch (Exception e) {
		}
		return pfd;
	}
	
	/**
	 * Registering the path here is what lets openFile match it. For index 3 the URI ends in
	 * topicimage3, maps to code 1043, and opens the cache file topicimage_1043.jpg.
	 */
	public static Uri getTopicImageUri(int index) {
		if (index < 0 || index > 0x7FFF){
			throw new IllegalArgumentException("index\u7684\u8303\u56f4\u5fc5\u987b\u57280~8");
		}
		
		String path = CONTENT_PATH_TOPIC_IMAGE + index;
		int code = CODE_TOPIC_IMAGE_FIRST + index;
		sURLMatcher.addURI(AUTHORITY_URI.getAuthority(), path, code);
		
		return Uri.withAppendedPath(AUTHORITY_URI, path);
	}
	
	/**
	 * Index 3 gives code 1043, and so the same file that the URI from getTopicImageUri(3) opens.
	 */
	public static String getTopicImageFilePath(Context context, int index) {
		return getTempFilePath(context, CODE_TOPIC_IMAGE_FIRST + index);
	}

	/**
	 * Capture, crop and topic images go to the internal cache directory, while share and quote
	 * images go to external storage; any other code yields null.
	 */
	public static String getTempFilePath(Context context, int code) {
		if (code >= CODE_TOPIC_IMAGE_FIRST && code <= CODE_TOPIC_IMAGE_MAX) {
			String fileName = "topicimage_" + code + ".jpg";
			return getInternalTempFilePath(context, fileName);
		}
		String path = null;
		switch (code) {
		case CODE_CAPTURE_IMAGE:{
			String fileName = "captureimage.jpg";
			path = getInternalTempFilePath(context, fileName);
			break;
		}
		case CODE_CROP_IMAGE:{
			String fileName = "cropimage.jpg";
			path = getInternalTempFilePath(context, fileName);
			break;
		}
		case CODE_SHARE_IMAGE:{
			String fileName = "shareimage.jpg";
			path = getExternalTempFilePath(context, fileName);
			break;
		}
		case CODE_QUOTE_IMAGE:{
			String fileName = "quoteimage.jpg";
			path = getExternalTempFilePath(context, fileName);
			break;
		}
		}
		return path;
	}
	
	public static String getTempFilePathForUploadImage(Context context) {
		return getTempFilePathForUploadImage(context, 0);
	}
	
	/**
	 * Index 2 names uploadimage2.jpg on external storage; the one-argument form uses
	 * uploadimage0.jpg.
	 */
	public static String getTempFilePathForUploadImage(Context context, int index) {
		String fileName = "uploadimage" + index + ".jpg";
		return getExternalTempFilePath(context, fileName);
	}
	
	private static String getInternalTempFilePath(Context context, String fileName) {
		StringBuilder sb = new StringBuilder();
		sb.append(context.getCacheDir().getAbsolutePath()).append("/").append(fileName);
		return sb.toString();
	}
	
	/**
	 * Above API level 7 the app's external cache directory is used; otherwise the external storage
	 * root is used. Any exception, such as a null external cache directory when storage is
	 * unavailable, is printed and yields an empty string.
	 */
	private static String getExternalTempFilePath(Context context, String fileName) {
		String path = "";
		try {
			if( Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1){
				StringBuilder sb = new StringBuilder();
				sb.append(context.getExternalCacheDir().getAbsolutePath()).append("/").append(fileName);
				path = sb.toString();
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(fileName);
				path = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
}
