/*
 * Shows a looping vertical pager of audio channels in drive mode, lets the user play, pause and
 * step through tracks, and opens a bottom sheet with progress, favourite and download controls for
 * the track in the centred channel. onCreateView registers for bus and download events and posts
 * beforeInit, which sizes the pager once the default layout has a height and then calls initData
 * to build mChannelList and load it into ChannelPagerAdapter. Page changes update the static
 * mCurrPosition and pageState, start the chosen channel, recolour the background and briefly block
 * touches. Scroll callbacks scale each visible item by its distance from the centre. mHandler
 * drives the once-a-second sheet refresh and the delayed holder updates, and onDestroy clears all
 * of its pending work.
 */
package cn.obnotra.iov.app.drive.drivekplay;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.events.CreateDownloadEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.normal.PlayTrafficTipLayout;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ShowLightGuideViewEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.SoundPoolManager;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.obnotra.iov.app.widget.looppager.RecyclerViewPager;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.obnotra.android.os.OsUtils;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a download listener in onCreateView and removes itself in onDestroy. Of the
 * download callbacks, only onSuccess does any work.
 */
public class KplayFragment extends BaseFragment implements IXmDownloadTrackCallBack{


    /**
     * Argument key under which newInstance stores the car id; switchToMapFragment reads it back
     * from the same key.
     */
    private static final String KEY_CAR_ID = "key_car_id";
    /**
     * A comma-separated red,green,blue string. getChannelBgColorStr returns it for every channel
     * whose drive flag is not "1", and getChannelBgColor parses it.
     */
    private static final String TMP_CHANNEL_BG_COLOR = "137,150,61"; //临时的背景字体颜色！！！
    /**
     * Message code for the repeating sheet refresh in mHandler. showPopwindow and the seek
     * listener remove pending copies before sending, so only one refresh chain runs at a time.
     */
    private static final int HANDLER_WHAT_KPLAYPOP = 1;

    /**
     * Adapter position of the centred item, shared by all instances because it is static. It can
     * exceed the list size: list lookups take it modulo mChannelList.size(), while getHolder uses
     * the raw value as an adapter position.
     */
    public static int mCurrPosition;

    /**
     * Static, so a value left by an earlier instance would carry over; onCreateView resets it to
     * 0. While it is 0, taps on the pager do not toggle playback and global page changes are
     * ignored.
     */
    public static int pageState = 0;//0：初始化状态，1：已初始化或全局滚动，2：滚动切换频道

    @InjectView(R.id.channel_pager)
    LoopRecyclerViewPager mChannelPager;

    @InjectView(R.id.main_op_view)
    LinearLayout mMainOpView;

    @InjectView(R.id.root_layout)
    RelativeLayout mRootLayout;

    @InjectView(R.id.kplay_default_layout)
    LinearLayout mKplayDefaultLayout;

    @InjectView(R.id.kplay_arrow_layout)
    RelativeLayout mKplayArrowLayout;

    @InjectView(R.id.kplay_right_arrow)
    ImageView mRightArraw;

    @InjectView(R.id.kplay_left_arrow)
    ImageView mLeftArraw;

    @InjectView(R.id.btn_pop)
    View mBtnPop;

    @InjectView(R.id.light_guide_view)
    CommonLightGuideView mGuideView;

    @InjectView(R.id.more_kplay_btn)
    ImageView mImageButton;

    /**
     * Created in initViewPager. It keeps its own copy of the list, so changes to mChannelList
     * reach the pager only through setDataList.
     */
    private ChannelPagerAdapter mPagerAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Rebuilt from scratch by initData and emptied in onDestroy. May contain null entries, which
     * the adapter and visableOrGoneArraw skip.
     */
    private List<KMusicLst.BaseInfo> mChannelList = new ArrayList<KMusicLst.BaseInfo>();

    /**
     * The host activity, cast in onAttach; used only to ask it to switch to the map fragment.
     */
    private OnSwitchFragmentListener mCallback;

    /**
     * Cleared by refreshPager for 1500 ms after each page change. While it is false, the touch
     * listener consumes every event.
     */
    private boolean isPagerCanTouch = true;

    private KMusicPlayer mKMusicPlayer;
    private KMSourceUtil mKMSourceUtil;



    /**
     * Computed in beforeInit once the default layout has a height. In portrait it is half that
     * height, raised to at least 250 dp; in landscape it is half the shorter screen side.
     */
    public static int mPagerHeight = 0;
    public static float mSpacing = 0;//item 的间距
    /**
     * beforeInit sets this to 4 or 2 in portrait. Landscape leaves whatever value it last held,
     * since the field is static.
     */
    public static int mCircleNum = 4;//一个屏幕能显示的item个数


    /**
     * Set when a page change moves to a new position and not reset afterwards. The change-music
     * guide in onEventMainThread(ShowLightGuideViewEvent) requires it.
     */
    private boolean isChangeMusic;//标记是否切换过频道
    /**
     * 创建实例
     */
    public static KplayFragment newInstance(String carId) {
        // The car id travels in the arguments bundle, which Android restores when it re-creates
        // the fragment.
        KplayFragment fragment = new KplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CAR_ID, carId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OnSwitchFragmentListener fails here at attach time, with
        // a message naming the activity, instead of later when the map bar is tapped.
        try {
            mCallback = (OnSwitchFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSwitchFragmentListener!");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //去掉放缩
        ChannelInfoView channelInfoView = getHolder(mCurrPosition);
        if (channelInfoView != null) {
            channelInfoView.resetChannelView();
        }

        ChannelInfoView nextHolder = getHolder(mCurrPosition + 1);
        if (nextHolder != null) {
            nextHolder.resetChannelView();
        }
        ChannelInfoView preholder = getHolder(mCurrPosition - 1);
        if (preholder != null) {
            preholder.resetChannelView();
        }
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reset before any page events arrive, so taps do nothing until initData moves the state
        // to 1.
        pageState=0;
        View rootView = inflater.inflate(R.layout.fragment_drive_mode_kplay, container, false);
        ButterKnife.inject(this, rootView);
        // The bus delivers events to the onEventMainThread methods below. Both this registration
        // and the download listener are undone in onDestroy, not in onDestroyView.
        EventBusManager.global().register(this);
        XmDownloadUtil.getInstance().addDownloadStatueListener(this);

        ScreenUtils.initScreen(getActivity());


        PeldenoStatsCommonAgent.onStartTimeEvent("2007");

        mKMSourceUtil = KMSourceUtil.getInstance();
        mKMusicPlayer = KMusicPlayer.getInstance();

        mKMSourceUtil.synFavoriteList();

        // Starts with the default layout visible and the main controls hidden; initData swaps them
        // once it finds at least one channel.
        switchView(false);

        //计算初始化数据
        beforeInit();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onEventMainThread(PlayTrafficTipEvent) uses mPlayTip directly, so it is created as soon
        // as the view exists.
        mPlayTip =new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);

        // Must run before the runnable posted by beforeInit, because initData calls
        // mPagerAdapter.setDataList. That runnable waits for layout, which happens after this
        // call.
        initViewPager();

        mBtnPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindow();
                PeldenoStatsCommonAgent.onEvent(mActivity, "1210001003");
            }
        });

        //API 17 以下使用软件绘制层
        if (!OsUtils.isSdkVersionNoLessThan(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            mMainOpView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 显示切换节目的引导图层
     */
    private void showChangeMusicLightGuideView(String content, final float x, final float y, final boolean isTop, int marginLR, final boolean isLeft) {
        // The guide is marked as shown before it is displayed, so it counts as shown even if the
        // user never taps it. A tap closes it toward the same anchor point.
        SharedPreferencesUtils.setDisplayChangeMusic(mActivity,true);
        ViewUtils.visible(mGuideView);
        mGuideView.setContent(content, x, y, isTop, marginLR, isLeft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuideView.close(x, y);
            }
        });
    }


    @Override
    public String[] getStatsPageInfo() {
        // Reports a different page id for portrait and landscape.
        return ViewUtils.isPortrait(mActivity) ? new String[]
                {"1210001"} : new String[]
                {"1210008"};
    }



    public void onRestart() {
        // The null check lets this public method run even when onCreateView has not yet assigned
        // mKMSourceUtil.
        if (mKMSourceUtil == null) {
            mKMSourceUtil = KMSourceUtil.getInstance();
        }
        mKMSourceUtil.synFavoriteList();
        initData();
    }


    /**
     * Sets up the vertical pager and attaches three listeners. A touch listener toggles playback
     * on a tap, a page listener reacts to a newly centred channel, and a scroll listener rescales
     * the visible items.
     */
    private void initViewPager() {
        mPagerAdapter = new ChannelPagerAdapter();
        mLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL,
                false);
        mChannelPager.setTriggerOffset(0.5f);
        mChannelPager.setFlingFactor(0.25f);
        // Keeps up to three off-screen item views cached by the RecyclerView.
        mChannelPager.setItemViewCacheSize(3);
        mChannelPager.setLayoutManager(mLinearLayoutManager);
        mChannelPager.setAdapter(mPagerAdapter);
        mChannelPager.setOnTouchListener(new View.OnTouchListener() {
            // Start coordinates of the current gesture. The -9999 start value means an UP with no
            // recorded DOWN only counts as a tap if it lands within the slop of that point.
            private int mTouchX = -9999;
            private int mTouchY = -9999;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every event while blocked means neither taps nor drags reach the pager
                // during the lock set by refreshPager.
                if (!isPagerCanTouch) {
                    return true;
                }
                int x = (int) event.getX();
                int y = (int) event.getY();
                boolean consumed = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchX = x;
                        mTouchY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewConfiguration vc = ViewConfiguration.get(mActivity);
                        int scaledTouchSlop = vc.getScaledTouchSlop();

                        // Movement beyond the system touch slop on either axis is a drag, and
                        // returning false leaves it to the pager's scrolling. Example: with a 16
                        // px slop, an UP 20 px below the DOWN is a drag and one 10 px away is a
                        // tap.
                        if (Math.abs(x - mTouchX) > scaledTouchSlop
                                || Math.abs(y - mTouchY) > scaledTouchSlop) {
                            return false;
                        }
                        // Before initialisation a tap is not consumed and playback is left
                        // untouched.
                        if (pageState==0) {
                            break;
                        }
                        Log.e("BMA", "ChannelPager Clicked!!");
                        if (mKMusicPlayer.isPlaying()) {
                            mKMusicPlayer.pause();
                        } else {
                            mKMusicPlayer.play(mActivity);
                        }
                        // Only a tap is consumed. DOWN and all other actions return false, so the
                        // pager still receives the gesture.
                        consumed = true;
                        break;
                }
                return consumed;
            }
        });
        mChannelPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {

            @Override
            public void onPageChanged(boolean isOnGlobal, int oldPosition, int newPosition) {
                // Global changes are dropped while pageState is 0, and nothing is done while the
                // list is empty, which also keeps the modulo below away from a zero size.
                if (isOnGlobal && pageState == 0) {
                    return;
                }
                if (mChannelList.isEmpty()) {
                    return;
                }
                if (mCurrPosition!=newPosition) {
                    isChangeMusic=true;
                }
                mCurrPosition = newPosition;
                // Only a non-global change starts playback; a global one just records the position
                // and moves to state 1. The channel is picked modulo the list size: with 5
                // channels, position 7 plays the channel at index 2.
                if (isOnGlobal) {
                    pageState = 1;
                } else {
                    int position = mCurrPosition % mChannelList.size();
                    String channelId = mChannelList.get(position).channelid;
                    mKMusicPlayer.playChannel(channelId, mActivity);
                    pageState = 2;
                }
                Log.e("BMA", "[KplayFragment] onPageChanged newPosition = " + newPosition
                        + " & isOnGlobal = " + isOnGlobal + " & pageState = " + pageState);
                // Recolours the background, resets the neighbours and locks touch for 1500 ms,
                // then re-evaluates the arrows for the new channel.
                refreshPager();
                visableOrGoneArraw();

                //统计上滑、下滑
                if (newPosition < oldPosition) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "200707");
                } else {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "200706");
                }
            }
        });

        mChannelPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = mChannelPager.getChildCount();

                // Every item is assumed to be as tall as the first child. center is the top offset
                // a centred item would have: with a 600 px pager and 200 px items, it is 200.
                int childHeight = mChannelPager.getChildAt(0).getHeight();

                int center = (mChannelPager.getHeight() - childHeight) / 2;

                //计算缩放的值
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);

                    RecyclerView.ViewHolder holder = mChannelPager.getChildViewHolder(v);

                    if (holder instanceof ChannelInfoView) {

                        float rate = 0;
                        // Items at or above the centre line shrink from 1.5 at the centre to 1.0
                        // one item height above it. With center 200 and height 200: top 200 gives
                        // rate 0 and scale 1.5, top 100 gives 0.5 and 1.25, and a top at or above
                        // 0 gives 1.0.
                        if (v.getTop() <= center) {
                            if (v.getTop() >= (center - v.getHeight())) {
                                rate = 1.0f * (center - v.getTop()) / (v.getHeight());
                            } else {
                                rate = 1.0f;

                            }
                            rate = 1.5f - 0.5f * rate;
                            ((ChannelInfoView) holder).scalling(rate);
                        } else {
                            // Items below the centre grow from 1.0 toward 1.5 as their top
                            // approaches the centre. With a 600 px pager, center 200 and height
                            // 200: top 400 gives rate 0 and scale 1.0, top 300 gives 0.5 and 1.25,
                            // and tops beyond 400 stay at 1.0.
                            if (v.getTop() <= (recyclerView.getHeight() - center)) {
                                rate = 1.0f * (recyclerView.getHeight() - center - v.getTop())
                                        / (v.getHeight());
                            }
                            rate = 1.0f + 0.5f * rate;
                            ((ChannelInfoView) holder).scalling(rate);

                        }
                    }
                }
            }
        });
    }

    @Override
    public void onWaiting(Track track) {

    }

    @Override
    public void onStarted(Track track) {

    }

    @Override
    public void onSuccess(Track track) {
        // Maps the finished track back to its MusicInfo by track id. It then passes status 6, the
        // status that handler checks for, through the same method the bus uses, so an open sheet
        // showing that track updates its download icon.
        if (track!=null) {
            MusicInfo musicInfo = KMSourceUtil.getInstance().getMusicInfoByTrackid(String.valueOf(track.getDataId()));
            if (musicInfo!=null) {
                onEventMainThread(new UpdateDownloadStatusEvent(musicInfo.adid, 6));
            }
        }
    }

    @Override
    public void onError(Track track, Throwable ex) {

    }

    @Override
    public void onCancelled(Track track, com.ximalaya.ting.android.sdkdownloader.task.Callback.CancelledException cex) {

    }

    @Override
    public void onProgress(Track track, long total, long current) {

    }

    @Override
    public void onRemoved() {

    }

    @Override
    public void onDestroy() {

        // Dismisses a still-open sheet and empties the channel list. It then unhooks the bus and
        // the download listener and drops all pending handler work, which stops the delayed
        // runnables and the one-second refresh chain.
        if (mOperateBtnDialog != null && mOperateBtnDialog.isShowing()) {
            mOperateBtnDialog.dismiss();
        }

        mChannelList.clear();

        super.onDestroy();
        EventBusManager.global().unregister(this);
        XmDownloadUtil.getInstance().removeDownloadStatueListener(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        System.gc();
    }

    private void beforeInit() {
        // Posting waits for layout, because the default layout's height is 0 until it is measured.
        // The runnable checks the field again because ButterKnife.reset may have nulled it by the
        // time it runs.
        if (mKplayDefaultLayout != null) {
            mKplayDefaultLayout.post(new Runnable() {

                @Override
                public void run() {
                    if (mKplayDefaultLayout == null) {
                        return;
                    }
                    mPagerHeight = mKplayDefaultLayout.getHeight() / 2;

                    if (!ViewUtils.isPortrait(mActivity)) {
                        // Landscape sizes the pager from the shorter screen side and centres a 71
                        // dp band, with extra margins of 33 dp above and 38 dp below. Example:
                        // with mPagerHeight 540 px at density 2 (71 dp = 142 px, 33 dp = 66 px),
                        // the top margin is (540 - 142) / 2 + 66 = 265.
                        int shorterSide = ScreenUtils.getScreenW() > ScreenUtils.getScreenH() ? ScreenUtils.getScreenH(): ScreenUtils.getScreenW();
                        mPagerHeight = shorterSide / 2;
                        Log.e("BMA", "[computeProperty] 横屏"
                                + "  mPagerHeight = " + mPagerHeight);

                        int MarginTop = (mPagerHeight-ScreenUtils.dp2px(71))/2+ScreenUtils.dp2px(33);
                        int MarginBbottom = (mPagerHeight-ScreenUtils.dp2px(71))/2+ScreenUtils.dp2px(38);

                        mSpacing = 1;
                        mChannelPager.setPadding(0, MarginTop, 0, MarginBbottom);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mKplayArrowLayout.getLayoutParams();
                        // The arrow layout gets the same vertical margins as the pager padding, so
                        // the arrows line up with the centred band.
                        params.setMargins(0, MarginTop, 0, MarginBbottom);
                    } else {

                        //pager 的最小高度
                        int minItemHeight = ScreenUtils.dp2px(250);
                        //如果半屏高比最小高度还小，那么mPageHeight为最小高度
                        mPagerHeight = mPagerHeight > minItemHeight ? mPagerHeight : minItemHeight;
                        int len = mPagerHeight;
                        int poolPadding = ScreenUtils.dp2px(95);

                        //item的间距至少要50像素，否则改为显示2个
                        mCircleNum = 4;
                        // Spacing divides the pager height minus 95 dp of padding into mCircleNum
                        // + 1 gaps. Below 50 px it re-divides into mCircleNum - 1 = 3 gaps and
                        // shows 2 items. Example at density 1 with the 250 dp floor: 155 / 5 = 31
                        // is under 50, so spacing becomes 155 / 3 ≈ 51.7 with 2 items.
                        mSpacing = (len - poolPadding) / (1f * (mCircleNum + 1));
                        if (mSpacing < 50) {
                            mSpacing = (len - poolPadding) / (1f * (mCircleNum - 1));
                            mCircleNum = 2;
                        }

                        Log.e("BMA", "[computeProperty] 竖屏 mPagerHeight = " + mPagerHeight
                                + " & mSpacing = " + mSpacing);

                        mChannelPager.setPadding(0, mPagerHeight/2, 0, mPagerHeight/2);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnPop.getLayoutParams();
                        // Places the pop button 90 dp below the pager height, with 40 dp margins
                        // on each side.
                        params.setMargins(ScreenUtils.dp2px(40), mPagerHeight + ScreenUtils.dp2px(90),
                                ScreenUtils.dp2px(40), 0);
                    }

                    // initData and the arrow update run here, after sizing, rather than directly
                    // in onCreateView.
                    initData();
                    visableOrGoneArraw();

                }
            });
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The timed stats event ends when the fragment is hidden or paused and restarts when
            // it is shown again.
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2007");
        } else {
            PeldenoStatsCommonAgent.onStartTimeEvent("2007");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2007");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views. Later posted runnables and bus events can therefore find null
        // views, which is why beforeInit's runnable and switchView check for null.
        ButterKnife.reset(this);
    }

    /**
     * 从服务器加载播放列表
     */
    private void loadKplayData() {
        // On success, rebuilds the pager from local data; on failure or error, it only shows the
        // default layout.
        mKMSourceUtil.getKPlayListFromServer(getUserId(), new KMSourceUtil.GetKPlayListCallBack() {
            @Override
            public void onSuccess(KMusicLst musicLst) {
                if (musicLst != null) {
                    //根据本地数据加载播放界面
                    initData();
                }
            }

            @Override
            public void onFail() {
                switchView(false);
            }

            @Override
            public void onError() {
                switchView(false);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Rebuilds mChannelList in this order: channels whose drive flag is "1" and that have at
        // least one track, then the download channel if anything has been downloaded, then the
        // current track's channel if its flag is not "1".
        ArrayList<MusicInfo> downloadList = mKMSourceUtil
                .getMusicListByChannel("download_channel");
        mChannelList.clear();

        MusicInfo currentPlay = mKMusicPlayer.getCurrentPlay();
        // When the player has nothing loaded, falls back to the user's default music; only the
        // first element of the returned array is used here.
        if (currentPlay == null) {
            Object[] broken = mKMSourceUtil.getDefaultMusicInfo(AppHelper.getInstance().getUserId());
            if (null != broken) {
                currentPlay = (MusicInfo) broken[0];
            }
        }


        List<KMusicLst.BaseInfo> channels = KMSourceUtil.getInstance().getChannelList();

        for (KMusicLst.BaseInfo channelInfo : channels) {
            if (channelInfo == null
                    || TextUtils.isEmpty(channelInfo.channelid)) {
                continue;
            }
            if (!"1".equals(channelInfo.drive)) {
                continue;
            } else {
                String cId = channelInfo.channelid;
                ArrayList<MusicInfo> l = mKMSourceUtil.getMusicListByChannel(cId);
                if (l == null || l.isEmpty()) {
                    continue;
                }
                mChannelList.add(channelInfo);
            }
        }
        if (downloadList!=null&&downloadList.size()>0) {
            KMusicLst.BaseInfo downChannel = mKMSourceUtil
                    .getChannelByid("download_channel");
            // The result of getChannelByid is added without a null check; the adapter and the
            // arrow logic skip null entries.
            mChannelList.add(downChannel);
        }

        if (currentPlay != null) {
            KMusicLst.BaseInfo currentChannel = mKMSourceUtil.getChannelByid(currentPlay.channelid);
            if (currentChannel != null) {
                if (!"1".equals(currentChannel.drive)) {
                    KMusicLst.BaseInfo info = mKMSourceUtil.getChannelByid(currentPlay.channelid);
                    if (info != null) {
                        mChannelList.add(info);
                    }
                }
            }
        }

        switchView(mChannelList.isEmpty() ? false : true);

        if (mChannelList.isEmpty()) {
            Log.e("BMA", "没有可以播放的频道！");
        } else {
            String bgStr = null;
            // The position defaults to 0 and moves to the index of the current track's channel if
            // that channel is found. If it is not found, bgStr stays null and getChannelBgColor
            // falls back to 143,143,143.
            mCurrPosition = 0;

            if (currentPlay != null && !TextUtils.isEmpty(currentPlay.channelid)) {
                for (int i = 0; i < mChannelList.size(); i++) {
                    KMusicLst.BaseInfo info = mChannelList.get(i);
                    if (info == null) {
                        continue;
                    }

                    if (currentPlay.channelid.equals(info.channelid)) {
                        bgStr = getChannelBgColorStr(info);
                        mCurrPosition= i;
                        break;
                    }
                }
            }else {
                KMusicLst.BaseInfo baseInfo = mChannelList.get(0);
                bgStr = getChannelBgColorStr(baseInfo);
            }
            if (mRootLayout!=null) {
                mRootLayout.setBackgroundColor(getChannelBgColor(bgStr));

                // A missing auto-switch setting is saved as "1". With "0", the default track is
                // loaded paused only when nothing is playing. With "1", playback starts unless the
                // player reports it is paused.
                String autoPlay = DbHelperKPlayerConfig.queryKMusicSetAutoSwitch(getUserId());
                if (autoPlay == null) {
                    DbHelperKPlayerConfig.saveKMusicSetAutoSwitch(getUserId(), "1");
                    autoPlay = "1";
                }

                Object[] objects = mKMSourceUtil.getDefaultMusicInfo(getUserId());
                // Everything below, including loading the adapter and scrolling, happens only when
                // getDefaultMusicInfo returns exactly two elements.
                if (objects != null && objects.length == 2) {
                    Object obj = objects[0];
                    if ("0".equals(autoPlay)) {
                        if (!KMusicPlayer.getInstance().isPlaying()) {
                            if (obj != null && obj instanceof MusicInfo) {
                                KMusicPlayer.getInstance().pauseWithoutPlay((MusicInfo) obj);
                            }
                        }
                    } else {
                        if ("1".equals(autoPlay)) {
                            if (!KMusicPlayer.getInstance().isPause()) {
                                if (obj != null && obj instanceof MusicInfo) {
                                    KMusicPlayer.getInstance().play(mActivity);
                                }
                            }
                        }
                    }
                    mPagerAdapter.setDataList(mChannelList);

                    // On a re-run where the pager already shows the same item, the pager stays
                    // put, mCurrPosition takes the pager's current position, and the centred
                    // holder's end state is re-applied after 200 ms. Otherwise the pager jumps
                    // straight to mCurrPosition.
                    if (pageState!=0&&mCurrPosition==mChannelPager.getActualCurrentPosition()) {
                        pageState=1;
                        mCurrPosition=mChannelPager.getCurrentPosition();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ChannelInfoView holder = getHolder(mCurrPosition);
                                if (holder!=null) {
                                    holder.hideViewPager();
                                    holder.scalEnd();
                                }

                            }
                        }, 200);
                    }else {
                        pageState=1;
                        mChannelPager.scrollToPosition(mCurrPosition);
                    }
                    //第一次引导
                    if (ViewUtils.isPortrait(mActivity) && !SharedPreferencesUtils.isDisplayKplayGuide(mActivity)) {
                        SharedPreferencesUtils.setDisplayKplayGuide(mActivity,true);
                        ViewUtils.visible(mGuideView);
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int width = ImageUtils.px2dip(mActivity, dm.widthPixels);
                        final float x = ViewUtils.dip2px(mActivity, width - 10 - 20);
                        final float y = ViewUtils.dip2px(mActivity, 74);
                        mGuideView.setContent("更多精彩节目，点这里~",
                                x, y, true, 10, false,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mGuideView.close(x, y);
                                    }
                                });
                    }
                } else {
                    Log.e("BMA", "[play]没有可播放的音频文件");
                }
            }


        }
    }

    /**
     * The main controls and the default layout are shown one at a time. The default layout becomes
     * INVISIBLE rather than GONE, so it keeps the measured height that beforeInit reads.
     */
    private void switchView(boolean showMainView) {
        if (mMainOpView != null) {
            mMainOpView.setVisibility(showMainView ? View.VISIBLE: View.GONE);
        }

        if (mKplayDefaultLayout != null) {
            mKplayDefaultLayout.setVisibility(showMainView ? View.INVISIBLE:View.VISIBLE);
        }
    }

    @OnClick(R.id.kplay_right_arrow)
    void playNext() {
        mKMusicPlayer.playNext();
    }
    @OnClick(R.id.kplay_left_arrow)
    void playPrew() {
        mKMusicPlayer.playPrew();
    }

    @OnClick(R.id.kplay_bar_map_layout)
    void switchToMapFragment() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1210001001");
        }else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "2014");
        }
        // An empty car id is used when the fragment has no arguments; getString can also give
        // null, which TextUtils.isEmpty treats as empty below.
        String carId = "";
        if (getArguments() != null) {
            carId = getArguments().getString(KEY_CAR_ID);
        }

        //统计
        StatisticsUtils.onEvent(mActivity, "Kplay_map");
        SoundPoolManager.getInstance().playSound(106);

        ArrayList<CarInfo> cars = getAppHelper().getCarData().getMyCarList(getUserId());
        // With no cars, a no-car prompt is shown. With cars but none bound, the prompt uses the
        // first car's id. With bound cars, the switch happens only if this fragment's car id is
        // among them; otherwise the prompt uses that id.
        if (cars.isEmpty()) {
            CarPromptUtils.showNoCarDialog(mActivity);
        } else {
            ArrayList<CarInfo> bindCars = getAppHelper().getCarData().getMyBoundCarList(
                    getUserId());
            if (!bindCars.isEmpty()) {
                boolean isBind = false;
                for (CarInfo carInfo : bindCars) {
                    // An empty car id never matches, so a fragment created without one always gets
                    // the no-device prompt when bound cars exist.
                    if (!TextUtils.isEmpty(carId) && carInfo.carId.equals(carId)) {
                        isBind = true;
                        break;
                    }
                }
                if (isBind) {
                    if (mCallback != null) {
                        mCallback.switchToMapFragment();
                    }
                } else {
                    CarPromptUtils.showNoCarDeviceDialog(mActivity, carId);
                }
            } else {
                CarPromptUtils.showNoCarDeviceDialog(mActivity, cars.get(0).carId);
            }
        }
    }

    @OnClick(R.id.more_kplay_btn)
    void toKplayMainPage() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1210001002");
        }else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "2015");
        }

        ((DriveModeActivity)mActivity).mOnlyInDriveModePage = false;
        ActivityNavKPlay.getInstance().startKplayChannelform(mActivity);
    }

    /**
     * Arrows are shown only when the centred channel has more than one track, so a one-track
     * channel hides both. The pop button is shown only in portrait and not for a live track; when
     * no holder is centred, getMusicInfo is null and the button follows orientation alone.
     */
    private void visableOrGoneArraw() {
        if (mChannelList.isEmpty()) {
            ViewUtils.gone(mRightArraw, mLeftArraw);
        } else {
            KMusicLst.BaseInfo channelInfo = mChannelList.get(mCurrPosition % mChannelList.size());
            if (channelInfo == null || TextUtils.isEmpty(channelInfo.channelid)) {
                ViewUtils.gone(mRightArraw, mLeftArraw);
                return;
            }
            ArrayList<MusicInfo> list = mKMSourceUtil
                    .getMusicListByChannel(channelInfo.channelid);

            if (list!=null&&list.size()>1) {
                ViewUtils.visible(mRightArraw, mLeftArraw);
            }else {
                ViewUtils.gone(mRightArraw, mLeftArraw);
            }

            MusicInfo info = getMusicInfo();
            if (info != null && info.isLive && ViewUtils.isPortrait(mActivity)) {
                ViewUtils.gone(mBtnPop);
            }else {
                if (ViewUtils.isPortrait(mActivity)) {
                    ViewUtils.visible(mBtnPop);
                }
                else {
                    ViewUtils.gone(mBtnPop);
                }
            }

        }
    }


    private void refreshPager() {
        if (mChannelList==null||mChannelList.isEmpty()) {
            return;
        }
        try {
            // Any exception from recolouring is ignored, so the holder resets and the touch lock
            // below still run.
            mRootLayout.setBackgroundColor(getChannelBgColor(getChannelBgColorStr(mChannelList
                    .get(mCurrPosition % mChannelList.size()))));
        } catch (Exception e) {}

        // Neighbours are reset at once, the centred holder gets scalEnd after 500 ms, and touches
        // stay blocked until 1500 ms, which is longer than both.
        ChannelInfoView nextHolder = getHolder(mCurrPosition+1);
        if (nextHolder!=null) {
            nextHolder.resetChannelView();
        }
        ChannelInfoView preholder =  getHolder(mCurrPosition-1);
        if (preholder!=null) {
            preholder.resetChannelView();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelInfoView holder = getHolder(mCurrPosition);
                if (holder!=null) {
                    holder.scalEnd();
                }
            }
        }, 500);
        isPagerCanTouch = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isPagerCanTouch=true;
            }
        }, 1500);
    }

    /**
     * 按位置偏移在两个频道的背景色之间渐变
     */
    private void updateBgColor(int startPosition,int endPosition,float positionOffset) {

        // Both positions index mChannelList directly, without the modulo used elsewhere.
        int startColor = getChannelBgColor(getChannelBgColorStr(mChannelList.get(startPosition)));
        int endColor = getChannelBgColor(getChannelBgColorStr(mChannelList.get(endPosition)));

        ArgbEvaluator ae = new ArgbEvaluator();
        // An offset of 0 gives the start colour and 1 gives the end colour, with values in between
        // blended per channel.
        int bgColor = (Integer) ae.evaluate(positionOffset, startColor, endColor);
        mRootLayout.setBackgroundColor(bgColor);
    }


    public int getChannelBgColor(String bgColor) {

        // Parses "r,g,b" into an opaque colour. Null, empty, or anything that does not split into
        // exactly three parts falls back to 143,143,143. Example: "137,150,61" gives argb(255,
        // 137, 150, 61); a non-numeric part throws NumberFormatException.
        if (TextUtils.isEmpty(bgColor) || bgColor.split(",").length != 3) {
            bgColor = "143,143,143";
        }
        String[] color = bgColor.split(",");
        return Color.argb(255, Integer.valueOf(color[0]), Integer.valueOf(color[1]),
                Integer.valueOf(color[2]));
    }

    public String getChannelBgColorStr(KMusicLst.BaseInfo channelInfo) {
        if (channelInfo == null) {
            return null;
        }

        // Channels whose drive flag is "1" use their own bg string; all others share
        // TMP_CHANNEL_BG_COLOR.
        return (!"1".equals(channelInfo.drive)) ? TMP_CHANNEL_BG_COLOR : channelInfo.bg;
    }
    private PlayTrafficTipLayout mPlayTip;

    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event!=null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    /**
     * 播放相关事件
     */
    public void onEventMainThread(KplayStateEvent event) {
        // The sheet is refreshed for every event. The centred holder is updated only when the
        // event's track belongs to the centred channel: state 1 moves the holder to that track,
        // and states 2 to 4 stop it.
        if (event == null) {
            return;
        }

        if (mChannelList.isEmpty() || mCurrPosition==-1) {
            return;
        }

        MusicInfo info= event.getMusicInfo();
        KMusicLst.BaseInfo channelInfo = mChannelList.get(mCurrPosition % mChannelList.size());
        refreshPopwindow(info);

        if (info != null && channelInfo != null && info.channelid.equals(channelInfo.channelid)) {
            Log.e("BMA", "[onEventMainThread] name = " + info.adname);
            Log.e("BMA", "[onEventMainThread] (1、播放中，2、暂停，3、停止."
                    + " 4、播放出错) state = " + event.getPlayState());
            ChannelInfoView channelInfoView = getHolder(mCurrPosition);
            if (channelInfoView != null){
                switch (event.getPlayState()){
                    case 1:
                        channelInfoView.jumpToMusicPosition(event.getMusicInfo());
                        break;
                    case 2:
                    case 3:
                    case 4:
                        channelInfoView.onMusicStop(event.getMusicInfo());
                        break;
                }
            }
        }
    }

    public void onEventMainThread(ShowLightGuideViewEvent event) {
        if (event != null) {
            ShowLightGuideViewEvent.GuideMode mode = event.getGuideMode();
            if (event.getGuideMode().type == ShowLightGuideViewEvent.TYPE_CHANGE_MUSIC) {
                // The change-music guide appears only after the user has changed channel, only
                // after the first guide has been shown, and only while the guide view is GONE, so
                // it never opens over a visible guide.
                if (isChangeMusic && SharedPreferencesUtils.isDisplayKplayGuide(mActivity)) {
                    if (mGuideView.getVisibility() == View.GONE) {
                        showChangeMusicLightGuideView(mode.content, mode.x, mode.y, mode.isTop, mode.marginLR, false);
                    }
                }

            }
        }
    }

    private ChannelInfoView getHolder(int position) {
        RecyclerView.ViewHolder holder = null;
        // Returns the holder bound at that raw adapter position. It returns null for a negative
        // position, a cleared pager, or a position not currently laid out. The cast holds because
        // ChannelPagerAdapter creates only ChannelInfoView holders.
        if (position>=0 && mChannelPager != null) {
            holder = mChannelPager.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                holder = null;
            } else {
                holder =  (ChannelInfoView) holder;
            }
        }
        return (ChannelInfoView) holder;
    }

    /**
     * 显示自动切换对话框
     */
    public void showAutoPlayDialog() {
        // Offers the first server channel. NEGATIVE plays it and POSITIVE loads its track paused.
        // Either way, the adapter is reloaded with the current list and the pager scrolls back to
        // mCurrPosition.
        pageState=1;
        ArrayList<KMusicLst.BaseInfo> channels = KMSourceUtil.getInstance().getChannelList();
        if (channels==null||channels.isEmpty()||channels.get(0)==null) {
            return;
        }
        final KMusicLst.BaseInfo channelInfo = channels.get(0);
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                getString(R.string.dialog_content_auto_play_net_kplay, channelInfo.cname),
                getString(R.string.dialog_btn_txt_say_later),
                getString(R.string.dialog_btn_txt_say_listen), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            KMusicPlayer.getInstance().playChannel(channelInfo.channelid, mActivity);
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            MusicInfo info = mKMSourceUtil.getMusicInfoByChannel(channelInfo.channelid);
                            KMusicPlayer.getInstance().pauseWithoutPlay(info);
                        }
                        dialog.dismiss();
                        pageState=1;
                        mPagerAdapter.setDataList(mChannelList);
                        mChannelPager.scrollToPosition(mCurrPosition);
                    }
                });
    }



    /**
     * Guards the favourite button. It is false while a request is in flight, so repeated taps are
     * ignored until a callback sets it back to true.
     */
    private boolean isfinish = true;
    private ActionSheetDialog mOperateBtnDialog;
    /**
     * Views of the current sheet content; initPopView reassigns them each time showPopwindow
     * inflates a new layout.
     */
    private TextView mNameTv;
    private TextView mPlayTime;
    private TextView mEndTime;
    private ImageView mBtnCollect;
    private ImageView mBtnDownload;
    private SeekBar mSeekBar;

    /**
     * Each refresh message redraws the sheet's progress and sends itself again after 1 s. The
     * chain stops once the sheet is closed or no centred track with an id is found.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_WHAT_KPLAYPOP) {
                if (mOperateBtnDialog!=null && mOperateBtnDialog.isShowing()) {

                    MusicInfo musicInfo = getMusicInfo();
                    if (musicInfo != null && !TextUtils.isEmpty(musicInfo.adid)) {
                        int progress = 0;
                        mPlayTime.setText("00:00");
                        mEndTime.setText("00:00");

                        // A live track shows 00:00 on both sides and a disabled bar at 0, and
                        // keeps refreshing.
                        if (musicInfo.isLive) {
                            mSeekBar.setEnabled(false);
                        } else {
                            mEndTime.setText(musicInfo.fileTime);
                            mSeekBar.setEnabled(true);

                            // Example: 90 s played of a 300 s file gives progress 30. The duration
                            // is read as milliseconds from fileTime, or through TimeUtils when
                            // fileTime is not a plain number.
                            long position = mKMusicPlayer.getPlayCurrPositon(musicInfo.adid) / 1000;

                            long fileTime;
                            try {
                                fileTime = Long.valueOf(musicInfo.fileTime) / 1000;
                            } catch (Exception e) {
                                fileTime = TimeUtils.getMusicTime(musicInfo.fileTime);
                            }

                            // A zero duration returns before sending the next message, which ends
                            // the refresh chain.
                            if (fileTime==0) {
                                return;
                            }
                            progress = (int) (position * 100 / fileTime);

                            mEndTime.setText(TimeUtils.getMusicPlayTime(fileTime));
                            mPlayTime.setText(TimeUtils.getMusicPlayTime(position));
                        }
                        mSeekBar.setProgress(progress);
                        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_KPLAYPOP, 1000);
                    }
                }
            }
        }
    };

    /**
     * 刷新ActionSheetDialog
     */
    private void refreshPopwindow(MusicInfo musicInfo) {
        // Does nothing unless the sheet is showing. With a null argument, it uses the track
        // selected in the centred holder.
        if (mOperateBtnDialog != null && mOperateBtnDialog.isShowing()) {
            if (musicInfo == null) {
                musicInfo = getMusicInfo();
            }
            if (musicInfo != null) {
                if (!TextUtils.isEmpty(musicInfo.adname)) {
                    mNameTv.setText(musicInfo.adname);
                } else {
                    mNameTv.setText("");
                }

                boolean isFavorited = KMSourceUtil.getInstance()
                        .isFavorited(musicInfo);

                mBtnCollect.setImageResource(isFavorited ?
                                R.drawable.btn_collected_selector : R.drawable.btn_uncollect_selector

                );
                setDownloadStatus(musicInfo);
            }
        }
    }

    /**
     * 设置下载的状态
     */
    private void setDownloadStatus(MusicInfo musicInfo) {
        KMDownloadUtil mKMDownloadUtil = KMDownloadUtil.getInstance();
        String status = mKMDownloadUtil.getMusicDownloadStauts(musicInfo);
        // A status string other than the four listed cases leaves the icon unchanged.
        switch (status) {
            case "DOWNLOAD_NOADD":
                mBtnDownload.setImageResource(R.drawable.btn_can_download_selector);
                break;
            case "DOWNLOAD_ING":
            case "CAN_NOT_DOWNLOAD":
                mBtnDownload.setImageResource(R.drawable.btn_can_not_download);
                break;
            case "DOWNLOAD_FINISH":
                mBtnDownload.setImageResource(R.drawable.btn_download_selector);
                break;
        }
    }


    /**
     * 显示popwindow
     */
    public void showPopwindow() {
        // The dialog is created once and reused. Each call inflates fresh content, widens the
        // window to the full screen width after show(), rebinds the views and restarts the refresh
        // chain. The dismiss listener sets the holder's arrow icon back.
        if (mOperateBtnDialog!=null && mOperateBtnDialog.isShowing()) {
            return;
        }
        if (mOperateBtnDialog == null) {
            mOperateBtnDialog = new ActionSheetDialog(mActivity);
            mOperateBtnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    ChannelInfoView channelInfoView = getHolder(mCurrPosition);
                    if (channelInfoView!=null) {
                        channelInfoView.updateArrowIcon(false);
                    }
                }
            });
        }

        ChannelInfoView channelInfoView = getHolder(mCurrPosition);
        if (channelInfoView!=null) {
            channelInfoView.updateArrowIcon(true);
        }
        View rootView = LayoutInflater.from(mActivity).inflate(
                R.layout.action_sheet_kplay_layout, null);
        mOperateBtnDialog.setContentView(rootView);
        mOperateBtnDialog.show();
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams lp = mOperateBtnDialog.getWindow().getAttributes();
        lp.width = metric.widthPixels;
        mOperateBtnDialog.getWindow().setAttributes(lp);
        initPopView(rootView);
        refreshPopwindow(null);
        // Removing pending messages first keeps a single refresh chain, even when the sheet is
        // reopened within a second.
        mHandler.removeMessages(HANDLER_WHAT_KPLAYPOP);
        mHandler.sendEmptyMessage(HANDLER_WHAT_KPLAYPOP);
    }

    private void initPopView(View v) {
        mNameTv = (TextView)v.findViewById(R.id.audio_name);
        mPlayTime = (TextView)v.findViewById(R.id.begin_time);
        mEndTime = (TextView)v.findViewById(R.id.end_time);
        mBtnCollect = (ImageView)v.findViewById(R.id.btn_collect);
        mBtnDownload = (ImageView)v.findViewById(R.id.btn_download);
        mSeekBar = (SeekBar) v.findViewById(R.id.kplay_bar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("BMA", "[MusicInfoView] #handleMessage# seekBar.getProgress() = "
                        + seekBar.getProgress());
                MusicInfo musicInfo = getMusicInfo();

                if (musicInfo != null) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1210002003");
                    int progress = seekBar.getProgress();
                    long fileTime;
                    try {
                        fileTime = Long.valueOf(musicInfo.fileTime) / 1000;
                    } catch (Exception e1) {
                        fileTime = TimeUtils.getMusicTime(musicInfo.fileTime);
                    }
                    // Example: progress 30 on a 300 s file seeks to 90 s, passed as 90000 ms. The
                    // refresh is then rescheduled 500 ms out so the sheet shows the new position.
                    int position = (int) (progress * fileTime / 100);
                    mKMusicPlayer.playMusic(musicInfo, mActivity,
                            position * 1000);
                    mHandler.removeMessages(HANDLER_WHAT_KPLAYPOP);
                    mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_KPLAYPOP, 500);
                }
            }
        });
        mBtnCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isfinish) {
                    return;
                }
                // The favourite state is read before the request and the opposite state is
                // requested. Success flips the icon and shows a toast; failure shows a toast only
                // when adding. Every callback clears the in-flight guard.
                MusicInfo musicInfo = getMusicInfo();
                if (musicInfo != null) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1210002001");
                    final boolean isFavorited = KMSourceUtil.getInstance()
                            .isFavorited(musicInfo);
                    isfinish = false;
                    ArrayList<String> idList = new ArrayList<String>();
                    idList.add(musicInfo.adid);
                    KMSourceUtil.getInstance().favouriteAddOrdel(
                            !isFavorited,
                            idList,
                            new KMSourceUtil.FavouriteCallBack() {
                                @Override
                                public void onSuccess() {
                                    isfinish = true;

                                    //设置回调移除前判断
                                    if (KplayFragment.this.isDetached()) {
                                        return;
                                    }

                                    if (!isFavorited) {
                                        mBtnCollect
                                                .setImageDrawable(
                                                        mActivity.getResources()
                                                                .getDrawable(
                                                                        R.drawable.btn_collected_selector));
                                        ToastUtils
                                                .showSuccess(
                                                        mActivity,
                                                        getString(R.string.kplay_favourite_success));
                                    } else {
                                        mBtnCollect
                                                .setImageDrawable(
                                                        mActivity.getResources()
                                                                .getDrawable(
                                                                        R.drawable.btn_uncollect_selector));
                                        ToastUtils
                                                .showSuccess(
                                                        mActivity,
                                                        getString(R.string.kplay_unfavourite_success));
                                    }
                                }

                                @Override
                                public void onFail() {
                                    //设置回调移除前判断
                                    if (!isFavorited && !KplayFragment.this.isDetached()) {
                                        ToastUtils
                                                .showFailure(
                                                        mActivity,
                                                        getString(R.string.kplay_favourite_failure));
                                    }
                                    isfinish = true;
                                }

                                @Override
                                public void onError() {
                                    //设置回调移除前判断
                                    if (!isFavorited && !KplayFragment.this.isDetached()) {
                                        ToastUtils
                                                .showFailure(
                                                        mActivity,
                                                        getString(R.string.kplay_favourite_failure));
                                    }
                                    isfinish = true;
                                }
                            });
                }
            }
        });

        mBtnDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MusicInfo musicInfo = getMusicInfo();
                if (musicInfo != null) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "1210002002");
                    KMDownloadUtil mKMDownloadUtil = KMDownloadUtil.getInstance();
                    // The create and update download events later change this sheet's download
                    // icon.
                    mKMDownloadUtil.downloadSingleMusic(mActivity, musicInfo);
                }
            }
        });
    }

    private MusicInfo getMusicInfo() {

        MusicInfo musicInfo = null;
        // Reads the centred holder, so the result is null whenever that holder is not laid out,
        // for example before the first layout.
        ChannelInfoView channelHolder = getHolder(mCurrPosition);

        if (channelHolder == null) {
            return null;
        }else {
            musicInfo = channelHolder.getCurrentSelectedMusic();
        }

        return musicInfo;
    }

    public void onEventMainThread(UpdateDownloadStatusEvent event) {
        if (event == null) {
            return;
        }

        // Only status 6 for the currently centred track changes the icon, and only while the sheet
        // is open.
        if (getMusicInfo() != null) {
            int status = event.getStatus();
            if (6 == status) {
                // Converts the event's audio id to an adid so it can be compared with the centred
                // track.
                String adid = KMDownloadUtil.getInstance()
                        .getAudioId(event.getAudioId());
                if (adid.equals(getMusicInfo().adid)) {
                    if (mOperateBtnDialog != null && mOperateBtnDialog.isShowing()) {
                        mBtnDownload.setImageResource(R.drawable.btn_download_selector);
                    }
                }
            }
        }
    }

    public void onEventMainThread(CreateDownloadEvent event) {
        if (event != null) {
            // A newly created download for the centred track switches to the not-downloadable icon
            // and shows a toast, but only while the sheet is open.
            if (mOperateBtnDialog != null && mOperateBtnDialog.isShowing()) {
                MusicInfo info = getMusicInfo();
                if (info!=null&&info.adid.equals(event.getAdid())) {
                    mBtnDownload.setImageResource(R.drawable.btn_can_not_download);
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.kplay_create_download_success), false);
                }
            }
        }
    }

    /**
     * ChannelPager 的适配器
     */
    private class ChannelPagerAdapter extends RecyclerView.Adapter<ChannelInfoView> {

        /**
         * Holds its own copy of the channel list. Positions wrap by modulo, so any position can be
         * bound: position 7 with 5 channels binds the channel at index 2 and passes index 2 to the
         * holder.
         */
        private List<KMusicLst.BaseInfo> channels;

        public ChannelPagerAdapter() {
            channels = new ArrayList<>();
        }

        public void setDataList(List<KMusicLst.BaseInfo> list) {
            // A null or empty list is ignored, so the previous channels stay displayed when
            // initData finds none.
            if (list != null && !list.isEmpty()) {
                channels.clear();
                channels.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public ChannelInfoView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(
                    R.layout.drive_kplay_channel, parent, false);
            return new ChannelInfoView(mActivity, view);
        }

        @Override
        public void onBindViewHolder(ChannelInfoView holder, final int position) {
            // Guards the modulo below against a zero size.
            if (channels.size() == 0) {
                Log.e("BMA", "[onBindViewHolder] 列表数据为空！position = " + position);
                return;
            }
            KMusicLst.BaseInfo cInfo = channels.get(position % channels.size());
            // Null entries and channels without an id leave the recycled holder bound to whatever
            // it showed before.
            if (cInfo == null || TextUtils.isEmpty(cInfo.channelid)) {
                return;
            }
            holder.setChannelInfo(cInfo,
                    position % channels.size(), channels.size());
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }
    }
}
