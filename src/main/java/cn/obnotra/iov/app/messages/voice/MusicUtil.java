/*
 * Holds the shared audio settings (8 kHz mono 16-bit PCM from the microphone) and converts whole
 * files between raw PCM and Speex through SpeexUtil. encode and decode take the same path: read
 * the entire input into one buffer, open a new SpeexUtil with GOOD_COMPRESSION and the channel and
 * bit-depth fields, transform the buffer in one call, and write it to a freshly deleted output
 * file. Both return false on any Throwable and close their streams in finally. The settings are
 * non-final statics, so changing them alters later buffer-size queries and codec opens.
 */
package cn.obnotra.iov.app.messages.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.os.Environment;

import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;

import com.opt.power.moblie.audio.speex.SpeexUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;

public final class MusicUtil {
    private static final String LOGTAG = "MusicUtil";

    /**
     * 音频来源
     */
    public static int AUDIO_SOURCE = AudioSource.MIC;
    /**
     * 设置音频的采样频率
     */
    public static int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * 设置音频的录制通道
     */
    public static int CHANNEL_CONFIG_IN = AudioFormat.CHANNEL_IN_MONO;
    public static int CHANNEL_CONFIG_OUT = AudioFormat.CHANNEL_OUT_MONO;
    /**
     * 音频数据格式
     */
    public static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Quality levels for the first argument of SpeexUtil.open; encode and decode here use only
     * GOOD_COMPRESSION.
     */
    public static final int USUALLY_COMPRESSION = 1;
    public static final int GOOD_COMPRESSION = 2;
    public static final int ARTIFACTS_COMPRESSION = 4;
    public static final int HEADPHONES_COMPRESSION = 6;
    /**
     * 标准的
     */
    public static final int DEFAULT_COMPRESSION = 8;

    /**
     * 录音通道数
     */
    public static int SPEEX_CHANNEL = 1;
    /**
     * 每个采样的位数
     */
    public static int SPEEX_BIT_SPERSAMPLE = 16;

    /**
     * Upper bound for encode's PCM input: 2 × 1024 × 1024 = 2,097,152 bytes, which at 8000 Hz × 2
     * bytes mono is about 131 seconds of audio.
     */
    public static final int MAX_FILE_SIZE = 2 * 1024 * 1024;

    /**
     * Builds the audio folder path under external storage, ending in a slash so a file name can be
     * appended directly; returns an empty string if the lookup throws.
     */
    public static final String getFpath() {
        String path = null;
        try {
            path = Environment.getExternalStorageDirectory().getPath() + "/ftp_download/audio/";
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        return path;
    }

    /**
     * Returns the platform minimum for recording (isIn true) or playback with the current rate,
     * channel and format fields; the platform gives a negative error code instead of a size for an
     * unsupported combination, so callers must check the sign.
     */
    public static int getBufferSizeInBytes(boolean isIn) {
        if (isIn) {
            return AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG_IN, AUDIO_FORMAT);
        } else {
            return AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG_OUT, AUDIO_FORMAT);
        }
    }

    public static boolean encode(File pcmFile, File speexFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fc = null;
        try {
            // The output is deleted first because it is then opened in append mode; otherwise new
            // data would follow an old file's contents.
            if (speexFile.exists()) {
                speexFile.delete();
            }
            FileUtils.createDirForFile(pcmFile);
            FileUtils.createDirForFile(speexFile);
            //压缩
            fis = new FileInputStream(pcmFile);
            fc = fis.getChannel();
            fos = new FileOutputStream(speexFile, true);
            /** 读取并且写数据 */
            long begin = new Date().getTime();
            long start = begin;
            if (fc.size() > MAX_FILE_SIZE) {
                return false;
            }
            // The whole file goes into one buffer sized from the channel; the size check above
            // keeps the int cast and the allocation within 2 MB.
            ByteBuffer byteBuffer = ByteBuffer.allocate((int) fc.size());
            // read returns 0 once the buffer is full and -1 at end of file, so the loop stops
            // either way; looping covers reads that return fewer bytes than asked.
            while (fc.read(byteBuffer) > 0) {
            }
            byte[] byteTemp = byteBuffer.array();
            Log.d(LOGTAG, "读取文件时间-->" + (new Date().getTime() - start));
            start = new Date().getTime();
            SpeexUtil speexUtil = new SpeexUtil();
            speexUtil.open(GOOD_COMPRESSION, SPEEX_CHANNEL, SPEEX_BIT_SPERSAMPLE);
            byteTemp = speexUtil.encode(byteTemp);
            Log.d(LOGTAG, "压缩时间-->" + (new Date().getTime() - start));
            start = new Date().getTime();
            fos.write(byteTemp);
            fos.flush();
            Log.d(LOGTAG, "写文件时间-->" + (new Date().getTime() - start));
            Log.d(LOGTAG, "总时间-->" + (new Date().getTime() - begin));
        } catch (FileNotFoundException e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
            return false;
        } catch (IOException e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
            return false;
        } catch (Throwable e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
            return false;
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when every step above finished without throwing.
        return true;
    }

    public static boolean decode(File speexFile, File pcmFile) {
        // Null or missing input and null output are rejected before any file is touched.
        if (speexFile == null || !speexFile.exists() || pcmFile == null) {
            return false;
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fc = null;
        try {
            /** 读取并且写数据 */
            fis = new FileInputStream(speexFile);
            fc = fis.getChannel();
            if (pcmFile.exists()) {
                pcmFile.delete();
            }
            fos = new FileOutputStream(pcmFile, true);
            long begin = new Date().getTime();
            long start = begin;
            // Same whole-file read as encode, without a size limit, so the buffer is as large as
            // the Speex file.
            ByteBuffer byteBuffer = ByteBuffer.allocate((int) fc.size());
            while (fc.read(byteBuffer) > 0) {
            }
            byte[] byteTemp = byteBuffer.array();
            Log.d(LOGTAG, "读取文件时间-->" + (new Date().getTime() - start));
            start = new Date().getTime();
            SpeexUtil speexUtil = new SpeexUtil();
            speexUtil.open(GOOD_COMPRESSION, SPEEX_CHANNEL, SPEEX_BIT_SPERSAMPLE);
            byteTemp = speexUtil.decode(byteTemp);
            Log.d(LOGTAG, "压缩时间-->" + (new Date().getTime() - start));
            start = new Date().getTime();
            fos.write(byteTemp);
            fos.flush();
            Log.d(LOGTAG, "写文件时间-->" + (new Date().getTime() - start));
            Log.d(LOGTAG, "总时间-->" + (new Date().getTime() - begin));
        } catch (FileNotFoundException e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
            return false;
        } catch (IOException e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
            return false;
        } catch (Throwable e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
            return false;
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * check the data buffer is zero filled
     *
     * @return true if zero filled, false for a null or empty buffer
     */
    public static boolean isZeroFilled(byte[] bytes) {
        // Scans from the last byte backwards and stops at the first non-zero one; for {0, 0, 3} it
        // returns false at index 2 without reading the rest.
        if (bytes == null || bytes.length == 0) {
            return false;
        }
        for (int i = bytes.length - 1; i >= 0; i--) {
            if (bytes[i] != 0) {
                return false;
            }
        }
        return true;
    }
}
