/*
 * Feeds a mixed list of entity objects into a RecyclerView, picking one row layout for each object
 * class. getItemViewType maps an object's class to a type constant, RecyclerView passes that
 * constant to onCreateViewHolder to inflate the matching holder, and onBindViewHolder casts the
 * same list element to its entity class and hands it to the holder. The constructor keeps the
 * caller's list reference, so the caller's changes show up on the next item count or notify call.
 * setEmptyViewHeight should be called before the empty row is bound, because the height is read
 * only at bind time.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.data.EmptyDataHolder;
import cn.obnotra.iov.app.discovery.life.entity.BannerEntity;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.discovery.life.entity.FilterEntity;
import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.discovery.life.entity.RefreshEntity;
import cn.obnotra.iov.app.discovery.life.entity.SearchEntity;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.discovery.life.model.BannerHolder;
import cn.obnotra.iov.app.discovery.life.model.FilterHolder;
import cn.obnotra.iov.app.discovery.life.model.RecommendHolder;
import cn.obnotra.iov.app.discovery.life.model.RefreshHolder;
import cn.obnotra.iov.app.discovery.life.model.SearchHolder;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class LifeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The type constants start at 1 so that 0, which getItemViewType returns for an unrecognised
     * object, falls to the hidden default row.
     */
    private static final int TYPE_SEARCH = 1;
    private static final int TYPE_BANNER = 2;
    private static final int TYPE_RECOMMEND = 3;
    private static final int TYPE_FILTER = 4;
    private static final int TYPE_TOPIC = 5;
    private static final int TYPE_ACTIVITY = 6;
    private static final int TYPE_EMPTY = 7;
    private static final int TYPE_REFRESH = 8;

    private List<Object> mObjects;

    /**
     * Height passed to the empty-data holder; it is 0 until setEmptyViewHeight is called.
     */
    private int mEmptyViewHeight;
    /**
     * Used only by being passed to each TopicHolder when it is created.
     */
    private int mCurrentAct;

    public LifeAdapter(List<Object> objects, int act){
        mObjects = objects;
        mCurrentAct = act;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case TYPE_SEARCH:
                viewHolder = new SearchHolder(inflater.inflate(R.layout.search_layout,parent,false), "1500001006");
                break;
            case TYPE_BANNER:
                viewHolder = new BannerHolder(inflater.inflate(R.layout.life_item_banner,parent,false));
                break;
            case TYPE_RECOMMEND:
                viewHolder = new RecommendHolder(inflater.inflate(R.layout.life_item_recommend, parent, false));
                break;
            case TYPE_FILTER:
                viewHolder = new FilterHolder(inflater.inflate(R.layout.life_item_filter, parent, false));
                break;
            case TYPE_TOPIC:
                viewHolder = new TopicHolder(inflater.inflate(R.layout.life_item_topic, parent, false),mCurrentAct);
                break;
            case TYPE_ACTIVITY:
                viewHolder = new ActivityHolder(inflater.inflate(R.layout.life_item_activity, parent, false));
                break;
            case TYPE_EMPTY:
                viewHolder = new EmptyDataHolder(inflater.inflate(R.layout.empty_data_layout, parent, false), parent.getContext());
                break;
            case TYPE_REFRESH:
                viewHolder = new RefreshHolder(inflater.inflate(R.layout.refresh_item, parent, false));
                break;
            // Reached for type 0, which means an object of none of the listed classes; a GONE
            // placeholder view gives RecyclerView a non-null holder while showing nothing.
            default:
                View layout = new View(parent.getContext());
                layout.setVisibility(View.GONE);
                viewHolder = new RecyclerView.ViewHolder(layout){};
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the element rather than read from the holder, so each cast
        // below matches the class check in getItemViewType.
        int viewType = getItemViewType(position);
        switch (viewType){
            case TYPE_BANNER:
                ((BannerHolder)holder).bindData((BannerEntity)mObjects.get(position));
                break;
            case TYPE_RECOMMEND:
                ((RecommendHolder)holder).bindData((RecommendEntity)mObjects.get(position));
                break;
            case TYPE_FILTER:
                ((FilterHolder)holder).bindData((FilterEntity)mObjects.get(position));
                break;
            case TYPE_TOPIC:
                ((TopicHolder)holder).bindData((TopicResJo)mObjects.get(position));
                break;
            case TYPE_ACTIVITY:
                ((ActivityHolder)holder).bindData((ActivityResJo)mObjects.get(position));
                break;
            case TYPE_EMPTY:
                ((EmptyDataHolder)holder).bindData(R.drawable.tip_no_data_sweat, R.string.empty_data_suggest1, mEmptyViewHeight);
                break;
            // Search rows, refresh rows and unrecognised objects get no data and stay as they were
            // created.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView asks for no types or holders.
        return  mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // The checks run in a fixed order and the first match wins, so an object that is an
        // instance of two listed classes gets the earlier type.
        Object obj = mObjects.get(position);
        if (SearchEntity.class.isInstance(obj)){
            viewType = TYPE_SEARCH;
        } else if (BannerEntity.class.isInstance(obj)){
            viewType = TYPE_BANNER;
        } else if (RecommendEntity.class.isInstance(obj)){
            viewType = TYPE_RECOMMEND;
        } else if (FilterEntity.class.isInstance(obj)){
            viewType = TYPE_FILTER;
        } else if (TopicResJo.class.isInstance(obj)){
            viewType = TYPE_TOPIC;
        } else if (ActivityResJo.class.isInstance(obj)){
            viewType = TYPE_ACTIVITY;
        } else if (EmptyEntity.class.isInstance(obj)){
            viewType = TYPE_EMPTY;
        } else if (RefreshEntity.class.isInstance(obj)){
            viewType = TYPE_REFRESH;
        }
        return viewType;
    }

    public void setEmptyViewHeight(int height){
        mEmptyViewHeight = height;
    }
}
