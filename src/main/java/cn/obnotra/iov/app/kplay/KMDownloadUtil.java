/*
 * Tracks audio downloads for the current user across two back ends and merges them for the UI. One
 * back end is a local queue run through KJHttp and recorded in DbHelperKPlayerDownload; the other
 * is delegated to XmDownloadUtil and XmDownloadManager. The local queue lives in mCacheList, whose
 * element at index 0 is the one being downloaded, and mStatusMap, which maps stripped audio ids to
 * "4" (queued) or "3" (running). downloadMusic starts the head, and its onFinish callback calls
 * setDownloadTask to start the next head, so local downloads run one at a time. Every start goes
 * through showDownLoadDialog, which checks the network and the Wi-Fi-only switch first. Status
 * changes are written to the database and posted as EventBus events for the screens.
 */
package cn.obnotra.iov.app.kplay;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.data.content.KPlayDownloadInfo;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerDownload;
import cn.obnotra.iov.app.kplay.events.CreateDownloadEvent;
import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.normal.DeleteDownloadFailShowDialogEvent;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.android.commons.codec.digest.DigestUtils;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.DownloadController;
import org.kymjs.kjframe.http.DownloadTaskQueue;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

public class KMDownloadUtil {

    private static final String TAG = KMDownloadUtil.class.getSimpleName();

    /**
     * Joins MY_DOWNLOAD_CHANNEL to a raw id, so audio "123" becomes "download_channel_123" in adid
     * and colectionid of download-list items.
     */
    public static final String STRING_SEPARATOR = "_";

    /**
     * Created lazily by getInstance with no locking.
     */
    private static KMDownloadUtil mInstance = null;

    public final static String MY_DOWNLOAD_CHANNEL = "download_channel";

    /**
     * Accepted by getVolumeDeleteData: this type selects finished downloads, TYPE_DOWNLOAD_ING
     * selects unfinished ones.
     */
    public final static int TYPE_DOWNLOAD_SUCCESS = 1;

    public final static int TYPE_DOWNLOAD_ING = 2;

    public final static int TYPE_FAVOURITE = 3;

    /**
     * The four strings from here on are the only values getMusicDownloadStauts returns.
     */
    public static final String DOWNLOAD_NOADD = "DOWNLOAD_NOADD";

    public static final String DOWNLOAD_FINISH = "DOWNLOAD_FINISH";

    public static final String DOWNLOAD_ING = "DOWNLOAD_ING";

    public static final String CAN_NOT_DOWNLOAD = "CAN_NOT_DOWNLOAD";

    /**
     * Keyed by the audio id without prefixes. An entry is added with "4" when handleDownloadData
     * queues the audio, becomes "3" in onPreStart, and is removed by removeCacheQueueInfo.
     */
    private Map<String, String> mStatusMap = new HashMap<>();

    /**
     * Local download queue in start order. downloadMusic is only called with get(0), and each item
     * leaves the list through removeCacheQueueInfo or a clear.
     */
    private ArrayList<MusicInfo> mCacheList = new ArrayList<MusicInfo>();

    /**
     * Kept so clearDownloadCache can clear every task queued through mKJHttp.
     */
    private DownloadTaskQueue mDownloadTaskQueue = null;

    /**
     * Formats megabytes with at least one integer digit and exactly one decimal, for example 1.5
     * or 0.3.
     */
    private DecimalFormat mDF = new DecimalFormat("#0.0");

    private Context mContext = AppHelper.getInstance().getContext();

    /**
     * One shared KJHttp, so getDownloadController(localPath, url) finds the tasks that
     * downloadMusic started with the same pair.
     */
    private KJHttp mKJHttp = new KJHttp();

    private KMSourceUtil mKMSourceUtil = KMSourceUtil.getInstance();

    public KMDownloadUtil() {
    }

    /**
     * Returns finished downloads from both back ends: local rows in state 5 or 6, followed by XM
     * tracks mapped to MusicInfo and forced to state 6.
     */
    public ArrayList<MusicInfo> getDownloadedSuccessData() {
        ArrayList<MusicInfo> downloadList = getKPlayDownloadData();
        ArrayList<MusicInfo> musicList = new ArrayList<>();
        //播放器中的内容
        for(MusicInfo musicInfo : downloadList) {
            // getKPlayDownloadData gives state 5 or 6 only to rows whose database status is "1",
            // which onSuccess writes; 5 means the item is playing now.
            if (musicInfo != null && (5 == musicInfo.state
                    || 6 == musicInfo.state)) {
                musicList.add(musicInfo);
            }
        }
        //喜马拉雅中的内容
        List<Track> trackList = XmDownloadManager.getInstance().getDownloadTracks(true);
        for (Track t : trackList) {
            if (t != null) {
                // A track whose id is not known to KMSourceUtil is left out of the list.
                MusicInfo info = mKMSourceUtil.getMusicInfoByTrackid(String.valueOf(t.getDataId()));
                if(info != null) {
                    // A copy is changed, so the MusicInfo held by KMSourceUtil keeps its own ids;
                    // the prefixes match those of local download items.
                    MusicInfo musicInfo = new MusicInfo(info);
                    musicInfo.channelid = MY_DOWNLOAD_CHANNEL;
                    musicInfo.colectionid = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + musicInfo.colectionid;
                    musicInfo.adid = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + musicInfo.adid;
                    musicInfo.state = 6;
                    musicList.add(musicInfo);
                }
            }
        }
        return musicList;
    }

    /**
     * Sums sizes in megabytes and returns them with an "M" suffix, such as "15.3M".
     */
    public String getDownloadedSuccessDataSize() {
        double size = 0;
        ArrayList<MusicInfo> downloadList = getDownloadedSuccessData();
        //单位后缀为M
        for(MusicInfo musicInfo : downloadList) {
            try{
                // fileSizeStr is expected as "12.3M": the text before the first "M" is parsed. A
                // value that is null or not numeric throws, is logged and adds nothing.
                double d = Double.parseDouble(musicInfo.fileSizeStr.split("M")[0]) ;
                size += d;
                // The running total is rounded to one decimal, half up, after each addition: 2.25
                // plus 1.0 gives 3.3.
                size = new BigDecimal(size).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<Track> trackList = XmDownloadManager.getInstance().getDownloadTracks(true);
        for(Track t : trackList) {
            if(t != null) {
                // XM tracks add their download size, divided by 1024 twice to turn bytes into
                // megabytes.
                size += (t.getDownloadSize() / 1024 / 1024);
            }
        }

        // String concatenation of a double always keeps a decimal part, so a total of 3 becomes
        // "3.0M".
        return size + "M";
    }

    /**
     * Builds list items from every local download row of the current user. A live mStatusMap entry
     * takes priority over the stored status when the state is chosen.
     */
    public ArrayList<MusicInfo> getKPlayDownloadData() {
        // ply的下载
        String userId = AppHelper.getInstance().getUserId();
        ArrayList<KPlayDownloadInfo> downloadList = DbHelperKPlayerDownload.getKPlayDownloadData(userId);
        ArrayList<MusicInfo> musicList;
        if (downloadList == null) {
            musicList = new ArrayList<MusicInfo>();
        } else {
            musicList = new ArrayList<MusicInfo>();
            for (KPlayDownloadInfo info : downloadList) {
                if (info != null) {
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.channelid = MY_DOWNLOAD_CHANNEL;
                    // Ids are prefixed with MY_DOWNLOAD_CHANNEL, so audio "123" gets adid
                    // "download_channel_123"; getAudioId strips the prefix again.
                    musicInfo.colectionid = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + info.audioSetId;
                    musicInfo.colectionName = info.audioSetName;
                    musicInfo.adid = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + info.audioId;
                    musicInfo.adname = info.audioName;
                    musicInfo.adurl = info.audioUrl;
                    musicInfo.localPath = info.audioPath;
                    musicInfo.type = info.audioType;
                    musicInfo.adpath = info.audioIconUrl;
                    musicInfo.fileSizeStr = info.fileSizeStr;
                    // mStatusMap is keyed by the raw audioId, so the lookup uses info.audioId and
                    // not the prefixed adid.
                    String status = getDownloadStatus(info.audioId);
                    if (MyTextUtils.isNotEmpty(status)) {
                        // "4" (queued) maps to state 4 and "3" (running) to state 1. Any other map
                        // value leaves state at its default.
                        if ("4".equals(status)) {
                            musicInfo.state = 4;
                        } else if ("3".equals(status)) {
                            musicInfo.state = 1;
                        }
                    } else {
                        // Stored status "1" (written on success) gives 5 or 6 depending on
                        // playback, "2" (written on failure) gives 3, and anything else, including
                        // "0" from a pause, gives 2. A null status leaves state at its default.
                        if (info.status != null) {
                            switch (info.status) {
                                case "1":
                                    boolean isPlaying = KMusicPlayer.getInstance().isPlaying(KMusicPlayer.IDType.Audio, musicInfo.adid);
                                    if (isPlaying) {
                                        musicInfo.state = 5;
                                    } else {
                                        musicInfo.state = 6;
                                    }
                                    break;
                                case "2":
                                    musicInfo.state = 3;
                                    break;
                                default:
                                    musicInfo.state = 2;
                                    break;
                            }
                        }
                    }


                    musicList.add(musicInfo);
                }
            }
        }
        return musicList;
    }

    /**
     * Local unfinished items come first, then the XM items from getDownloadMusicInfos(false).
     */
    public ArrayList<MusicInfo> getAllKPlayDownloadingData() {
        // ply的下载
        ArrayList<MusicInfo> normalList = getKPlayDownloadingData();
        // xm的下载
        normalList.addAll(XmDownloadUtil.getInstance().getDownloadMusicInfos(false));
        return normalList;
    }

    /**
     * Same mapping as getKPlayDownloadData, applied to the rows returned by
     * getKPlayDownloadingData.
     */
    private ArrayList<MusicInfo> getKPlayDownloadingData() {
        // ply的下载
        String userId = AppHelper.getInstance().getUserId();
        ArrayList<KPlayDownloadInfo> downloadList = DbHelperKPlayerDownload.getKPlayDownloadingData(userId);
        ArrayList<MusicInfo> musicList;
        if (downloadList == null) {
            musicList = new ArrayList<MusicInfo>();
        } else {
            musicList = new ArrayList<MusicInfo>();
            for (KPlayDownloadInfo info : downloadList) {
                if (info != null) {
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.channelid = MY_DOWNLOAD_CHANNEL;
                    musicInfo.colectionid = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + info.audioSetId;
                    musicInfo.colectionName = info.audioSetName;
                    musicInfo.adid = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + info.audioId;
                    musicInfo.adname = info.audioName;
                    musicInfo.adurl = info.audioUrl;
                    musicInfo.localPath = info.audioPath;
                    musicInfo.type = info.audioType;
                    musicInfo.adpath = info.audioIconUrl;
                    musicInfo.fileSizeStr = info.fileSizeStr;
                    String status = getDownloadStatus(info.audioId);
                    if (MyTextUtils.isNotEmpty(status)) {
                        if ("4".equals(status)) {
                            musicInfo.state = 4;
                        } else if ("3".equals(status)) {
                            musicInfo.state = 1;
                        }
                    } else {
                        if (info.status != null) {
                            switch (info.status) {
                                case "1":
                                    boolean isPlaying = KMusicPlayer.getInstance().isPlaying(KMusicPlayer.IDType.Audio, musicInfo.adid);
                                    if (isPlaying) {
                                        musicInfo.state = 5;
                                    } else {
                                        musicInfo.state = 6;
                                    }
                                    break;
                                case "2":
                                    musicInfo.state = 3;
                                    break;
                                default:
                                    musicInfo.state = 2;
                                    break;
                            }
                        }
                    }


                    musicList.add(musicInfo);
                }
            }
        }
        return musicList;
    }

    /**
     * Counts active downloads: the XM downloading count plus local items in state 1, which only a
     * "3" entry in mStatusMap produces.
     */
    public int getDownloadingNumFromList() {
        ArrayList<MusicInfo> musicInfos = getKPlayDownloadingData();
        int count = XmDownloadUtil.getInstance().getDownloadingMusicInfosNum();
        if (musicInfos != null) {
            for (MusicInfo info : musicInfos) {
                if (info != null) {
                    if(1 == info.state) {
                        count ++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Converts bytes to megabytes with one decimal. 1572864 bytes gives "1.5M". Zero, negative
     * values and anything under 0.1 MB, such as 50000 bytes, give "".
     */
    public String long2M(long size) {
        String fileSize = "";
        if (size > 0) {
            float fileSize_float = (float) (size / 1024.0 / 1024.0);
            if (fileSize_float >= 0.1)
                fileSize = mDF.format(fileSize_float) + "M";
        }
        return fileSize;
    }


    /**
     * Unlike getDownloadingNumFromList, this counts every unfinished XM item plus local rows
     * stored with status "0", which pauses write. sendNotice uses this count.
     */
    public int getDownloadingNum() {
        String userId = AppHelper.getInstance().getUserId();
        ArrayList<KPlayDownloadInfo> downloadList = DbHelperKPlayerDownload.getKPlayDownloadData(userId);
        int count = XmDownloadUtil.getInstance().getDownloadMusicInfos(false).size();
        if (downloadList != null) {
            for (KPlayDownloadInfo info : downloadList) {
                if (info != null) {
                    if("0".equals(info.status)) {
                        count ++;
                    }
                }
            }
        }
        return count;
    }

    public KPlayDownloadInfo getKPlayDownloadInfo (String userId, String audioId) {
        return DbHelperKPlayerDownload.getKPlayDownloadInfo(userId, audioId);
    }

    /**
     * Accepts a prefixed or unprefixed id. The directory comes from Configs and is created if it
     * is missing. The file is named by the MD5 hex of the stripped id, so both id forms map to the
     * same path.
     */
    public String getAudioFilePath(String userId, String audioId) {
        String path = null;
        if (!MyTextUtils.isEmpty(audioId)) {
            String audioIdNoPrefix = getAudioId(audioId);
            String localPath = Configs.getKPlayCacheFilePath(userId, audioIdNoPrefix);
            File file = new File(localPath);
            // Returns null when the id is empty or the directory can neither be found nor created;
            // saveDownloadData then writes nothing.
            if (file.exists() || file.mkdirs()) {
                //用audioId的md5值当做文件名
                path = localPath + File.separator + DigestUtils.md5Hex(audioIdNoPrefix);
            }
        }
        return path;
    }


    //插入
    public boolean saveDownloadData(MusicInfo music) {
        if (music != null) {
            // Records where the audio sits in its channel, so the stored row keeps the source
            // order.
            int position = KMSourceUtil.getInstance().findMusicPositionInChannel(music);
            String userId = AppHelper.getInstance().getUserId();
            String path = getAudioFilePath(userId, music.adid);
            if (!MyTextUtils.isEmpty(path)) {
                ContentValues data = new KPlayDownloadInfo.ContentValuesBuilder()
                        .putChannelId(music.channelid)
                        .putAudioSetId(music.colectionid)
                        .putAudioSetName(music.colectionName)
                        .putAudioId(music.adid)
                        .putAudioName(music.adname)
                        .putAudioUrl(music.adurl)
                        .putAudioPath(path)
                        .putAudioType(music.type)
                        .putDownloadTime(String.valueOf(System.currentTimeMillis()))
                        .putPosition(position)
                        .putAudioIconUrl(music.adpath)
                        .putFileSize(music.fileSizeStr)
                        .build();
                // Returns false when the insert fails, and handleDownloadData then does not queue
                // the item.
                return saveDownloadData(userId, music.adid, data);
            }
        }
        return false;
    }

    private boolean saveDownloadData(String userId, String audioId, ContentValues data) {
        return DbHelperKPlayerDownload.saveKPlayDownloadInfo(userId, audioId, data);
    }

    /**
     * Returns the path only when the row is marked "1" (finished) and the file and its directory
     * still exist; otherwise returns null.
     */
    public String getFilePathDownloaded(String userId, String audioId) {
        String filePath = null;
        if (!MyTextUtils.isEmpty(userId) && !MyTextUtils.isEmpty(audioId)) {
            String audioIdNoPrefix = getAudioId(audioId);
            KPlayDownloadInfo downloadInfo = getKPlayDownloadInfo(userId, audioIdNoPrefix);
            if (downloadInfo != null && !MyTextUtils.isEmpty(downloadInfo.audioPath) && "1".equals(downloadInfo.status)) {
                File audioFile = new File(downloadInfo.audioPath);
                if (audioFile.getParentFile().exists() && audioFile.exists()) {
                    filePath = downloadInfo.audioPath;
                }
            }
        }
        return filePath;
    }

    public boolean isCachedToDB(String audioId) {
        if (MyTextUtils.isEmpty(audioId)) {
            return false;
        }
        // Only the "FAVORITE" marker is removed here, and only its first occurrence; a
        // "download_channel_" prefix is kept as given.
        String s = audioId.replaceFirst("FAVORITE", "");
        String userId = AppHelper.getInstance().getUserId();
        return DbHelperKPlayerDownload.isHasInfo(userId, s);
    }

    /**
     * True only when a row exists and its status is "1"; queued, paused and failed rows give
     * false.
     */
    public boolean isCachedSuccess(String audioId) {
        if (MyTextUtils.isEmpty(audioId)) {
            return false;
        }
        String userId = AppHelper.getInstance().getUserId();
        KPlayDownloadInfo downloadInfo = getKPlayDownloadInfo(userId, audioId.replaceFirst("FAVORITE", ""));
        return downloadInfo != null && "1".equals(downloadInfo.status);
    }

    public boolean isHasDataLoadedSuc() {
        String userId = AppHelper.getInstance().getUserId();
        return DbHelperKPlayerDownload.isHasDataLoadedSuc(userId);
    }

    /**
     * callBack.onAct runs at once, after a dialog choice, or not at all. With no network it shows
     * a toast and returns without a callback.
     */
    public void showDownLoadDialog(final Context context, final DialogCallBack callBack) {
        if (context == null || callBack == null) {
            Log.e(TAG, "[showTrafficTipDailog] 传入数据异常！ ");
            return;
        }
        final KMusicPlayer kPlayer = KMusicPlayer.getInstance();
        final String userId = AppHelper.getInstance().getUserId();
        String onlyWifiState = DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(userId);
        // An unset switch counts as "1", so Wi-Fi-only is the default.
        if (MyTextUtils.isEmpty(onlyWifiState)) {
            onlyWifiState = "1";
        }
        int networkType = NetworkUtils.getInstance().getNetworkType();
        if (networkType == 0) {
            ToastUtils.show(context, mContext.getString(R.string.kplay_play_or_download_no_network));
            return;
        }
        // The dialog is shown only for network type 2 with Wi-Fi-only on, no allow-once granted,
        // and an Activity context. Any other context goes straight to the callback, since a dialog
        // needs an Activity.
        if ("1".equals(onlyWifiState) && networkType == 2 && !kPlayer.isAllowOnce
                && context instanceof Activity) {
            DialogInterface.OnClickListener clickCallback = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Button -4 saves the switch as "0" so later calls skip the dialog. -3 sets
                    // isAllowOnce on the player for later calls. Both continue the action. -5
                    // clears isAllowOnce and drops the action.
                    dialog.dismiss();

                    switch (which) {
                        case -4:
                            // 始终允许
                            ToastUtils.showToast(context, KMDownloadUtil.this.mContext.getString(R.string.kplay_traffic_tip_toast), false);
                            DbHelperKPlayerConfig.saveKMusicSetWIFISwitch(userId, "0");
                            PeldenoStatsCommonAgent.onEvent(context, "2010");
                            callBack.onAct(0);

                            break;
                        case -3:
                            kPlayer.isAllowOnce = true;
                            PeldenoStatsCommonAgent.onEvent(context, "2009");
                            callBack.onAct(0);
                            break;
                        case -5:
                            kPlayer.isAllowOnce = false;
                            break;
                        default:
                            break;
                    }
                }
            };

            DialogUtils.showTrafficAlertDialog(context, context.getString(R.string.kplay_traffic_tip_title),
                    mContext.getString(R.string.kplay_traffic_tip_content), clickCallback);
        } else {
            callBack.onAct(0);
        }
    }

    /**
     * Queues every downloadable item and starts the queue if it was idle. The stats event below is
     * sent whatever the dialog outcome.
     */
    public void volumeDownload(final Activity activity, final ArrayList<MusicInfo> musicList, String channelId) {
        if (musicList == null || musicList.size() < 1) {
            return;
        }
        showDownLoadDialog(activity, new DialogCallBack() {
            @Override
            public void onAct(int userType) {
                boolean isCurrentDownload;
                // Checked before anything is queued: an empty queue means no local download chain
                // is running, so this call must start one.
                if (mCacheList.size() < 1) {
                    isCurrentDownload = true;
                } else {
                    isCurrentDownload = false;
                }

                for (MusicInfo info : musicList) {
                    if (info != null) {
                        if (isCanDownload(info.download)) {
                            // Prompts are not sent per item; one sendNotice runs after the loop.
                            handleDownloadData(info, false);
                        }
                    }
                }

                if (mCacheList.size() >= 1) {
                    if (isCurrentDownload) {
                        // When the queue was not empty, the running download's onFinish starts the
                        // next head, so no second download begins here.
                        downloadMusic(activity, mCacheList.get(0));
                    }
                    // The count notice is posted 200 ms later on a new Handler, which needs a
                    // Looper on the calling thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendNotice();
                        }
                    }, 200);
                }
            }
        });
        PeldenoStatsCommonAgent.onEvent(mContext, "20070306", channelId);
    }

    /**
     * Queues one item, announces it with CreateDownloadEvent, and starts it only if the queue was
     * empty before.
     */
    public void singleDownload(final Activity activity, final MusicInfo info) {
        if (info == null) {
            return;
        }
        //判断是否需要流量

        showDownLoadDialog(activity, new DialogCallBack() {
            @Override
            public void onAct(int userType) {
                //是否在下载状态
                boolean isCurrentDownload;
                if (mCacheList.size() < 1) {
                    isCurrentDownload = true;
                } else {
                    isCurrentDownload = false;
                }
                EventBusManager.global().post(new CreateDownloadEvent(info.adid));
                handleDownloadData(info, true);
                //后台下载
                if (isCurrentDownload) {
                    if (mCacheList.size() > 0)
                        downloadMusic(activity, mCacheList.get(0));
                }
            }
        });
    }

    /**
     * 全部开始下载
     */
    public void startAllDownloadFromPause(final Context activity, final ArrayList<MusicInfo> musicInfoList) {
        // A null or empty list does nothing; otherwise the network check runs before anything
        // resumes.
        if (musicInfoList == null || musicInfoList.size() < 1) {
            return;
        }
        showDownLoadDialog(activity, new DialogCallBack() {
            @Override
            public void onAct(int userType) {
                //my
                ArrayList<MusicInfo> myMusicInfo = getKPlayDownloadingData();
                // When no download is running, clears the queue and status map first. The items
                // are then queued, and the head is started only if nothing was running, so at most
                // one download runs.
                if (!myMusicInfo.isEmpty()){
                    boolean isRunning = mStatusMap.containsValue("3");
                    if (!isRunning) {
                        mCacheList.clear();
                        mStatusMap.clear();
                    }
                    for (MusicInfo info : musicInfoList) {
                        if (info != null) {
                                handleDownloadData(info, false);
                                EventBusManager.global().post(new UpdateDownloadStatusEvent(info.adid, 4));
                        }
                    }
                    // Returning here also skips resuming XM downloads below.
                    if (mCacheList.size() < 1) {
                        return;
                    }
                    if (!isRunning) {
                        downloadMusic(activity, mCacheList.get(0));
                    }
                }
                //xm
                ArrayList<MusicInfo> xmMusicInfo = XmDownloadUtil.getInstance().getDownloadMusicInfos(false);
                if(!xmMusicInfo.isEmpty()) {
                    // XM downloads resume only when XmDownloadUtil reports unfinished items.
                    XmDownloadUtil.getInstance().resumeAllDownloads();
                }

            }
        });
    }

    /**
     * Re-queues one paused item. It starts at once if the queue was empty; otherwise it is
     * announced as queued (state 4).
     */
    public void startDownloadFromPause(final Activity activity, final MusicInfo info) {
        if (info == null) {
            return;
        }
        showDownLoadDialog(activity, new DialogCallBack() {
            @Override
            public void onAct(int userType) {
                //是否在下载状态
                boolean isCurrentDownload = true;
                if (mCacheList.size() < 1) {
                    isCurrentDownload = true;
                } else {
                    isCurrentDownload = false;
                }
                handleDownloadData(info, false);
                //后台下载
                if (isCurrentDownload) {
                    if (mCacheList.size() > 0)
                        downloadMusic(activity, mCacheList.get(0));
                } else {
                    //不在第一位就发出消息
                    EventBusManager.global().post(new UpdateDownloadStatusEvent(info.adid, 4));
                }
            }
        });
    }

    /**
     * Queues an item for local download. It stops on a blank URL, an item already finished, an id
     * unknown to KMSourceUtil, or a failed database write. A second call for the same audio writes
     * the row again but adds no duplicate to the queue.
     */
    private void handleDownloadData(MusicInfo info, boolean isSendPromptEvent) {
        if (info == null || MyTextUtils.isBlank(info.adurl)) {
            return;
        }
        String audioIdNoPrefix = getAudioId(info.adid);
        // isCachedSuccess gets the stripped id, so a prefixed adid still matches its stored row.
        if (isCachedSuccess(audioIdNoPrefix)) {
            return;
        }
        MusicInfo musicInfo = KMSourceUtil.getInstance().getMusicInfoByid(audioIdNoPrefix);
        if (musicInfo != null) {
            // The row is built from the source copy, while the caller's object is what gets
            // queued.
            if (saveDownloadData(musicInfo)) {
                boolean isMusicInCacheList = false;
                for (MusicInfo infoInCache : mCacheList) {
                    if (infoInCache != null) {
                        // Ids are compared after stripping, so "FAVORITE123" and
                        // "download_channel_123" count as the same audio.
                        if (info.adid != null && audioIdNoPrefix.equals(getAudioId(infoInCache.adid))) {
                            isMusicInCacheList = true;
                            break;
                        }
                    }
                }
                if (!isMusicInCacheList) {
                    mCacheList.add(info);
                    mStatusMap.put(audioIdNoPrefix, "4");
                }
                // When true, sendNotice posts the new count at once.
                if (isSendPromptEvent) {
                    sendNotice();
                }
            }
        }
    }

    /**
     * Starts the KJHttp download of one queued item into the path from getAudioFilePath. The
     * callbacks keep the database, mStatusMap, the queue and the UI events in step.
     */
    private void downloadMusic(final Context activity, final MusicInfo info) {
        if (info == null || MyTextUtils.isBlank(info.adurl)) {
            //URL无效
            return;
        }
        final String audioIdNoPrefix = getAudioId(info.adid);
        final String localPath = getAudioFilePath(AppHelper.getInstance().getUserId(), audioIdNoPrefix);
        final String audioIdHasPrefix = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + audioIdNoPrefix;
        if (MyTextUtils.isBlank(info.adurl)) {
            onFailed(info,audioIdNoPrefix,audioIdHasPrefix);
            return;
        }
        mDownloadTaskQueue = mKJHttp.download(localPath, info.adurl, new HttpCallBack() {

            // Created in onPreStart and reused for every onLoading call, so progress updates rely
            // on onPreStart running first.
            UpdateDownloadProgressEvent mProgressEvent;

            @Override
            public void onPreStart() {
                super.onPreStart();
                KJLoger.debug("【" + info.adname + "】下载开始");
                mProgressEvent = new UpdateDownloadProgressEvent();
                // "3" in mStatusMap marks the audio as actively downloading. The list builders
                // map it to state 1, and deleteVolumeData refuses to delete it.
                mStatusMap.put(audioIdNoPrefix, "3");
                EventBusManager.global().post(new UpdateDownloadStatusEvent(audioIdHasPrefix, 1));
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                KJLoger.debug("【" + info.adname + "】    [" + count + "，" + current + "]");
                // count and current are posted unchanged, under the prefixed id the download list
                // uses.
                mProgressEvent.setAudioId(audioIdHasPrefix);
                mProgressEvent.setCount(count);
                mProgressEvent.setCurrent(current);
                EventBusManager.global().post(mProgressEvent);
            }

            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                KJLoger.debug("【" + info.adname + "】下载完成");
                PeldenoStatsCommonAgent.onEvent(mContext, "20070310", audioIdNoPrefix);
                // The item leaves the queue before onFinish, so setDownloadTask there starts the
                // next item and not this one again.
                removeCacheQueueInfo(audioIdNoPrefix);
                // Status "1" makes the row count as finished for isCachedSuccess and
                // getFilePathDownloaded.
                updateDownloadInfo(audioIdNoPrefix, "1");
                EventBusManager.global().post(new UpdateDownloadStatusEvent(audioIdHasPrefix, 6));

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                onFailed(info,audioIdNoPrefix,audioIdHasPrefix);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                KJLoger.debug("【" + info.adname + "】下载结束");
                // The finished task is dropped from KJHttp by the same path and URL it was started
                // with; setDownloadTask then continues with whatever is now at the head.
                DownloadController controller = mKJHttp.getDownloadController(localPath, info.adurl);
                if (controller != null) {
                    controller.removeTask();
                }
                setDownloadTask(activity);
            }
        });
    }

    /**
     * Removes the failed item from the queue, stores status "2" and posts state 3. Later list
     * builds map that row to state 3 as long as it has no mStatusMap entry.
     */
    private void onFailed(MusicInfo info,String audioIdNoPrefix,String audioIdHasPrefix) {
        KJLoger.debug("【" + info.adname + "】下载失败");
        removeCacheQueueInfo(audioIdNoPrefix);
        updateDownloadInfo(audioIdNoPrefix, "2");
        EventBusManager.global().post(new UpdateDownloadStatusEvent(audioIdHasPrefix, 3));
    }

    /**
     * Stops the running head without starting another, then marks every item of musicInfoList as
     * paused. It does nothing locally when there are no local unfinished rows.
     */
    public void pauseAllDownload(Context activity, ArrayList<MusicInfo> musicInfoList, boolean isRemoveFailed) {
        // my
        if(!getKPlayDownloadingData().isEmpty()) {
            // 移除第一个任务！
            if (mCacheList.size() > 0) {
                pauseDownload(activity, mCacheList.get(0), false);
            }

            // Walks a copy of the given list; removeCacheQueueInfo only changes mCacheList.
            ArrayList<MusicInfo> mTempCacheList = new ArrayList<>();
            mTempCacheList.addAll(musicInfoList);
            for (int i = 0; i < mTempCacheList.size(); i++) {
                // With isRemoveFailed, failed items (state 3) keep their status and stay in the
                // queue.
                if (isRemoveFailed && mTempCacheList.get(i).state == 3) {
                    continue;
                }
                EventBusManager.global().post(new UpdateDownloadStatusEvent(mTempCacheList.get(i).adid, 2));
                String audioIdNoPrefix = getAudioId(mTempCacheList.get(i).adid);
                // Status "0" is stored, which getDownloadingNum counts and getKPlayDownloadData
                // maps to state 2.
                updateDownloadInfo(audioIdNoPrefix, "0");
                removeCacheQueueInfo(audioIdNoPrefix);
            }
        }
        // xm
        if(!XmDownloadUtil.getInstance().getDownloadMusicInfos(false).isEmpty()) {
            XmDownloadUtil.getInstance().pauseAllDownloads();
        }

    }

    /**
     * Cancels one task found by localPath and URL, stores status "0" and drops the item from the
     * queue. isContinue starts the new head through setDownloadTask.
     */
    public void pauseDownload(Context activity, MusicInfo info, boolean isContinue) {
        // Items without a local path are skipped, because the controller lookup needs it.
        if (info == null || MyTextUtils.isBlank(info.adurl) || MyTextUtils.isBlank(info.localPath)) {
            return;
        }

        DownloadController controller = mKJHttp.getDownloadController(info.localPath, info.adurl);
        if (controller != null) {
            controller.removeTask();
        }
        String audioIdNoPrefix = getAudioId(info.adid);
        updateDownloadInfo(audioIdNoPrefix, "0");
        removeCacheQueueInfo(audioIdNoPrefix);
        if (isContinue) {

            setDownloadTask(activity);
        }
        EventBusManager.global().post(new UpdateDownloadStatusEvent(info.adid, 2));
    }

    /**
     * Shared results of the latest delete call, reset at the start of each call; showDialog asks
     * for a dialog, and isPlayOrPauseFail marks a skip for playback or an active download.
     */
    boolean showDialog;
    boolean isPlayOrPauseFail;

    /**
     * 删除文件数据
     */
    public void deleteDownload(MusicInfo info) {
        showDialog = false;
        isPlayOrPauseFail = false;
        deleteDownloadProcess(info, true);
        // Type 1 marks a single delete. The flags are reset first, so only this delete is
        // reported in this event.
        EventBusManager.global().post(new DeleteDownloadFailShowDialogEvent(1, showDialog, isPlayOrPauseFail));
    }

    /**
     * 删除下载相关数据
     *
     * @param info
     * @param isShowDialog 是否需要发送彈窗消息
     */
    private void deleteDownloadProcess(MusicInfo info, boolean isShowDialog) {
        // Needs the URL and local path to find the KJHttp task; without them nothing is cancelled
        // or deleted.
        if (info == null || MyTextUtils.isBlank(info.adurl) || MyTextUtils.isBlank(info.localPath)) {
            return;
        }

        DownloadController controller = mKJHttp.getDownloadController(info.localPath, info.adurl);
        if (controller != null) {
            controller.removeTask();
        }
        String audioIdNoPrefix = getAudioId(info.adid);
        // The item leaves the queue even if the database delete below fails.
        removeCacheQueueInfo(audioIdNoPrefix);
        String userId = AppHelper.getInstance().getUserId();
        // The whole per-audio directory from Configs is removed, and getAudioFilePath places the
        // file inside it.
        String localPath = Configs.getKPlayCacheFilePath(userId, audioIdNoPrefix);
        boolean isDelete = DbHelperKPlayerDownload.delete(userId, audioIdNoPrefix);
        if (isDelete) {
            FileUtils.deleteDir(localPath);
            EventBusManager.global().post(new DownloadListDeleteEvent(info.adid));
        } else {
            // A failed database delete requests a dialog but leaves isPlayOrPauseFail false, so
            // the dialog can tell this case from a skip.
            if (isShowDialog) {
                showDialog = true;
                isPlayOrPauseFail = false;
            }
        }
    }

    /**
     * 获取批量数据
     *
     * @param type 1：显示下载完成 2:显示下载中
     */
    public ArrayList<MusicInfo> getVolumeDeleteData(int type) {
        // Splits local rows into unfinished (states 1 to 4) and finished (every other state,
        // including a default), then adds the matching XM items. Any type other than the two
        // constants returns an empty list.
        ArrayList<MusicInfo> downloadList = getKPlayDownloadData();
        ArrayList<MusicInfo> musicList;
        if (downloadList == null) {
            musicList = new ArrayList<MusicInfo>();
        } else {
            KMusicPlayer.getInstance().getCurrentPlay();
            musicList = new ArrayList<MusicInfo>();
            ArrayList<MusicInfo> musicAlreadyList = new ArrayList<MusicInfo>();
            ArrayList<MusicInfo> musicIngList = new ArrayList<MusicInfo>();
            for (MusicInfo downloadInfo : downloadList) {
                if (downloadInfo != null) {
                    if (1 == downloadInfo.state || 2 == downloadInfo.state
                            || 3 == downloadInfo.state || 4 == downloadInfo.state) {
                        musicIngList.add(downloadInfo);
                    } else {
                        musicAlreadyList.add(downloadInfo);
                    }
                }
            }
            switch (type) {
                case TYPE_DOWNLOAD_SUCCESS:
                    musicList.clear();
                    musicList.addAll(musicAlreadyList);
                    musicList.addAll(XmDownloadUtil.getInstance().getDownloadMusicInfos(true));
                    break;
                case TYPE_DOWNLOAD_ING:
                    musicList.clear();
                    musicList.addAll(musicIngList);
                    musicList.addAll(XmDownloadUtil.getInstance().getDownloadMusicInfos(false));
                    break;

            }
        }
        return musicList;
    }


    /**
     * Deletes local downloads in a batch, skipping items that must not be removed now and flagging
     * each skip for the dialog event.
     */
    private void deleteVolumeData(Activity activity, ArrayList<MusicInfo> musicList) {
        if (musicList == null || musicList.size() < 1) {
            return;
        }
        showDialog = false;
        isPlayOrPauseFail = false;
        for (MusicInfo downloadInfo : musicList) {
            if (downloadInfo != null) {
                MusicInfo musicInfo = KMusicPlayer.getInstance().getCurrentPlay();
                String audioIdNoPrefix = getAudioId(downloadInfo.adid);
                // The item playing now is kept unless it is an XM item (xmFlag "2"); the check is
                // made again for each item.
                if (musicInfo != null && downloadInfo.adid.equals(musicInfo.adid) && !"2".equals(musicInfo.xmFlag)) {
                    //是当前播放的音乐
                    showDialog = true;
                    isPlayOrPauseFail = true;
                    continue;
                }

                // When nothing is playing, the default music from KMSourceUtil is protected the
                // same way, since it is what the player would load.
                if (musicInfo == null) {
                    Object[] obj = KMSourceUtil.getInstance().getDefaultMusicInfo(AppHelper.getInstance().getUserId());
                    if (obj != null) {
                        MusicInfo defaultInfo = (MusicInfo) obj[0];
                        if (defaultInfo.adid.equals(downloadInfo.adid) && !"2".equals(defaultInfo.xmFlag)) {
                            showDialog = true;
                            isPlayOrPauseFail = true;
                            continue;
                        }
                    }
                }
                // An item whose status is "3" (running) is kept, because its file is still being
                // written.
                if (mStatusMap.containsKey(audioIdNoPrefix) && "3".equals(mStatusMap.get(audioIdNoPrefix)) && !"2".equals(downloadInfo.xmFlag)) {
                    //正在下载的音乐无法删除
                    showDialog = true;
                    isPlayOrPauseFail = true;
                    continue;
                }
                deleteDownloadProcess(downloadInfo, true);
            }
        }
        // Type 2 marks a batch delete. Queued downloads then resume from the new head unless a
        // download is still running.
        EventBusManager.global().post(new DeleteDownloadFailShowDialogEvent(2, showDialog, isPlayOrPauseFail));
        if (!mStatusMap.containsValue("3")) {
            setDownloadTask(activity);
        }
    }

    /**
     * Only the value "1" allows download; null and any other value give false.
     */
    public boolean isCanDownload(String value) {
        return "1".equals(value);
    }


    /**
     * True when at least one downloadable local item has no database row yet. For XM lists the
     * answer comes from XmDownloadUtil.
     */
    public boolean isCanDownload(ArrayList<MusicInfo> musicList, boolean isXmFlag) {

        if (musicList == null || musicList.size() < 1) {
            return false;
        }

        if (!isXmFlag) {
            for (MusicInfo info :
                    musicList) {
                if (info != null) {
                    if (isCanDownload(info.download)) {
                        if (!isCachedToDB(info.adid)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            return XmDownloadUtil.getInstance().isCanDownload(musicList);
        }
    }

    /**
     * True only if every non-null local item is finished; null items are skipped, and an empty or
     * null list gives false.
     */
    public boolean isDownloadSuccess(ArrayList<MusicInfo> musicList, boolean isXmFlag) {

        if (musicList == null || musicList.size() < 1) {
            return false;
        }
        if (!isXmFlag) {
            for (MusicInfo info :
                    musicList) {
                if (info != null) {
                    if (!isCachedSuccess(info.adid)) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return XmDownloadUtil.getInstance().isAllDownloadSuccess(musicList);
        }
    }

    /**
     * 发送下载数量消息，通知界面更新
     */
    public void sendNotice() {
        // A count of zero posts nothing, so the UI keeps its last non-zero count.
        int num = getDownloadingNum();
        if (num > 0) {
            EventBusManager.global().post(new DownloadNumNoticeEvent(num));
        }
    }

    /**
     * Removes the first "FAVORITE", then the first "download_channel_":
     * "FAVORITEdownload_channel_123" becomes "123". Null and empty values come back unchanged.
     */
    public String getAudioId(String audioId) {
        if (!MyTextUtils.isEmpty(audioId)) {
            audioId = audioId.replaceFirst("FAVORITE", "").replaceFirst(MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR, "");
        }
        return audioId;
    }

    /**
     * Removes the first queue entry matching the stripped id and its mStatusMap entry. audioId
     * must not be null.
     */
    private void removeCacheQueueInfo(String audioId) {
        // The loop runs over a copy, so removing from mCacheList cannot break the iteration.
        ArrayList<MusicInfo> tempList = new ArrayList<>(mCacheList);
        for (MusicInfo info : tempList) {
            if (info != null) {
                if (audioId.equals(getAudioId(info.adid))) {
                    mCacheList.remove(info);
                    break;
                }
            }
        }
        if (mStatusMap != null && mStatusMap.size() > 0 && mStatusMap.containsKey(audioId)) {
            mStatusMap.remove(audioId);
        }
    }

    /**
     * Each next download goes through the network check again. If the network is gone or the
     * dialog is declined, the chain stops and the queue keeps its items.
     */
    private void setDownloadTask(final Context activity) {
        if (mCacheList.size() > 0) {
            showDownLoadDialog(activity, new DialogCallBack() {
                @Override
                public void onAct(int userType) {
                    downloadMusic(activity, mCacheList.get(0));
                }
            });
        }
    }

    /**
     * Returns null when the audio has no live entry, and the list builders then fall back to the
     * stored status.
     */
    private String getDownloadStatus(String id) {
        return mStatusMap.containsKey(id) ? mStatusMap.get(id) : null;
    }

    /**
     * Writes only the status column for this user and audio; a failed write is logged and nothing
     * else happens.
     */
    private void updateDownloadInfo(String audioId, String status) {
        ContentValues data = new KPlayDownloadInfo.ContentValuesBuilder()
                .putStatus(status)
                .build();
        String userId = AppHelper.getInstance().getUserId();
        if (!saveDownloadData(userId, audioId, data)) {
            Log.d(TAG, "音频文件更新失败");
        }
    }

    /**
     * Clears the KJHttp task queue and the in-memory state only; database rows keep their stored
     * status.
     */
    public void clearDownloadCache() {
        if (mDownloadTaskQueue != null) {
            // 清空下载任务
            mDownloadTaskQueue.clearAll();
        }
        mStatusMap.clear();
        mCacheList.clear();
    }


    public static KMDownloadUtil getInstance() {
        if (mInstance == null) {
            mInstance = new KMDownloadUtil();
        }
        return mInstance;
    }


    /**
     * Reacts to a network change. Type 0 shows a toast and pauses local downloads except failed
     * ones. Type 1 resumes them, and the dialog check passes at once because it only stops type 2.
     * Type 2 pauses only when Wi-Fi-only is on and no allow-once was granted. Other types do
     * nothing.
     */
    public void doWithNetChange(final Context context) {
        String userId = AppHelper.getInstance().getUserId();
        String onlyWifiState = DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(userId);
        if (MyTextUtils.isEmpty(onlyWifiState)) {
            onlyWifiState = "1";
        }
        int networkType = NetworkUtils.getInstance().getNetworkType();

        switch (networkType) {
            case 0:
                ToastUtils.show(context, context.getString(R.string.kplay_play_or_download_no_network));
                pauseAllDownload(context, getKPlayDownloadingData(), true);
                break;

            case 1:
                startAllDownloadFromPause(context, getKPlayDownloadingData());
                break;

            case 2:

                if ("1".equals(onlyWifiState) && !KMusicPlayer.getInstance().isAllowOnce) {
                    pauseAllDownload(context, getKPlayDownloadingData(), true);
                }
                break;
        }
    }

    /**
     * 下载单个音频
     * 如果是喜马拉雅音频，先查询其下载状态
     */
    public void downloadSingleMusic(final Activity activity, final MusicInfo musicInfo) {
        // For XM items (xmFlag "2") a download is only requested when the SDK reports the track as
        // not added.
        if ("2".equals(musicInfo.xmFlag) && isCanDownload(musicInfo.download)) {
            DownloadState downloadState = XmDownloadUtil.getInstance().getSingleMusicInfoDownloadStatus(musicInfo);
            if (downloadState == DownloadState.NOADD) {
                showDownLoadDialog(activity, new DialogCallBack() {
                    @Override
                    public void onAct(int userType) {
                        XmDownloadUtil.getInstance().downloadSingleMusicInfo(musicInfo);
                    }
                });
            }
        } else {
            if (!isCachedToDB(musicInfo.adid) && isCanDownload(musicInfo.download)) {
                // A copy with "FAVORITE" removed is queued, so the caller's object keeps its id.
                MusicInfo info = new MusicInfo(musicInfo);
                info.adid = info.adid.replaceFirst("FAVORITE", "");
                singleDownload(activity, info);
            }
        }
    }

    //删除批量音频
    public void deleteMusics(final Activity activity, ArrayList<MusicInfo> audioes) {
        // The same list goes to both back ends, so each back end handles the items it knows.
        deleteVolumeData(activity, audioes);
        XmDownloadUtil.getInstance().batchClearDownloadedMusicInfos(audioes);
        XmDownloadUtil.getInstance().batchCancelDownloadMusicInfos(audioes);
    }

    /**
     * 音频列表下载
     */
    public void volumeDownloadMusics(final Activity context, final ArrayList<MusicInfo> audioes, final String channelId, boolean xmFlag) {
        // xmFlag sends the whole list to XmDownloadUtil after the network check; otherwise it goes
        // through the local queue.
        if (xmFlag) {
            showDownLoadDialog(context, new DialogCallBack() {
                @Override
                public void onAct(int userType) {
                    XmDownloadUtil.getInstance().downloadMusicInfos(audioes);
                }
            });
        } else {
            volumeDownload(context, audioes, channelId);
        }
    }

    //停止单个下载
    public void pauseXmDownloadSingleMusicInfo(MusicInfo musicInfo) {
        XmDownloadUtil.getInstance().pauseDownloadSingleMusicInfo(musicInfo);
    }

    //恢复单个下载，可能需要显示通知流量
    public void resumeXmDownloadSingleMusicInfo(final Activity activity, final MusicInfo musicInfo) {
        showDownLoadDialog(activity, new DialogCallBack() {
            @Override
            public void onAct(int userType) {
                XmDownloadUtil.getInstance().resumeDownloadSingleMusicInfo(musicInfo);
            }
        });
    }

    /**
     * 获取下载状态
     */
    public String getMusicDownloadStauts(MusicInfo info) {
        // Items that cannot be downloaded, including null, return CAN_NOT_DOWNLOAD.
        String downloadState = CAN_NOT_DOWNLOAD;
        if (info == null) {
            return downloadState;
        }

        if (isCanDownload(info.download)) {
            if ("2".equals(info.xmFlag)) {
                DownloadState state = XmDownloadUtil.getInstance().getSingleMusicInfoDownloadStatus(info);
                if (state == DownloadState.FINISHED) {
                    downloadState = DOWNLOAD_FINISH;
                } else if (state == DownloadState.NOADD) {
                    downloadState = DOWNLOAD_NOADD;
                } else {
                    // Any XM state other than finished or not added, such as paused or waiting,
                    // counts as in progress.
                    downloadState = DOWNLOAD_ING;
                }

            } else {
                if (isCachedSuccess(info.adid)) {
                    downloadState = DOWNLOAD_FINISH;
                } else {
                    // A stored row that is not finished counts as in progress, whether queued,
                    // paused or failed.
                    if (isCachedToDB(info.adid)) {
                        downloadState = DOWNLOAD_ING;
                    } else {
                        downloadState = DOWNLOAD_NOADD;
                    }
                }

            }
        }
        return downloadState;
    }


}
