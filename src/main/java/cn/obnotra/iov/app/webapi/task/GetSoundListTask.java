/*
 * Fetches the server's list of sound files with a GET to ChatAppServerUrl.SERVER_SOUND_URL,
 * sending os=2 by default. Each decoded Result names a file, its digest text and a download url,
 * and can download its own file. saveAsyncIfNotExist first checks that external storage is mounted
 * and has at least 10 MB free, then records the digest in shared preferences. It skips the
 * download when the local copy's MD5 already matches abstract_info; otherwise it streams the url
 * into a file under the server_sound folder of Configs.getPushSoundSavePath(). Server file names
 * pass through resolveSoundFile before any file is touched.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;

public class GetSoundListTask extends AppServerRequest<GetSoundListTask.QueryParams, Void, GetSoundListTask.ResJO> {
    /**
     * Subfolder under the push sound save path that holds the downloaded sound files.
     */
    public static final String SOUND_DIR_NAME = "server_sound";

    public static class ResJO extends AppServerResJO {
        public ArrayList<Result> result;
    }

    public static class Result {
        public String filename;
        public String abstract_info;
        public String url;

        public static String getSdCardPath() {
          return Configs.getPushSoundSavePath();
        }

        /**
         * Free space on the external storage root in whole megabytes: free blocks times block
         * size, divided by 1024 twice. For example, 5,000 blocks of 4,096 bytes give 20,480,000
         * bytes, which truncates to 19.
         */
        public long getSdCardLeastSize() {
            File path = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(path.getPath());
            long blockSize = sf.getBlockSize();
            long availableBlocks = sf.getAvailableBlocks();
            return (availableBlocks * blockSize) / 1024 / 1024;
        }

        private boolean existSDCard() {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        /**
         * Returns null when name is null, when canonical resolution throws, or when the canonical
         * target does not start with dir's canonical path plus a separator, so a name such as ../x
         * cannot point outside the folder.
         */
        private static File resolveSoundFile(File dir, String name) {
            if (name == null) {
                return null;
            }
            try {
                File target = new File(dir, name);
                String dirPath = dir.getCanonicalPath() + File.separator;
                if (!target.getCanonicalPath().startsWith(dirPath)) {
                    return null;
                }
                return target;
            } catch (IOException e) {
                return null;
            }
        }

        public boolean isFileExist(Context context) {
            String saveDir = getSdCardPath() + File.separator + SOUND_DIR_NAME;
            File file = new File(saveDir);
            // Creates the folder on demand so the existence check and a later download have a
            // place to write.
            if (!file.exists()) {
                file.mkdirs();
            }

            File soundFile = resolveSoundFile(file, filename);
            return soundFile != null && soundFile.exists();
        }

        public void saveAsyncIfNotExist(Context context){
            if(!existSDCard()){
                return;
            }
            long size = getSdCardLeastSize();
            // With under 10 MB free, nothing is stored or downloaded, not even the digest.
            if(size < 10){
                return;
            }

            SharedPreferencesUtils.setSoundAbstrackInfo(context, abstract_info,filename);

            if(isFileExist(context)){
                Log.v("SoundTask","文件存在判断摘要");
                String saveDir = getSdCardPath() + File.separator + SOUND_DIR_NAME;
                File file = new File(saveDir);

                File soundFile = resolveSoundFile(file, filename);
                String md5 = soundFile == null ? null : FileUtils.getMd5ByFile(soundFile);
                // A null md5, or one that differs from abstract_info, falls through to a fresh
                // download into the same target file.
                if(md5 != null && md5.equals(abstract_info)){
                    return;
                }
            }

            String saveDir = getSdCardPath() + File.separator + SOUND_DIR_NAME;
            File file = new File(saveDir);

            File soundFile = resolveSoundFile(file, filename);
            if (soundFile == null) {
                return;
            }

            AsyncHttpClient client=new AsyncHttpClient();
            // The handler writes the response body into soundFile. Success and failure are not
            // reported to any caller.
            client.get(url, new FileAsyncHttpResponseHandler(soundFile) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {

                }

            });
        }
    }

    public static class QueryParams {
        @QueryParam(key = "os")
        public int os = 2;

    }

    public GetSoundListTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback){
        super(Method.GET, ChatAppServerUrl.SERVER_SOUND_URL, queryParams,
                false, ResJO.class, taskCallback);
    }
}
