/*
 * RecyclerView adapter for a mixed list of search results: car loopers, groups, activities, public
 * accounts and topics, with each row's kind chosen from the item's runtime class. setDataList
 * replaces the rows and keyword, addMore appends rows, and both redraw the whole list.
 * getItemViewType maps the class to a type code, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder works out the type again and binds the item, passing the
 * keyword to the holders that take it. Items of any other class get a hidden empty view and are
 * never bound.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.VHForCarlooper;
import cn.obnotra.iov.app.discovery.carloopers.VHForPAccount;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes; any other object maps to -1, which onCreateViewHolder handles in its default
     * branch.
     */
    private static final int TYPE_CARLOOPER = 1;
    private static final int TYPE_ACTIVE = 2;
    private static final int TYPE_GROUP = 3;
    private static final int TYPE_PUBLIC_ACCOUNT = 4;
    private static final int TYPE_TOPIC = 5;
    private BaseActivity mActivity;
    /**
     * Passed on bind to the activity, public account and topic holders.
     */
    private String mFilter;//搜索关键字
    private LayoutInflater mInflater;
    /**
     * The adapter owns this list; caller lists are copied into it with addAll, so later changes to
     * the caller's list do not show here.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Stays -1 until setCurrentAct is called; it is handed to every car looper holder on bind.
     */
    private int mCurrentAct = -1;

    /**
     * activity must be a BaseActivity, or the cast throws ClassCastException.
     */
    public SearchResultAdapter(Activity activity) {
        mActivity = (BaseActivity) activity;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * A null list is ignored and keeps the old keyword and rows; an empty list clears every row.
     */
    public void setDataList(String filter, List<Object> dataList) {
        if (dataList == null) {
            return;
        }
        this.mFilter = filter;
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
        Log.e("BMA", "[setDataList] mDataList.size() = " + this.mDataList.size());
        notifyDataSetChanged();
    }

    public void setCurrentAct(int currentAct) {
        mCurrentAct = currentAct;
    }

    /**
     * null or empty input changes nothing; the keyword set by setDataList is kept for the appended
     * rows.
     */
    public void addMore(List<Object> moreData) {
        if (moreData == null || moreData.isEmpty()) {
            return;
        }
        this.mDataList.addAll(moreData);
        notifyDataSetChanged();
    }

    /**
     * Checks the classes in a fixed order and returns -1 for null or any other class.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = getDataByPosition(position);
        if (object instanceof CarlooperInfo) {
            return TYPE_CARLOOPER;
        } else if (object instanceof GroupInfoEntity) {
            return TYPE_GROUP;
        } else if (object instanceof ActivityResJo) {
            return TYPE_ACTIVE;
        } else if (object instanceof PublicColumResJo) {
            return TYPE_PUBLIC_ACCOUNT;
        } else if (object instanceof TopicResJo) {
            return TYPE_TOPIC;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case TYPE_CARLOOPER:
                view = mInflater.inflate(R.layout.carlooper_list_item_layout, parent, false);
                holder = new VHForCarlooper(mActivity, view);
                break;
            case TYPE_ACTIVE:
                view = mInflater.inflate(R.layout.life_item_activity, parent, false);
                holder = new ActivityHolder(view);
                break;
            case TYPE_GROUP:
                view = mInflater.inflate(R.layout.group_item, parent, false);
                holder = new GroupHolder(mActivity, view);
                break;
            case TYPE_PUBLIC_ACCOUNT:
                view = mInflater.inflate(R.layout.public_account_search_item, parent, false);
                holder = new VHForPAccount(mActivity, view);
                break;
            case TYPE_TOPIC:
                view = mInflater.inflate(R.layout.life_item_topic, parent, false);
                holder = new TopicHolder(view, 0);
                break;
            // Unknown types get an empty View set to GONE, so such a row takes no space on screen.
            default:
                view = new View(mActivity);
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;
        }
        return holder;
    }

    /**
     * The type comes from the same getItemViewType call used when the holder was created, so each
     * cast matches its holder; the instanceof checks return early on null, and type -1 matches no
     * case and binds nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = getDataByPosition(position);
        switch (getItemViewType(position)) {
            case TYPE_CARLOOPER:
                VHForCarlooper vhForCarlooper = (VHForCarlooper) holder;
                if (object == null || !(object instanceof CarlooperInfo)) {
                    return;
                }
                vhForCarlooper.bindForSearch((CarlooperInfo) object);
                // The current value is set on every bind, so a recycled holder always gets the
                // latest mCurrentAct.
                vhForCarlooper.setCurrentAct(mCurrentAct);
                break;
            case TYPE_ACTIVE:
                ActivityHolder activeHolder = (ActivityHolder) holder;
                if (object == null || !(object instanceof ActivityResJo)) {
                    return;
                }
                activeHolder.bindForSearch(mFilter, (ActivityResJo) object);
                break;
            case TYPE_GROUP:
                GroupHolder groupHolder = (GroupHolder) holder;
                if (object == null || !(object instanceof GroupInfoEntity)) {
                    return;
                }
                groupHolder.bindForSearch((GroupInfoEntity) object);
                break;
            case TYPE_PUBLIC_ACCOUNT:
                VHForPAccount vhForPAccount = (VHForPAccount) holder;
                if (object == null || !(object instanceof PublicColumResJo)) {
                    return;
                }
                vhForPAccount.bindData(mFilter, (PublicColumResJo) object);
                break;
            case TYPE_TOPIC:
                TopicHolder topicHolder = (TopicHolder) holder;
                if (object == null || !(object instanceof TopicResJo)) {
                    return;
                }
                topicHolder.bindForSearch(mFilter, (TopicResJo) object);
                break;
        }

    }

    /**
     * Positions passed in by RecyclerView are below getItemCount, so they reach get and return the
     * stored item.
     */
    private Object getDataByPosition(int position) {
        if (mDataList.size() < position) {
            return null;
        } else {
            return mDataList.get(position);
        }
    }

    /**
     * The count includes rows of unknown type, which show as hidden views.
     */
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

}
