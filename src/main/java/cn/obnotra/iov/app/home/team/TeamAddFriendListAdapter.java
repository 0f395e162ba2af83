/*
 * Lists contacts for adding to a team, each row with an avatar, a name with the search text
 * highlighted, and a check icon that reflects the contact's status. The adapter keeps the caller's
 * list itself rather than a copy, so the caller owns its contents. setSearchKey stores the text
 * that getView highlights and redraws every row.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class TeamAddFriendListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<PeldenoContactForAddMember> mData;
    private String mSearchKey;

    public TeamAddFriendListAdapter(Context context, ArrayList<PeldenoContactForAddMember> data) {
        mData = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PeldenoContactForAddMember getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("ResourceType")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_launch_sesstion_item, parent, false);
        }
        ImageView mCheckedIv = ViewHolder.get(convertView, R.id.circle_friend_add_check_state);
        CircularImage mFaceIco = ViewHolder.get(convertView, R.id.common_car_avatar);
        ImageView mEnterprise = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        TextView mNickName = ViewHolder.get(convertView, R.id.circle_friend_add_friend_name);
        // Rows are recycled, so the enterprise badge is hidden first and shown again only for
        // enterprise cars.
        ViewUtils.gone(mEnterprise);
        PeldenoContactForAddMember contact = getItem(position);
        // Cancels any image load still pending for this recycled row, then sets a default icon by
        // contact type that stays until displayAvatar loads the contact's picture.
        ImageLoaderHelper.cancelDisplayTask(mFaceIco);
        // contact type 2 is a car
        if (contact.contactType == PeldenoContact.CONTACT_TYPE_MY_CAR) {
            mFaceIco.setImageResource(R.drawable.icon_def_avatar_car);
            if (contact.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(mEnterprise);
            }
        } else {
            mFaceIco.setImageResource(R.drawable.icon_def_ring_avatar_user);
        }

        ImageLoaderHelper.displayAvatar(contact.avatarPath, mFaceIco);
        // Passes mSearchKey, which stays null until setSearchKey is first called, and the
        // search-match colour to highlightString to build the styled name.
        SpannableStringBuilder matchContactDisplayName = ViewUtils.highlightString(mSearchKey, contact.getContactListDisplayName(),
                parent.getContext().getResources().getColor(R.color.search_keywords_match_result));
        mNickName.setText(matchContactDisplayName);
        // Status "1" shows the forbidden check, "3" shows the checked one, and any other value,
        // including null, shows the unchecked one. Calling equals on the literal means a null
        // status does not throw.
        String key = contact.contactStatus;
        if ("1".equals(key)) {
            mCheckedIv.setImageResource(R.drawable.multiple_forbidden_check);
        } else {
            if ("3".equals(key)) {
                mCheckedIv.setImageResource(R.drawable.multiple_checked_normal);
            } else {
                mCheckedIv.setImageResource(R.drawable.multiple_no_check_normal);
            }
        }
        return convertView;
    }

    public void setSearchKey(String key) {
        mSearchKey = key;
        notifyDataSetChanged();
    }

}
