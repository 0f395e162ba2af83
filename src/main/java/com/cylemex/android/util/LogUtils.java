/*
 * Appends timestamped debug messages to text files on external storage, and does nothing in
 * release builds. writeServicesLog builds a per-tag directory and a file name from the current
 * time, then hands the formatted entry to writeStringToFile. That method creates any missing
 * directory and file, then writes at the file's current end; every failure there returns silently.
 */
package com.cylemex.android.util;

import android.os.Environment;

import cn.obnotra.iov.app.config.EnvType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {
	public static void writeServicesLog(String tag,String msg) {
		if (EnvType.getEnvType() == EnvType.RELEASE) {
			return;
		}
		if (tag != null && !tag.isEmpty() && msg != null && !msg.isEmpty()){
			String path = Environment.getExternalStorageDirectory().getPath() + "/" + "a_carter_service_log";
			// Formatting "MM-dd HH-mm" gives 11 characters, and keeping the first 10 drops the
			// last minute digit, so one file collects up to ten minutes of entries.
			String name = new SimpleDateFormat("MM-dd HH-mm", Locale.CHINA).format(new Date()).substring(0,10) + "x" + ".txt";
			String date = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
			writeStringToFile(path + "/" + tag, name, "*TIME*:" + date + "\n*MSG*:" + msg + "\n", true);
		}
	}

	public static void writeStringToFile(String filePath,String fileName, String context,boolean append) {
		File dir = new File(filePath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return;
            }
        }
		File file=new File(filePath + File.separator + fileName); 
		if (!file.exists()) {
			try {
				if (!file.createNewFile()) {
					return;
				}
			} catch (IOException e) {
				return;
			}
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "rw");
			// 追加到文件末尾
			raf.seek(file.length());
			raf.write(context.getBytes());
		} catch (Exception e) {
			return;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
    }
}
