/*
 * Adapts recent conversations for a list, showing a group or personal avatar and a name with the
 * search key highlighted. Data arrives through the constructor or setData, and the highlight key
 * through setSearchKey. Each of those two setters refreshes the list.
 */
package cn.obnotra.iov.app.share;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class SelectSharePlatformListAdapt extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<GroupChatItem> mRecentConversationBeanArrayList;
    private Context mContext;

    private String mSearchKey;

    public SelectSharePlatformListAdapt(Context context, ArrayList<GroupChatItem> recentConversationBeansList) {
        this.mContext = context;
        this.mRecentConversationBeanArrayList = recentConversationBeansList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<GroupChatItem> recentConversationBeanArrayList) {
        // The held list is cleared in place before being swapped out. That also empties it for
        // anyone else holding the same object, including a caller that passes that same list back
        // in.
        if (this.mRecentConversationBeanArrayList != null) {
            this.mRecentConversationBeanArrayList.clear();
        }
        this.mRecentConversationBeanArrayList = recentConversationBeanArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRecentConversationBeanArrayList != null ? mRecentConversationBeanArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRecentConversationBeanArrayList != null ? mRecentConversationBeanArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (mLayoutInflater != null) {
                // Inflated with no parent, so the row root's layout params are not resolved
                // against the ListView.
                convertView = mLayoutInflater.inflate(R.layout.group_invited_item, null);
            }
        }
        RoundedImageView userImg = ViewHolder.get(convertView, R.id.face_ico);
        TextView nickName = ViewHolder.get(convertView, R.id.nick_name);
        GroupChatItem chatListEntity = mRecentConversationBeanArrayList.get(position);
        // group type "6" is a group chat, shown with the group avatar
        if ("6".equals(chatListEntity.groupType)) {
            ImageLoaderHelper.displayGroupAvatar(chatListEntity.groupId, chatListEntity.avatarPath, userImg);
        } else {
            userImg.setImageResource(R.drawable.icon_def_ring_avatar_user);
            // The oval flag is set on every bind of a non-group row because row views are recycled
            // between positions.
            userImg.setOval(true);
            ImageLoaderHelper.displayAvatar(chatListEntity.avatarPath, userImg);
        }
        SpannableStringBuilder name = ViewUtils.highlightString(mSearchKey, chatListEntity.name, mContext.getResources()
                .getColor(R.color.search_keywords_match_result));
        // When highlightString returns null, the label keeps whatever text the recycled view last
        // held.
        if (name != null) {
            nickName.setText(name);
        }

        return convertView;
    }

    /**
     * Changing the key redraws all visible rows, so their highlights follow the new key.
     */
    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
        notifyDataSetChanged();
    }

}
