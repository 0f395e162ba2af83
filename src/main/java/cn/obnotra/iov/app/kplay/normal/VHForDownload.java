/*
 * Binds a row in the list of finished downloads: titles, a play/pause icon with a background
 * highlight for the track now playing, tap to play or pause, and long press to delete. Playing
 * state comes from the KplayStateEvent when it carries a track; otherwise KMusicPlayer is asked
 * directly. Long press is refused for the track currently loaded in the player. Other rows are
 * removed after a confirm dialog: those with xmFlag "2" through XmDownloadUtil, and those whose
 * state is 6, 2, 3 or 4 through KMDownloadUtil.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.mitenix.peldeno3.R;

public class VHForDownload extends RecyclerView.ViewHolder {
    private final View mItemView;
    private final Context mContext;

    private final TextView mAudioName;
    private final TextView mAudioSetName;
    private final ImageView mPlayBtn;
    /**
     * Shared singletons fetched once per holder; every row uses the same downloader and player.
     */
    private KMDownloadUtil downloadUtil;
    private KMusicPlayer mKPlayer;
    private View mLongLine;
    private View mShortLine;

    @SuppressWarnings("unchecked")
    private <T extends View> T findById(int viewId) {
        return (T) MyViewUtils.findById(mItemView, viewId);
    }

    public VHForDownload(View itemView, Context context) {
        super(itemView);
        mItemView = itemView;
        mContext = context;
        downloadUtil = KMDownloadUtil.getInstance();
        mKPlayer = KMusicPlayer.getInstance();
        mAudioName = findById(R.id.music_name_tv);
        mAudioSetName = findById(R.id.music_set_name_tv);
        mPlayBtn = findById(R.id.download_play_or_pause_icon);

        mShortLine = findById(R.id.list_line_short);
        mLongLine = findById(R.id.list_line_long);
    }

    public void bindData(final MusicInfo musicInfo, KplayStateEvent event) {
        if (musicInfo != null) {
            mItemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

            mAudioName.setText(musicInfo.adname);

            mAudioSetName.setText(musicInfo.colectionName);
            // The event, when present, takes priority over querying the player, so a row's look
            // follows the latest broadcast state.
            if (event != null && event.getMusicInfo() != null) {//当前有播放的音乐
                MusicInfo nowPlayingInfo = event.getMusicInfo();
                // Only a matching adid together with play state 1 counts as playing. For example,
                // if the event track and this row share an adid but the state is not 1, the row
                // gets the play icon and a white background.
                if (musicInfo.adid.equals(nowPlayingInfo.adid) && event.getPlayState() == 1) {
                    setPlayOrPauseBtn(true);
                } else {
                    setPlayOrPauseBtn(false);
                }
            } else {

                // With no usable event, the player is asked whether this audio id is what it is
                // playing right now.
                if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, musicInfo.adid)) {
                    setPlayOrPauseBtn(true);
                } else {
                    setPlayOrPauseBtn(false);
                }

            }

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Play state is checked again at click time rather than taken from the bind,
                    // so a tap always flips what the player is actually doing.
                    if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, musicInfo.adid)) {
                        mKPlayer.pause();
                    } else {
                        mKPlayer.playMusic(musicInfo, mContext);
                    }
                }
            });

            //删除
            mItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed, so the track loaded in the
                    // player can never be deleted from here.
                    MusicInfo mInfo = mKPlayer.getCurrentPlay();
                    if (mInfo != null && musicInfo.adid.equals(mInfo.adid)) {
                        return false;
                    } else {
                        // xmFlag "2" marks items managed by XmDownloadUtil; every other item goes
                        // through KMDownloadUtil and its numeric state.
                        if ("2".equals(musicInfo.xmFlag)) {
                            DialogUtils.showAlertDialogChoose(mContext, mContext.getResources().getString(R.string.tip),
                                    mContext.getResources().getString(R.string.kplay_delete_or_not),
                                    mContext.getResources().getString(R.string.cancle), mContext.getResources().getString(R.string.delete),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Only BUTTON_NEGATIVE deletes; any other button just
                                            // closes the dialog.
                                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                XmDownloadUtil.getInstance().clearDownloadedMusicInfo(musicInfo);
                                            }
                                        }
                                    });
                        } else if (6 == musicInfo.state || 2 == musicInfo.state
                                || 3 == musicInfo.state
                                || 4 == musicInfo.state) {
                            DialogUtils.showAlertDialogChoose(mContext, mContext.getResources().getString(R.string.tip),
                                    mContext.getResources().getString(R.string.kplay_delete_or_not),
                                    mContext.getResources().getString(R.string.cancle), mContext.getResources().getString(R.string.delete),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                downloadUtil.deleteDownload(musicInfo);
                                            }
                                        }
                                    });
                        }
                    }
                    // The long press is consumed even when no dialog was shown, for example when
                    // the state is not one of 6, 2, 3 or 4.
                    return true;
                }
            });

        }
    }

    /**
     * Sets the icon and the row background together, so both always agree: the pause icon with the
     * playing colour, or the play selector with white.
     */
    private void setPlayOrPauseBtn(boolean isPlay) {
        mPlayBtn.setImageResource(isPlay ? R.drawable.kplaylist_button_pause : R.drawable.channel_play_btn_selector);
        mItemView.setBackgroundColor(isPlay ? mContext.getResources().getColor(R.color.playing_bg) : mContext.getResources().getColor(R.color.white));
    }

}
