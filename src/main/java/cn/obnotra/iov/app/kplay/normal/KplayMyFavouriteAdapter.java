/*
 * Feeds the favourites list to a RecyclerView, with one VHFMyFavourite row per track. The activity
 * passes a list through setData and forces full redraws with notifyData. update and delete find a
 * row by its audio id before changing it.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class KplayMyFavouriteAdapter extends RecyclerView.Adapter {
    private static final int ITEM_MY_FAVOURITE = 1;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The adapter's own copy of the rows; setData replaces the contents, not the reference.
     */
    private ArrayList<MusicInfo> mMusicList = new ArrayList<>();

    public KplayMyFavouriteAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    public void setData(ArrayList<MusicInfo> musicInfoList) {
        // A null list is ignored and the current rows stay.
        if (musicInfoList != null) {
            mMusicList.clear();
            mMusicList.addAll(musicInfoList);
            notifyDataSetChanged();
        }
    }

    //刷新整个列表
    public void notifyData() {
        notifyDataSetChanged();
    }

    /**
     * Linear search for the first row whose adid equals the given id, skipping null rows. Returns
     * -1 for an empty id or when nothing matches.
     */
    private int getPosition(String audioId) {
        int position = -1;
        if (!MyTextUtils.isEmpty(audioId)) {
            for (int i = 0; i < mMusicList.size(); i++) {
                MusicInfo info = mMusicList.get(i);
                if (info == null) {
                    continue;
                }
                if (audioId.equals(info.adid)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    //刷新列表中的某一个条目
    public void update(String audioId) {
        int position = getPosition(audioId);
        if (position >= 0) {
            // Only the matching row is rebound.
            notifyItemChanged(position);
        }
    }

    //删除列表中的某一个条目
    public void delete(String audioId) {
        int position = getPosition(audioId);
        if (position >= 0) {
            // The row is removed from this adapter's copy only, not from the list passed to
            // setData.
            mMusicList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType always returns ITEM_MY_FAVOURITE, so the default branch, which builds a
        // hidden empty view, is not reached from this class.
        switch(viewType) {
            case ITEM_MY_FAVOURITE:
                holder = new VHFMyFavourite(mInflater.inflate(R.layout.kplay_my_favourite_item, parent, false),mContext);
                break;
            default:
                View view = new View(mContext);
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) { };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof VHFMyFavourite) {
            ((VHFMyFavourite) holder).bindData(mMusicList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mMusicList == null ? 0: mMusicList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        viewType = ITEM_MY_FAVOURITE;
        return viewType;
    }
}
