/*
 * Holds a process-wide set of preloaded sound effects keyed by the index constants below. init
 * must run before getInstance, which otherwise throws. Each init call builds a new pool and
 * replaces the held instance. The constructor loads every raw sound once and stores the SoundPool
 * id it returns under its index, and playSound looks that id up and plays it.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.mitenix.peldeno3.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolManager {

    /*
     * 声音的索引
     *
     */
    // 车推

    /** 邀请音效 */
    public static final int LOCATION_SHARE_MEET = 2;
    /** 接受音效 */
    public static final int LOCATION_SHARE_JOIN = 1;
    /** 智能盒启动 */
    public static final int CAR_IGNITION = 3;

    // 驾驶模式

    /** 进入驾驶模式 */
    public static final int DRIVE_MODE_ENTER = 101;
    /** 附近 */
    public static final int DRIVE_MODE_NEAR = 102;
    /** 导航 */
    public static final int DRIVE_MODE_NAVIGATION = 103;
    /** 交通 */
    public static final int DRIVE_MODE_TRAFFIC = 104;
    /** 分享位置 */
    public static final int DRIVE_MODE_SHARE_LOC = 105;
    /** 选择地图 */
    public static final int DRIVE_MODE_MAP = 106;
    /** kplay */
    public static final int DRIVE_MODE_KPLAY = 107;

    /** kplay语音说明 */
    public static final int DRIVE_MODE_KPLAY_GUIDE = 108;


    private SoundPool mSoundPool;
    /**
     * Maps each index constant to the sound id that SoundPool.load returned for it.
     */
    public Map<Integer, Integer> mAudioMap = new HashMap<>();;
    private static SoundPoolManager mInstance;


    public SoundPoolManager(Context context) {
        // The pool allows at most one stream at a time on the music stream.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        mAudioMap.put(LOCATION_SHARE_JOIN, mSoundPool.load(context, R.raw.sdn_jiaru, 1));
        mAudioMap.put(LOCATION_SHARE_MEET, mSoundPool.load(context, R.raw.sdn_xiangyu, 1));
        mAudioMap.put(CAR_IGNITION, mSoundPool.load(context, R.raw.sdn_dianhuo, 1));
        //////// 驾驶模式部分 //////////

        mAudioMap.put(DRIVE_MODE_ENTER, mSoundPool.load(context, R.raw.drive_splash, 1));
        mAudioMap.put(DRIVE_MODE_NEAR, mSoundPool.load(context, R.raw.drive_near, 1));
        mAudioMap.put(DRIVE_MODE_NAVIGATION, mSoundPool.load(context, R.raw.drive_navigation, 1));
        mAudioMap.put(DRIVE_MODE_TRAFFIC, mSoundPool.load(context, R.raw.drive_traffic, 1));
        mAudioMap.put(DRIVE_MODE_SHARE_LOC, mSoundPool.load(context, R.raw.drive_share_loction, 1));
        mAudioMap.put(DRIVE_MODE_MAP, mSoundPool.load(context, R.raw.drive_map, 1));
        mAudioMap.put(DRIVE_MODE_KPLAY,mSoundPool.load(context,R.raw.drive_kplay,1));
        mAudioMap.put(DRIVE_MODE_KPLAY_GUIDE,mSoundPool.load(context,R.raw.drive_kplay_guide,1));

    }


    public static void init(Context context) {
        mInstance = new SoundPoolManager(context);
    }

    public static SoundPoolManager getInstance() {
        if (mInstance == null) {
            // Thrown when getInstance runs before any init call.
            throw new RuntimeException("必须先调用init方法");
        }
        return mInstance;
    }

    /**
     * @param soundID
     *            播放声音的索引值
     */
    public void playSound(int soundID) {
        // Plays once at full left and right volume, priority 0, no loop and normal rate. An index
        // missing from the map gives null, and unboxing it throws.
        mSoundPool.play(mAudioMap.get(soundID), 1, 1, 0, 0, 1);
    }
}
