/*
 * Feeds a RecyclerView with one header row for the collection, followed by one row per track.
 * Position 0 is the header and position p > 0 shows mMusicList[p - 1], so the item count is the
 * track count plus one and any track index must be shifted by one when notifying. setData replaces
 * the tracks and clears the stored play state. notifyData stores the latest KplayStateEvent, which
 * each track row receives when it is bound.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class KplayMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int ITEM_F_HEADER = 0;
    private final static int ITEM_F_BETWEEN = 1;
    private final static int ITEM_F_LIST = 2;

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Tracks in display order, where the row index equals the list index plus one.
     */
    private ArrayList<MusicInfo> mMusicList = new ArrayList<>();

    private KMusicLst.Collection mCollection;

    private KplayStateEvent mKplayStateEvent;

    public KplayMusicAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null collection is ignored and the old rows stay. Otherwise the tracks are looked up by
     * the collection's playid, and the stored play event is dropped until the next state event
     * arrives.
     */
    public void setData(KMusicLst.Collection collection) {
        if (collection != null) {
            mCollection = collection;
            mMusicList.clear();
            mMusicList.addAll(KMSourceUtil.getInstance().getMusicListByColect(mCollection.playid));
            notifyData(null);
        }
    }

    public void notifyData(KplayStateEvent event) {
        mKplayStateEvent = event;
        notifyDataSetChanged();
    }



    /**
     * Linear search for the first track whose adid equals audioId. An empty id or no match gives
     * -1.
     */
    private int getPosition(String audioId) {
        if (!MyTextUtils.isEmpty(audioId)) {
            for (int i = 0; i < mMusicList.size(); i++) {
                MusicInfo musicInfo = mMusicList.get(i);
                if (musicInfo != null && audioId.equals(musicInfo.adid)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public void update(String audioId) {
        int position = getPosition(audioId);
        if (position >= 0) {
            // Shifted by one for the header: a match at list index 2 redraws row 3, and the header
            // at row 0 is redrawn as well.
            notifyItemChanged(position + 1);
            notifyItemChanged(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        RecyclerView.ViewHolder holder = null;
        switch (itemType) {
            case ITEM_F_HEADER:
                View mHeaderView = mInflater.inflate(R.layout.item_frequency_header, viewGroup, false);
                holder = new VHKPlayMusicHeader(mHeaderView, mContext);
                break;
            case ITEM_F_LIST:
                View mListItemView = mInflater.inflate(R.layout.item_frequency_list, viewGroup, false);
                holder = new VHKPlayMusicList(mListItemView, mContext);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_F_HEADER:
                if (viewHolder instanceof VHKPlayMusicHeader) {
                    VHKPlayMusicHeader holder = (VHKPlayMusicHeader) viewHolder;
                    holder.bindData(mCollection);
                }
                break;
            case ITEM_F_LIST:
                // Subtracts one for the header, so row 1 binds mMusicList[0].
                int realIndex = position - 1;
                MusicInfo musicInfo = mMusicList.get(realIndex);
                VHKPlayMusicList vhKplayMusicList = (VHKPlayMusicList) viewHolder;
                vhKplayMusicList.bindData(musicInfo, mKplayStateEvent);
                break;
            default:
                break;

        }
    }

    @Override
    public int getItemCount() {
        if (mMusicList == null) {
            return 1;
        } else {
            //多出一个头布局
            return mMusicList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // 头布局
            return ITEM_F_HEADER;

        } else {
            return ITEM_F_LIST;
        }

    }

}
