/*
 * Captures AudioRecord input into one fixed scratch file on a background thread, then hands that
 * file to MusicUtil.encode for a caller-chosen output path. start() replaces any earlier
 * AudioRecord, starts capture, takes audio focus and spawns a worker. Until stop() clears
 * mIsOnRecording, the worker feeds each buffer to the waveform callback and to the file. The
 * worker deletes the file if the take failed or was all silence, so encode() can only succeed
 * after a take that was kept.
 */
package cn.obnotra.iov.app.messages.voice;

import android.media.AudioRecord;
import android.os.Process;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.messages.voice.wave.AudioCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class VoiceRecorder implements MusicFocusable {

    private static final String LOGTAG = "VoiceRecoder";

    /**
     * Static, so every instance records into and encodes from the same path, and each new take
     * deletes the last one.
     */
    private static final String recAudioFile = MusicUtil.getFpath() + "newRecPCM";

    private final static int bufferSizeInBytes = MusicUtil.getBufferSizeInBytes(true);

    private AudioRecord mAudioRecord;
    /**
     * Cleared by stop() on the caller's thread and polled by the worker; volatile makes that write
     * visible to the loop.
     */
    private volatile boolean mIsOnRecording;
    private volatile boolean mIsOnEncoding;
    final AudioCallback mAudioWaveformView;

    private AudioFocusHelper audioFocusHelper;

    public VoiceRecorder(final AudioCallback audioWaveformView) {
        final File path = new File(MusicUtil.getFpath());
        if (!path.exists()) {
            path.mkdirs();
        }
        mAudioWaveformView = audioWaveformView;
        audioFocusHelper = new AudioFocusHelper(PeldenoApplication.getInstance(), this);
    }

    private boolean creatAudioRecord() {
        mAudioRecord = new AudioRecord(MusicUtil.AUDIO_SOURCE, MusicUtil.SAMPLE_RATE_IN_HZ,
                MusicUtil.CHANNEL_CONFIG_IN, MusicUtil.AUDIO_FORMAT,
                bufferSizeInBytes);
        // Some AudioRecord failures leave the object in STATE_UNINITIALIZED instead of throwing,
        // so start() must see false here before it calls startRecording().
        return (mAudioRecord.getState() != AudioRecord.STATE_UNINITIALIZED);
    }

    public boolean isOnUsing() {
        return this.mIsOnRecording || this.mIsOnEncoding;
    }

    public boolean start() {
        boolean isOK = false;
        if (AppHelper.isExternalStorageWritable()) {
            release();
            if (creatAudioRecord()) {
                // Set before the worker starts so its first flag check sees true; otherwise the
                // loop could end at once and mark the take failed.
                this.mIsOnRecording = true;
                mAudioRecord.startRecording();
                audioFocusHelper.requestFocus();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                        // A failed or all-silent take is deleted, so a following encode() finds no
                        // file and returns false.
                        boolean success = writeDate2File(mAudioRecord);
                        if (!success) {
                            new File(recAudioFile).delete();
                        }
                        audioFocusHelper.abandonFocus();
                    }

                }).start();
                isOK = true;
            }
        }
        return isOK;
    }

    public void stop() {
        this.mIsOnRecording = false;
        // If a pending read then returns ERROR_INVALID_OPERATION, the worker loops back to the
        // flag check, which ends the loop.
        release();
    }

    private void release() {
        // Stops only a recorder that is not already stopped, leaves uninitialized ones alone and
        // always nulls the field, so a second call does nothing.
        if (mAudioRecord != null && mAudioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                mAudioRecord.stop();
            }
            mAudioRecord.release();
        }
        mAudioRecord = null;
    }

    public boolean encode(String mp3FilePath) {
        // Set around the blocking MusicUtil.encode call so isOnUsing() reports busy meanwhile.
        this.mIsOnEncoding = true;
        boolean success;
        if (!new File(recAudioFile).exists()) {
            success = false;
        } else {
            success = MusicUtil.encode(new File(recAudioFile), new File(mp3FilePath));
        }
        this.mIsOnEncoding = false;
        return success;
    }

    private boolean writeDate2File(AudioRecord audioRecord) {
        boolean success = true;
        byte[] audiodata = new byte[VoiceRecorder.bufferSizeInBytes];
        FileOutputStream fos = null;
        try {
            try {
                // allSilent stays true only while every buffer so far is all zeros. One non-zero
                // buffer makes it false for good.
                boolean allSilent = true;
                File file = new File(VoiceRecorder.recAudioFile);
                if (file.exists()) {
                    file.delete();
                }
                FileUtils.createDirForFile(file);
                fos = new FileOutputStream(file);
                int readsize;
                while (true) {
                    if (!mIsOnRecording) {
                        // a recording of only silence counts as failed
                        if (allSilent) {
                            success = false;
                        }
                        break;
                    }
                    readsize = audioRecord.read(audiodata, 0, VoiceRecorder.bufferSizeInBytes);
                    // A read error of this kind drops the buffer and retries, but the flag is
                    // checked again first.
                    if (AudioRecord.ERROR_INVALID_OPERATION == readsize) {
                        continue;
                    } else {
                        if (mAudioWaveformView != null) {
                            try {
                                // The bytes become native-order 16-bit samples, so a 3200-byte
                                // buffer gives 1600 shorts; errors here are only logged so they
                                // cannot end the take.
                                short[] soundData = new short[audiodata.length / 2];
                                ByteBuffer.wrap(audiodata).order(ByteOrder.nativeOrder()).asShortBuffer().get(soundData);
                                mAudioWaveformView.onVolume(soundData);
                            } catch (Exception e) {
                                Log.e(LOGTAG, e.getLocalizedMessage(), e);
                            }
                        }
                        if (allSilent && MusicUtil.isZeroFilled(audiodata)) {
                            allSilent = true;
                        } else {
                            allSilent = false;
                        }
                        fos.write(audiodata);
                        fos.flush();
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a write failure, marks the take failed, so the worker
                // deletes the file.
                Log.e(LOGTAG, e.getLocalizedMessage(), e);
                success = false;
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return success;
    }

    /**
     * Focus callbacks do nothing, so recording continues when focus is lost.
     */
    @Override
    public void onLostAudioFocus(boolean canDuck) {
    }

    @Override
    public void onGainedAudioFocus() {
    }
}
