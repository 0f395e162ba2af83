/*
 * RecyclerView adapter that shows one row per non-empty category of SearchAllData. getItemCount
 * uses size(), getItemViewType delegates to getViewType, onCreateViewHolder picks a holder class
 * for each category over the same item layout, and onBindViewHolder hands that holder the
 * category's whole list together with the search text. With no data set, the count is 0 and the
 * view type is -1, which yields a hidden placeholder.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.mitenix.peldeno3.R;

public class SearchAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity mActivity;
    private String mFilterStr;
    private LayoutInflater mInflater;
    private SearchAllData mSearchData;

    /**
     * The activity is cast to BaseActivity for the holders, so passing any other Activity fails
     * here.
     */
    public SearchAllAdapter(Activity activity) {
        mActivity = (BaseActivity) activity;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * A null data object is ignored, keeping the previous filter and rows. Otherwise the reference
     * is kept, not copied, and every row is redrawn.
     */
    public void setData(String filter, SearchAllData data) {
        if (data != null) {
            mFilterStr = filter;
            mSearchData = data;
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every category inflates search_all_item. Only the holder class differs.
        switch (viewType) {
            case SearchAllData.VIEW_TYPE_CARLOOPER: {
                View itemview = mInflater.inflate(R.layout.search_all_item, parent, false);
                holder = new VHForSearchUser(mActivity, mInflater, itemview);
            }
            break;
            case SearchAllData.VIEW_TYPE_GROUP: {
                View itemview = mInflater.inflate(R.layout.search_all_item, parent, false);
                holder = new VHForSearchGroup(mActivity, mInflater, itemview);
            }
            break;

            case SearchAllData.VIEW_TYPE_PUBLICINFO: {
                View itemview = mInflater.inflate(R.layout.search_all_item, parent, false);
                holder = new VHForSearchPAccount(mActivity, mInflater, itemview);
            }
            break;

            case SearchAllData.VIEW_TYPE_ACTIVE: {
                View itemview = mInflater.inflate(R.layout.search_all_item, parent, false);
                holder = new VHForSearchActive(mActivity, mInflater, itemview);
            }
            break;

            case SearchAllData.VIEW_TYPE_TOPIC: {
                View itemview = mInflater.inflate(R.layout.search_all_item, parent, false);
                holder = new VHForSearchTopic(mActivity, mInflater, itemview);
            }
            break;

            // Unknown types, such as -1 when no data is set, get a gone empty view, so a holder is
            // never returned as null.
            default: {
                View itemview = new View(mActivity);
                itemview.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(itemview) {
                };
            }
            break;
        }

        return holder;

    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 until setData has stored data.
        return mSearchData == null ? -1 : mSearchData.getViewType(position);
    }

    /**
     * Works out the type again from the position, so the cast matches the holder that
     * onCreateViewHolder built for it. For example, with users and topics present, position 0
     * binds carlooperList to VHForSearchUser and position 1 binds topicList to VHForSearchTopic.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mSearchData != null) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case SearchAllData.VIEW_TYPE_CARLOOPER: {
                    VHForSearchUser viewHolder = (VHForSearchUser) holder;
                    viewHolder.bindData(mFilterStr, mSearchData.carlooperList);
                }
                break;
                case SearchAllData.VIEW_TYPE_GROUP: {
                    VHForSearchGroup viewHolder = (VHForSearchGroup) holder;
                    viewHolder.bindData(mFilterStr, mSearchData.groupList);
                }
                break;

                case SearchAllData.VIEW_TYPE_PUBLICINFO: {
                    VHForSearchPAccount viewHolder = (VHForSearchPAccount) holder;
                    viewHolder.bindData(mFilterStr, mSearchData.mPublicInfoList);
                }
                break;

                case SearchAllData.VIEW_TYPE_ACTIVE: {
                    VHForSearchActive viewHolder = (VHForSearchActive) holder;
                    viewHolder.bindData(mFilterStr, mSearchData.activeList);
                }
                break;

                case SearchAllData.VIEW_TYPE_TOPIC: {
                    VHForSearchTopic viewHolder = (VHForSearchTopic) holder;
                    viewHolder.bindData(mFilterStr, mSearchData.topicList);
                }
                break;

                default:
                    break;
            }

        }

    }

    /**
     * One row per non-empty category, not per item.
     */
    @Override
    public int getItemCount() {
        return mSearchData == null ? 0 : mSearchData.size();
    }
}
