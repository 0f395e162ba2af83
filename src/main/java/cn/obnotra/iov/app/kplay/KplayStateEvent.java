/*
 * Holds a MusicInfo and an int play state, both set only in the constructor and afterwards exposed
 * read-only through getters.
 */
package cn.obnotra.iov.app.kplay;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

public class KplayStateEvent {
    private MusicInfo mMusicInfo;
    private int mPlayState;

    public KplayStateEvent(MusicInfo musicInfo, int playState) {
        mMusicInfo = musicInfo;
        mPlayState = playState;
    }

    public MusicInfo getMusicInfo() {
        return mMusicInfo;
    }

    public int getPlayState() {
        return mPlayState;
    }
}
