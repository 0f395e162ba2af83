/*
 * Shows one music channel in a carousel: a channel icon surrounded by four decorative circle
 * images and, once the channel is centered, a horizontal looping pager of that channel's tracks.
 * setChannelInfo loads the track list from the source singleton and scrolls the pager to the
 * selected track. scalling is fed a scale rate while the outer list moves, and scalEnd or
 * resetChannelView mark the channel as centered or not. scalEnd posts a flip-then-grow animation
 * whose finishing runnable reveals the pager or shrinks the icon back, depending on isCenter at
 * that moment. Page changes play the chosen track through the player singleton, and state is
 * shared with KplayFragment's static fields.
 */
package cn.obnotra.iov.app.drive.drivekplay;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ShowLightGuideViewEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.obnotra.iov.app.widget.looppager.RecyclerViewPager;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * A view holder for an outer list. Its Handler is created without a looper argument, so every
 * delayed runnable below runs on the thread that built the holder.
 */
public class ChannelInfoView extends RecyclerView.ViewHolder {
    LoopRecyclerViewPager mViewPager; //添加 RecyclerViewPager
    private MusicPagerAdapter mPagerAdapter;//RecyclerViewPager 适配器
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Stays false until scalEnd runs with channel data. Until then onPageChanged ignores every
     * page change, so positioning the pager in setChannelInfo cannot start playback.
     */
    private boolean isPagerRead = false; //用于控制是否能滚动ViewPager

    /**
     * Holds its own copy of the channel's tracks. Pager positions are mapped into it modulo its
     * size, because the looping pager can report positions past the end of the list.
     */
    private ArrayList<MusicInfo> mMusicInfos = new ArrayList<>();
    private MusicInfo mMusicInfo; //当前选中的音乐

    ImageView mChannelIconView;  //音乐频道的背景图片
    TextView mChannelNameView;  //音乐频道的标题
    TextView mMusicNameView;   //音乐名称显示
    RelativeLayout mMusicNameLayout;  //音乐名称的布局

    ImageView mCircleTop; //上部分圆环
    ImageView mMiddleCircleTop; //中间上部分
    ImageView mCircleBottom;  //底部圆环
    ImageView mCircleMiddleBottom;  //中间底部分圆环

    ImageView mArrowIcon;//向上指示箭头

    private RelativeLayout mContainView;//父容器

    private int mChannelSize; //频道的总数量
    private int mChannelPosition; //当前频道的位置
    private KMusicLst.BaseInfo mChannelInfo;  //当前频道的信息
    private String mChannelId; //频道的 id
    /**
     * Pager adapter position of the selected track, kept unreduced. Code takes it modulo the list
     * size to get a list index; for example, 5 tracks and position 12 give index 2.
     */
    private int mChoosePosition = 0; //设置滚动的位置
    private Context mContext;

    /**
     * Set true by scalEnd and false by resetChannelView. aniFinshAct reads it one second after the
     * animation starts to decide whether to reveal the pager.
     */
    private boolean isCenter = false;//记录是否处于缩放的中心位置

    /**
     * Replaced on each run of mAnimRunnable, so aniFinshAct always cancels the most recent set.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet(); //动画集合，包括缩放和旋转动画
    private Handler mHandler = new Handler();
    //开始播放的动画
    private Runnable mAnimRunnable = new Runnable() {

        // Flips the icon from -180 to 0 degrees (500 ms), then scales it from 1 to 3 (500 ms). The
        // finishing action is posted 1000 ms later, which matches the two durations. Removing a
        // pending finish first stops an earlier run from firing in the middle of this one.
        public void run() {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playSequentially(
                    createRotationAnimation(mChannelIconView, -180, 0),
                    createScaleAnimation(mChannelIconView, 1, 3));
            mAnimatorSet.start();

            mHandler.removeCallbacks(aniFinshAct);
            mHandler.postDelayed(aniFinshAct, 1000);
        }
    };
    //动画完成的作用动作
    private Runnable aniFinshAct = new Runnable() {
        @Override
        public void run() {
            // Cancelling also fires the scale animator's cancel listener, which stops the
            // channel-name and track-name animators started with it.
            mAnimatorSet.cancel();
            if (isCenter) {
                visibleViewPager();
            } else {
                resetChannelView();
            }
        }
    };

    //控制正在播放的动画
    private Runnable mCircleAnim = new Runnable() {
        @Override
        public void run() {
            // Looks up the holder at the unreduced pager position. If that position is not laid
            // out, nothing changes. Otherwise the spinning animation follows the player's current
            // playing state.
            MusicInfoView musicView = getMusicHolder(mChoosePosition); //获取 viewHold
            if (musicView != null) {
                Log.e("BMA", "[ChannelInfoView] mCircleAnim isPlaying = " + mMusicPlayer.isPlaying() + " & mChoosePosition = " + mChoosePosition);
                if (mMusicPlayer.isPlaying()) {//音频是正在播放的
                    musicView.removePauseImg();
                    musicView.startCircleAnim();
                } else {
                    musicView.stopCircleAnim();
                    musicView.addPauseImg();
                }
            }
        }
    };

    /**
     * initViewProperty lays out the circles only while this is zero.
     */
    private int initTimes = 0;

    public ChannelInfoView(Context context, View view) {
        super(view);
        mContext = context;
        mContainView = (RelativeLayout) view;
        mViewPager = (LoopRecyclerViewPager) mContainView.findViewById(R.id.music_view_pager);
        mChannelIconView = (ImageView) mContainView.findViewById(R.id.channel_icon);
        mChannelNameView = (TextView) mContainView.findViewById(R.id.channel_name);
        mMusicNameView = (TextView) mContainView.findViewById(R.id.music_name);
        mMusicNameLayout = (RelativeLayout) mContainView.findViewById(R.id.music_name_layout);
        mCircleTop = (ImageView) mContainView.findViewById(R.id.top_circle);
        mMiddleCircleTop = (ImageView) mContainView.findViewById(R.id.middle_top_circle);
        mCircleBottom = (ImageView) mContainView.findViewById(R.id.bottom_circle);
        mCircleMiddleBottom = (ImageView) mContainView.findViewById(R.id.middle_bottom_circle);
        mArrowIcon = (ImageView) mContainView.findViewById(R.id.icon_arrow);
        // The arrow appears only in portrait. setChannelInfo later refines this by track type.
        if (ViewUtils.isPortrait(mContext)) {
            mArrowIcon.setVisibility(View.VISIBLE);
        } else {
            mArrowIcon.setVisibility(View.GONE);
        }

        // The adapter must be attached before hideViewPager, which reads the pager's visibility
        // and looks up its holders.
        initViewPager();
        hideViewPager();
        // Circle layout is posted so it runs after the constructor returns. It uses the fragment's
        // static pager height and spacing. It is skipped in landscape, where the circles are
        // hidden.
        if (ViewUtils.isPortrait(mContext)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initViewProperty();
                }
            });
        }

    }

    private void initViewPager() {
        mPagerAdapter = new MusicPagerAdapter();
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mViewPager.setTriggerOffset(0.3f);
        mViewPager.setFlingFactor(0.25f);
        mViewPager.setLayoutManager(mLinearLayoutManager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setItemViewCacheSize(3);
        mViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(boolean isOnGlobal, int oldPosition, int newPosition) {


                //滚动停止
                if (isPagerRead && mChannelSize != 0 && mChannelPosition == KplayFragment.mCurrPosition % mChannelSize) {
                    if (!mMusicInfos.isEmpty()) {

                        mHandler.removeCallbacks(mCircleAnim);
                        mHandler.postDelayed(mCircleAnim, 500);
                        Log.e("BMA", "[ChannelInfoView] onPageChanged mChoosePosition = " + newPosition
                                + " & KplayFragment.pageState = " + KplayFragment.pageState);
                        // Math.abs turns negative positions reported by the looping pager into
                        // positive ones.
                        mChoosePosition = Math.abs(newPosition); //调整为正值
                        //判断是否是真的移动的用户触发
                        if (KplayFragment.pageState == 1) {
                            KplayFragment.pageState = 2;
                        } else {
                            // Maps the pager position to a list index and loads that track's art
                            // into the channel icon, which sits behind the pager.
                            mMusicInfo = mMusicInfos.get(mChoosePosition % mMusicInfos.size());
                            ImageLoaderHelper.displayAvatar(mMusicInfo.adpath, mChannelIconView);
                            // Playback starts only when the chosen track differs from the one the
                            // player is already on, so landing on the playing track does not
                            // restart it.
                            if (mMusicInfo != null && !mMusicInfo.equals(mMusicPlayer.getCurrentPlay())) {
                                //选中的音频不是当前播放的音频时开始播放
                                mMusicPlayer.playMusic(mMusicInfo, mContext);
                            }
                            //更新名称
                            setMusicNameView();

                            // The scroll direction decides which of the two statistics event ids
                            // is sent.
                            if (newPosition < oldPosition) {
                                PeldenoStatsCommonAgent.onEvent(mContext, "200709");
                            } else {
                                PeldenoStatsCommonAgent.onEvent(mContext, "200708");
                            }
                        }

                    }

                }

            }
        });

    }

    private void setMusicNameView() {
        if (mMusicInfo != null && !TextUtils.isEmpty(mMusicInfo.adname)) {
            String str = mMusicInfo.adname;
            // Names longer than 8 characters are cut. For example, a 10-character name shows its
            // first 8 characters followed by "...". A missing or empty name clears the text.
            if (str.length() > 8) {
                str = str.substring(0, 8) + "...";
            }
            mMusicNameView.setText(str);
        } else {
            mMusicNameView.setText("");
        }
    }

    private MusicInfoView getMusicHolder(int position) {
        MusicInfoView musicInfoView = null;
        // Returns null for negative positions, and also whenever the pager has no laid-out holder
        // at that adapter position. Callers must check for null.
        if (position >= 0) {
            musicInfoView = (MusicInfoView) mViewPager.findViewHolderForAdapterPosition(position);
        }
        return musicInfoView;
    }

    private RelativeLayout.LayoutParams getCircleParams() {
        // Every call builds a new params object, so rules added by one circle do not leak onto
        // another.
        RelativeLayout.LayoutParams cirCleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cirCleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return cirCleParams;
    }

    /**
     * 初始化view的位置
     */
    private void initViewProperty() {
        if (initTimes > 0) {
            initTimes++;
        } else {
            RelativeLayout.LayoutParams topCirCleParams = getCircleParams();
            // The top circle sits half the pager height minus 36dp and twice the spacing from the
            // top. For example, with a height of 800 px, dp2px(36) = 72 and spacing 20, the offset
            // is 400 - 72 - 40 = 288.
            topCirCleParams.topMargin = (int) (KplayFragment.mPagerHeight / 2.0f - ScreenUtils.dp2px(36) - KplayFragment.mSpacing * 2);
            mCircleTop.setLayoutParams(topCirCleParams);
            RelativeLayout.LayoutParams middleCirCleParams = getCircleParams();
            middleCirCleParams.topMargin = (int) KplayFragment.mSpacing;
            middleCirCleParams.addRule(RelativeLayout.BELOW, R.id.top_circle);
            mMiddleCircleTop.setLayoutParams(middleCirCleParams);
            int lastCircleMarginBottom = (int) (KplayFragment.mPagerHeight / 2.0f - ScreenUtils.dp2px(71) - KplayFragment.mSpacing * 2);
            // A negative result is clamped to 1. With the numbers above, the margin is 400 - 142 -
            // 40 = 218, so no clamping happens.
            if (lastCircleMarginBottom < 0) {
                lastCircleMarginBottom = 1;
            }
            RelativeLayout.LayoutParams bottomCirCleParams = getCircleParams();
            bottomCirCleParams.bottomMargin = lastCircleMarginBottom;
            bottomCirCleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mCircleBottom.setLayoutParams(bottomCirCleParams);
            // The middle-bottom circle sits above the bottom circle at half of the gap that
            // remains. With the numbers above: (400 - 130 - 218) / 2 = 26.
            int middleCircleAbove = (int) ((KplayFragment.mPagerHeight / 2.0f - ScreenUtils.dp2px(65) - lastCircleMarginBottom) / 2.0f);
            RelativeLayout.LayoutParams middleBottomCirCleParams = getCircleParams();
            middleBottomCirCleParams.bottomMargin = middleCircleAbove;
            middleBottomCirCleParams.addRule(RelativeLayout.ABOVE, R.id.bottom_circle);
            mCircleMiddleBottom.setLayoutParams(middleBottomCirCleParams);

        }

    }

    /**
     * 设置频道信息
     */
    public void setChannelInfo(KMusicLst.BaseInfo channelInfo, int channelPosition, int channelSize) {
        //判断传入数据是否符合要求
        if (channelInfo == null || TextUtils.isEmpty(channelInfo.channelid)) {
            Log.e("BMA", "[ChannelInfoView] setChannelInfo 传入对象为null");
            return;
        }
        mChannelPosition = channelPosition;
        mChannelSize = channelSize;
        mChannelInfo = channelInfo;
        mChannelId = mChannelInfo.channelid;
        //设置数据源
        ArrayList<MusicInfo> list = mSourceUtil.getMusicListByChannel(mChannelId);
        // At this point the channel fields above are already updated, while the track list and
        // views keep their earlier contents.
        if (list == null || list.isEmpty()) {
            Log.e("BMA", "[ChannelInfoView] setChannelInfo 频道下音频文件为空！");
            return;
        }
        mMusicInfos.clear();
        mMusicInfos.addAll(list);
        //设置当前显示位置
        mMusicInfo = mSourceUtil.getMusicInfoByChannel(mChannelId);  //通过频道获取选中的音频信息
        mChoosePosition = mSourceUtil.findMusicPositionInChannel(mMusicInfo);  //根据音频信息获取音频位置以便于显示到view 的位置

        // && binds tighter than ||. The arrow is hidden in landscape, and in portrait only for
        // live tracks.
        if (mMusicInfo.isLive && ViewUtils.isPortrait(mContext) || !ViewUtils.isPortrait(mContext)) {
            ViewUtils.gone(mArrowIcon);
        } else {
            ViewUtils.visible(mArrowIcon);
        }
        //更新数据
        mPagerAdapter.notifyDataSetChanged();
        //移动到显示的位置
        mViewPager.scrollToPosition(mChoosePosition);

        //设置音频频道的名称
        String channelName = mChannelInfo.cname;
        // Any channel whose drive flag is not "1" and whose id is not the literal myfavorit0001
        // shows a generic temporary-channel title instead of its own name.
        if (!"1".equals(mChannelInfo.drive) && !"myfavorit0001".equals(mChannelInfo.channelid)) {
            channelName = mContext.getString(R.string.kplay_temp_channel);
        }
        mChannelNameView.setText(channelName);
        // The name starts 10dp lower. scalling later moves it according to the scale rate.
        mChannelNameView.setTranslationY(ScreenUtils.dp2px(10));  //设置Y坐标
        setMusicNameView();  //设置音乐名称布局
        //判断频道的类型
        if (mChannelId.equals("download_channel")) {
            mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_my_download_top);  //下载频道
        } else if (!mChannelInfo.drive.equals("1")) {
            mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_temp_channel_top);  //临时频道
        } else {
            ImageLoaderHelper.displayAvatar(mChannelInfo.topimage, mChannelIconView);//key 频道
        }

        if (!ViewUtils.isPortrait(mContext)) {  //横屏状态隐藏圆环
            ViewUtils.gone(mCircleTop, mMiddleCircleTop, mCircleBottom, mCircleMiddleBottom);
        }
        // A recycled holder may still carry scale, rotation or alpha from earlier animations, so
        // they are cleared here.
        resetView(mChannelIconView);  //重置view

    }

    /**
     * 隐藏 ViewPager 的情况
     */
    public void hideViewPager() {
        //判断当前位置
        if (mViewPager.getVisibility() == View.VISIBLE && mMusicInfos.size() > mChoosePosition && mChoosePosition > -1) {
            MusicInfoView musicView = getMusicHolder(mChoosePosition);
            if (musicView != null) {
                musicView.removePauseImg();  //去除暂停图片
                musicView.stopCircleAnim();  //停止播放动画
            }
        }
        // Afterwards the icon is always visible, and the pager and the track-name layout are
        // always gone. The circles follow the orientation.
        if (ViewUtils.isPortrait(mContext)) {
            ViewUtils.visible(mCircleTop, mMiddleCircleTop, mCircleBottom, mCircleMiddleBottom);//显示圆环
        } else {
            ViewUtils.gone(mCircleTop, mMiddleCircleTop, mCircleBottom, mCircleMiddleBottom);//隐藏圆环
        }
        ViewUtils.visible(mChannelIconView); //显示图标
        ViewUtils.gone(mViewPager, mMusicNameLayout); //隐藏音乐文件和音乐名称布局
    }

    //显示音乐图标
    private void visibleViewPager() {
        // Called only from aniFinshAct, and only when the channel is still centered.
        ViewUtils.visible(mViewPager);
        ViewUtils.gone(mCircleTop, mMiddleCircleTop, mCircleBottom, mCircleMiddleBottom);


        /* 新手教学 start */

        if (ViewUtils.isPortrait(mContext) && mArrowIcon.getVisibility() == View.VISIBLE) {
            int location[] = new int[2];
            mArrowIcon.getLocationOnScreen(location);
            boolean isDisplayChangeMusic = SharedPreferencesUtils.isDisplayChangeMusic(mContext);

            float x = location[0];
            float w = mArrowIcon.getWidth();
            float y = location[1];
            float h = mArrowIcon.getHeight();

            Log.e("GUIDE", "&x" + x + "&y" + y + "&w" + w + "&h" + h);

            ShowLightGuideViewEvent.GuideMode guideMode = new ShowLightGuideViewEvent.GuideMode();
            guideMode.content = "收藏/缓存功能在这里哦~";
            guideMode.marginLR = ViewUtils.dip2px(mContext, 30.0f);
            guideMode.x = x + w / 2;
            guideMode.y = y - 1;
            guideMode.type = ShowLightGuideViewEvent.TYPE_CHANGE_MUSIC;
            guideMode.isTop = false;
            if (!isDisplayChangeMusic) {
                EventBusManager.global().post(new ShowLightGuideViewEvent(guideMode));
            }
        }
        /* 新手教学 end */

        MusicInfoView holder = getMusicHolder(mChoosePosition);
        if (holder != null) {
            holder.reInitCircleAnim();  //重新初始化动画
        }
        holder = getMusicHolder(mChoosePosition + 1);
        if (holder != null) {
            holder.resetHolderAnim();  //重置holder
        }
        holder = getMusicHolder(mChoosePosition - 1);
        if (holder != null) {
            holder.resetHolderAnim();  //重置holder
        }
        // After 100 ms the icon is made invisible, which keeps its layout space, and the pager is
        // scrolled back to the selected position.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.invisible(mChannelIconView);
                mViewPager.scrollToPosition(mChoosePosition); //滚动到相应的位置
            }
        }, 100);
    }

    /**
     * While this set runs, scalling skips starting another shrink-back, so the return animation
     * begins only once.
     */
    private AnimatorSet iconBackSet = new AnimatorSet();

    /**
     * Called repeatedly with the current scale rate. The first call made while the pager is
     * visible starts the return animations and hides the pager. Every call scales the icon to the
     * rate and shifts the name by 20dp × (rate - 1); at rate 1.5 the shift is dp2px(10).
     */
    public void scalling(float rate) {
        if (mViewPager.getVisibility() == View.VISIBLE && !iconBackSet.isRunning()) {
            Animator iconBack = AnimatorInflater.loadAnimator(mContext, R.animator.kplay_channel_icon_back);
            iconBack.setTarget(mChannelIconView);
            iconBack.start();
            Animator nameBack = AnimatorInflater.loadAnimator(mContext, R.animator.kplay_channel_name_back);
            nameBack.setTarget(mChannelIconView);
            nameBack.start();
            ObjectAnimator nameTransY =
                    ObjectAnimator.ofFloat(mChannelNameView, "translationY", mChannelNameView.getTranslationY(),
                            (rate - 0.5f) * ScreenUtils.dp2px(10));
            nameTransY.setDuration(500);
            iconBackSet = new AnimatorSet();
            iconBackSet.playTogether(iconBack, nameBack, nameTransY);
            iconBackSet.start();
            hideViewPager();
        }
        ViewUtils.visible(mChannelIconView);  //显示View
        mChannelIconView.setScaleX(rate);
        mChannelIconView.setScaleY(rate);
        mChannelNameView.setTranslationY(ScreenUtils.dp2px(10) * (rate - 1) * 2);
    }

    /**
     * Returns the holder to its smallest state: pager hidden, transforms cleared, name shown at
     * 0.9 scale, top icon restored, spinning stopped. The remote top image here is loaded with the
     * drive-background options.
     */
    public void resetChannelView() { //频道缩小到最小
        isCenter = false;
        if (mChannelInfo != null) {
            hideViewPager();
            resetView(mChannelIconView, mChannelNameView);  //重置相应动画
            mChannelNameView.setScaleX(0.9f);
            mChannelNameView.setScaleY(0.9f);
            ViewUtils.visible(mChannelNameView);
            if ("download_channel".equals(mChannelId)) {
                mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_my_download_top);
            } else if (!mChannelInfo.drive.equals("1")) {
                mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_temp_channel_top);
            } else {
                ImageLoaderHelper.displayImage(mChannelInfo.topimage, mChannelIconView,
                        ImageLoaderHelper.OPTIONS_KPLAY_DRIVE_BG);
            }

            mChannelIconView.setScaleX(1);
            mChannelIconView.setScaleY(1);
            MusicInfoView musicInfoView = getMusicHolder(mChoosePosition);
            if (musicInfoView != null) {
                musicInfoView.stopCircleAnim();
            }
        }
    }


    /**
     * The arrow's image is swapped only while the arrow is visible; a hidden arrow keeps its
     * previous image.
     */
    public void updateArrowIcon(boolean isDialogShowing) {
        if (mArrowIcon != null && mArrowIcon.getVisibility() == View.VISIBLE) {
            mArrowIcon.setImageResource(isDialogShowing ? R.drawable.top_arrow_icon : R.drawable.bottom_arrow_icon);
        }
    }

    /**
     * 重置view的几个属性
     */
    private void resetView(View... views) {
        // Resets each view to scale 1, no Y translation, full alpha and no Y rotation. A null
        // array is skipped.
        if (views != null) {
            for (View v : views) {
                v.setScaleX(1);
                v.setScaleY(1);
                v.setTranslationY(0);
                v.setAlpha(1);
                v.setRotationY(0);
            }
        }
    }

    /**
     * Marks the holder as centered, enables page-change handling, switches the icon to the middle
     * image, and posts the flip-and-grow animation after 200 ms, replacing any pending one.
     */
    public void scalEnd() {  //频道显示到最大
        isCenter = true;
        if (!ViewUtils.isPortrait(mContext)) {//横屏状态
            ViewUtils.gone(mCircleTop, mMiddleCircleTop, mCircleBottom, mCircleMiddleBottom);
        }
        if (mChannelInfo != null) {
            Log.e("BMA", "[ChannelInfoView] scalEnd 开始动画：mChannelInfo.cname = " + mChannelInfo.cname + " & mCurrPosition = "
                    + mChoosePosition);
            isPagerRead = true;  //表示频道已经读取
            if ("download_channel".equals(mChannelId)) {
                mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_my_download_middle);
            } else if (!mChannelInfo.drive.equals("1")) {
                mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_temp_channel_middle);
            } else {
                // The old bitmap is cleared before the middle image URL starts loading.
                mChannelIconView.setImageBitmap(null);
                ImageLoaderHelper
                        .displayAvatar(mChannelInfo.middleimage, mChannelIconView);
            }
            mHandler.removeCallbacks(mAnimRunnable);
            mHandler.postDelayed(mAnimRunnable, 200);
        }
    }

    /**
     * 创建Y轴翻转动画
     */
    private ObjectAnimator createRotationAnimation(final View view, int begin, int end) {
        // Rotates around the Y axis for 500 ms. When it ends, the icon switches to the selected
        // track's art if its path is non-empty, so the flip finishes on the track image.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotationY", new float[] { begin, end });
        anim.setDuration(500);
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) { //变换音频资源
                if (mMusicInfo != null && !TextUtils.isEmpty(mMusicInfo.adpath)) {
                    ImageLoaderHelper.displayAvatar(mMusicInfo.adpath, mChannelIconView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return anim;
    }

    /**
     * 创建缩放动画,X轴 Y轴分开
     */
    private ObjectAnimator createScaleAnimation(final View view, float begin, float end) {
        // Scales both axes together in one animator for 500 ms. Its start listener shows the name
        // layouts, hides the circles, and starts the inflated channel-name and track-name
        // animations.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", begin, end);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", begin, end);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        anim.setDuration(500);
        anim.addListener(new Animator.AnimatorListener() {
            private Animator cNameAnimator;  //频道名称动画
            private Animator pNameAnimator;  //歌曲名称动画

            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils.visible(mMusicNameLayout, mChannelNameView);
                ViewUtils.gone(mCircleTop, mMiddleCircleTop, mCircleBottom, mCircleMiddleBottom);
                cNameAnimator = AnimatorInflater.loadAnimator(mContext, R.animator.kplay_channel_name_move);
                cNameAnimator.setTarget(mChannelNameView);  //频道名称滚动动画
                cNameAnimator.start();
                pNameAnimator = AnimatorInflater.loadAnimator(mContext, R.animator.kplay_music_name_out);
                pNameAnimator.setTarget(mMusicNameLayout);  //歌曲名称滚动动画
                pNameAnimator.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Those name animators are created only once the scale animation starts, so they
                // can be null if the set is cancelled earlier.
                if (cNameAnimator != null) {
                    cNameAnimator.cancel();
                }
                if (pNameAnimator != null) {
                    pNameAnimator.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return anim;
    }

    /**
     * Both are process-wide singletons shared with the rest of the player. Field initialisers run
     * before the constructor body, so every method can use them.
     */
    private KMSourceUtil mSourceUtil = KMSourceUtil.getInstance(); //音频资源工具类
    private KMusicPlayer mMusicPlayer = KMusicPlayer.getInstance();

    /**
     * 点击跳转到相应的音频位置
     */
    public void jumpToMusicPosition(MusicInfo musicInfo) {
        // Ignored unless the track belongs to this channel and pageState is 2.
        if (musicInfo == null || mChannelInfo == null || !musicInfo.channelid.equals(mChannelInfo.channelid) ||
                KplayFragment.pageState != 2) {
            return;
        }
        int position = -1;
        // Linear scan. If several entries share the same non-empty adid, the last one wins.
        for (int i = 0; i < mMusicInfos.size(); i++) {  //选择当前需要滚动到的位置
            MusicInfo info = mMusicInfos.get(i);
            if (info != null && !TextUtils.isEmpty(info.adid) && info.adid.equals(musicInfo.adid)) {
                position = i;
            }
        }

        if (position != -1) {  //发现指定的音频
            Log.e("BMA", "[ChannelInfoView] jumpToMusicPosition 开始跳转 mChannelInfo.cname = " + mChannelInfo.cname + " & mChoosePosition = "
                    + mChoosePosition);
            if (mChoosePosition % mMusicInfos.size() != position) {
                // Moves by the difference between list indices, starting from the current
                // unreduced position. For example, with 5 tracks, mChoosePosition 12 (index 2) and
                // a target index of 4, moveItem is 2 and the pager scrolls to 14.
                int moveItem = position - mChoosePosition % mMusicInfos.size();
                mViewPager.smoothScrollToPosition(mChoosePosition + moveItem);
            } else {
                // Already on the target track: mChoosePosition is resynced from the pager, and the
                // spinning state is refreshed after 500 ms.
                mChoosePosition = mViewPager.getCurrentPosition();
                mHandler.removeCallbacks(mCircleAnim);
                mHandler.postDelayed(mCircleAnim, 500);
            }
        }
    }

    public void onMusicStop(final MusicInfo musicInfo) {
        if (musicInfo == null || mChannelInfo == null || !musicInfo.channelid.equals(mChannelInfo.channelid) ||
                KplayFragment.pageState != 2) {
            return;
        }
        // After 100 ms, if the stopped track is at the selected list index, its holder stops
        // spinning and shows the pause image.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = mSourceUtil.findMusicPositionInChannel(musicInfo);
                if (mChoosePosition % mMusicInfos.size() == position) {
                    MusicInfoView musicView = getMusicHolder(mChoosePosition); //获取 viewHold
                    if (musicView != null) {
                        musicView.stopCircleAnim();
                        musicView.addPauseImg();
                    }
                }
            }
        }, 100);

    }



    /**
     * Returns the track last chosen by setChannelInfo or by a page change; it may be null before
     * either runs.
     */
    public MusicInfo getCurrentSelectedMusic(){
            return mMusicInfo;
    }

    /**
     * The item count equals the list size, while binding reduces each position modulo that size,
     * so positions reported past the end still map to a track.
     */
    private class MusicPagerAdapter extends RecyclerView.Adapter<MusicInfoView> {

        @Override
        public MusicInfoView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_drive_kplay_audio_view, parent, false);
            return new MusicInfoView(mContext, view);
        }

        @Override
        public void onBindViewHolder(MusicInfoView holder, int position) {
            if (!mMusicInfos.isEmpty()) {
                holder.setMusicInfo(mMusicInfos.get(position % mMusicInfos.size()));
                // Each bind stops the spinning animation, so a recycled view does not keep
                // spinning for a different track.
                holder.stopCircleAnim();
            }
        }

        @Override
        public int getItemCount() {
            return mMusicInfos.size();
        }
    }
}
