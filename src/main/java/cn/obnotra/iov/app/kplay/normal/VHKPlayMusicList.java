/*
 * Binds one music item to a row of a RecyclerView list and handles taps on that row. bindData
 * fills in the title and size, then shows the download icon or the downloaded label based on the
 * status KMDownloadUtil reports. It also highlights the row when its item is the one playing.
 * onClick works on the MusicInfo kept by the last bindData that passed its check. A tap on the row
 * toggles play and pause through the shared KMusicPlayer, and a tap on the download icon starts a
 * single download and posts a KplayRefershEvent; each tap also records statistics events through
 * PeldenoStatsCommonAgent.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class VHKPlayMusicList extends RecyclerView.ViewHolder implements View.OnClickListener {
    private KMDownloadUtil mKMDownloadUtil;
    private KMusicPlayer mKPlayer;
    private XmDownloadUtil mXmDownloadUtil;
    /**
     * Item from the last bindData that passed its check; it is null until then, and onClick does
     * nothing while it is null.
     */
    private MusicInfo mMusicInfo;
    private TextView mAudioNameTv, mDownLoadedTv, mMusicSize;
    private ImageView mDownLoadBtn;
    private Context mContext;
    private RelativeLayout mRelativeLayout;


    /**
     * The context is used for colors, statistics and playback, and it is cast to BaseActivity when
     * the download icon is tapped, so download clicks need an activity of that type.
     */
    public VHKPlayMusicList(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mKMDownloadUtil = KMDownloadUtil.getInstance();
        mXmDownloadUtil = XmDownloadUtil.getInstance();
        mKPlayer = KMusicPlayer.getInstance();

        mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_music_item);
        mAudioNameTv = (TextView) itemView.findViewById(R.id.music_name_tv);
        mDownLoadBtn = (ImageView) itemView.findViewById(R.id.music_download_iv);
        mDownLoadedTv = (TextView) itemView.findViewById(R.id.music_downloaded_tv);
        mMusicSize = (TextView) itemView.findViewById(R.id.music_size_tv);
        mDownLoadBtn.setOnClickListener(this);
        mRelativeLayout.setOnClickListener(this);
    }

    /**
     * A null item, or one with an empty channelid, is skipped entirely, which leaves mMusicInfo
     * and the views as they were last bound. kPlayStatus may be null, and the highlight then falls
     * back to asking the player.
     */
    public void bindData(MusicInfo musicInfo, KplayStateEvent kPlayStatus) {

        if (musicInfo != null && !TextUtils.isEmpty(musicInfo.channelid)) {
            mMusicInfo = musicInfo;
            mAudioNameTv.setText(musicInfo.adname);
            // The size label is hidden only when fileSizeStr is null; an empty string still shows
            // an empty label.
            if (musicInfo.fileSizeStr == null) {
                ViewUtils.gone(mMusicSize);
            } else {
                ViewUtils.visible(mMusicSize);
            }
            mMusicSize.setText(musicInfo.fileSizeStr);
            // Items with xmFlag "2" show the size from XmDownloadUtil instead, and the label is
            // made visible even when fileSizeStr was null.
            if ("2".equals(musicInfo.xmFlag)) {
                mMusicSize.setText(mXmDownloadUtil.getDownloadSizeStr(musicInfo));
                ViewUtils.visible(mMusicSize);
            }
            // Both download views are reset first because holders are reused. Each case below then
            // shows at most one of them, and CAN_NOT_DOWNLOAD or an unknown status leaves both
            // hidden.
            ViewUtils.gone(mDownLoadedTv);
            ViewUtils.invisible(mDownLoadBtn);
            switch (mKMDownloadUtil.getMusicDownloadStauts(musicInfo)) {

                case "DOWNLOAD_NOADD":
                    mDownLoadBtn.setImageResource(R.drawable.music_button_download);
                    ViewUtils.visible(mDownLoadBtn);
                    break;
                case "DOWNLOAD_FINISH":
                    ViewUtils.visible(mDownLoadedTv);
                    break;
                case "DOWNLOAD_ING":
                    mDownLoadBtn.setImageResource(R.drawable.music_button_nodownload);
                    ViewUtils.visible(mDownLoadBtn);
                    break;
                case "CAN_NOT_DOWNLOAD":
                    ViewUtils.gone(mDownLoadedTv);
                    ViewUtils.invisible(mDownLoadBtn);
                    break;
                default:
                    break;
            }

            // 切换播放时item的背景高亮显示

            if (kPlayStatus != null && kPlayStatus.getMusicInfo() != null) {
                MusicInfo info = kPlayStatus.getMusicInfo();
                if (musicInfo.adid.equals(info.adid) && kPlayStatus.getPlayState() == 1) {
                    mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
                } else {
                    mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            } else {
                if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, musicInfo.adid)) {
                    mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
                } else {
                    mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            }


        }

    }


    @Override
    public void onClick(View v) {
        if (mMusicInfo == null) {
            return;
        }
        // The row and the download icon share this listener and are told apart by view id.
        switch (v.getId()) {

            case R.id.rel_music_item:
                // Tapping the row whose item is playing pauses it. Any other tap starts this item
                // and records the extra play and ad statistics events.
                if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, mMusicInfo.adid)) {
                    mKPlayer.pause();
                    PeldenoStatsCommonAgent.onEvent(mContext, "20070309", mMusicInfo.adid);
                } else {
                    mKPlayer.playMusic(mMusicInfo, mContext);
                    PeldenoStatsCommonAgent.onEvent(mContext, "1210005002");
                    PeldenoStatsCommonAgent.onEvent(mContext, "20070307", mMusicInfo.adid);
                    PeldenoStatsCommonAgent.onADEvent(mContext, "ad3008", mMusicInfo.channelid, mMusicInfo.colectionid, mMusicInfo.adid);
                }
                break;

            case R.id.music_download_iv:
                mKMDownloadUtil.downloadSingleMusic((BaseActivity) mContext, mMusicInfo);
                // The refresh event is posted as soon as downloadSingleMusic returns.
                EventBusManager.global().post(new KplayRefershEvent());
                PeldenoStatsCommonAgent.onEvent(mContext, "20070308", mMusicInfo.adid);
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3010", mMusicInfo.channelid, mMusicInfo.colectionid, mMusicInfo.adid);
                break;
        }
    }
}
