/*
 * Adapts a list of contacts for a list view. Each row shows an avatar, a name with matches of the
 * current search key highlighted, and a check-state icon chosen from the contact's status. The
 * list and the search key are replaced together through setData, which redraws the list. Rows are
 * inflated once and then reused, with child views found through ViewHolder lookups.
 */
package cn.obnotra.iov.app.share;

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

public class NewChatSearchAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PeldenoContactForAddMember> mData;
    private LayoutInflater inflater;
    private String mSearchKey;


    public NewChatSearchAdapter(Context context, ArrayList<PeldenoContactForAddMember> list) {
        mContext = context;
        mData = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With no list set, the adapter reports zero rows, so an adapter built with a null list
        // shows nothing.
        return mData == null ? 0 : mData.size();

    }

    @Override
    public PeldenoContactForAddMember getItem(int position) {
        // Returns null when no list is set; a position outside the list throws from ArrayList.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_launch_sesstion_item, parent, false);
        }
        ImageView flag = ViewHolder.get(convertView, R.id.circle_friend_add_check_state);
        CircularImage img = ViewHolder.get(convertView, R.id.common_car_avatar);
        TextView name = ViewHolder.get(convertView, R.id.circle_friend_add_friend_name);

        PeldenoContactForAddMember bean = getItem(position);
        // Cancelling any pending load bound to this reused image view, before setting the
        // placeholder, keeps an earlier row's avatar from arriving late and replacing this one.
        ImageLoaderHelper.cancelDisplayTask(img);
        img.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(bean.avatarPath, img);
        // mSearchKey stays null until setData is first called, so rows drawn before that get no
        // key for highlighting.
        SpannableStringBuilder display = ViewUtils.highlightString(mSearchKey, bean.getContactListDisplayName(),
                parent.getContext().getResources().getColor(R.color.search_keywords_match_result));
        name.setText(display);


        // Status "1" shows the forbidden check and "3" the checked mark. Any other value, null
        // included, shows the unchecked mark. Calling equals on the literal keeps a null status
        // from throwing.
        String checkState = bean.contactStatus;
        if ("1".equals(checkState)) {
            flag.setImageResource(R.drawable.multiple_forbidden_check);
        } else if ("3".equals(checkState)) {
            flag.setImageResource(R.drawable.multiple_checked_normal);
        } else {
            flag.setImageResource(R.drawable.multiple_no_check_normal);
        }
        return convertView;
    }


    /**
     * The key and the list are stored before notifyDataSetChanged, so the redraw uses both. The
     * given list object itself is held and read from, not a copy.
     */
    public void setData(ArrayList<PeldenoContactForAddMember> list, String key) {
        mSearchKey = key;
        this.mData = list;
        notifyDataSetChanged();
    }

}
