/*
 * Shows a list of labels in a grid, one text item per label with its labelname. setDate replaces
 * the contents and notifies the view. getView reuses a recycled item view when one is given and
 * inflates a new one otherwise.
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

public class GridViewAdapter extends BaseAdapter {
    private List<Label> mLabelList = new ArrayList<>();
    private Context mContext;

    public GridViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mLabelList == null ? null : mLabelList.size();
    }

    @Override
    public Label getItem(int position) {
        return mLabelList == null ? null : mLabelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_search_tag_item, parent, false);
        }
        TextView tag = (TextView) ViewHolder.get(convertView, R.id.text_marker);
        String labelid = getItem(position).labelid;
        tag.setText(getItem(position).labelname);
        return convertView;
    }

    /**
     * Clears and refills the adapter's own list, so the caller's list is copied rather than kept.
     */
    public void setDate(List<Label> labelList) {
        mLabelList.clear();
        mLabelList.addAll(labelList);
        notifyDataSetChanged();
    }
}
