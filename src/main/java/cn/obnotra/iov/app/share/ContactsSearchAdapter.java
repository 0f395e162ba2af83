/*
 * Binds the search results to list rows. Each row gets a placeholder avatar that is then handed to
 * ImageLoaderHelper, plus the contact's list display name. setData swaps in a new result list and
 * refreshes the list.
 */
package cn.obnotra.iov.app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Rows of the contacts matching the search text, each with its avatar and display name.
 */
public class ContactsSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<PeldenoContact> mData;

    public ContactsSearchAdapter(Context context, ArrayList<PeldenoContact> data) {
        this.mData = data;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // With no list set, the adapter shows no rows.
        return mData == null ? 0 : mData.size();
    }

    public PeldenoContact getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    public long getItemId(int position) {
        // The position is the id, so after setData the ids no longer point to the same contacts.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Every field below is set on each bind so a row never keeps the
        // previous contact's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_list_item, parent, false);
        }
        CircularImage avatar = (CircularImage) ViewHolder.get(convertView, R.id.common_car_avatar);
        TextView name = (TextView) ViewHolder.get(convertView, R.id.contacts_name);
        // The short divider is shown and the long one hidden on every row.
        ViewUtils.gone(ViewHolder.get(convertView, R.id.list_line_long));
        ViewUtils.visible(ViewHolder.get(convertView, R.id.list_line_short));

        final PeldenoContact contact = getItem(position);
        ImageLoaderHelper.cancelDisplayTask(avatar);
        // The placeholder is set before displayAvatar, so the row shows it until the avatar
        // replaces it.
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(contact.avatarPath, avatar);
        name.setText(contact.getContactListDisplayName());
        return convertView;
    }

    public void setData(ArrayList<PeldenoContact> data) {
        // The list reference is kept as given. A caller that changes it later must call setData or
        // notifyDataSetChanged again.
        this.mData = data;
        notifyDataSetChanged();
    }
}
