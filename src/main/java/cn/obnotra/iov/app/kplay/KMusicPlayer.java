/*
 * Wraps a bound playback service behind an app-wide singleton that must be created with init
 * before getInstance is called. bindKplayServer binds the service and registers one receiver for
 * play-state, headphone-unplug, notification-button and connectivity broadcasts. The public play
 * entry points each resolve a MusicInfo and pass it to showPlayTip. showPlayTip calls back at once
 * for downloaded items, pauses with a toast when offline, and otherwise hands over to a private
 * playService method. That method chooses between resuming the paused item, re-posting the playing
 * state and startMediaPlay at a breakpoint. Every command that finds no binder starts a rebind and
 * returns a neutral value instead of queuing the command. Service callbacks and broadcasts are
 * re-posted as KplayStateEvent on the global event bus, and they also drive the traffic-tip flags
 * and the statistics timers.
 */
package cn.obnotra.iov.app.kplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.obnotra.iov.statistics.bean.Audio;
import cn.mitenix.peldeno3.R;

import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * Client-side facade; all state lives in the single instance and is read and written from the main
 * thread, the receiver and the service callback.
 */
public class KMusicPlayer {
    private static final String TAG = "KMusicPlayer";

    /**
     * Intent action used by bindKplayServer to find the service; the intent is limited to this
     * app's own package.
     */
    public final static String KPLAY_SERVICE_FLAG = "kplay.audioservice";
    /**
     * Broadcast action and extras that mReceiver reads to re-post the service's play state; a
     * missing state extra is read as 4.
     */
    public final static String PLAYSTATE_CHANGE_ACTION = "cn.obnotra.iov.app.kplay.playstatechange";
    public final static String BROAD_CAST_EXTRA_KEY_STATE = "BROAD_CAST_EXTRA_KEY_STATE";
    public final static String BROAD_CAST_EXTRA_KEY_MUSICINFO = "BROAD_CAST_EXTRA_KEY_MUSICINFO";
    public final static String BROAD_CAST_EXTRA_KEY_URL = "BROAD_CAST_EXTRA_KEY_URL";
    public final static String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";
    /**
     * Notification broadcast; mReceiver reads its "ButtonId" extra, and only the value 1 is acted
     * on, as a play/pause toggle.
     */
    public final static String NOTIFY_ACTION_BUTTON = "com.notifications.action.ButtonClick";

    public boolean isAllowOnce = false;
    /**
     * True while a PlayTrafficTipEvent(true) is the last tip event posted; show and hide post only
     * when this flips, so subscribers see one event per change.
     */
    public boolean curPrompte = false;
    /**
     * Set by manualClosedPlayTrafficTip; it keeps the tip hidden until setPlayTrafficTip sees
     * network type 1 or quitKplay resets it.
     */
    public boolean isManualClosed = false;

    private Context mContext;
    private MusicInfo mCurrentMusic;

    /**
     * Null means "not connected"; checkConnetion tests only this field. It is set in
     * onServiceConnected and cleared on disconnect, on a failed init call and in quitKplay.
     */
    private IPlayerBinder mBinder;
    /**
     * ServiceCallback registered with the service; the playService methods also call it directly
     * to re-post state 1 when the requested item is already playing.
     */
    private IKPlayerCallback mCallback;
    /**
     * Bound to the main looper, so mRunnable, which may show UI through showPlayTip, runs on the
     * UI thread.
     */
    private Handler mHandler;
    private Activity mKplayActivity;
    private AlertDialog mAlertDialog;
    private boolean isNeedPlay = false;
    /**
     * Guards registerReceiver, because bindKplayServer is re-entered from every method that finds
     * no binder.
     */
    private boolean isReceiverRegistered = false;

    /**
     * Keeps only the application context, so the long-lived singleton does not hold an activity.
     */
    private KMusicPlayer(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 播放或下载时显示网络提示
     */
    private void setPlayTrafficTip(boolean isDownload) {
        // Decision table: the tip is hidden when manually closed, when the type is anything other
        // than 2, or for downloads. Otherwise it stays if already shown, or appears only if the
        // service reports playing. Example: type 2, not closed, not a download, curPrompte false,
        // paused gives hide, which is a no-op.
        int netType = NetworkUtils.getInstance().getNetworkType();
        // Clearing the manual flag here, before the check, lets the tip appear again during the
        // next non-WiFi period after WiFi was seen once.
        if (1 == netType) { // 连接到WiFi
            isManualClosed = false; // 重置
        }

        // 处于非WiFi环境且非手动关闭
        if (isManualClosed || 2 != netType || isDownload) {
            hidePlayTrafficTip();
        } else { // 处于非WiFi环境，且该环境已经提示
            // Once shown, the tip is kept even if playback has since paused; only the hide
            // conditions above remove it.
            if (curPrompte) {
                showPlayTrafficTip();
            } else {
                if (isPlaying()) {
                    showPlayTrafficTip();
                } else {
                    hidePlayTrafficTip();
                }
            }
        }
    }

    /**
     * 显示播放&下载流量提示
     */
    private void showPlayTrafficTip() {
        // The flag is set before posting so that a re-entrant call during post cannot post a
        // second show event.
        if (!curPrompte) {
            curPrompte = true;
            EventBusManager.global().post(new PlayTrafficTipEvent(true));// 提示流量播放
        }
    }

    /**
     * 关闭播放&下载流量提示
     */
    private void hidePlayTrafficTip() {
        if (curPrompte) {
            curPrompte = false;
            EventBusManager.global().post(new PlayTrafficTipEvent(false));
        }
    }

    /**
     * 手动关闭流量播放&下载提示
     */
    public void manualClosedPlayTrafficTip() {
        // The flag is set before hiding so that any later setPlayTrafficTip call also takes the
        // hide branch.
        isManualClosed = true;
        hidePlayTrafficTip();
    }

    private boolean checkConnetion() {
        return (null != mBinder);
    }

    public void quitKplay() {
        Log.d(TAG, "[quitKplay]");
        // Resets all traffic-tip flags and the receiver flag so that the next bindKplayServer
        // starts fresh. stopPlay runs while mBinder is still set, because it reaches the service
        // through it. Any exception skips the remaining steps and is swallowed.
        try {
            mKMDownloadUtil.clearDownloadCache();
            isAllowOnce = false;
            curPrompte = false;
            isManualClosed = false;
            isReceiverRegistered = false;
            mContext.unregisterReceiver(mReceiver);
            stopPlay();
            mContext.unbindService(conn);
            mBinder = null;
        } catch (Exception e) {
        }
    }

    public void quitAndKillSelf() {
        Log.d(TAG, "[quitAndKillSelf]");
        // Unlike quitKplay, this asks the service to end itself. It leaves the traffic-tip flags,
        // the download cache and mBinder as they are.
        try {
            isReceiverRegistered = false;
            mContext.unregisterReceiver(mReceiver);
            if (null != mBinder) {
                mBinder.killSelf();
            }
            mContext.unbindService(conn);
        } catch (Exception e) {
        }
    }

    public void bindKplayServer() {
        Log.d(TAG, "[bindKplayServer]");
        // Explicit package plus action, so the bind resolves only to this app's service.
        Intent intent = (new Intent(KPLAY_SERVICE_FLAG));
        intent.setPackage(AppHelper.getInstance().getPackageName());
        // Binding is asynchronous: mBinder stays null until onServiceConnected, so calls made
        // right after this still return neutral values. Only receiver registration is guarded; the
        // bind request is issued on every call.
        mContext.bindService(intent, conn, 1); // 绑定服务
        IntentFilter filter = new IntentFilter();
        // kplay
        filter.addAction(PLAYSTATE_CHANGE_ACTION);
        // 耳机拔出
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // 通知栏
        filter.addAction(NOTIFY_ACTION_BUTTON);
        // 网络状态更改
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 全局监听网络切换
        if (!isReceiverRegistered) {
            mContext.registerReceiver(mReceiver, filter); // 注册广播
            isReceiverRegistered = true;
        }
    }

    /**
     * Runs on the main thread for each action in the filter built by bindKplayServer.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                switch (action) {
                    case PLAYSTATE_CHANGE_ACTION:
                        // Service播放状态回调（1、播放中，2、暂停，3、停止， 4、播放失败）
                        int playState = intent.getIntExtra(BROAD_CAST_EXTRA_KEY_STATE, 4);
                        MusicInfo info = intent.getParcelableExtra(BROAD_CAST_EXTRA_KEY_MUSICINFO);
                        Log.e(TAG, "Service回调通知(1、播放中，2、暂停，3、停止， 4、播放失败) playState = " + playState);

                        EventBusManager.global().post(new KplayStateEvent(info, playState)); // 发送事件
                        break;
                    case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                        // 耳机拔出
                        // 暂停播放
                        pause();
                        break;
                    case NOTIFY_ACTION_BUTTON:
                        // Button 1 toggles. While playing it pauses. Otherwise it resumes only
                        // when the network is connected and the service reports paused, so a
                        // stopped player is not restarted from the notification.
                        int buttonId = intent.getIntExtra("ButtonId", 0);
                        Log.e(TAG, "[通知栏] 广播回调 buttonId = " + buttonId);
                        if (buttonId == 1) {
                            if (isPlaying()) {
                                Log.e(TAG, "[通知栏] 暂停播放！");
                                pause();
                            } else {
                                boolean netConnected = AppHelper.getInstance().getNetworkManager().isNetworkConnected();
                                if (netConnected && isPause()) {
                                    Log.e(TAG, "[通知栏] 继续播放！");
                                    resumeMediaPlay();
                                }
                            }
                        }
                        break;
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        // 提示流量播放
                        MusicInfo musicInfo = getCurrentMusic();
                        if (null != musicInfo) {
                            setPlayTrafficTip("download_channel".equals(musicInfo.channelid));
                        }
                        // 自动下载 延时0.5s
                        try {
                            // Removing before posting merges a burst of connectivity broadcasts
                            // into one run of mRunnable, 500 ms after the last one.
                            mHandler.removeCallbacks(mRunnable);
                            mHandler.postDelayed(mRunnable, 500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "[onServiceConnected]");
            // 获得服务句柄
            mBinder = IPlayerBinder.Stub.asInterface(service);
            mCallback = new ServiceCallback();
            try {
                // The callback is registered together with the current user id. If this call fails
                // the binder is dropped, so the next command triggers a rebind instead of using a
                // half-initialised service.
                mBinder.init(mCallback, AppHelper.getInstance().getUserId());
            } catch (RemoteException e) {
                mBinder = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "[onServiceDisconnected]");
            mBinder = null;
        }
    };


    /**
     * Receives play-state changes and completions from the service through the AIDL callback stub.
     */
    private class ServiceCallback extends IKPlayerCallback.Stub {

        @Override
        public void onPlayChange(MusicInfo musicInfo, int playState) throws RemoteException {
            // A null musicInfo is ignored entirely: no event, no tip update, no toast and no
            // statistics.
            if (null != musicInfo) {
                Log.d(TAG, "Service回调通知(1、播放中，2、暂停，3、停止， 4、播放失败) playState = " + playState);
                EventBusManager.global().post(new KplayStateEvent(musicInfo, playState)); // 发送事件

                // Only the playing state re-evaluates the traffic tip; pause, stop and failure
                // leave it as it is.
                if (1 == playState) {
                    // 播放&下载
                    setPlayTrafficTip("download_channel".equals(musicInfo.channelid));
                }
                // 播放失败,提醒用户
                if (playState == 4) {
                    ToastUtils.showFailure(mContext, "[" + musicInfo.adname + "] 播放失败！");
                }

                if (null != musicInfo) {
                    // The statistics step needs the channel object. An unknown channel id returns
                    // here, after the event and the failure toast have already been issued.
                    KMusicLst.BaseInfo channel = mKMSourceUtil.getChannelByid(musicInfo.channelid);
                    if (null == channel) {
                        return;
                    }
                    // State 1 starts a timer under an event id chosen by channel kind (Demand or
                    // Live). States 2, 3 and 4 end the same timer with a Demand Audio payload or a
                    // Live id array. Any other state records nothing.
                    switch (playState) {
                        case 1: // 1开始播放
                            if (channel instanceof KMusicLst.Demand) {
                                Audio audio = new Audio();
                                audio.id = musicInfo.adid;
                                audio.setId = musicInfo.colectionid;
                                audio.chanelId = musicInfo.channelid;
                                audio.onlineOrDownload = musicInfo.isLive ? "1" : "0";
                                PeldenoStatsCommonAgent.onStartTimeEvent("1210001004");
                            } else if (channel instanceof KMusicLst.Live) {
                                PeldenoStatsCommonAgent.onStartTimeEvent("1210001005");
                            }
                            break;
                        case 2: // 2暂停
                        case 3: // 3停止播放
                        case 4: // 4播放失败
                            if (channel instanceof KMusicLst.Demand) {
                                Audio audio = new Audio();
                                audio.id = musicInfo.adid;
                                audio.setId = musicInfo.colectionid;
                                audio.chanelId = musicInfo.channelid;
                                audio.onlineOrDownload = musicInfo.isLive ? "1" : "0";
                                PeldenoStatsCommonAgent.onEndTimeEvent(mContext, "1210001004", audio);
                            } else if (channel instanceof KMusicLst.Live) {
                                PeldenoStatsCommonAgent.onEndTimeEvent(mContext, "1210001005", new String[]{musicInfo.adid, musicInfo.channelid});
                            }
                            break;
                    }
                }

            }
        }

        @Override
        public void onCompletion(MusicInfo musicInfo) throws RemoteException {
            // Completion moves on through playNext, which asks the service again for the current
            // item rather than using this argument.
            if (null != musicInfo) {
                Log.d(TAG, "[onCompletion] musicInfo.adname = " + musicInfo.adname);
                // 播放完成，开始下一首
                playNext();
            }
        }
    }

    public static KMusicPlayer getInstance() {
        // Fails fast when init has not run; there is no lazy creation.
        if (null == mInstance) {
            throw new RuntimeException("必须先调用init方法");
        }
        return mInstance;
    }

    /**
     * Initialised during construction, so these two singletons must be obtainable by the time init
     * runs.
     */
    private KMSourceUtil mKMSourceUtil = KMSourceUtil.getInstance();
    private KMDownloadUtil mKMDownloadUtil = KMDownloadUtil.getInstance();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 500 ms after a connectivity change. When an activity is registered and playback
            // is on, it goes through showPlayTip and then play(). That chain pauses with a toast
            // if the network is gone; when online it ends in playServiceDefault, which returns at
            // once because playback is on.
            KMDownloadUtil.getInstance().doWithNetChange(mContext); // 自动下载
            // K Play界面回调
            if (null != mKplayActivity && isPlaying()) {
                showPlayTip(getCurrentMusic(), mKplayActivity, new DialogCallBack() {
                    @Override
                    public void onAct(int result) {
                        play(mKplayActivity);
                    }
                });
            }
        }
    };

    /**
     * Each init call replaces this with a new player, so flags, binder and receiver state start
     * over.
     */
    private static KMusicPlayer mInstance;

    public static void init(Context context) {
        if (null == context) {
            throw new RuntimeException("传入 context 为 null");
        }
        // Passes the application context, and the constructor takes it again, so any Context
        // subtype may be given.
        mInstance = new KMusicPlayer(context.getApplicationContext());
    }

    /**
     * kplay 为音频播放 网络状态更改时 注册 监听回调
     */
    public void registerKplayNetChangeListener(Activity activity) {
        // Only this method sets mKplayActivity, and the reference stays until the next call
        // replaces it or unregisterKplayNetChangeListener releases it. mRunnable uses it both as
        // the context for the network check and for play().
        mKplayActivity = activity;
    }

    /**
     * Releases the activity only while it is still the one registered: a screen opened over it or
     * returned to has registered itself by the time this one is destroyed.
     */
    public void unregisterKplayNetChangeListener(Activity activity) {
        if (mKplayActivity == activity) {
            mKplayActivity = null;
        }
    }


    /**
     * 电台播放
     */
    public void playChannel(final String id, Context context) {
        // Blank ids and channels with no resolvable item end silently apart from a log. This
        // lookup feeds only showPlayTip's checks; playServiceChannel resolves the item again
        // through playMusicInfoByChannel.
        try {
            if (TextUtils.isEmpty(id)) {
                Log.e(TAG, "[playChannel] 传入id is null");
                return;
            }
            MusicInfo musicInfo = mKMSourceUtil.getMusicInfoByChannel(id);
            if (null == musicInfo) {
                Log.e(TAG, "[playMusic] 音频文件为null");
                return;
            }

            // The callback can run synchronously inside showPlayTip, on the caller's thread, when
            // the item is downloaded or the network is up.
            showPlayTip(musicInfo, context, new DialogCallBack() {
                @Override
                public void onAct(int result) {
                    try {
                        playServiceChannel(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 合集播放，默认播放历史断点
     */
    public void playMusicCollection(final String id, Context context) {
        try {
            if (TextUtils.isEmpty(id)) {
                Log.e(TAG, "[playMusicCollection] 传入id is null");
                return;
            }
            // Same flow as playChannel, but for a collection: the item checked here is resolved
            // again by playServiceCollection, which also chooses the resume point.
            MusicInfo musicInfo = mKMSourceUtil.getMusicInfoByCollection(id);
            if (null == musicInfo) {
                Log.e(TAG, "[playMusic] 音频文件为null");
                return;
            }
            showPlayTip(musicInfo, context, new DialogCallBack() {
                @Override
                public void onAct(int result) {
                    try {
                        playServiceCollection(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放单曲，手动点击选择列表
     */
    public void playMusic(final MusicInfo musicInfo, Context context) {
        try {
            if (null == musicInfo) {
                Log.e(TAG, "[playMusic] 音频文件为null");
                return;
            }
            // Routes to playServiceMusic, which resumes the same paused item or starts from
            // position 0.
            showPlayTip(musicInfo, context, new DialogCallBack() {
                @Override
                public void onAct(int result) {
                    // 服务播放服务
                    playServiceMusic(musicInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从指定位置播放音频文件
     */
    public void playMusic(final MusicInfo musicInfo, Context context, int duration) {
        try {
            if (null == musicInfo) {
                Log.e(TAG, "[playMusic] 音频文件为null");
                return;
            }
            // The given position goes straight to startMediaPlay, bypassing playServiceMusic's
            // already-playing and resume checks.
            showPlayTip(musicInfo, context, new DialogCallBack() {
                @Override
                public void onAct(int result) {
                    // 服务播放服务
                    startMediaPlay(musicInfo, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放上次播放记录的音频
     */
    public void play(Context context) {
        try {
            // 获取默认播放音频，正序
            Object[] obj = mKMSourceUtil.getDefaultMusicInfo(AppHelper.getInstance().getUserId());
            if (obj == null || obj.length != 2 || obj[0] == null || !(obj[0] instanceof MusicInfo)) {
                Log.e(TAG, "[play]没有可播放的音频文件");
                return;
            }

            final MusicInfo musicInfo = (MusicInfo) obj[0];
            showPlayTip(musicInfo, context, new DialogCallBack() {
                @Override
                public void onAct(int result) {
                    // 服务播放服务
                    playServiceDefault();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停并发送暂停事件
     */
    public void pauseWithoutPlay(MusicInfo musicInfo) {
        // Storing the item lets getCurrentPlay fall back to it later. The paused event (state 2)
        // is posted here because pause() returns false without reaching the service when unbound.
        if (null != musicInfo) {
            mCurrentMusic = musicInfo;
            pause();
            // 发送暂停消息
            EventBusManager.global().post(new KplayStateEvent(musicInfo, 2));
        }
    }

    /**
     * 暂停播放
     *
     * @return 是否已暂停
     */
    public boolean pause() {
        // Same pattern as every command below: when unbound, start binding and return a neutral
        // result; the command is not replayed after connecting.
        if (!checkConnetion()) {
            bindKplayServer();
            return false;
        }
        try {
            mBinder.pause();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (!checkConnetion()) {
            bindKplayServer();
            return;
        }
        try {
            mBinder.stopPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否播放中
     */
    public boolean isPlaying() {
        // Returns false both when unbound and when the remote call fails, so false does not prove
        // playback is stopped.
        if (!checkConnetion()) {
            bindKplayServer();
            return false;
        }
        try {
            return mBinder.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否播放中
     */
    public boolean isPlaying(IDType type, String id) {
        // True only when the service reports playing and the current item's field for the given
        // type equals id. Example: type Channel with id "7" and current channelid "7" gives true;
        // channelid "8" gives false.
        if (TextUtils.isEmpty(id) || null == type) {
            return false;
        }
        if (!checkConnetion()) {
            bindKplayServer();
            return false;
        }
        try {
            MusicInfo musicInfo = getCurrentMusic();
            if (IDType.Channel.equals(type)) {
                if (!mBinder.isPlaying() || null == musicInfo || TextUtils.isEmpty(musicInfo.channelid) || !musicInfo.channelid.equals(id)) {
                    return false;
                }
            } else if (IDType.Collection.equals(type)) {
                if (!mBinder.isPlaying() || null == musicInfo || TextUtils.isEmpty(musicInfo.colectionid) || !musicInfo.colectionid.equals(id)) {
                    return false;
                }
            } else if (IDType.Audio.equals(type)) {
                if (!mBinder.isPlaying() || null == musicInfo || TextUtils.isEmpty(musicInfo.adid) || !musicInfo.adid.equals(id)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 当前播放x正在播放
     */
    public boolean isActPlaying(IDType type, String id) {
        // Same id matching as isPlaying(type, id), but asks the service isActPlaying for that item
        // instead; the remote call comes last, so it is skipped when the ids differ.
        if (TextUtils.isEmpty(id) || null == type) {
            return false;
        }
        if (!checkConnetion()) {
            bindKplayServer();
            return false;
        }
        try {
            MusicInfo musicInfo = getCurrentMusic();
            if (IDType.Channel.equals(type)) {
                if (null == musicInfo || TextUtils.isEmpty(musicInfo.channelid) || !musicInfo.channelid.equals(id)
                        || !mBinder.isActPlaying(musicInfo)) {
                    return false;
                }
            } else if (IDType.Collection.equals(type)) {
                if (null == musicInfo || TextUtils.isEmpty(musicInfo.colectionid) || !musicInfo.colectionid.equals(id)
                        || !mBinder.isActPlaying(musicInfo)) {
                    return false;
                }
            } else if (IDType.Audio.equals(type)) {
                if (null == musicInfo || TextUtils.isEmpty(musicInfo.adid) || !musicInfo.adid.equals(id)
                        || !mBinder.isActPlaying(musicInfo)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 是否暂停
     */
    public boolean isPause() {
        if (!checkConnetion()) {
            bindKplayServer();
            return false;
        }
        try {
            return mBinder.isPause();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取当前进程中播放音频
     */
    public MusicInfo getCurrentPlay() {
        // Unlike getCurrentMusic, this falls back to mCurrentMusic when the service returns null
        // or the call fails. That is why playNext and playPrew still work after pauseWithoutPlay.
        // A RemoteException also triggers a rebind.
        if (!checkConnetion()) {
            bindKplayServer();
            return null;
        }
        MusicInfo musicInfo = null;
        try {
            musicInfo = mBinder.getCurrentPlay();
        } catch (RemoteException e) {
            bindKplayServer();
        }

        if (null == musicInfo) { // 利用单例获取
            musicInfo = mCurrentMusic;
        }

        return musicInfo;
    }

    /**
     * 播放指定电台
     */
    private void playServiceChannel(String id) {
        if (TextUtils.isEmpty(id)) {
            Log.e(TAG, "[playServiceChannel] 传入数据异常。id = " + id);
            return;
        }
        Log.d(TAG, "[playServiceChannel] id = " + id);
        // 获得默认需要播放音频
        Object[] obj = mKMSourceUtil.playMusicInfoByChannel(id);
        if (obj == null || obj.length != 2 || obj[0] == null || !(obj[0] instanceof MusicInfo)) {
            return;
        }
        MusicInfo musicInfo = (MusicInfo) obj[0];

        // The current item is read before anything starts, so the same-channel test compares
        // against what was playing or paused.
        MusicInfo tmpMusicInfo = getCurrentMusic();
        int breakPoint = 0;
        try {
            breakPoint = Integer.valueOf((String) obj[1]);
        } catch (Exception e) {
            breakPoint = 0;
        }
        // 加入具体判断
        if (isPlaying(IDType.Audio, musicInfo.adid)) { // 当前选中音频正在播放
            try {
                // This branch needs isPlaying to succeed, which needs a binder, so
                // onServiceConnected has already created mCallback.
                mCallback.onPlayChange(musicInfo, 1);// 返回播放回调
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        } else if (tmpMusicInfo != null
                && !TextUtils.isEmpty(musicInfo.channelid)
                && musicInfo.channelid.equals(tmpMusicInfo.channelid)) {  // 同一电台 允许恢复暂停
            if (isPause() && !tmpMusicInfo.isLive) { // 恢复播放
                resumeMediaPlay();
            } else {
                breakPoint = 0; // 从头播放
                // 服务播放服务
                startMediaPlay(musicInfo, breakPoint);
            }
        } else {
            // 服务播放服务
            startMediaPlay(musicInfo, breakPoint);
        }
    }

    /**
     * 播放指定合集
     */
    private void playServiceCollection(String id) {
        if (TextUtils.isEmpty(id)) {
            Log.e(TAG, "[playServiceCollection] 传入id is null");
            return;
        }
        Log.d(TAG, "[playServiceCollection] id = " + id);
        // 获得默认需要播放音频
        Object[] obj = mKMSourceUtil.playMusicInfoByCollection(id);
        if (obj == null || obj.length != 2 || obj[0] == null || !(obj[0] instanceof MusicInfo)) {
            return;
        }
        MusicInfo tmpMusicInfo = getCurrentMusic();
        MusicInfo musicInfo = (MusicInfo) obj[0];

        // As in playServiceChannel, except that the stored breakpoint is parsed and used only when
        // switching from another collection; the same collection not paused restarts at 0.
        if (isPlaying(IDType.Audio, musicInfo.adid)) { // 当前选中音频正在播放
            try {
                mCallback.onPlayChange(musicInfo, 1);// 返回播放回调
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        } else if (tmpMusicInfo != null
                && !TextUtils.isEmpty(musicInfo.colectionid)
                && musicInfo.colectionid.equals(tmpMusicInfo.colectionid)) {  // 同一合集 允许恢复暂停
            if (isPause() && !tmpMusicInfo.isLive) { // 恢复播放
                resumeMediaPlay();
            } else {
                // 服务播放服务
                startMediaPlay(musicInfo, 0); // 从头播放
            }
        } else { // 非同一合集
            // 服务播放服务
            int breakPoint = 0;
            try {
                breakPoint = Integer.valueOf((String) obj[1]);
            } catch (Exception e) {
                breakPoint = 0;
            }

            startMediaPlay(musicInfo, breakPoint);
        }
    }

    /**
     * 播放指定音频
     */
    private void playServiceMusic(MusicInfo musicInfo) {
        if (null == musicInfo) {
            Log.e(TAG, "[playServiceMusic] 音频文件为null");
            return;
        }
        // Matching is by adid. A playing match only re-posts state 1, and a paused match resumes
        // unless the current item is live.
        if (isPlaying(IDType.Audio, musicInfo.adid)) { // 当前选中音频正在播放
            try {
                mCallback.onPlayChange(musicInfo, 1);// 返回播放回调
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        MusicInfo tmpMusicInfo = getCurrentMusic();
        // 加入具体判断
        if (tmpMusicInfo != null
                && !TextUtils.isEmpty(musicInfo.adid)
                && musicInfo.adid.equals(tmpMusicInfo.adid)) {  // 同一音频 允许恢复暂停
            if (isPause() && !tmpMusicInfo.isLive) { // 恢复播放
                resumeMediaPlay();
            } else {
                // 服务播放服务
                startMediaPlay(musicInfo, 0); // 从头播放
            }
        } else {
            // 服务播放服务
            startMediaPlay(musicInfo, 0); // 从头播放
        }
    }

    /**
     * 播放默认音频
     */
    private void playServiceDefault() {
        // Already playing means nothing to do. A paused, non-live current item resumes. Otherwise
        // the user's default item starts at its stored breakpoint.
        if (isPlaying()) {
            return;
        }
        MusicInfo tmpMusicInfo = getCurrentMusic();
        // 允许恢复暂停
        if (isPause() && null != tmpMusicInfo && !tmpMusicInfo.isLive) {
            resumeMediaPlay();
        } else {
            int breakPoint = 0;
            // 获取默认播放音频，正序
            String userId = AppHelper.getInstance().getUserId();
            Object[] obj = mKMSourceUtil.getDefaultMusicInfo(userId);
            if (obj == null || obj.length != 2) {
                Log.e(TAG, "[play]没有可播放的音频文件");
                return;
            }

            if (obj[0] != null && obj[0] instanceof MusicInfo) {
                try {
                    breakPoint = Integer.valueOf((String) obj[1]);
                } catch (Exception e) {
                    breakPoint = 0;
                }
                MusicInfo musicInfo = (MusicInfo) obj[0];

                // Items in "download_channel" or of type "2" ask getPartBreakPoint for a saved
                // position. When that returns an item, it and its position replace the default.
                if ("download_channel".equals(musicInfo.channelid) || "2".equals(musicInfo.type)) {
                    obj = mKMSourceUtil.getPartBreakPoint(userId, musicInfo.channelid); // 判断断点
                    if (obj != null && obj.length == 2) {
                        MusicInfo tmp = null;
                        if (obj[0] != null && obj[0] instanceof MusicInfo) {
                            tmp = (MusicInfo) obj[0];
                        }
                        try {
                            breakPoint = Integer.valueOf((String) obj[1]);
                        } catch (Exception e) {
                            breakPoint = 0;
                        }
                        // 播放软件断点
                        if (null != tmp) {
                            startMediaPlay(tmp, breakPoint);
                            return;
                        }
                    }
                }

                // 服务播放服务
                startMediaPlay(musicInfo, breakPoint);
            } else {
                Log.e(TAG, "[play]没有可播放的音频文件");
            }
        }
    }

    /**
     * 播放下一首
     */
    public void playNext() {
        // 服务播放上下一首必须传递当前播放音频
        MusicInfo musicInfo = getCurrentPlay();
        // A null result from findNextPlay reaches playServiceMusic, which logs and returns without
        // changing playback.
        if (musicInfo == null) {
            Log.e(TAG, "[playNext]未播放音频文件，无法播放下一首");
        } else {
            Log.d(TAG, "[playNext]播放下一首,当前播放音频 " + musicInfo.adname);
            playServiceMusic(mKMSourceUtil.findNextPlay(musicInfo));
        }
    }

    /**
     * 播放上一首
     */
    public void playPrew() {
        // 服务播放上下一首必须传递当前播放音频
        MusicInfo musicInfo = getCurrentPlay();
        if (musicInfo == null) {
            Log.e(TAG, "[playPrew]未播放音频文件，无法播放上一首");
        } else {
            Log.d(TAG, "[playPrew]播放上一首,当前播放音频 [ID]=" + musicInfo.adid + " & [NAME] = " + musicInfo.adname);
            // 服务播放服务
            playServiceMusic(mKMSourceUtil.findPrewPlay(musicInfo));
        }
    }

    /**
     * 获取服务中的当前音频
     */
    @Nullable
    private MusicInfo getCurrentMusic() {
        // Returns only what the service reports, with no fallback to mCurrentMusic; null when
        // unbound or on a RemoteException.
        if (!checkConnetion()) {
            bindKplayServer();
            return null;
        }
        MusicInfo musicInfo = null;
        try {
            musicInfo = mBinder.getCurrentPlay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return musicInfo;
    }

    /**
     * 开始播放
     */
    private void startMediaPlay(MusicInfo musicInfo, int duration) {
        if (!checkConnetion()) {
            bindKplayServer();
            return;
        }
        if (null == musicInfo) {
            Log.e(TAG, "[startMediaPlay]传入参数错误。info = " + musicInfo + " && mBinder = " + mBinder);
            return;
        }
        // Read before mCurrentMusic is replaced, so the pause check below compares the old item
        // with the new one.
        MusicInfo tmpInfo = getCurrentMusic();
        try {
            // A playing item with a different adid is paused before the switch; the same adid is
            // restarted without a pause.
            if (isPlaying() && null != tmpInfo && !TextUtils.isEmpty(tmpInfo.adid)) {
                if (!tmpInfo.adid.equals(musicInfo.adid)) { // 播放不同音频时进行资源释放
                    pause();
                }
            }
            // Recorded before the remote start, so getCurrentPlay's fallback points at the new
            // item even if the start call fails.
            mCurrentMusic = musicInfo;

            // 判断是否有完整下载文件
            String path = mKMDownloadUtil.getFilePathDownloaded(AppHelper.getInstance().getUserId(), musicInfo.adid);
            if (!TextUtils.isEmpty(path)) {
                // 播放完整下载资源
                musicInfo.localPath = path;
            }

            // 喜马拉雅所需特殊处理
            if ("2".equals(musicInfo.xmFlag)) {
                // 获得ticket
                Track track = mKMSourceUtil.getXMTrack(musicInfo.adurl);
                // For xmFlag "2" the Track is looked up by adurl and sent even when null. A null
                // track then skips doActionPlay and requests the resource again.
                mBinder.startMediaPlay(musicInfo, track, duration);
                if (null != track) {
                    // 执行播放点击
                    mKMSourceUtil.doActionPlay(musicInfo);
                } else {
                    Log.e(TAG, "[XMLY]播放喜马拉雅资源，track为空！重新请求资源：" + musicInfo.adname);
                    // 通知kplay 重新请求资源
                    mKMSourceUtil.getXMAduioById(musicInfo.adurl);
                }
            } else {
                mBinder.startMediaPlay(musicInfo, null, duration);
                // 执行播放点击
                mKMSourceUtil.doActionPlay(musicInfo);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复播放 （最后一次播放进度）
     */
    private void resumeMediaPlay() {
        // The service resumes from its last position; nothing here records or passes a position.
        if (!checkConnetion()) {
            bindKplayServer();
            return;
        }
        try {
            mBinder.resumeMediaPlay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前播放进度
     */
    public long getPlayCurrPositon(String id) {
        // 0 is returned both when unbound and on failure, which callers cannot tell apart from a
        // real position 0.
        if (!checkConnetion()) {
            bindKplayServer();
            return 0;
        }
        long result = 0;
        try {
            result = mBinder.getPlayCurrPositon(id);
        } catch (RemoteException e) {
            result = 0;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Selects which MusicInfo field isPlaying and isActPlaying compare with the id: channelid,
     * colectionid or adid.
     */
    public enum IDType {
        Channel("1"), // 电台
        Collection("2"), // 合集
        Audio("3");  // 音频

        private String value;

        IDType(String value) {
            this.value = value;
        }

        public String getString() {
            return value;
        }
    }

    public void showPlayTip(MusicInfo musicInfo, Context context, DialogCallBack callBack) {
        // Any null argument returns without calling back, so the requested play never happens.
        if (null == context || null == callBack || null == musicInfo) {
            Log.e(TAG, "[showTrafficTipDailog] 传入数据异常！ ");
            return;
        }
        String userId = AppHelper.getInstance().getUserId();

        // Downloaded items, and "download_channel" items with xmFlag "2", skip the network check
        // and call back at once; the local path is stored on the item first.
        if ("download_channel".equals(musicInfo.channelid)) {
            String path = KMDownloadUtil.getInstance().getFilePathDownloaded(userId, musicInfo.adid);
            if (MyTextUtils.isNotEmpty(path)) {
                musicInfo.localPath = path;
                callBack.onAct(0);
                return;
            } else if ("2".equals(musicInfo.xmFlag)) {  // 喜马拉雅缓存
                callBack.onAct(0);
                return;
            }
        }

        // Offline: show a toast, then record and pause this item and post the paused state; the
        // callback is never called. Online: the callback runs synchronously.
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            ToastUtils.show(context, mContext.getString(R.string.kplay_play_or_download_no_network));
            pauseWithoutPlay(musicInfo);
            return;
        }
        callBack.onAct(0);
    }

}
