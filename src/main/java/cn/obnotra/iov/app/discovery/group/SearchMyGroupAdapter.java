/*
 * Feeds a RecyclerView of the user's groups that match a search, plus one trailing footer row that
 * offers a wider search. setDate copies the results and, when the search text is not empty,
 * appends an empty placeholder item so the footer has its own position. getItemViewType then
 * treats the last position as the footer, and onBindViewHolder casts each holder to the matching
 * class.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.VHForAllPeldenoSearch;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * 搜索我的群聊界面  列表adapter
 */
public class SearchMyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_GROUP_VIEW = 1;
    private final int TYPE_FOOTER_VIEW = 2;
    private LayoutInflater mInflater;
    private ArrayList<GetGroupListTask.ResJO.Items> mSearches = new ArrayList<>();
    private Context mContext;
    private String searchStr;

    public SearchMyGroupAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for any viewType other than the two constants; getItemViewType
        // only returns those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_GROUP_VIEW:
                holder = new SearchMyGroupHolder(mContext, mInflater.inflate(R.layout.search_mygroup_item, parent, false));
                break;
            case TYPE_FOOTER_VIEW:
                holder = new VHForAllPeldenoSearch(mInflater.inflate(R.layout.all_peldeno_search, parent, false), mContext);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_GROUP_VIEW:
                SearchMyGroupHolder groupChild = (SearchMyGroupHolder) holder;
                // position can index mSearches directly because the placeholder sits last, after
                // all real groups.
                groupChild.onBind(mSearches.get(position), searchStr);
                break;
            case TYPE_FOOTER_VIEW:
                VHForAllPeldenoSearch allPeldenoSearch = (VHForAllPeldenoSearch) holder;
                allPeldenoSearch.bindData(mContext.getString(R.string.group_all_peldeno_search), searchStr);
                ((VHForAllPeldenoSearch) holder).showTopSpace();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholder; e.g. three results with search "car" give a count of
        // 4, and position 3 is the footer.
        return mSearches.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty search no placeholder exists, and the isNotEmpty check keeps the last real
        // group from being taken as the footer.
        return MyTextUtils.isNotEmpty(searchStr) && position == mSearches.size() - 1 ? TYPE_FOOTER_VIEW : TYPE_GROUP_VIEW;
    }

    public void setDate(ArrayList<GetGroupListTask.ResJO.Items> searches, String str) {
        mSearches.clear();
        if (searches != null) {
            mSearches.addAll(searches);
        }
        // placeholder entry for the trailing "search all" footer
        if (MyTextUtils.isNotEmpty(str)) {
            GetGroupListTask.ResJO.Items item = new GetGroupListTask.ResJO.Items();
            mSearches.add(item);
        }
        // searchStr is stored after the list is built and before notifyDataSetChanged, so
        // getItemViewType sees the same string that decided the placeholder.
        this.searchStr = str;
        notifyDataSetChanged();
    }


}
