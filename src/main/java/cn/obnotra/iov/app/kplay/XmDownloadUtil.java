/*
 * Connects the Ximalaya download manager to the app's MusicInfo model. Most operations resolve a
 * MusicInfo's adurl to a Track through KMSourceUtil and then call XmDownloadManager with that
 * track's data id. A null item or one whose track cannot be resolved is skipped, or reported as
 * NOADD, 0 or an empty string. On success, the add, pause-all, resume-all and batch callbacks post
 * CreateDownloadEvent or KplayRefershEvent on the global event bus; the add callbacks also call
 * KMDownloadUtil's sendNotice. Every failure callback is empty.
 */
package cn.obnotra.iov.app.kplay;

import android.text.TextUtils;

import cn.obnotra.iov.app.kplay.events.CreateDownloadEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;
import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XmDownloadUtil {
    private static XmDownloadUtil mInstance;
    /**
     * "#0.0" gives one decimal and at least one integer digit, e.g. 12.34 becomes "12.3" and 0.5
     * becomes "0.5".
     */
    private DecimalFormat mDF;
    private XmDownloadManager mXmDownloadManager;
    private KMSourceUtil mKMSourceUtil;

    public XmDownloadUtil() {
        mDF = new DecimalFormat("#0.0");
        mXmDownloadManager = XmDownloadManager.getInstance();
        mKMSourceUtil = KMSourceUtil.getInstance();
    }

    /**
     * The null check is repeated inside the lock so that two threads passing the first check do
     * not both construct an instance.
     */
    public static XmDownloadUtil getInstance() {
        if (mInstance == null) {
            synchronized (XmDownloadUtil.class) {
                if (mInstance == null) {
                    mInstance = new XmDownloadUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null listener is ignored rather than passed to the SDK.
     */
    public void addDownloadStatueListener(IXmDownloadTrackCallBack listener) {
        if (listener == null) {
            return;
        }
        mXmDownloadManager.addDownloadStatueListener(listener);
    }

    public void removeDownloadStatueListener(IXmDownloadTrackCallBack listener) {
        if (listener == null) {
            return;
        }
        mXmDownloadManager.removeDownloadStatueListener(listener);
    }

    /**
     * Maps the SDK track list for the given flag to MusicInfo, looking each one up by its data id
     * as a string. Tracks with no matching MusicInfo are dropped, so the result can be shorter
     * than the SDK list.
     */
    public ArrayList<MusicInfo> getDownloadMusicInfos(boolean isDownloaded) {
        List<Track> tracks = mXmDownloadManager.getDownloadTracks(isDownloaded);
        ArrayList<MusicInfo> infos = new ArrayList<>();
        for (Track track : tracks) {
            MusicInfo info = mKMSourceUtil.getMusicInfoByTrackid(String.valueOf(track.getDataId()));
            if (info != null) {
                // Entries from the unfinished list keep whatever state KMSourceUtil returned.
                if (isDownloaded) {
                    // downloaded state
                    info.state = 6;
                }
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Among unfinished tracks, only those whose status value equals STARTED are counted; every
     * other status is left out.
     */
    public int getDownloadingMusicInfosNum() {
        List<Track> tracks = mXmDownloadManager.getDownloadTracks(false);
        int num = 0;
        for (Track track : tracks) {
            if (track.getDownloadStatus() == DownloadState.STARTED.value()) {
                num ++;
            }
        }
        return num;
    }

    /**
     * Returns silently for a null item or an unresolved track. On success it sends a notice and
     * posts CreateDownloadEvent carrying the item's adid. On failure nothing happens, so callers
     * get no event.
     */
    public void downloadSingleMusicInfo(final MusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }

        Track track = mKMSourceUtil.getXMTrack(musicInfo.adurl);
        if (track == null) {
            return ;
        }

        // The anonymous callback captures the final musicInfo so it can read adid when success
        // arrives later.
        mXmDownloadManager.downloadSingleTrack(track.getDataId(), new IDoSomethingProgress<AddDownloadException>() {
            @Override
            public void begin() {

            }
            @Override
            public void success() {
                KMDownloadUtil.getInstance().sendNotice();
                EventBusManager.global().post(new CreateDownloadEvent(musicInfo.adid));
            }

            @Override
            public void fail(AddDownloadException e) {

            }
        });
    }

    /**
     * Unlike the batch and all-item methods, this passes no callback and posts no refresh event.
     */
    public void pauseDownloadSingleMusicInfo(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        Track track = mKMSourceUtil.getXMTrack(musicInfo.adurl);
        if (track == null) {
            return ;
        }
        mXmDownloadManager.pauseDownloadSingleTrack(track.getDataId());
    }

    public void resumeDownloadSingleMusicInfo(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        Track track = mKMSourceUtil.getXMTrack(musicInfo.adurl);
        if (track == null) {
            return ;
        }
        mXmDownloadManager.resumeDownloadSingleTrack(track.getDataId());
    }

    /**
     * Clears a single track with no callback, so no KplayRefershEvent follows.
     */
    public void clearDownloadedMusicInfo(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        Track track = mKMSourceUtil.getXMTrack(musicInfo.adurl);
        if (track == null) {
            return ;
        }
        mXmDownloadManager.clearDownloadedTrack(track.getDataId());
    }

    /**
     * Wraps the item in a one-element list so cancellation goes through the batch path and posts a
     * refresh event on success.
     */
    public void cancelDownloadSingleMusicInfo(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        final ArrayList<MusicInfo> tmp = new ArrayList<MusicInfo>();
        tmp.add(musicInfo);
        batchCancelDownloadMusicInfos(tmp);
    }

    /**
     * Queues only tracks whose status is NOADD. Example: of three infos, one unresolved and one
     * already FINISHED, only the third id is passed. If no id remains, the SDK is not called and
     * no event is posted.
     */
    public void downloadMusicInfos(ArrayList<MusicInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        final List<Long> trackIds = new ArrayList<>();
        Iterator<MusicInfo> itr = infos.iterator();
        while (itr.hasNext()) {
            MusicInfo info = itr.next();
            Track track = mKMSourceUtil.getXMTrack(info.adurl);
            if (track != null
                    && mXmDownloadManager.getSingleTrackDownloadStatus(track.getDataId()) == DownloadState.NOADD) {
                trackIds.add(track.getDataId());
            }
        }
        if (!trackIds.isEmpty()) {
            mXmDownloadManager.downloadTracks(trackIds, new IDoSomethingProgress<AddDownloadException>() {
                @Override
                public void begin() {

                }

                @Override
                public void success() {
                    KMDownloadUtil.getInstance().sendNotice();
                    EventBusManager.global().post(new KplayRefershEvent());

                }

                @Override
                public void fail(AddDownloadException e) {

                }
            });
        }
    }

    public void pauseAllDownloads() {
        // Raw IDoSomethingProgress, so fail receives a BaseRuntimeException.
        mXmDownloadManager.pauseAllDownloads(new IDoSomethingProgress() {
            @Override
            public void begin() {

            }

            @Override
            public void success() {
                EventBusManager.global().post(new KplayRefershEvent());
            }

            @Override
            public void fail(BaseRuntimeException e) {

            }
        });
    }

    public void resumeAllDownloads() {
        mXmDownloadManager.resumeAllDownloads(new IDoSomethingProgress() {
            @Override
            public void begin() {

            }

            @Override
            public void success() {
                EventBusManager.global().post(new KplayRefershEvent());
            }

            @Override
            public void fail(BaseRuntimeException e) {

            }
        });
    }

    /**
     * Unlike downloadMusicInfos, this checks no download status and calls the SDK even when no
     * track resolved and the id list is empty.
     */
    public void batchClearDownloadedMusicInfos(ArrayList<MusicInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        final List<Long> trackIds = new ArrayList<>();
        Iterator<MusicInfo> itr = infos.iterator();
        while (itr.hasNext()) {
            MusicInfo info = itr.next();
            Track track = mKMSourceUtil.getXMTrack(info.adurl);
            if (track != null) {
                trackIds.add(track.getDataId());
            }
        }
        mXmDownloadManager.batchClearDownloadedTracks(trackIds, new IDoSomethingProgress() {
            @Override
            public void begin() {

            }

            @Override
            public void success() {
                EventBusManager.global().post(new KplayRefershEvent());
            }

            @Override
            public void fail(BaseRuntimeException e) {

            }
        });
    }

    /**
     * Same resolution as batchClearDownloadedMusicInfos: unresolved items are skipped and the id
     * list can reach the SDK empty.
     */
    public void batchCancelDownloadMusicInfos(ArrayList<MusicInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        final List<Long> trackIds = new ArrayList<>();
        Iterator<MusicInfo> itr = infos.iterator();
        while (itr.hasNext()) {
            MusicInfo info = itr.next();
            Track track = mKMSourceUtil.getXMTrack(info.adurl);
            if (track != null) {
                trackIds.add(track.getDataId());
            }
        }
        mXmDownloadManager.batchCancelDownloadTracks(trackIds, new IDoSomethingProgress() {
            @Override
            public void begin() {

            }

            @Override
            public void success() {
                EventBusManager.global().post(new KplayRefershEvent());
            }

            @Override
            public void fail(BaseRuntimeException e) {

            }
        });
    }

    /**
     * Null and unresolved items report NOADD, the same status as a track that was never added.
     */
    public DownloadState getSingleMusicInfoDownloadStatus(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return DownloadState.NOADD;
        }
        Track track = mKMSourceUtil.getXMTrack(musicInfo.adurl);
        if (track == null) {
            return DownloadState.NOADD;
        }
        return mXmDownloadManager.getSingleTrackDownloadStatus(track.getDataId());
    }

    public boolean isCanDownload(ArrayList<MusicInfo> infoList) {
        if (infoList == null|| infoList.size() < 1) {
            return false;
        }
        // true as soon as one downloadable item has not been added yet
        boolean ret = false;
        Iterator<MusicInfo> itr = infoList.iterator();
        while (itr.hasNext()) {
            MusicInfo tmp = itr.next();
            // download must equal "1" exactly; any other value, including null, marks the item as
            // not downloadable.
            if (tmp != null && "1".equals(tmp.download)
                    && DownloadState.NOADD == getSingleMusicInfoDownloadStatus(tmp)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * The count of finished downloadable items is compared with the full list size. Any null entry
     * or entry with download other than "1" therefore makes the result false. Example: three
     * items, two downloadable and FINISHED, one with download "0", gives 2 != 3, which returns
     * false.
     */
    public boolean isAllDownloadSuccess(ArrayList<MusicInfo> list) {
        if (list == null || list.size() < 1) {
            return false;
        }
        boolean ret = true;
        int totalCount = list.size();
        int count = 0;
        for (int i = 0; i < totalCount; i++) {
            MusicInfo tmp = list.get(i);
            if (tmp != null && "1".equals(tmp.download)) {
                if (DownloadState.FINISHED == getSingleMusicInfoDownloadStatus(tmp)) {
                    count++;
                }
            }
        }
        if (count != totalCount) {
            ret = false;
        }
        return ret;
    }

    /**
     * The byte count comes from the SDK's download record for the data id, not from the resolved
     * track. If either lookup gives null, the result is 0.
     */
    public long getDownloadedSize(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return 0;
        }
        long ret = 0;
        Track track = mKMSourceUtil.getXMTrack(musicInfo.adurl);
        if (track == null) {
            return 0;
        }
        track = mXmDownloadManager.getDownloadInfo(track.getDataId(), false);
        if (track != null) {
            ret = track.getDownloadedSize();
        }
        return ret;
    }

    /**
     * Converts bytes to megabytes with one decimal. Example: 1,572,864 bytes is 1536 KB, which is
     * 1.5 M, giving "1.5M". Zero, or anything under 0.1 M such as 50,000 bytes (about 0.048 M),
     * gives "0M".
     */
    public String getDownloadedSizeStr(MusicInfo musicInfo) {
        long totalSize = getDownloadedSize(musicInfo);
        String downloadedSize = "";
        if (totalSize > 0) {
            double k = (double) totalSize / 1024.0f;
            float M = (float) (k / 1024.0f);
            if (M >= 0.1) {
                downloadedSize = mDF.format(M) + "M";
            }
        }
        if (TextUtils.isEmpty(downloadedSize)) {
            downloadedSize = "0M";
        }
        return downloadedSize;
    }

    /**
     * The total size is read from the resolved track itself, not from the SDK's download record.
     */
    public long getDownloadSize(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return 0;
        }
        long ret = 0;
        Track track = mKMSourceUtil.getXMTrack(musicInfo.adurl);
        if (track != null) {
            ret = track.getDownloadSize();
        }
        return ret;
    }

    /**
     * Same conversion as getDownloadedSizeStr, e.g. 2,621,440 bytes is 2.5 M, giving "2.5M". A
     * null item, an unresolved track, a non-positive size or anything under 0.1 M returns ""
     * instead of "0M".
     */
    public String getDownloadSizeStr(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return "";
        }
        Track track = mKMSourceUtil.getXMTrack(musicInfo.adurl);
        if (track == null) {
            return "";
        }
        long totalSize = track.getDownloadSize();
        String downloadedSize = "";
        if (totalSize > 0) {
            double k = (double) totalSize / 1024.0f;
            float M = (float) (k / 1024.0f);
            if (M >= 0.1) {
                downloadedSize = mDF.format(M) + "M";
            }
        }
        return downloadedSize;
    }
}
