/*
 * Binds a row in the list of unfinished downloads. Depending on progress, it shows either a
 * progress bar with size text or a status label, and it wires taps to pause or resume and long
 * presses to delete. Each item takes one of two paths: xmFlag "2" reads a DownloadState from
 * XmDownloadUtil, and anything else uses the numeric state field (1 downloading, 2 paused, 3
 * failed, 4 waiting, per the inline labels). The same split drives the tap handler, which pauses
 * or resumes through KMDownloadUtil, and the long-press handler, which asks for confirmation
 * before deleting. The handlers cast the Context to BaseActivity, so the holder must be built with
 * one.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.mitenix.peldeno3.R;

import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;

public class VHForDownloading extends RecyclerView.ViewHolder {
    private final View mItemView;
    private final Context mContext;

    private final TextView mAudioName;
    private final LinearLayout mProgressLayout;
    /**
     * Its max and progress are set only from setProgress, while the row is in the downloading
     * state.
     */
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private final TextView mDownloadText;
    /**
     * Both download helpers are shared singletons. KMDownloadUtil performs the actions, and
     * XmDownloadUtil answers status and size queries for xmFlag "2" items.
     */
    private KMDownloadUtil mDownloadUtil;
    private XmDownloadUtil mXmDownloadUtil;
    private View mShortLine;
    private View mLongLine;

    @SuppressWarnings("unchecked")
    private <T extends View> T findById(int viewId) {
        return (T) MyViewUtils.findById(mItemView, viewId);
    }

    public VHForDownloading(View itemView, Context context) {
        super(itemView);
        mItemView = itemView;
        mContext = context;
        mDownloadUtil = KMDownloadUtil.getInstance();
        mXmDownloadUtil = XmDownloadUtil.getInstance();
        mAudioName = findById(R.id.music_name_tv);
        mDownloadText = findById(R.id.download_waiting_success_text);
        mProgressLayout = findById(R.id.download_progress_layout);
        mProgressBar = findById(R.id.download_progress);
        mProgressText = findById(R.id.download_progress_text);
        mShortLine = findById(R.id.list_line_short);
        mLongLine = findById(R.id.list_line_long);
    }

    /**
     * A DownloadState other than the four handled, or a numeric state outside 1 to 4, changes
     * neither the progress layout nor the label, so a reused row keeps its previous look.
     */
    public void bindData(final MusicInfo musicInfo) {

        if (musicInfo != null) {
            mAudioName.setText(musicInfo.adname);
            if ("2".equals(musicInfo.xmFlag)) {
                // The state is read once at bind time; the list has to be rebound to show later
                // changes.
                DownloadState mDownloadState = mXmDownloadUtil.getSingleMusicInfoDownloadStatus(musicInfo);
                if (mDownloadState == DownloadState.STARTED) {
                    setDownloading(musicInfo);
                } else if (mDownloadState == DownloadState.STOPPED) {
                    pauseDownload();
                } else if (mDownloadState == DownloadState.ERROR) {
                    // A failed download shows the re-download label in the failure colour instead
                    // of progress.
                    resumeDownload();
                } else if (mDownloadState == DownloadState.WAITING) {
                    waitDownload();
                }
            } else {
                switch (musicInfo.state) {
                    case 1://下载中
                        setDownloading(musicInfo);
                        break;
                    case 2://暂停下载
                        pauseDownload();
                        break;
                    case 3://下载失败
                        resumeDownload();
                        break;
                    case 4://等待下载
                        waitDownload();
                        break;
                }
            }

            // The tap handler queries the state again instead of using the bind-time value, so it
            // acts on the current state.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(musicInfo.xmFlag)) {
                        //先判断是否是正在下载 如果是正在下载则暂停 已停止则开始下载
                        DownloadState mDownloadState = mXmDownloadUtil.getSingleMusicInfoDownloadStatus(musicInfo);
                        // WAITING and any other state fall through with no action, so taps on a
                        // queued item do nothing.
                        switch (mDownloadState) {
                            case STARTED:
                                mDownloadUtil.pauseXmDownloadSingleMusicInfo(musicInfo);
                                break;
                            case STOPPED:
                                mDownloadUtil.resumeXmDownloadSingleMusicInfo((BaseActivity) mContext, musicInfo);
                                break;
                            case ERROR:
                                mDownloadUtil.resumeXmDownloadSingleMusicInfo((BaseActivity) mContext, musicInfo);
                                break;
                        }
                    } else {
                        switch (musicInfo.state) {
                            case 1://下载中需暂停下载
                                mDownloadUtil.pauseDownload((BaseActivity) mContext, musicInfo, true);
                                break;
                            // Failed (3) and paused (2) both restart through
                            // startDownloadFromPause; waiting (4) and any other state are ignored.
                            case 3://下载失败需要重新下载
                            case 2://暂停下载需重新开始下载
                                mDownloadUtil.startDownloadFromPause((BaseActivity) mContext, musicInfo);
                                break;
                        }
                    }
                }
            });

            mItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    //当前正在播放的歌曲不能执行长按操作
                    MusicInfo mInfo = KMusicPlayer.getInstance().getCurrentPlay();
                    // Not consuming the long press means the track loaded in the player gets no
                    // delete dialog.
                    if (mInfo != null && musicInfo.adid.equals(mInfo.adid)) {
                        return false;
                    } else {
                        if ("2".equals(musicInfo.xmFlag)) {
                            //先判断是否是正在下载 如果是正在下载则无法删除
                            if (DownloadState.STARTED != mXmDownloadUtil.getSingleMusicInfoDownloadStatus(musicInfo)) {
                                DialogUtils.showAlertDialogChoose(mContext, mContext.getResources().getString(R.string.tip),
                                        mContext.getResources().getString(R.string.kplay_delete_or_not),
                                        mContext.getResources().getString(R.string.cancle), mContext.getResources().getString(R.string.delete),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Deleting here cancels the download through
                                                // XmDownloadUtil rather than deleting a finished
                                                // file.
                                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                    mXmDownloadUtil.cancelDownloadSingleMusicInfo(musicInfo);
                                                }
                                            }
                                        });
                            }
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
                                            // Only BUTTON_NEGATIVE removes the item through
                                            // deleteDownload; any other button just closes the
                                            // dialog.
                                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                mDownloadUtil.deleteDownload(musicInfo);
                                            }
                                        }
                                    });
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * waitDownload, resumeDownload and pauseDownload all hide the progress layout and show the
     * label. They differ only in its text and colour, and only resumeDownload uses the failure
     * colour.
     */
    private void waitDownload() {
        ViewUtils.gone(mProgressLayout);
        ViewUtils.visible(mDownloadText);
        mDownloadText.setText(mContext.getString(R.string.kplay_wait_download));
        mDownloadText.setTextColor(mContext.getResources().getColor(R.color.common_list_content_color));
    }

    private void resumeDownload() {
        ViewUtils.gone(mProgressLayout);
        ViewUtils.visible(mDownloadText);
        mDownloadText.setText(mContext.getString(R.string.kplay_re_download));
        mDownloadText.setTextColor(mContext.getResources().getColor(R.color.kplay_download_fail_text));
    }

    private void pauseDownload() {
        ViewUtils.gone(mProgressLayout);
        ViewUtils.visible(mDownloadText);
        mDownloadText.setText(mContext.getString(R.string.kplay_begin_download));
        mDownloadText.setTextColor(mContext.getResources().getColor(R.color.common_list_content_color));
    }

    /**
     * The reverse of the three label states: the bar is shown, the label hidden, and the progress
     * filled in.
     */
    private void setDownloading(MusicInfo musicInfo) {
        ViewUtils.visible(mProgressLayout);
        ViewUtils.gone(mDownloadText);
        setProgress(musicInfo);
    }

    /**
     * Progress comes from XmDownloadUtil sizes for xmFlag "2" items, and from the item's own count
     * and current fields otherwise.
     */
    private void setProgress(MusicInfo musicInfo) {
        if ("2".equals(musicInfo.xmFlag)) {
            //获取文件的总大小
            long mTotalSize = mXmDownloadUtil.getDownloadSize(musicInfo);
            // The bar's max and progress both take the byte counts cast to int, so the fill is the
            // ratio downloaded/total.
            mProgressBar.setMax((int) mTotalSize);
            //取出已下载的数据大小
            long mCurrentSize = mXmDownloadUtil.getDownloadedSize(musicInfo);
            mProgressBar.setProgress((int) mCurrentSize);
            String mCurrentSizeStr = "0M";
            // An empty downloaded-size string falls back to "0M", so the text never begins with a
            // bare slash.
            if (!"".equals(mXmDownloadUtil.getDownloadedSizeStr(musicInfo))) {
                mCurrentSizeStr = mXmDownloadUtil.getDownloadedSizeStr(musicInfo);
            }
            mProgressText.setText(mCurrentSizeStr + "/" + mXmDownloadUtil.getDownloadSizeStr(musicInfo));
        } else {
            String mCurrentSizeStr = "0M";
            // long2M is called twice with the same value, once to test for empty and once to use.
            if (!"".equals(mDownloadUtil.long2M(musicInfo.current))) {
                mCurrentSizeStr = mDownloadUtil.long2M(musicInfo.current);
            }
            mProgressBar.setMax((int) musicInfo.count);
            // When the current size shows as "0M", the bar's progress is left as it was.
            if (!"0M".equals(mCurrentSizeStr)) {
                mProgressBar.setProgress((int) musicInfo.current);
            }
            // The text reads current/total, for example "0M/" followed by fileSizeStr before any
            // data arrives.
            mProgressText.setText(mCurrentSizeStr + "/" + musicInfo.fileSizeStr);
        }
    }


}
