/*
 * Shows the collections of one music channel in a list. The screen also has a player bar, a popup
 * menu under the header's right title and a short-lived tip about newly created downloads.
 * onCreate resolves the channel from the intent and finishes early when it is unknown; otherwise
 * it builds the list and registers for bus events. Each onResume reloads the channel's collections
 * into the adapter and refreshes the player bar from the current or default track. Bus events then
 * keep the bar's track and play state, the adapter's rows, the traffic tip and the download tip
 * current until onDestroy unregisters.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class KPlayCollectListActivity extends BaseActivity {

    /**
     * Replaced as a whole by getCollectionData; the adapter copies its contents, so later changes
     * to this list reach the rows only through another setData call.
     */
    private List<KMusicLst.Collection> conList = new ArrayList<>();
    @InjectView(R.id.special_list)
    RecyclerView mRecyclerView;

    @InjectView(R.id.collect_bar_layout)
    KplayBarLayout mKplayBar;

    @InjectView(R.id.create_download_tip_text)
    TextView mCreateDownloadText;

    @InjectView(R.id.header_right_title)
    TextView mHeaderRightTitle;

    /**
     * Resolved once in onCreate; null means the channel id matched no channel, and the activity
     * then finishes before anything else reads it.
     */
    private KMusicLst.BaseInfo mChannelInfo;

    private Context mContext;
    /**
     * Created on the first tap of the header's right title and reused for every later tap.
     */
    private ListPopupWindow kPlayMinePopup;

    private KplayMinePopAdapter mKplayMinePopAdapter;
    private PlayTrafficTipLayout mPlayTip;

    /**
     * Created in initView; the bus handlers can call it because registration happens only after
     * initView.
     */
    private KPlayCollectListAdapter sAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_special_list);
        bindHeaderView();
        // Injection follows setContentView because every bound view is looked up in the inflated
        // layout.
        ButterKnife.inject(this);

        getIntentData();
        // An unknown channel shows a failure toast and finishes; returning here skips initView and
        // bus registration, so no handler runs against unbound views.
        if (mChannelInfo == null) {
            ToastUtils.showFailure(mActivity, "参数错误");
            finish();
            return;
        }

        initView();

        // The check keeps this instance from being registered a second time.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        mKplayBar.setUserId(getUserId_2());

    }


    @Override
    public String[] getStatsPageInfo() {
        return new String[]{
                "1210004",
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The matching unregister is in onDestroy, not onStop, so the listener stays registered
        // while the activity is stopped.
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    private void getIntentData() {
        Intent it = getIntent();
        String channelId = IntentExtra.getChannelId(it);
        // Returns null when the id matches no channel, which onCreate treats as a parameter error.
        mChannelInfo = KMSourceUtil.getInstance().getChannelByid(channelId);
    }

    public String getChannelId() {
        // Valid only after onCreate has resolved a channel.
        return mChannelInfo.channelid;
    }

    private void initView() {
        setHeaderTitle(mChannelInfo.cname);
        setLeftTitle();
        setRightTitle(getString(R.string.kplay_mine));

        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        sAdapter = new KPlayCollectListAdapter(mActivity);
        mRecyclerView.setAdapter(sAdapter);
    }

    public void getCollectionData() {
        // Runs on every onResume, so the list shows collections that changed while another screen
        // was in front; setData also drops the adapter's stored play event.
        if (mChannelInfo != null) {
            conList = KMSourceUtil.getInstance().getCollectionById(mChannelInfo.channelid);
            sAdapter.setData(conList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCollectionData();

        setDefaultMusicFromChannel();
        // The timing event started here is closed in onPause with the channel id attached, so each
        // stretch in the foreground is recorded against one channel.
        PeldenoStatsCommonAgent.onStartTimeEvent("20070302");
    }

    @Override
    protected void onPause() {
        super.onPause();

        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "20070302",
                new String[]{mChannelInfo.channelid});

    }

    public void setDefaultMusicFromChannel() {
        KMusicPlayer musicPlayer = KMusicPlayer.getInstance();
        MusicInfo musicInfo = musicPlayer.getCurrentPlay();
        // A current track takes priority over the default. Only a track that is actually playing
        // switches the bar to the playing state; otherwise the bar keeps the state it already had.
        if (musicInfo != null) {

            //kplay bar
            mKplayBar.setKplayMusicInfo(musicInfo);
            if (musicPlayer.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }

        } else {
            //没有当前播放时获取默认播放数据
            Object[] defaultObjects = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserId_2());
            // The default data comes back as an array whose first slot holds the track; a null
            // array or a null first slot leaves the bar unchanged.
            if (defaultObjects != null && defaultObjects[0] != null) {
                mKplayBar.setKplayMusicInfo((MusicInfo) defaultObjects[0]);
            }
        }
    }

    @OnClick(R.id.header_right_title)
    void startMyDownloader() {
        showCarMoreMenuPopup(mHeaderRightTitle);
    }

    @OnClick(R.id.create_download_tip_text)
    void startDownloadActivty() {
        ActivityNavKPlay.getInstance().startKPlayDownload(mContext, getPageInfo());
    }

    //弹框
    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    public void onEventMainThread(KplayStateEvent event) {
        if (event != null) {
            mKplayBar.setKplayMusicInfo(event.getMusicInfo());
            // Only state 1 counts as playing; every other value, including unknown ones, puts the
            // bar into the pause state before the adapter receives the event.
            switch (event.getPlayState()) {
                case 1:
                    mKplayBar.setKplayPlayingState();
                    break;
                default:
                    mKplayBar.setKplayPauseState();
                    break;
            }
            //CollectListAdapter更新界面
            sAdapter.notifyData(event);
        }
    }

    public void onEventMainThread(DownloadNumNoticeEvent event) {
        if (event != null) {
            // The count is formatted into the text on every event, for example 3 into the string
            // resource. The fade-in starts only while the tip is hidden, so events arriving during
            // a running prompt change the text without restarting the animation.
            String informDesc = String.format(getString(R.string.kplay_create_download_already_create),
                    event.getNumber());
            mCreateDownloadText.setText(informDesc);
            if (mCreateDownloadText.getVisibility() == View.GONE) {
                showDownloadPrompt();
            }
        }
    }

    public void showDownloadPrompt() {
        ViewUtils.visible(mCreateDownloadText);
        // Fades from 0.4 to full opacity in 300 ms. The end callback then starts
        // hideDownloadPrompt, which waits 3000 ms and fades out over another 300 ms, so the tip is
        // up for about 3.6 s in all.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 0.4f, 1f);
        anim.removeAllListeners();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //cancel()时也会回调这里
                hideDownloadPrompt();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(300).start();
    }


    public void hideDownloadPrompt() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 1.0f, 0.4f);
        // The 3000 ms delay is how long the tip stays fully visible before the 300 ms fade back to
        // 0.4.
        anim.setStartDelay(3000);
        anim.removeAllListeners();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the text and setting the view to GONE resets the tip, which lets the
                // next DownloadNumNoticeEvent start a new prompt.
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
        anim.setDuration(300).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the bus registration from onCreate and the network listener added in onStart.
        EventBusManager.global().unregister(this);
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);
    }


    private void initCarMoreMenuPopup() {
        // Built once. The adapter receives the popup itself, the modal flag makes the popup take
        // focus and dismiss on an outside touch, and the width of 126 dp must match the constant
        // used for the offset in showCarMoreMenuPopup.
        kPlayMinePopup = new ListPopupWindow(mActivity);

        mKplayMinePopAdapter = new KplayMinePopAdapter(mActivity, kPlayMinePopup);
        kPlayMinePopup.setAdapter(mKplayMinePopAdapter);
        kPlayMinePopup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.kplay_mine_bg));
        kPlayMinePopup.setModal(true);
        kPlayMinePopup.setWidth(ViewUtils.dip2px(mActivity, 126));
        kPlayMinePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private void showCarMoreMenuPopup(View v) {

        if (kPlayMinePopup == null) {
            initCarMoreMenuPopup();
        }

        kPlayMinePopup.setAnchorView(v);
        //如果左边有一块x宽度的空白，横向偏移 (v.width() - width) + x
        // 126为kPlayMinePopup的宽
        int emptySpace = ImageUtils.px2dip(mActivity, v.getWidth()) - 126;
        kPlayMinePopup.setHorizontalOffset(ViewUtils.dip2px(mActivity, emptySpace));
        kPlayMinePopup.setVerticalOffset(ViewUtils.dip2px(mActivity, 2));
        // The list view only exists once the popup is showing, so show comes first; the second
        // show after restyling the list updates the popup already on screen.
        kPlayMinePopup.show();

        //更改popup的divider
        ListView popListView = kPlayMinePopup.getListView();
        popListView.setDivider(mActivity.getResources().getDrawable(R.drawable.kplay_item_line));
        popListView.setDividerHeight(ViewUtils.dip2px(mActivity, 0.5f));
        popListView.setVerticalScrollBarEnabled(false);
        popListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        kPlayMinePopup.show();
    }

}
