/*
 * Shows a list whose rows each hold a team name above a nested grid of that team's labels, and
 * passes the name of any tapped label to the OnGridListener given at construction. setDate copies
 * the teams into an internal list and refreshes. getView then binds each row to a brand-new
 * GridViewAdapter, so a recycled row's grid always follows the team now at its position. Only the
 * last row shows a spacer view; every other row hides it.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class GroupTagAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Filled only by copying in setDate, so the caller's list is not held here; it starts empty,
     * so there are no rows before data arrives.
     */
    private List<GroupTeam> mGroupTeamList = new ArrayList<>();
    private OnGridListener mListener;

    public GroupTagAdapter(Context context, OnGridListener onGridListener) {
        mContext = context;
        mListener = onGridListener;
    }

    @Override
    public int getCount() {
        return mGroupTeamList == null ? null : mGroupTeamList.size();
    }

    @Override
    public GroupTeam getItem(int position) {
        return mGroupTeamList == null ? null : mGroupTeamList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the label list of the team at position; getView feeds it to that row's inner grid.
     */
    public List<Label> getItemList(int position) {
        return mGroupTeamList == null ? null : mGroupTeamList.get(position).labels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_search_select_tag_item, parent, false);
        }
        TextView title = ViewHolder.get(convertView, R.id.text_sort);
        GridView grid = ViewHolder.get(convertView, R.id.groups_tag_gridView);
        final View spaceView = ViewHolder.get(convertView, R.id.space_view);
        title.setText(getItem(position).teamname);
        // A new grid adapter is made on every bind, recycled rows included, so the click listener
        // below closes over this row's own adapter and data.
        final GridViewAdapter mGridAdapter = new GridViewAdapter(mContext);
        mGridAdapter.setDate(getItemList(position));
        grid.setAdapter(mGridAdapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped cell inside the inner grid, not the outer row.
                String searchTag = mGridAdapter.getItem(position).labelname;
                if (null != mListener) {
                    mListener.onItemClick(searchTag);
                }
            }
        });
        // With 4 teams only position 3 shows the spacer; because rows are recycled, the else
        // branch must hide it again on reuse.
        if (position == getCount() - 1) {
            //最后一个item
            ViewUtils.visible(spaceView);
        } else {
            ViewUtils.gone(spaceView);
        }
        return convertView;
    }

    /**
     * 设置数据
     * @param groupTeamList
     */
    public void setDate(List<GroupTeam> groupTeamList) {
        // Clearing then adding replaces the previous teams; groupTeamList must not be null, since
        // addAll rejects null.
        mGroupTeamList.clear();
        mGroupTeamList.addAll(groupTeamList);
        notifyDataSetChanged();
    }

    /**
     * Receives the label name of the grid cell the user tapped.
     */
    public interface OnGridListener {
        /**
         * 选取标签
         */
        void onItemClick(String tag);
    }
}
