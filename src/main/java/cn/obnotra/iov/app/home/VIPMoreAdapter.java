/*
 * Supplies a list of plain strings to the VIP menu popup, one text row per string.
 */
package cn.obnotra.iov.app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * Rows of the VIP menu popup: one menu name each, in the order of the VIP menu.
 */
public class VIPMoreAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mList;

    public VIPMoreAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // Null stands for an empty menu: zero rows, so mList.get is never called on it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated with the parent for layout params but not attached, since the list
            // attaches them itself; recycled rows only get the new text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.navi_vip_more_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.navi_vip_more_name)).setText(mList.get(position));
        return convertView;
    }
}
