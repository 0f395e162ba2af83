/*
 * Lists the successfully downloaded tracks loaded from KMDownloadUtil, with a count, a size
 * summary and an empty-state tip. onViewCreated injects the views and builds the list, then
 * registers the fragment on the global event bus until onDestroy. Play-state events go straight to
 * the adapter. Status, delete and refresh events call refresh, which reloads the whole list and
 * switches between content and the no-data tip. The delete-all text opens a separate delete screen
 * for downloaded items.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class KPlayDownloadFragment extends BaseFragment {
    @InjectView(R.id.download_list_view)
    RecyclerView mDownloadList;

    @InjectView(R.id.left_tip_text)
    TextView mLeftTipText;

    @InjectView(R.id.left_tip_text_size)
    TextView mLeftTipSizeText;

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.content_layout)
    LinearLayout mDataLayout;

    private ViewTipModule mViewTipModule;
    /**
     * Shared singleton. Both the initial load and each refresh read from it.
     */
    private KMDownloadUtil mDownloadUtil = KMDownloadUtil.getInstance();
    private KPlayDownloadAdapter mDownloadAdapter;

    /**
     * The fragment's own snapshot of the downloaded list, used for the count in setLeftTip and the
     * lookup in hasAudio. The adapter holds a separate list.
     */
    private ArrayList<MusicInfo> mMusicInfoList = new ArrayList<>();

    public static KPlayDownloadFragment newInstance() {
        return new KPlayDownloadFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kplay_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede initView, which uses every bound view.
        ButterKnife.inject(KPlayDownloadFragment.this, view);
        initView();
        // Registration comes after initView, so no handler runs before mDownloadAdapter exists.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }



    private void initView() {
        // Starts in the success state. It switches to the no-data tip below only if nothing is
        // downloaded.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, null);
        mViewTipModule.showSuccessState();
        ArrayList<MusicInfo> list = mDownloadUtil.getDownloadedSuccessData();
        mMusicInfoList.clear();
        mMusicInfoList.addAll(list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDownloadList.setLayoutManager(linearLayoutManager);
        mDownloadAdapter = new KPlayDownloadAdapter(mActivity);
        mDownloadAdapter.setList(mMusicInfoList, KPlayDownloadAdapter.TYPE_DOWNLOAD_ITEM);
        mDownloadList.setAdapter(mDownloadAdapter);
        // Runs even for an empty list, so the count then shows zero.
        setLeftTip();
        if(mMusicInfoList.isEmpty()){
            showEmptyView();
        }
    }

    private void showEmptyView() {
        mViewTipModule.showNoDataStateWithImgAndTwoText(R.drawable.tip_no_data_happy,
                mActivity.getString(R.string.no_download),
                mActivity.getString(R.string.no_download_tip));
    }

    private void setLeftTip() {
        // The format receives the list size; for example, three downloads fill it with 3. The size
        // text is taken as-is from KMDownloadUtil.
        mLeftTipText.setText(String.format(getString(R.string.kplay_left_tip_already_download), mMusicInfoList.size()));
        mLeftTipSizeText.setText(mDownloadUtil.getDownloadedSuccessDataSize());
    }

    public void onEventMainThread(KplayStateEvent kplayStateEvent) {
        if (kplayStateEvent == null || kplayStateEvent.getMusicInfo() == null) {
            return;
        }
        mDownloadAdapter.notifyData(kplayStateEvent);
    }

    /**
     * Code 6 for an audio id not yet listed triggers a full reload, which brings in newly finished
     * downloads. Ids already listed change nothing.
     */
    public void onEventMainThread(UpdateDownloadStatusEvent event) {
        if (event != null && 6 == event.getStatus()) {
            if (!hasAudio(event.getAudioId())) {
                refresh();
            }
        }
    }

    /**
     * Works the same for downloader callbacks, but the track id is first mapped to a MusicInfo. An
     * unknown track is ignored.
     */
    public void onEventMainThread(UpdateXmDownloadStatusEvent event) {
        if (event != null) {
            MusicInfo musicInfo = KMSourceUtil.getInstance().getMusicInfoByTrackid(event.getTrackId());
            if (6 == event.getStatus()) {
                if (musicInfo != null && !hasAudio(musicInfo.adid)) {
                    refresh();
                }
            }
        }
    }

    private boolean hasAudio(String audioId) {
        if (MyTextUtils.isEmpty(audioId)) {
            return false;
        }
        for (int i = 0; i < mMusicInfoList.size(); i++) {
            MusicInfo temp = mMusicInfoList.get(i);
            if (temp != null && audioId.equals(temp.adid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the row at once, then reloads from KMDownloadUtil so the count and the empty state
     * follow.
     */
    public void onEventMainThread(DownloadListDeleteEvent event) {
        if (event != null) {
            mDownloadAdapter.delete(event.getAudioId());
            refresh();
        }
    }

    public void onEventMainThread(KplayRefershEvent event) {
        if (event != null) {
            refresh();
        }
    }

    public void onEventMainThread(DeleteDownloadFailShowDialogEvent event) {
        // The dialog shows only when activity info is 1, a dialog was requested, and the failure
        // was not a play or pause failure.
        if (event == null || event.getActivityInfo() != 1 || !event.isShowDialog() || event.isPlayOrPauseFail()) {
            return;
        }
        DialogUtils.showAlertDialog(
                mActivity,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.kplay_delete_download_fail_normal),
                getResources().getString(R.string.know),
                null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    /**
     * Reloads the list and rebinds the adapter. When the list is empty, only the no-data tip is
     * shown and the left tip keeps its old text. Otherwise the count and size are redrawn and the
     * content is shown.
     */
    public void refresh() {
        mMusicInfoList.clear();
        mMusicInfoList.addAll(mDownloadUtil.getDownloadedSuccessData());
        mDownloadAdapter.setList(mMusicInfoList, KPlayDownloadAdapter.TYPE_DOWNLOAD_ITEM);
        if(mMusicInfoList.size() < 1){
           showEmptyView();
        }else{
            setLeftTip();
            mViewTipModule.showSuccessState();
        }
    }

    @OnClick(R.id.right_all_delete_text)
    void delete() {
        // Passes the downloaded-success type and the host's page info. mActivity is cast to
        // BaseActivity, so the host must be one.
        ActivityNavKPlay.getInstance().startKPlayDeleteDownload(mActivity, KMDownloadUtil.TYPE_DOWNLOAD_SUCCESS, ((BaseActivity) mActivity).getPageInfo());
    }
}
