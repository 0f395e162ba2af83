/*
 * Lists the downloads still in progress, with a toggle that pauses or resumes all of them, an
 * empty state and a link to the delete screen. The fragment keeps its own copy of the downloading
 * list from the download utility and hands it to the adapter; refresh reloads that copy. Bus
 * events update single rows for progress and status, remove rows on delete, reload everything on a
 * refresh event and show a dialog when a delete failed. After most changes the toggle is
 * recomputed from the utility's downloading count, and the empty view appears once nothing is
 * left.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class KPlayDownLoadingFragment extends BaseFragment {

    /**
     * Shared download utility, fetched in the constructor so it is ready before any view exists.
     */
    private KMDownloadUtil mDownloadUtil;

    @InjectView(R.id.downloading_list_view)
    RecyclerView mDownlaodingList;

    @InjectView(R.id.left_tip_icon)
    ImageView mLeftTipIcon;

    @InjectView(R.id.left_tip_text)
    TextView mLeftTipText;

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.content_layout)
    LinearLayout mDataLayout;

    private ViewTipModule mViewTipModule;

    private KPlayDownloadAdapter mDownloadAdapter;

    /**
     * Owned list handed to the adapter; initView and refresh clear and refill it in place.
     */
    private ArrayList<MusicInfo> mMusicInfoList = new ArrayList<>();

    /**
     * Stored as the tag of the left tip text: ALL_PAUSE_TAG means the next tap pauses everything,
     * and ALL_START_TAG means it resumes everything.
     */
    private static final int ALL_PAUSE_TAG = 0;
    private static final int ALL_START_TAG = 1;

    public static KPlayDownLoadingFragment newInstance() {
        return new KPlayDownLoadingFragment();
    }

    public KPlayDownLoadingFragment() {
        mDownloadUtil = KMDownloadUtil.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kplay_downloading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound from the fragment's own view before initView uses them, and bus
        // registration comes last so no event arrives before the views are bound.
        ButterKnife.inject(this, view);

        initView();

        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    private void initView() {

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, null);
        // Starts in the success state; initView switches to the empty view only when the loaded
        // list turns out empty.
        mViewTipModule.showSuccessState();

        ArrayList<MusicInfo> musicInfoList = mDownloadUtil.getAllKPlayDownloadingData();
        mMusicInfoList.clear();
        mMusicInfoList.addAll(musicInfoList);

        mDownlaodingList.setLayoutManager(new LinearLayoutManager(mActivity));
        mDownloadAdapter = new KPlayDownloadAdapter(mActivity);
        mDownloadAdapter.setList(mMusicInfoList, KPlayDownloadAdapter.TYPE_DOWNLOAD_ING_ITEM);
        mDownlaodingList.setAdapter(mDownloadAdapter);

        setLeftTip();

        if (mMusicInfoList.isEmpty()) {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        mViewTipModule.showNoDataStateWithImgAndTwoText(R.drawable.tip_no_data_happy,
                mActivity.getString(R.string.no_download),
                mActivity.getString(R.string.no_download_tip));
    }


    private void setLeftTip() {
        // Example: with two active downloads the count is above 0, so the toggle offers pause all.
        // With none active, even if paused items remain, it offers start all.
        if (mDownloadUtil.getDownloadingNumFromList() > 0) {
            mLeftTipIcon.setImageResource(R.drawable.kplay_download_all_pause_selector);
            mLeftTipText.setText(R.string.kplay_download_all_pause);
            mLeftTipText.setTag(ALL_PAUSE_TAG);
        } else {
            mLeftTipIcon.setImageResource(R.drawable.kplay_download_all_play_selector);
            mLeftTipText.setText(R.string.kplay_download_all_play);
            mLeftTipText.setTag(ALL_START_TAG);
        }
    }

    @OnClick({R.id.left_tip_icon, R.id.left_tip_text})
    void allDownload() {
        ArrayList<MusicInfo> musicInfoList = mDownloadUtil.getAllKPlayDownloadingData();
        // A tap does nothing while the utility reports no items, and the toggle stays as it is.
        // Otherwise the tag chooses the action, and setLeftTip re-reads the count so the toggle
        // flips afterwards.
        if (!musicInfoList.isEmpty()) {
            if (((Integer) mLeftTipText.getTag()) ==
                    ALL_PAUSE_TAG) {
                mDownloadUtil.pauseAllDownload(mActivity, mMusicInfoList,
                        false);
            } else {
                mDownloadUtil.startAllDownloadFromPause(mActivity, mMusicInfoList);
            }
            setLeftTip();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    public void refresh() {
        // A refresh before onViewCreated, while the adapter is still null, or after the fragment
        // is detached does nothing.
        if (mDownloadAdapter == null || isDetached()) {
            return;
        }
        mMusicInfoList.clear();
        mMusicInfoList.addAll(mDownloadUtil.getAllKPlayDownloadingData());
        mDownloadAdapter.setList(mMusicInfoList, KPlayDownloadAdapter.TYPE_DOWNLOAD_ING_ITEM);

        // On an empty reload only the empty view changes, so the toggle keeps its last state.
        if (mMusicInfoList.size() < 1) {
            showEmptyView();
        } else {
            setLeftTip();
            mViewTipModule.showSuccessState();
        }
    }


    public void onEventMainThread(UpdateDownloadProgressEvent event) {
        // Progress updates that arrive while the list is being dragged or is settling are dropped,
        // not queued, so rows are not rebound during a scroll.
        if (event != null && mDownlaodingList.getScrollState() != RecyclerView
                .SCROLL_STATE_DRAGGING
                && mDownlaodingList.getScrollState() != RecyclerView
                .SCROLL_STATE_SETTLING) {
            mDownloadAdapter.setProgress(event.getAudioId(), event.getCount(), event.getCurrent());
        }
    }

    public void onEventMainThread(UpdateXmDownloadProgressEvent event) {
        if (event != null && mDownlaodingList.getScrollState() != RecyclerView
                .SCROLL_STATE_DRAGGING
                && mDownlaodingList.getScrollState() != RecyclerView
                .SCROLL_STATE_SETTLING) {
            mDownloadAdapter.updateXm(event.getTrackId());
        }
    }

    public void onEventMainThread(KplayRefershEvent event) {
        if (event != null) {
            refresh();
        }
    }

    public void onEventMainThread(final UpdateDownloadStatusEvent event) {
        if (event != null) {
            mDownloadAdapter.update(event.getAudioId(), event.getStatus());

            // Emptiness is read from the utility's current data rather than from the adapter, and
            // the toggle is recomputed whether or not the list is empty.
            if (mDownloadUtil.getAllKPlayDownloadingData().isEmpty()) {
                showEmptyView();
            }
            setLeftTip();
        }
    }

    public void onEventMainThread(final UpdateXmDownloadStatusEvent event) {
        if (event != null) {
            mDownloadAdapter.updateXm(event.getTrackId());

            if (mDownloadUtil.getAllKPlayDownloadingData().isEmpty()) {
                showEmptyView();
            }
            setLeftTip();
        }
    }

    public void onEventMainThread(DownloadListDeleteEvent event) {
        if (event != null) {
            // Unlike the status handlers, this one recomputes the toggle only while items remain.
            mDownloadAdapter.delete(event.getAudioId());

            if (mDownloadUtil.getAllKPlayDownloadingData().isEmpty()) {
                showEmptyView();
            } else {
                setLeftTip();
            }
        }
    }

    public void onEventMainThread(DeleteDownloadFailShowDialogEvent event) {
        // The alert appears only for events whose activity info is 1 and that ask for a dialog
        // without being a play or pause failure.
        if (event != null && event.getActivityInfo() == 1) {
            if (event.isShowDialog() && !event.isPlayOrPauseFail()) {
                DialogUtils.showAlertDialog(mActivity, getResources().getString(R.string.tip),
                        getResources().getString(R.string.kplay_delete_download_fail_normal),
                        getResources().getString(R.string.know), null);
            }
        }
    }

    /**
     * Opens the delete screen for downloading items with the hosting activity's page info; the
     * cast requires the fragment to be hosted by a BaseActivity.
     */
    @OnClick(R.id.right_all_delete_text)
    void delete() {
        // TYPE_DOWNLOAD_ING (2) is the same value that is passed to setList.
        ActivityNavKPlay.getInstance().startKPlayDeleteDownload(mActivity,
                KMDownloadUtil.TYPE_DOWNLOAD_ING,
                ((BaseActivity) mActivity).getPageInfo());
    }
}
