/*
 * Turns a list of phone contacts into list-view rows, reusing recycled rows and ViewHolder
 * lookups. Each row shows the contact's name, or the phone when the name is empty, with the
 * current search key highlighted, plus the peldeno account when present and an add or invite
 * label. setSearchKey stores the key and refreshes the visible rows, so the highlight follows the
 * search text without replacing the list.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class MobileContactListAdapter extends BaseAdapter {
    /**
     * The caller's list is stored by reference in the constructor, so changes to it show once
     * notifyDataSetChanged runs.
     */
    private ArrayList<MobileContact> mData;
    private Context mContext;
    private LayoutInflater inflater;
    private String mSearchKey;

    public MobileContactListAdapter(Context context, ArrayList<MobileContact> searchResults) {
        mContext = context;
        mData = searchResults;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MobileContact getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches the same contact only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is given; a recycled view keeps the earlier
        // contact's content, so every field below is set again for each position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_add_list_item, parent, false);
        }

        ImageView avatar = ViewHolder.get(convertView, R.id.friend_add_avatar);
        TextView nickName = ViewHolder.get(convertView, R.id.friend_add_nickName);
        TextView account = ViewHolder.get(convertView, R.id.friend_add_account);
        TextView isAdded = ViewHolder.get(convertView, R.id.friend_add_isAdded);

        MobileContact result = getItem(position);

        String name = result.getContactName();
        String phone = result.getContactPhone();
        String peldeno = result.getContactPeldeno();
        SpannableStringBuilder contentSpannable;

        // Cancelling any pending load on this recycled ImageView keeps an older row's avatar from
        // landing here after scrolling; the default avatar then shows until the new image arrives.
        ImageLoaderHelper.cancelDisplayTask(avatar);

        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(result.getAvatarPath(), avatar);

        String content;
        // For example, a contact with an empty name shows its phone number, and the search key is
        // highlighted within that number.
        if (!MyTextUtils.isEmpty(name)) {
            content = name;
        } else {
            content = phone;
        }
        contentSpannable = ViewUtils.highlightString(mSearchKey, content,
                mContext.getResources().getColor(R.color.search_keywords_match_result));
        nickName.setText(contentSpannable);
        account.setText(peldeno);
        // The account line is hidden when there is no peldeno value, so the row has no empty gap.
        if (MyTextUtils.isEmpty(peldeno)) {
            ViewUtils.gone(account);
        } else {
            ViewUtils.visible(account);
        }

        // Peldeno users get an add label; all others get an invite label.
        if (result.isPeldenoUser()) {
            isAdded.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
            isAdded.setText(mContext.getString(R.string.friend_request_add));
        } else {
            isAdded.setTextColor(mContext.getResources().getColor(R.color.blue_5296ff));
            isAdded.setText("邀请");
        }


        return convertView;
    }


    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }
}
