/*
 * Plays one item at a time for a bound client and reports each state change through the
 * IKPlayerCallback set by init. Binder calls reach mBinder, whose methods mostly pass work to
 * play, stopCurrent, savePosition and setState. Those share mPlayer, mCurrentMusic, mState and the
 * per-adid position map. The player is created on first play, and its completion and error
 * listeners also drive setState. Events reach the client only after init, because setState reports
 * nothing while the callback is null.
 */
package cn.obnotra.iov.app.kplay;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.player.IMediaPlayerAdapter;
import cn.obnotra.iov.app.player.MediaPlayerAdapterExoImpl;
import cn.obnotra.iov.app.util.Log;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.HashMap;
import java.util.Map;

/**
 * The music play service that KMusicPlayer binds (action KMusicPlayer.KPLAY_SERVICE_FLAG). It
 * plays one item at a time and reports every change to the registered IKPlayerCallback:
 * 1 playing, 2 paused, 3 stopped, 4 failed, and onCompletion when an item ends.
 */
public class KMusicPlayService extends Service {

    private static final String TAG = "KMusicPlayService";

    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_STOP = 3;
    private static final int STATE_FAIL = 4;

    /**
     * Null until init; while null, state changes are recorded but not reported.
     */
    private IKPlayerCallback mCallback;
    private String mUserId;
    private IMediaPlayerAdapter mPlayer;
    private MusicInfo mCurrentMusic;
    private Track mCurrentTrack;
    /**
     * isPlaying and isPause answer from this field, not from the player, so they show PLAYING as
     * soon as prepareAsync has been called.
     */
    private int mState = STATE_STOP;
    /**
     * Last position of each item (by adid) that was paused or stopped, for resuming.
     */
    private final Map<String, Long> mPositions = new HashMap<>();

    private final IPlayerBinder.Stub mBinder = new IPlayerBinder.Stub() {
        @Override
        public void init(IKPlayerCallback callback, String userId) {
            // Replaces any earlier callback; nothing is reported at this point.
            mCallback = callback;
            mUserId = userId;
        }

        @Override
        public void startMediaPlay(MusicInfo musicInfo, Track track, int duration) {
            play(musicInfo, track, duration);
        }

        @Override
        public void resumeMediaPlay() {
            // There is nothing to resume before the first play.
            if (mCurrentMusic == null) {
                return;
            }
            // A paused item restarts on the existing player and reports PLAYING.
            if (mState == STATE_PAUSE && mPlayer != null) {
                mPlayer.start();
                setState(STATE_PLAYING);
            } else if (mState != STATE_PLAYING) {
                // After a stop or failure the item is loaded again from its saved position; for
                // example, a saved 42000 restarts with startPosition 42000. While playing, nothing
                // happens.
                play(mCurrentMusic, mCurrentTrack, (int) savedPosition(mCurrentMusic.adid));
            }
        }

        @Override
        public void pause() {
            if (mPlayer != null && mState == STATE_PLAYING) {
                // Records the position in mPositions so it survives a later stop of the player or
                // a switch to another item.
                savePosition();
                mPlayer.pause();
                setState(STATE_PAUSE);
            }
        }

        @Override
        public void stopPlay() {
            stopCurrent();
        }

        @Override
        public boolean isPlaying() {
            return mState == STATE_PLAYING;
        }

        @Override
        public boolean isPause() {
            return mState == STATE_PAUSE;
        }

        @Override
        public boolean isActPlaying(MusicInfo musicInfo) {
            // True only when the state is PLAYING, the player itself reports playing, and both
            // adid and channelid match. TextUtils.equals counts two nulls as equal.
            return musicInfo != null && mCurrentMusic != null && mState == STATE_PLAYING
                    && mPlayer != null && mPlayer.isPlaying()
                    && TextUtils.equals(musicInfo.adid, mCurrentMusic.adid)
                    && TextUtils.equals(musicInfo.channelid, mCurrentMusic.channelid);
        }

        @Override
        public MusicInfo getCurrentPlay() {
            return mCurrentMusic;
        }

        @Override
        public long getPlayCurrPositon(String id) {
            if (id == null) {
                return 0;
            }
            // For the current item while playing or paused, the player's live position is
            // returned. Otherwise the value saved at the last pause, stop or switch is returned,
            // or 0 if there is none.
            if (mCurrentMusic != null && id.equals(mCurrentMusic.adid) && mPlayer != null
                    && (mState == STATE_PLAYING || mState == STATE_PAUSE)) {
                return mPlayer.getCurrentPosition();
            }
            return savedPosition(id);
        }

        @Override
        public void killSelf() {
            // Stops playback first, so the last position is saved and STOP is reported before the
            // service ends.
            stopCurrent();
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Plays a downloaded file when there is one, else the Ximalaya track's address, else adurl;
     * a Ximalaya item without a track cannot be played and is reported as failed.
     */
    private void play(final MusicInfo musicInfo, Track track, int startPosition) {
        if (musicInfo == null) {
            return;
        }
        // Saves the outgoing item's position before mCurrentMusic is replaced, so switching items
        // keeps each item's resume point.
        if (mCurrentMusic != null && mState != STATE_STOP) {
            savePosition();
        }
        mCurrentMusic = musicInfo;
        mCurrentTrack = track;
        String source;
        // Source priority: a local file first, then the track's download URL for xmFlag "2", and
        // adurl otherwise.
        if (!TextUtils.isEmpty(musicInfo.localPath)) {
            source = musicInfo.localPath;
        } else if ("2".equals(musicInfo.xmFlag)) {
            source = track == null ? null : track.getDownloadUrl();
        } else {
            source = musicInfo.adurl;
        }
        // An empty source fails here before any data source is set. mCurrentMusic already points
        // to the new item, so FAIL is reported for it.
        if (TextUtils.isEmpty(source)) {
            Log.e(TAG, "[play] no source for " + musicInfo.adname);
            if (mPlayer != null) {
                // Resets an existing player so the previous item stops sounding.
                mPlayer.reset();
            }
            setState(STATE_FAIL);
            return;
        }
        IMediaPlayerAdapter player = getPlayer();
        // reset clears the previous source, which setDataSource needs.
        player.reset();
        try {
            player.setDataSource(source);
        } catch (Exception e) {
            Log.e(TAG, "[play] " + e.getMessage());
            // On a bad source, FAIL is reported and the state never becomes PLAYING.
            setState(STATE_FAIL);
            return;
        }
        // A start position of 0 or below skips the seek.
        if (startPosition > 0) {
            player.seekTo(startPosition);
        }
        // Preparation is asynchronous, so PLAYING is reported before sound starts; isActPlaying
        // also asks the player itself.
        player.prepareAsync();
        setState(STATE_PLAYING);
    }

    private IMediaPlayerAdapter getPlayer() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayerAdapterExoImpl(this);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Captured before setState, so the item reported and cleared is the one that
                    // finished.
                    MusicInfo finished = mCurrentMusic;
                    if (finished != null) {
                        // A finished item loses its saved position, so playing it again starts
                        // from the beginning.
                        mPositions.remove(finished.adid);
                    }
                    // STOP goes out through onPlayChange before onCompletion.
                    setState(STATE_STOP);
                    if (mCallback != null && finished != null) {
                        try {
                            mCallback.onCompletion(finished);
                        } catch (RemoteException e) {
                            Log.e(TAG, "[onCompletion] " + e.getMessage());
                        }
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    setState(STATE_FAIL);
                    // Every player error is reported as FAIL, and returning true marks it as
                    // handled.
                    return true;
                }
            });
        }
        return mPlayer;
    }

    private void stopCurrent() {
        // Skipped when already stopped, so a second stop saves no position and reports nothing.
        if (mPlayer != null && mState != STATE_STOP) {
            savePosition();
            mPlayer.stop();
        }
        if (mCurrentMusic != null && mState != STATE_STOP) {
            setState(STATE_STOP);
        }
    }

    private void savePosition() {
        // Live items and items without an adid are never stored, so they always resume from 0.
        if (mPlayer != null && mCurrentMusic != null && mCurrentMusic.adid != null && !mCurrentMusic.isLive) {
            mPositions.put(mCurrentMusic.adid, mPlayer.getCurrentPosition());
        }
    }

    private long savedPosition(String id) {
        Long position = id == null ? null : mPositions.get(id);
        // A null id or an id with nothing saved gives 0.
        return position == null ? 0 : position;
    }

    private void setState(int state) {
        mState = state;
        // The state is stored even without a callback or an item. A RemoteException from a client
        // that has gone is logged, not thrown.
        if (mCallback != null && mCurrentMusic != null) {
            try {
                mCallback.onPlayChange(mCurrentMusic, state);
            } catch (RemoteException e) {
                Log.e(TAG, "[setState] " + e.getMessage());
            }
        }
    }
}
