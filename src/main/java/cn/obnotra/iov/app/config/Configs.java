/*
 * Builds the paths the app uses under a "peldeno" folder on external storage and creates each
 * folder on first request. Each image saved under a given source name lands in a file named by
 * that name's MD5 hash. The circle avatar cache goes in the app's own cache folder. The cookie
 * domain list is a plain static array that other code fills in.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;
import android.os.Environment;

import org.apache.android.commons.codec.digest.DigestUtils;

import java.io.File;

/**
 * Where the app keeps its files on the external storage, and the domains that may receive the
 * single sign-on cookie (set by DynamicDomainManager).
 */
public class Configs {
    public static String[] SSO_COOKIE_ALLOWED_DOMAINS;

    private static String getRootPath() {
        // The path is resolved again on every call rather than cached, so it follows the current
        // external storage directory.
        return Environment.getExternalStorageDirectory().getPath() + "/peldeno";
    }

    /**
     * The folder below the root, created when missing.
     */
    private static String dir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The result of mkdirs is not checked, so a path is returned even when the folder
            // could not be created.
            file.mkdirs();
        }
        return file.getPath();
    }

    public static String getADSavePath() {
        return dir(getRootPath() + "/ad");
    }

    public static String getChatImageSavePath() {
        return dir(getRootPath() + "/images");
    }

    public static String getOtherImageSavePath() {
        return dir(getRootPath() + "/other");
    }

    public static String getAvatarImageSaveFilePath() {
        return dir(getRootPath() + "/avatar");
    }

    public static String getOfflineH5Path() {
        return dir(getRootPath() + "/h5");
    }

    public static String getPushSoundSavePath() {
        return dir(getRootPath() + "/sound");
    }

    /**
     * The folder of one user's cached audio.
     */
    public static String getKPlayCacheFilePath(String userId, String audioId) {
        // Unlike the getters above, this one does not go through dir, so the folder is not created
        // here.
        return getRootPath() + "/kplay/" + userId;
    }

    /**
     * A picture saved from a path or URL is named by the MD5 of that name, so saving it again
     * replaces the file.
     */
    public static String getImageSaveFilePath(String name) {
        // For example, saving the same URL twice gives the same 32-hex-character name, so the
        // second save overwrites the first file.
        return getChatImageSavePath() + File.separator + DigestUtils.md5Hex(name) + ".jpg";
    }

    public static String createXPFileName(String appid, String cid) {
        return appid + "_" + cid + ".html";
    }

    public static String createCircleAvatarImageSavePath(Context context, String groupId) {
        // Lives in the app-private cache folder rather than external storage, one PNG per group
        // id.
        return dir(context.getCacheDir().getPath() + "/circleavatar") + File.separator + groupId + ".png";
    }
}
