/*
 * Describes one audio item: its channel, collection, file, download and favourite data, plus the
 * download progress fields count, current and state. It crosses process or component boundaries as
 * a Parcelable, where CREATOR reads fields back in exactly the order writeToParcel wrote them. A
 * copy constructor duplicates most fields, and equals treats two items as the same item when their
 * non-empty adid values match.
 */
package cn.obnotra.iov.app.kplay.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MusicInfo implements Parcelable {

    /**
     * String values compared against the download and xmFlag fields, which hold strings rather
     * than ints.
     */
    public static final String VALUE_CAN_DOWNLOAD = "1";
    public static final String VALUE_XM_FLAG = "2";

    /**
     * Codes for the state field, from 1 to 6. Nothing in this type checks that state stays in this
     * range.
     */
    public static final int VALUE_STATUS_DOWNLOAD = 1;
    public static final int VALUE_STATUS_DOWNLOAD_PAUSE = 2;
    public static final int VALUE_STATUS_RELOAD = 3;
    public static final int VALUE_STATUS_WAIT_DOWNLOAD = 4;
    public static final int VALUE_STATUS_PLAY = 5;
    public static final int VALUE_STATUS_PLAY_PAUSE = 6;
    /**
     * Codes for the favorit field, matching the note on that field.
     */
    public static final int FAVOURITED = 1;
    public static final int UN_FAVOURITE = 2;

    public static final int LIVE = 1;
    public int audiotype;
    public String channelid;
    public String adname;
    public String adurl;
    public String playid;
    public String playname;
    public String adpath;
    public String adid;
    public String colectionid;
    public String colectionName;
    public String author;
    public String pubtime;
    public String download;
    public String introduce;
    public boolean isLive;
    public String type;

    public int favorit;//为1表示包括这个歌曲，2表示这个歌曲不在收藏列表
    public String fileTime;
    public long fileSize;
    public String fileSizeStr;

    public String localPath;
    public String xmFlag;//音频的类型，2为喜马拉雅音频
    public int state;
    public long count;
    public long current;

    /**
     * Reads must mirror writeToParcel field for field, since a Parcel has no field names.
     * Inserting or reordering one read shifts every later value. The fields audiotype, author,
     * type and fileSizeStr are not read, so a copy made from a Parcel keeps their defaults.
     */
    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        public MusicInfo createFromParcel(Parcel in) {
            MusicInfo musicInfo = new MusicInfo();
            musicInfo.channelid = in.readString();
            musicInfo.colectionid = in.readString();
            musicInfo.colectionName = in.readString();
            musicInfo.pubtime = in.readString();
            musicInfo.adid = in.readString();
            musicInfo.adname = in.readString();
            musicInfo.adurl = in.readString();
            musicInfo.adpath = in.readString();
            musicInfo.playid = in.readString();
            musicInfo.playname = in.readString();
            // The one-element array matches the single boolean that writeToParcel writes.
            // readBooleanArray needs the same length as the written array.
            boolean[] booleans = new boolean[1];
            in.readBooleanArray(booleans);
            musicInfo.isLive = booleans[0];

            // Progress and state come right after isLive, in the same order as the writes: count,
            // current, then state.
            musicInfo.count = in.readLong();
            musicInfo.current = in.readLong();
            musicInfo.state = in.readInt();
            musicInfo.localPath = in.readString();
            musicInfo.xmFlag = in.readString();

            musicInfo.fileSize = in.readLong();
            musicInfo.fileTime = in.readString();
            musicInfo.favorit = in.readInt();
            musicInfo.introduce = in.readString();
            musicInfo.download = in.readString();

            return musicInfo;
        }

        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    public MusicInfo() {

    }

    /**
     * A null argument leaves every field at its default. Otherwise this copies most fields, but
     * not playid, playname, audiotype, author, type or fileSizeStr, so those stay null or zero on
     * the new object.
     */
    public MusicInfo(MusicInfo music) {
        if (music != null) {
            this.channelid = music.channelid;
            this.colectionid = music.colectionid;
            this.colectionName = music.colectionName;
            this.pubtime = music.pubtime;
            this.adid = music.adid;
            this.adname = music.adname;
            this.adurl = music.adurl;
            this.adpath = music.adpath;
            this.isLive = music.isLive;
            this.count = music.count;
            this.current = music.current;
            this.state = music.state;
            this.localPath = music.localPath;
            this.xmFlag = music.xmFlag;
            this.fileSize = music.fileSize;
            this.fileTime = music.fileTime;
            this.favorit = music.favorit;
            this.introduce = music.introduce;
            this.download = music.download;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.channelid);
        out.writeString(this.colectionid);
        out.writeString(this.colectionName);
        out.writeString(this.pubtime);
        out.writeString(this.adid);
        out.writeString(this.adname);
        out.writeString(this.adurl);
        out.writeString(this.adpath);
        out.writeString(this.playid);
        out.writeString(this.playname);
        // isLive goes out as a one-element boolean array, which the read side unpacks with a
        // matching array.
        out.writeBooleanArray(new boolean[]{this.isLive});
        out.writeLong(this.count);
        out.writeLong(this.current);
        out.writeInt(this.state);
        out.writeString(this.localPath);
        out.writeString(this.xmFlag);
        out.writeLong(this.fileSize);
        out.writeString(this.fileTime);
        out.writeInt(this.favorit);
        out.writeString(this.introduce);
        out.writeString(this.download);

    }

    /**
     * Identity rests on adid alone. For example, two items with adid "42" are equal even if their
     * names differ. An item whose adid is null or empty is equal to nothing, not even to itself.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof MusicInfo) {
            MusicInfo music = (MusicInfo) other;
            if (!TextUtils.isEmpty(adid) && adid.equals(music.adid)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
