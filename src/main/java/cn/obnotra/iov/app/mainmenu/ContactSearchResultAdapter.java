/*
 * Shows search hits for contacts, circles and public accounts in a RecyclerView, all in the same
 * child-item layout. Items are kept as plain Objects. getItemViewType sorts each ContactForSearch
 * by its type checks, onCreateViewHolder builds the matching holder, and onBindViewHolder casts
 * back and passes along the current search string.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_PUBLIC_ACCOUNT = 2;

    private Context mContext;
    /**
     * The adapter's own copy of the items; the constructor and setData copy elements in rather
     * than keeping the caller's list.
     */
    private List<Object> mData = new ArrayList<Object>();
    private String mSearchString;
    LayoutInflater mInflater;
    /**
     * Forwarded only to contact holders on each bind; changing it does not refresh rows already
     * bound.
     */
    private boolean mIsFromChooseFriend = false;

    public ContactSearchResultAdapter(Context context, List<Object> data, String searchPrefix) {
        mContext = context;
        mSearchString = searchPrefix;
        mInflater = LayoutInflater.from(mContext);
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * A null list leaves both the items and the search string unchanged and triggers no refresh.
     */
    public void setData(List<Object> data, String searchPrefix) {
        if (data != null) {
            mSearchString = searchPrefix;
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run friend, then circle, then public account, so the first match wins; items that
        // are not ContactForSearch or match none get -1, which matches no case below.
        Object object = mData.get(position);
        if (object instanceof ContactForSearch) {
            if (((ContactForSearch) object).isTypeFriend()) {
                return TYPE_CONTACT;
            } else if (((ContactForSearch) object).isTypeCircle()) {
                return TYPE_GROUP;
            } else if (((ContactForSearch) object).isTypePublicAccount()) {
                return TYPE_PUBLIC_ACCOUNT;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_CONTACT:
                // All three kinds inflate the same layout; only the holder class differs.
                viewHolder = new VHForSearchContactChild(mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false), mContext);
                break;
            case TYPE_GROUP:
                viewHolder = new VHForSearchGroupChild(mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false), mContext);
                break;
            case TYPE_PUBLIC_ACCOUNT:
                viewHolder = new VHForSearchPublicAccountChild(mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false), mContext);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // Contact and public-account holders also receive the position and item count, while
            // group holders get only the item and query.
            case TYPE_CONTACT:
                ((VHForSearchContactChild) holder).bindData((ContactForSearch) mData.get(position), mSearchString, position, getItemCount());
                ((VHForSearchContactChild) holder).setFromChooseFriendAct(mIsFromChooseFriend);
                break;
            case TYPE_GROUP:
                VHForSearchGroupChild vhForSearchGroupChild = (VHForSearchGroupChild) holder;
                vhForSearchGroupChild.bindData((ContactForSearch) mData.get(position), mSearchString);
                break;
            case TYPE_PUBLIC_ACCOUNT:
                ((VHForSearchPublicAccountChild) holder).bindData((ContactForSearch) mData.get(position), mSearchString, position, getItemCount());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // mData is never reassigned, so the null branch does not arise here.
        return mData == null ? 0 : mData.size();
    }

    public void setFromChooseFriendAct(boolean fromChooseFriendAct) {
        mIsFromChooseFriend = fromChooseFriendAct;
    }
}
