/*
 * Fills a grid cell with each label's name. The adapter keeps a reference to the caller's list
 * instead of a copy, so changes to that list show after notifyDataSetChanged.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only grid of a group's labels (label names) in the group detail fragments.
 */
public class GroupLabelAdapter extends BaseAdapter {
    private final List<Label> mLabels;

    public GroupLabelAdapter(List<Label> labels) {
        // A null list becomes an empty one, so the count is 0 rather than a crash.
        mLabels = labels == null ? new ArrayList<Label>() : labels;
    }

    @Override
    public int getCount() {
        return mLabels.size();
    }

    @Override
    public Label getItem(int position) {
        return mLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the parent's context, so the adapter needs no context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_tag_in, parent, false);
        }
        TextView tagName = ViewHolder.get(convertView, R.id.flow_name);
        Label label = getItem(position);
        // A null entry in the list gives an empty cell.
        tagName.setText(label == null ? "" : label.labelname);
        return convertView;
    }
}
