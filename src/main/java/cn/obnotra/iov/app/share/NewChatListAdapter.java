/*
 * Supplies the rows of the main contact list for NewChatFragment, which wraps it in a
 * SimpleSectionedListAdapter. The row kind follows the item's class. The ListHeaderItem
 * placeholder gets the header layout, other contacts get a row with avatar, name and a tick icon
 * drawn from contactStatus, and a null item becomes an empty View. The data list is the fragment's
 * own, so status changes made there appear once the list is redrawn.
 */
package cn.obnotra.iov.app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class NewChatListAdapter extends BaseAdapter {

    private ArrayList<PeldenoContactForAddMember> mData;

    private Context mContext;

    /**
     * Positions of each section's last contact, as computed by the fragment.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();

    private static final int TYPE_UNKNOW = 0;
    private static final int TYPE_DATA = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * Number of distinct row types reported to the ListView; it must cover the three values that
     * getItemViewType returns.
     */
    private static final int TYPE_COUNT = 3;

    private LayoutInflater inflater;

    public NewChatListAdapter(Context context, ArrayList<PeldenoContactForAddMember> data, ArrayList<Integer> sectionLastItemPositions) {
        this.mContext = context;
        this.mData = data;
        this.mSectionLastItemPositions = sectionLastItemPositions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_UNKNOW;

        PeldenoContactForAddMember contactEntity = getItem(position);

        // The header check must come first, because ListHeaderItem is itself a
        // PeldenoContactForAddMember. TYPE_UNKNOW applies only to a null item.
        if (contactEntity instanceof ListHeaderItem) {
            type = TYPE_HEADER;
        } else if (contactEntity instanceof PeldenoContactForAddMember) {
            type = TYPE_DATA;
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        // A null data list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PeldenoContactForAddMember getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeldenoContactForAddMember contact = getItem(position);

        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_HEADER:
                // A new view is inflated on every call, so each row is built from scratch rather
                // than from convertView.
                convertView = inflater.inflate(R.layout.create_new_chat_list_headview, parent, false);
                break;
            case TYPE_DATA:
                convertView = inflater.inflate(R.layout.friend_launch_sesstion_item, parent, false);
                ImageView check = ViewHolder.get(convertView, R.id.circle_friend_add_check_state);
                CircularImage image = ViewHolder.get(convertView, R.id.common_car_avatar);
                TextView name = ViewHolder.get(convertView, R.id.circle_friend_add_friend_name);

                // Cancels any image load still pending for this view and shows the default avatar
                // before the new load starts.
                ImageLoaderHelper.cancelDisplayTask(image);
                image.setImageResource(R.drawable.icon_def_ring_avatar_user);
                ImageLoaderHelper.displayAvatar(contact.avatarPath, image);
                name.setText(contact.getContactListDisplayName());

                String checkState = contact.contactStatus;

                // Status "1" shows a forbidden tick and "3" a checked one; anything else,
                // including "2", shows an empty one.
                if ("1".equals(checkState)) {
                    check.setImageResource(R.drawable.multiple_forbidden_check);
                } else if ("3".equals(checkState)) {
                    check.setImageResource(R.drawable.multiple_checked_normal);
                } else {
                    check.setImageResource(R.drawable.multiple_no_check_normal);
                }

                break;

            case TYPE_UNKNOW:
                convertView = new View(mContext);
                break;
        }

        return convertView;
    }

    /**
     * Marker entry. The fragment inserts one at index 0 of its contact list, and both classes tell
     * it apart from real contacts only with instanceof.
     */
    public static class ListHeaderItem extends PeldenoContactForAddMember {
        // 与其他的数据实体一样都继承自KartorContactForAddMember
        // 用来作为列表的头

    }

}
