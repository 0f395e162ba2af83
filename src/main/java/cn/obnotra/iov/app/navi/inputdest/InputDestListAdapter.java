/*
 * Shows a mixed list of recent-search addresses and a clear-history entry in a RecyclerView.
 * getItemViewType picks a view type from each item's runtime class, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder casts the item and holder back to bind
 * them. Only NaviAddrInfo and ClearSearchEntity items have a layout. The list is stored as given,
 * so the caller's later edits appear once the adapter is notified.
 */
package cn.obnotra.iov.app.navi.inputdest;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.navi.confirmdest.ClearSearchEntity;
import cn.obnotra.iov.app.navi.confirmdest.VHForClear;
import cn.obnotra.iov.app.navi.confirmdest.VHForDestLoc;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class InputDestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_RECENT_SEARCH_ITEM = 1;// 最近搜索
    private static final int VIEW_TYPE_CLEAR_RECENT_SEARCH = 2;//清除最近搜索

    /**
     * May be null; getItemCount then reports 0, so no position is ever looked up or bound.
     */
    private List<Object> mList = null;
    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    private RecyclerItemClickListener mItemClickListener;
    private int mEmptyHeight = 0;

    public InputDestListAdapter(@NonNull Activity context, List<Object> list, RecyclerItemClickListener listener) {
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
            case VIEW_TYPE_RECENT_SEARCH_ITEM: {
                // Inflated with no parent, so the item root's layout_ attributes are not resolved
                // against the RecyclerView.
                View view = mInflater.inflate(R.layout.navi_confirm_dest_list_dest_loc_item, null, false);
                // The holder gets the activity and the shared click listener, so clicks are
                // handled per row without the adapter.
                holder = new VHForDestLoc(view, mContext, mItemClickListener);
                break;
            }

            case VIEW_TYPE_CLEAR_RECENT_SEARCH: {
                View view = mInflater.inflate(R.layout.navi_confirm_dest_list_search_clear_item, null, false);
                holder = new VHForClear(view, mContext, mItemClickListener);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same item, so the casts below match the holder created
        // for that type.
        int viewType = getItemViewType(position);
        Object entity = mList.get(position);
        switch (viewType) {
            case VIEW_TYPE_RECENT_SEARCH_ITEM: {
                ((VHForDestLoc) holder).bindData((NaviAddrInfo) entity);
                break;
            }

            case VIEW_TYPE_CLEAR_RECENT_SEARCH: {
                ((VHForClear) holder).bindData((ClearSearchEntity) entity);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked by class, ClearSearchEntity first; an item of any other class maps to 0, which
        // neither switch handles.
        Object item = mList.get(position);
        if (item instanceof ClearSearchEntity) {// 清除最近搜索
            return VIEW_TYPE_CLEAR_RECENT_SEARCH;
        } else if (item instanceof NaviAddrInfo) {// 最近搜索
            return VIEW_TYPE_RECENT_SEARCH_ITEM;
        } else {
            return 0;
        }
    }
}
