/*
 * Shows a list of tracks with checkboxes and keeps each row's checked state in a static map keyed
 * by adapter position. That map is shared by every adapter instance and by the delete screen,
 * which writes it for select-all; view holders report toggles back through a callback that stores
 * them. The adapter keeps its own copy of the track list, and setData and delete replace or shrink
 * that copy and reset the map for the current positions.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KplayDeleteDownloadAdapter extends RecyclerView.Adapter<VHForDelete> {
    private LayoutInflater mLayoutInflater;
    /**
     * Keys are row positions, not track ids, so any change in order or size needs the map
     * rewritten; initCheckBoxStatus only writes keys 0 to size-1 and leaves higher keys in place.
     */
    private static Map<Integer, Boolean> mCheckBoxStatus = new HashMap<>();
    private ArrayList<MusicInfo> mData = new ArrayList<>();
    private Context mContext;

    public KplayDeleteDownloadAdapter(Context context, List<MusicInfo> dataList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        if (dataList != null) {
            mData.addAll(dataList);
            initCheckBoxStatus();
        }
    }

    public static Map<Integer, Boolean> getCheckBoxStatus() {
        return mCheckBoxStatus;
    }

    public void setData(List<MusicInfo> dataList) {
        if (dataList != null) {
            mData.clear();
            mData.addAll(dataList);
            initCheckBoxStatus();
            notifyDataSetChanged();
        }
    }

    //初始化所有checkbox,全部都是false
    private void initCheckBoxStatus() {
        for (int i = 0; i < mData.size(); i++) {
            getCheckBoxStatus().put(i, false);
        }
    }

    /**
     * Linear search by adid; returns -1 for an empty id or when no row matches.
     */
    private int getPosition(String audioId) {
        if (!MyTextUtils.isEmpty(audioId)) {
            for (int i = 0; i < mData.size(); i++) {
                MusicInfo dataInfo = mData.get(i);
                if (dataInfo != null && audioId.equals(dataInfo.adid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void delete(String audioId) {
        int position = getPosition(audioId);
        if (position >= 0) {
            mData.remove(position);
            notifyItemRemoved(position);

            // Row indices shift after a removal, so states for 0..size-1 are reset to false rather
            // than moved. Every remaining row becomes unchecked and is rebound, so it shows that
            // state and reports toggles under its new position.
            mCheckBoxStatus.remove(position);
            initCheckBoxStatus();
            notifyItemRangeChanged(0, mData.size());
        }
    }

    @Override
    public VHForDelete onCreateViewHolder(ViewGroup parent, int viewType) {
        VHForDelete vh = new VHForDelete(mLayoutInflater.inflate(R.layout.delete_download_list_item, parent, false),
                mContext, new VHForDelete.DeleteDownloadCallback() {
            @Override
            public void getCheckBoxStatus(int postion, boolean isChecked) {
                mCheckBoxStatus.put(postion, isChecked);
            }
        }
        );
        return vh;
    }

    @Override
    public void onBindViewHolder(VHForDelete holder, int position) {
        // The stored state is passed on every bind, so a recycled holder does not keep the
        // previous row's tick.
        holder.bindData(mData.get(position), position, mCheckBoxStatus.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
