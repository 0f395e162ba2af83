/*
 * Feeds group search results into a RecyclerView: setDate replaces the adapter's own list with a
 * copy of the given results and triggers a full rebind, and each row is a VHForGroup built from
 * the group search item layout with the shared click listener. Binding fills the holder from the
 * GroupInfo at that position and picks its divider from the row's place in the list.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.discovery.handpicked.VHForGroup;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class GroupSearchResultAdapter extends RecyclerView.Adapter<VHForGroup> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<GroupInfo> mList = new ArrayList<>();
    private RecyclerItemClickListener mRecyclerListener = null;

    public GroupSearchResultAdapter(Context context, RecyclerItemClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRecyclerListener = listener;
    }

    @Override
    public VHForGroup onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VHForGroup(mInflater.inflate(R.layout.
                groups_search_group_item, viewGroup, false), mContext, mRecyclerListener);
    }

    @Override
    public void onBindViewHolder(VHForGroup holder, int position) {
        holder.bindData(mList.get(position));
        // Passes the last index (4 for five results) so the helper can treat the final row
        // differently from the rest.
        ViewUtils.showShortOrLongLine(holder.mGroupShortLine, holder.mGroupLongLine, position, mList.size() - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return (mList == null) ? null : mList.size();
    }

    public void setDate(ArrayList<GroupInfo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
