/*
 * Binds one favourite track to a list row and handles taps on it. bindData fills the texts, picks
 * the download indicator from the track's download status and highlights the row if it is the
 * track now playing. Tapping the row plays or pauses the track, and the download icon starts a
 * download. A long press asks whether to remove the favourite; a successful removal is posted on
 * the event bus so the activity reloads its list.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.events.KplayFavouriteDeleteEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class VHFMyFavourite extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
    /**
     * Track from the last successful bindData; while it is still null, both click handlers return
     * early.
     */
    private MusicInfo mMusicInfo;
    /**
     * Must be a BaseActivity, because the download click casts it.
     */
    private Context mContext;
    private final View mItemView;

    private RelativeLayout mRelativeLayout;
    private TextView mAudioNameTv;
    private TextView mAudioSetName;
    private ImageView mDownLoadBtn;
    private ImageView mUnDownLoadBtn;
    private TextView mDownLoadedTv;
    private TextView mMusicSize;

    private KMusicPlayer mKPlayer;
    private KMDownloadUtil mKMDownloadUtil;
    private XmDownloadUtil mXmDownloadUtil;

    private  <T extends View> T findById(int id) {

        return MyViewUtils.findById(mItemView, id);
    }


    public VHFMyFavourite(View itemView,Context context) {
        super(itemView);
        mItemView = itemView;
        mContext = context;

        mKPlayer = KMusicPlayer.getInstance();
        mKMDownloadUtil = KMDownloadUtil.getInstance();
        mXmDownloadUtil = XmDownloadUtil.getInstance();

        mRelativeLayout = (RelativeLayout)itemView.findViewById(R.id.download_list_item);
        mAudioNameTv = (TextView)itemView.findViewById(R.id.music_name_tv);
        mAudioSetName = (TextView)findById(R.id.music_set_name_tv);
        mDownLoadBtn = (ImageView)itemView.findViewById(R.id.download_icon);
        mUnDownLoadBtn = (ImageView)itemView.findViewById(R.id.undownload_icon);
        mDownLoadedTv = (TextView) itemView.findViewById(R.id.downloaded_tv);
        mMusicSize = (TextView)itemView.findViewById(R.id.music_size_tv);

        // Only the download icon and the row itself respond to clicks, and the row also takes long
        // presses.
        mDownLoadBtn.setOnClickListener(this);
        mRelativeLayout.setOnClickListener(this);
        mRelativeLayout.setOnLongClickListener(this);

    }

    public void bindData(MusicInfo musicInfo) {
        // Rows without a channel id or an audio id are not bound.
        if(musicInfo == null || TextUtils.isEmpty(musicInfo.channelid) || TextUtils.isEmpty(musicInfo.adid)){
            return;
        }
        // Resets the indicators first. The download icon becomes INVISIBLE, keeping its space, and
        // the others become GONE; a status the switch does not cover leaves this state.
        ViewUtils.gone(mDownLoadedTv,mUnDownLoadBtn);
        ViewUtils.invisible(mDownLoadBtn);

        mMusicInfo = musicInfo;
        mAudioNameTv.setText(musicInfo.adname);
        mMusicSize.setText(musicInfo.fileSizeStr);
        mAudioSetName.setText(musicInfo.playname);

        // DOWNLOAD_NOADD shows the download icon, DOWNLOAD_ING and CAN_NOT_DOWNLOAD both show the
        // undownload icon, and DOWNLOAD_FINISH shows the downloaded text.
        switch (mKMDownloadUtil.getMusicDownloadStauts(musicInfo)){
            case "DOWNLOAD_NOADD":
                mDownLoadBtn.setImageResource(R.drawable.music_button_download);
                ViewUtils.visible(mDownLoadBtn);
                ViewUtils.gone(mDownLoadedTv,mUnDownLoadBtn);
                break;
            case "DOWNLOAD_ING":
                ViewUtils.visible(mUnDownLoadBtn);
                ViewUtils.gone(mDownLoadedTv,mDownLoadBtn);
                break;
            case "DOWNLOAD_FINISH":
                ViewUtils.visible(mDownLoadedTv);
                ViewUtils.gone(mUnDownLoadBtn,mDownLoadBtn);
                break;
            case "CAN_NOT_DOWNLOAD":
                ViewUtils.visible(mUnDownLoadBtn);
                ViewUtils.gone(mDownLoadedTv,mDownLoadBtn);
                break;
        }

        // Checked on every bind, so the activity's full refresh after a play state change moves
        // the highlight to the new track.
        if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio,musicInfo.adid)){
            mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
        }else {
            mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        if (mMusicInfo == null) {
            return;
        }
        switch (v.getId()){
            case R.id.download_list_item:
                // Tapping the track that is playing pauses it; tapping any other track plays it.
                if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio,mMusicInfo.adid)){
                    mKPlayer.pause();
                }else {
                    mKPlayer.playMusic(mMusicInfo, mContext);
                }
                break;
            case R.id.download_icon:
                // Starts the download, then posts a refresh event on the bus.
                mKMDownloadUtil.downloadSingleMusic((BaseActivity)mContext,mMusicInfo);
                EventBusManager.global().post(new KplayRefershEvent());
                break;
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        if (mMusicInfo == null) {
            // True is returned even without a track, so the long press is always consumed and no
            // click follows it.
            return true;
        }
        switch (v.getId()){
            case R.id.download_list_item:
                DialogUtils.showAlertDialogChoose(mContext, "提示", "是否删除此音频", "取消", "删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog,final int which) {
                                dialog.dismiss();
                                // Removal runs only when the dialog reports BUTTON_NEGATIVE; any
                                // other button just closes the dialog.
                                if(which == DialogInterface.BUTTON_NEGATIVE) {
                                    ArrayList<String> idList = new ArrayList<>();
                                    idList.add(mMusicInfo.adid);
                                    // Called with false and a list holding only this row's audio
                                    // id, for the delete confirmed in the dialog.
                                    KMSourceUtil.getInstance().favouriteAddOrdel(false,idList, new KMSourceUtil.FavouriteCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            // The activity reloads the favourites on this event;
                                            // onFail and onError do nothing, so the row stays in
                                            // the list.
                                            EventBusManager.global().post(new KplayFavouriteDeleteEvent(mMusicInfo.adid));
                                        }

                                        @Override
                                        public void onFail() {

                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                                }

                            }
                        });
                break;
        }
        return true;
    }
}
