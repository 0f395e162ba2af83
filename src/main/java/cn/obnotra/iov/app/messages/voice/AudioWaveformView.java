/*
 * Abstract SurfaceView base for waveform views: subclasses draw from the 16-bit PCM buffers passed
 * to updateAudioData, and the constructor only forwards its style arguments to SurfaceView.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A surface that draws a waveform from the audio buffers handed to it.
 */
public abstract class AudioWaveformView extends SurfaceView {

    public AudioWaveformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Receives 16-bit PCM samples of the audio being recorded or played.
     */
    public abstract void updateAudioData(short[] buffer);
}
