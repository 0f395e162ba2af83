/*
 * Adapter over a fixed string array for one filter panel. setSelected stores a single index and
 * redraws, so getView colors that row as selected and every other row as normal.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

/**
 * The choices of one search filter panel; the selected one is highlighted.
 */
public class PublicConditionListAdapter extends BaseAdapter {

    private final Context mContext;
    private final String[] mItems;
    /**
     * -1 matches no position, so nothing is highlighted until setSelected is called.
     */
    private int mSelected = -1;

    public PublicConditionListAdapter(Context context, String[] items) {
        mContext = context;
        mItems = items;
    }

    public void setSelected(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of failing.
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public String getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are. The color is reset on every call below, so a
            // row that was highlighted loses it when reused for another position.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_public_condition_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.chat_public_condition_text);
        text.setText(mItems[position]);
        text.setTextColor(mContext.getResources().getColor(position == mSelected
                ? R.color.chat_public_condition_selected : R.color.chat_public_condition_normal));
        return convertView;
    }
}
