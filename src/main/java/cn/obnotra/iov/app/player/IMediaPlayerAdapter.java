/*
 * A MediaPlayer-shaped playback contract: callers set a data source, prepare it asynchronously,
 * then start, pause, seek or stop it. They read position and duration, and they learn of
 * readiness, completion and errors through android.media.MediaPlayer listener types.
 */
package cn.obnotra.iov.app.player;

import android.media.MediaPlayer;

import java.io.IOException;

public interface IMediaPlayerAdapter {

    void setDataSource(String contentUrl) throws IOException;

    boolean isPlaying();

    void pause();

    void reset();

    void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener);

    void seekTo(long position);

    void start();

    void stop();

    void prepareAsync();

    void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener);

    void setOnInfoListener(MediaPlayer.OnInfoListener infoListener);

    void setAudioStreamType(int streamType);

    void setOnErrorListener(MediaPlayer.OnErrorListener errorListener);

    void release();

    long getCurrentPosition();

    long getDuration();
}
