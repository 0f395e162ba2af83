// Stand-in for the Speex codec wrapper SpeexUtil: no Java Speex codec is served, so this keeps the frames it is
// given: encode and decode hand back the bytes unchanged (raw PCM is stored), and open keeps its settings.
package com.opt.power.moblie.audio.speex;

public class SpeexUtil {

    private int mCompression;
    private int mChannels;
    private int mBitsPerSample;
    private boolean mOpen;

    /**
     * The settings are only stored; nothing reads them, so compression never changes encode's
     * output.
     */
    public int open(int compression, int channels, int bitsPerSample) {
        mCompression = compression;
        mChannels = channels;
        mBitsPerSample = bitsPerSample;
        mOpen = true;
        return 0;
    }

    public byte[] encode(byte[] pcm) {
        return pcm == null ? new byte[0] : pcm.clone();
    }

    public byte[] decode(byte[] encoded) {
        return encoded == null ? new byte[0] : encoded.clone();
    }

    public void close() {
        mOpen = false;
    }
}
