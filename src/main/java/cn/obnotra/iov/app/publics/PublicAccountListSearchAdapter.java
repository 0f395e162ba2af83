/*
 * Backs a RecyclerView of public-account search results with two view types: one row per
 * ContactForSearch match and, when the flag is set, a single extra row at the end. getItemCount
 * and getItemViewType both derive from mData.size() and isShowAllPeldeno, so the extra row always
 * sits at the last index. setData replaces the matches, the flag and the search string together,
 * then redraws everything.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.VHForAllPeldenoSearch;
import cn.obnotra.iov.app.mainmenu.VHForSearchPublicAccountChild;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * Adapter for search results. When enabled, one extra all-peldeno search row is added after the
 * results.
 */
public class PublicAccountListSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type values are only produced by getItemViewType and consumed by
     * onCreateViewHolder and onBindViewHolder.
     */
    private static final int TYPE_ALL_PELDENO_SEARCH = 0;
    private static final int TYPE_ITEM = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter owns this list and it is never null; setData copies the caller's entries into
     * it.
     */
    private ArrayList<ContactForSearch> mData = new ArrayList<>();
    private boolean isShowAllPeldeno;
    private String mSearchString;

    public PublicAccountListSearchAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two constants, but getItemViewType never
        // returns another value.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ALL_PELDENO_SEARCH:
                holder = new VHForAllPeldenoSearch(
                        mInflater.inflate(R.layout.all_peldeno_search, parent, false), mContext);
                break;
            case TYPE_ITEM:
                holder = new VHForSearchPublicAccountChild(mInflater.inflate(
                        R.layout.search_contacts_list_child_item, null), mContext);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ALL_PELDENO_SEARCH:
                ((VHForAllPeldenoSearch) holder).bindData(
                        mContext.getString(R.string.public_account_all_peldeno_search),
                        mSearchString);
                ((VHForAllPeldenoSearch) holder).showTopSpace();
                break;
            case TYPE_ITEM:
                ((VHForSearchPublicAccountChild) holder).bindData(mData.get(position),
                        mSearchString, position, getItemCount() - 1);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return isShowAllPeldeno ? mData.size() + 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 2 matches with the flag set gives a count of 3, so position 2 is the extra row
        // and positions 0 and 1 are matches. With the flag clear, every position is a match.
        return (position == getItemCount() - 1 && isShowAllPeldeno) ? TYPE_ALL_PELDENO_SEARCH
                : TYPE_ITEM;
    }

    public void setData(ArrayList<ContactForSearch> publicList, String searchString,
            boolean isShowPeldenoSearch) {
        // Clearing before adding means a null list leaves the results empty rather than keeping
        // stale matches.
        mData.clear();
        if (publicList != null) {
            mData.addAll(publicList);
        }
        this.isShowAllPeldeno = isShowPeldenoSearch;
        this.mSearchString = searchString;
        notifyDataSetChanged();
    }
}
