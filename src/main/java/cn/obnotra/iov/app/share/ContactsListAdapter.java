/*
 * Renders contacts as avatar-and-name rows for the sectioned contact list, choosing a long or
 * short divider for each row. Positions here are indices into the data list, not list rows, which
 * matches the sectionLastItemPositions built by ContactsListActivity.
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

public class ContactsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<PeldenoContact> mData;
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();

    public ContactsListAdapter(Context context, ArrayList<PeldenoContact> data, ArrayList<Integer> sectionLastItemPositions) {
        this.mData = data;
        this.mSectionLastItemPositions = sectionLastItemPositions;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    public PeldenoContact getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_list_item, parent, false);
        }
        CircularImage avatar = (CircularImage) ViewHolder.get(convertView, R.id.common_car_avatar);
        TextView name = (TextView) ViewHolder.get(convertView, R.id.contacts_name);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        ViewUtils.visible(longLine);

        final PeldenoContact contact = getItem(position);
        // Cancels any load still pending on this possibly recycled avatar view and resets it to
        // the default image before loading the new path, so an earlier row's image cannot appear
        // here.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(contact.avatarPath, avatar);
        name.setText(contact.getContactListDisplayName());
        // A long divider goes under the last contact of each section and under the very last row,
        // and a short one elsewhere. Example: with section ends [1] and 3 contacts, rows 1 and 2
        // get long lines and row 0 a short one.
        if (mSectionLastItemPositions.contains(position) || position == getCount() - 1) {
            ViewUtils.gone(shortLine);
            ViewUtils.visible(longLine);
        } else {
            ViewUtils.gone(longLine);
            ViewUtils.visible(shortLine);
        }
        return convertView;
    }

    /**
     * Replaces the list reference, not its contents, and redraws.
     */
    public void setData(ArrayList<PeldenoContact> data){
        this.mData=data;
        notifyDataSetChanged();
    }
}
