/*
 * Feeds a friend ListView with three row kinds: friends, index headers, and one placeholder when
 * there are no friends. setData copies the caller's list, passes the alphabet index to the
 * QuickAlphabeticBar and refreshes. getItemViewType maps each contact's contactType to a kind, and
 * getView inflates and binds the matching layout. The placeholder row uses the height given to
 * setData, and its button opens the add-friend screen.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.CarHeadView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {
    /**
     * Values of PeldenoContact.contactType; getItemViewType folds any other value into one of
     * these three.
     */
    public static final int CONTACT_TYPE_FRIEND = 1;
    public static final int CONTACT_TYPE_EMPTY = 2;
    public static final int CONTACT_TYPE_INDEX = 3;

    private List<PeldenoContact> mContactList;
    private LayoutInflater mInflater = null;
    private final QuickAlphabeticBar mAlphabeticBar;
    private Context mContext;
    private int mEmptyHeight;

    public ContactListAdapter(Context context, QuickAlphabeticBar alphabeticBar) {
        super();
        mContext = context;
        mAlphabeticBar = alphabeticBar;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mContactList != null ? mContactList.size() : 0;
    }

    /**
     * emptyHeight is kept for the placeholder row; alphaIndexer goes to the alphabet bar as given.
     */
    public void setData(List<PeldenoContact> contactList, LinkedHashMap<String, Integer> alphaIndexer, int emptyHeight) {
        mEmptyHeight = emptyHeight;
        if (mContactList == null) {
            mContactList = new ArrayList<PeldenoContact>();
        }
        // Clearing and refilling keeps the adapter's own list object, so later changes to the
        // caller's list do not reach the adapter.
        mContactList.clear();
        // A null or empty input still yields a count of 1, because one contact typed
        // CONTACT_TYPE_EMPTY stands in for the placeholder row.
        if (contactList == null || contactList.size() == 0) {
            PeldenoContact mContact = new PeldenoContact();
            mContact.contactType = CONTACT_TYPE_EMPTY;
            mContactList.add(mContact);
        } else {
            mContactList.addAll(contactList);
        }
        mAlphabeticBar.setAlphaIndexer(alphaIndexer);
        notifyDataSetChanged();
    }

    @Override
    public PeldenoContact getItem(int position) {
        // A null list means setData has not run, and getCount is then 0.
        return mContactList != null ? mContactList.get(position) : new PeldenoContact();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Anything up to 1 is a friend, exactly 2 is the placeholder, and 3 or more is an index
        // row; e.g. contactType 0 gives CONTACT_TYPE_FRIEND and 5 gives CONTACT_TYPE_INDEX.
        return getItem(position).contactType > CONTACT_TYPE_FRIEND
                ? (getItem(position).contactType > CONTACT_TYPE_EMPTY ? CONTACT_TYPE_INDEX
                : CONTACT_TYPE_EMPTY)
                : CONTACT_TYPE_FRIEND;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PeldenoContact mContact = getItem(position);
        ContactIndexHolder contactListHolder;
        View mMainContentView;
        if (getItemViewType(position) == CONTACT_TYPE_INDEX) {
            mMainContentView = mInflater.inflate(R.layout.friend_list_item_header, parent, false);
            contactListHolder = new ContactIndexHolder(mMainContentView);
            // Index rows use friendRemark as their header text.
            contactListHolder.bindData(mContact.friendRemark);
        } else if (getItemViewType(position) == CONTACT_TYPE_EMPTY) {
            mMainContentView = mInflater.inflate(R.layout.friend_empty_item, parent, false);

            Button addFriendBtn = ViewHolder.get(mMainContentView, R.id.add_friend_btn);
            Log.e("height", parent.getLayoutParams().height + "width" + parent.getLayoutParams().width + "w");
            // The placeholder takes the full width and the emptyHeight last passed to setData.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mEmptyHeight);
            mMainContentView.setLayoutParams(params);
            addFriendBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Requires the adapter's Context to be a BaseActivity; the cast supplies the
                    // page info for the add-friend navigation.
                    ActivityNav.user().startAddFriend(mContext, ((BaseActivity) mContext).getPageInfo(), false);
                }
            });
        } else {
            mMainContentView = mInflater.inflate(R.layout.contact_list_item, parent, false);
            CircularImage avatarIm = (CircularImage) ViewHolder.get(mMainContentView, R.id.common_car_avatar);
            TextView friendNameTv = (TextView) ViewHolder.get(mMainContentView, R.id.menu_right_friend_name);

            CarHeadView carHead = (CarHeadView) ViewHolder.get(mMainContentView, R.id.menu_right_friend_car);
            // Any pending load on the image view is cancelled, and the default avatar shows until
            // the contact's avatarPath loads.
            ImageLoaderHelper.cancelDisplayTask(avatarIm);
            avatarIm.setImageResource(R.drawable.icon_def_ring_avatar_user);
            ImageLoaderHelper.displayAvatar(mContact.avatarPath, avatarIm);
            carHead.setCarInfo(mContact);
            friendNameTv.setText(mContact.getContactListDisplayName());
        }
        return mMainContentView;
    }

}
