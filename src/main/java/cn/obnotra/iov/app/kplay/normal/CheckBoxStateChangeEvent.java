/*
 * Pairs a MusicInfo reference with a checked flag, both set in the constructor. The same MusicInfo
 * object is kept and returned, not a copy.
 */
package cn.obnotra.iov.app.kplay.normal;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

public class CheckBoxStateChangeEvent {
    MusicInfo mMusicInfo;
    boolean isChecked;

    public CheckBoxStateChangeEvent(MusicInfo musicInfo, boolean isChecked) {
        mMusicInfo = musicInfo;
        this.isChecked = isChecked;
    }

    public MusicInfo getMusicInfo() {
        return mMusicInfo;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
