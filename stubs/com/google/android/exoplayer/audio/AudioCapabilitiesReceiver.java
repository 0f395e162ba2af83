// Stand-in for ExoPlayer 1's AudioCapabilitiesReceiver (ExoPlayer 1 is not served): the app only implements its
// Listener, so that is all it holds.
package com.google.android.exoplayer.audio;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    /**
     * Cannot be created here, unlike ExoPlayer 1's receiver, which is built from a Context and a
     * Listener and then registered.
     */
    private AudioCapabilitiesReceiver() {
    }
}
