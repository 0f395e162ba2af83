/*
 * Shows one music collection, chosen by a channel id from the launching intent, as a list with a
 * header, together with a playback bar and a fading download notice. onCreate binds the views and
 * registers for download callbacks, then finishes at once if the id is empty; otherwise it
 * registers for bus events. onResume reloads the collection and the bar each time the screen comes
 * back, and bus events keep the bar, the list rows and the notice current. The share icon sends
 * the collection to the server before it offers a share dialog, and onDestroy removes the
 * listeners added in onCreate and onStart.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.Collections;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.share.data.SendKplayCollectionMessage;
import cn.obnotra.iov.app.share.listener.KplayMusicShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ShareRequestTask;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

import java.util.ArrayList;

/**
 * Implements the download track callback so the list can redraw when a track download waits or
 * succeeds.
 */
public class KplayMusicActivity extends BaseActivity implements IXmDownloadTrackCallBack {


    /**
     * Passed as the third argument of shareRequest.
     */
    private static final int KPLAY_TYPE = 3;

    @InjectView(R.id.frequencyset_list)
    RecyclerView mRecyclerView;

    @InjectView(R.id.music_bar_layout)
    KplayBarLayout mKplayBar;

    @InjectView(R.id.create_download_tip_text)
    TextView mCreateDownloadText;

    private KplayMusicAdapter mKplayMusicAdapter;

    /**
     * The collection last loaded for mIntentStr. It stays null until getMusicData finds it, and
     * share does nothing while it is null.
     */
    private KMusicLst.Collection mKCollection;

    /**
     * The channel id taken from the intent. An empty value makes onCreate finish the activity.
     */
    private String mIntentStr;

    private PlayTrafficTipLayout mPlayTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because the injector looks up the
        // annotated views in it.
        setContentView(R.layout.activity_frequencyset);
        bindHeaderView();
        ButterKnife.inject(this);
        // This is registered before the empty-id check, so even an activity that finishes at once
        // is removed again in onDestroy.
        XmDownloadUtil.getInstance().addDownloadStatueListener(this);
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);
        getIntentData();
        // Without a channel id there is nothing to load. Calling finish inside onCreate skips
        // onStart and onResume, so nothing below runs.
        if (TextUtils.isEmpty(mIntentStr)) {
            ToastUtils.showFailure(mActivity, "参数错误");
            finish();
            return;
        }
        initView();
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        // This must come after inject, because mKplayBar is null until then.
        mKplayBar.setUserId(getUserId_2());
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1210005"};
    }

    private void getIntentData() {
        Intent mIntent = getIntent();
        mIntentStr = IntentExtra.getChannelId(mIntent);
    }

    private void initView() {
        setLeftTitle();
        setRightIcon(R.drawable.head_share_btn);
        mBlockDialog = new BlockDialog(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mKplayMusicAdapter = new KplayMusicAdapter(mActivity);
        mRecyclerView.setAdapter(mKplayMusicAdapter);
    }

    /**
     * 获取当前数据
     */
    public void getMusicData() {
        // The collection is fetched by id on every call, so the screen picks up changes when the
        // activity resumes or a refresh event arrives. A null result leaves the adapter's previous
        // rows in place.
        mKCollection = KMSourceUtil.getInstance().getCollectionByid(mIntentStr);

        if (mKCollection != null) {
            mKplayMusicAdapter.setData(mKCollection);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister call in onDestroy.
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list and the bar are both refreshed each time the screen returns to the foreground.
        getMusicData();
        setDefaultMusicFromChannel();
        PeldenoStatsCommonAgent.onStartTimeEvent("20070304");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the timed event started in onResume and passes the channel id along with it.
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "20070304",new String[]{mIntentStr});
    }

    /**
     * 设置底部播放控制栏的音乐数据:当前播放的音乐,没有则用默认音乐
     */
    public void setDefaultMusicFromChannel() {
        KMusicPlayer mKMusicPlayer = KMusicPlayer.getInstance();
        MusicInfo mMusicInfo = mKMusicPlayer.getCurrentPlay();
        // A current track takes priority over the default one. The bar switches to the playing
        // look only while the player is actually playing; otherwise its state is left as it was.
        if (mMusicInfo != null) {
            mKplayBar.setKplayMusicInfo(mMusicInfo);
            if (mKMusicPlayer.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
        } else {
            Object[] defaultObjects = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserId_2());
            // The default lookup returns an array whose first slot holds the track. A null array
            // or an empty first slot leaves the bar unchanged.
            if (defaultObjects != null && defaultObjects[0] != null) {
                mKplayBar.setKplayMusicInfo((MusicInfo) defaultObjects[0]);
            }
        }
    }


    @OnClick(R.id.create_download_tip_text)
    void startDownloadActivty() {
        ActivityNavKPlay.getInstance().startKPlayDownload(mActivity, getPageInfo());
    }


    @OnClick(R.id.header_right_icon)
    void share() {
        // Nothing is shared until getMusicData has loaded the collection.
        if (mKCollection != null) {
            PeldenoStatsCommonAgent.onADEvent(mActivity,
                    "ad3006",
                    mKCollection.channelId, mKCollection.playid);
            PeldenoStatsCommonAgent.onEvent(mActivity, "1210005001");
            // Copies the collection into the share model field by field. audioes becomes an empty
            // list when the source has none, and null tracks are skipped, so three tracks with one
            // null give two entries.
            Collections mCollections = new Collections();
            mCollections.playid = mKCollection.playid;
            mCollections.pubtime = mKCollection.pubtime;
            mCollections.playname = mKCollection.playname;
            mCollections.pnum = mKCollection.pnum;
            mCollections.ppath = mKCollection.ppath;
            mCollections.znum = mKCollection.znum;
            mCollections.author = mKCollection.author;
            mCollections.audioes = new ArrayList<>();
            if (mKCollection.audioes != null) {
                for (MusicInfo mKItem : mKCollection.audioes) {
                    if (mKItem != null) {
                        Collections.Audioes mAudioes =
                                mCollections.new Audioes();
                        mAudioes.adid = mKItem.adid;
                        mAudioes.adname = mKItem.adname;
                        mAudioes.adurl = mKItem.adurl;
                        mAudioes.adpath = mKItem.adpath;
                        mAudioes.author = mKItem.author;
                        mAudioes.download = mKItem.download;
                        mCollections.audioes.add(mAudioes);
                    }
                }
            }
            // Every callback below dismisses this dialog, so it closes on success, failure and
            // error alike.
            mBlockDialog.show();
            DiscoveryWebService.getInstance().shareRequest(true, mKCollection.playid, KPLAY_TYPE, 3, mCollections,
                    new MyAppServerTaskCallback<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO,
                            ShareRequestTask.ResJO>() {
                        @Override
                        public void onSuccess(ShareRequestTask.QueryParams queryParams,
                                              ShareRequestTask.BodyJO bodyJO, ShareRequestTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            // When the response has no result, the dialog just closes and no share
                            // dialog opens.
                            if (resJO != null && resJO.result != null) {
                                String mTargetUrl = resJO.result.url;
                                String mPictureUrl = resJO.result.pic;
                                String mTitle = resJO.result.title;
                                String mContent = resJO.result.content;
                                // The share message takes its title, picture, content and link
                                // from the server, and the playid and ppath from the local
                                // collection.
                                SendKplayCollectionMessage mMessage =
                                        new SendKplayCollectionMessage(mTitle, mPictureUrl, mKCollection.playid,
                                                mContent, mTargetUrl, mKCollection.ppath);
                                KplayMusicShareListener mShareListener = new KplayMusicShareListener(mActivity,
                                        mMessage);
                                ShareUtils.showSharePlatformDialog(mActivity, 204,
                                        mShareListener, null, null);
                            }
                        }

                        @Override
                        public void onFailure(ShareRequestTask.QueryParams p, ShareRequestTask.BodyJO b,
                                              ShareRequestTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable error) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            // Reports that the response should no longer be handled once the
                            // activity is destroyed.
                            return !isDestroyedCompat();
                        }
                    });
        }
    }


    /**
     * Handles player state changes. The bar shows the event's track; state 1 means playing and any
     * other value shows the paused look. The adapter then keeps the event so it can mark the track
     * rows.
     */
    public void onEventMainThread(KplayStateEvent event) {
        if (event == null) {
            return;
        }
        mKplayBar.setKplayMusicInfo(event.getMusicInfo());
        switch (event.getPlayState()) {
            case 1:
                mKplayBar.setKplayPlayingState();
                break;
            default:
                mKplayBar.setKplayPauseState();
                break;
        }
        mKplayMusicAdapter.notifyData(event);
    }

    /**
     * 更新下载按钮的状态
     */
    public void onEventMainThread(UpdateDownloadStatusEvent mUpdateDownloadStatusEvent) {
        if (mUpdateDownloadStatusEvent == null) {
            return;
        }
        // Only status 6 changes a row. The event's id is first mapped through KMDownloadUtil, and
        // an id that is not in the list changes nothing.
        if (6 == mUpdateDownloadStatusEvent.getStatus()) {
            String mAudioId = KMDownloadUtil.getInstance()
                    .getAudioId(mUpdateDownloadStatusEvent.getAudioId());
            mKplayMusicAdapter.update(mAudioId);
        }
    }

    public void onEventMainThread(KplayRefershEvent event) {
        // Reloads the collection, and setData also clears the adapter's stored play event.
        getMusicData();
    }

    /**
     * 下载提示
     */
    public void onEventMainThread(DownloadNumNoticeEvent event) {
        if (event != null) {
            int mNumber = event.getNumber();
            // The download count fills the placeholder in the string resource.
            String mInformDesc =
                    String.format(getString(R.string.kplay_create_download_already_create), mNumber);
            mCreateDownloadText.setText(mInformDesc);
            // The fade starts only while the notice is gone. While it is showing, a new count just
            // replaces the text without restarting the animation.
            if (mCreateDownloadText.getVisibility() == View.GONE) {
                showDownloadPrompt();
            }
        }
    }

    /**
     * 流量提醒
     */
    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    /**
     * Makes the notice visible and fades it from 0.4 to full alpha over 300 ms. The end of that
     * fade starts hideDownloadPrompt, so the notice stays up for about 3.6 s in all (300 + 3000 +
     * 300).
     */
    public void showDownloadPrompt() {
        ViewUtils.visible(mCreateDownloadText);
        ObjectAnimator mAnim =
                ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 0.4f, 1.0f);
        mAnim.removeAllListeners();
        mAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideDownloadPrompt();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnim.setDuration(300).start();
    }

    public void hideDownloadPrompt() {
        ObjectAnimator mAnim =
                ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 1.0f, 0.4f);
        // Waits 3000 ms, then fades back to 0.4 over 300 ms. Only after that is the text cleared
        // and the view set to gone, which lets the next count event show the notice again.
        mAnim.setStartDelay(3000);
        mAnim.removeAllListeners();
        mAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCreateDownloadText.setText("");
                ViewUtils.gone(mCreateDownloadText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnim.setDuration(300).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate and onStart.
        EventBusManager.global().unregister(this);
        XmDownloadUtil.getInstance().removeDownloadStatueListener(this);
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);
    }

    @Override
    public void onWaiting(Track track) {
        // A track entering the download queue or finishing its download redraws the whole list.
        // The other download callbacks leave the list as it is.
        mKplayMusicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStarted(Track track) {

    }

    @Override
    public void onSuccess(Track track) {
        mKplayMusicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Track track, Throwable ex) {

    }

    @Override
    public void onCancelled(Track track, Callback.CancelledException cex) {

    }

    @Override
    public void onProgress(Track track, long totalSize, long progressSize) {

    }

    @Override
    public void onRemoved() {

    }
}
