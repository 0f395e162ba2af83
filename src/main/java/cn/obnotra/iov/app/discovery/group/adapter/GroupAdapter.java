/*
 * Shows group entries in a RecyclerView. setDate replaces the adapter's list and redraws
 * everything, and each row is bound by a GroupHolder that is also tagged with
 * GroupActivity.GROUP_ACTIVITY.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupActivity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 *刷车友群的适配器
 */
public class GroupAdapter extends RecyclerView.Adapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Owned by the adapter, and setDate copies entries into it, so later changes to the caller's
     * list do not show until setDate is called again.
     */
    private ArrayList<GroupInfoEntity> mList = new ArrayList();

    public GroupAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(mContext,
                mInflater.inflate(R.layout.group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupHolder groupHolder = (GroupHolder) holder;
        // Every bind passes false as the second argument to onBindView, and the holder's current
        // activity is set after the data is bound.
        groupHolder.onBindView(mList.get(position), false);
        groupHolder.setCurrentAct(GroupActivity.GROUP_ACTIVITY);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null argument empties the list, and one full notifyDataSetChanged then redraws every row.
     */
    public void setDate(ArrayList<GroupInfoEntity> groupInfoEntity) {
        mList.clear();
        if(groupInfoEntity!=null) {
            mList.addAll(groupInfoEntity);
        }
        notifyDataSetChanged();
    }
}
