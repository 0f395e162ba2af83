/*
 * Shows the user's favourite tracks in a list, together with a player bar, a tip for playing over
 * mobile data and a download prompt. Each onResume reloads the favourites from KMSourceUtil into
 * the adapter and refreshes the player bar from the current or default track. Event bus handlers
 * and download callbacks keep the bar and the rows current while the screen is open. When a row's
 * long-press dialog removes a favourite, it comes back here as a delete event and the list is
 * reloaded. The three listeners registered in onCreate, initView and onStart are removed in
 * onDestroy.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.KplayFavouriteDeleteEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.mitenix.peldeno3.R;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

import java.util.ArrayList;

/**
 * 展示正常网络下我的收藏界面（即收藏列表）
 */

public class KplayMyFavouriteActivity extends BaseActivity implements IXmDownloadTrackCallBack {
    @InjectView(R.id.kplay_bar_layout)
    KplayBarLayout mKplayBar;
    @InjectView(R.id.my_favourite_list_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.create_download_tip_text)
    TextView mCreateDownloadText;
    @InjectView(R.id.left_tip_text)
    TextView mLeftTipText;
    @InjectView(R.id.kplay_content_layout)
    RelativeLayout mLayout;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;

    private KplayMyFavouriteAdapter mKplayMyFavouriteAdapter;
    /**
     * Last list loaded from KMSourceUtil; its size is the count shown in the left tip text.
     */
    private ArrayList<MusicInfo> mMyFavouriteList = new ArrayList<>();
    private PlayTrafficTipLayout mPlayTip;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindHeaderView and ButterKnife look up views in it, and
        // injection must happen before initView, which uses the injected fields.
        setContentView(R.layout.kplay_my_favourite_activity);
        bindHeaderView();
        ButterKnife.inject(this);
        initView();
        // The check keeps the activity from being registered on the bus twice.
        if(!EventBusManager.global().isRegistered(this)){
            EventBusManager.global().register(this);
        }
        mKplayBar.setUserId(getUserId_2());
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1210006"};
    }

    private void initView() {
        setLeftTitle();
        mBlockDialog = new BlockDialog(mActivity);
        setHeaderTitle(R.string.kplay_my_favourite);
        // PlayTrafficTipLayout finds its views in the activity, so it can only be built after the
        // content view is set.
        mPlayTip=new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mKplayMyFavouriteAdapter = new KplayMyFavouriteAdapter(mActivity);
        mRecyclerView.setAdapter(mKplayMyFavouriteAdapter);

        // Switches between the data layout and a no-data tip inside mLayout; getFavouriteMusicData
        // picks the state.
        mViewTipModule = new ViewTipModule(mActivity, mLayout, mDataLayout, null);
        // Registers this activity for the track download callbacks handled at the end of the
        // class.
        XmDownloadUtil.getInstance().addDownloadStatueListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume, so changes made on other screens, such as the delete screen,
        // appear when the user comes back.
        getFavouriteMusicData();
        setDefaultMusicFromChannel();
    }

    private void getFavouriteMusicData() {
        ArrayList<MusicInfo> fList = KMSourceUtil.getInstance().getFavoriteList();
        // A null or empty result only switches to the no-data tip with the text 暂无收藏.
        if (fList != null && fList.size() > 0) {
            mViewTipModule.showSuccessState();
            mMyFavouriteList.clear();
            // The field now refers to KMSourceUtil's list; setData copies it into the adapter.
            mMyFavouriteList = fList;
            // The left tip is formatted with the favourites count, for example 5 for a list of
            // five tracks.
            mLeftTipText.setText( getString(R.string.kplay_left_tip_already_download,setHeaderCount()));
            mKplayMyFavouriteAdapter.setData(mMyFavouriteList);
        } else {
            mViewTipModule.showNoDataStateWithImgAndTwoText(R.drawable.tip_no_data_sweat, "暂无收藏", null);
        }
    }

    public void setDefaultMusicFromChannel() {
        // Uses the track the player currently holds; if there is none, falls back to the first
        // element of the user's default music info, when present.
        KMusicPlayer musicPlayer = KMusicPlayer.getInstance();
        MusicInfo musicInfo = musicPlayer.getCurrentPlay();
        if (musicInfo != null) {
            mKplayBar.setKplayMusicInfo(musicInfo);
            // The playing state is set only while the player is playing; otherwise the bar keeps
            // its current state.
            if (musicPlayer.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
        } else {
            Object[] defaultObjects = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserId_2());
            if (defaultObjects != null && defaultObjects[0] != null) {
                mKplayBar.setKplayMusicInfo((MusicInfo) defaultObjects[0]);
            }
        }
    }

    /**
     * 流量播放提示显示事件
     */
    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    public void onEventMainThread(KplayStateEvent event) {
        if (event != null) {
            mKplayBar.setKplayMusicInfo(event.getMusicInfo());
            // State 1 shows the playing state; any other value shows the pause state.
            switch (event.getPlayState()) {
                case 1:
                    mKplayBar.setKplayPlayingState();
                    break;
                default:
                    mKplayBar.setKplayPauseState();
                    break;
            }
            // Full refresh so each row checks again whether it is the playing track and redraws
            // its background.
            mKplayMyFavouriteAdapter.notifyData();
        }
    }

    public void onEventMainThread(UpdateDownloadStatusEvent event) {
        if (event != null) {
            // Rebinds all rows so their download icons follow the new status.
            mKplayMyFavouriteAdapter.notifyData();
        }
    }

    public void onEventMainThread(KplayFavouriteDeleteEvent event){
        if(event!=null){
            // A row posts this event after a favourite is removed; reloading rebuilds the list
            // without it.
            getFavouriteMusicData();
        }
    }

    /**
     * 下载任务状态通知消息处理
     */
    public void onEventMainThread(DownloadNumNoticeEvent event) {
        if (event != null) {
            // Formats the resource string with the event's number.
            String informDesc = String.format(getString(R.string.kplay_create_download_already_create), event.getNumber());
            mCreateDownloadText.setText(informDesc);
            //若不可见则显示
            if (mCreateDownloadText.getVisibility() == View.GONE) {
                // While the prompt is visible, only the text changes and the running fade sequence
                // is not restarted.
                showDownloadPrompt();
            }
        }
    }

    /**
     * Makes the prompt visible and fades it from 0.4 to full opacity in 300 ms, then hands over to
     * hideDownloadPrompt, so the prompt stays up for about 3.6 s in all (300 + 3000 + 300 ms).
     */
    public void showDownloadPrompt() {
        ViewUtils.visible(mCreateDownloadText);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 0.4f, 1f);
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                hideDownloadPrompt();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });

        animator.setDuration(300).start();
    }

    /**
     * Waits 3000 ms and fades the prompt back to 0.4 over 300 ms. It then clears the text and sets
     * the view GONE, which lets the next DownloadNumNoticeEvent show it again.
     */
    public void hideDownloadPrompt() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 1f, 0.4f);
        animator.setStartDelay(3000);
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                mCreateDownloadText.setText("");
                ViewUtils.gone(mCreateDownloadText);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });

        animator.setDuration(300).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the three listeners added in onCreate, initView and onStart.
        EventBusManager.global().unregister(this);
        XmDownloadUtil.getInstance().removeDownloadStatueListener(this);
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);
    }

    private int setHeaderCount() {
        return mMyFavouriteList == null ? 0 : mMyFavouriteList.size();
    }

    @OnClick(R.id.right_all_delete_text)
    void delete(){
        // Opens the delete screen for favourites; when this screen resumes, onResume reloads the
        // list.
        ActivityNavKPlay.getInstance().startKPlayDeleteDownload(mActivity,KMDownloadUtil.TYPE_FAVOURITE,((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.create_download_tip_text)
    void startDownloadActivty(){
        ActivityNavKPlay.getInstance().startKPlayDownload(mActivity,getPageInfo());
    }


    /**
     * A waiting or finished track triggers a full list refresh so rows show the new download
     * status; the other download callbacks do nothing here.
     */
    @Override
    public void onWaiting(final Track track) {
        mKplayMyFavouriteAdapter.notifyData();
    }

    @Override
    public void onStarted(final Track track) {

    }

    @Override
    public void onSuccess(final Track track) {
        mKplayMyFavouriteAdapter.notifyData();
    }

    @Override
    public void onError(final Track track, final Throwable throwable) {

    }

    @Override
    public void onCancelled(final Track track, final Callback.CancelledException e) {

    }

    @Override
    public void onProgress(final Track track, final long l, final long l1) {

    }

    @Override
    public void onRemoved() {

    }
}
