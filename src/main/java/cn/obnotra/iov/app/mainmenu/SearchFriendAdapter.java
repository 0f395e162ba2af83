/*
 * Lists friend search matches followed by one fixed last row for a wider search. Positions 0 to
 * size-1 are contacts and position size is that extra row. The count is therefore the list size
 * plus one, and the extra row shows even with no matches or before setData.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友搜索结果，列表末尾附加一项全局搜索入口
 */
public class SearchFriendAdapter extends RecyclerView.Adapter<ViewHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ContactForSearch> mContacts = new ArrayList<>();
    private String mSearchString;
    private final int TYPE_CONTACT = 0 ;
    private final int TYPE_ALLKARTOR = 1;

    public SearchFriendAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType){
            case TYPE_CONTACT:
                holder = new VHForSearchContactChild(mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false), mContext);
                break;
            case TYPE_ALLKARTOR:
                holder = new VHForAllPeldenoSearch(mInflater.inflate(R.layout.all_peldeno_search, parent, false), mContext);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case TYPE_CONTACT:
                ContactForSearch contact = mContacts.get(position);
                ((VHForSearchContactChild) holder).bindData(contact, mSearchString, position, getItemCount());
                break;
            case TYPE_ALLKARTOR:
                ((VHForAllPeldenoSearch) holder).bindData(mContext.getString(R.string.car_looper_peldeno_search), mSearchString);
                ((VHForAllPeldenoSearch) holder).showTopSpace();
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 contacts, positions 0–2 are contacts and position 3 is the extra row.
        return position == mContacts.size() ? TYPE_ALLKARTOR : TYPE_CONTACT;
    }

    @Override
    public int getItemCount() {
        return mContacts.size() + 1;
    }

    public void setData(List<ContactForSearch> list, String searchKey) {
        // A null list leaves only the extra row; entries are copied into this adapter's own list,
        // so later changes to the caller's list show only after another setData.
        mContacts.clear();
        if (list != null) {
            mContacts.addAll(list);
        }
        mSearchString = searchKey;
        notifyDataSetChanged();
    }
}
