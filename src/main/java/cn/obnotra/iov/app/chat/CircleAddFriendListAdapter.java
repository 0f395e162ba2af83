/*
 * Supplies the rows of a pickable contact list. Each row shows an avatar with a placeholder chosen
 * by contact type, the display name with search-key matches highlighted, and a check icon taken
 * from the contact's status string. The adapter keeps its own list. The constructor fills it once,
 * and setSearchKey replaces it along with the highlight key, then asks the attached list to
 * redraw.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CircleAddFriendListAdapter extends BaseAdapter {
    /**
     * Rows are copied in with addAll, so later adds or removals on the caller's list show only
     * after setSearchKey.
     */
    private ArrayList<PeldenoContactForAddMember> mData = new ArrayList<PeldenoContactForAddMember>();
    private LayoutInflater inflater;
    /**
     * Stays null until setSearchKey is called, and is passed as is to highlightString.
     */
    private String mSearchKey;

    private Context mContext;

    public CircleAddFriendListAdapter(Context context, ArrayList<PeldenoContactForAddMember> data) {
        mContext = context;
        if (data != null) {
            this.mData.addAll(data);
        }
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public PeldenoContactForAddMember getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated views are reused for other positions, so every widget below is set again on
            // each call.
            convertView = inflater.inflate(R.layout.friend_launch_sesstion_item, parent, false);
        }
        ImageView checkboxState = ViewHolder.get(convertView, R.id.circle_friend_add_check_state);
        CircularImage avatar = ViewHolder.get(convertView, R.id.common_car_avatar);
        ImageView carDeviceTypeIcon = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        TextView title = ViewHolder.get(convertView, R.id.circle_friend_add_friend_name);

        // Hidden first so a reused row doesn't keep the icon from an earlier enterprise car
        // contact.
        ViewUtils.gone(carDeviceTypeIcon);

        PeldenoContactForAddMember friend = getItem(position);
        // Cancels any avatar load still pending for this reused view, so an older image can't land
        // over the new placeholder.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        if(friend.contactType == 2){
            avatar.setImageResource(R.drawable.icon_def_avatar_car);
            if (friend.carInfo.isCarDeviceTypeEnterprise()){
                ViewUtils.visible(carDeviceTypeIcon);
            }
        }else{
            avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        }
        ImageLoaderHelper.displayAvatar(friend.avatarPath, avatar);

        SpannableStringBuilder displayName = ViewUtils.highlightString(mSearchKey, friend.getContactListDisplayName(), parent.getContext().getResources().getColor(R.color.search_keywords_match_result));
        title.setText(displayName);

        String contactStatus = friend.contactStatus;
        // "1" shows the forbidden icon and "3" shows the checked one. Any other value, including
        // null, shows unchecked, since equals is called on the literal.
        if ("1".equals(contactStatus)){
            //forbidden done
            checkboxState.setImageResource(R.drawable.multiple_forbidden_check);
        } else if ("3".equals(contactStatus)){
            //checked
            checkboxState.setImageResource(R.drawable.multiple_checked_normal);
        } else {
            //no check
            checkboxState.setImageResource(R.drawable.multiple_no_check_normal);
        }
        return convertView;
    }

    public void setSearchKey(String key, ArrayList<PeldenoContactForAddMember> data) {
        mSearchKey = key;
        // Cleared before copying, so passing null leaves the list empty.
        mData.clear();
        if (data != null) {
            this.mData.addAll(data);
        }

        notifyDataSetChanged();
    }

}
