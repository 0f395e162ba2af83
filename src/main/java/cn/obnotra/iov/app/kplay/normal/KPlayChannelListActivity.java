/*
 * Shows the channel list screen: a pull-to-refresh RecyclerView holding a banner header and
 * channel rows, a player bar, and a popup menu behind the header's right title. initData first
 * fills the rows from the list string cached in DbHelperKPlayerConfig. getChannelData then asks
 * the server, and on success it rereads that cache. Event bus callbacks keep the bar and the rows
 * in step with playback, the traffic tip and list refreshes, and onResume re-syncs the bar with
 * the player.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class KPlayChannelListActivity extends BaseActivity {

    @InjectView(R.id.kplay_list)
    PullToRefreshRecyclerView mKplayPullRecyclerView;

    @InjectView(R.id.kplay_content_layout)
    RelativeLayout mLayout;

    @InjectView(R.id.channel_bar_layout)
    KplayBarLayout mKplayBar;

    @InjectView(R.id.header_right_title)
    TextView mHeaderRightTitle;

    private KPlayChannelListAdapter mKPlayListAdapter;

    private ViewTipModule mViewTipModule;

    private PlayTrafficTipLayout mPlayTip;

    /**
     * Holds the last cached list string applied to the adapter. Because it starts empty, the first
     * non-empty cached string is always applied, and an unchanged string is skipped.
     */
    private String mDataMusicLstStr = "";

    /**
     * Feeds the banner header; it is replaced by the server's ad list and becomes null if that
     * list is null.
     */
    private ArrayList<KMusicLst.ADDataList> mAlist = new ArrayList<KMusicLst.ADDataList>();
    private ArrayList<KMusicLst.BaseInfo> mChannelList = new ArrayList<KMusicLst.BaseInfo>();

    private ListPopupWindow kPlayMinePopup;
    private KplayMinePopAdapter mKplayMinePopAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplay_list);
        bindHeaderView();
        // Injection must follow setContentView and come before initView, because initView uses the
        // injected views.
        ButterKnife.inject(this);
        // 获取喜欢频道列表
        KMSourceUtil.getInstance().getFavlstFromServer(null);
        initView();

        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }

        mKplayBar.setUserId(this.getUserId_2());
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1210003"};
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(R.string.kplay_title);
        setRightTitle(getString(R.string.kplay_mine));
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);
        // Only a pull from the top triggers a refresh. The listener passes true, so the result
        // only ends the spinner and does not change the tip view.
        mKplayPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mKplayPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mKPlayListAdapter = new KPlayChannelListAdapter(mActivity, getFragmentManager());
        mKplayPullRecyclerView.setAdapter(mKPlayListAdapter);
        mKplayPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getChannelData(true);
            }
        });
        // ViewTipModule wraps mLayout and the list. Its retry callback reloads with false, so the
        // result sets the module to its success or fail state.
        mViewTipModule = new ViewTipModule(mActivity, mLayout, mKplayPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getChannelData(false);
            }
        });
        // The cached list is shown at once, then the server request runs, and its success
        // reapplies the cache.
        initData();
        getChannelData(false);
    }

    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    @OnClick(R.id.header_right_title)
    void startMyDownloader() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1210004001");
        showMenuPopup(mHeaderRightTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDefaultMusicFromChannel();
        // Starts a timed statistics event that onPause ends with the same id, so the timing covers
        // each span while the screen is in front.
        PeldenoStatsCommonAgent.onStartTimeEvent("20070301");
    }

    @Override
    protected void onStart() {
        super.onStart();
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "20070301");
    }

    /**
     * Prefers the player's current track. Otherwise it falls back to the user's default, where
     * defaultObjects[0] is taken as a MusicInfo. A null array or null first element leaves the bar as it was.
     */
    public void setDefaultMusicFromChannel() {

        // 获取当前播放
        KMusicPlayer mKMusicPlayer = KMusicPlayer.getInstance();
        MusicInfo musicInfo = mKMusicPlayer.getCurrentPlay();
        if (musicInfo != null) {
            mKplayBar.setKplayMusicInfo(musicInfo);
            // When a track exists but is paused, the bar keeps whatever play state it already had.
            if (mKMusicPlayer.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
        } else {
            Object[] defaultObjects = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserId_2());
            if (defaultObjects != null && defaultObjects[0] != null)
                mKplayBar.setKplayMusicInfo((MusicInfo) defaultObjects[0]);
        }
    }

    /**
     * isDataRefresh tells which UI closes the request. true comes from a pull gesture and only
     * stops the refresh spinner. false comes from the first load or a tip retry and sets the tip
     * view to success, or to fail with "1001" from onFail or "1002" from onError. A success with a
     * null list changes no data.
     */
    public void getChannelData(final boolean isDataRefresh) {

        KMSourceUtil.getInstance().getKPlayListFromServer(getUserId_2(), new KMSourceUtil.GetKPlayListCallBack() {
            @Override
            public void onSuccess(KMusicLst musicLst) {
                if (isDataRefresh) {
                    mKplayPullRecyclerView.onRefreshComplete();
                } else {
                    mViewTipModule.showSuccessState();
                }

                if (musicLst != null) {
                    mAlist = musicLst.ad;
                    mKPlayListAdapter.setData(mAlist);
                    // mChannelList is cleared before initData, but initData refills it only if the
                    // cached string changed; otherwise the adapter keeps its own copy of the
                    // earlier rows.
                    mChannelList.clear();
                    initData();
                }
            }

            @Override
            public void onFail() {
                if (isDataRefresh) {
                    mKplayPullRecyclerView.onRefreshComplete();
                } else {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError() {
                if (isDataRefresh) {
                    mKplayPullRecyclerView.onRefreshComplete();
                } else {
                    mViewTipModule.showFailState("1002");
                }
            }
        });

    }

    private void initData() {
        // The rows come from KMSourceUtil.getChannelList(); dataStr is only compared to detect a
        // change.
        String dataStr = DbHelperKPlayerConfig.queryKMusicLstStr(getUserId_2());
        if (!TextUtils.isEmpty(dataStr) && !mDataMusicLstStr.equals(dataStr)) {
            mDataMusicLstStr = dataStr;
            mChannelList.clear();
            mChannelList.addAll(KMSourceUtil.getInstance().getChannelList());

            // An empty channel list ends any running refresh; a non-empty one sets the tip view to
            // success.
            if (mChannelList.size() < 1) {
                mKplayPullRecyclerView.onRefreshComplete();
            } else {
                mViewTipModule.showSuccessState();
            }

            mKPlayListAdapter.setData(mChannelList);
        }
    }

    public void onEventMainThread(KplayStateEvent event) {
        if (event != null) {
            mKplayBar.setKplayMusicInfo(event.getMusicInfo());
            // Play state 1 shows the bar as playing; every other value shows it paused.
            switch (event.getPlayState()) {
                case 1:
                    mKplayBar.setKplayPlayingState();
                    break;
                default:
                    mKplayBar.setKplayPauseState();
                    break;
            }
            // The adapter keeps this event for the channel rows until the next setData, which
            // resets it to null.
            mKPlayListAdapter.notifyData(event);
        }
    }

    public void onEventMainThread(KplayRefershEvent event) {
        // Rebuilds the rows from KMSourceUtil's channel list and reapplies the banner list. Each
        // setData call also clears the adapter's stored play state event.
        mChannelList.clear();
        mChannelList.addAll(KMSourceUtil.getInstance().getChannelList());
        mKPlayListAdapter.setData(mChannelList);
        mKPlayListAdapter.setData(mAlist);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);
    }

    private void initCarMoreMenuPopup() {
        kPlayMinePopup = new ListPopupWindow(mActivity);
        mKplayMinePopAdapter = new KplayMinePopAdapter(mActivity,kPlayMinePopup);
        kPlayMinePopup.setAdapter(mKplayMinePopAdapter);
        kPlayMinePopup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.kplay_mine_bg));
        kPlayMinePopup.setModal(true);
        kPlayMinePopup.setWidth(ViewUtils.dip2px(mActivity, 126));
        kPlayMinePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private void showMenuPopup(View anchorView) {
        if (kPlayMinePopup == null) {
            initCarMoreMenuPopup();
        }
        kPlayMinePopup.setAnchorView(anchorView);
        // Moves the popup left by its 126dp width minus the anchor width, so their right edges
        // line up. For a 60dp-wide anchor the offset is 60 - 126 = -66dp, converted back to
        // pixels.
        kPlayMinePopup.setHorizontalOffset(ViewUtils.dip2px(mActivity, ImageUtils.px2dip(mActivity, anchorView.getWidth()) - 126));
        kPlayMinePopup.setVerticalOffset(ViewUtils.dip2px(mActivity, 2));
        kPlayMinePopup.show();
        // getListView() is only available once the popup is showing. So the divider, scrollbar and
        // selector are styled after the first show(), and the second show() refreshes the shown
        // popup with them.
        ListView popListView = kPlayMinePopup.getListView();
        popListView.setDivider(mActivity.getResources().getDrawable(R.drawable.kplay_item_line));
        popListView.setDividerHeight(ViewUtils.dip2px(mActivity, 0.5f));
        popListView.setVerticalScrollBarEnabled(false);
        popListView.setSelector(new ColorDrawable(0));
        kPlayMinePopup.show();
    }
}
