/*
 * Adapter for a public account's second-level service menu. setList replaces the whole backing
 * list and redraws, and each row shows one tag's tagname.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * Second-level menu of a public account's service: one row per service tag.
 */
public class PublicServiceMoreAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * This is never null: it starts empty and setList substitutes an empty list for null, so
     * getCount needs no check.
     */
    private ArrayList<PublicServiceInfo.ServiceTag> mList = new ArrayList<>();

    public PublicServiceMoreAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list shows nothing.
     */
    public void setList(ArrayList<PublicServiceInfo.ServiceTag> list) {
        // The caller's list is kept by reference rather than copied, so later changes to it appear
        // on the next redraw.
        mList = list != null ? list : new ArrayList<PublicServiceInfo.ServiceTag>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PublicServiceInfo.ServiceTag getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_public_service_more_item, parent, false);
        }
        PublicServiceInfo.ServiceTag tag = getItem(position);
        ((TextView) convertView.findViewById(R.id.chat_public_service_more_text))
                .setText(tag != null ? tag.tagname : "");
        return convertView;
    }
}
