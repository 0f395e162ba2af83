/*
 * A list row that shows an audio item's cover image, plays or pauses the shared KMusicPlayer when
 * tapped, and spins the cover as a playing indicator. setMusicInfo binds the item and loads its
 * cover from adpath; the click listener reads mMusicInfo.adid, so setMusicInfo must run before the
 * row can be tapped. startCircleAnim builds one endless rotation animator on first use and reuses
 * it. stopCircleAnim pauses it (KitKat and later) or ends it, and setMusicInfo and resetHolderAnim
 * end it. The pause image's visibility is tracked in mHasPauseImg, which isPause reports.
 */
package cn.obnotra.iov.app.drive.drivekplay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class MusicInfoView extends RecyclerView.ViewHolder {

    private static final String TAG = "MusicInfoView";

    /**
     * Time in milliseconds for one full turn of the cover.
     */
    private static final long ANIMATION_DURATION = 8000;

    /**
     * 是否有暂停图片
     */
    private boolean mHasPauseImg = false;

    private RelativeLayout mContainView;

    private ImageView mImageView;

    private ImageView mPauseImg;

    private KMusicPlayer mKMusicPlayer;

    private Context mContext;
    /**
     * 音乐专辑图旋转动画
     */
    private ObjectAnimator mRotateAnimator;

    private MusicInfo mMusicInfo;

    public MusicInfoView(final Context context, View view) {
        super(view);
        mContext = context;
        mContainView = (RelativeLayout) view;
        mKMusicPlayer = KMusicPlayer.getInstance();
        mImageView = (ImageView) mContainView.findViewById(R.id.audio_cover);
        mPauseImg = (ImageView) mContainView.findViewById(R.id.pause_img);
        mContainView.setTag(this);
        mContainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("BMA", "MusicInfoView.OnClick");
                // The tap does something only if the player reports nothing playing, or if
                // isActPlaying holds for this item's adid; otherwise it is ignored.
                if (!mKMusicPlayer.isPlaying() || mKMusicPlayer.isActPlaying(KMusicPlayer.IDType.Audio, mMusicInfo.adid)) {
                    // Toggles this item: pause it if it is the one playing, otherwise start it.
                    if (mKMusicPlayer.isPlaying(KMusicPlayer.IDType.Audio, mMusicInfo.adid)) {
                        mKMusicPlayer.pause();
                    } else {
                        mKMusicPlayer.playMusic(mMusicInfo, mContext);
                    }
                    // After the toggle, the current item's channel decides the stats event: 200704
                    // for a Demand channel, 200705 for a Live channel, and none for a null item,
                    // an unknown channel or any other type.
                    MusicInfo currentInfo = mKMusicPlayer.getCurrentPlay();
                    if (currentInfo != null) {
                        KMusicLst.BaseInfo baseInfo = KMSourceUtil.getInstance().getChannelByid(currentInfo.channelid);
                        if (baseInfo != null) {
                            if (baseInfo instanceof KMusicLst.Demand) {
                                PeldenoStatsCommonAgent.onEvent(mContext, "200704");
                            } else if (baseInfo instanceof KMusicLst.Live) {
                                PeldenoStatsCommonAgent.onEvent(mContext, "200705");
                            }
                        }
                    }
                }
            }
        });
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        if (null == musicInfo) {
            Log.e("BMA", "[setMusicInfo]传入参数为空！");
            return;
        }

        mMusicInfo = musicInfo;

        // Clears the old bitmap so a reused row does not show the previous item's cover until the
        // loader sets the new one.
        mImageView.setImageBitmap(null);
        ImageLoaderHelper.displayImage(musicInfo.adpath, mImageView, ImageLoaderHelper.OPTIONS_KPLAY_DRIVE_BG);

        // Stops any spin left over from the item this row showed before.
        if (null != mRotateAnimator) {
            mRotateAnimator.end();
        }
    }

    /**
     * 重复动画初始化
     */
    public void reInitCircleAnim() {
        // Acts only on an animator that is already running; start() then restarts the turn from 0
        // degrees.
        if (mRotateAnimator != null && mRotateAnimator.isRunning()) {
            mRotateAnimator.start();
        }
    }


    /**
     * 重置animator
     */
    public void resetHolderAnim() {
        if (null != mRotateAnimator) {
            mRotateAnimator.end();
        }
    }

    /**
     * 开始播放中间部分图片转动动画
     */
    public void startCircleAnim() {

        if (mImageView == null) {
            Log.e(TAG, "[startCircleAnim] null == mImageView ");
            return;
        }

        // Built once: linear 0 to 359 degrees, repeating forever, so the cover turns at a steady
        // rate of one turn per 8 s with no easing between turns.
        if (mRotateAnimator == null) { // animator没有设置过
            mRotateAnimator = ObjectAnimator.ofFloat(mImageView, "rotation", 0, 359);
            mRotateAnimator.setDuration(ANIMATION_DURATION);
            mRotateAnimator.setInterpolator(new LinearInterpolator());
            mRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }

        // pause() and resume() exist only from KitKat on; resume() carries on from the angle where
        // the spin was paused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mRotateAnimator.isPaused()) { // animation已经暂停，就直接继续执行
                mRotateAnimator.resume();
            } else if (!mRotateAnimator.isRunning()) {
                mRotateAnimator.start();
            }
        } else {
            if (!mRotateAnimator.isRunning()) {
                mRotateAnimator.start();
            }
        }

    }

    /**
     * 暂停播放动画
     */
    public void stopCircleAnim() {
        if (mImageView != null && mRotateAnimator != null) {
            // Pausing keeps the current angle so startCircleAnim can resume it; on older versions
            // the spin is ended instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mRotateAnimator.pause();
            } else {
                mRotateAnimator.end();
            }
        }
    }

    /**
     * 添加暂停图片
     */
    public void addPauseImg() {
        // The flag keeps repeated calls from setting visibility again; removePauseImg is the
        // mirror case.
        if (mPauseImg != null && !mHasPauseImg) {
            ViewUtils.visible(mPauseImg);
            mHasPauseImg = true;
        }
    }

    /**
     * 移除暂停图片
     */
    public void removePauseImg() {
        if (mPauseImg != null && mHasPauseImg) {
            ViewUtils.invisible(mPauseImg);
            mHasPauseImg = false;
        }
    }

    /**
     * 判断是否为暂停状态
     */
    public boolean isPause() {
        // Reflects only whether the pause image is shown, not the player's own state.
        return mHasPauseImg;
    }
}
