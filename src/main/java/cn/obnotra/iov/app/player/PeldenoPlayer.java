/*
 * Wraps one MediaPlayer at a time behind integer playback states and a list of listeners. prepare
 * replaces any old player, wires its callbacks, lets the renderer builder set the source and
 * prepares asynchronously; the callbacks then move the state through preparing, buffering, ready
 * and ended, and forward errors and video sizes. Most callbacks first check that they belong to
 * the current player, so events from a released one are dropped. Play, pause, seeks and position
 * queries reach the player only once it is prepared, and an earlier seek is held until preparation
 * completes.
 */
package cn.obnotra.iov.app.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.obnotra.iov.app.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player with the ExoPlayer-style states and listener, playing through Android's MediaPlayer.
 * The renderer builder decides where the media comes from; prepare builds a new MediaPlayer from
 * it each time.
 */
public class PeldenoPlayer {

    /**
     * The values are ordered, and seekTo, getCurrentPosition and getDuration rely on it: BUFFERING
     * and above mean the media is prepared.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    private static final String TAG = "PeldenoPlayer";

    /**
     * Sets the media source of the MediaPlayer that is about to be prepared.
     */
    public interface RendererBuilder {
        void buildRenderers(MediaPlayer mediaPlayer) throws Exception;
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified without
     * disturbing the loop.
     */
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    private RendererBuilder mRendererBuilder;
    private MediaPlayer mMediaPlayer;
    private int mPlaybackState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private int mSelectedTrack;
    /**
     * -1 means no pending seek; only positive values are applied in onPrepared, so a pending seek
     * to 0 does nothing.
     */
    private long mPendingSeekMs = -1;

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void setRenderBuilder(RendererBuilder rendererBuilder) {
        mRendererBuilder = rendererBuilder;
    }

    /**
     * Builds a new MediaPlayer from the renderer builder and starts preparing it. Without a
     * builder nothing happens.
     */
    public void prepare() {
        if (mRendererBuilder == null) {
            return;
        }
        // Releasing first keeps a single MediaPlayer alive; callbacks still arriving from the old
        // one fail the identity checks below.
        releaseMediaPlayer();
        MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                // The seek happens before start so playback begins at the requested position.
                if (mPendingSeekMs > 0) {
                    mp.seekTo((int) mPendingSeekMs);
                }
                mPendingSeekMs = -1;
                if (mPlayWhenReady) {
                    mp.start();
                }
                setPlaybackState(STATE_READY);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    setPlaybackState(STATE_ENDED);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mp != mMediaPlayer) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setPlaybackState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setPlaybackState(STATE_READY);
                }
                return false;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer) {
                    reportError(new Exception("MediaPlayer error what=" + what + " extra=" + extra));
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // MediaPlayer reports only width and height, so rotation is passed as 0 and the
                // pixel ratio as 1.
                for (Listener listener : mListeners) {
                    listener.onVideoSizeChanged(width, height, 0, 1f);
                }
            }
        });
        try {
            mRendererBuilder.buildRenderers(mediaPlayer);
            // Reached only when the builder did not throw; otherwise reportError leaves the state
            // at IDLE.
            setPlaybackState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(e);
        }
    }

    private void reportError(Exception e) {
        Log.e(TAG, "[reportError] " + e.getMessage());
        // The player is released before listeners run, so a listener that calls prepare again
        // starts from a new player.
        releaseMediaPlayer();
        setPlaybackState(STATE_IDLE);
        for (Listener listener : mListeners) {
            listener.onError(e);
        }
    }

    private void setPlaybackState(int state) {
        mPlaybackState = state;
        for (Listener listener : mListeners) {
            listener.onStateChanged(mPlayWhenReady, state);
        }
    }

    public int getPlaybackState() {
        return mPlaybackState;
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    /**
     * Starts or pauses playback once ready; before that, only decides whether it starts when ready.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        // An unchanged value returns early and notifies nobody.
        if (mPlayWhenReady == playWhenReady) {
            return;
        }
        mPlayWhenReady = playWhenReady;
        // Example: setPlayWhenReady(true) during PREPARING only stores the flag; onPrepared later
        // starts the player.
        if (mMediaPlayer != null && (mPlaybackState == STATE_READY || mPlaybackState == STATE_BUFFERING)) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else {
                mMediaPlayer.pause();
            }
        }
        for (Listener listener : mListeners) {
            listener.onStateChanged(mPlayWhenReady, mPlaybackState);
        }
    }

    /**
     * Selects the track to play of the given renderer type; MediaPlayer plays one track per
     * source, so only index 0 is available.
     */
    public void setSelectedTrack(int type, int index) {
        mSelectedTrack = index;
        Log.d(TAG, "[setSelectedTrack] type=" + type + " index=" + mSelectedTrack);
    }

    /**
     * Before the media is ready the position is kept and applied once it is.
     */
    public void seekTo(long positionMs) {
        // Example: seekTo(5000) during PREPARING stores 5000, which onPrepared applies before
        // starting.
        if (mMediaPlayer != null && mPlaybackState >= STATE_BUFFERING) {
            mMediaPlayer.seekTo((int) positionMs);
        } else {
            mPendingSeekMs = positionMs;
        }
    }

    /**
     * Stops playing; prepare must run again before the next playback.
     */
    public void stop() {
        releaseMediaPlayer();
        // Listeners hear about the stop only when the state actually changes.
        if (mPlaybackState != STATE_IDLE) {
            setPlaybackState(STATE_IDLE);
        }
    }

    public void release() {
        // Unlike stop, this notifies no listener, and clearing the builder makes prepare do
        // nothing until setRenderBuilder is called again.
        releaseMediaPlayer();
        mRendererBuilder = null;
        mPlaybackState = STATE_IDLE;
        mPlayWhenReady = false;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && mPlaybackState >= STATE_BUFFERING ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mMediaPlayer != null && mPlaybackState >= STATE_BUFFERING ? mMediaPlayer.getDuration() : 0;
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            MediaPlayer mediaPlayer = mMediaPlayer;
            // Cleared before reset and release so that callbacks arriving in between fail the
            // identity checks.
            mMediaPlayer = null;
            try {
                // reset throws IllegalStateException in some player states; it is ignored so that
                // release still runs.
                mediaPlayer.reset();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
        }
    }
}
