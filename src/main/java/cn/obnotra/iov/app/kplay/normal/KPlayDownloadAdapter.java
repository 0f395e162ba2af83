/*
 * Backs a RecyclerView of MusicInfo rows in one of two modes, downloaded or downloading, chosen by
 * the type passed to setList. setList replaces the adapter's own list with the given references,
 * so setProgress, update and notifyData change the caller's MusicInfo objects too. Each mutator
 * finds its row by audio id through a linear scan, edits mData, then sends a RecyclerView
 * notification. Until setList runs, the mode is -1 and rows bind to hidden placeholders.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;

import java.util.ArrayList;

public class KPlayDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_DOWNLOAD_ITEM = 1;
    public static final int TYPE_DOWNLOAD_ING_ITEM = 2;
    /**
     * Stays -1 until setList. Any value other than the two TYPE constants yields hidden
     * placeholder rows.
     */
    private int mType = -1;
    private ArrayList<MusicInfo> mData = new ArrayList<>();
    private final LayoutInflater mLayoutInflater;
    private KplayStateEvent mKplayStateEvent;
    private Context mContext;

    public KPlayDownloadAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setList(ArrayList<MusicInfo> list, int type) {
        this.mType = type;
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-positive mode is reported as view type 0. onCreateViewHolder reads mType itself,
        // so all rows share one holder kind.
        return mType > 0 ? mType : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (mType) {
            case TYPE_DOWNLOAD_ITEM:
                viewHolder = new VHForDownload(mLayoutInflater.inflate(R.layout.kplay_already_download_list_item, parent, false), mContext);
                break;
            case TYPE_DOWNLOAD_ING_ITEM:
                viewHolder = new VHForDownloading(mLayoutInflater.inflate(R.layout.kplay_downloading_list_item, parent, false), mContext);
                break;
            default:
                // An unknown mode still returns a holder, wrapping a GONE view so the row takes no
                // space.
                View emptyView = new View(parent.getContext());
                emptyView.setVisibility(View.GONE);
                viewHolder = new RecyclerView.ViewHolder(emptyView) {
                };
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mType) {
            case TYPE_DOWNLOAD_ITEM:
                ((VHForDownload) holder).bindData(mData.get(position), mKplayStateEvent);
                break;
            case TYPE_DOWNLOAD_ING_ITEM:
                ((VHForDownloading) holder).bindData(mData.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns the index of the first row whose adid equals audioId. It returns -1 for an empty id
     * or when nothing matches, and skips null rows.
     */
    private int getPosition(String audioId) {
        if (MyTextUtils.isEmpty(audioId)) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            MusicInfo temp = mData.get(i);
            if (temp != null && audioId.equals(temp.adid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps the latest play-state event and rebinds every row, since any row may show it.
     */
    public void notifyData(KplayStateEvent kplayStateEvent) {
        mKplayStateEvent = kplayStateEvent;
        notifyDataSetChanged();
    }

    /**
     * @param count   总大小
     * @param current 进度
     */
    public void setProgress(String audioId, long count, long current) {
        // Unknown ids are ignored. For example, setProgress("a", 100, 40) on row 2 stores count
        // 100 and current 40 there and redraws only row 2.
        int position = getPosition(audioId);
        if (position >= 0) {
            MusicInfo temp = mData.get(position);
            if (temp != null) {
                temp.count = count;
                temp.current = current;
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Maps the track id to a MusicInfo and finds its row by adid. If the download is FINISHED, the
     * row is removed with notifyItemRemoved; any other state only redraws the row. Unknown tracks
     * or rows are ignored.
     */
    public void updateXm(String trackId) {
        MusicInfo musicInfo = KMSourceUtil.getInstance().getMusicInfoByTrackid(trackId);
        if (null != musicInfo) {
            int position = getPosition(musicInfo.adid);
            DownloadState state = XmDownloadUtil.getInstance().getSingleMusicInfoDownloadStatus(musicInfo);
            if (position != -1) {
                if (DownloadState.FINISHED == state) {
                    mData.remove(position);
                    notifyItemRemoved(position);
                } else {
                    notifyItemChanged(position);
                }
            }
        }
    }

    public void update(String audioId, int status) {
        int position = getPosition(audioId);
        if (position >= 0) {
            MusicInfo temp = mData.get(position);
            if (temp != null) {
                // Code 6 matches what the activity posts on success. In the downloading list it
                // removes the row; in the downloaded list it is stored like any other status.
                if ((6 == status) && mType == TYPE_DOWNLOAD_ING_ITEM) {
                    mData.remove(position);
                    notifyDataSetChanged();
                } else {
                    temp.state = status;
                    notifyItemChanged(position);
                }
            }
        }
    }

    public void delete(String audioId) {
        int position = getPosition(audioId);
        if (position >= 0) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * State 5 marks the playing row. Tapping a row already at 5 sets it to 6. Otherwise the first
     * row at 5 drops to 6 and the tapped row becomes 5. For example, states [6,5,6] with row 2
     * tapped become [6,6,5].
     */
    public void notifyData(String audioId) {
        int position = getPosition(audioId);
        if (position >= 0) {
            MusicInfo currentMusicInfo = mData.get(position);
            if (currentMusicInfo != null) {
                if (5 == currentMusicInfo.state) {
                    //already playing: stop
                    currentMusicInfo.state = 6;
                    notifyItemChanged(position);
                } else {
                    //last playing
                    int lastPlayingPos = getPlayingPos();
                    if (lastPlayingPos > -1) {
                        MusicInfo lastPlayingMusicInfo = mData.get(lastPlayingPos);
                        if (lastPlayingMusicInfo != null) {
                            lastPlayingMusicInfo.state = 6;
                            notifyItemChanged(lastPlayingPos);
                        }
                    }
                    //current start
                    currentMusicInfo.state = 5;
                    notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Index of the first row with state 5, or -1 if no row has it.
     */
    private int getPlayingPos() {
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            MusicInfo temp = mData.get(i);
            if (temp != null && 5 == temp.state) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it send no notifications.
     */
    public ArrayList<MusicInfo> getData() {
        return mData;
    }
}
