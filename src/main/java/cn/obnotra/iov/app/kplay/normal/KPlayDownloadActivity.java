/*
 * Shows a two-page pager of downloaded and in-progress tracks below a play bar, and forwards
 * download callbacks from the XmDownloadUtil singleton as event-bus posts. onCreate injects the
 * views before initView, because initView hands the injected pager to the adapter and tab strip.
 * onCreate then registers this activity with the global event bus and as a download listener, and
 * onStart adds a net-change listener; onDestroy removes all three. Each download callback turns a
 * Track into an event keyed by the track's data id, which the list fragments handle on the main
 * thread. Play-state events keep the bar at the top current.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.MainPagerAdapter;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

import java.util.ArrayList;

/**
 * Registered as a download listener in onCreate and removed in onDestroy, so the downloader
 * reaches the bus through this activity only while it exists.
 */
public class KPlayDownloadActivity extends BaseActivity implements IXmDownloadTrackCallBack {
    @InjectView(R.id.kplay_bar_layout)
    KplayBarLayout mKplayBar;

    @InjectView(R.id.my_download_viewpager)
    ViewPager mDownloadPager;

    /**
     * Page indices. They must match the order of fragments in initFragments and the title slots in
     * DownloadAdapter, because onPageChanged casts the fragment by index.
     */
    private static final int DOWNLAOD_FRAGMENT = 0;
    private static final int DOWNLAOD_ING_FRAGMENT = 1;

    private DownloadAdapter mDownloadAdapter;

    private PlayTrafficTipLayout mPlayTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplay_download_activity);
        bindHeaderView();
        // Must follow setContentView, since findRequiredView needs the ids in the inflated layout,
        // and must precede initView, which uses mDownloadPager.
        ButterKnife.inject(mActivity);
        // Guarded so register is not called a second time for an instance that is already on the
        // bus.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        initView();
        XmDownloadUtil.getInstance().addDownloadStatueListener(this);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1210007"};
    }

    private void initView() {
        setLeftTitle();
        setPageInfoTitle(getString(R.string.kplay_my_download));
        initFragments();
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);
    }

    private void initFragments() {
        // The list order fixes the page index: the downloaded list is page 0 and the downloading
        // list is page 1.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(KPlayDownloadFragment.newInstance());
        fragments.add(KPlayDownLoadingFragment.newInstance());
        mDownloadAdapter = new DownloadAdapter(getFragmentManager());
        mDownloadAdapter.setList(fragments);
        mDownloadPager.setAdapter(mDownloadAdapter);
        SlidingTabLayout slidingTabLayout = new SlidingTabLayout(mActivity);
        slidingTabLayout.setDownloadSelectedBmp();
        slidingTabLayout.setViewPager(mDownloadPager);
        // On every page switch the newly shown fragment reloads its data. The cast depends on the
        // index, so reordering the fragments without updating the constants would throw
        // ClassCastException.
        slidingTabLayout.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int pageIndex) {
                Fragment fragment = mDownloadAdapter.getItem(pageIndex);
                switch (pageIndex) {
                    case DOWNLAOD_FRAGMENT:
                        ((KPlayDownloadFragment) fragment).refresh();
                        break;
                    case DOWNLAOD_ING_FRAGMENT:
                        ((KPlayDownLoadingFragment) fragment).refresh();
                        break;
                    default:
                        break;
                }
            }
        });
        slidingTabLayout.setBackgroundResource(R.drawable.sliding_tab_normal_bg);
        mHeaderView.addHeaderLayoutView(slidingTabLayout);

    }


    @Override
    protected void onResume() {

        super.onResume();
        setDefaultMusic();

        // Paired with onEndTimeEvent under the same key in onPause, so each visible span of the
        // page is timed.
        PeldenoStatsCommonAgent.onStartTimeEvent("20070303");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every onStart but removed only in onDestroy.
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "20070303");
    }


    /**
     * If the player has a current item, it is shown, and the playing state is applied only while
     * it plays. A paused item leaves the bar's play/pause look as it was. With no current item,
     * the user's default music info is shown if it exists.
     */
    public void setDefaultMusic() {
        KMusicPlayer kMusicPlayer = KMusicPlayer.getInstance();
        if (kMusicPlayer.getCurrentPlay() != null) {
            if (kMusicPlayer.isPlaying()) {
                mKplayBar.setKplayMusicInfo(kMusicPlayer.getCurrentPlay());
                mKplayBar.setKplayPlayingState();
            } else if (!kMusicPlayer.isPlaying()) {
                mKplayBar.setKplayMusicInfo(kMusicPlayer.getCurrentPlay());
            }
        } else {
            // Only the first element of the returned array is used, cast to MusicInfo. A null
            // array or a null first element leaves the bar untouched.
            Object[] defaultObjects = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserId_2());
            if (defaultObjects != null && defaultObjects[0] != null) {
                MusicInfo musicInfo = (MusicInfo) defaultObjects[0];
                mKplayBar.setKplayMusicInfo(musicInfo);
            }
        }
    }

    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    /**
     * Events without music info are dropped. Play state 1 shows playing, and every other value
     * shows paused.
     */
    public void onEventMainThread(KplayStateEvent event) {
        if (event == null || event.getMusicInfo() == null) {
            return;
        }
        mKplayBar.setKplayMusicInfo(event.getMusicInfo());
        switch (event.getPlayState()) {
            case 1:
                mKplayBar.setKplayPlayingState();
                break;
            default:
                mKplayBar.setKplayPauseState();
        }
    }

    /**
     * Supplies the tab titles for the two pages, indexed by the same constants. A position other
     * than 0 or 1 would throw ArrayIndexOutOfBoundsException.
     */
    private class DownloadAdapter extends MainPagerAdapter {

        private String[] mTabTitles = new String[2];

        public DownloadAdapter(FragmentManager fm) {
            super(fm);
            mTabTitles[DOWNLAOD_FRAGMENT] = getString(R.string.already_download);
            mTabTitles[DOWNLAOD_ING_FRAGMENT] = getString(R.string.download_ing);;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations made in onCreate and onStart.
        EventBusManager.global().unregister(this);
        XmDownloadUtil.getInstance().removeDownloadStatueListener(this);
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);
    }

    /**
     * The callbacks below post the track's data id as a string with a fixed code: waiting 4,
     * started 1, success 6, error 3, cancelled 2. A null track posts nothing.
     * KPlayDownloadFragment reloads its list on code 6.
     */
    @Override
    public void onWaiting(Track track) {
        if (track != null) {
            EventBusManager.global().post(new UpdateXmDownloadStatusEvent(String.valueOf(track.getDataId()), 4));
        }
    }

    @Override
    public void onStarted(Track track) {
        if (track != null) {
            EventBusManager.global().post(new UpdateXmDownloadStatusEvent(String.valueOf(track.getDataId()), 1));
        }
    }

    @Override
    public void onSuccess(Track track) {
        if (track != null) {
            EventBusManager.global().post(new UpdateXmDownloadStatusEvent(String.valueOf(track.getDataId()), 6));
        }
    }

    @Override
    public void onError(Track track, Throwable throwable) {
        if (track != null) {
            EventBusManager.global().post(new UpdateXmDownloadStatusEvent(String.valueOf(track.getDataId()), 3));
        }
    }

    @Override
    public void onCancelled(Track track, Callback.CancelledException arg) {
        if (track != null) {
            EventBusManager.global().post(new UpdateXmDownloadStatusEvent(String.valueOf(track.getDataId()), 2));
        }
    }

    /**
     * Only the track id is posted. The current and total byte counts are not passed on.
     */
    @Override
    public void onProgress(Track track, long current, long total) {
        if (track != null) {
            EventBusManager.global().post(new UpdateXmDownloadProgressEvent(String.valueOf(track.getDataId())));
        }
    }

    /**
     * The removal callback has no track, so a general refresh event is posted instead.
     */
    @Override
    public void onRemoved() {
        EventBusManager.global().post(new KplayRefershEvent());
    }
}
