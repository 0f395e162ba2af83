/*
 * Feeds a RecyclerView from a mixed list in which ActivityResJo elements become activity cards. A
 * non-ActivityResJo object at position 0 becomes a city-picker bar, and one at position 1 becomes
 * an empty-data placeholder. getItemViewType classifies each position, onCreateViewHolder inflates
 * the matching holder and onBindViewHolder casts the element and binds it. setCurrentAct must be
 * called before item holders are created. setEmptyHeight must be called before the placeholder is
 * bound. resetTypeAndNotify replaces the set of positions marked as top entries and redraws every
 * row.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.data.CityAddrBarHolder;
import cn.obnotra.iov.app.discovery.activity.data.EmptyDataHolder;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_EMPTY = 2;
    private static final int VIEW_TYPE_CITY_BAR = 3;

    /**
     * Held by reference and not copied, so changes the caller makes to this list show up only
     * after a notify call.
     */
    private List<Object> mActivities = null;
    /**
     * Positions whose cards are bound with the top flag; null means no position is flagged.
     */
    private List<Integer> mTitlePosition = null;
    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    private int mEmptyHeight = 0;
    /**
     * Read only when an item holder is created, so a later change does not reach holders that
     * already exist and are being recycled.
     */
    private int mCurrentAct;
    private boolean mShowTopTitle;

    /**
     * showTopTitle is handed unchanged to every item holder when it is created.
     */
    public ActivityAdapter(@NonNull Activity context, List<Object> datas, boolean showTopTitle, RecyclerItemClickListener itemClickListener) {
        mContext = context;
        mActivities = datas;
        mShowTopTitle = showTopTitle;
        mInflater = LayoutInflater.from(context);
    }

    public ActivityAdapter(@NonNull Activity context, List<Object> datas, RecyclerItemClickListener itemClickListener) {
        this(context, datas, false, itemClickListener);
    }

    public void setCurrentAct(int currentAct){
        mCurrentAct = currentAct;
    }

    public void resetTypeAndNotify(List<Integer> topTypes) {
        mTitlePosition = topTypes;
        notifyDataSetChanged();
    }

    public void setEmptyHeight(int height) {
        mEmptyHeight = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                // Each new card holder hides its tag and takes the current mCurrentAct value at
                // creation time.
                holder = new ActivityHolder(mInflater.inflate(R.layout.life_item_activity, parent, false), false, mShowTopTitle);
                ((ActivityHolder)holder).hideTag();
                ((ActivityHolder)holder).setCurrentAct(mCurrentAct);
                break;
            case VIEW_TYPE_EMPTY:
                holder = new EmptyDataHolder(mInflater.inflate(R.layout.empty_data_layout,null,false), mContext);
                break;
            case VIEW_TYPE_CITY_BAR:
                holder = new CityAddrBarHolder(mInflater.inflate(R.layout.activity_list_item_choose_city,parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_ITEM:
                ActivityResJo entity = ((ActivityResJo) mActivities.get(position));
                // The flag is a membership test on positions, not on entities: with topTypes [2,
                // 5], only the cards at positions 2 and 5 get typeTop true.
                boolean typeTop = mTitlePosition != null && mTitlePosition.contains(position);
                ((ActivityHolder) holder).bindData(entity, typeTop);
                break;
            case VIEW_TYPE_EMPTY:
                ((EmptyDataHolder)holder).bindData(R.drawable.tip_no_data_sweat, R.string.empty_data_suggest1,mEmptyHeight);
                break;
            case VIEW_TYPE_CITY_BAR:
                ((CityAddrBarHolder) holder).bindData();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so getItemViewType is never called with it.
        return mActivities != null ? mActivities.size(): 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every element from position 2 onward must be an ActivityResJo, because it is classified
        // as an item and cast to that type when bound.
        int type = VIEW_TYPE_ITEM;
        Object obj = mActivities.get(position);
        // Example: [marker, marker, act, act] gives types 3, 2, 1, 1. [act, marker, ...] gives 1,
        // 2, and the city bar is absent.
        if(position == 0){
            if(!(obj instanceof ActivityResJo))
                type = VIEW_TYPE_CITY_BAR;
        }else if(position == 1){
            if(!(obj instanceof ActivityResJo))
                type = VIEW_TYPE_EMPTY;
        }
        return type;
    }
}
