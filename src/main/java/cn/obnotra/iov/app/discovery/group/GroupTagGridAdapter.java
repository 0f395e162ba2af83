/*
 * Shows one text cell per label in a grid, reusing recycled cells. The adapter keeps its own copy
 * of the list, so later changes to the caller's list show only after the next setData.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the group's label names on the group detail and editor screens.
 */
public class GroupTagGridAdapter extends BaseAdapter {
    private final List<Label> mLabelList = new ArrayList<>();
    private final Context mContext;

    public GroupTagGridAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the labels; null clears the grid.
     */
    public void setData(List<Label> labels) {
        // Clears before copying, so a second call replaces the labels instead of adding to them,
        // and notifyDataSetChanged redraws the grid.
        mLabelList.clear();
        if (labels != null) {
            mLabelList.addAll(labels);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLabelList.size();
    }

    @Override
    public Label getItem(int position) {
        return mLabelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled cell to reuse. A reused cell is just given
            // the new name.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_tag_in, parent, false);
        }
        TextView tagName = ViewHolder.get(convertView, R.id.flow_name);
        tagName.setText(getItem(position).labelname);
        return convertView;
    }
}
