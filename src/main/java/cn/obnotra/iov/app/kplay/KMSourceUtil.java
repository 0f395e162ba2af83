/*
 * Keeps an in-memory index of one user's audio channel list and answers lookups, next/previous
 * navigation and breakpoint queries from it. The list comes from the server or from its database
 * copy, and it holds on-demand channels made of collections of tracks plus live channels with one
 * stream each. doWithLst rebuilds every map and list from a KMusicLst, then requests batch track
 * data for entries whose resource is "2". Its result is held in mCurrentKMusicLst, which
 * getPlayListFromLocal, getDefaultMusicInfo and getPartBreakPoint load through refreshCache when
 * it is still null. Favourites live in mFavoriteList as copies with FAVORITE-prefixed adids;
 * cancellations made while that channel plays are parked in mFavoriteCanceledMap until
 * synFavoriteList prunes them. Play and like actions bump counters on the cached collection and
 * channel objects, record the action in the database and report it to the web service.
 */
package cn.obnotra.iov.app.kplay;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.KPlayWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetKPlayListTask;
import cn.obnotra.iov.app.webapi.task.GetKplayFavouriteAddOrdelTask;
import cn.obnotra.iov.app.webapi.task.GetKplayFavouriteListTask;
import cn.mitenix.peldeno3.R;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KMSourceUtil {

    private static final String TAG = "KMSourceUtil";
    private static KMSourceUtil mInstance;
    /**
     * Formats file sizes in megabytes with one decimal place, e.g. 1572864 bytes / 1024 / 1024 =
     * 1.5, which becomes "1.5M".
     */
    private DecimalFormat mDF = new DecimalFormat("#0.0");
    /**
     * The last user id passed to getKPlayListFromServer, getPlayListFromLocal or refreshCache; it
     * is the database key for actions, breakpoints, refresh time and the cached track data.
     */
    private String mUserId;
    /**
     * The last list processed by doWithLst. A null value makes getPlayListFromLocal,
     * getDefaultMusicInfo and getPartBreakPoint reload from the database through refreshCache.
     */
    private KMusicLst mCurrentKMusicLst;
    /**
     * Maps a channelid to all tracks of the channel: for an on-demand channel, every collection's
     * tracks in collection order; for a live channel, its single stream. findNextPlay and
     * findPrewPlay step through these lists.
     */
    private final Map<String, ArrayList<MusicInfo>> mChannelMap = new HashMap<String, ArrayList<MusicInfo>>();
    /**
     * Maps a collection playid to its tracks in server order. A later collection with the same
     * playid replaces the earlier entry.
     */
    private final Map<String, ArrayList<MusicInfo>> mColectionMap = new HashMap<String, ArrayList<MusicInfo>>();
    /**
     * Maps an on-demand channelid to its collections in server order. findNextPlay reads index 0
     * as the newest collection.
     */
    private final Map<String, ArrayList<KMusicLst.Collection>> mChannelColectionMap = new HashMap<String, ArrayList<KMusicLst.Collection>>();

    /**
     * Raw channel objects from the last list. mChannelInfos holds both kinds in list order, and
     * the doChannel* counters edit the objects in place.
     */
    private final ArrayList<KMusicLst.Demand> mDemands = new ArrayList<KMusicLst.Demand>();
    private final ArrayList<KMusicLst.Live> mLives = new ArrayList<KMusicLst.Live>();
    private final ArrayList<KMusicLst.BaseInfo> mChannelInfos = new ArrayList<KMusicLst.BaseInfo>();
    private final ArrayList<KMusicLst.Collection> mCollections = new ArrayList<KMusicLst.Collection>();
    /**
     * Every track of the last list. getMusicInfoByid searches it first, and its first element is
     * the fallback in getDefaultMusicInfo. Access to it is guarded by its own monitor.
     */
    private final ArrayList<MusicInfo> mMusicInfos = new ArrayList<MusicInfo>();
    /**
     * Entries are copies whose channelid is FAVORITE_CHANNEL_ID and whose adid is FAVORITE_PREFIX
     * plus the bare id. favorit 1 means favourited; 2 means cancelled but kept until
     * synFavoriteList runs.
     */
    private ArrayList<MusicInfo> mFavoriteList = new ArrayList<>();//收藏频道歌曲列表
    /**
     * 实时记录用户取消的本地收藏：
     */
    private Map<String, MusicInfo> mFavoriteCanceledMap = new HashMap<>();//当前播放收藏频道时，将被取消收藏的歌曲数据暂时保存，用以之后更新歌曲数据
    public static final String FAVORITE_CHANNEL_ID = "myfavorit0001";//收藏频道ID
    public static final String FAVORITE_PREFIX = "FAVORITE";
    public static final int CANCEL_FAVOURITE = 1;//取消收藏
    public static final int ADD_FAVOURITE = 2;//添加收藏
    /**
     * 以下为喜马拉雅相关
     */
    private final ArrayList<String> mXMIdList = new ArrayList<>();
    /**
     * Track objects keyed by id string: the track's getDataId() for batch loads, or the requested
     * id for getXMAduioById. The map is reloaded from the database before each batch run and read
     * by getXMTrack.
     */
    private final Map<String, Track> mTrackMap = new HashMap<>();

    private Context mContext;

    /**
     * Creates the single instance on first call, with no locking, and returns the same object
     * afterwards.
     */
    public static KMSourceUtil getInstance() {
        if (null == mInstance) {
            mInstance = new KMSourceUtil();
        }
        return mInstance;
    }

    /**
     * Takes the application context from AppHelper; getChannelByid and getFavoriteChannel use it
     * to build android.resource URIs for the built-in channels.
     */
    private KMSourceUtil() {
        mContext = AppHelper.getInstance().getContext();
    }

    /**
     * Fetches the favourites from the server. A non-empty result replaces mFavoriteList and is
     * passed to callBack.onSuccess. A null or empty result leaves the list as it was and invokes
     * no callback. Failure and error both map to onFail.
     */
    public void getFavlstFromServer(final GetFavoriteListCallBack callBack) {
        KPlayWebService
                .getInstance()
                .getFavouriteList(true,
                        new MyAppServerGetTaskCallback<GetKplayFavouriteListTask.QueryParams, GetKplayFavouriteListTask.ResJO>() {
                            @Override
                            public void onSuccess(GetKplayFavouriteListTask.QueryParams queryParams, Void requestData, GetKplayFavouriteListTask.ResJO resJO) {
                                if (resJO.result != null && resJO.result.audioes != null && resJO.result.audioes.size() > 0) {
                                    mFavoriteList.clear();
                                    ArrayList<MusicInfo> favoriteList = new ArrayList<>();
                                    for (MusicInfo audioe : resJO.result.audioes) {
                                        if (audioe != null && !TextUtils.isEmpty(audioe.adid)) {
                                            // Builds a new MusicInfo from the cached track found
                                            // by the server's adid, so the channel and prefix
                                            // changes below touch this object and not the entry in
                                            // mMusicInfos. Only a result carrying an adid is kept.
                                            MusicInfo info = new MusicInfo(getMusicInfoByid(audioe.adid));
                                            //更新收藏列表收藏状态
                                            info.audiotype = audioe.audiotype;
                                            info.playid = audioe.playid;
                                            info.playname = audioe.playname;
                                            if (!TextUtils.isEmpty(info.adid)) {
                                                if (info.fileSize > 0) {
                                                    // Converts bytes to megabytes. Results below 0.1 MB,
                                                    // i.e. under 104858 bytes, leave fileSizeStr as it
                                                    // was; 524288 bytes gives 0.5 and "0.5M".
                                                    float fileSize = (float) (info.fileSize / 1024.00 / 1024.00);
                                                    if (fileSize >= 0.1) {
                                                        info.fileSizeStr = mDF.format(fileSize) + "M";
                                                    }
                                                }
                                                /*
                                                 * 需要删除本地已经取消的收藏数据，并将取消收藏中已经成功的数据从临时队列中取出
                                                 */
                                                MusicInfo noFavoriteMusic = mFavoriteCanceledMap.get(FAVORITE_PREFIX + info.adid);
                                                if (null != noFavoriteMusic && !TextUtils.isEmpty(noFavoriteMusic.adid)) {
                                                    mFavoriteCanceledMap.remove(noFavoriteMusic.adid);
                                                }
                                                // This checks the cached track's own channelid, so
                                                // it must run before channelid is overwritten with
                                                // FAVORITE_CHANNEL_ID on the next step.
                                                if ("download_channel".equals(info.channelid)) {
                                                    info.download = "1";//如果是我的缓存中的歌曲，则赋值已下载token
                                                }
                                                info.channelid = FAVORITE_CHANNEL_ID;//缓存歌曲的channel_id更改为收藏频道ID
                                                // Example: cached adid "123" becomes "FAVORITE123",
                                                // so the favourite copy never collides with the same
                                                // track in its home channel.
                                                info.adid = FAVORITE_PREFIX + info.adid;//收藏频道的歌曲adid值在原有adid值上增加前缀
                                                info.favorit = 1;//收藏列表，收藏状态默认为1，表示收藏
                                                favoriteList.add(info);
                                            }
                                        }
                                    }
                                    /*将未取消成功的收藏加入收藏频道临时表中*/
                                    Iterator<Map.Entry<String, MusicInfo>> it = mFavoriteCanceledMap.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, MusicInfo> entry = it.next();
                                        favoriteList.add(entry.getValue());
                                    }
                                    // The same MusicInfo objects go into mFavoriteList and to the
                                    // callback, so a change made by the caller shows up in the
                                    // cached list too.
                                    mFavoriteList.addAll(favoriteList);
                                    if (callBack != null) {
                                        callBack.onSuccess(favoriteList);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(GetKplayFavouriteListTask.QueryParams queryParams, Void requestData, GetKplayFavouriteListTask.ResJO resJO) {
                                if (callBack != null) {
                                    callBack.onFail();
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                if (callBack != null) {
                                    callBack.onFail();
                                }
                            }
                        });
    }

    /**
     * Returns a new list, so callers can change it freely. The entries are the shared objects from
     * mFavoriteList, minus nulls, empty adids and cancelled entries (favorit 2). Copying into
     * buffer first means iteration runs over a snapshot.
     */
    public ArrayList<MusicInfo> getFavoriteList() {
        ArrayList<MusicInfo> buffer = new ArrayList<>();
        buffer.addAll(mFavoriteList);
        ArrayList<MusicInfo> favoriteList = new ArrayList<>();
        if (null != buffer) {
            for (MusicInfo musicInfo : buffer) {
                if (null != musicInfo && !MyTextUtils.isEmpty(musicInfo.adid)) {
                    if (musicInfo.favorit != 2) {//不显示已经取消收藏的歌曲（状态值为2）
                        favoriteList.add(musicInfo);
                    }
                }
            }
        }
        return favoriteList;
    }

    /**
     * 将mFavoriteList中已取消收藏的Music去除，并清空取消收藏的临时记录
     */
    public void synFavoriteList() {
        // Pruning waits while the favourites channel is in use. It is skipped when the player's
        // current track, or the track at the stored global breakpoint, belongs to that channel,
        // because removing entries would change the list being played. getDefaultMusicInfo may
        // itself trigger refreshCache when no list is loaded yet.
        if (!mFavoriteList.isEmpty()) {
            /*当前如果正在播放收藏频道的歌曲，则不进行同步，在收藏频道停止播放时再进行数据同步*/
            MusicInfo playMusic = KMusicPlayer.getInstance().getCurrentPlay();
            if (null != playMusic && FAVORITE_CHANNEL_ID.equals(playMusic.channelid)) {
                return;
            }
            Object[] objects = getDefaultMusicInfo(AppHelper.getInstance().getUserId());
            if (null != objects && objects.length > 0 && objects[0] instanceof MusicInfo) {
                MusicInfo musicInfo = (MusicInfo) objects[0];
                if (FAVORITE_CHANNEL_ID.equals(musicInfo.channelid)) {
                    return;
                }
            }
            ArrayList<MusicInfo> tempList = new ArrayList<>();
            for (MusicInfo musicInfo : mFavoriteList) {
                // Collects every entry whose favorit is not exactly 1: cancelled entries (2) and
                // any other value.
                if (null != musicInfo && 1 != musicInfo.favorit) {
                    tempList.add(musicInfo);
                }
            }
            // Removal happens in a second pass over tempList because removing from mFavoriteList
            // inside its own for-each would throw ConcurrentModificationException.
            for (MusicInfo info : tempList) {
                mFavoriteList.remove(info);
            }
            //数据已经同步，将取消收藏数据缓存列表清除
            mFavoriteCanceledMap.clear();
            tempList.clear();
        }
    }

    /**
     * 判断歌曲是否已收藏：收藏频道的歌曲直接看其收藏状态，其它频道的歌曲到收藏列表中查找
     */
    public boolean isFavorited(MusicInfo musicInfo) {
        boolean isFavorited = false;
        if (null != musicInfo && !TextUtils.isEmpty(musicInfo.adid)) {
            if (FAVORITE_CHANNEL_ID.equals(musicInfo.channelid)) {
                isFavorited = (1 == musicInfo.favorit);
            } else {
                /*收藏列表中放置的是收藏表中的歌曲数据，其中adid带有FAVORITE前缀，比较时需要去掉前缀*/
                String id = musicInfo.adid.replaceFirst(FAVORITE_PREFIX, "").replaceFirst("download_channel_", "");
                for (MusicInfo info : mFavoriteList) {
                    if (null != info && !TextUtils.isEmpty(info.adid) && info.adid.replaceFirst(FAVORITE_PREFIX, "").replaceFirst("download_channel_", "").equals(id)) {
                        if (1 == info.favorit) {
                            isFavorited = true;
                            break;
                        }
                    }
                }
            }
        }
        return isFavorited;
    }

    /**
     * Sends the bare ids as one comma-separated string. The local list changes only after the
     * server reports success. callBack is called directly in all three outcomes, so callers must
     * pass a non-null callback.
     */
    public void favouriteAddOrdel(final boolean isAdd, final ArrayList<String> list, final FavouriteCallBack callBack) {
        String ids = listToString(list);
        KPlayWebService
                .getInstance()
                .getFavouriteAddOrdel(true, isAdd, ids, new MyAppServerTaskCallback<GetKplayFavouriteAddOrdelTask.QueryParams, GetKplayFavouriteAddOrdelTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(GetKplayFavouriteAddOrdelTask.QueryParams queryParams, GetKplayFavouriteAddOrdelTask.BodyJO requestData, AppServerResJO responseData) {
                        /*收藏列表中已存在该歌曲时只修改其favorite状态*/
                        KMusicPlayer player = KMusicPlayer.getInstance();
                        MusicInfo currentMusicInfo;
                        if (isAdd) {//添加收藏
                            for (String id : list) {
                                if (!TextUtils.isEmpty(id)) {
                                    // Only the FAVORITE prefix is stripped before the lookup, so
                                    // an id such as "download_channel_55" can still be found
                                    // through the download-list branch of getMusicInfoByid. The
                                    // key built next drops that download prefix as well.
                                    id = id.replaceFirst(FAVORITE_PREFIX, "");
                                    MusicInfo info = getMusicInfoByid(id);
                                    if (null != info && !TextUtils.isEmpty(info.adid)) {
                                        MusicInfo musicInfo = new MusicInfo(info);
                                        musicInfo.channelid = FAVORITE_CHANNEL_ID;//收藏频道
                                        musicInfo.adid = FAVORITE_PREFIX + id.replaceFirst("download_channel_", "");//去掉下载前缀后加上收藏前缀，作为其播放唯一标识
                                        musicInfo.favorit = 1;//修改歌曲收藏状态
                                        Log.e(TAG, "添加收藏！mFavoriteCanceledMap 中 [adid] = " + musicInfo.adid);
                                        if ("download_channel".equals(musicInfo.channelid)) {
                                            musicInfo.download = "1";//如果是我的缓存中的歌曲，则赋值已下载token
                                        }
                                        /*如果取消收藏列表中含有，则需要更新取消收藏列表，并将收藏列表中的收藏状态改回已收藏*/
                                        MusicInfo tmMusicInfo = mFavoriteCanceledMap.get(musicInfo.adid);
                                        if (null != tmMusicInfo) {
                                            mFavoriteCanceledMap.remove(musicInfo.adid);
                                            /*收藏列表中修改该歌曲的收藏状态*/
                                            for (MusicInfo item : mFavoriteList) {
                                                if (null != item && !TextUtils.isEmpty(item.adid) && musicInfo.adid.equals(item.adid)) {
                                                    item.favorit = 1;
                                                    Log.e(TAG, "添加收藏，修改状态！[id] = " + musicInfo.adid);
                                                    break;
                                                }
                                            }
                                        } else {
                                            /*直接添加到收藏列表首位*/
                                            Log.e(TAG, "添加收藏，添加到第一条！[id] = " + musicInfo.adid);
                                            // New favourites go to index 0, so the list runs
                                            // newest first, and getMusicInfoByChannel and
                                            // findNextPlay's wrap-around start from the newest.
                                            mFavoriteList.add(0, musicInfo);
                                        }
                                    }
                                }
                            }
                        } else {//取消收藏
                            // Each id is normalised to FAVORITE_PREFIX plus the bare id, e.g.
                            // "download_channel_55" becomes "FAVORITE55", to match the adids
                            // stored in mFavoriteList.
                            currentMusicInfo = player.getCurrentPlay();
                            for (String id : list) {
                                if (!TextUtils.isEmpty(id)) {
                                    id = id.replaceFirst(FAVORITE_PREFIX, "").replaceFirst("download_channel_", "");
                                    id = FAVORITE_PREFIX + id;
                                    for (MusicInfo item : mFavoriteList) {
                                        if (null != item && !TextUtils.isEmpty(item.adid) && item.adid.equals(id)) {
                                            // While the favourites channel plays, the entry stays
                                            // in the list marked favorit 2, so findNextPlay and
                                            // findPrewPlay can still find the playing item by
                                            // adid. It is recorded in the cancel map for a later
                                            // synFavoriteList. Otherwise it is removed at once.
                                            if (null != currentMusicInfo && FAVORITE_CHANNEL_ID.equals(currentMusicInfo.channelid)) {
                                                //当前播放收藏频道歌曲则数据无需移除，直接修改收藏状态
                                                Log.e(TAG, "取消收藏，修改状态 mFavoriteCanceledMap.put(favAdid, info)");
                                                item.favorit = 2;
                                                mFavoriteCanceledMap.put(id, item);//临时记录一份，在同步收藏列表时统一移除
                                            } else {
                                                //当前播放歌曲为其它频道的歌曲，则直接移除取消收藏数据
                                                Log.e(TAG, "取消收藏，删除数据 mFavoriteCanceledMap.remove(favAdid)");
                                                mFavoriteCanceledMap.remove(id);//移除临时map中的数据，并从收藏频道中移除该歌曲
                                                mFavoriteList.remove(item);
                                            }
                                            // Stops at the first matching entry, so only one entry
                                            // per id is marked or removed.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        callBack.onSuccess();
                    }

                    @Override
                    public void onFailure(GetKplayFavouriteAddOrdelTask.QueryParams queryParams, GetKplayFavouriteAddOrdelTask.BodyJO requestData, AppServerResJO responseData) {
                        callBack.onFail();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        callBack.onError();
                    }
                });
    }


    //去掉id的收藏和下载前缀后，拼接为逗号分隔的字符串
    public static String listToString(List<String> list) {
        StringBuffer sb = new StringBuffer();
        for (String id : list) {
            if (!TextUtils.isEmpty(id)) {
                sb.append(",").append(id.replaceFirst(FAVORITE_PREFIX, "").replaceFirst("download_channel_", ""));
            }
        }
        return sb.toString().replaceFirst(",", "");
    }

    public void getKPlayListFromServer(final String userId, final GetKPlayListCallBack callBack) {
        // Records the user before the request so that later database calls, and the fallback to
        // local data, use the same key.
        this.mUserId = userId;
        KPlayWebService.getInstance().getKPlayList(true, new MyAppServerGetTaskCallback<GetKPlayListTask.QueryParams, GetKPlayListTask.ResJO>() {
            @Override
            public void onSuccess(GetKPlayListTask.QueryParams queryParams, Void requestData, final GetKPlayListTask.ResJO resJO) {
                if (resJO != null && resJO.result != null) {
                    // doWithLst and the database save run on a fresh worker thread. The callback
                    // is then posted to the main looper, so onSuccess always runs on the UI
                    // thread. A null response or result only logs and invokes no callback.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentKMusicLst = doWithLst(resJO.result);
                            // Saves the processed list, with the derived channel, collection and
                            // resource fields already filled in by doWithLst. If doWithLst aborted
                            // on a collection without audioes, the value saved is null.
                            DbHelperKPlayerConfig.saveKMusicLsc(userId, mCurrentKMusicLst);
                            if (callBack != null) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onSuccess(mCurrentKMusicLst);
                                    }
                                });
                            }
                        }
                    });
                    thread.start();
                } else {
                    Log.e("KMSourceUtil", "数据为NULL!");
                }
            }

            @Override
            public void onFailure(GetKPlayListTask.QueryParams queryParams, Void requestData, GetKPlayListTask.ResJO resJO) {
                Log.w("KMSourceUtil", "[onFailure]接口下载失败，尝试展示本地缓存");

                // On failure the code falls back to the stored list on a worker thread. onSuccess
                // receives mCurrentKMusicLst, which getPlayListFromLocal has just filled when info
                // is non-null; otherwise onFail runs. GetKPlayListCallBack.onError is not invoked
                // by this method.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final KMusicLst info = getPlayListFromLocal(userId);
                            if (callBack != null) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info != null)
                                            callBack.onSuccess(mCurrentKMusicLst);
                                        else
                                            callBack.onFail();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            //local failure. play null
                        }
                    }
                });
                thread.start();
            }

            @Override
            public void onError(Throwable ex) {
                Log.w("KMSourceUtil", "[onError]接口下载失败，尝试展示本地缓存");
                // Same fallback as onFailure: load the stored list off the main thread and report
                // it, or onFail, on the main looper.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final KMusicLst info = getPlayListFromLocal(userId);
                            if (callBack != null) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info != null)
                                            callBack.onSuccess(mCurrentKMusicLst);
                                        else
                                            callBack.onFail();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            //local failure. play null
                        }
                    }
                });
                thread.start();
            }
        });
    }

    /**
     * Loads from the database only when nothing is cached. Once mCurrentKMusicLst is set it is
     * returned as is, whatever userId is passed; only mUserId is updated. An empty userId returns
     * null without touching state.
     */
    public KMusicLst getPlayListFromLocal(String userId) {
        KMusicLst info = null;
        if (!TextUtils.isEmpty(userId)) {
            this.mUserId = userId;
            if (null == mCurrentKMusicLst) {
                refreshCache(userId);
            }
            info = mCurrentKMusicLst;
        } else {
            Log.e("KMSourceUtil", "[getPlayListFromLocal]userId is null ");
        }
        return info;
    }
    /**
     * Fills mTrackMap from the database first, so getXMTrack can answer before any network reply,
     * then requests the collected ids in batches. Example with 450 ids: requests go out at i=199
     * (ids 0–199) and i=399 (ids 200–399), then the last 50 as a remainder. Empty ids are skipped
     * but still advance i, so a batch can hold fewer than 200.
     */
    public void getXMAduios() {
        if (mXMIdList.isEmpty()) {
            Log.e("XMLY", "[getXMAduios]mXMIdList数据内容为空,不需要获取喜马拉雅数据！");
            return;
        }
        Map<String, Track> trackMap = DbHelperKPlayerConfig.queryXMData(mUserId);
        synchronized (mTrackMap) {
            // The cached map is replaced only when the database returns one; a null result keeps
            // whatever mTrackMap already held.
            if (null != trackMap) {
                mTrackMap.clear();
                mTrackMap.putAll(trackMap);
            }
        }
        //根据doWithLst过程中得到的喜马拉雅数据id列表，请求列表数据：
        StringBuffer sb = new StringBuffer();
        String id;
        synchronized (mXMIdList) {
            Log.e("BMA", "mXMIdList.size() = " + mXMIdList.size());
            for (int i = 0; i < mXMIdList.size(); i++) {
                id = mXMIdList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    sb.append(",").append(id);
                    //每200条发起一次请求
                    if (i > 0 && (i + 1) % 200 == 0) {
                        String ids = sb.toString().replaceFirst(",", "");
                        getBatchTracks(ids);
                        Log.e("BMA", "size = " + sb.length() + " && ids = " + ids);
                        sb.delete(0, sb.length());
                    }
                }
            }
            //如果依旧有剩余元素存在，需要执行剩余部分的请求
            if (sb.length() > 0) {
                String ids = sb.toString().replaceFirst(",", "");
                getBatchTracks(ids);
                Log.e("BMA", "【end】 size = " + sb.length() + " && ids = " + ids);
                sb.delete(0, sb.length() - 1);
            }
        }
    }
    /**
     * Requests one comma-separated batch through CommonRequest.getBatchTracks. Each returned track
     * is merged into mTrackMap under String.valueOf(getDataId()), and the whole map is then
     * written to the database under mUserId. Errors are only logged.
     */
    private void getBatchTracks(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        Log.e("XMLY", "通过[CommonRequest.getBatchTracks]接口，发起请求获取喜马拉雅数据：ids = " + ids);
        CommonRequest.getBatchTracks(map, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(BatchTrackList batchTrackList) {
                if (null != batchTrackList && null != batchTrackList.getTracks()) {
                    if (batchTrackList.getTracks().size() != mXMIdList.size()) {
                        Log.e("XMLY", "[onSuccess]通过getBatchTracks获取数据与请求条数不一致！----> 请求[" + mXMIdList.size() + "]条,返回["
                                + batchTrackList.getTracks().size() + "]条！");
                    }
                    List<com.ximalaya.ting.android.opensdk.model.track.Track> dList = batchTrackList.getTracks();
                    synchronized (mTrackMap) {
                        for (com.ximalaya.ting.android.opensdk.model.track.Track t : dList) {
                            if (null != t) {
                                String id = String.valueOf(t.getDataId());
                                mTrackMap.put(id, t);
                            }
                        }
                        //保存本次喜马拉雅数据到本地
                        Map<String, Track> tMap = new HashMap<>();
                        tMap.putAll(mTrackMap);
                        DbHelperKPlayerConfig.saveXMData(mUserId, tMap);
                    }
                    Log.e("XMLY", "[onSuccess]getBatchTracks请求处理完成!");
                } else {
                    Log.e("XMLY", "[onSuccess]getBatchTracks返回数据为空！---> null == batchTrackList || null == batchTrackList.getTracks()");
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.e("XMLY", "[onError]通过getBatchTracks获取数据失败！errorCode = " + i + " && s = " + s);
            }
        });
    }
    /**
     * Fetches a single track and stores it under the requested id rather than under the returned
     * track's data id. A reply that does not hold exactly one non-null track is only logged.
     */
    public void getXMAduioById(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ids", id);
        Log.e("XMLY", "通过[CommonRequest.getBatchTracks]接口，发起请求获取喜马拉雅数据，id = " + id);
        CommonRequest.getBatchTracks(map, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(BatchTrackList batchTrackList) {
                if (null != batchTrackList && null != batchTrackList.getTracks()) {
                    if (batchTrackList.getTracks().size() != 1) {
                        Log.e("XMLY", "[onSuccess]通过getBatchTracks获取数据无效！size = " + batchTrackList.getTracks().size());
                    } else {
                        if (null == batchTrackList.getTracks().get(0)) {
                            Log.e("XMLY", "[onSuccess]通过getBatchTracks获取数据为null！---> null == batchTrackList.getTracks().get(0)");
                            return;
                        }
                        mTrackMap.put(id, batchTrackList.getTracks().get(0));
                        //保存本次喜马拉雅数据到本地
                        DbHelperKPlayerConfig.saveXMData(mUserId, mTrackMap);
                        Log.e("XMLY", "[onSuccess]请求成功返回，id = " + id);
                    }
                } else {
                    Log.e("XMLY", "[onSuccess]通过getBatchTracks获取数据为空！---> null == batchTrackList || null == batchTrackList.getTracks()");
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.e("XMLY", "[onError] 请求 id = " + id + " && s = " + s);
            }
        });
    }

    /**
     * True only when the database holds a non-null, non-empty stamp for this user, type and id.
     */
    public boolean hasEverAction(String userId, KMusicPlayer.IDType type, String id) {
        String actionStamp = DbHelperKPlayerConfig.queryAction(userId, type, id);
        return null == actionStamp || "".equals(actionStamp) ? false : true;
    }

    /**
     * Counts only the first play per user and adid, and skips tracks from the download channel. On
     * a first play it bumps the cached play counters, records the play, re-saves the whole list so
     * the bumped counts survive a reload, and reports the play to the server.
     */
    public void doActionPlay(MusicInfo musicInfo) {
        if (musicInfo == null || TextUtils.isEmpty(musicInfo.adid) || "download_channel".equals(musicInfo.channelid)) {
            return;
        }
        String actionStamp = DbHelperKPlayerConfig.queryPlayAction(mUserId, musicInfo.adid);
        if (TextUtils.isEmpty(actionStamp)) {
            doActionWithAudio("1", musicInfo.adid);

            DbHelperKPlayerConfig.savePlayAction(mUserId, musicInfo.adid);
            DbHelperKPlayerConfig.saveKMusicLsc(mUserId, mCurrentKMusicLst);

            // A live track reports its own adid with type "2"; any other track reports its
            // collection id with type "1".
            String id;
            if (musicInfo.isLive) {
                id = musicInfo.adid;
            } else
                id = musicInfo.colectionid;
            String type = musicInfo.isLive ? "2" : "1";
            KPlayWebService.getInstance().invokedKplayCounts(true, id, type, null);
        }
    }

    //已经点过赞时返回false
    public boolean doActionZan(KMusicPlayer.IDType type, String id) {
        if (hasEverAction(mUserId, type, id))
            return false;

        MusicInfo musicInfo = null;
        switch (type) {
            case Channel:
                doChannelZan(id);
                musicInfo = getMusicInfoByChannel(id);
                break;
            case Collection:
                doCollectionZan(id);
                musicInfo = getMusicInfoByCollection(id);
                break;
            case Audio:
                doActionWithAudio("0", id);
                musicInfo = getMusicInfoByid(id);
                break;
        }
        if (musicInfo != null) {
            String pId;
            if (musicInfo.isLive) {
                pId = musicInfo.adid;
            } else
                pId = musicInfo.colectionid;

            String pType = musicInfo.isLive ? "2" : "1";
            DbHelperKPlayerConfig.saveAction(mUserId, type, id);
            DbHelperKPlayerConfig.saveKMusicLsc(mUserId, mCurrentKMusicLst);
            KPlayWebService.getInstance().invokedKplayZan(true, pId, pType, null);
        }
        return true;
    }

    //数据统计播放或集赞数值加一：
    private void doActionWithAudio(String type, String adid) {
        if (TextUtils.isEmpty(adid))
            return;
        MusicInfo musicInfo = null;
        synchronized (mMusicInfos) {
            for (MusicInfo info : mMusicInfos) {
                if (null != info && adid.equals(info.adid)) {
                    musicInfo = info;
                    break;
                }
            }
        }
        if (musicInfo != null) {
            if ("0".equals(type))
                doCollectionZan(musicInfo.colectionid);
            else
                doCollectionPlay(musicInfo.colectionid);
        }
    }

    //数据统计集赞数值加一：
    private void doCollectionZan(String id) {
        if (TextUtils.isEmpty(id))
            return;
        KMusicLst.Collection collection = null;
        for (KMusicLst.Collection item : mCollections) {
            if (null != item && id.equals(item.playid)) {
                collection = item;
                break;
            }
        }
        if (null != collection) {
            int tmp = 1;
            try {
                tmp = Integer.valueOf(collection.znum).intValue() + 1;
            } catch (Exception e) {

            }
            collection.znum = String.valueOf(tmp);
            doChannelZan(collection.channelId);
        }
    }

    //数据统计播放数值加一：
    private void doCollectionPlay(String id) {
        if (TextUtils.isEmpty(id))
            return;
        KMusicLst.Collection collection = null;
        for (KMusicLst.Collection item : mCollections) {
            if (null != item && id.equals(item.playid)) {
                collection = item;
                break;
            }
        }
        if (null != collection) {
            int tmp = 1;
            try {
                tmp = Integer.valueOf(collection.pnum).intValue() + 1;
            } catch (Exception e) {

            }
            collection.pnum = String.valueOf(tmp);
            doChannelPlay(collection.channelId);
        }
    }

    //数据统计集赞数值加一：
    private void doChannelZan(String id) {
        if (TextUtils.isEmpty(id))
            return;
        KMusicLst.BaseInfo baseInfo = null;
        for (KMusicLst.Demand demand : mDemands) {
            if (null != demand && id.equals(demand.channelid)) {
                baseInfo = demand;
                break;
            }
        }
        for (KMusicLst.Live live : mLives) {
            if (null != live && id.equals(live.channelid)) {
                baseInfo = live;
                break;
            }
        }
        if (null != baseInfo) {
            int tmp = 1;
            try {
                tmp = Integer.valueOf(baseInfo.znum).intValue() + 1;
            } catch (Exception e) {

            }
            baseInfo.znum = String.valueOf(tmp);
            return;
        }
    }

    //数据统计播放次数
    private void doChannelPlay(String id) {
        if (TextUtils.isEmpty(id))
            return;
        KMusicLst.BaseInfo baseInfo = null;
        for (KMusicLst.Demand demand : mDemands) {
            if (null != demand && id.equals(demand.channelid)) {
                baseInfo = demand;
                break;
            }
        }
        for (KMusicLst.Live live : mLives) {
            if (null != live && id.equals(live.channelid)) {
                baseInfo = live;
                break;
            }
        }
        if (null != baseInfo) {
            int tmp = 1;
            try {
                tmp = Integer.valueOf(baseInfo.pnum).intValue() + 1;
            } catch (Exception e) {

            }
            baseInfo.pnum = String.valueOf(tmp);
            return;
        }
    }

    /**
     * Rebuilds the indexes from the database copy for this user. If the database returns null,
     * doWithLst returns before clearing anything, so the old indexes stay while mCurrentKMusicLst
     * becomes null.
     */
    public void refreshCache(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.e("KMSourceUtil", "[refreshCache] userId is null ");
            return;
        }

        this.mUserId = userId;
        mCurrentKMusicLst = doWithLst(DbHelperKPlayerConfig.queryKMusicLst(userId));
    }

    /**
     * Clears every index, each under its own monitor, then walks the list in order, tagging tracks
     * and collections with their channel data, and finally starts the track batch requests.
     * Returns the same KMusicLst object, or null when the input is null or any collection is null
     * or has no audioes.
     */
    private KMusicLst doWithLst(KMusicLst kmusiclst) {
        if (null == kmusiclst)
            return null;

        synchronized (mColectionMap) {
            mColectionMap.clear();
        }
        synchronized (mChannelMap) {
            mChannelMap.clear();
        }
        synchronized (mChannelColectionMap) {
            mChannelColectionMap.clear();
        }
        synchronized (mDemands) {
            mDemands.clear();
        }
        synchronized (mLives) {
            mLives.clear();
        }
        synchronized (mMusicInfos) {
            mMusicInfos.clear();
        }
        synchronized (mCollections) {
            mCollections.clear();
        }
        synchronized (mChannelInfos) {
            mChannelInfos.clear();
        }
        //喜马拉雅数据id列表清空：
        synchronized (mXMIdList) {
            mXMIdList.clear();
        }
        for (KMusicLst.DataLst dataLst : kmusiclst.lst) {
            if (null == dataLst)
                continue;
            // The demand branch is taken when the entry has a demand with a channelid; the live
            // branch below is checked only otherwise.
            if (null != dataLst.demand && !TextUtils.isEmpty(dataLst.demand.channelid)) {
                // 添加频道信息
                ArrayList<KMusicLst.Collection> mCollectionLst = new ArrayList<KMusicLst.Collection>();
                ArrayList<MusicInfo> channelMusicInfos = new ArrayList<MusicInfo>();
                mChannelInfos.add(dataLst.demand);
                mDemands.add(dataLst.demand);
                for (KMusicLst.Collection collection : dataLst.demand.collects) {
                    if (null == collection || null == collection.audioes) {
                        // Aborts the whole rebuild: indexes already filled stay partly populated,
                        // getXMAduios is not called, and the caller gets null.
                        return null;
                    }
                    collection.channelId = dataLst.demand.channelid;//补充该专辑对应的频道ID
                    collection.xmFlag = dataLst.demand.resource;//补充该专辑对应的资源类型

                    ArrayList<MusicInfo> collectionMusicInfos = new ArrayList<MusicInfo>();
                    for (MusicInfo musicInfo : collection.audioes) {
                        if (null == musicInfo)
                            continue;
                        // Tracks are stamped with their channel, collection, publish time, type
                        // and resource here. getMusicInfoByid, findNextPlay, doActionWithAudio and
                        // the resource "2" lookups rely on these fields.
                        musicInfo.channelid = dataLst.demand.channelid;
                        musicInfo.colectionid = collection.playid;
                        musicInfo.colectionName = collection.playname;
                        musicInfo.pubtime = collection.pubtime;
                        musicInfo.isLive = false;
                        musicInfo.type = dataLst.demand.type;//补充歌曲类别
                        musicInfo.xmFlag = dataLst.demand.resource;//补充歌曲数据来源
                        if (musicInfo.fileSize > 0) {
                            float fileSize = (float) (musicInfo.fileSize / 1024.00 / 1024.00);
                            if (fileSize >= 0.1) {
                                musicInfo.fileSizeStr = mDF.format(fileSize) + "M";
                            }
                        }
                        collectionMusicInfos.add(musicInfo);
                        channelMusicInfos.add(musicInfo);
                        synchronized (mMusicInfos) {
                            mMusicInfos.add(musicInfo);
                        }
                        //数据标识2为喜马拉雅数据，此处需要将喜马拉雅列表中的标识ID取出，用以调用接口获取
                        if ("2".equals(dataLst.demand.resource) && !TextUtils.isEmpty(musicInfo.adurl)) {
                            synchronized (mXMIdList) {
                                mXMIdList.add(musicInfo.adurl);
                            }
                        }
                    }
                    mColectionMap.put(collection.playid, collectionMusicInfos);
                    mCollectionLst.add(collection);
                }
                // The channel list holds tracks of all collections in collection order. Example:
                // collections X=[a,b] and Y=[c] give [a,b,c].
                mChannelMap.put(dataLst.demand.channelid, channelMusicInfos);
                mChannelColectionMap.put(dataLst.demand.channelid, mCollectionLst);
                mCollections.addAll(mCollectionLst);

            }
            else if (null != dataLst.live && !TextUtils.isEmpty(dataLst.live.channelid)) {
                // 添加频道信息
                mLives.add(dataLst.live);
                mChannelInfos.add(dataLst.live);

                if (dataLst.live.audioes != null) {
                    // A live channel carries one MusicInfo, which becomes the whole channel list;
                    // it gets no collection id here.
                    MusicInfo musicInfo = dataLst.live.audioes;
                    musicInfo.channelid = dataLst.live.channelid;
                    musicInfo.isLive = true;
                    ArrayList<MusicInfo> mCurrentChannelList = new ArrayList<MusicInfo>();
                    mCurrentChannelList.add(musicInfo);
                    synchronized (mMusicInfos) {
                        mMusicInfos.add(musicInfo);
                    }
                    mChannelMap.put(dataLst.live.channelid, mCurrentChannelList);
                }
            }
        }
        Log.e("BMA", "歌曲数量：" + mMusicInfos.size());
        //请求并保存喜马拉雅歌曲数据:
        getXMAduios();
        return kmusiclst;
    }

    //优先返回频道局部断点处的音频，否则返回频道中的第一个音频
    public MusicInfo getMusicInfoByChannel(String channelid) {
        MusicInfo info = null;
        if (TextUtils.isEmpty(channelid)) {
            return info;
        }
        String partBreakPoint = DbHelperKPlayerConfig.queryPartBreakPoint(mUserId, channelid);
        if (!TextUtils.isEmpty(partBreakPoint)) {
            String[] partInfos = partBreakPoint.split("-");
            MusicInfo partInfo = getMusicInfoByid(partInfos[0]);
            if (null != partInfo && channelid.equals(partInfo.channelid)) {
                Log.d("KMSourceUtil", "[getMusicInfoByChannel]频道下局部断点开始播放，adname = " + partInfo.adname);
                return partInfo;
            }
        }

        ArrayList<MusicInfo> infos = mChannelMap.get(channelid);
        if (infos != null && !infos.isEmpty()) {
            info = infos.get(0);
        } else {
            if ("download_channel".equals(channelid)) {
                ArrayList<MusicInfo> datas = getMusicListByChannel("download_channel");
                if (null != datas && !datas.isEmpty()) {
                    return datas.get(0);
                }
            }
            if (FAVORITE_CHANNEL_ID.equals(channelid) && !mFavoriteList.isEmpty()) {
                return mFavoriteList.get(0);
            }
        }
        return info;
    }

    //优先返回频道局部断点处的音频及其断点，否则返回频道中的第一个音频
    public Object[] playMusicInfoByChannel(String channelid) {
        Object[] os = null;
        MusicInfo info = null;
        if (TextUtils.isEmpty(channelid)) {
            return os;
        }
        String partBreakPoint = DbHelperKPlayerConfig.queryPartBreakPoint(mUserId, channelid);
        if (!TextUtils.isEmpty(partBreakPoint)) {
            String[] partInfos = partBreakPoint.split("-");
            info = getMusicInfoByid(partInfos[0]);
            if (null != info && channelid.equals(info.channelid)) {
                Log.d("KMSourceUtil", "[getMusicInfoByChannel]频道下局部断点开始播放，adname = " + info.adname);
                return new Object[]{info, partInfos[1]};
            }
        }

        ArrayList<MusicInfo> infos = mChannelMap.get(channelid);
        if (infos != null && !infos.isEmpty()) {
            os = new Object[]{infos.get(0), 0};
        } else {
            if ("download_channel".equals(channelid)) {
                ArrayList<MusicInfo> datas = getMusicListByChannel("download_channel");
                if (null != datas && !datas.isEmpty()) {
                    return new Object[]{datas.get(0), 0};
                }
            }
            if (FAVORITE_CHANNEL_ID.equals(channelid) && !mFavoriteList.isEmpty()) {
                return new Object[]{mFavoriteList.get(0), 0};
            }
        }
        return os;
    }

    /**
     * Returns the first track of the collection, or null for an empty id or an unknown or empty
     * collection.
     */
    public MusicInfo getMusicInfoByCollection(String colectionid) {
        MusicInfo info = null;
        if (TextUtils.isEmpty(colectionid)) {
            return info;
        }
        ArrayList<MusicInfo> infos = mColectionMap.get(colectionid);
        if (infos != null && !infos.isEmpty()) {
            info = infos.get(0);
        }
        return info;
    }

    /**
     * Returns {first track, Integer 0} for the collection, or null when the id is empty or the
     * collection is unknown or empty.
     */
    public Object[] playMusicInfoByCollection(String colectionid) {
        Object[] os = null;
        if (TextUtils.isEmpty(colectionid)) {
            return os;
        }
        ArrayList<MusicInfo> infos = mColectionMap.get(colectionid);
        if (infos != null && !infos.isEmpty()) {
            os = new Object[]{infos.get(0), 0};
        }
        return os;
    }

    /**
     * Search order is mMusicInfos, then the download lists, then mFavoriteList. A download match
     * is marked download "1" in place. When mMusicInfos is empty, null is returned before the
     * download and favourite lists are searched.
     */
    public MusicInfo getMusicInfoByid(String adid) {
        synchronized (mMusicInfos) {
            if (mMusicInfos.isEmpty() || TextUtils.isEmpty(adid))
                return null;
            for (MusicInfo info : mMusicInfos) {
                if (null != info && adid.equals(info.adid)) {
                    return info;
                }
            }
        }
        //当前列表中不存在adid为指定ID的数据，则到下载缓存列表中查找对应的id数据
        ArrayList<MusicInfo> infos = getMusicListByChannel("download_channel");
        for (MusicInfo tempInfo : infos) {
            if (null != tempInfo && adid.equals(tempInfo.adid)) {
                tempInfo.download = "1";//赋值下载已经完成标识
                return tempInfo;
            }
        }
        //再从收藏频道中查找
        MusicInfo tempInfo = null;
        for (MusicInfo info : mFavoriteList) {
            if (null != info && adid.equals(info.adid)) {
                tempInfo = info;
                break;
            }
        }
        return tempInfo;
    }

    /**
     * Linear search of all collections by playid; null when the id is empty or unknown.
     */
    public KMusicLst.Collection getCollectionByid(String collectionid) {
        if (TextUtils.isEmpty(collectionid) || mCollections == null) {
            return null;
        }
        for (KMusicLst.Collection collection : mCollections) {
            if (null != collection && collectionid.equals(collection.playid)) {
                return collection;
            }
        }
        return null;
    }

    public KMusicLst.BaseInfo getChannelByid(String channelid) {
        KMusicLst.BaseInfo baseInfo = null;
        if (TextUtils.isEmpty(channelid)) {
            return baseInfo;
        }
        if ("download_channel".equals(channelid)) {//下载频道
            baseInfo = new KMusicLst.BaseInfo();
            baseInfo.channelid = channelid;
            baseInfo.drive = "1";
            baseInfo.cname = "我的缓存";
            baseInfo.bg = "112,89,150";
            int resId_ty = R.drawable.icon_drive_kplay_my_download_top;
            Uri uri_ty = Uri.parse("android.resource://" + mContext.getResources().getResourcePackageName(resId_ty) + "/"
                    + mContext.getResources().getResourceTypeName(resId_ty) + "/"
                    + mContext.getResources().getResourceEntryName(resId_ty));
            baseInfo.topimage = uri_ty.toString();
            int resId_mi = R.drawable.icon_drive_kplay_my_download_middle;
            Uri uri_mi = Uri.parse("android.resource://" + mContext.getResources().getResourcePackageName(resId_mi) + "/"
                    + mContext.getResources().getResourceTypeName(resId_mi) + "/"
                    + mContext.getResources().getResourceEntryName(resId_mi));
            baseInfo.middleimage = uri_mi.toString();
        } else if (FAVORITE_CHANNEL_ID.equals(channelid)) {
            baseInfo = getFavoriteChannel();
        } else {
            for (KMusicLst.BaseInfo info : mChannelInfos) {
                if (null != info && channelid.equals(info.channelid)) {
                    return info;
                }
            }
        }
        return baseInfo;
    }

    /**
     * Builds a new favourites channel descriptor on every call, with the fixed id, name,
     * background string and drawable URIs built the same way as for the download channel.
     */
    private KMusicLst.BaseInfo getFavoriteChannel() {
        KMusicLst.BaseInfo info = new KMusicLst.BaseInfo();

        info.channelid = FAVORITE_CHANNEL_ID;
        info.drive = "0";
        info.cname = "我的收藏";
        info.bg = "71,150,140";
        int resId_top = R.drawable.icon_kplay_favorite_top;
        Uri uri_top = Uri.parse("android.resource://" + mContext.getResources().getResourcePackageName(resId_top) + "/"
                + mContext.getResources().getResourceTypeName(resId_top) + "/"
                + mContext.getResources().getResourceEntryName(resId_top));
        info.topimage = uri_top.toString();
        int resId_middle = R.drawable.icon_kplay_favorite_middle;
        Uri uri_middle = Uri.parse("android.resource://" + mContext.getResources().getResourcePackageName(resId_middle) + "/"
                + mContext.getResources().getResourceTypeName(resId_middle) + "/"
                + mContext.getResources().getResourceEntryName(resId_middle));
        info.middleimage = uri_middle.toString();
        return info;
    }


    /**
     * Returns {track, position} from the stored global breakpoint, whose format is "adid-position"
     * split on "-". Otherwise it returns the first loaded track with "0". Both elements are
     * Strings here. null when no track is loaded.
     */
    public Object[] getDefaultMusicInfo(String userId) {
        if (null == mCurrentKMusicLst) {
            refreshCache(userId);
        }
        String global = DbHelperKPlayerConfig.queryGlobalBreakPoint(userId);
        if (!TextUtils.isEmpty(global)) {
            String[] gas = global.split("-");
            if (null != gas && !TextUtils.isEmpty(gas[0])) {
                MusicInfo info = getMusicInfoByid(gas[0]);
                if (null != info) {
                    return new Object[]{info, String.valueOf(gas[1])};
                }
            }
        }

        synchronized (mMusicInfos) {
            if (!mMusicInfos.isEmpty()) {
                return new Object[]{mMusicInfos.get(0), String.valueOf(0)};
            } else
                return null;
        }
    }

    /**
     * Returns {track, position} for the channel's stored part breakpoint, or null when there is
     * none or its adid no longer resolves. The track is not checked against channelId.
     */
    public Object[] getPartBreakPoint(String userId, String channelId) {
        if (null == mCurrentKMusicLst) {
            refreshCache(userId);
        }
        String partBreakPoint = DbHelperKPlayerConfig.queryPartBreakPoint(userId, channelId);
        if (!TextUtils.isEmpty(partBreakPoint)) {
            String[] partInfos = partBreakPoint.split("-");
            if (partInfos != null && !TextUtils.isEmpty(partInfos[0])) {
                MusicInfo info = getMusicInfoByid(partInfos[0]);
                if (null != info) {
                    return new Object[]{info, String.valueOf(partInfos[1])};
                }
            }
        }
        return null;
    }

    /**
     * Download tracks step through the downloaded list, and favourites through mFavoriteList; both
     * wrap to the first entry after the last or when the current one is missing. Other tracks move
     * to the next track in their collection. At a collection's end, a newer first collection takes
     * priority; otherwise the next entry of the channel-wide list is used, wrapping to index 0.
     */
    public MusicInfo findNextPlay(MusicInfo musicInfo) {
        MusicInfo result = null;
        if (musicInfo == null || TextUtils.isEmpty(musicInfo.adid)) {
            Log.e("KMSourceUtil", "[findNextPlay]传入对象为null");
            return result;
        }
        Log.e("KMSourceUtil", "[findNextPlay] name = " + musicInfo.adname);
        //1.传入对象如果为下载频道中的，则取下载列表中的下一个
        if ("download_channel".equals(musicInfo.channelid)) {//下载专辑
            ArrayList<MusicInfo> dataList = KMDownloadUtil.getInstance().getDownloadedSuccessData();
            // If the download list is empty, control falls through to the favourites check and
            // then the generic path below.
            if (null != dataList && !dataList.isEmpty()) {
                int index = -1;
                MusicInfo tempInfo;
                for (int i = 0; i < dataList.size(); i++) {
                    tempInfo = dataList.get(i);
                    if (null == tempInfo || TextUtils.isEmpty(musicInfo.adid)) {
                        continue;
                    }
                    if (musicInfo.adid.equals(tempInfo.adid)) {
                        index = i + 1;
                        break;
                    }
                }
                if (index > -1 && index < dataList.size()) {
                    return dataList.get(index);
                }
                // Reached when the current track is last (index equals size) or not found (index
                // -1); both restart at the first downloaded track.
                return dataList.get(0);
            }
        }
        //2.传入对象如果为收藏频道中的，则顺序播放收藏列表中的下一个：
        if (FAVORITE_CHANNEL_ID.equals(musicInfo.channelid)) {//收藏专辑
            int index = -1;
            for (int i = 0; i < mFavoriteList.size(); i++) {
                MusicInfo info = mFavoriteList.get(i);
                if (null != info && !TextUtils.isEmpty(info.adid) && musicInfo.adid.equals(info.adid)) {
                    index = i + 1;
                    break;
                }
            }
            Log.e("KMSourceUtil", "[findNextPlay] mFavoriteList.size() = " + mFavoriteList.size() + "  当前播放音频[NAME] = " + musicInfo.adname + " & 下一首[index] = " + index);
            if (index > -1 && index < mFavoriteList.size()) {
                return mFavoriteList.get(index);
            }
            return mFavoriteList.get(0);
        }
        //3.其它频道中歌曲顺序播放逻辑：
        int index = findMusicPositionInColection(musicInfo);// 在当前专辑中的位置
        if (index == -1) {
            Log.e("KMSourceUtil", "[findNextPlay] 当前音频集中无此音频对象。adid = " + musicInfo.adid + " AND adname = " + musicInfo.adname);
            return getMusicInfoByChannel(musicInfo.channelid);
        } else {
            ArrayList<MusicInfo> collectionList = mColectionMap.get(musicInfo.colectionid);
            if (index < collectionList.size() - 1) {// 有下一首歌
                Log.d("KMSourceUtil", "[findNextPlay]当前音频集继续播放下一首");
                return collectionList.get(index + 1);
            }

            int index1 = findColectionPositionInChannel(musicInfo);
            if (index1 == -1) {
                Log.e("KMSourceUtil", "[findNextPlay] 当前频道中无此音频集。colectionid = " + musicInfo.colectionid);

                return getMusicInfoByChannel(musicInfo.channelid);
            } else {
                ArrayList<KMusicLst.Collection> collectionInfos = mChannelColectionMap.get(musicInfo.channelid);
                KMusicLst.BaseInfo channelInfo = getChannelByid(musicInfo.channelid);
                //当前音频集已经播到最后，比较频道第一个音频集的发布时间和本地刷新时间
                try {
                    // Only on-demand channels whose type is not "2" check for updates. A live
                    // channel or null channelInfo fails the cast or dereference, and an unparsable
                    // time fails the parse; the exception is swallowed and the channel-wide step
                    // below is used.
                    if (!"2".equals(((KMusicLst.Demand) channelInfo).type)) {
                        String lctime = DbHelperKPlayerConfig.queryRefreshTime(mUserId);
                        String current = collectionInfos.get(0).pubtime;
                        //音频集有更新，则从最新音频集的第一个开始播放
                        if (Long.valueOf(current) > Long.valueOf(lctime)) {
                            Log.d("KMSourceUtil", "[findNextPlay] 音频集有更新，从第一个开始播放。colectionid = " + collectionInfos.get(0).playid);
                            return getMusicInfoByCollection(collectionInfos.get(0).playid);
                        }
                    }
                } catch (Exception ex) {
                }
                //否则按频道内所有音频的顺序播放下一首
                int mIndex = findMusicPositionInChannel(musicInfo);

                if (mIndex == -1) {
                    Log.e("KMSourceUtil", "[findNextPlay]无法查找到当前音频在频道所有音频中的位置");
                    return getMusicInfoByChannel(musicInfo.channelid);
                }

                ArrayList<MusicInfo> channelMusicInfos = mChannelMap.get(musicInfo.channelid);
                if (null == channelMusicInfos || channelMusicInfos.isEmpty()) {
                    Log.e("KMSourceUtil", "[findNextPlay]频道下未找到音频");
                    return null;
                }
                // Example: channel list [a,b,c] and current c at index 2 is not below 2, so
                // playback wraps to a.
                if (mIndex < channelMusicInfos.size() - 1) {
                    result = channelMusicInfos.get(mIndex + 1);
                } else
                    result = channelMusicInfos.get(0);
            }
        }
        return result;
    }

    /**
     * Mirror of findNextPlay without the collection and update logic. Download and favourite
     * tracks step back in their lists, and the first entry wraps to the last. Other tracks step
     * back in the channel-wide list.
     */
    public MusicInfo findPrewPlay(MusicInfo musicInfo) {
        MusicInfo result = null;
        if (musicInfo == null) {
            Log.e("KMSourceUtil", "[findPrewPlay]传入对象为null");
            return result;
        }
        Log.e("KMSourceUtil", "[findPrewPlay] name = " + musicInfo.adname);
        //1.传入对象如果为下载频道中的，则取下载列表中的上一个
        if ("download_channel".equals(musicInfo.channelid)) {//下载专辑
            ArrayList<MusicInfo> dataList = KMDownloadUtil.getInstance().getDownloadedSuccessData();
            if (null != dataList && !dataList.isEmpty()) {
                int index = -1;
                MusicInfo tempInfo;
                for (int i = 0; i < dataList.size(); i++) {
                    tempInfo = dataList.get(i);
                    if (null == tempInfo || TextUtils.isEmpty(musicInfo.adid)) {
                        continue;
                    }
                    if (musicInfo.adid.equals(tempInfo.adid)) {
                        index = i - 1;
                        break;
                    }
                }
                if (index > -1 && index < dataList.size()) {
                    return dataList.get(index);
                }
                // Reached when the current track is first (index 0 becomes -1) or not found; both
                // continue from the last downloaded track.
                return dataList.get(dataList.size() - 1);//最后一条数据
            }
        }
        //2.传入对象如果为收藏频道中的，则逆序播放收藏列表中的上一个
        if (FAVORITE_CHANNEL_ID.equals(musicInfo.channelid)) {//收藏专辑
            int index = -1;
            for (int i = 0; i < mFavoriteList.size(); i++) {
                MusicInfo info = mFavoriteList.get(i);
                if (null != info && !TextUtils.isEmpty(info.adid) && musicInfo.adid.equals(info.adid)) {
                    index = i - 1;
                    break;
                }
            }
            Log.e("KMSourceUtil", "[findPrewPlay] mFavoriteList.size() = " + mFavoriteList.size() + "  当前播放音频[NAME] = " + musicInfo.adname + " & 上一首[index] = " + index);
            if (index > -1 && index < mFavoriteList.size()) {
                return mFavoriteList.get(index);
            }
            return mFavoriteList.get(mFavoriteList.size() - 1);//最后一条数据
        }
        //3.其它频道中歌曲直接取本频道对应音频播放队列中上一个序列的音频数据
        int index = findMusicPositionInChannel(musicInfo);// 在当前频道中的位置
        if (index == -1) {
            Log.e("KMSourceUtil", "[findPrewPlay]无法查找到当前音频在频道所有音频中的位置");
            return getMusicInfoByChannel(musicInfo.channelid);
        }
        ArrayList<MusicInfo> channelMusicInfos = mChannelMap.get(musicInfo.channelid);
        if (null == channelMusicInfos) {
            Log.e("KMSourceUtil", "[findPrewPlay]频道下未找到音频");
            return result;
        }
        // Example: list [a,b,c] with current a at index 0 returns c; current b at index 1 returns
        // a.
        result = (index > 0) ? channelMusicInfos.get(index - 1) : channelMusicInfos.get(channelMusicInfos.size() - 1);
        return result;
    }

    /**
     * For the download channel, the KMDownloadUtil list is returned with XmDownloadUtil's
     * downloaded items appended to it. The favourites channel returns a new list holding the same
     * objects. Other channels return the live list from mChannelMap, or null for an unknown id; an
     * empty id gives a new empty list.
     */
    public ArrayList<MusicInfo> getMusicListByChannel(String channelid) {
        if (TextUtils.isEmpty(channelid))
            return new ArrayList<>();
        if (channelid.equals("download_channel")) {//如果是下载频道，需要获取的是下载队列的相关数据
            ArrayList<MusicInfo> downloadMusicInfos = KMDownloadUtil.getInstance().getDownloadedSuccessData();
            downloadMusicInfos.addAll(XmDownloadUtil.getInstance().getDownloadMusicInfos(true));
            return downloadMusicInfos;
        } else if (FAVORITE_CHANNEL_ID.equals(channelid)) {//如果是收藏频道，需要获取的是收藏队列的相关数据
            ArrayList<MusicInfo> infos = new ArrayList<>();
            infos.addAll(mFavoriteList);
            return infos;
        }
        return mChannelMap.get(channelid);
    }

    /**
     * Returns the live list from mColectionMap, or null for an unknown collection id.
     */
    public ArrayList<MusicInfo> getMusicListByColect(String colectionid) {
        return mColectionMap.get(colectionid);
    }

    /**
     * Returns the live collection list of a channel from mChannelColectionMap, or null for an
     * unknown channel id.
     */
    public ArrayList<KMusicLst.Collection> getCollectionById(String channelId) {
        return mChannelColectionMap.get(channelId);
    }

    /**
     * 在本地专辑缓存中按音频的colectionid查询播放音频对象在专辑中的位置，找不到时返回-1
     */
    public int findMusicPositionInColection(MusicInfo musicInfo) {
        int index = -1;
        if (musicInfo == null || TextUtils.isEmpty(musicInfo.adid)) {
            return index;
        }
        ArrayList<MusicInfo> infos = mColectionMap.get(musicInfo.colectionid);
        if (null == infos)
            Log.e("KMSourceUtil", "[findMusicPositionInColection] 缓存数据与传入数据不匹配。");
        else {
            // 在当前专辑中的位置
            for (int i = 0; i < infos.size(); i++) {
                MusicInfo tempInfo = infos.get(i);
                if (null == tempInfo)
                    continue;
                if (musicInfo.adid.equals(tempInfo.adid)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Finds the index of the track's collection within its channel's collection list by playid. -1
     * when the collection id is empty, the channel is not indexed or there is no match.
     */
    public int findColectionPositionInChannel(MusicInfo musicInfo) {
        int index = -1;
        if (musicInfo == null || TextUtils.isEmpty(musicInfo.colectionid)) {
            return -1;
        }
        ArrayList<KMusicLst.Collection> infos = mChannelColectionMap.get(musicInfo.channelid);
        if (null == infos)
            return -1;
        KMusicLst.Collection temp;
        for (int i = 0; i < infos.size(); i++) {
            temp = infos.get(i);
            if (null == temp || TextUtils.isEmpty(temp.playid))
                continue;
            if (temp.playid.equals(musicInfo.colectionid)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Index of the track within its channel's playback order: the combined download list,
     * mFavoriteList, or mChannelMap's list, matched by adid. -1 when the channelid is empty or
     * there is no match.
     */
    public int findMusicPositionInChannel(MusicInfo musicInfo) {
        int index = -1;
        if (musicInfo == null || TextUtils.isEmpty(musicInfo.channelid)) {
            return index;
        }
        if (musicInfo.channelid.equals("download_channel")) {
            ArrayList<MusicInfo> musicInfos = getMusicListByChannel("download_channel");
            MusicInfo temp;
            for (int i = 0; i < musicInfos.size(); i++) {
                temp = musicInfos.get(i);
                if (null != temp && !TextUtils.isEmpty(temp.adid) && temp.adid.equals(musicInfo.adid)) {
                    index = i;
                    break;
                }
            }

            return index;
        }
        if (musicInfo.channelid.equals(FAVORITE_CHANNEL_ID)) {
            MusicInfo temp;
            for (int i = 0; i < mFavoriteList.size(); i++) {
                temp = mFavoriteList.get(i);
                if (null != temp && !TextUtils.isEmpty(temp.adid) && temp.adid.equals(musicInfo.adid)) {
                    index = i;
                    break;
                }
            }

            return index;
        }
        ArrayList<MusicInfo> infos = mChannelMap.get(musicInfo.channelid);
        if (null == infos)
            return index;


        MusicInfo temp;
        for (int i = 0; i < infos.size(); i++) {
            temp = infos.get(i);
            if (null == temp || TextUtils.isEmpty(temp.adid)) {
                continue;
            }

            if (temp.adid.equals(musicInfo.adid)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the internal list itself; doWithLst clears and refills it in place, so a caller
     * holding it sees those changes.
     */
    public ArrayList<KMusicLst.Demand> getDemandList() {
        return mDemands;
    }

    public ArrayList<KMusicLst.Live> getLiveList() {
        return mLives;
    }

    /**
     * Both demand and live channels, in list order; this is the same list object that doWithLst
     * rebuilds.
     */
    public ArrayList<KMusicLst.BaseInfo> getChannelList() {
        return mChannelInfos;
    }

    public String getDataUerid() {
        return mUserId;
    }

    /**
     * Returns the entry's demand when present, otherwise its live channel, which may also be null.
     */
    public KMusicLst.BaseInfo getChannelData(KMusicLst.DataLst dataLst) {
        if (dataLst == null) {
            return null;
        }
        return dataLst.demand == null ? dataLst.live : dataLst.demand;
    }

    /**
     * 以下方法为喜马拉雅
     */
    public Track getXMTrack(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        } else {
            return mTrackMap.get(id);
        }
    }

    /**
     * Matches the adurl collected for resource "2" tracks. Before returning, it recomputes favorit
     * on the cached object from isFavorited: 1 when favourited, otherwise 2.
     */
    public MusicInfo getMusicInfoByTrackid(String trackid) {
        if (!TextUtils.isEmpty(trackid)) {
            synchronized (mMusicInfos) {
                for (MusicInfo info : mMusicInfos) {
                    if (null != info && trackid.equals(info.adurl)) {
                        info.favorit = isFavorited(info) ? 1 : 2;//重新刷新收藏状态
                        return info;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Result callback for getKPlayListFromServer, always invoked on the main thread; onError is
     * not invoked in this class.
     */
    public interface GetKPlayListCallBack {
        void onSuccess(KMusicLst model);

        void onFail();

        void onError();
    }

    /**
     * Result callback for favouriteAddOrdel. It is called without a null check, and onSuccess runs
     * after the local favourites have been updated.
     */
    public interface FavouriteCallBack {
        void onSuccess();

        void onFail();

        void onError();
    }

    /**
     * Result callback for getFavlstFromServer; that method uses only onSuccess and onFail.
     */
    public interface GetFavoriteListCallBack {
        void onSuccess(List<MusicInfo> infos);

        void onFail();

        void onError();
    }
}
