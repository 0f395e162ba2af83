/*
 * Shows sift labels in a RecyclerView. setData replaces the adapter's copy of the labels and the
 * id string that each GroupSiftLabelHolder receives at bind time. All holders share the click
 * listener given to the constructor.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.discovery.group.widjet.GroupSiftLabelHolder;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class GroupSiftLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<GroupSiftLabel> mSiftLabels = new ArrayList<GroupSiftLabel>();
    private GroupSiftLabelHolder.OnSiftLabelClickListener mClickListener;
    /**
     * Starts as "" and is handed unchanged to every holder in onBindViewHolder.
     */
    private String id = "";

    public GroupSiftLabelAdapter(Context context, GroupSiftLabelHolder.OnSiftLabelClickListener clickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupSiftLabelHolder(mInflater.inflate(R.layout.group_sifting_grid_item, parent, false), mContext, mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupSiftLabelHolder groupSiftLabelHolder = (GroupSiftLabelHolder) holder;
        groupSiftLabelHolder.setView(mSiftLabels.get(position), id);
    }

    @Override
    public int getItemCount() {
        return mSiftLabels.size();
    }

    /**
     * Null or empty data leaves the list empty, but the id is replaced in every case, and one
     * notifyDataSetChanged redraws all rows.
     */
    public void setData(ArrayList<GroupSiftLabel> datas, String id) {
        mSiftLabels.clear();
        if (datas != null && datas.size() > 0) {
            mSiftLabels.addAll(datas);
        }
        this.id = id;
        notifyDataSetChanged();
    }
}
