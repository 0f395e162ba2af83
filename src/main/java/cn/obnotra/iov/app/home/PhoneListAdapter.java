/*
 * Feeds a list dialog with one row per service phone entry, showing each entry's name and tel
 * fields from a list it holds but never changes.
 */
package cn.obnotra.iov.app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * Rows of the multi phone dialog: the service name and its number.
 */
public class PhoneListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ServiceTelData.Item> mList;

    public PhoneListAdapter(Context context, List<ServiceTelData.Item> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks for a row. That keeps it away from
        // getItem and getView, which do not check for null.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ServiceTelData.Item getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows are inflated only when the list has none to recycle; a recycled row keeps
            // its views and only gets new texts.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.navi_phone_list_item, parent, false);
        }
        ServiceTelData.Item item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.navi_phone_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.navi_phone_tel)).setText(item.tel);
        return convertView;
    }
}
