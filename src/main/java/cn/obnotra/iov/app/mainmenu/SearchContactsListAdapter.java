/*
 * Feeds a RecyclerView with search results split into contacts, groups, public accounts and a
 * footer entry. setData copies the three lists out of a SearchContactsResult and keeps that
 * result. The result then decides both the row count and the view type at each position. Each type
 * gets its own holder, which receives the whole list of its kind plus the search text.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsResult;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * 搜索联系人/群/公众号
 */
public class SearchContactsListAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<ContactForSearch> mContactData = new ArrayList<ContactForSearch>();
    private ArrayList<ContactForSearch> mGroupData = new ArrayList<ContactForSearch>();
    private ArrayList<ContactForSearch> mPublicAccountData = new ArrayList<ContactForSearch>();
    /**
     * Row count and per-position type come from this object, not from the three lists; it stays
     * null until setData gets a non-null result, so the count is 0 before that.
     */
    private SearchContactsResult mSearchContactsResult;
    private String mSearchString;

    /**
     * These values must match what getDataType returns, since both switches below branch on them.
     */
    public static final int SEARCH_CONTACT_TYPE_CONTACT = 1;
    public static final int SEARCH_CONTACT_TYPE_GROUP = 2;
    public static final int SEARCH_CONTACT_TYPE_PUBLIC_ACCOUNT = 3;
    public static final int TYPE_FOOTER_VIEW = 4;

    public SearchContactsListAdapter(Context c) {
        mContext = c;
        inflater = LayoutInflater.from(c);
    }

    public void setData(String searchString, SearchContactsResult searchResult) {
        // A null result leaves the previous lists and result in place and triggers no refresh.
        if (searchResult == null) {
            return;
        }
        mSearchContactsResult = searchResult;
        // Cleared before refilling so repeated searches do not pile up; each list may end empty
        // when the result lacks that kind.
        mContactData.clear();
        mGroupData.clear();
        mPublicAccountData.clear();
        if (searchResult.userData != null) {
            mContactData.addAll(searchResult.userData);
        }
        if (searchResult.circleData != null) {
            mGroupData.addAll(searchResult.circleData);
        }
        if (searchResult.publicAccountData != null) {
            mPublicAccountData.addAll(searchResult.publicAccountData);
        }
        mSearchString = searchString;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, which is 0 while the result is
        // null, so this call has a result to use.
        return mSearchContactsResult.getDataType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Contact, group and public-account rows share one item layout, each with its own holder
        // class; the footer uses its own layout.
        ViewHolder holder = null;
        switch (viewType) {
            case SearchContactsListAdapter.SEARCH_CONTACT_TYPE_CONTACT:
                holder = new VHForSearchContact(inflater.inflate(R.layout.search_contacts_list_item, parent,
                        false), mContext);
                break;
            case SearchContactsListAdapter.SEARCH_CONTACT_TYPE_GROUP:
                holder = new VHForSearchGroup(inflater.inflate(R.layout.search_contacts_list_item, parent, false),
                        mContext);
                break;
            case SEARCH_CONTACT_TYPE_PUBLIC_ACCOUNT:
                holder = new VHForSearchPublicAccount(inflater.inflate(R.layout.search_contacts_list_item, parent,
                        false), mContext);
                break;
            case SearchContactsListAdapter.TYPE_FOOTER_VIEW:
                holder = new VHForAllPeldenoSearch(
                        inflater.inflate(R.layout.all_peldeno_search, parent, false), mContext);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is not passed on; each holder gets the full list for its type plus the
        // search text.
        switch (getItemViewType(position)) {
            case SearchContactsListAdapter.SEARCH_CONTACT_TYPE_CONTACT:
                ((VHForSearchContact) holder).bindData(mContactData, mSearchString);
                break;
            case SearchContactsListAdapter.SEARCH_CONTACT_TYPE_GROUP:
                ((VHForSearchGroup) holder).bindData(mGroupData, mSearchString);
                break;
            case SEARCH_CONTACT_TYPE_PUBLIC_ACCOUNT:
                ((VHForSearchPublicAccount) holder).bindData(mPublicAccountData, mSearchString);
                break;
            case SearchContactsListAdapter.TYPE_FOOTER_VIEW:
                ((VHForAllPeldenoSearch) holder).bindData(mContext.getString(R.string.local_all_peldeno_search), mSearchString);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mSearchContactsResult == null ? 0 : mSearchContactsResult.getDataSize();
    }
}
