/*
 * Wraps a PeldenoPlayer behind the MediaPlayer-style adapter. setDataSource picks an HLS or track
 * renderer builder from the URI path, and prepareAsync prepares the player with playback set to
 * begin once ready. Player state changes and errors come back through onStateChanged and onError,
 * which forward them to the stored listeners. The wrapped player and the content URI are shared by
 * all methods; once releasePlayer nulls the player, the null checks make pause, seek, start, stop
 * and prepareAsync do nothing, and position and duration read 0. When audio capabilities change,
 * the player is rebuilt from the stored URI and keeps its play-when-ready flag.
 */
package cn.obnotra.iov.app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import cn.obnotra.iov.app.util.Log;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;

/**
 * Adapts PeldenoPlayer to the MediaPlayer-style contract. Listener callbacks get a null
 * MediaPlayer, and error callbacks get what and extra both 0, so listeners must not read those
 * arguments. isPlaying is true only in state 4 with playWhenReady set, so buffering counts as not
 * playing.
 */
public class MediaPlayerAdapterExoImpl implements IMediaPlayerAdapter,
        PeldenoPlayer.Listener, AudioCapabilitiesReceiver.Listener {

    /**
     * Needed to build the user agent string and to construct each renderer builder.
     */
    private Context context;

    /**
     * Null until setDataSource runs; while it is null, start refuses to play and a capability
     * change leaves the rebuilt player unprepared.
     */
    private Uri contentUri;
    /**
     * Created in the constructor and replaced when audio capabilities change; it is null only
     * after releasePlayer, which is why every public method checks it first.
     */
    private PeldenoPlayer mPeldenoPlayer;
    /**
     * Fired from onStateChanged when the player reports STATE_PREPARING, so it runs as preparation
     * begins, not when the player becomes ready.
     */
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    /**
     * Registering this adapter at once means state changes and errors reach the MediaPlayer-style
     * listeners from the first prepare on.
     */
    public MediaPlayerAdapterExoImpl(Context context) {
        this.context = context;
        mPeldenoPlayer = new PeldenoPlayer();
        mPeldenoPlayer.addListener(this);
    }

    /*
      * (non-Javadoc)
      * 
      * @see
      * cn.obnotra.iov.app.player.IMediaPlayerAdapter#setDataSource(java.lang.String)
      */

    @Override
    public void setDataSource(String contentUrl) throws IOException {
        // Parses the URL and hands the player a renderer builder chosen from its path; preparation
        // is left to prepareAsync.
        contentUri = Uri.parse(contentUrl);
        mPeldenoPlayer.setRenderBuilder(getRendererBuilder());
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#isPlaying()
      */

    @Override
    public boolean isPlaying() {
        // playback state 4: ready
        return mPeldenoPlayer != null && mPeldenoPlayer.getPlaybackState() == 4
                && mPeldenoPlayer.getPlayWhenReady();
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#pause()
      */

    @Override
    public void pause() {
        // Pausing only clears the play-when-ready flag, and start sets it again.
        if (mPeldenoPlayer != null) {
            mPeldenoPlayer.setPlayWhenReady(false);
        }
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#reset()
      */

    @Override
    public void reset() {
        // Reset maps to the same player stop as stop(); the URI and renderer builder stay set.
        if (mPeldenoPlayer != null) {
            mPeldenoPlayer.stop();
        }
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#
      * setOnPreparedListener(android.media.MediaPlayer.OnPreparedListener)
      */

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#seekTo(long)
      */

    @Override
    public void seekTo(long position) {
        // The position is forwarded unchanged; the call is ignored once the player has been
        // released.
        if (mPeldenoPlayer != null) {
            mPeldenoPlayer.seekTo(position);
        }
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#start()
      */

    @Override
    public void start() {
        // Without a URI, start logs and returns, so calling it before setDataSource has no effect.
        if (contentUri == null) {
            Log.e("ExoPlayerImpl", "content url is null!");
            return;
        }

        // Only raises the play-when-ready flag; preparing is done separately through prepareAsync.
        if (mPeldenoPlayer != null) {
            mPeldenoPlayer.setPlayWhenReady(true);
        }
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#stop()
      */

    @Override
    public void stop() {
        if (mPeldenoPlayer != null) {
            mPeldenoPlayer.stop();
        }
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#prepareAsync()
      */

    @Override
    public void prepareAsync() {
        // Passing true means playback begins as soon as the player is ready, with no separate
        // start call.
        preparePlayer(true);
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#
      * setOnCompletionListener(android.media.MediaPlayer.OnCompletionListener)
      */

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        // Called back from onStateChanged when the player reaches STATE_ENDED.
        this.completionListener = completionListener;
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#
      * setOnInfoListener(android.media.MediaPlayer.OnInfoListener)
      */

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener infoListener) {
        // Do nothing
    }

    /*
      * (non-Javadoc)
      * 
      * @see
      * cn.obnotra.iov.app.player.IMediaPlayerAdapter#setAudioStreamType(int)
      */

    @Override
    public void setAudioStreamType(int streamType) {
        // Do nothing
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#
      * setOnErrorListener(android.media.MediaPlayer.OnErrorListener)
      */

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        // Called back from onError for every exception the player reports.
        this.errorListener = errorListener;
    }

    /*
      * (non-Javadoc)
      * 
      * @see cn.obnotra.iov.app.player.IMediaPlayerAdapter#release()
      */

    @Override
    public void release() {
        // Goes through releasePlayer, which detaches this adapter before releasing and then nulls
        // the player.
        releasePlayer();
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 after release instead of touching a null player; getDuration below follows the
        // same rule.
        return mPeldenoPlayer == null ? 0 : mPeldenoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPeldenoPlayer == null ? 0 : mPeldenoPlayer.getDuration();
    }

    // AudioCapabilitiesReceiver.Listener methods

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Only rebuilds when a player exists, so a capability change after release does not bring
        // a player back.
        if (mPeldenoPlayer != null) {
            // The flag is read before release discards the player. The rebuilt player then plays
            // only if the old one was playing or waiting to play.
            boolean isPlaying = mPeldenoPlayer.getPlayWhenReady();
            releasePlayer();
            mPeldenoPlayer = new PeldenoPlayer();
            mPeldenoPlayer.addListener(this);
            // Without a URI, the new player only gets this listener; it stays unprepared until
            // setDataSource and prepareAsync are called.
            if (contentUri != null) {
                mPeldenoPlayer.setRenderBuilder(getRendererBuilder());
                preparePlayer(isPlaying);
            }
        }
    }

    // internal methods

    private PeldenoPlayer.RendererBuilder getRendererBuilder() {
        // User agent string derived from the context plus a fixed application label; both builders
        // receive it.
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        PeldenoPlayer.RendererBuilder builder;

        if (contentUri.getPath().endsWith(".m3u8")) { // HLS
            Log.e("BMA", "[getRendererBuilder] Exolmp \u76f4\u64ad\uff01");
            builder = new HlsRendererBuilder(context, userAgent, contentUri.toString());
        } else { // Other
            Log.e("BMA", "[getRendererBuilder] Exolmp \u70b9\u64ad\uff01");
            builder = new TrackRendererBuilder(context, userAgent, contentUri.toString());
        }
        return builder;
    }

    /**
     * Used by prepareAsync, which always passes true, and by the capability-change rebuild, which
     * passes the old flag. Prepare runs first, then the flag and the track selection are applied.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (mPeldenoPlayer != null) {
            mPeldenoPlayer.prepare();
            mPeldenoPlayer.setPlayWhenReady(playWhenReady);
            mPeldenoPlayer.setSelectedTrack(0, 0);
        }
    }

    /**
     * Detaches first so this adapter stops receiving that player's callbacks. Nulling the field
     * makes the other methods' null checks treat the adapter as released.
     */
    private void releasePlayer() {
        if (mPeldenoPlayer != null) {
            mPeldenoPlayer.removeListener(this);
            mPeldenoPlayer.release();
            mPeldenoPlayer = null;
        }
    }

    // PeldenoPlayer.Listener

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Besides building the debug log text, this switch is where completion and prepared
        // callbacks are dispatched.
        String text = "playWhenReady=" + playWhenReady + ", " + "playbackState=";
        switch (playbackState) {
            case PeldenoPlayer.STATE_BUFFERING:
                text += "buffering";
                break;
            case PeldenoPlayer.STATE_ENDED:
                // A completion listener that was never set is skipped silently; the same holds for
                // the prepared listener below.
                if (completionListener != null) {
                    completionListener.onCompletion(null);
                }
                text += "ended";
                break;
            case PeldenoPlayer.STATE_IDLE:
                text += "idle";
                break;
            case PeldenoPlayer.STATE_PREPARING:
                if (preparedListener != null) {
                    preparedListener.onPrepared(null);
                }
                text += "preparing";
                break;
            case PeldenoPlayer.STATE_READY:
                text += "ready";
                break;
            default:
                text += "unknown";
                break;
        }
        Log.d("BMA", "[onStateChanged] " + text);
    }

    @Override
    public void onError(Exception e) {
        // The exception is logged with its stack trace here because it is not passed on to the
        // error listener.
        Log.e("BMA", "[onError] \u64ad\u653e\u5f02\u5e38\uff01", e);
        if (errorListener != null) {
            errorListener.onError(null, 0, 0);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {
        // Do nothing
    }
}
