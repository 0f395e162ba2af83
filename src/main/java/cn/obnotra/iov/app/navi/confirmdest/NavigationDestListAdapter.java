/*
 * Renders the activity's mixed List<Object> as a RecyclerView, choosing a row layout from each
 * element's class. getItemViewType maps the three marker entities, HomeAndCompEntity and
 * NaviAddrInfo to view types. onCreateViewHolder inflates the layout and holder for that type, and
 * onBindViewHolder casts the element and hands it to the holder. The list is held by reference, so
 * the owner changes it and calls the notify methods. The click listener and the start-point
 * listener are passed into holders when they are created.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class NavigationDestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The type numbers only need to be distinct; their order does not follow the row order in the
     * list.
     */
    private static final int VIEW_TYPE_MOST_USED_HEADER = 1;
    private static final int VIEW_TYPE_RECENT_SEARCH_HEADER = 3;
    private static final int VIEW_TYPE_HOME_COMPANY = 2;
    private static final int VIEW_TYPE_CLEAR_RECENT_SEARCH = 4;
    private static final int VIEW_TYPE_DEST_LOC_ITEM = 5;

    private List<Object> mList = null;
    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    private int mEmptyHeight = 0;

    private PoiSearchView.GetStartPointListener mStartPointListener;

    private RecyclerItemClickListener mItemClickListener;

    /**
     * The list is kept, not copied, so changes the caller makes appear after a notify call.
     */
    public NavigationDestListAdapter(@NonNull Activity context, List<Object> list, RecyclerItemClickListener listener) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        mItemClickListener = listener;
    }

    public void setEmptyHeight(int height) {
        mEmptyHeight = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_MOST_USED_HEADER:
                holder = new VHForMostUsedHeader(mInflater.inflate(R.layout.navi_confirm_dest_list_most_used_header_item, null, false), mContext);
                break;
            case VIEW_TYPE_RECENT_SEARCH_HEADER:
                holder = new VHForRecentSearchHeader(mInflater.inflate(R.layout.navi_confirm_dest_list_recent_search_item, null, false), mContext);
                break;
            case VIEW_TYPE_DEST_LOC_ITEM:
                holder = new VHForDestLoc(mInflater.inflate(R.layout.navi_confirm_dest_list_dest_loc_item, null, false), mContext, mItemClickListener);
                break;
            case VIEW_TYPE_HOME_COMPANY:
                holder = new VHForHomeAndComp(mInflater.inflate(R.layout.navi_confirm_dest_list_home_and_company_item, null, false), mContext,mStartPointListener);
                break;
            case VIEW_TYPE_CLEAR_RECENT_SEARCH:
                holder = new VHForClear(mInflater.inflate(R.layout.navi_confirm_dest_list_search_clear_item, null, false), mContext, mItemClickListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The recent-search header has no case here; its holder is inflated but receives no data.
        int type = getItemViewType(position);
        Object entity = mList.get(position);
        switch (type) {
            case VIEW_TYPE_MOST_USED_HEADER:
                ((VHForMostUsedHeader) holder).bindData((MostUsedHeaderEntity) entity);
                break;
            case VIEW_TYPE_HOME_COMPANY:
                ((VHForHomeAndComp) holder).bindData((HomeAndCompEntity) entity);
                break;
            case VIEW_TYPE_DEST_LOC_ITEM:
                ((VHForDestLoc) holder).bindData((NaviAddrInfo) entity);
                break;
            case VIEW_TYPE_CLEAR_RECENT_SEARCH:
                ((VHForClear) holder).bindData((ClearSearchEntity) entity);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching class wins, and any other element maps to 0.
        Object entity = mList.get(position);
        if (entity instanceof MostUsedHeaderEntity) {
            return VIEW_TYPE_MOST_USED_HEADER;
        }
        if (entity instanceof RecentSearchHeaderEntity) {
            return VIEW_TYPE_RECENT_SEARCH_HEADER;
        }
        if (entity instanceof HomeAndCompEntity) {
            return VIEW_TYPE_HOME_COMPANY;
        }
        if (entity instanceof ClearSearchEntity) {
            return VIEW_TYPE_CLEAR_RECENT_SEARCH;
        }
        if (entity instanceof NaviAddrInfo) {
            return VIEW_TYPE_DEST_LOC_ITEM;
        }
        return 0;
    }

    /**
     * Must be set before the home/company holder is created, because the listener is read only at
     * creation; later calls do not reach existing holders.
     */
    public void setGetStartPointListener(PoiSearchView.GetStartPointListener listener) {
        mStartPointListener = listener;
    }
}
