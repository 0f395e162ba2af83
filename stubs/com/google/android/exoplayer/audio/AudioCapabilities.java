// Stand-in for ExoPlayer 1's AudioCapabilities (ExoPlayer 1 is not served): the audio encodings and channel count
// the output supports.
package com.google.android.exoplayer.audio;

import java.util.Arrays;

public final class AudioCapabilities {

    private final int[] mSupportedEncodings;
    private final int mMaxChannelCount;

    public AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
        mSupportedEncodings = supportedEncodings == null ? new int[0] : supportedEncodings.clone();
        Arrays.sort(mSupportedEncodings);
        mMaxChannelCount = maxChannelCount;
    }

    public boolean supportsEncoding(int encoding) {
        return Arrays.binarySearch(mSupportedEncodings, encoding) >= 0;
    }

    public int getMaxChannelCount() {
        return mMaxChannelCount;
    }
}
